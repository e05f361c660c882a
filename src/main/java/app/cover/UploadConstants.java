/*
 * Holds the upload retry limit read by UploadThread, and helpers that read the app's version code
 * and name from the package manager.
 */
package app.cover;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public final class UploadConstants {
	
	public static int maxUploadCount = 100;

	public static int getVersionCode(Context context) {
		// Returns -1 when the package is not found. The lookup uses a fixed package name, not
		// context.getPackageName().
		int version = -1;
		try {
			version = context.getPackageManager().getPackageInfo(
					"com.ralletor.qerwcover", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Config", e.getMessage());
		}
		return version;
	}

	public static String getVersionName(Context context) {
		// Returns an empty name when the package lookup fails.
		String name = "";
		try {
			name = context.getPackageManager().getPackageInfo(
					"com.ralletor.qerwcover", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Config", e.getMessage());
		}

		return name;
	}
}
