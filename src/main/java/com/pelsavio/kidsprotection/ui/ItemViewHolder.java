package com.pelsavio.kidsprotection.ui;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.kidsprotection.R;

class ItemViewHolder {

	public TextView text;
	public ImageView icon;
	
	public ItemViewHolder(View view) {
		text = ((TextView) view.findViewById(R.id.itemtext));
		icon = ((ImageView) view.findViewById(R.id.itemimage));
	}

	public void bind(AppInfo paramAppInfo, IconLoader paramIconLoader,
			PackageManager paramPackageManager) {
		if (paramAppInfo.icon != null) {
			this.icon.setImageDrawable(paramAppInfo.icon);
		} else {
			this.icon.setImageResource(R.drawable.ic_launcher);
		}
		paramIconLoader.setAppIcon(this.icon, paramPackageManager, paramAppInfo);

		this.text.setText(paramAppInfo.label);
		this.text.setTextSize(12.0F);
	}
}
