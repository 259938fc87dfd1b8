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
	private boolean showSelectedOnly = false;

	public AppListAdapter(Context context, AppSelectionModel appList,
			PackageManager paramPackageManager) {
		super(context, R.layout.app_list);
		this.packageManager = paramPackageManager;
		this.inflater = ((LayoutInflater) context
				.getSystemService("layout_inflater"));
		this.model = appList;
	}

	public AppInfo getApp(int paramInt) {
		if (this.showSelectedOnly) {
			return this.model.getSelectedApp(paramInt);
		}
		return this.model.getApp(paramInt);
	}

	void setSelectedOnly(boolean paramBoolean) {
		this.showSelectedOnly = paramBoolean;
	}

	// Returns the upper-case initial of the label, or null when it repeats the previous row's
	public String getSectionHeader(int paramInt) {
		String str = String
				.valueOf(
						PinyinHelper.getPinyinInitial(getApp(paramInt).label
								.charAt(0))).toUpperCase();
		if (paramInt != 0
				&& str.equals(String.valueOf(
						PinyinHelper.getPinyinInitial(getApp(paramInt - 1).label
								.charAt(0))).toUpperCase())) {
			str = null;
		}
		return str;
	}

	public int getCount() {
		if (this.showSelectedOnly) {
			return this.model.selectedCount();
		}
		return this.model.appCount();
	}

	public Object getItem(int paramInt) {
		return getApp(paramInt);
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) 
	{
		 View localView = null;
		if (paramView == null) {
			localView = this.inflater.inflate(R.layout.app_list, paramViewGroup, false);
			localView.setTag(new AppViewHolder(localView,this.model));
		}
		else
		{
			localView = paramView;
		}
		
		((AppViewHolder) localView.getTag()).bind(getApp(paramInt),
				this.iconLoader, this.packageManager, getSectionHeader(paramInt));
		
		return localView;
	}
}
