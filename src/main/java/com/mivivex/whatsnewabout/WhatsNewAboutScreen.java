/*
 * Both dialogs come from dialog(), which reads a raw text resource whole and builds an AlertDialog
 * titled with the app name and versionName. show() adds a version gate and about() adds a button
 * that opens the store page of the package named by mPaidVersionPackageId. The gate keeps the last
 * versionCode it showed in a private preferences file.
 */
package com.mivivex.whatsnewabout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Scanner;

/**
 * The what's new text, shown once for each version of the app, and the about box.
 */
public class WhatsNewAboutScreen {

	private static final String PREFS_FILE = "whatsnewabout";
	private static final String LAST_VERSION_KEY = "lastVersionCode";

	private final Activity mActivity;
	private final int mAppNameId;
	private final int mAboutId;
	private final int mWhatsNewId;
	private final int mPaidVersionPackageId;
	/**
	 * Read once here; not finding the app's own package is rethrown unchecked, so construction
	 * fails.
	 */
	private final PackageInfo mPackageInfo;

	public WhatsNewAboutScreen(final Activity activity, final int appNameId, final int aboutId, final int whatsNewId, final int paidVersionPackageId) {
		mActivity = activity;
		mAppNameId = appNameId;
		mAboutId = aboutId;
		mWhatsNewId = whatsNewId;
		mPaidVersionPackageId = paidVersionPackageId;
		try {
			mPackageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Shows the what's new text the first time this version runs. */
	public void show() {
		final SharedPreferences prefs = mActivity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// The -1 default makes the first run always differ, and != rather than > means a downgrade
		// shows the text again. The code is stored before the dialog shows, so it appears once per
		// versionCode even if dismissed at once.
		if (prefs.getInt(LAST_VERSION_KEY, -1) != mPackageInfo.versionCode) {
			prefs.edit().putInt(LAST_VERSION_KEY, mPackageInfo.versionCode).commit();
			dialog(mWhatsNewId).show();
		}
	}

	public void about() {
		dialog(mAboutId).setNeutralButton("Full Version", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + mActivity.getString(mPaidVersionPackageId))));
			}
		}).show();
	}

	private AlertDialog.Builder dialog(final int rawTextId) {
		// The \A delimiter matches only at the start of input, so next() returns the whole stream
		// as one token; an empty resource has no token, hence the empty-string fallback.
		final Scanner scanner = new Scanner(mActivity.getResources().openRawResource(rawTextId), "UTF-8").useDelimiter("\\A");
		final String text = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		// Returns the builder rather than a dialog so about() can add its neutral button before
		// showing.
		return new AlertDialog.Builder(mActivity)
			.setTitle(mActivity.getString(mAppNameId) + " v" + mPackageInfo.versionName)
			.setMessage(text)
			.setPositiveButton(android.R.string.ok, null);
	}
}
