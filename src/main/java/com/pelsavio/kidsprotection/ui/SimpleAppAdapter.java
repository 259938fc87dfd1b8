/*
 * Shows AppInfo items held in the ArrayAdapter's own storage as item rows. Views are reused
 * through an ItemViewHolder kept in each view's tag.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pelsavio.kidsprotection.R;

public class SimpleAppAdapter extends ArrayAdapter {
	private final LayoutInflater inflater;
	/**
	 * One loader is shared by every row of this adapter.
	 */
	private final IconLoader iconLoader = new IconLoader();
	private final PackageManager packageManager;

	public SimpleAppAdapter(Context context,
			PackageManager packageManager) {
		super(context, R.layout.item);
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.packageManager = packageManager;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		 View view;
		 
		if (convertView == null) {
			view = this.inflater.inflate(R.layout.item, parent, false);
			// The holder is built once per inflated view. Recycled views reuse it, so bind must
			// reset the icon and text each time, which it does.
			view.setTag(new ItemViewHolder(view));
		}
		else
		{
			view = convertView;
		}
		
		((ItemViewHolder) view.getTag()).bind(
				(AppInfo) getItem(position), this.iconLoader,
				this.packageManager);
		return view;
	}
}
