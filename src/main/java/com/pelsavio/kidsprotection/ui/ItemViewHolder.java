/*
 * Caches an item's text and image views and fills them for one app.
 */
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

	public void bind(AppInfo app, IconLoader iconLoader,
			PackageManager packageManager) {
		// A cached drawable, or else the launcher icon, is shown at once. The icon loader is then
		// asked to set the app's icon, which may replace it.
		if (app.icon != null) {
			this.icon.setImageDrawable(app.icon);
		} else {
			this.icon.setImageResource(R.drawable.ic_launcher);
		}
		iconLoader.setAppIcon(this.icon, packageManager, app);

		this.text.setText(app.label);
		// The single-float setTextSize overload uses scaled pixels, so this is 12sp.
		this.text.setTextSize(12.0F);
	}
}
