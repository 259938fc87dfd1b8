/*
 * Lists recommended apps from a given list, one row each, showing the name, an icon loaded from
 * the network and a status badge. Rows are recycled through a holder in the view tag. Each getView
 * starts a new IconLoadTask for the row's icon view.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.kidsprotection.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

class RecommendAdapter extends ArrayAdapter {
	private List apps;
	final RecommendActivity activity;
	private final LayoutInflater inflater;

	public RecommendAdapter(RecommendActivity activity,
			Context context, List apps) {
		// Resource 0 is never inflated by the superclass, because getView inflates its own layout.
		// Count and items come from the given list, not from ArrayAdapter storage.
		super(context, 0);
		this.activity = activity;
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.apps = apps;
	}

	public RecommendApp getApp(int position) {
		return (RecommendApp) this.apps.get(position);
	}

	public int getCount() {
		return this.apps.size();
	}

	public Object getItem(int position) {
		return getApp(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		RecommendViewHolder holder;
		if (convertView == null) {
			view = this.inflater.inflate(R.layout.recommend_app_list, null);
			holder = new RecommendViewHolder(this);
			holder.name = ((TextView) view.findViewById(R.id.app_name));
			holder.icon = ((ImageView) view.findViewById(R.id.app_icon));
			holder.status = ((ImageView) view.findViewById(R.id.app_status));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (RecommendViewHolder) view.getTag();
		}
		RecommendApp app = getApp(position);
		holder.name.setText(app.name);
		try {
			IconLoadTask iconLoadTask = new IconLoadTask(this, holder.icon);
			// The feed's icon path is appended to a fixed base address. A malformed result is only
			// logged, and the icon is left unchanged.
			URL url = new URL("http://updates.example/mobile/recommend/"+app.iconUrl);
			iconLoadTask.execute(new URL[] { url });
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Status icon priority: up to date, then out of date, then downloaded, else not downloaded
		int statusIcon = R.drawable.ic_status_to_download;
		// markInstalled sets outOfDate on every installed match and also sets upToDate when the
		// version is current, so checking upToDate first is what tells the two apart.
		if (app.upToDate) {
			statusIcon = R.drawable.ic_status_up_to_date;
		} else if (app.outOfDate) {
			statusIcon = R.drawable.ic_status_out_of_date;
		} else if (app.toInstall) {
			statusIcon = R.drawable.ic_status_to_install;
		}
		holder.status.setImageResource(statusIcon);
		return view;
	}
}
