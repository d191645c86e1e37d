/*
 * Callback passed to Utils.saveAPK to signal a finished backup.
 */
package com.TorroNia.apkextractor;

public interface BackupCompleteListener {
    public void onBackupCompleted();
}
