/*
 * Lists the best score for each difficulty and opens ScoreDetailActivity for one level, passing
 * extra_level 3, 4 or 5 for easy, medium and hard. Scores load through a ScoreLoadTask, which
 * starts in onCreate and starts again when the detail screen returns RESULT_OK for request 302. A
 * banner appears once the shared puzzlerun count reaches the delay resource. onDestroy cancels the
 * task and dismisses the progress dialog.
 */
package com.dev.fruit.puzzle.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.fruit.puzzle.BaseActivity;
import com.dev.fruit.puzzle.R;
import com.dev.fruit.puzzle.model.Score;
import com.dev.fruit.puzzle.util.AdHelper;

public class ScoreActivity extends BaseActivity {

	SharedPreferences prefs;
	Context context;
	ProgressDialog progressDialog;
	private ScoreLoadTask loadTask;
	TextView easyHighScoreView;
	TextView mediumHighScoreView;
	TextView hardHighScoreView;
	Score easyScore;
	Score mediumScore;
	Score hardScore;

	private RelativeLayout adsView;

	private int puzzleRuns;
	private int delay;

	private String appName;

	private void showAds() {
		adsView.setVisibility(View.VISIBLE);
		AdHelper.loadBannerAd(this, adsView);
	}

	private void bindViews() {
		adsView = (RelativeLayout) findViewById(R.id.bottom_ads_view);
		easyHighScoreView = (TextView) findViewById(R.id.easy_highscore_textview);
		mediumHighScoreView = (TextView) findViewById(R.id.medium_highscore_textview);
		hardHighScoreView = (TextView) findViewById(R.id.hard_highscore_textview);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.loading_high_score));
	}

	/**
	 * Any running task is cancelled, with interruption, before a new one starts, so two loads are
	 * never left running together from this method.
	 */
	private void loadScores() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		loadTask = new ScoreLoadTask(this);
		loadTask.execute(new Void[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every level tap in viewClickHandler uses 302. A reset in the detail screen returns
		// RESULT_OK, so the scores reload; a plain close returns RESULT_CANCELED and leaves them
		// as they are.
		if (RESULT_OK == resultCode && 302 == requestCode) {
			loadScores();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_layout);
		delay = getResources().getInteger(R.integer.delay);
		appName = getResources().getString(R.string.app_name);
    	appName = appName.replaceAll("\\s","");
		prefs = getSharedPreferences(appName, Context.MODE_PRIVATE);
		if (prefs.contains("puzzlerun")) {
			puzzleRuns = prefs.getInt("puzzlerun", 0);
		} else {
			puzzleRuns = 0;
		}
		context = this;
		
		// Views must be bound before showAds, which uses adsView, and before the load starts.
		bindViews();
		if (puzzleRuns >= delay)
			showAds();
		loadScores();
	}

	@Override
	public void onDestroy() {
		if (context == null) {
			return;
		}
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		easyScore = null;
		hardScore = null;
		mediumScore = null;
		context = null;
		super.onDestroy();

	}

	/**
	 * Example: tapping the medium row sends extra_level 4, which ScoreDetailActivity maps to its
	 * medium title and key.
	 */
	public void viewClickHandler(View v) {

		Intent intent = null;
		switch (v.getId()) {
		case R.id.easy_level_layout:
			intent = new Intent(context, ScoreDetailActivity.class);
			intent.putExtra("extra_level", 3);
			startActivityForResult(intent, 302);
			break;
		case R.id.medium_level_layout:
			intent = new Intent(context, ScoreDetailActivity.class);
			intent.putExtra("extra_level", 4);
			startActivityForResult(intent, 302);
			break;
		case R.id.hard_level_layout:
			intent = new Intent(context, ScoreDetailActivity.class);
			intent.putExtra("extra_level", 5);
			startActivityForResult(intent, 302);
			break;

		}

	}

}
