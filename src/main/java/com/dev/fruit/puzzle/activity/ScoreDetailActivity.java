/*
 * Shows the recorded scores for one level, chosen by the extra_level intent value (3, 4 or 5,
 * default 3), and lets the user reset them. The level selects a title and a key, and a
 * ScoreDetailLoadTask loads the scores for that key. The result starts as RESULT_CANCELED and
 * becomes RESULT_OK only after ScoreStore deletes the level's scores, which makes ScoreActivity
 * reload. A banner appears once the shared puzzlerun count reaches the delay resource.
 */
package com.dev.fruit.puzzle.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.fruit.puzzle.BaseActivity;
import com.dev.fruit.puzzle.R;
import com.dev.fruit.puzzle.adapter.ScoreListAdapter;
import com.dev.fruit.puzzle.score.ScoreStore;
import com.dev.fruit.puzzle.util.AdHelper;

import java.util.ArrayList;

public class ScoreDetailActivity extends BaseActivity {

	SharedPreferences prefs;
	Context context;
	private ScoreDetailLoadTask loadTask;
	ProgressDialog progressDialog;

	ListView listView;
	ArrayList scores;
	ScoreListAdapter adapter;
	private int level;
	private TextView titleView;
	/**
	 * This key goes to both the load task and ScoreStore.deleteScores; it stays null for any level
	 * outside 3 to 5.
	 */
	private String levelKey;
	private Button resetButton;
	private Button okButton;
	private RelativeLayout adsView;

	private int puzzleRuns;
	private int delay;

	private String appName;
	private TextView noScoreView;
	int bestScoreIndex;

	/**
	 * Cancels any earlier task first, so this screen starts at most one load at a time.
	 */
	private void startLoading(String level) {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new ScoreDetailLoadTask(this, level);
		loadTask.execute(new Void[0]);
	}

	/**
	 * Level 4 maps to "medium_levelD", and both loading and reset use that exact string.
	 */
	private void setTitleForLevel() {
		if (3 == level) {
			titleView.setText(R.string.easy_level_score);
			levelKey = "easy_level";
		} else if (4 == level) {
			titleView.setText(R.string.medium_level_score);
			levelKey = "medium_levelD";
		} else if (5 == level) {
			titleView.setText(R.string.hard_level_score);
			levelKey = "hard_level";
		}
	}

	private void showAds() {
		adsView.setVisibility(View.VISIBLE);
		AdHelper.loadBannerAd(this, adsView);
	}

	private void bindViews() {
		adsView = (RelativeLayout) findViewById(R.id.bottom_ads_view);
		resetButton = (Button) findViewById(R.id.reset_button);
		okButton = (Button) findViewById(R.id.ok_button);
		noScoreView = (TextView) findViewById(R.id.no_scorefound_textview);
		titleView = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.list_view);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.loading_scorelist));

	}

	/**
	 * Hides the list and both buttons so an empty level offers no reset, leaving only the no-score
	 * message.
	 */
	public void showNoScores() {
		resetButton.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		noScoreView.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_detail_layout);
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
		// Set before any tap, so the back button or OK reports a cancel and ScoreActivity skips
		// its reload.
		setResult(RESULT_CANCELED);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives level 3. A null intent leaves level at 0, so no title is set
			// and levelKey stays null.
			level = intent.getIntExtra("extra_level", 3);
		}
		bindViews();
		if (puzzleRuns >= delay)
			showAds();
		// Must run before startLoading because it assigns levelKey.
		setTitleForLevel();
		startLoading(levelKey);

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

		// release drops the adapter's records, inflater and context references.
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		resetButton = null;
		okButton = null;
		adsView = null;
		titleView = null;
		noScoreView = null;
		context = null;
		super.onDestroy();
	}

	public void viewClickHandler(View v) {

		switch (v.getId()) {
		case R.id.reset_button:
			// The delete happens before RESULT_OK is set, so ScoreActivity reloads scores that
			// already reflect the reset.
			ScoreStore.deleteScores(context, levelKey);
			setResult(RESULT_OK);
			finish();
			break;

		case R.id.ok_button:
			finish();
			break;

		}

	}
}
