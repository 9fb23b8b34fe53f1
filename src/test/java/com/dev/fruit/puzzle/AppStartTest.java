package com.dev.fruit.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dev.fruit.puzzle.activity.HomeActivity;
import com.dev.fruit.puzzle.model.Score;
import com.dev.fruit.puzzle.score.ScoreStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Starts the app as the host does and prints the screen it lands on; README's start command runs
 * this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends com.dev.fruit.puzzle.activity.PuzzleTestBase {

	@Test
	public void launcherLandsOnHomeAndBundledDatabaseHoldsScores() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		StringBuilder screen = new StringBuilder("Landed on " + home.getClass().getSimpleName() + ":");
		printTexts(home.getWindow().getDecorView(), screen);
		System.out.println(screen);

		Score score = new Score();
		score.setLevel("easy_level");
		score.setTime("00:42");
		score.setSeconds("42000");
		score.setMoves("17");
		score.setHintTaken("false");
		assertTrue(ScoreStore.saveScore(home, score));
		ArrayList scores = ScoreStore.getScoresForLevel(home, "easy_level");
		assertEquals(1, scores.size());
		assertEquals("00:42", ((Score) scores.get(0)).getTime());
	}

	private static void printTexts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.append("\n  ").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), out);
			}
		}
	}
}
