/*
 * Settings screen that reads and writes the puzzle preferences (sound, vibration, hint, empty-tile
 * location, difficulty) through PuzzlePrefs and mirrors them in checkboxes, labels and dialog
 * radio buttons. onCreate loads a run counter from shared preferences, then initViews binds the
 * views and, once the counter reaches a configured delay, loads interstitial and banner ads. Taps
 * arrive at viewClickHandler, which either toggles a preference or opens a dialog held in
 * settingsDialog, whose show methods first dismiss the previous dialog. The difficulty stored when
 * the screen opened survives recreation, and back reports RESULT_OK only when the stored
 * difficulty differs from it.
 */
package com.dev.fruit.puzzle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.fruit.puzzle.BaseActivity;
import com.dev.fruit.puzzle.PhotoPuzzleApplication;
import com.dev.fruit.puzzle.R;
import com.dev.fruit.puzzle.util.AdHelper;
import com.dev.fruit.puzzle.util.PuzzlePrefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SettingsActivity extends BaseActivity {
	/**
	 * Created only in loadInterstitialAd when AdHelper allows ads, so it stays null otherwise.
	 */
	public InterstitialAd interstitialAd;
	/**
	 * Radio fields are rebound each time their dialog is inflated; setLocation and setDifficulty
	 * dereference them, so those must run only after the matching dialog has bound them.
	 */
	private RadioButton firstRadio;
	private RadioButton lastRadio;
	private RadioButton randomRadio;
	private RadioButton easyRadio;
	private RadioButton mediumRadio;
	private RadioButton hardRadio;
	private CheckBox soundCheckbox;
	private CheckBox vibrationCheckbox;
	private CheckBox hintCheckbox;
	private TextView locationText;
	private TextView difficultyText;
	/**
	 * Location codes are 0 first, 1 last, 2 random; difficulty codes are 3 easy, 4 medium, 5 hard.
	 */
	private int location = 0;
	private int difficulty = 0;
	/**
	 * Cached toggle states, seeded by the update*Checkbox methods and flipped by the toggle
	 * methods.
	 */
	private boolean soundOn;
	private boolean vibrationOn;
	private boolean hintOn;

	/**
	 * Taken from the "game_running" intent extra, false when absent.
	 */
	boolean gameRunning;

	/**
	 * The one dialog this screen holds; replaced by each show method, cancelled by the back key or
	 * CloseClickListener, dismissed in onDestroy.
	 */
	Dialog settingsDialog;

	Context context;
	/**
	 * Difficulty stored when the screen opened, compared in onBackPressed to decide the result.
	 */
	private int initialDifficulty;
	/**
	 * Saved in instance state so the difficulty dialog is shown again after recreation; cleared
	 * whenever that dialog closes.
	 */
	boolean difficultyDialogShown;

	private RelativeLayout bottomAdsLayout;

	/**
	 * The chooser forces the user to pick a target each time instead of reusing a default app.
	 */
	private void shareText(String subject, String extraText) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, extraText);
		startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
	}

	/**
	 * Inflates the difficulty layout and routes both each radio button and its surrounding row to
	 * the shared clickListener, so tapping anywhere on a row reaches the same handler.
	 */
	private void showDifficultyDialog(String title, String message,
			String positiveButtonText, String negativeButtonText,
			boolean singleButtonVisible) {
		final LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = layoutInflater.inflate(
				R.layout.difficulty_custem_dialog, null);
		final TextView titleForDialog = (TextView) dialogView
				.findViewById(R.id.title_textview);
		titleForDialog.setText(title);
		easyRadio = (RadioButton) dialogView.findViewById(R.id.easy_radiobutton);
		mediumRadio = (RadioButton) dialogView.findViewById(R.id.medium_radiobutton);
		hardRadio = (RadioButton) dialogView.findViewById(R.id.hard_radiobutton);
		
		final RelativeLayout easyLayout = (RelativeLayout) dialogView.findViewById(R.id.easy);
		final RelativeLayout mediumLayout = (RelativeLayout) dialogView.findViewById(R.id.medium);
		final RelativeLayout hardLayout = (RelativeLayout) dialogView.findViewById(R.id.hard);
		
		easyRadio.setOnClickListener(clickListener);
		mediumRadio.setOnClickListener(clickListener);
		hardRadio.setOnClickListener(clickListener);
		easyLayout.setOnClickListener(clickListener);
		mediumLayout.setOnClickListener(clickListener);
		hardLayout.setOnClickListener(clickListener);
		
		// Must follow the findViewById calls above, because setDifficulty checks these freshly
		// bound radio buttons.
		initDifficulty();
		
		// Closes any open dialog before the field is overwritten, otherwise the old window would
		// stay up with no reference left to close it.
		if (settingsDialog != null) {
			settingsDialog.dismiss();
			settingsDialog = null;
		}
			
		settingsDialog = new Dialog(context,
						android.R.style.Theme_Translucent_NoTitleBar);
		settingsDialog.setContentView(dialogView);
		settingsDialog.setCanceledOnTouchOutside(false);
		// Handles back only on a non-cancelled key-down, and returning true consumes it so the
		// activity's onBackPressed does not run for that press.
		settingsDialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& !event.isCanceled()) {

					settingsDialog.cancel();
					difficultyDialogShown = false;
					return true;
				}
				return false;
			}
		});
		// cancel() also ends in dismiss, so this clears the flag however the dialog closes.
		settingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				difficultyDialogShown = false;

			}
		});
		settingsDialog.show();
	}

	/**
	 * A single-button mode hides cancel; the ok button hands the chosen level to
	 * DifficultyLevelClickListener together with this activity.
	 */
	final void showConfirmationDialog(String title, String message,
			String okButtonText, String cancelButtonText,
			boolean singleButtonVisible, int level) {
		final LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View dialogView = layoutInflater.inflate(
				R.layout.confirmation_dialog_view, null);
		final TextView titleTextview = (TextView) dialogView
				.findViewById(R.id.title_textview);
		final TextView messageTextview = (TextView) dialogView
				.findViewById(R.id.message_textview);
		final Button okButton = (Button) dialogView
				.findViewById(R.id.ok_button);
		final Button cancelButton = (Button) dialogView
				.findViewById(R.id.cancel_button);

		if (settingsDialog != null) {
			settingsDialog.dismiss();
			settingsDialog = null;
		}

		settingsDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		settingsDialog.setContentView(dialogView);
		settingsDialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& !event.isCanceled()) {

					settingsDialog.cancel();
					return true;
				}
				return false;
			}
		});

		settingsDialog.setCanceledOnTouchOutside(false);
		titleTextview.setText(title);
		messageTextview.setText(message);

		// When true, cancelButtonText is ignored and only the ok button stays visible.
		if (singleButtonVisible) {
			okButton.setText(okButtonText);
			cancelButton.setVisibility(View.GONE);

		} else {
			okButton.setText(okButtonText);
			cancelButton.setText(cancelButtonText);
		}
		okButton.setOnClickListener(new DifficultyLevelClickListener(this,
				level));
		cancelButton.setOnClickListener(new CloseClickListener());
		settingsDialog.show();

	}

	/**
	 * Same pattern as the difficulty dialog, but its back handler leaves difficultyDialogShown
	 * alone, and it is not reopened after recreation.
	 */
	private void showLocationDialog(String title, String message,
			String positiveButtonText, String negativeButtonText,
			boolean singleButtonVisible) {
		final LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View dialogView = layoutInflater.inflate(
				R.layout.empty_location_custem_dialog, null);
		final TextView titleForDialog = (TextView) dialogView
				.findViewById(R.id.title_textview);
		titleForDialog.setText(title);
		firstRadio = (RadioButton) dialogView
				.findViewById(R.id.first_radiobutton);
		lastRadio = (RadioButton) dialogView
				.findViewById(R.id.last_radiobutton);
		randomRadio = (RadioButton) dialogView
				.findViewById(R.id.random_radiobutton);
		final RelativeLayout firstLayout = (RelativeLayout) dialogView
				.findViewById(R.id.first);
		final RelativeLayout lastLayout = (RelativeLayout) dialogView
				.findViewById(R.id.last);
		final RelativeLayout randomLayout = (RelativeLayout) dialogView
				.findViewById(R.id.random);

		firstRadio.setOnClickListener(clickListener);
		lastRadio.setOnClickListener(clickListener);
		randomRadio.setOnClickListener(clickListener);
		firstLayout.setOnClickListener(clickListener);
		lastLayout.setOnClickListener(clickListener);
		randomLayout.setOnClickListener(clickListener);
		initLocation();

		if (settingsDialog != null) {
			settingsDialog.dismiss();
			settingsDialog = null;
		}

		settingsDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		settingsDialog.setContentView(dialogView);
		settingsDialog.setCanceledOnTouchOutside(false);
		settingsDialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& !event.isCanceled()) {
					settingsDialog.cancel();
					return true;
				}
				return false;
			}
		});
		settingsDialog.show();
	}

	/**
	 * Shared preferences file named after the app name with whitespace stripped, set in onCreate.
	 */
	private String prefsName;
	SharedPreferences prefs;
	/**
	 * Compared with adDelay in initViews: ads load only when the run count is at least the delay.
	 */
	private int puzzleRunCount;
	private int adDelay;

	/**
	 * Loads the banner into the bottom container and only then makes the container visible.
	 */
	private void showBannerAd() {
		AdHelper.loadBannerAd(this, bottomAdsLayout);
		bottomAdsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Needs setContentView, context, puzzleRunCount and adDelay set first. Example: with a delay
	 * of 3, a run count of 2 shows no ads and a count of 3 loads both ads.
	 */
	private void initViews() {
		bottomAdsLayout = (RelativeLayout) findViewById(R.id.bottom_ads_view);
		soundCheckbox = (CheckBox) findViewById(R.id.sound_checkbox);
		vibrationCheckbox = (CheckBox) findViewById(R.id.vibration_checkbox);
		hintCheckbox = (CheckBox) findViewById(R.id.show_hint_checkbox);
		locationText = (TextView) findViewById(R.id.choose_location_textview);
		difficultyText = (TextView) findViewById(R.id.difficulty_selected_textview);
		
		if (puzzleRunCount >= adDelay) {
			loadInterstitialAd();

			// check for banner ad
			showBannerAd();
		}
		
		// Syncs every control with PuzzlePrefs and seeds the cached booleans that the toggle
		// methods flip.
		updateSoundCheckbox();
		updateVibrationCheckbox();
		updateHintCheckbox();
		updateLocationText();
		updateDifficultyText();
	}

	/**
	 * Does nothing unless AdHelper.canShowAds permits it; the listener is attached after the load
	 * request is issued.
	 */
	private void loadInterstitialAd() {
		if (AdHelper.canShowAds(context)) {
			interstitialAd = new InterstitialAd(SettingsActivity.this);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new SettingsAdListener(this));
		}
	}
	
	/**
	 * One SettingsClickListener shared by every radio button and row in both dialogs; created at
	 * field initialisation so it exists before any dialog is built.
	 */
	private View.OnClickListener clickListener = new SettingsClickListener(this);

	private class CloseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			settingsDialog.cancel();
		}
	}

	/**
	 * Tries the store app's market scheme first; ActivityNotFoundException, raised when no app
	 * handles it, falls back to the web page.
	 */
	private void openMoreApps() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://search?q=pub:Sample+Studio")));

		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse(String
							.format("https://play.google.com/store/apps/developer?id=%s&hl=en",
									"PUT_YOUR_PLAYSTORE_ACCOUNT_NAME"))));
		}
	}

	/**
	 * Only 0, 1 and 2 reach setLocation, which writes the same value back; any other stored value
	 * leaves the radios unchecked while location still holds it.
	 */
	private void initLocation() {
		location = PuzzlePrefs.getEmptyLocation(context);
		if (0 == location)
			setLocation(location);
		else if (1 == location)
			setLocation(location);
		else if (2 == location)
			setLocation(location);
		
	}
	
	/**
	 * Same filter for difficulty: only 3, 4 and 5 update the radios.
	 */
	private void initDifficulty() {
		difficulty = PuzzlePrefs.getDifficulty(context);
		if (3 == difficulty)
			setDifficulty(difficulty);
		else if (4 == difficulty)
			setDifficulty(difficulty);
		else if (5 == difficulty)
			setDifficulty(difficulty);
	}

	/**
	 * Flips the cached state, persists it, then re-reads it so checkbox and cache match what was
	 * stored.
	 */
	private void toggleSound() {
		soundOn = !soundOn;
		PuzzlePrefs.setSoundEnabled(context, soundOn);
		updateSoundCheckbox();
	}

	private void toggleVibration() {
		vibrationOn = !vibrationOn;
		PuzzlePrefs.setVibrationEnabled(context, vibrationOn);
		updateVibrationCheckbox();
	}
	
	/**
	 * Same as the other toggles: flip, persist, then refresh the checkbox from storage.
	 */
	private void toggleHint() {
		hintOn = !hintOn;
		if (hintOn) {
			PuzzlePrefs.setShowHint(context, true);
		} else {
			PuzzlePrefs.setShowHint(context, false);
		}
		updateHintCheckbox();
	}

	/**
	 * Opens this package's store page, falling back to the web page when no app handles the market
	 * scheme.
	 */
	private void openRateApp() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
		}
	}

	/**
	 * Both the checkbox and the cache come from storage, not from the checkbox's own click state.
	 */
	protected void updateSoundCheckbox() {
		if (PuzzlePrefs.isSoundEnabled(context)) {
			soundCheckbox.setChecked(true);
		} else {
			soundCheckbox.setChecked(false);
		}
		soundOn = PuzzlePrefs.isSoundEnabled(context);
	}
	
	// 0 = first, 1 = last, 2 = random
	protected void setLocation(int loc) {
		// Example: loc 1 checks last, unchecks first and random, then stores 1. An unknown code
		// changes no radio but is still stored.
		if (loc == 0) {
			firstRadio.setChecked(true);
			lastRadio.setChecked(false);
			randomRadio.setChecked(false);
		} else if (loc == 1) {
			lastRadio.setChecked(true);
			firstRadio.setChecked(false);
			randomRadio.setChecked(false);
		} else if (loc == 2) {
			randomRadio.setChecked(true);
			firstRadio.setChecked(false);
			lastRadio.setChecked(false);
		}
		location = loc;
		PuzzlePrefs.setEmptyLocation(context, location);
	}


	protected void updateVibrationCheckbox() {
		if (PuzzlePrefs.isVibrationEnabled(context)) {
			vibrationCheckbox.setChecked(true);
		} else {
			vibrationCheckbox.setChecked(false);
		}
		vibrationOn = PuzzlePrefs.isVibrationEnabled(context);
	}
	
	// 3 = easy, 4 = medium, 5 = hard
	protected void setDifficulty(int level) {
		// Example: level 5 checks hard, unchecks easy and medium, then stores 5, which
		// onBackPressed later compares with the baseline.
		if (level == 3) {
			easyRadio.setChecked(true);
			mediumRadio.setChecked(false);
			hardRadio.setChecked(false);
		} else if (level == 4) {
			mediumRadio.setChecked(true);
			easyRadio.setChecked(false);
			hardRadio.setChecked(false);
		} else if (level == 5) {
			hardRadio.setChecked(true);
			easyRadio.setChecked(false);
			mediumRadio.setChecked(false);
		}
		difficulty = level;
		PuzzlePrefs.setDifficulty(context, difficulty);
	}
	
	protected void updateHintCheckbox() {
		if (PuzzlePrefs.isShowHint(context)) {
			hintCheckbox.setChecked(true);
		} else {
			hintCheckbox.setChecked(false);
		}
		hintOn = PuzzlePrefs.isShowHint(context);
	}
	
	/**
	 * Values outside 0 to 2 leave the label's current text unchanged.
	 */
	protected void updateLocationText() {
		int loc = PuzzlePrefs.getEmptyLocation(context);
		if (loc == 0) {
			locationText.setText(getString(R.string.first_location));
		} else if (loc == 1) {
			locationText.setText(getString(R.string.last_location));
		} else if (loc == 2) {
			locationText.setText(getString(R.string.random_location));
		}
	}

	/**
	 * Values outside 3 to 5 leave the label's current text unchanged.
	 */
	protected void updateDifficultyText() {
		int level = PuzzlePrefs.getDifficulty(context);
		if (level == 3) {
			difficultyText.setText(getString(R.string.easy_level));
		} else if (level == 4) {
			difficultyText.setText(getString(R.string.medium_level));
		} else if (level == 5) {
			difficultyText.setText(getString(R.string.hard_level));
		}
	}

	@Override
	public void onBackPressed() {
		// Example: opened at 4 and changed to 5, the result is RESULT_OK so the caller can react;
		// if still 4, the superclass's back handling runs without setting RESULT_OK.
		if (initialDifficulty == PuzzlePrefs.getDifficulty(context)) {
			super.onBackPressed();
		} else {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		Resources res = getResources();
		// Number of runs required before ads are loaded.
		adDelay = res.getInteger(R.integer.delay);
		prefsName = getResources().getString(R.string.app_name);
		// Removes all whitespace, so an app name "Fruit Puzzle" gives the preferences file
		// "FruitPuzzle".
		prefsName = prefsName.replaceAll("\\s", "");
		prefs = getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

		// The run counter defaults to 0 when the key is missing.
		if (prefs.contains("puzzlerun")) {
			puzzleRunCount = prefs.getInt("puzzlerun", 0);

		} else {
			puzzleRunCount = 0;
		}
		// Assigned before initViews because the update methods and loadInterstitialAd read it.
		context = this;

		final Intent intent = getIntent();
		if (intent != null) {
			gameRunning = intent.getBooleanExtra("game_running", false);
		}
		
		initViews();
		// Read only after initViews and before the dialog is reopened. Reopening calls
		// initDifficulty, which writes the stored value back unchanged, so the baseline still
		// matches what was saved before this screen opened. A recreated screen takes back the
		// baseline it saved.
		initialDifficulty = PuzzlePrefs.getDifficulty(context);
		
		// A recreated screen keeps its earlier baseline instead of the value read just above.
		if (savedInstanceState != null) {
			initialDifficulty = savedInstanceState.getInt("initial_difficulty", initialDifficulty);
			difficultyDialogShown = savedInstanceState
					.getBoolean("difficulty_dialog_shown");

			// Rebuilds the dialog, whose window is not restored by the framework.
			if (difficultyDialogShown) {
				showDifficultyDialog(getString(R.string.difficulti_level),
						null, null, null, false);
			}
		}
		
	}

	@Override
	public void onDestroy() {
		if (context != null) {
			// Dismisses an open dialog so its window is not left attached to a destroyed activity,
			// then drops view and ad references.
			if (settingsDialog != null) {
				settingsDialog.dismiss();
				settingsDialog = null;
			}
			interstitialAd = null;
			firstRadio = null;
			lastRadio = null;
			randomRadio = null;
			easyRadio = null;
			mediumRadio = null;
			hardRadio = null;
			soundCheckbox = null;
			vibrationCheckbox = null;
			hintCheckbox = null;
			locationText = null;
			soundCheckbox = null;
			hintCheckbox = null;
			context = null;
			super.onDestroy();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are read back in onCreate when the screen is recreated.
		outState.putBoolean("difficulty_dialog_shown", difficultyDialogShown);
		outState.putInt("initial_difficulty", initialDifficulty);
	}

	public void viewClickHandler(View v) {
		// Layout rows and their checkboxes share cases, so tapping either toggles the setting
		// exactly once.
		switch (v.getId()) {
			case R.id.difficulty_layout: 
				showDifficultyDialog(getString(R.string.difficulti_level), null, null, null, false);
				difficultyDialogShown = true;
				break;
			case R.id.sound_layout:
			case R.id.sound_checkbox:
				toggleSound();
				break;
			case R.id.vibration_layout:
			case R.id.vibration_checkbox:
				toggleVibration();
				break;
			case R.id.show_hint_layout:
			case R.id.show_hint_checkbox:
				toggleHint();
				break;
			case R.id.empty_location_layout:
				showLocationDialog(getString(R.string.empty_location), null, null, null, false);
				break;
			case R.id.share_layout: 
				// Shares the store URL from PhotoPuzzleApplication under the share_subject string.
				shareText(getString(R.string.share_subject), PhotoPuzzleApplication.getStoreUrl());
				break;
			case R.id.moreapp_layout:
				openMoreApps();
				break;
			case R.id.help_layout:
				// The help row opens the app's store page for rating.
				openRateApp();
				break;
		}
	}
	
}
