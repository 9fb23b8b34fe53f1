package com.dev.fruit.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dev.fruit.puzzle.activity.PuzzleTestBase;
import com.dev.fruit.puzzle.adapter.ScoreListAdapter;
import com.dev.fruit.puzzle.model.Score;
import com.dev.fruit.puzzle.score.ScoreStore;
import com.dev.fruit.puzzle.util.PuzzlePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The rules beneath the scores and settings: the store, the time order, the keys, the rows. */
@RunWith(RobolectricTestRunner.class)
public class ScoreAndPrefsRulesTest extends PuzzleTestBase {

	private final Context context = RuntimeEnvironment.getApplication();

	private static Score score(String level, String millis, String hint) {
		Score score = new Score();
		score.setLevel(level);
		score.setTime(millis + " ms");
		score.setSeconds(millis);
		score.setMoves("7");
		score.setHintTaken(hint);
		return score;
	}

	@Test
	public void storeKeepsEachLevelApartAndAnswersNullWhenEmpty() {
		assertNull(ScoreStore.getScoresForLevel(context, "easy_level"));
		assertNull(ScoreStore.getBestScoreForLevel(context, "easy_level"));
		assertFalse(ScoreStore.deleteScores(context, "easy_level"));
		int openCursors = ShadowCloseGuard.getErrors().size();

		for (String millis : new String[] { "12000", "9000", "100000" }) {
			assertTrue(ScoreStore.saveScore(context, score("easy_level", millis, "false")));
		}
		ScoreStore.saveScore(context, score("hard_level", "500", "true"));
		ArrayList easy = ScoreStore.getScoresForLevel(context, "easy_level");
		assertEquals(3, easy.size());
		assertEquals("12000", ((Score) easy.get(0)).getSeconds());
		assertEquals(2, ((Score) easy.get(2)).getIndex());
		assertEquals("9000 ms", ScoreStore.getBestScoreForLevel(context, "easy_level").getTime());
		assertEquals(1, ScoreStore.getBestScore(easy));

		assertTrue(ScoreStore.deleteScores(context, "easy_level"));
		assertNull(ScoreStore.getScoresForLevel(context, "easy_level"));
		assertEquals(1, ScoreStore.getScoresForLevel(context, "hard_level").size());
		assertEquals("every lookup closes its cursor", openCursors,
				ShadowCloseGuard.getErrors().size());
	}

	@Test
	public void timesAreOrderedAsNumbersBothWays() {
		ArrayList<Score> scores = new ArrayList<>(Arrays.asList(score("l", "900", "false"),
				score("l", "10000", "false"), score("l", "95", "false")));
		Collections.sort(scores, new ScoreTimeComparator(true));
		assertEquals("95 900 10000", scores.get(0).getSeconds() + " " + scores.get(1).getSeconds()
				+ " " + scores.get(2).getSeconds());
		Collections.sort(scores, new ScoreTimeComparator(false));
		assertEquals("10000", scores.get(0).getSeconds());
	}

	@Test
	public void eachSettingHasOneKeyAndItsDefault() {
		assertEquals(3, PuzzlePrefs.getDifficulty(context));
		assertEquals(0, PuzzlePrefs.getEmptyLocation(context));
		assertTrue(PuzzlePrefs.isSoundEnabled(context) && PuzzlePrefs.isVibrationEnabled(context));
		assertFalse(PuzzlePrefs.isShowHint(context) || PuzzlePrefs.isAdsRemoved(context));
		assertEquals(0, PuzzlePrefs.getPhotoIndex(context));

		PuzzlePrefs.setDifficulty(context, 5);
		PuzzlePrefs.setEmptyLocation(context, 2);
		PuzzlePrefs.setSoundEnabled(context, false);
		PuzzlePrefs.setVibrationEnabled(context, false);
		PuzzlePrefs.setShowHint(context, true);
		PuzzlePrefs.setPhotoIndex(context, 1);
		assertEquals(5, PuzzlePrefs.getDifficulty(context));
		assertEquals(2, PuzzlePrefs.getEmptyLocation(context));
		assertFalse(PuzzlePrefs.isSoundEnabled(context) || PuzzlePrefs.isVibrationEnabled(context));
		assertTrue(PuzzlePrefs.isShowHint(context));
		assertEquals(1, PuzzlePrefs.getPhotoIndex(context));
		assertEquals(6, context.getSharedPreferences("puzzle_settings", Context.MODE_PRIVATE)
				.getAll().size());
	}

	@Test
	public void listRowsSayYesForAnyCaseOfTrueAndOnlyTheSelectedRowIsHighlighted() {
		ScoreListAdapter adapter = new ScoreListAdapter(context);
		adapter.setRecords(new ArrayList(Arrays.asList(score("l", "1", "TRUE"),
				score("l", "2", "false"), score("l", "3", "yes"))));
		adapter.setSelectedPosition(0);
		FrameLayout parent = new FrameLayout(context);
		View row = adapter.getView(0, null, parent);
		assertEquals("Yes", ((TextView) row.findViewById(R.id.helptaken_textview)).getText());
		assertEquals(R.drawable.rounded_rectangle_blue_border,
				shadowOf(row.getBackground()).getCreatedFromResId());
		View recycled = adapter.getView(2, row, parent);
		assertEquals("No", ((TextView) recycled.findViewById(R.id.helptaken_textview)).getText());
		assertEquals("3", ((TextView) recycled.findViewById(R.id.no_textview)).getText());
		assertFalse(shadowOf(recycled.getBackground()).getCreatedFromResId()
				== R.drawable.rounded_rectangle_blue_border);
	}
}
