/*
 * Holds one installed app's details for listing and sorting: name, package, version, APK path,
 * icon, size, and install and update times stored as raw long values. The Str getters turn the
 * size and times into display text through Utils, and the adapter shows that text in each row.
 */
package com.TorroNia.apkextractor;

import android.graphics.drawable.Drawable;
import android.util.Log;

class PInfo {

    private String apkSource;
    private long updatedDate;
    private long installedDate;
    private long size;

    /**
     * The text fields default to empty strings and versionCode to 0, so an unset field shows blank
     * rather than null; apkSource and icon have no default and start as null.
     */
    private String appname = "";
    private String pname = "";
    private String versionName = "";
    private int versionCode = 0;
    private Drawable icon;

    public void prettyPrint() {
        // Writes one tab-separated line to logcat under DEBUG_KEY, using the raw update time and
        // size rather than the formatted strings.
        Log.d(Constants.DEBUG_KEY,getAppname() + "\t" + getPname() + "\t" + getVersionName() + "\t" + getVersionCode() +"\tPATH: "+getApkSource()+"\tDate: "+ getUpdatedDate()+"\tSize: "+getSize());
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getApkSource() {
        return apkSource;
    }

    public void setApkSource(String apkSource) {
        this.apkSource = apkSource;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }

    public String getUpdatedDateStr(){
        return  Utils.formatDate(updatedDate);
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }


    /**
     * installedDate has no raw getter; only this formatted form is ever read.
     */
    public String getInstalledDateStr() {
        return Utils.formatDate(installedDate);
    }

    public void setInstalledDate(long installedDate) {
        this.installedDate = installedDate;
    }

    public long getSize() {
        return size;
    }

    public String getSizeStr(){
        return Utils.toSizeStr(size);
    }

    public void setSize(long size) {
        this.size = size;
    }
}
