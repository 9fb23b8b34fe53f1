/*
 * Home screen that sends taps to the photo chooser, score and settings screens, and counts app
 * runs in the shared "puzzlerun" preference. The count loaded in onCreate decides whether a banner
 * shows at start and whether an interstitial loads on back press, once it reaches the delay
 * integer resource. recordRun adds to the count and commits it at most once per instance, whether
 * onBackPressed or onDestroy reaches it first.
 */
package com.dev.fruit.puzzle.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dev.fruit.puzzle.BaseActivity;
import com.dev.fruit.puzzle.R;
import com.dev.fruit.puzzle.util.AdHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class HomeActivity extends BaseActivity {

	SharedPreferences prefs;
	private Context context;
	private RelativeLayout adsView;
	InterstitialAd interstitialAd;
	private int delay;
	private String appName;
	/**
	 * Guards recordRun so that a back press followed by onDestroy counts one run, not two.
	 */
	private Boolean runCounted=false;

	private void showAds() {
		adsView  = (RelativeLayout) findViewById(R.id.bottom_ads_view);
		adsView.setVisibility(View.VISIBLE);
		AdHelper.loadBannerAd(this, adsView);		
	}
	
	/**
	 * This only requests the ad and attaches HomeAdListener; nothing here shows it. The request is
	 * made only when AdHelper.canShowAds allows it.
	 */
	private void showInterstitial(){
		if(AdHelper.canShowAds(context)){
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new HomeAdListener(this));
		}
		
	}

	public int puzzleRuns;
	// Counts this run once and persists the total
	public void recordRun(){
    	// Example: a stored count of 4 becomes 5 and is committed synchronously; a second call on
    	// the same instance changes nothing.
    	if(!runCounted){
    		puzzleRuns++;
    		SharedPreferences.Editor edit = prefs.edit();
    		edit.putInt("puzzlerun", puzzleRuns);
    		edit.commit();
    	    runCounted=true;
        }
    }

	@Override
	public void onBackPressed() {
		// The check uses the count before this run is added. With a delay of 3, a stored count of
		// 3 loads the interstitial, while 2 does not.
		if (puzzleRuns >= delay) {
			showInterstitial();
		}
		recordRun();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_layout);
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
		if (puzzleRuns >= delay)
		showAds();
	
	}

	@Override
    protected void onDestroy() {
        // Counts the run when the activity ends without going through onBackPressed; after a back
        // press the flag makes this a no-op.
        recordRun();
		
        if(context!=null){
        	 adsView =null;
            context=null;
        }     
        super.onDestroy();
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	

	/**
	 * Layout views call this by id; an id not listed here does nothing.
	 */
	public void viewClickHandler(View v) {
		switch (v.getId()) {
		case R.id.new_game_layout:
			Intent intent = new Intent(context, ChoosePhotosGridActivity.class);
			startActivity(intent);
			break;
		case R.id.slidepuzzle_scores_layout:
			intent = new Intent(context, ScoreActivity.class);
			startActivity(intent);
			break;	
		case R.id.setting_layout:
			startActivity(new Intent(context, SettingsActivity.class));
			break;

		}
	}

}
