package com.ali.adslib;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

/**
 * Stand-in for the ads library's BaseActivity, which no registry serves. It has no ad network:
 * displayInterstitial only logs, and moreApps only says that no store page is known here.
 */
public class BaseActivity extends AppCompatActivity {

    public void displayInterstitial() {
        Log.d("BaseActivity", "displayInterstitial: no ad network in this stand-in");
    }

    public static void moreApps(Activity activity) {
        Toast.makeText(activity, "No store page is known here", Toast.LENGTH_SHORT).show();
    }
}
