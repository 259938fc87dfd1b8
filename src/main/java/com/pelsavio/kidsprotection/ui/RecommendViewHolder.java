/*
 * Holds one row's icon, name and status views, together with the adapter passed in.
 */
package com.pelsavio.kidsprotection.ui;

import android.widget.ImageView;
import android.widget.TextView;

class RecommendViewHolder {
	final RecommendAdapter adapter;
	/**
	 * These view fields start null, since the constructor sets only the adapter.
	 */
	ImageView icon;
	TextView name;
	ImageView status;

	RecommendViewHolder(RecommendAdapter adapter) {
		this.adapter = adapter;
	}
}
