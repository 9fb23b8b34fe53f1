/*
 * Shows PhotoRepository's photos as a grid through PhotoGridAdapter, and
 * ChoosePhotosItemClickListener handles item taps. onCreate reads the "puzzlerun" count from
 * preferences named after the app name with whitespace removed, then compares it with the delay
 * integer resource. A banner ad appears only once the count reaches that delay. The result is
 * preset to RESULT_CANCELED before the views are set up.
 */
package com.dev.fruit.puzzle.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.fruit.puzzle.BaseActivity;
import com.dev.fruit.puzzle.R;
import com.dev.fruit.puzzle.adapter.PhotoGridAdapter;
import com.dev.fruit.puzzle.data.PhotoRepository;
import com.dev.fruit.puzzle.util.AdHelper;

import java.util.ArrayList;

public class ChoosePhotosGridActivity extends BaseActivity {

	SharedPreferences prefs;
	Context context;
	private TextView errorView;
	private GridView gridView;
	private PhotoGridAdapter adapter;
	private ArrayList photos;
	private View bottomContainer;
	private RelativeLayout adsView; 
	private int puzzleRuns;
	private int delay;
	private String appName;
	
	/**
	 * A null or empty list changes nothing, so the error view and the bottom container keep their
	 * layout visibility. The adapter is created only on the first non-empty call and reused after
	 * that.
	 */
	private void showPhotos() {
		if (photos != null && photos.size() > 0) {
			if (adapter == null) {
				adapter = new PhotoGridAdapter(context);
				gridView.setAdapter(adapter);
			}
			adapter.setItems(photos);
			bottomContainer.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
		}
	}

	private void showAds() {
		adsView.setVisibility(View.VISIBLE);
		AdHelper.loadBannerAd(this, adsView);
	}

	private void setupViews() {
		adsView  = (RelativeLayout) findViewById(R.id.bottom_ads_view);
		bottomContainer  = findViewById(R.id.bottom_container_view);
		errorView = (TextView) findViewById(R.id.error_textview);
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(new ChoosePhotosItemClickListener(this));
		// Example: with a delay of 3, counts 0 to 2 show no banner, and a count of 3 or more shows
		// it.
		if (puzzleRuns >= delay)
		showAds();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_favorite_photos_layout);
		
		delay = getResources().getInteger(R.integer.delay);
		appName = getResources().getString(R.string.app_name);
    	// Whitespace is stripped so this screen opens the same preference file as the other
    	// screens here; for example, "My App" becomes "MyApp".
    	appName = appName.replaceAll("\\s","");
		prefs = getSharedPreferences(appName, Context.MODE_PRIVATE);
		if (prefs.contains("puzzlerun")) {
			puzzleRuns = prefs.getInt("puzzlerun", 0);
		} else {
			puzzleRuns = 0;
		}
		
		
	
		setResult(RESULT_CANCELED);
		context = this;
		// setupViews needs the count read above because it decides whether to show the banner.
		// Photos load after the views exist so that showPhotos can fill the grid.
		setupViews();

		photos = PhotoRepository.getInstance().getPhotos();

		showPhotos();

	}

	@Override
	public void onDestroy() {
		if (context == null) {
			return;
		}
		context = null;
		super.onDestroy();
	}

	
}
