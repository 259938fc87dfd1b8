/*
 * Fetches the recommendation feed in the background and parses its XML into RecommendApp entries.
 * Each entry is then checked against the downloads folder and the installed packages, and the list
 * is handed to the activity as its adapter. A progress dialog shows from onPreExecute until
 * showResult. Parsing walks a pull parser: parseApps visits the children of APPS, parseApp reads
 * one APP's name attribute and known child elements, and skipElement passes over anything else. A
 * list still null after the fetch marks failure and closes the activity.
 */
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
	/**
	 * Stays null unless the reply is 200 and parsing completes; showResult relies on this to tell
	 * failure from success.
	 */
	private List apps = null;
	private final String descriptionTag;
	private final String iconUrlTag;
	private final String nameTag;
	/**
	 * With a null namespace and namespace processing off, require() compares only event types and
	 * tag names.
	 */
	private final String namespace = null;
	private ProgressDialog progressDialog;
	private final String rootTag;
	private final String urlTag;
	private final String versionTag;

	RecommendLoadTask(RecommendActivity activity) {
		this.activity = activity;
		this.rootTag = "APPS";
		this.appTag = "APP";
		this.nameTag = "name";
		this.urlTag = "url";
		this.iconUrlTag = "iconUrl";
		this.apkNameTag = "apkname";
		this.descriptionTag = "description";
		this.versionTag = "version";
	}

	private List parseStream(InputStream in)
			throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(in, null);
		// nextTag skips the prolog and whitespace to reach the root start tag, which parseApps
		// then requires to be APPS.
		parser.nextTag();
		return parseApps(parser);
	}

	private List parseApps(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		ArrayList apps = new ArrayList();
		parser
				.require(XmlPullParser.START_TAG, this.namespace, this.rootTag);
		while (true) {
			// An END_TAG here can only be the closing APPS tag, because parseApp or skipElement
			// consumes each child completely.
			if (parser.next() == XmlPullParser.END_TAG)
				return apps;
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			// Unknown children of APPS are skipped whole, so extra elements in the feed do not
			// stop parsing.
			if (parser.getName().equals(this.appTag))
				apps.add(parseApp(parser));
			else
				skipElement(parser);
		}
	}

	// Flags apps whose matching APK is already in the downloads folder
	private void markDownloaded(List apps) {
		File downloads = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		Iterator it = apps.iterator();
		while (true) {
			if (!it.hasNext())
				return;
			RecommendApp app = (RecommendApp) it
					.next();
			// The file looked for is apkName plus ".apk" directly inside the public downloads
			// folder.
			File apkFile = new File(downloads, app.apkName
					+ ".apk");
			if (!apkFile.exists())
				continue;
			PackageInfo packageInfo = this.activity.getPackageManager()
					.getPackageArchiveInfo(
							apkFile.getAbsolutePath(), 0);
			// A file counts only if it parses as a package whose name equals apkName and whose
			// versionCode equals the feed's version, so an APK with a different name or version
			// leaves toInstall false.
			if ((packageInfo == null)
					|| (packageInfo.versionCode != app.versionCode)
					|| (!packageInfo.packageName
							.equals(app.apkName)))
				continue;
			app.toInstall = true;
		}
	}

	private RecommendApp parseApp(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		RecommendApp app = new RecommendApp();
		parser
				.require(XmlPullParser.START_TAG, this.namespace, this.appTag);
		// The display name comes from an attribute on APP, not from a child element.
		app.name = parser.getAttributeValue(null,
				this.nameTag);
		while (true) {
			if (parser.next() == XmlPullParser.END_TAG)
				return app;
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			if (parser.getName().equals(this.urlTag)) {
				app.url = readUrl(parser);
				continue;
			}
			if (parser.getName().equals(this.iconUrlTag)) {
				app.iconUrl = readIconUrl(parser);
				continue;
			}
			if (parser.getName().equals(this.apkNameTag)) {
				app.apkName = readApkName(parser);
				continue;
			}
			if (parser.getName().equals(this.descriptionTag)) {
				app.description = readDescription(parser);
				continue;
			}
			if (parser.getName().equals(this.versionTag)) {
				// A non-numeric version throws NumberFormatException; fetchList catches it before
				// apps is assigned, so the whole list stays null.
				app.versionCode = Integer
						.parseInt(readVersion(parser));
				continue;
			}
			// Any other child of APP is skipped with its subtree.
			skipElement(parser);
		}
	}

	// Flags apps that are installed, and whether the installed version is current
	private void markInstalled(List apps) {
		// Flags 0 returns basic info for every installed package. Each feed entry is compared with
		// all of them, so the work grows with feed size times installed count.
		List installed = this.activity.getPackageManager()
				.getInstalledPackages(0);
		Iterator it = apps.iterator();
		while (it.hasNext()) {
			RecommendApp app = (RecommendApp) it
					.next();
			Iterator installedIt = installed.iterator();
			while (installedIt.hasNext()) {
				PackageInfo packageInfo = (PackageInfo) installedIt
						.next();
				// apkName is compared as a package name. An entry without an apkname element has a
				// null apkName and throws here after apps is already set, so the list still shows
				// with later entries unflagged.
				if (!app.apkName.equals(packageInfo.packageName))
					continue;
				// Any installed match sets outOfDate, and upToDate is set too when the installed
				// versionCode is at least the feed's. For example, installed 5 against feed 5 sets
				// both, while installed 4 against feed 5 sets only outOfDate.
				app.outOfDate = true;
				if (packageInfo.versionCode < app.versionCode)
					continue;
				app.upToDate = true;
			}
		}
	}

	/**
	 * Each read helper requires the parser on its start tag, takes the text, then requires the
	 * matching end tag. An element holding nested markup therefore fails with
	 * XmlPullParserException.
	 */
	private String readUrl(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		parser
				.require(XmlPullParser.START_TAG, this.namespace, this.urlTag);
		String text = readText(parser);
		parser.require(XmlPullParser.END_TAG, this.namespace,
				this.urlTag);
		return text;
	}

	private String readIconUrl(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, this.namespace,
				this.iconUrlTag);
		String text = readText(parser);
		parser.require(XmlPullParser.END_TAG, this.namespace,
				this.iconUrlTag);
		return text;
	}

	private String readApkName(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, this.namespace,
				this.apkNameTag);
		String text = readText(parser);
		parser.require(XmlPullParser.END_TAG, this.namespace,
				this.apkNameTag);
		return text;
	}

	private String readDescription(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, this.namespace,
				this.descriptionTag);
		String text = readText(parser);
		parser.require(XmlPullParser.END_TAG, this.namespace,
				this.descriptionTag);
		return text;
	}

	private String readVersion(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, this.namespace,
				this.versionTag);
		String text = readText(parser);
		parser.require(XmlPullParser.END_TAG, this.namespace,
				this.versionTag);
		return text;
	}

	private String readText(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		String text = "";
		// An empty element moves straight to its END_TAG, giving "" with the parser already there.
		// With text, nextTag advances to the end tag, so the caller's end check holds either way.
		if (parser.next() == XmlPullParser.TEXT) {
			text = parser.getText();
			parser.nextTag();
		}
		return text;
	}

	// Skips the current element together with all of its children
	private void skipElement(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		if (parser.getEventType() != XmlPullParser.START_TAG)
			throw new IllegalStateException();
		// Depth counts open elements from the current start tag. For example, <a><b/></a> goes 1,
		// then 2 at b, 1 at /b and 0 at /a, leaving the parser on a's end tag.
		int depth = 1;
		while (depth != 0)
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
	}

	protected Void fetchList(URL... urls) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			// Only the first URL is used.
			conn = (HttpURLConnection) urls[0].openConnection();
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				// Parsing finishes before any marking, so a parse failure leaves apps null, while
				// a failure during marking leaves the list set.
				this.apps = parseStream(in);
				markDownloaded(this.apps);
				markInstalled(this.apps);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The Void result carries nothing; the outcome is held in the apps field.
		return null;
	}

	protected void showResult(Void result) {
		if (this.apps == null) {
			Toast.makeText(this.activity,
					R.string.toast_msg_download_recommend_file_error,
					Toast.LENGTH_SHORT).show();
			this.activity.finish();
		} else {
			// The adapter's inflater comes from the application context.
			this.activity.setListAdapter(new RecommendAdapter(this.activity,
					this.activity.getApplicationContext(), this.apps));
		}
		// The dialog is cancelled in both branches, including after finish().
		if (this.progressDialog != null) {
			this.progressDialog.cancel();
			this.progressDialog = null;
		}
	}

	protected Object doInBackground(Object[] params) {
		return fetchList((URL[]) params);
	}

	protected void onPostExecute(Object result) {
		showResult((Void) result);
	}

	protected void onPreExecute() {
		this.progressDialog = ProgressDialog.show(this.activity, null, null);
		// Cancelable lets the user dismiss the dialog, but no cancel listener is set, so the task
		// keeps running.
		this.progressDialog.setCancelable(true);
	}
}
