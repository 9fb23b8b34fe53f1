package com.dev.fruit.puzzle.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.fruit.puzzle.R;
import com.dev.fruit.puzzle.model.Score;
import com.dev.fruit.puzzle.score.ScoreStore;
import com.dev.fruit.puzzle.util.AdHelper;
import com.dev.fruit.puzzle.util.PuzzlePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The puzzle's jobs, run as a user runs them, from the home screen to the win. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleJobsTest extends PuzzleTestBase {

	@Test
	public void homeRowsOpenTheirScreensAndEachVisitCountsOnce() {
		ActivityController<HomeActivity> visit = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = visit.get();
		int[] rows = { R.id.new_game_layout, R.id.slidepuzzle_scores_layout, R.id.setting_layout };
		Class<?>[] screens = { ChoosePhotosGridActivity.class, ScoreActivity.class, SettingsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tap(home, rows[i]);
			assertEquals(screens[i].getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		home.onBackPressed();
		visit.destroy();
		Robolectric.buildActivity(HomeActivity.class).setup().destroy();
		SharedPreferences prefs = home.getSharedPreferences("FruitPuzzle", Context.MODE_PRIVATE);
		assertEquals(2, prefs.getInt("puzzlerun", 0));
	}

	@Test
	public void choosingAPhotoStoresItAndOpensThePuzzleOnIt() throws Exception {
		ChoosePhotosGridActivity chooser = Robolectric.buildActivity(ChoosePhotosGridActivity.class)
				.setup().get();
		GridView grid = chooser.findViewById(R.id.grid_view);
		assertEquals(3, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(2, null, grid);
		assertTrue(((ImageView) cell.findViewById(R.id.thumbnail_imageview)).getDrawable() != null);
		grid.performItemClick(cell, 1, 1);
		Intent open = shadowOf(chooser).getNextStartedActivity();
		assertEquals(SlidePuzzleActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, PuzzlePrefs.getPhotoIndex(chooser));
		SlidePuzzleActivity game = Robolectric.buildActivity(SlidePuzzleActivity.class, open).setup().get();
		idle(20);
		assertEquals(R.drawable.photo_2, field(TileView.class, game.tileView, "photoResId"));
	}

	@Test
	public void playCutsThePhotoByTheSettingsAndSlidesTilesWithFeedback() throws Exception {
		PuzzlePrefs.setDifficulty(app(), 4);
		PuzzlePrefs.setEmptyLocation(app(), 1);
		SlidePuzzleActivity game = startGame();
		TileView board = game.tileView;
		assertEquals(16, board.getTiles().length);
		for (Tile tile : board.getTiles()) {
			assertTrue("the last cell is the blank's", tile == null || tile.correctIndex != 15);
		}
		assertTrue(board.misplacedCount > 0);

		Tile[] before = board.getTiles().clone();
		int moved = besideBlank(board), blank = board.blankIndex;
		drag(game, moved, 0.8f);
		assertEquals(1, game.moves);
		assertEquals("1", ((TextView) game.findViewById(R.id.moves_textview)).getText().toString());
		assertEquals(moved, board.blankIndex);
		assertEquals(before[moved], board.getTiles()[blank]);
		SoundPool sounds = (SoundPool) field(SlidePuzzleActivity.class, game, "soundPool");
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.click));
		assertEquals(75, shadowOf(vibrator).getMilliseconds());

		idle(5000);
		assertTrue(SystemClock.elapsedRealtime() - game.timer.getBase() >= 5000);

		PuzzlePrefs.setSoundEnabled(game, false);
		PuzzlePrefs.setVibrationEnabled(game, false);
		shadowOf(sounds).clearPlayed();
		blank = board.blankIndex;
		int down = blank + 4 < 16 ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN;
		key(game, down);
		assertEquals(4, Math.abs(board.blankIndex - blank));
		assertEquals(1, game.moves);
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.click));
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void undoRestoresTheBoardBeforeTheLastMoveAndDoesNothingAtZero() {
		SlidePuzzleActivity game = startGame();
		int[] start = cells(game.tileView.getTiles());
		tap(game, R.id.tabs_bar2_view2);
		assertEquals(0, game.moves);
		assertArrayEquals(start, cells(game.tileView.getTiles()));

		drag(game, besideBlank(game.tileView), 0.8f);
		int[] afterOne = cells(game.tileView.getTiles());
		drag(game, besideBlank(game.tileView), 0.8f);
		tap(game, R.id.tabs_bar2_view2);
		assertEquals(1, game.moves);
		assertArrayEquals(afterOne, cells(game.tileView.getTiles()));
		tap(game, R.id.tabs_bar2_view2);
		assertEquals(0, game.moves);
		assertArrayEquals(start, cells(game.tileView.getTiles()));
		assertEquals("0", ((TextView) game.findViewById(R.id.moves_textview)).getText().toString());
	}

	@Test
	public void pauseStopsTheTimerAndIgnoresTouchesUntilResumed() throws Exception {
		ActivityController<SlidePuzzleActivity> screen = Robolectric
				.buildActivity(SlidePuzzleActivity.class).setup();
		SlidePuzzleActivity game = screen.get();
		idle(3000);
		tap(game, R.id.tabs_bar2_view1);
		int[] board = cells(game.tileView.getTiles());
		drag(game, besideBlank(game.tileView), 0.8f);
		assertEquals(0, game.moves);
		assertArrayEquals(board, cells(game.tileView.getTiles()));
		idle(10000);
		screen.pause();
		idle(5000);
		screen.resume();
		assertFalse("leaving and returning keeps the timer stopped",
				(Boolean) field(Chronometer.class, game.timer, "mStarted"));
		tap(game, R.id.tabs_bar2_view1);
		assertEquals("00:03", game.timer.getText().toString());
		drag(game, besideBlank(game.tileView), 0.8f);
		assertEquals(1, game.moves);
	}

	@Test
	public void hintTabShowsNumbersAndTheScoreSaysHelpTaken() {
		SlidePuzzleActivity game = restoreGame(0, 1, 2, 3, 4, 5, 6, -1, 7);
		tap(game, R.id.tabs_bar_view5);
		assertTrue(PuzzlePrefs.isShowHint(game));
		assertTrue(game.tileView.showNumbers);
		key(game, KeyEvent.KEYCODE_DPAD_LEFT);
		ArrayList scores = ScoreStore.getScoresForLevel(game, "easy_level");
		assertEquals("true", ((Score) scores.get(0)).getHintTaken());
	}

	@Test
	public void restartAndPhotoTabs() {
		SlidePuzzleActivity game = startGame();
		int[] shuffled = cells(game.tileView.getTiles());
		drag(game, besideBlank(game.tileView), 0.8f);
		tap(game, R.id.tabs_bar_view3);
		assertEquals(0, game.moves);
		assertArrayEquals(shuffled, cells(game.tileView.getTiles()));

		assertEquals(View.INVISIBLE, game.findViewById(R.id.tabs_bar_view1).getVisibility());
		tap(game, R.id.tabs_bar_view2);
		tap(game, R.id.tabs_bar_view2);
		assertEquals(2, PuzzlePrefs.getPhotoIndex(game));
		assertEquals(View.INVISIBLE, game.findViewById(R.id.tabs_bar_view2).getVisibility());
		tap(game, R.id.tabs_bar_view1);
		assertEquals(1, game.photoIndex);
		assertEquals(1, PuzzlePrefs.getPhotoIndex(game));
	}

	@Test
	public void winShowsThePhotoSavesTheScoreAndOffersNextOrRetry() throws Exception {
		ActivityController<SlidePuzzleActivity> screen = Robolectric
				.buildActivity(SlidePuzzleActivity.class).setup();
		idle(20);
		SlidePuzzleActivity game = screen.get();
		int[] shuffled = cells(game.tileView.getShuffledTiles());
		idle(2000);
		solveWithKeys(game);
		assertTrue(game.tileView.isCompleted());
		assertEquals(View.VISIBLE, game.completeView.getVisibility());
		assertTrue(game.completeView.getAnimation() != null);
		assertEquals("High Score", ShadowToast.getTextOfLatestToast());
		Score saved = (Score) ScoreStore.getScoresForLevel(game, "easy_level").get(0);
		assertEquals("00:02", saved.getTime());
		assertEquals("false", saved.getHintTaken());
		idle(1500);
		MediaPlayer applause = (MediaPlayer) field(AdHelper.class, null, "mediaPlayer");
		assertTrue(applause.isPlaying() && applause.isLooping());
		assertEquals(View.GONE, game.tileView.getVisibility());
		idle(4000);
		assertTrue(game.confirmationDialog.isShowing());

		game.confirmationDialog.findViewById(R.id.cancel_button).performClick();
		assertNull(field(AdHelper.class, null, "mediaPlayer"));
		assertEquals(0, game.photoIndex);
		assertArrayEquals(shuffled, cells(game.tileView.getTiles()));
		assertEquals(View.VISIBLE, game.tileView.getVisibility());
		tap(game, R.id.tabs_bar_view3);
		assertEquals("restart keeps the photo", 0, game.photoIndex);

		idle(5000);
		solveWithKeys(game);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(2, ScoreStore.getScoresForLevel(game, "easy_level").size());
		idle(6000);
		game.confirmationDialog.findViewById(R.id.ok_button).performClick();
		assertEquals(1, game.photoIndex);
		assertFalse(game.tileView.isCompleted());
		screen.pause().resume();
		tap(game, R.id.tabs_bar_view2);
		assertEquals("next after a pause moves on", 2, game.photoIndex);
	}

	@Test
	public void winOnTheLastPhotoOffersOnlyAButtonThatFinishes() {
		PuzzlePrefs.setPhotoIndex(app(), 2);
		SlidePuzzleActivity game = restoreGame(0, 1, 2, 3, 4, 5, 6, -1, 7);
		key(game, KeyEvent.KEYCODE_DPAD_LEFT);
		idle(6000);
		assertEquals(View.GONE, game.confirmationDialog.findViewById(R.id.cancel_button).getVisibility());
		game.confirmationDialog.findViewById(R.id.ok_button).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void backMidGameAsksAndLeavesOnlyOnYes() {
		SlidePuzzleActivity fresh = startGame();
		fresh.onBackPressed();
		assertTrue(fresh.isFinishing());

		SlidePuzzleActivity game = startGame();
		drag(game, besideBlank(game.tileView), 0.8f);
		game.onBackPressed();
		assertTrue(game.confirmationDialog.isShowing());
		game.confirmationDialog.findViewById(R.id.cancel_button).performClick();
		assertFalse(game.confirmationDialog.isShowing());
		assertFalse(game.isFinishing());
		game.onBackPressed();
		game.confirmationDialog.findViewById(R.id.ok_button).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void recreatingTheScreenRestoresTilesBlankModeAndTimeAndStartsUndoAndRestartThere() {
		PuzzlePrefs.setEmptyLocation(app(), 2);
		ActivityController<SlidePuzzleActivity> screen = Robolectric
				.buildActivity(SlidePuzzleActivity.class).setup();
		idle(20);
		drag(screen.get(), besideBlank(screen.get().tileView), 0.8f);
		int[] board = cells(screen.get().tileView.getTiles());
		idle(7000);
		screen.recreate();
		idle(20);
		SlidePuzzleActivity game = screen.get();
		assertArrayEquals(board, cells(game.tileView.getTiles()));
		assertEquals(2, game.tileView.startMode);
		assertEquals("00:07", game.timer.getText().toString());
		assertNotEquals(-1, game.tileView.blankIndex);

		drag(game, besideBlank(game.tileView), 0.8f);
		tap(game, R.id.tabs_bar2_view2);
		assertArrayEquals("undo steps back to the restored board", board,
				cells(game.tileView.getTiles()));
		drag(game, besideBlank(game.tileView), 0.8f);
		tap(game, R.id.tabs_bar_view3);
		assertArrayEquals("restart returns to the restored board", board,
				cells(game.tileView.getTiles()));
	}

	private static Context app() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}
}
