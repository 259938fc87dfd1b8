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
	private final IconLoader iconLoader = new IconLoader();
	private final PackageManager packageManager;

	public SimpleAppAdapter(Context paramContext,
			PackageManager paramPackageManager) {
		super(paramContext, R.layout.item);
		this.inflater = ((LayoutInflater) paramContext
				.getSystemService("layout_inflater"));
		this.packageManager = paramPackageManager;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) 
	{
		
		 View localView;
		 
		if (paramView == null) {
			localView = this.inflater.inflate(R.layout.item, paramViewGroup, false);
			localView.setTag(new ItemViewHolder(localView));
		}
		else
		{
			localView = paramView;
		}
		
		((ItemViewHolder) localView.getTag()).bind(
				(AppInfo) getItem(paramInt), this.iconLoader,
				this.packageManager);
		return localView;
	}
}
