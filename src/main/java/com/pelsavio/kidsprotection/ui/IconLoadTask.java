package com.pelsavio.kidsprotection.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

class IconLoadTask extends AsyncTask {
	final RecommendAdapter adapter;
	private final WeakReference imageViewRef;

	public IconLoadTask(RecommendAdapter paramRecommendAdapter, ImageView paramImageView)
	{
		this.adapter = paramRecommendAdapter;
		this.imageViewRef = new WeakReference(paramImageView);
	}

	protected Bitmap downloadBitmap(URL... paramArrayOfURL) {
		Bitmap localBitmap =  null;
		InputStream localInputStream = null;
		HttpURLConnection localHttpURLConnection = null;
		try {
			localHttpURLConnection = (HttpURLConnection) paramArrayOfURL[0].openConnection();
			localInputStream = localHttpURLConnection.getInputStream();
			localHttpURLConnection.connect();
			if (localHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				localBitmap = BitmapFactory.decodeStream(localInputStream);
			}
		} catch (IOException localIOException) {
			localBitmap = null;
		} finally {
			if (localHttpURLConnection != null) {
				localHttpURLConnection.disconnect();
			}
			if (localInputStream != null) {
				try {
					localInputStream.close();
				} catch (IOException localIOException1) {
				}
			}
		}
		return localBitmap;
	}

	protected void showBitmap(Bitmap paramBitmap) {
		ImageView localImageView = (ImageView) this.imageViewRef.get();
		if ((localImageView != null) && (paramBitmap != null))
			localImageView.setImageBitmap(paramBitmap);
	}

	protected Object doInBackground(Object[] paramArrayOfObject) {
		return downloadBitmap((URL[]) paramArrayOfObject);
	}

	protected void onPostExecute(Object paramObject) {
		showBitmap((Bitmap) paramObject);
	}
}
