package com.dev.fruit.puzzle.util;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.RelativeLayout;

import com.dev.fruit.puzzle.PhotoPuzzleApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Static helpers for ads, sound, vibration and the screen size.
 */
public class AdHelper {

	private static MediaPlayer mediaPlayer;

	public static boolean areAdsEnabled(Context context) {
		return !PuzzlePrefs.isAdsRemoved(context);
	}

	/**
	 * Ads are loaded only while they are enabled and a network is connected.
	 */
	public static boolean canShowAds(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		return PhotoPuzzleApplication.adsEnabled && network != null
				&& network.isConnected();
	}

	public static void loadBannerAd(Activity activity, RelativeLayout container) {
		if (canShowAds(activity)) {
			AdView adView = new AdView(activity);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			container.addView(adView);
			adView.loadAd(new AdRequest.Builder().build());
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Plays a raw resource on the given audio stream, replacing any sound still playing.
	 */
	public static void playSound(Context context, int resId, int streamType,
			boolean looping) {
		stopSound();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(streamType);
			mediaPlayer.setDataSource(context, Uri.parse("android.resource://"
					+ context.getPackageName() + "/" + resId));
			mediaPlayer.setLooping(looping);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public static void stopSound() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public static void vibrate(Context context, long millis) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(millis);
	}

	public static Object[] swap(Object[] array, int i, int j) {
		Object cell = array[i];
		array[i] = array[j];
		array[j] = cell;
		return array;
	}
}
