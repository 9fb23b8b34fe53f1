package com.dev.fruit.puzzle.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's settings, one key each in one preferences file.
 */
public class PuzzlePrefs {
	private static final String FILE = "puzzle_settings";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	private static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	private static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/** Grid side: 3 easy, 4 medium, 5 hard. */
	public static int getDifficulty(Context context) {
		return prefs(context).getInt("difficulty", 3);
	}

	public static void setDifficulty(Context context, int difficulty) {
		putInt(context, "difficulty", difficulty);
	}

	/** Where the blank starts: 0 first cell, 1 last cell, 2 random. */
	public static int getEmptyLocation(Context context) {
		return prefs(context).getInt("empty_location", 0);
	}

	public static void setEmptyLocation(Context context, int location) {
		putInt(context, "empty_location", location);
	}

	public static boolean isSoundEnabled(Context context) {
		return prefs(context).getBoolean("sound", true);
	}

	public static void setSoundEnabled(Context context, boolean enabled) {
		putBoolean(context, "sound", enabled);
	}

	public static boolean isVibrationEnabled(Context context) {
		return prefs(context).getBoolean("vibration", true);
	}

	public static void setVibrationEnabled(Context context, boolean enabled) {
		putBoolean(context, "vibration", enabled);
	}

	/** Numbers on the tiles; a score made with them counts as help taken. */
	public static boolean isShowHint(Context context) {
		return prefs(context).getBoolean("show_hint", false);
	}

	public static void setShowHint(Context context, boolean show) {
		putBoolean(context, "show_hint", show);
	}

	public static int getPhotoIndex(Context context) {
		return prefs(context).getInt("photo_index", 0);
	}

	public static void setPhotoIndex(Context context, int index) {
		putInt(context, "photo_index", index);
	}

	public static boolean isAdsRemoved(Context context) {
		return prefs(context).getBoolean("ads_removed", false);
	}
}
