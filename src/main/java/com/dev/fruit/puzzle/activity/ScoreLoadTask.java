/*
 * Loads the best score for each of three levels off the UI thread and shows them on ScoreActivity.
 * onPreExecute shows the progress dialog, doInBackground stores the three best scores from
 * ScoreStore in the activity's easyScore, mediumScore and hardScore fields, and onPostExecute
 * dismisses the dialog and updates one high-score view per level. The activity's fields are the
 * only channel between the background and UI phases, so the activity must have its context, dialog
 * and views ready before execute.
 */
package com.dev.fruit.puzzle.activity;

import android.os.AsyncTask;
import android.view.View;

import com.dev.fruit.puzzle.R;
import com.dev.fruit.puzzle.score.ScoreStore;

public class ScoreLoadTask extends AsyncTask {
	final ScoreActivity activity;

	public ScoreLoadTask(ScoreActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each level's view shows the high-score label, a space and that score's time, or is set to
	 * GONE, taking no space, when the level has no best score.
	 */
	private void updateScoreViews() {
		if (activity.easyScore != null) {
			activity.easyHighScoreView.setVisibility(View.VISIBLE);
			activity.easyHighScoreView
					.setText((new StringBuilder())
							.append(activity.getString(R.string.high_score))
							.append(" ").append(activity.easyScore.getTime())
							.toString());
		} else {
			activity.easyHighScoreView.setVisibility(View.GONE);
		}
		if (activity.mediumScore != null) {
			activity.mediumHighScoreView.setVisibility(View.VISIBLE);
			activity.mediumHighScoreView
					.setText((new StringBuilder())
							.append(activity.getString(R.string.high_score))
							.append(" ").append(activity.mediumScore.getTime())
							.toString());
		} else {
			activity.mediumHighScoreView.setVisibility(View.GONE);
		}
		if (activity.hardScore != null) {
			activity.hardHighScoreView.setVisibility(View.VISIBLE);
			activity.hardHighScoreView
					.setText((new StringBuilder())
							.append(activity.getString(R.string.high_score))
							.append(" ").append(activity.hardScore.getTime())
							.toString());
		} else {
			activity.hardHighScoreView.setVisibility(View.GONE);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadScores((Void[]) params);
	}

	protected Boolean loadScores(Void[] params) {
		try {
			// Each string is the ScoreStore key read for that level and is passed as written.
			activity.easyScore = ScoreStore.getBestScoreForLevel(
					activity.context, "easy_level");
			activity.mediumScore = ScoreStore.getBestScoreForLevel(
					activity.context, "medium_levelD");
			activity.hardScore = ScoreStore.getBestScoreForLevel(
					activity.context, "hard_level");
		} catch (Exception e) {
			// A failure part way leaves the later fields as they were; onLoadFinished still
			// updates the views from them.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	protected void onLoadFinished(Boolean success) {
		// After the activity loses its context, the dialog and views are left untouched.
		if (activity.context != null) {
			super.onPostExecute(success);
			activity.progressDialog.dismiss();
			updateScoreViews();
		}
	}

	@Override
	protected void onPostExecute(Object success) {
		onLoadFinished((Boolean) success);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog.show();
	}
}
