/*
 * Shared constant values: messages, keys, and the integer codes that pick which apps to load, how
 * to sort them, and server results.
 */
package com.TorroNia.apkextractor;

public class Constants {

    public static final String NO_INTERNET_CONNECTION = "No internet connection available";

    public static final String TAG_FRAGMENT = "FRAGMENT_TAG";
    public static final String  DEBUG_KEY="DEBUG_KEY";



    /**
     * App type codes passed through reloadApps to Utils.getInstalledApps; loadData uses ALL.
     */
    public static final int APP_TYPE_ALL=3;
    public static final int APP_TYPE_SYSTEM=1;
    public static final int APP_TYPE_USER_INSTALLED=2;


    public static final int SORT_BY_NAME=1;
    public static final int SORT_BY_DATE=2;
    public static final int SORT_BY_SIZE=3;

    //server response code
    public static final int SERVER_RESPONSE_CODE_ERROR=0;
    public static final int SERVER_RESPONSE_CODE_SUCCESS=1;
    public static final int SERVER_RESPONSE_CODE_ALREADY_EXIST=2;
    public static final int SERVER_RESPONSE_CODE_TIME_OUT=3;

}
