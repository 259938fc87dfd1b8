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

	public RecommendAdapter(RecommendActivity paramRecommendActivity,
			Context paramContext, List paramList) {
		super(paramContext, 0);
		this.activity = paramRecommendActivity;
		this.inflater = ((LayoutInflater) paramContext
				.getSystemService("layout_inflater"));
		this.apps = paramList;
	}

	public RecommendApp getApp(int paramInt) {
		return (RecommendApp) this.apps.get(paramInt);
	}

	public int getCount() {
		return this.apps.size();
	}

	public Object getItem(int paramInt) {
		return getApp(paramInt);
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		View localView;
		RecommendViewHolder localRecommendViewHolder;
		if (paramView == null) {
			localView = this.inflater.inflate(R.layout.recommend_app_list, null);
			localRecommendViewHolder = new RecommendViewHolder(this);
			localRecommendViewHolder.name = ((TextView) localView.findViewById(R.id.app_name));
			localRecommendViewHolder.icon = ((ImageView) localView.findViewById(R.id.app_icon));
			localRecommendViewHolder.status = ((ImageView) localView.findViewById(R.id.app_status));
			localView.setTag(localRecommendViewHolder);
		} else {
			localView = paramView;
			localRecommendViewHolder = (RecommendViewHolder) localView.getTag();
		}
		RecommendApp localRecommendApp = getApp(paramInt);
		localRecommendViewHolder.name.setText(localRecommendApp.name);
		try {
			IconLoadTask iconLoadTask = new IconLoadTask(this, localRecommendViewHolder.icon);
			URL url = new URL("http://updates.example/mobile/recommend/"+localRecommendApp.iconUrl);
			iconLoadTask.execute(new URL[] { url });
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Status icon priority: up to date, then out of date, then downloaded, else not downloaded
		int i = R.drawable.ic_status_to_download;
		if (localRecommendApp.upToDate) {
			i = R.drawable.ic_status_up_to_date;
		} else if (localRecommendApp.outOfDate) {
			i = R.drawable.ic_status_out_of_date;
		} else if (localRecommendApp.toInstall) {
			i = R.drawable.ic_status_to_install;
		}
		localRecommendViewHolder.status.setImageResource(i);
		return localView;
	}
}
