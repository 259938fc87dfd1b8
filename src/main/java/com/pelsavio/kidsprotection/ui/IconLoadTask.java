/*
 * Downloads one icon bitmap off the UI thread and sets it on a row's image view when done. The
 * view is held through a weak reference, so a view that has been collected is skipped. An I/O
 * failure or a non-200 reply gives null, which leaves the view's current image in place.
 */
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

	public IconLoadTask(RecommendAdapter adapter, ImageView imageView)
	{
		this.adapter = adapter;
		this.imageViewRef = new WeakReference(imageView);
	}

	protected Bitmap downloadBitmap(URL... urls) {
		Bitmap bitmap =  null;
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			// Only the first URL is used; RecommendAdapter passes exactly one.
			conn = (HttpURLConnection) urls[0].openConnection();
			in = conn.getInputStream();
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				bitmap = BitmapFactory.decodeStream(in);
			}
		} catch (IOException e) {
			// A failed download only means no image is set later.
			bitmap = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		ImageView imageView = (ImageView) this.imageViewRef.get();
		if ((imageView != null) && (bitmap != null))
			imageView.setImageBitmap(bitmap);
	}

	/**
	 * Runs on the background thread; the returned bitmap reaches onPostExecute on the UI thread.
	 */
	protected Object doInBackground(Object[] params) {
		return downloadBitmap((URL[]) params);
	}

	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}
}
