/*
 * Base for the app's screens. onCreate locks portrait orientation unless the screen is a
 * SlidePuzzleActivity or ads are enabled, and it adds the activity to a static list shared by
 * every instance. onDestroy cancels any dialog, removes the activity from that list and drops its
 * context before calling the superclass.
 */
package com.dev.fruit.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.dev.fruit.puzzle.activity.SlidePuzzleActivity;

import java.util.ArrayList;

public class BaseActivity extends Activity {

	private AlertDialog dialog;
	private Context currentContext;
	private boolean dialogShown;

	/**
	 * The list is static, so it spans all open activities; the first onCreate creates it lazily.
	 */
	private static ArrayList openActivities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (!(this instanceof SlidePuzzleActivity)
				&& !PhotoPuzzleApplication.adsEnabled) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (openActivities == null) {
			openActivities = new ArrayList();
		}

		openActivities.add(this);

		currentContext = this;
	}

	@Override
	protected void onDestroy() {

		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
		if (openActivities != null) {
			if (openActivities.contains(this)) {
				openActivities.remove(this);
			}
		}

		currentContext = null;
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		state.putBoolean("dialog_shown", dialogShown);
	}
}
