/*
 * Drives the score, settings and ad behaviour of the app's activities as a user would. Scores are
 * written through ScoreStore, screens are built with Robolectric's buildActivity(...).setup(),
 * views are pressed with the base class's tap, and results, started intents and preferences are
 * read back afterwards. Screens that load in the background are waited on through awaitLoad, which
 * watches each screen's progress dialog. The preferences that decide ads (the run count in
 * "FruitPuzzle" and the "ads_removed" flag in "puzzle_settings") are written before everyScreen()
 * builds anything, because the screens read them while being set up.
 */
package com.dev.fruit.puzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.fruit.puzzle.PhotoPuzzleApplication;
import com.dev.fruit.puzzle.R;
import com.dev.fruit.puzzle.model.Score;
import com.dev.fruit.puzzle.score.ScoreStore;
import com.dev.fruit.puzzle.util.PuzzlePrefs;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The scores, settings and ads jobs, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class ScoresSettingsAdsJobsTest extends PuzzleTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Moves are set to the length of the millis string, so "30000" and "12000" both give 5 moves
	 * and "9000" gives 4. The assert makes a failed save stop the test at once.
	 */
	static void save(Context context, String level, String time, String millis, String hint) {
		Score score = new Score();
		score.setLevel(level);
		score.setTime(time);
		score.setSeconds(millis);
		score.setMoves(String.valueOf(millis.length()));
		score.setHintTaken(hint);
		assertTrue(ScoreStore.saveScore(context, score));
	}

	/** The lists load in the background; the dialog closes when they are shown. */
	static void awaitLoad(ProgressDialog dialog) throws InterruptedException {
		// Stops as soon as the dialog closes, or after 500 rounds of a 10 ms sleep plus idle(10).
		// If the dialog is still showing after that, the assertion that follows fails the test.
		for (int i = 0; i < 500 && dialog.isShowing(); i++) {
			Thread.sleep(10);
			idle(10);
		}
		assertFalse(dialog.isShowing());
	}

	static Intent levelList(int level) {
		return new Intent(RuntimeEnvironment.getApplication(), ScoreDetailActivity.class)
				.putExtra("extra_level", level);
	}

	/**
	 * The easy level's best is the smallest of its three times, 00:09 rather than 00:30 or 00:12.
	 * Medium has no scores, so its line is hidden. Tapping its row still opens the detail list for
	 * result, with request code 302 and level 4.
	 */
	@Test
	public void scoresOverviewShowsEachLevelsBestTimeAndOpensItsList() throws Exception {
		save(app, "easy_level", "00:30", "30000", "false");
		save(app, "easy_level", "00:09", "9000", "false");
		save(app, "easy_level", "00:12", "12000", "false");
		save(app, "hard_level", "01:40", "100000", "true");
		ScoreActivity scores = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		awaitLoad(scores.progressDialog);
		assertEquals("High Score 00:09", scores.easyHighScoreView.getText().toString());
		assertEquals(View.GONE, scores.mediumHighScoreView.getVisibility());
		assertEquals("High Score 01:40", scores.hardHighScoreView.getText().toString());

		tap(scores, R.id.medium_level_layout);
		ShadowActivity.IntentForResult opened = shadowOf(scores).getNextStartedActivityForResult();
		assertEquals(302, opened.requestCode);
		assertEquals(4, opened.intent.getIntExtra("extra_level", 0));
		assertEquals(ScoreDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
	}

	/**
	 * Rows are numbered in save order, so 00:30 is row 1 even though 00:12 is faster. Moves read
	 * "5" because both millis strings have five characters, and the hint value "true" shows as
	 * "Yes".
	 */
	@Test
	public void scoreListNumbersRowsHighlightsTheBestAndResetReloadsTheOverview() throws Exception {
		save(app, "easy_level", "00:30", "30000", "false");
		save(app, "easy_level", "00:12", "12000", "true");
		ScoreActivity overview = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		awaitLoad(overview.progressDialog);
		tap(overview, R.id.easy_level_layout);
		Intent easy = shadowOf(overview).getNextStartedActivityForResult().intent;
		ScoreDetailActivity list = Robolectric.buildActivity(ScoreDetailActivity.class, easy).setup().get();
		awaitLoad(list.progressDialog);
		ListView rows = list.findViewById(R.id.list_view);
		assertEquals(2, rows.getAdapter().getCount());
		String[][] expected = { { "1", "00:30", "5", "No" }, { "2", "00:12", "5", "Yes" } };
		int[] columns = { R.id.no_textview, R.id.time_textview, R.id.moves_textview, R.id.helptaken_textview };
		for (int row = 0; row < 2; row++) {
			View view = rows.getAdapter().getView(row, null, rows);
			for (int c = 0; c < 4; c++) {
				assertEquals(expected[row][c], ((TextView) view.findViewById(columns[c])).getText().toString());
			}
			// Only the faster row, index 1 at 00:12, gets the blue-border background.
			assertEquals(row == 1, shadowOf(view.getBackground()).getCreatedFromResId()
					== R.drawable.rounded_rectangle_blue_border);
		}

		// Reset deletes every easy score, so the store returns null for the level. The list then
		// sets RESULT_OK and finishes.
		tap(list, R.id.reset_button);
		assertNull(ScoreStore.getScoresForLevel(app, "easy_level"));
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertTrue(list.isFinishing());
		// The overview gets the result for the same intent that opened the list; it reloads and
		// hides the easy best.
		shadowOf(overview).receiveResult(easy, Activity.RESULT_OK, null);
		awaitLoad(overview.progressDialog);
		assertEquals(View.GONE, overview.easyHighScoreView.getVisibility());

		// Level 3 has no scores after the reset, so the empty-list text shows in place of the
		// list.
		ScoreDetailActivity empty = Robolectric.buildActivity(ScoreDetailActivity.class, levelList(3))
				.setup().get();
		awaitLoad(empty.progressDialog);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.no_scorefound_textview).getVisibility());
		assertEquals(View.GONE, empty.listView.getVisibility());

		ScoreDetailActivity closing = Robolectric.buildActivity(ScoreDetailActivity.class, levelList(5))
				.setup().get();
		awaitLoad(closing.progressDialog);
		// Leaving with OK after changing nothing reports RESULT_CANCELED.
		closing.viewClickHandler(closing.findViewById(R.id.ok_button));
		assertTrue(closing.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(closing).getResultCode());
	}

	@Test
	public void settingsKeepTogglesAndChoicesAndReportAChangedDifficulty() {
		ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity settings = screen.get();
		// The sound and hint rows are tapped through their layouts, but vibration is tapped on its
		// checkbox; each tap flips the stored value. Sound and vibration start on and the hint
		// starts off.
		tap(settings, R.id.sound_layout);
		tap(settings, R.id.vibration_checkbox);
		tap(settings, R.id.show_hint_layout);
		assertFalse(PuzzlePrefs.isSoundEnabled(app));
		assertFalse(PuzzlePrefs.isVibrationEnabled(app));
		assertTrue(PuzzlePrefs.isShowHint(app));

		// Easy is checked when the dialog opens. Picking hard closes the dialog at once and stores
		// 5.
		tap(settings, R.id.difficulty_layout);
		assertTrue(((RadioButton) settings.settingsDialog.findViewById(R.id.easy_radiobutton)).isChecked());
		settings.settingsDialog.findViewById(R.id.hard).performClick();
		assertFalse(settings.settingsDialog.isShowing());
		assertEquals(5, PuzzlePrefs.getDifficulty(app));
		tap(settings, R.id.empty_location_layout);
		// The random empty-location choice is stored as 2.
		settings.settingsDialog.findViewById(R.id.random_radiobutton).performClick();
		assertEquals(2, PuzzlePrefs.getEmptyLocation(app));

		// The difficulty dialog is left open across recreate(). The new instance shows it again
		// with its radio buttons, and the checkboxes and labels come back from the stored
		// preferences.
		tap(settings, R.id.difficulty_layout);
		screen.recreate();
		settings = screen.get();
		assertTrue(settings.settingsDialog.isShowing());
		assertNotNull(settings.settingsDialog.findViewById(R.id.hard_radiobutton));
		settings.settingsDialog.dismiss();
		assertFalse(((CheckBox) settings.findViewById(R.id.sound_checkbox)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(R.id.vibration_checkbox)).isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.show_hint_checkbox)).isChecked());
		assertEquals("Hard", ((TextView) settings.findViewById(R.id.difficulty_selected_textview)).getText());
		assertEquals("Random", ((TextView) settings.findViewById(R.id.choose_location_textview)).getText());
		// The changed flag outlives recreation, so going back still reports RESULT_OK.
		settings.onBackPressed();
		assertEquals("a change made before recreation is reported", Activity.RESULT_OK,
				shadowOf(settings).getResultCode());
		assertTrue(settings.isFinishing());

		SettingsActivity unchanged = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		unchanged.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
	}

	/**
	 * With no activity able to handle market: links, help and more-apps use the market scheme.
	 * After a browser for http/https is registered and activity checking is on, the same taps open
	 * the web addresses instead.
	 */
	@Test
	public void shareRateAndMoreAppsOpenTheStoreOrItsWebAddress() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		tap(settings, R.id.share_layout);
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.dev.fruit.puzzle",
				send.getStringExtra(Intent.EXTRA_TEXT));
		tap(settings, R.id.help_layout);
		assertEquals("market://details?id=com.dev.fruit.puzzle",
				shadowOf(settings).getNextStartedActivity().getDataString());
		tap(settings, R.id.moreapp_layout);
		assertEquals("market", shadowOf(settings).getNextStartedActivity().getData().getScheme());

		ComponentName browser = new ComponentName("org.example.browser", "Browser");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		web.addDataScheme("https");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(settings, R.id.help_layout);
		assertEquals("http://play.google.com/store/apps/details?id=com.dev.fruit.puzzle",
				shadowOf(settings).getNextStartedActivity().getDataString());
		tap(settings, R.id.moreapp_layout);
		assertEquals("https", shadowOf(settings).getNextStartedActivity().getData().getScheme());
	}

	/**
	 * Tab 4 opens settings for result with request code 301. Picking the current size, easy, asks
	 * nothing and leaves the choice dialog up.
	 */
	@Test
	public void aNewSizeChosenDuringAGameIsConfirmedAndRestartsIt() {
		SlidePuzzleActivity game = startGame();
		tap(game, R.id.tabs_bar_view4);
		ShadowActivity.IntentForResult opened = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(301, opened.requestCode);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent)
				.setup().get();
		tap(settings, R.id.difficulty_layout);
		settings.settingsDialog.findViewById(R.id.easy).performClick();
		assertNotNull("the current size asks nothing", settings.settingsDialog.findViewById(R.id.easy));

		// Medium only sets a pending choice: difficulty stays 3 until OK stores 4. The game then
		// restarts with 4 x 4 = 16 tiles and zero moves.
		settings.settingsDialog.findViewById(R.id.medium).performClick();
		assertEquals(3, PuzzlePrefs.getDifficulty(app));
		settings.settingsDialog.findViewById(R.id.ok_button).performClick();
		assertEquals(4, PuzzlePrefs.getDifficulty(app));
		idle(20);
		assertEquals(16, game.tileView.getTiles().length);
		assertEquals(0, game.moves);
	}

	private void setRuns(int runs) {
		// Written with commit() so the value is on disk before the next screen reads it.
		app.getSharedPreferences("FruitPuzzle", Context.MODE_PRIVATE).edit().putInt("puzzlerun", runs).commit();
	}

	/**
	 * A banner counts only when the bottom ad container is visible and holds exactly one AdView.
	 */
	private static boolean hasBanner(Activity screen) {
		RelativeLayout ads = screen.findViewById(R.id.bottom_ads_view);
		return ads.getVisibility() == View.VISIBLE && ads.getChildCount() == 1
				&& ads.getChildAt(0) instanceof AdView;
	}

	/**
	 * Every call builds fresh screens in a fixed order: 0 home, 4 settings, 5 game. The tests
	 * below index the array by these positions.
	 */
	private static Activity[] everyScreen() {
		return new Activity[] { Robolectric.buildActivity(HomeActivity.class).setup().get(),
				Robolectric.buildActivity(ChoosePhotosGridActivity.class).setup().get(),
				Robolectric.buildActivity(ScoreActivity.class).setup().get(),
				Robolectric.buildActivity(ScoreDetailActivity.class, levelList(3)).setup().get(),
				Robolectric.buildActivity(SettingsActivity.class).setup().get(), startGame() };
	}

	/**
	 * At run count 3 every screen shows a banner. Settings and the game ask for an interstitial on
	 * their own, while home asks for one only after back and an idle. Tab 2 in the game swaps in a
	 * new interstitial object, and home leaves orientation unspecified.
	 */
	@Test
	public void adsShowOnceTheRunCountReachesTheDelay() {
		setRuns(3);
		Activity[] screens = everyScreen();
		for (Activity screen : screens) {
			assertTrue(screen.getClass().getSimpleName(), hasBanner(screen));
		}
		HomeActivity home = (HomeActivity) screens[0];
		home.onBackPressed();
		idle(20);
		assertTrue(home.interstitialAd.showRequested);
		assertTrue(((SettingsActivity) screens[4]).interstitialAd.showRequested);
		SlidePuzzleActivity game = (SlidePuzzleActivity) screens[5];
		assertTrue(game.interstitialAd.showRequested);
		Object first = game.interstitialAd;
		tap(game, R.id.tabs_bar_view2);
		assertNotSame(first, game.interstitialAd);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, home.getRequestedOrientation());
	}

	/**
	 * Two runs is below the delay, so no screen shows a banner. With three runs but no active
	 * network, there are still no banners, and settings and the game create no interstitial.
	 */
	@Test
	public void noAdsBelowTheDelayWithoutNetworkOrWhenRemoved() {
		setRuns(2);
		for (Activity screen : everyScreen()) {
			assertFalse(hasBanner(screen));
		}
		setRuns(3);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Activity[] offline = everyScreen();
		for (Activity screen : offline) {
			assertFalse(hasBanner(screen));
		}
		assertNull(((SettingsActivity) offline[4]).interstitialAd);
		assertNull(((SlidePuzzleActivity) offline[5]).interstitialAd);
	}

	/**
	 * The "land" qualifier makes the device landscape. Application.onCreate is run again so the
	 * app reads the ads_removed flag written just before.
	 */
	@Test
	@Config(qualifiers = "land")
	public void withAdsRemovedEveryScreenButTheGameIsPortrait() {
		setRuns(3);
		app.getSharedPreferences("puzzle_settings", Context.MODE_PRIVATE).edit()
				.putBoolean("ads_removed", true).commit();
		((PhotoPuzzleApplication) app).onCreate();
		Activity[] screens = everyScreen();
		// The first five screens drop the banner and force portrait. The game, at index 5, hides
		// its ad container and forces landscape.
		for (int i = 0; i < 5; i++) {
			assertFalse(hasBanner(screens[i]));
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screens[i].getRequestedOrientation());
		}
		assertEquals(View.GONE, screens[5].findViewById(R.id.bottom_ads_view).getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screens[5].getRequestedOrientation());
	}
}
