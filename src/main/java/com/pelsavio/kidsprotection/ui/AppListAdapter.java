/*
 * Presents the shared selection model in a list. It can show all apps or only the selected ones,
 * reading positions from the model instead of copying either list. Rows are recycled through a
 * holder kept in each view's tag. Each bind passes a section header built from the pinyin initial
 * of the app label.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.PinyinHelper;

public class AppListAdapter extends ArrayAdapter {

	private final LayoutInflater inflater;
	private final PackageManager packageManager;
	private AppSelectionModel model;
	private final IconLoader iconLoader = new IconLoader();
	/**
	 * While true, count and positions come from the model's selected list instead of the full
	 * list.
	 */
	private boolean showSelectedOnly = false;

	public AppListAdapter(Context context, AppSelectionModel model,
			PackageManager packageManager) {
		super(context, R.layout.app_list);
		this.packageManager = packageManager;
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.model = model;
	}

	/**
	 * Every position lookup goes through here, so getCount, getView and getSectionHeader all index
	 * the same list.
	 */
	public AppInfo getApp(int position) {
		if (this.showSelectedOnly) {
			return this.model.getSelectedApp(position);
		}
		return this.model.getApp(position);
	}

	void setSelectedOnly(boolean selectedOnly) {
		this.showSelectedOnly = selectedOnly;
	}

	// Returns the upper-case initial of the label, or null when it repeats the previous row's
	public String getSectionHeader(int position) {
		// Only the first character of the label is used, so every label must be non-empty or
		// charAt throws.
		String header = String
				.valueOf(
						PinyinHelper.getPinyinInitial(getApp(position).label
								.charAt(0))).toUpperCase();
		// Position 0 always keeps its header. For example, if rows 3 and 4 map to the same
		// initial, row 4 gets null and only row 3 carries the header.
		if (position != 0
				&& header.equals(String.valueOf(
						PinyinHelper.getPinyinInitial(getApp(position - 1).label
								.charAt(0))).toUpperCase())) {
			header = null;
		}
		return header;
	}

	public int getCount() {
		if (this.showSelectedOnly) {
			return this.model.selectedCount();
		}
		return this.model.appCount();
	}

	public Object getItem(int position) {
		return getApp(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		 View view = null;
		if (convertView == null) {
			view = this.inflater.inflate(R.layout.app_list, parent, false);
			// The holder is built once per inflated view and attaches the checkbox listener at
			// construction, so recycled views keep both.
			view.setTag(new AppViewHolder(view,this.model));
		}
		else
		{
			view = convertView;
		}
		
		((AppViewHolder) view.getTag()).bind(getApp(position),
				this.iconLoader, this.packageManager, getSectionHeader(position));
		
		return view;
	}
}
