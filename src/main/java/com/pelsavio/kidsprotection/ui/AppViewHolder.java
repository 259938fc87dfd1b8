/*
 * Caches a row's name, icon and checkbox views and refills them for each app shown. The checkbox
 * listener is attached once, at construction. Bind stores the app in the checkbox tag before
 * changing the checked state, so any toggle that change fires already reports the new app.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.kidsprotection.R;

class AppViewHolder 
{
	public AppViewHolder(View view,AppSelectionModel model) {
		this.name = ((TextView) view.findViewById(R.id.app_name));
		this.icon = ((ImageView) view.findViewById(R.id.app_icon));
		this.checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
		this.checkBox.setOnCheckedChangeListener(new AppCheckListener(this,model));
	}

	public CheckBox checkBox;
	public ImageView icon;
	public TextView name;
	 
	public void bind(AppInfo app, IconLoader iconLoader,
			PackageManager packageManager, String sectionHeader) {
		this.checkBox.setTag(app);
		this.checkBox.setChecked(app.selected);
		this.name.setText(app.label);
		iconLoader.setAppIcon(this.icon, packageManager, app);
	}
}
