/*
 * TextView that, when inflated with XML attributes, loads fonts/title.ttf from the app's assets
 * and applies it as its typeface.
 */
package com.dev.fruit.puzzle;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTitleTextview extends TextView {

	private String fontName;
	private Context context;

	public CustomTitleTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		fontName = "title.ttf";
		loadFont();
	}

	/**
	 * This runs from the constructor, and createFromAsset throws if the asset is absent, so a
	 * missing font fails inflation of the view.
	 */
	private void loadFont() {
		Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/"
				+ fontName);
		setTypeface(font);
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
	}

}
