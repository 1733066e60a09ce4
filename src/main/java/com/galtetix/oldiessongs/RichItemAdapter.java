/*
 * Binds RichItem objects to rows inflated from a layout the caller chooses, putting each item's
 * icon resource and title into two fixed child views; a row the list hands back for reuse is
 * filled again rather than inflated anew.
 */
package com.galtetix.oldiessongs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each RichItem as a row of the given layout: its icon in imageView1, its title in textView1.
 */
public class RichItemAdapter extends ArrayAdapter<RichItem> {

	int layout;

	public RichItemAdapter(Context context, int layout, List<RichItem> items) {
		super(context, layout, items);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// A new row is inflated only when there is none to reuse; the layout must contain
			// imageView1 and textView1, or the lookups below return null and the calls on them
			// throw.
			row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		RichItem item = getItem(position);
		((ImageView) row.findViewById(R.id.imageView1)).setImageResource(item.icon);
		((TextView) row.findViewById(R.id.textView1)).setText(item.title);
		return row;
	}
}
