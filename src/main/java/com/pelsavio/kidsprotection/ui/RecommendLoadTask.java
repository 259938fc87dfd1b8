package com.pelsavio.kidsprotection.ui;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Xml;
import android.widget.Toast;

import com.pelsavio.kidsprotection.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class RecommendLoadTask extends AsyncTask {
	final RecommendActivity activity;
	private final String apkNameTag;
	private final String appTag;
	private List apps = null;
	private final String descriptionTag;
	private final String iconUrlTag;
	private final String nameTag;
	private final String namespace = null;
	private ProgressDialog progressDialog;
	private final String rootTag;
	private final String urlTag;
	private final String versionTag;

	RecommendLoadTask(RecommendActivity paramRecommendActivity) {
		this.activity = paramRecommendActivity;
		this.rootTag = "APPS";
		this.appTag = "APP";
		this.nameTag = "name";
		this.urlTag = "url";
		this.iconUrlTag = "iconUrl";
		this.apkNameTag = "apkname";
		this.descriptionTag = "description";
		this.versionTag = "version";
	}

	private List parseStream(InputStream paramInputStream)
			throws IOException, XmlPullParserException {
		XmlPullParser localXmlPullParser = Xml.newPullParser();
		localXmlPullParser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
		localXmlPullParser.setInput(paramInputStream, null);
		localXmlPullParser.nextTag();
		return parseApps(localXmlPullParser);
	}

	private List parseApps(XmlPullParser paramXmlPullParser)
			throws IOException, XmlPullParserException {
		ArrayList localArrayList = new ArrayList();
		paramXmlPullParser
				.require(XmlPullParser.START_TAG, this.namespace, this.rootTag);
		while (true) {
			if (paramXmlPullParser.next() == XmlPullParser.END_TAG)
				return localArrayList;
			if (paramXmlPullParser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			if (paramXmlPullParser.getName().equals(this.appTag))
				localArrayList.add(parseApp(paramXmlPullParser));
			else
				skipElement(paramXmlPullParser);
		}
	}

	// Flags apps whose matching APK is already in the downloads folder
	private void markDownloaded(List paramList) {
		File localFile = Environment
				.getExternalStoragePublicDirectory("Download");
		Iterator localIterator = paramList.iterator();
		while (true) {
			if (!localIterator.hasNext())
				return;
			RecommendApp localRecommendApp = (RecommendApp) localIterator
					.next();
			File localObject = new File(localFile, localRecommendApp.apkName
					+ ".apk");
			if (!((File) localObject).exists())
				continue;
			PackageInfo localPackageInfo = this.activity.getPackageManager()
					.getPackageArchiveInfo(
							((File) localObject).getAbsolutePath(), 0);
			if ((localPackageInfo == null)
					|| (localPackageInfo.versionCode != localRecommendApp.versionCode)
					|| (!localPackageInfo.packageName
							.equals(localRecommendApp.apkName)))
				continue;
			localRecommendApp.toInstall = true;
		}
	}

	private RecommendApp parseApp(XmlPullParser paramXmlPullParser)
			throws IOException, XmlPullParserException {
		RecommendApp localRecommendApp = new RecommendApp();
		paramXmlPullParser
				.require(XmlPullParser.START_TAG, this.namespace, this.appTag);
		localRecommendApp.name = paramXmlPullParser.getAttributeValue(null,
				this.nameTag);
		while (true) {
			if (paramXmlPullParser.next() == XmlPullParser.END_TAG)
				return localRecommendApp;
			if (paramXmlPullParser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			if (paramXmlPullParser.getName().equals(this.urlTag)) {
				localRecommendApp.url = readUrl(paramXmlPullParser);
				continue;
			}
			if (paramXmlPullParser.getName().equals(this.iconUrlTag)) {
				localRecommendApp.iconUrl = readIconUrl(paramXmlPullParser);
				continue;
			}
			if (paramXmlPullParser.getName().equals(this.apkNameTag)) {
				localRecommendApp.apkName = readApkName(paramXmlPullParser);
				continue;
			}
			if (paramXmlPullParser.getName().equals(this.descriptionTag)) {
				localRecommendApp.description = readDescription(paramXmlPullParser);
				continue;
			}
			if (paramXmlPullParser.getName().equals(this.versionTag)) {
				localRecommendApp.versionCode = Integer
						.parseInt(readVersion(paramXmlPullParser));
				continue;
			}
			skipElement(paramXmlPullParser);
		}
	}

	// Flags apps that are installed, and whether the installed version is current
	private void markInstalled(List paramList) {
		List localList = this.activity.getPackageManager()
				.getInstalledPackages(0);
		Iterator localIterator = paramList.iterator();
		while (localIterator.hasNext()) {
			RecommendApp localRecommendApp = (RecommendApp) localIterator
					.next();
			Iterator localIterator2 = localList.iterator();
			while (localIterator2.hasNext()) {
				PackageInfo localPackageInfo = (PackageInfo) localIterator2
						.next();
				if (!localRecommendApp.apkName.equals(localPackageInfo.packageName))
					continue;
				localRecommendApp.outOfDate = true;
				if (localPackageInfo.versionCode < localRecommendApp.versionCode)
					continue;
				localRecommendApp.upToDate = true;
			}
		}
	}

	private String readUrl(XmlPullParser paramXmlPullParser)
			throws IOException, XmlPullParserException {
		paramXmlPullParser
				.require(XmlPullParser.START_TAG, this.namespace, this.urlTag);
		String str = readText(paramXmlPullParser);
		paramXmlPullParser.require(XmlPullParser.END_TAG, this.namespace,
				this.urlTag);
		return str;
	}

	private String readIconUrl(XmlPullParser paramXmlPullParser)
			throws IOException, XmlPullParserException {
		paramXmlPullParser.require(XmlPullParser.START_TAG, this.namespace,
				this.iconUrlTag);
		String str = readText(paramXmlPullParser);
		paramXmlPullParser.require(XmlPullParser.END_TAG, this.namespace,
				this.iconUrlTag);
		return str;
	}

	private String readApkName(XmlPullParser paramXmlPullParser)
			throws IOException, XmlPullParserException {
		paramXmlPullParser.require(XmlPullParser.START_TAG, this.namespace,
				this.apkNameTag);
		String str = readText(paramXmlPullParser);
		paramXmlPullParser.require(XmlPullParser.END_TAG, this.namespace,
				this.apkNameTag);
		return str;
	}

	private String readDescription(XmlPullParser paramXmlPullParser)
			throws IOException, XmlPullParserException {
		paramXmlPullParser.require(XmlPullParser.START_TAG, this.namespace,
				this.descriptionTag);
		String str = readText(paramXmlPullParser);
		paramXmlPullParser.require(XmlPullParser.END_TAG, this.namespace,
				this.descriptionTag);
		return str;
	}

	private String readVersion(XmlPullParser paramXmlPullParser)
			throws IOException, XmlPullParserException {
		paramXmlPullParser.require(XmlPullParser.START_TAG, this.namespace,
				this.versionTag);
		String str = readText(paramXmlPullParser);
		paramXmlPullParser.require(XmlPullParser.END_TAG, this.namespace,
				this.versionTag);
		return str;
	}

	private String readText(XmlPullParser paramXmlPullParser)
			throws IOException, XmlPullParserException {
		String str = "";
		if (paramXmlPullParser.next() == XmlPullParser.TEXT) {
			str = paramXmlPullParser.getText();
			paramXmlPullParser.nextTag();
		}
		return str;
	}

	// Skips the current element together with all of its children
	private void skipElement(XmlPullParser paramXmlPullParser)
			throws IOException, XmlPullParserException {
		if (paramXmlPullParser.getEventType() != XmlPullParser.START_TAG)
			throw new IllegalStateException();
		int i = 1;
		while (i != 0)
			switch (paramXmlPullParser.next()) {
			case XmlPullParser.END_TAG:
				i--;
				break;
			case XmlPullParser.START_TAG:
				i++;
				break;
			}
	}

	protected Void fetchList(URL... paramArrayOfURL) {
		HttpURLConnection localObject1 = null;
		InputStream localInputStream = null;
		try {
			localObject1 = (HttpURLConnection) paramArrayOfURL[0].openConnection();
			localObject1.connect();
			if (localObject1.getResponseCode() == HttpURLConnection.HTTP_OK) {
				localInputStream = localObject1.getInputStream();
				this.apps = parseStream(localInputStream);
				markDownloaded(this.apps);
				markInstalled(this.apps);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localObject1 != null) {
				localObject1.disconnect();
			}
			if (localInputStream != null) {
				try {
					localInputStream.close();
				} catch (Exception localException3) {
					localException3.printStackTrace();
				}
			}
		}
		return null;
	}

	protected void showResult(Void paramVoid) {
		if (this.apps == null) {
			Toast.makeText(this.activity,
					R.string.toast_msg_download_recommend_file_error,
					Toast.LENGTH_SHORT).show();
			this.activity.finish();
		} else {
			this.activity.setListAdapter(new RecommendAdapter(this.activity,
					this.activity.getApplicationContext(), this.apps));
		}
		if (this.progressDialog != null) {
			this.progressDialog.cancel();
			this.progressDialog = null;
		}
	}

	protected Object doInBackground(Object[] paramArrayOfObject) {
		return fetchList((URL[]) paramArrayOfObject);
	}

	protected void onPostExecute(Object paramObject) {
		showResult((Void) paramObject);
	}

	protected void onPreExecute() {
		this.progressDialog = ProgressDialog.show(this.activity, null, null);
		this.progressDialog.setCancelable(true);
	}
}
