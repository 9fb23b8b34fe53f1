/*
 * Loads the score list for one level key off the UI thread and shows it in ScoreDetailActivity's
 * list. onPreExecute shows the activity's progress dialog, doInBackground writes the scores and
 * best-score index from ScoreStore into the activity's fields, and onPostExecute dismisses the
 * dialog and binds the list. The activity's fields are the only channel between the phases, so
 * context, progressDialog and listView must be set before execute.
 */
package com.dev.fruit.puzzle.activity;

import android.os.AsyncTask;

import com.dev.fruit.puzzle.adapter.ScoreListAdapter;
import com.dev.fruit.puzzle.score.ScoreStore;

public class ScoreDetailLoadTask extends AsyncTask {
	final ScoreDetailActivity activity;
	private String scoreKey;

	public ScoreDetailLoadTask(ScoreDetailActivity activity, String scoreKey) {
		this.activity = activity;
		this.scoreKey = scoreKey;
	}

	/**
	 * The adapter is created and attached on the first call; later calls reuse it and only update
	 * selection and records. A null list also shows the empty message.
	 */
	private void showScores() {
		if (activity.adapter == null) {
			activity.adapter = new ScoreListAdapter(activity.context);
			activity.listView.setAdapter(activity.adapter);
		}
		activity.adapter.setSelectedPosition(activity.bestScoreIndex);
		activity.adapter.setRecords(activity.scores);
		if (activity.scores == null) {
			activity.showNoScores();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadScoreDetail((Void[]) params);
	}

	protected Boolean loadScoreDetail(Void[] params) {

		try {
			activity.scores = ScoreStore.getScoresForLevel(activity.context,
					scoreKey);
			// The best score's row becomes the adapter's selected position.
			activity.bestScoreIndex = ScoreStore.getBestScore(activity.scores);
		} catch (Exception e) {

			// onLoadFinished does not test the result, so the list is bound from whatever the
			// fields held when the exception occurred.
			return false;
		}
		return true;
	}

	protected void onLoadFinished(Boolean success) {
		// Once the activity has lost its context, no UI work is done and the dialog is left
		// showing.
		if (activity.context != null) {
			super.onPostExecute(success);
			activity.progressDialog.dismiss();
			showScores();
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
