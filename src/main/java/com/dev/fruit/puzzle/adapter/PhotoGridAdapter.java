/*
 * Adapts a list of Integer items to square grid cells for ChoosePhotosGridActivity. The
 * constructor sizes each cell from the screen width, the grid_columns integer and the spacing and
 * padding dimensions. getView recycles cells through GridViewHolder and decodes each thumbnail at
 * that size with TileView.decodeScaledBitmap. When decoding returns null, it falls back to the
 * launcher icon.
 */
package com.dev.fruit.puzzle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dev.fruit.puzzle.R;
import com.dev.fruit.puzzle.activity.TileView;
import com.dev.fruit.puzzle.util.AdHelper;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {

	private ArrayList items;
	private LayoutInflater inflater;
	private Context context;
	private RelativeLayout.LayoutParams itemLayoutParams;

	private int itemWidth = 0;
	private int itemHeight = 0;
	private int availableWidth = 0;
	private float spacing = 0;
	private int columns = 0;
	private float padding = 0;

	public PhotoGridAdapter(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		availableWidth = AdHelper.getScreenWidth(context);

		columns = context.getResources().getInteger(R.integer.grid_columns);
		spacing = context.getResources().getDimension(
				R.dimen.grid_view_spacing);
		padding = context.getResources().getDimension(R.dimen.grid_view_padding);

		// square cells filling the width between the paddings and spacings
		itemWidth = (int) ((availableWidth - ((columns - 1) * spacing * 1.0 + padding
				* 2.0 * 1.0)) / columns);
		// Example: a width of 1080, 3 columns, spacing 10 and padding 20 give (1080 - (20 + 40)) /
		// 3 = 340, and the height copies that value.
		itemHeight = itemWidth;

		// A single LayoutParams object is shared by every cell's ImageView.
		itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth,
				itemHeight);
	}

	/**
	 * Returns null only when no list is set. An index past the end throws
	 * IndexOutOfBoundsException, and a non-Integer element fails the cast.
	 */
	public Integer getItemAt(int index) {
		if (items != null) {
			return (Integer) items.get(index);
		}
		return null;
	}

	/**
	 * Stores the given list itself, so later changes to it appear on the next redraw.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only newly inflated views get a holder and the fixed cell size; recycled views keep both
		// from their first binding.
		if (convertView == null) {
			view = inflater.inflate(R.layout.favorite_gridview_item, null);
			GridViewHolder holder = new GridViewHolder();
			holder.thumbnail = (ImageView) view
					.findViewById(R.id.thumbnail_imageview);
			holder.thumbnail.setLayoutParams(itemLayoutParams);
			view.setTag(holder);
		}
		Integer item = getItemAt(position);
		GridViewHolder holder = (GridViewHolder) view.getTag();
		
		// Decodes on every bind, on the calling thread, with no cache here.
		Bitmap thumbnail = TileView.decodeScaledBitmap(context,
				item, itemWidth, itemHeight);
		
		if (thumbnail != null) {
			holder.thumbnail.setImageBitmap(thumbnail);
		} else {
			holder.thumbnail.setImageResource(R.drawable.ic_launcher);
		}
		
		return view;
	}

}
