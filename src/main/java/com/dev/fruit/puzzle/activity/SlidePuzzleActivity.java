/*
 * Runs one sliding-puzzle screen: it takes a photo from the shared photo list, has the TileView
 * shuffle it, and turns touch drags or D-pad keys into tile moves, counting moves and timing play
 * with a Chronometer. Play time is carried in elapsedMillis across pause, resume and saved state
 * by setting the chronometer base to now minus that value. When the tile view reports the blank
 * filled, the photo fades in over the board, a score is stored for the difficulty and a high score
 * is announced. Tab clicks reach viewClickHandler for settings, undo, pause, hint, restart and
 * photo paging. bindViews must run before any of these, and it runs only when the photo list is
 * non-null.
 */
package com.dev.fruit.puzzle.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.fruit.puzzle.BaseActivity;
import com.dev.fruit.puzzle.R;
import com.dev.fruit.puzzle.model.Score;
import com.dev.fruit.puzzle.data.PhotoRepository;
import com.dev.fruit.puzzle.util.AdHelper;
import com.dev.fruit.puzzle.util.PuzzlePrefs;
import com.dev.fruit.puzzle.score.ScoreStore;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class SlidePuzzleActivity extends BaseActivity implements View.OnKeyListener {
    /**
     * Successful drag moves since the game began; undo lowers it, and its value is the index
     * passed to recordState and takeSavedState. D-pad moves in onKey leave it unchanged.
     */
    int moves;

    /**
     * Only message 1 is removed from it, in onDestroy, before it is dropped.
     */
    Handler handler = new  WinMessageHandler(this);
    
    /**
     * Mirrors the show-hint preference: re-read on each resume and flipped by the hint tab.
     */
    private boolean checked;
    private Toast toast;
    /* Sound resources */
    private SoundPool soundPool;
    private int clickSoundId;
    private int applauseSoundId;

    SharedPreferences prefs;

    TileView tileView;
    /**
     * Position in photos; it is read from and written back to PuzzlePrefs so the chosen photo
     * persists.
     */
    int photoIndex;
    /**
     * Raw list whose elements are cast to Integer and used as photo resource ids.
     */
    ArrayList photos;
    Context context;
    ImageView emptyView;
    ImageView completeView;
    private ImageView checkboxView;
    private ImageView undoView;
    private ImageView playPauseView;
    Chronometer timer;
    private boolean hintTaken;
    private boolean paused;
    /**
     * Milliseconds of play so far; the chronometer base is always set to elapsedRealtime minus
     * this value.
     */
    private long elapsedMillis;
    private TextView movesView;
    /**
     * Set by showCompletion; while true, the tab handlers and onActivityResult move on to a new
     * game instead of acting on the solved board.
     */
    private boolean completed;
    /**
     * Read from the "puzzlerun" preference; ads are set up only once it reaches adThreshold.
     */
    private int puzzleRuns;
    private int adThreshold;
    private String prefsName;
    private TextView titleView;
    
    /**
     * At most one dialog is referenced here: both show methods dismiss the previous one before
     * building another.
     */
    Dialog confirmationDialog;
    public InterstitialAd interstitialAd;
    
    private ActionBroadcastListener actionReceiver;
    private RelativeLayout bottomAdsView;
    private RelativeLayout undoTabView;
    private RelativeLayout leftTabView;
    private RelativeLayout rightTabView;

    private Animation.AnimationListener animationListener = new WinAnimationListener(this);

    /**
     * Play a sound
     *
     * @param sound The ID of the sound to be played
     */
    private void playSound(int sound) {
        AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        float volume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Plays once (loop 0) at normal rate 1.0 with priority 1, the same level on both channels.
        soundPool.play(sound, volume, volume, 1, 0, 1.0f);
    }

    /**
     * The cancel path can be taken by tapping the cancel button, but not by touching outside. When
     * singleButtonVisible is true, only the OK button is shown.
     */
    private void showConfirmation(String title, String message, String button1Text, String button2Text, boolean singleButtonVisible) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.confirmation_dialog_view, null);
        
         TextView titleText = (TextView) dialogView.findViewById(R.id.title_textview);
         TextView messageText = (TextView) dialogView.findViewById(R.id.message_textview);
         Button okButton = (Button) dialogView.findViewById(R.id.ok_button);
         Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);
       
        // Dismiss the previous dialog first so it is not left on screen with no reference to close
        // it.
        if(confirmationDialog!=null){
            confirmationDialog.dismiss();
            confirmationDialog = null;
        }
        confirmationDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        confirmationDialog.setContentView(dialogView);
        confirmationDialog.setCanceledOnTouchOutside(false);
        titleText.setText(title);
        messageText.setText(message);
        // In single-button mode the cancel button is hidden, so button2Text is unused.
        if(singleButtonVisible){
             okButton.setText(button1Text);
            cancelButton.setVisibility(View.GONE);
        } else {
             okButton.setText(button1Text);
             cancelButton.setText(button2Text);
        }
       
        okButton.setOnClickListener(new ExitClickListener(this));
        cancelButton.setOnClickListener(new DismissDialogClickListener(this));
        confirmationDialog.show();
      }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a started activity, such as settings (request 301), after a solved board
        // moves to the next photo; requestCode is not checked.
        if (completed) {
            completed = false;
            nextPhoto();
            startNewGame();
        }
    }

    @Override
    public void onBackPressed() {
        if (completed) {
            AdHelper.stopSound();
        }
        // After at least one move, back asks for confirmation instead of leaving; startNewGame and
        // restartPuzzle reset moves to 0, so a fresh board exits at once.
        if (moves > 0) {
            showConfirmation(getString(R.string.confirmation),getString(R.string.difficulty_level_confirmation), getString(R.string.yes), getString(R.string.no), false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.slide_puzzle);
        adThreshold = getResources().getInteger(R.integer.delay);
        prefsName = getResources().getString(R.string.app_name);
        // The preferences file name is the app name with all whitespace removed, e.g. "My Game"
        // gives "MyGame".
        prefsName = prefsName.replaceAll("\\s", "");
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // getInt with a default of 0 would give the same result; a missing key means no runs yet.
        if (prefs.contains("puzzlerun")) {
            puzzleRuns = prefs.getInt("puzzlerun", 0);
        } else {
            puzzleRuns = 0;
        }
        context = this;
        // Pins the orientation the activity started in, so the device turning does not rotate this
        // screen.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        photos = PhotoRepository.getInstance().getPhotos();
        // With no photo list nothing is bound, and onResume, onPause and onSaveInstanceState test
        // the same condition before touching views.
        if (photos != null) {
            bindViews();
            // The bottom banner is only set up once runs reach the threshold.
            if (puzzleRuns >= adThreshold) {
                updateAdVisibility();
            }
            if (savedInstanceState == null) {
                startNewGame();
            } else {
                // getParcelableArray returns Parcelable[], which cannot be cast to Tile[] as a
                // whole, so each element is cast into a new array.
                Parcelable[] array = savedInstanceState.getParcelableArray("tiles");
                Tile[] tiles;
                if (array != null) {
                    final int length = array.length;
                    tiles = new Tile[length];
                    for (int i = 0; i < length; i++) {
                        tiles[i] = (Tile)array[i];
                    }
                } else {
                    tiles = null;
                }
                // photoIndex here is the value bindViews read from PuzzlePrefs.
                tileView.setPhotoResId((Integer)photos.get(photoIndex));
                tileView.startNewGame(tiles, savedInstanceState.getInt("blank_first"), timer);
                // Restored after the board is rebuilt; onResume then calls resumeTimer, which
                // rebases the chronometer on this value.
                elapsedMillis = savedInstanceState.getLong("time", 0L);
                if (puzzleRuns >= adThreshold) {
                    initAds();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only when bindViews ran, so it is unregistered only then.
        if (actionReceiver != null)
        {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        if (confirmationDialog != null) {
            confirmationDialog.dismiss();
            confirmationDialog = null;
        }
        titleView = null;
        movesView = null;
        completeView = null;
        checkboxView = null;
        undoView = null;
        playPauseView = null;
        emptyView = null;
        // Pending message 1 is removed before the handler is dropped so it is not delivered after
        // destruction.
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Keys act only on an unsolved board and only on key-down; key-up and other events fall
		// through to return false.
		if (!tileView.isCompleted()){
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				boolean moved = false;

				switch (keyCode) {

					case KeyEvent.KEYCODE_DPAD_UP:
		                // The tile beside the blank moves the arrow's way, so the blank moves the
		                // other way.
		                moved = tileView.moveBlank(0);
						// Directions 0 to 3 go to moveBlank in the order up, down, left, right.
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
		                moved = tileView.moveBlank(1);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
		                moved = tileView.moveBlank(2);
		                break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
		                moved = tileView.moveBlank(3);
		                break;
					default:
						// Unhandled keys return false so the system can still process them.
						return false;
				}

				if (moved){
	                if (PuzzlePrefs.isSoundEnabled(context)) {
	                    playSound(clickSoundId);
	                }
	                if (PuzzlePrefs.isVibrationEnabled(context)) {
	                    AdHelper.vibrate(context, 75L);
	                }
	            }
				// Completion is checked after every handled key, even one that moved nothing.
				if (tileView.tryFillBlank()) {
					showCompletion();
				}

				// Consumes the key so it is not handled again elsewhere.
				return true;

			}
		}
		return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Like onResume, touches no view when none was bound. A game the player paused already
        // holds its time in elapsedMillis, with the timer stopped.
        if (photos != null && !paused) {
            pauseTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /* Hide the status bar. */

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (photos != null) {
            // Hint and photo index are re-read from PuzzlePrefs on every resume, not only at
            // creation.
            checked = PuzzlePrefs.isShowHint(context);
            photoIndex = PuzzlePrefs.getPhotoIndex(context);
            updateCheckbox();
            updateScoreLabel();
            // Restarts the chronometer from elapsedMillis, e.g. 42000 ms gives a base 42 s in the
            // past and a display of 00:42.
            resumeTimer();
            updateTabsVisibility();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Store the game state, when there is one: with no photos no board was bound
        if (photos != null) {
            state.putParcelableArray("tiles", tileView.getTiles());
            // startMode is saved under "blank_first" and handed back as the start mode when
            // onCreate restores the board.
            state.putInt("blank_first", tileView.startMode);
            state.putLong("time", elapsedMillis);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        boolean result = true;
        // While paused, events are consumed (result stays true) but the board does not move.
        if (!paused) {
            // A solved board returns false so the touch is not consumed.
            if (tileView.isCompleted()) {
                result = false;
            } else {
                float x = event.getX();
                float y = event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tileView.startDrag(x, y);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        tileView.dragTo(x, y);
                        break;

                    case MotionEvent.ACTION_UP:
                        // A drag that moved a tile bumps the count and records the board under the
                        // new count: the third move is recorded at 3, which undo later reaches
                        // from 4.
                        if (tileView.endDrag(x, y)) {
                            moves++;
                            tileView.recordState(moves);
                            updateMovesText();
                            updateUndoState();
                            if (PuzzlePrefs.isSoundEnabled(context)) {
                                playSound(clickSoundId);
                            }
                            if (PuzzlePrefs.isVibrationEnabled(context)) {
                                AdHelper.vibrate(context, 75L);
                            }
                        }
                        // Completion is checked on every release, whether or not the drag moved a
                        // tile.
                        if (tileView.tryFillBlank()) {
                        	showCompletion();
                        }
                                     
                        break;

                    default:
                        // Other actions, such as cancel, return false.
                        result = false;
                        break;
                }
            }
        }
        return result;
    }

    final void nextPhoto() {
        completed = false;
        tileView.setVisibility(View.VISIBLE);
        completeView.setVisibility(View.GONE);
        // Wraps to the first photo: with 5 photos, index 4 becomes 0.
        if (photoIndex == photos.size() - 1) {
            photoIndex = 0;
        } else {
            photoIndex++;
        }
        // Persisted so the next resume, which re-reads the index, keeps this photo.
        PuzzlePrefs.setPhotoIndex(context, photoIndex);
        startNewGame();
    }

    final void resumeTimer () {
        // tileView.startGame runs on every resume, before the timer is rebased.
        tileView.startGame();
        timer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
        // A solved board, or one the player paused, keeps its frozen time.
        if (!tileView.isCompleted() && !paused) {
            timer.start();
        }
    }

    final void startNewGame() {
        // Once past the run threshold, each new game builds and loads a fresh interstitial.
        if (puzzleRuns >= adThreshold) {
            initAds();
        }
        // Hides the overlay that showCompletion raised over the finished board.
        emptyView.setVisibility(View.GONE);
        // Whether the hint counts as taken for the score is captured at the start of each game.
        hintTaken = PuzzlePrefs.isShowHint(context);
        moves = 0;
        updateMovesText();
        paused = false;
        updatePlayPauseIcon();
        updateUndoState();
        int emptyLocation = PuzzlePrefs.getEmptyLocation(context);
        elapsedMillis = 0L;
        // With elapsedMillis at 0 the base is now, so the chronometer shows 00:00.
        timer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
        tileView.setPhotoResId((Integer)photos.get(photoIndex));
        // Null tiles ask for a new layout; the saved-state path in onCreate passes the restored
        // array instead.
        tileView.startNewGame(null, emptyLocation, timer);
        timer.start();
    }

    /**
     * Same photo, shuffled again. Unlike startNewGame, this neither reloads ads nor re-reads
     * hintTaken.
     */
    final void restartPuzzle() {
        completed = false;
        moves = 0;
        updateMovesText();
        paused = false;
        updatePlayPauseIcon();
        updateUndoState();
        int emptyLocation = PuzzlePrefs.getEmptyLocation(context);
        elapsedMillis = 0L;
        timer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
        tileView.setPhotoResId((Integer)photos.get(photoIndex));
        // A fresh shuffle of the same photo replaces the board instead of a new game.
        tileView.restoreTiles(tileView.getShuffledTiles(), emptyLocation, timer);
        timer.start();
    }
    
    public void viewClickHandler(View view) {
        switch (view.getId()) {
            case R.id.tabs_bar_view4:
                Intent settingsIntent = new Intent(context, SettingsActivity.class);
                // The result comes back to onActivityResult, which advances only if the board was
                // solved.
                settingsIntent.putExtra("game_running", true);
                startActivityForResult(settingsIntent, 301);
               break;
            case R.id.tabs_bar2_view2:
                // undo
                if (PuzzlePrefs.isVibrationEnabled(context)) {
                    AdHelper.vibrate(context, 75L);
                }
                // The undo tab is clickable only while moves is above 0 (see updateUndoState). The
                // state taken is the one recorded at the new count, e.g. going from 3 to 2
                // restores what was recorded after move 2.
                moves--;
                tileView.restoreState(tileView.takeSavedState(moves), PuzzlePrefs.getEmptyLocation(context), timer);
                updateMovesText();
                updateUndoState();
                break;
            case R.id.tabs_bar2_view1:
                // Pause toggles: pausing stores elapsed time and stops the timer; resuming rebases
                // it on that time.
                paused = !paused;
                updatePlayPauseIcon();
                if (paused) {
                    pauseTimer();
                } else {
                    resumeTimer();
                }
               break;
            case R.id.tabs_bar_view5:
                // On a solved board, flipping the hint also starts a new game, which re-reads
                // hintTaken from the new setting.
                if (completed) {
                    completed = false;
                    tileView.setVisibility(View.VISIBLE);
                    completeView.setVisibility(View.GONE);
                        checked =!checked;
                        PuzzlePrefs.setShowHint(context, checked);
                        updateCheckbox();
                        // The tile view is told to reload its preferences so the hint change shows
                        // at once.
                        tileView.refreshPreferences();
                        startNewGame();
                } else {
                    checked =!checked;
                    PuzzlePrefs.setShowHint(context, checked);
                    updateCheckbox();
                    tileView.refreshPreferences();
                    // Mid-game, hintTaken can be switched on but never off. It is only fully
                    // re-read at the next startNewGame.
                    if (!hintTaken) {
                        hintTaken = PuzzlePrefs.isShowHint(context);
                    }           
                }
                break;
            case R.id.tabs_bar_view3:
                // On a solved board the restart tab moves to the next photo instead of reshuffling
                // the same one.
                if (completed) {
                    completed = false;
                    nextPhoto();
                    break;
                }
                restartPuzzle();
                break;
            case R.id.tabs_bar_view1:
                // On a solved board both paging tabs go forward to the next photo, even this
                // previous-photo tab.
                if (completed) {
                    completed = false;
                    nextPhoto();
                    updateTabsVisibility();
                    break;
                }
                // updateTabsVisibility hides this tab at index 0 and the right tab at the last
                // index; the new index is saved before the game restarts.
                photoIndex--;
                PuzzlePrefs.setPhotoIndex(context, photoIndex);
                updateTabsVisibility();
                startNewGame();
                break;
            case R.id.tabs_bar_view2:
                if (completed) {
                    completed = false;
                    nextPhoto();
                    updateTabsVisibility();
                    break;
                }
                photoIndex++;
                PuzzlePrefs.setPhotoIndex(context, photoIndex);
                updateTabsVisibility();
                startNewGame();
                break;
            default:
                break;
            }
    }
    
    private void updateMovesText() {
        movesView.setText(String.valueOf(moves));
    }

    private void pauseTimer() {
        // A solved board keeps the elapsedMillis that saveScore froze; only a live game recomputes
        // it.
        if (!tileView.isCompleted()) {
            elapsedMillis = SystemClock.elapsedRealtime() - timer.getBase();
        }
        timer.stop();
    }

    private void saveScore() {
        // Freezes the final time: measure it, stop the chronometer, then rebase so its display
        // holds that time.
        elapsedMillis = (SystemClock.elapsedRealtime() - timer
                .getBase());
        timer.stop();
        timer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
        timer.invalidate();
        // Difficulty 3, 4 and 5 map to the three level keys; any other value keeps "easy_level".
        String key = "easy_level";
        switch (PuzzlePrefs.getDifficulty(context)) {
            case 3:
                key = "easy_level";
                break;
            case 4:
                key = "medium_levelD";
                break;
            case 5:
                key = "hard_level";
                break;
        }
        Score score = new Score();
        score.setLevel(key);
        // Time is the chronometer's display text, e.g. "01:23", while the seconds field holds
        // elapsed milliseconds as text.
        score.setTime(timer.getText().toString());
        score.setSeconds(String.valueOf(elapsedMillis));
        score.setMoves(String.valueOf(moves));
        if (hintTaken) {
            score.setHintTaken("true");
        } else {
            score.setHintTaken("false");
        }
        ScoreStore.saveScore(context, score);
        Score highScore = ScoreStore.getBestScoreForLevel(context, key);
        // Both sides are parsed as longs; a time equal to the stored best also counts as a high
        // score.
        if (Long.parseLong(score.getSeconds()) <= Long.parseLong(highScore.getSeconds())) {
            if (PuzzlePrefs.isSoundEnabled(context)) {
                playSound(applauseSoundId);
            }
            toast = Toast.makeText(this, "High Score", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        if (PuzzlePrefs.isVibrationEnabled(context)) {
            AdHelper.vibrate(context, 75L);
        }
    }
    
    final void showBlockingConfirmation(String title, String message, String button1Text, String button2Text, boolean singleButtonVisible) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.confirmation_dialog_view, null);
        
         TextView titleText = (TextView) dialogView.findViewById(R.id.title_textview);
         TextView messageText = (TextView) dialogView.findViewById(R.id.message_textview);
         Button okButton = (Button) dialogView.findViewById(R.id.ok_button);
         Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);
       
        if(confirmationDialog!=null){
            confirmationDialog.dismiss();
            confirmationDialog = null;
        }
        confirmationDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        confirmationDialog.setContentView(dialogView);
        // Unlike showConfirmation, back cannot dismiss this dialog either, so only its buttons
        // close it.
        confirmationDialog.setCancelable(false);
        confirmationDialog.setCanceledOnTouchOutside(false);
        titleText.setText(title);
        messageText.setText(message);
        if(singleButtonVisible){
             okButton.setText(button1Text);
             cancelButton.setVisibility(View.GONE);
        } else {
             okButton.setText(button1Text);
             cancelButton.setText(button2Text);
        }       
        // The OK listener is told whether the dialog is in single-button mode.
        okButton.setOnClickListener(new ConfirmActionClickListener(this, singleButtonVisible));
        cancelButton.setOnClickListener(new ResetGameClickListener(this));
        confirmationDialog.show();      
     }
    
    private void showCompletion() {
        // Set first so tab handlers and onActivityResult treat the board as solved from here on.
        completed = true;
        completeView.setImageBitmap(tileView.getPhoto());
        completeView.setVisibility(View.VISIBLE);
        // The overlay is raised above the board; bindViews gave it the ConsumeTouchListener.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.bringToFront();
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeInAnimation.setAnimationListener(animationListener);
        completeView.startAnimation(fadeInAnimation);
        // Runs after the fade-in starts; it stops the timer and stores the score.
        saveScore();
    }

    private void initAds() {        
       // Each call builds a new interstitial, starts its load and then attaches the listener.
       if (AdHelper.canShowAds(context)) {            
             interstitialAd = new InterstitialAd(this);
             interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");            
             AdRequest adRequest = new AdRequest.Builder().build();            
             interstitialAd.loadAd(adRequest);
             interstitialAd.setAdListener(new InterstitialAdListener(this));
       }
    }

    private void updateScoreLabel() {
        int level = PuzzlePrefs.getDifficulty(context);
        // Difficulties outside 3 to 5 leave the title text unchanged.
        if (3 == level) {
            titleView.setText(R.string.easy_level_score);
        } else if (4 == level) {
            titleView.setText(R.string.medium_level_score);
        } else if (5 == level) {
            titleView.setText(R.string.hard_level_score);
        }   
    }

    private void updateCheckbox() {
        if (checked) {
            checkboxView.setBackgroundResource(R.drawable.checkbox_checked);
        } else {
            checkboxView.setBackgroundResource(R.drawable.checkbox_unchecked);
        }
    }

    private void updateUndoState() {
        // Undo is enabled only after a move, so moves cannot be lowered below 0 through the tab.
        if (moves > 0) {
            undoView.setBackgroundResource(R.drawable.ic_action_undo);
            undoTabView.setClickable(true);
        } else {
            undoView.setBackgroundResource(R.drawable.ic_action_undo_disabled);
            undoTabView.setClickable(false);
        }
    }

    private void updatePlayPauseIcon() {
        if (paused) {
            playPauseView.setBackgroundResource(R.drawable.ic_action_playback_play);
        } else {
            playPauseView.setBackgroundResource(R.drawable.ic_action_playback_pause);
        }
    }

    private void updateAdVisibility() {
       // With ads removed the banner area is hidden and no banner is loaded.
       if (PuzzlePrefs.isAdsRemoved(context)) {
            bottomAdsView.setVisibility(View.GONE);
        } else {
            bottomAdsView.setVisibility(View.VISIBLE);
            AdHelper.loadBannerAd(this, bottomAdsView);
        }
    }

    private void bindViews() {
        emptyView = (ImageView) findViewById(R.id.empty_view);
        movesView = (TextView) findViewById(R.id.moves_textview);
        undoView = (ImageView) findViewById(R.id.undo_imageview);
        playPauseView = (ImageView) findViewById(R.id.play_pause_imageview);
        undoTabView = (RelativeLayout) findViewById(R.id.tabs_bar2_view2);
        bottomAdsView = (RelativeLayout) findViewById(R.id.bottom_ads_view);
        // Registered here and unregistered in onDestroy, so both happen only when photos is
        // non-null.
        actionReceiver = new ActionBroadcastListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.intent.action.UPDATE_DIFFICULTY_LEVEL");
        registerReceiver(actionReceiver, filter);
        leftTabView = (RelativeLayout) findViewById(R.id.tabs_bar_view1);
        rightTabView = (RelativeLayout) findViewById(R.id.tabs_bar_view2);
        checkboxView = (ImageView) findViewById(R.id.tabs_bar5_checkbox);
        titleView = (TextView) findViewById(R.id.title_textview);
        tileView = (TileView) findViewById(R.id.tile_view);
        // Focus plus the key listener route D-pad keys on the board to onKey.
        tileView.requestFocus();
        tileView.setOnKeyListener(this);
        completeView = (ImageView) findViewById(R.id.complete_view);
        timer = (Chronometer) findViewById(R.id.timer_view);
        // At most 4 sounds play at once; the ids returned by load are what playSound takes.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        clickSoundId = soundPool.load(this, R.raw.click, 1);
        applauseSoundId = soundPool.load(this, R.raw.applause, 1);
        // Read here as well as in onResume so the saved-state path in onCreate has an index before
        // the first resume.
        photoIndex = PuzzlePrefs.getPhotoIndex(context);
        emptyView.setOnTouchListener(new ConsumeTouchListener(this));
    }

    public void updateTabsVisibility() {
        // With 3 photos, index 0 shows only the right tab, index 2 only the left, index 1 both; a
        // single photo or an empty or null list hides both.
        if (photos != null && photos.size() > 0) {
            if (photos.size() == 1) {
                leftTabView.setVisibility(View.INVISIBLE);
                rightTabView.setVisibility(View.INVISIBLE);
            } else if (photoIndex == 0) {
                leftTabView.setVisibility(View.INVISIBLE);
                rightTabView.setVisibility(View.VISIBLE);
            } else if (photoIndex == photos.size() - 1) {
                leftTabView.setVisibility(View.VISIBLE);
                rightTabView.setVisibility(View.INVISIBLE);
            } else {
                leftTabView.setVisibility(View.VISIBLE);
                rightTabView.setVisibility(View.VISIBLE);
            }
        } else {
            leftTabView.setVisibility(View.INVISIBLE);
            rightTabView.setVisibility(View.INVISIBLE);
        }
    }
}
