/*
 * Reads installed packages into PInfo rows, formats their sizes and dates, sorts them, and starts
 * the platform screens and share sheets that act on one app. Only saveAPK works off the main
 * thread: it copies the file at the row's APK source path and reports on the main thread. The
 * other actions build intents from the package name or the APK path and pass them to
 * startActivity, so each needs a context that can start activities.
 */
package com.TorroNia.apkextractor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * The package name is appended to this prefix to form the link that shareAppUrl and shareApp
     * send.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * appType is one of the Constants.APP_TYPE_* values; SYSTEM and USER_INSTALLED are told apart
     * by ApplicationInfo.FLAG_SYSTEM.
     */
    public static ArrayList<PInfo> getInstalledApps(Context context, int appType) {
        PackageManager pm = context.getPackageManager();
        ArrayList<PInfo> apps = new ArrayList<>();
        for (PackageInfo p : pm.getInstalledPackages(0)) {
            // With APP_TYPE_ALL, or any other value, neither test below is true, so every package
            // is kept.
            boolean system = (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if ((appType == Constants.APP_TYPE_SYSTEM && !system)
                    || (appType == Constants.APP_TYPE_USER_INSTALLED && system)) {
                continue;
            }
            PInfo info = new PInfo();
            info.setAppname(p.applicationInfo.loadLabel(pm).toString());
            info.setPname(p.packageName);
            info.setVersionName(p.versionName);
            info.setVersionCode(p.versionCode);
            info.setIcon(p.applicationInfo.loadIcon(pm));
            info.setApkSource(p.applicationInfo.sourceDir);
            // The size is the APK file's length in bytes; File.length gives 0 when the path cannot
            // be read.
            info.setSize(new File(p.applicationInfo.sourceDir).length());
            info.setInstalledDate(p.firstInstallTime);
            // SORT_BY_DATE orders rows by this last-update time, not by the install time.
            info.setUpdatedDate(p.lastUpdateTime);
            apps.add(info);
        }
        return apps;
    }

    public static String formatDate(long date) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(date));
    }

    public static String toSizeStr(long size) {
        // Values below 1024 stay in bytes, which keeps unit at least 1 so that charAt(unit - 1)
        // stays in range.
        if (size < 1024) {
            return size + " B";
        }
        // unit is the largest power of 1024 not above size. For example, 3000 gives log 3000 / log
        // 1024 ≈ 1.15, so unit is 1, 3000 / 1024 = 2.93 and the result is "2.9 KB", with 'K' read
        // at index 0.
        int unit = (int) (Math.log(size) / Math.log(1024));
        return String.format(Locale.US, "%.1f %cB", size / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    /**
     * Sorts in place; AppsListFragment then shows the list again through its current search filter.
     */
    public static void sortArrayList(ArrayList<PInfo> list, final int sortBy, final boolean ascending) {
        Collections.sort(list, new Comparator<PInfo>() {
            @Override
            public int compare(PInfo a, PInfo b) {
                int result;
                switch (sortBy) {
                    case Constants.SORT_BY_SIZE:
                        result = Long.compare(a.getSize(), b.getSize());
                        break;
                    case Constants.SORT_BY_DATE:
                        result = Long.compare(a.getUpdatedDate(), b.getUpdatedDate());
                        break;
                    // SORT_BY_NAME and any unknown key land here and compare labels without regard
                    // to case.
                    default:
                        result = a.getAppname().compareToIgnoreCase(b.getAppname());
                        break;
                }
                // Descending order negates each comparison; Collections.sort is stable, so equal
                // rows keep their relative order in both directions.
                return ascending ? result : -result;
            }
        });
    }

    /**
     * Copies the APK off the main thread into a folder named after this app on external storage,
     * then toasts the outcome; the listener hears only of a save that succeeded.
     */
    public static void saveAPK(final Context context, final PInfo pInfo, final BackupCompleteListener listener) {
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                // The folder is named after this app's app_name string, and the file is
                // label_versionName.apk, so saving the same version again overwrites the earlier
                // copy.
                File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
                File apk = new File(dir, pInfo.getAppname() + "_" + pInfo.getVersionName() + ".apk");
                // The result of mkdirs is not checked; if the folder is missing, opening the
                // output throws and the save ends as a failure.
                dir.mkdirs();
                // Try-with-resources closes both streams, even when the copy fails part way; a
                // missing source file throws FileNotFoundException, which is an IOException, so
                // the method returns null.
                try (InputStream in = new FileInputStream(pInfo.getApkSource());
                     OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // read returns -1 at the end of the file, which ends the loop.
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    return apk;
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File apk) {
                // onPostExecute runs on the main thread, so the toast and the listener may touch
                // the UI.
                if (apk == null) {
                    Toast.makeText(context, "Failed to save " + pInfo.getAppname(), Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(context, "APK saved to " + apk.getPath(), Toast.LENGTH_LONG).show();
                // The listener is reached only after a successful copy, and it must be non-null
                // for such saves.
                listener.onBackupCompleted();
            }
        }.execute();
    }

    public static void showAppInfo(Context context, PInfo pInfo) {
        // The "package:" URI tells the settings screen which app's details to open.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + pInfo.getPname())));
    }

    public static void shareAppApk(Context context, PInfo pInfo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/vnd.android.package-archive");
        // The installed APK is shared by its file URI; the chooser wraps this intent and carries
        // it as EXTRA_INTENT.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pInfo.getApkSource())));
        context.startActivity(Intent.createChooser(intent, "Share APK"));
    }

    public static void shareAppUrl(Context context, PInfo pInfo) {
        shareText(context, STORE_URL + pInfo.getPname());
    }

    public static void unInstallApp(Context context, PInfo pInfo) {
        context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pInfo.getPname())));
    }

    public static void feedBack(Activity activity) {
        // A bare "mailto:" with SENDTO matches only mail apps and leaves the recipient to the
        // user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + activity.getString(R.string.app_name));
        activity.startActivity(intent);
    }

    public static void shareApp(Activity activity, String message) {
        // The message and the link are joined by one space, and the link uses this app's own
        // package name.
        shareText(activity, message + " " + STORE_URL + activity.getPackageName());
    }

    private static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
