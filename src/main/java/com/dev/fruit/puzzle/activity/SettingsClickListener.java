/*
 * Maps taps in the settings dialog to difficulty and location choices on SettingsActivity. Each
 * choice has a row view and a radio button whose cases run the same steps. Difficulty ids easy,
 * medium and hard map to 3, 4 and 5, and location ids first, last and random map to 0, 1 and 2.
 * While a game is running, picking a difficulty other than the stored one opens a confirmation
 * dialog carrying the new value instead of applying it. Otherwise, and for every location pick,
 * the value is set, its label refreshed and the dialog dismissed.
 */
package com.dev.fruit.puzzle.activity;

import android.view.View;

import com.dev.fruit.puzzle.R;
import com.dev.fruit.puzzle.util.PuzzlePrefs;

class SettingsClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	SettingsClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Ids not listed fall through the switch and do nothing.
		switch (view.getId()) {

		// Easy is 3; TileView reads the difficulty preference as the grid side, so this gives a
		// 3x3 board.
		case R.id.easy:
			if (activity.gameRunning) {
				// Compared against the stored preference, so tapping the current level mid-game
				// does nothing and the settings dialog stays open.
				if (PuzzlePrefs.getDifficulty(activity.context) != 3) {
					// The trailing 3 is handed to the confirmation dialog as the level chosen; the
					// false flag is passed through unchanged.
					activity.showConfirmationDialog(
							activity.getString(R.string.confirmation),
							activity.getString(R.string.difficulty_level_confirmation),
							activity.getString(R.string.yes),
							activity.getString(R.string.no), false, 3);
				}
			} else {
				// With no game running the level changes at once: set, label updated, dialog
				// closed.
				activity.setDifficulty(3);
				activity.updateDifficultyText();
				activity.settingsDialog.dismiss();
			}
			break;

		// Radio button for easy; its steps must stay identical to the row case above.
		case R.id.easy_radiobutton:
			if (activity.gameRunning) {
				if (PuzzlePrefs.getDifficulty(activity.context) != 3) {
					activity.showConfirmationDialog(
							activity.getString(R.string.confirmation),
							activity.getString(R.string.difficulty_level_confirmation),
							activity.getString(R.string.yes),
							activity.getString(R.string.no), false, 3);
				}
			} else {
				activity.setDifficulty(3);
				activity.updateDifficultyText();
				activity.settingsDialog.dismiss();
			}
			break;

		// Medium is 4, a 4x4 board, with the same confirmation rule as easy.
		case R.id.medium:
			if (activity.gameRunning) {
				if (PuzzlePrefs.getDifficulty(activity.context) != 4) {
					activity.showConfirmationDialog(
							activity.getString(R.string.confirmation),
							activity.getString(R.string.difficulty_level_confirmation),
							activity.getString(R.string.yes),
							activity.getString(R.string.no), false, 4);
				}
			} else {
				activity.setDifficulty(4);
				activity.updateDifficultyText();
				activity.settingsDialog.dismiss();
			}
			break;

		// Radio button for medium; keep in step with the row case.
		case R.id.medium_radiobutton:
			if (activity.gameRunning) {
				if (PuzzlePrefs.getDifficulty(activity.context) != 4) {
					activity.showConfirmationDialog(
							activity.getString(R.string.confirmation),
							activity.getString(R.string.difficulty_level_confirmation),
							activity.getString(R.string.yes),
							activity.getString(R.string.no), false, 4);
				}
			} else {
				activity.setDifficulty(4);
				activity.updateDifficultyText();
				activity.settingsDialog.dismiss();
			}
			break;

		// Hard is 5, a 5x5 board, with the same confirmation rule.
		case R.id.hard:
			if (activity.gameRunning) {
				if (PuzzlePrefs.getDifficulty(activity.context) != 5) {
					activity.showConfirmationDialog(
							activity.getString(R.string.confirmation),
							activity.getString(R.string.difficulty_level_confirmation),
							activity.getString(R.string.yes),
							activity.getString(R.string.no), false, 5);
				}
			} else {
				activity.setDifficulty(5);
				activity.updateDifficultyText();
				activity.settingsDialog.dismiss();
			}
			break;

		// Radio button for hard; keep in step with the row case.
		case R.id.hard_radiobutton:
			if (activity.gameRunning) {
				if (PuzzlePrefs.getDifficulty(activity.context) != 5) {
					activity.showConfirmationDialog(
							activity.getString(R.string.confirmation),
							activity.getString(R.string.difficulty_level_confirmation),
							activity.getString(R.string.yes),
							activity.getString(R.string.no), false, 5);
				}
			} else {
				activity.setDifficulty(5);
				activity.updateDifficultyText();
				activity.settingsDialog.dismiss();
			}
			break;

		// Location choices apply at once even mid-game, with no confirmation; first is 0.
		case R.id.first:
			activity.setLocation(0);
			activity.updateLocationText();
			activity.settingsDialog.dismiss();
			break;

		// Radio button for first; same steps as the row.
		case R.id.first_radiobutton:
			activity.setLocation(0);
			activity.updateLocationText();
			activity.settingsDialog.dismiss();
			break;

		// Last is 1.
		case R.id.last:
			activity.setLocation(1);
			activity.updateLocationText();
			activity.settingsDialog.dismiss();
			break;

		case R.id.last_radiobutton:
			activity.setLocation(1);
			activity.updateLocationText();
			activity.settingsDialog.dismiss();
			break;

		// Random is 2.
		case R.id.random:
			activity.setLocation(2);
			activity.updateLocationText();
			activity.settingsDialog.dismiss();
			break;

		case R.id.random_radiobutton:
			activity.setLocation(2);
			activity.updateLocationText();
			activity.settingsDialog.dismiss();
			break;
		}
	}
}
