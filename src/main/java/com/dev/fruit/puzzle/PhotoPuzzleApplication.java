package com.dev.fruit.puzzle;

import android.app.Application;
import android.content.Context;

import com.dev.fruit.puzzle.util.AdHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Application that runs once at process start. It keeps the app context, copies the bundled
 * database, and reads the ad flag and store link.
 */
public class PhotoPuzzleApplication extends Application {

	private static Context appContext;
	private static String storeUrl;

	public static boolean adsEnabled = false;

	public static String getStoreUrl() {
		return PhotoPuzzleApplication.storeUrl;
	}

	private static void setAppContext(Context context) {
		PhotoPuzzleApplication.appContext = context;
	}

	// Copies the bundled database from assets on first start
	private void copyDatabaseFromAssets() {
		try {
			File destFolder = getDatabasePath("photopuzzle.db").getParentFile();
			// getDatabasePath has already made the folder, so the copy runs only while
			// photopuzzle.db is missing.
			if (!new File(destFolder, "photopuzzle.db").exists()) {
				destFolder.mkdir();
				File db = new File(destFolder + "/photopuzzle.db");
				if (!db.exists()) {
					db.createNewFile();
				}
				String destFile = db.getAbsolutePath();
				// Both streams are closed however the copy ends.
				try (InputStream ins = getResources().getAssets().open(
						"photopuzzle.sqlite"); OutputStream out = new FileOutputStream(destFile)) {
					byte[] buffer = new byte[1024];
					int length;

					// Stops at end of stream, when read returns -1, and also on a zero-length read.
					while ((length = ins.read(buffer)) > 0) {
						out.write(buffer, 0, length);
					}
				}
			}
		} catch (Exception e) {
			// A failed copy leaves no partial database behind, so the next start copies again.
			getDatabasePath("photopuzzle.db").delete();
		}
	}

	@Override
	public void onCreate() {

		super.onCreate();
		setAppContext(getApplicationContext());
		copyDatabaseFromAssets();
		// BaseActivity.onCreate reads this static flag, so it must be set here before any activity
		// starts.
		adsEnabled = AdHelper.areAdsEnabled(getApplicationContext());
		// Depends on appContext being set earlier in this method.
		storeUrl = "http://play.google.com/store/apps/details?id="
				+ PhotoPuzzleApplication.appContext.getPackageName();

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
