/*
 * Adapts a list of Score records to rows showing rank, time, moves and whether a hint was taken.
 * Rows are recycled through ScoreViewHolder. The row at selectedPosition gets a blue rounded
 * border, and the other rows are transparent. release clears the records, inflater and context
 * when the owning screen is destroyed.
 */
package com.dev.fruit.puzzle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dev.fruit.puzzle.R;
import com.dev.fruit.puzzle.model.Score;

import java.util.ArrayList;

public class ScoreListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList records;
	private String yesLabel;
	private String noLabel;
	/**
	 * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition;

	public ScoreListAdapter(Context context) {
		super();
		this.context = context;
		yesLabel = this.context.getString(R.string.yes);
		noLabel = this.context.getString(R.string.no);
		inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Call this only when the adapter is finished; afterwards getCount returns 0, so the list
	 * shows no rows.
	 */
	public void release() {
		records = null;
		inflater = null;
		context = null;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * Replaces the list and redraws. selectedPosition is not reset, so a highlight index carries
	 * over to the new records.
	 */
	public void setRecords(ArrayList records) {
		this.records = records;
		notifyDataSetChanged();
	}

	public Score getRecord(int index) {
		if (records != null) {
			return (Score) records.get(index);
		}
		return null;
	}

	@Override
	public int getCount() {
		if (records != null) {
			return records.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Score record = getRecord(position);
		if (convertView == null) {
			view = inflater.inflate(R.layout.scorelist_layout, null);
			ScoreViewHolder holder = new ScoreViewHolder();
			holder.numberText = (TextView) view.findViewById(R.id.no_textview);
			holder.timeText = (TextView) view.findViewById(R.id.time_textview);
			holder.movesText = (TextView) view
					.findViewById(R.id.moves_textview);
			holder.helpText = (TextView) view
					.findViewById(R.id.helptaken_textview);
			view.setTag(holder);
		}

		ScoreViewHolder holder = (ScoreViewHolder) view.getTag();
		if (holder != null && record != null) {
			holder.movesText.setText(record.getMoves());
			holder.timeText.setText(record.getTime());
			// Rank is position + 1, so the first row shows "1".
			holder.numberText.setText(String.valueOf(position + 1));
			// "true" in any letter case shows the yes label; any other value shows the no label.
			if (record.getHintTaken().equalsIgnoreCase("true")) {
				holder.helpText.setText(yesLabel);
			} else {
				holder.helpText.setText(noLabel);
			}

			// The background is set in both branches because a recycled row may still carry the
			// highlight from an earlier position.
			if (selectedPosition == position) {
				view.setBackgroundResource(R.drawable.rounded_rectangle_blue_border);

			} else {
				view.setBackgroundResource(R.color.transparent);
			}
		}

		return view;
	}

}
