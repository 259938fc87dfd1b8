/*
 * Downloads an XML list of apps on a background thread, finds the entry whose package name equals
 * the running app's, and either reports it to UpdateChecker.listener or offers an update dialog.
 * doInBackground passes the URL array to fetchStream, which buffers the whole response in memory.
 * onPostExecute then hands that stream to handleStream on the main thread, which parses it and
 * compares version codes. The parsing helpers share one XmlPullParser: each is entered on its
 * element's start tag and leaves the parser on the matching end tag.
 */
package com.pelsavio.updateagent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class RecommendTask extends AsyncTask {

	/**
	 * A null namespace makes every require call match the tag by name alone, which fits parsing
	 * with namespace processing turned off.
	 */
	private final String namespace = null;
	private final String appsTag = "APPS";
	private final String appTag = "APP";
	private final String nameAttr = "name";
	private final String urlAttr = "url";
	private final String iconUrlAttr = "iconUrl";
	private final String apkNameAttr = "apkname";
	private final String descriptionAttr = "description";
	private final String versionAttr = "version";
	private final String whatIsNewAttr = "what_is_new";
	private final String itemTag = "item";
	private Context context;

	public RecommendTask(Context context)
	{
		super();
		this.context = context;
	}

	/**
	 * Requires the root element to be APPS, else require throws. It walks the root's direct
	 * children, skips any non-APP element and returns the first parsed APP whose package name
	 * matches, or null when none does.
	 */
	private AppInfo findAppByPackage(InputStream in, String packageName) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(in, null);
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, namespace, appsTag);
		while (parser.next() != XmlPullParser.END_TAG) {

			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			String name = parser.getName();
			// Starts by looking for the entry tag
			if (name.equals(appTag)) {
				AppInfo info = parseApp(parser);
				if (info.packageName.equals(packageName)) {
					return info;
				}
			} else {
				skipElement(parser);
			}
		}
		return null;
	}

	/**
	 * Reads the name attribute, then fills the other fields from child elements in any order;
	 * unknown children are skipped and missing ones leave null or 0. For example <APP
	 * name="X"><apkname>com.a</apkname><version>12</version></APP> gives packageName "com.a",
	 * versionCode 12 and url null.
	 */
	private AppInfo parseApp(XmlPullParser parser) throws IOException, XmlPullParserException {
		AppInfo entry = new AppInfo();
		parser.require(XmlPullParser.START_TAG, namespace, appTag);
		// Extract app name
		entry.name = parser.getAttributeValue(null, nameAttr);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals(urlAttr)) {
				entry.url = readUrl(parser);
			} else if (name.equals(iconUrlAttr)) {
				entry.iconUrl = readIconUrl(parser);
			} else if (name.equals(apkNameAttr)) {
				entry.packageName = readApkName(parser);
			} else if (name.equals(descriptionAttr)) {
				entry.description = readDescription(parser);
			} else if (name.equals(versionAttr)) {
				// Non-numeric or empty version text throws NumberFormatException, which reaches
				// the catch in handleStream and drops the whole result.
				entry.versionCode = Integer.parseInt(readVersion(parser));
			} else if (name.equals(whatIsNewAttr)) {
				entry.whatIsNew = readWhatIsNew(parser);
			} else {
				skipElement(parser);
			}
		}
		return entry;
	}

	/**
	 * Puts a newline after each item, so ["Fix A", "Fix B"] becomes "Fix A\nFix B\n"; with no
	 * what_is_new element the message is empty.
	 */
	private String buildWhatIsNewText(AppInfo info) {
		if (info.whatIsNew == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Object obj: info.whatIsNew) {
			sb.append((String)obj).append('\n');
		}
		return sb.toString();
	}
	
	private void showUpdateDialog(Context context, AppInfo info) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(StringRes.alert_title_update)
		.setMessage(buildWhatIsNewText(info))
		.setPositiveButton(StringRes.btn_update_this_version, new UpdateClickListener(this, context, info))
		.setNegativeButton(StringRes.btn_ignore_this_version, new IgnoreClickListener(this, context, info));
		builder.create().show();
	}

	/**
	 * Like the other single-value readers below, it throws if the element holds a nested child
	 * instead of plain text, because readText then stops on a start tag where require expects the
	 * end tag.
	 */
	private String readUrl(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, namespace, urlAttr);
		String url = readText(parser);
		parser.require(XmlPullParser.END_TAG, namespace, urlAttr);
		return url;
	}

	private String readIconUrl(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, namespace, iconUrlAttr);
		String url = readText(parser);
		parser.require(XmlPullParser.END_TAG, namespace, iconUrlAttr);
		return url;
	}

	private String readApkName(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, namespace, apkNameAttr);
		String apkname = readText(parser);
		parser.require(XmlPullParser.END_TAG, namespace, apkNameAttr);
		return apkname;
	}

	private String readDescription(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, namespace, descriptionAttr);
		String description = readText(parser);
		parser.require(XmlPullParser.END_TAG, namespace, descriptionAttr);
		return description;
	}

	private String readVersion(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, namespace, versionAttr);
		String version = readText(parser);
		parser.require(XmlPullParser.END_TAG, namespace, versionAttr);
		return version;
	}

	/**
	 * Collects item texts in document order and skips other children; an empty what_is_new gives
	 * an empty list rather than null.
	 */
	private List readWhatIsNew(XmlPullParser parser) throws IOException, XmlPullParserException {
		List list = new ArrayList();
		parser.require(XmlPullParser.START_TAG, namespace, whatIsNewAttr);
		while (parser.next() != XmlPullParser.END_TAG) {
			String name;
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			name = parser.getName();
			if (name.equals(itemTag)) {
				list.add(readItem(parser));
			} else {
				skipElement(parser);
			}
		}
		parser.require(XmlPullParser.END_TAG, namespace, whatIsNewAttr);
		return list;
	}

	private String readItem(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, namespace, itemTag);
		String item = readText(parser);
		parser.require(XmlPullParser.END_TAG, namespace, itemTag);
		return item;
	}

	/**
	 * For text content it returns the text, and nextTag steps to the end tag. For an empty element
	 * such as <url/> it returns "" and is already on the end tag, so the caller's require still
	 * passes.
	 */
	private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
		String result = "";
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag();
		}
		return result;
	}

	/**
	 * Counts depth so nested children are skipped whole: for <x><y/></x> entered on x, y's start
	 * gives 2, its end 1 and x's end 0, leaving the parser on x's end tag.
	 */
	private void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}

	/**
	 * Uses only urls[0] and returns null on a non-200 response or any IOException. Buffering the
	 * body lets the connection be disconnected in finally while the returned stream stays readable
	 * on the main thread.
	 */
	protected InputStream fetchStream(URL ...urls) {

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection)urls[0].openConnection();
			conn.connect();
			int response = conn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				// Read the whole list here, off the main thread; handleStream parses it from memory.
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
				in.close();
				return new ByteArrayInputStream(out.toByteArray());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}

		return null;
	}

	/**
	 * Does nothing for a null stream. With a listener set, it reports 1 when the remote code
	 * exceeds the installed one and 0 otherwise. Without a listener, the dialog needs the remote
	 * code to be above both the installed and the ignored code, and a connected network. E.g.
	 * installed 5, remote 7: ignored 7 shows nothing, ignored 6 shows the dialog. Any exception is
	 * printed and swallowed.
	 */
	protected void handleStream(InputStream in) {

		if (in != null) {
			try {
				String packageName = context.getPackageName();
				AppInfo info = findAppByPackage(in, packageName);
				if (info != null) {
					// Get the version of current package
					PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
					int versionCode = packageInfo.versionCode;
					SharedPreferences sp = context.getSharedPreferences("updateagent.share.preference", Context.MODE_PRIVATE);
					int ignored = sp.getInt("updateagent.ignore.version.code", 0);
					// If callback is used, ignore the ignore version code setting.
					if (UpdateChecker.listener != null) {
						UpdateChecker.listener.onUpdateAvailable(info.versionCode > versionCode ? 1 : 0, new RecommendItem(info));
					} else {
						if (info.versionCode > versionCode && info.versionCode > ignored && isNetworkConnected(UpdateChecker.wifiOnly)) {
							showUpdateDialog(context, info);
						}
					}
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With wifiOnly it asks about the Wi-Fi network specifically, so a connected mobile network
	 * alone returns false; a null NetworkInfo also gives false.
	 */
	private boolean isNetworkConnected(boolean wifiOnly) {
		ConnectivityManager manager = (ConnectivityManager)(context.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo ni = null;
		if (wifiOnly) {
			ni = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		} else {
			ni = manager.getActiveNetworkInfo();
		}
		return (ni != null) && (ni.isConnected());
	}

	/**
	 * The cast works because UpdateChecker passes a URL[] as the whole varargs array; separate URL
	 * arguments would build an Object[] and throw ClassCastException.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchStream((URL [])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleStream((InputStream) result);
	}
}
