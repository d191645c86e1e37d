/*
 * Shows a splash screen, asks for write access to external storage, then after a three-second wait
 * opens LandingActivity and closes itself. If the permission is already held, the timer starts at
 * once; otherwise it starts from the permission result, and a refusal shows a message and finishes
 * the activity. The timer is kept in a field so that onDestroy can cancel it.
 */
package com.TorroNia.apkextractor;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class SplashActivity extends AppCompatActivity {

    /**
     * Request code sent with the only permission request made here; the result callback does not
     * check it.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_PERMISSION=45;
    private CountDownTimer timer;
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        requestPermission();
    }

    private void requestPermission() {
        if(!isPermissionGranted()){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_EXTERNAL_STORAGE_PERMISSION);
        }else{
            startTimer();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers an empty result array
        if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            startTimer();
        }else{
            Toast.makeText(this,"Please grant External Storage Permission.",Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void startTimer() {
        // The total and the interval are both 3000 ms, and all the work is in onFinish, which
        // moves on once the wait ends.
        timer=new CountDownTimer(3000,3000){
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                proceed();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a splash left or recreated during the wait opens nothing; onCreate starts a new wait
        if(timer!=null){
            timer.cancel();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean isPermissionGranted() {

        // Below Android 6.0 this returns false, so requestPermissions is still called, and
        // ActivityCompat then delivers the result to onRequestPermissionsResult.
        return Build.VERSION.SDK_INT >=Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED;
    }

    private void proceed() {
        startActivity(new Intent(this,LandingActivity.class));
        // finish removes the splash from the back stack, so pressing Back on the landing screen
        // does not return here.
        finish();
    }
}
