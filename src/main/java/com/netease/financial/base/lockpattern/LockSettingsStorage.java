/*
 * Reads and writes each user's credential digest as raw bytes in a gatekeeper.pattern.key file
 * under that user's directory from LockPatternFiles. A missing or empty file means no credential.
 * I/O errors are logged rather than thrown; reads then return null.
 */
package com.netease.financial.base.lockpattern;

import android.content.Context;
import android.util.Log;

import com.netease.financial.common.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

class LockSettingsStorage {

    /**
     * Serializes writes made through this instance; readFile does not take it.
     */
    private final Object lock = new Object();
    private final Context context;

    public LockSettingsStorage(Context context) {
        this.context = context;
    }

    private String getCredentialFilePath(String userId, String name) {
        String path = LockPatternFiles.getUserDir(context, userId);
        String credential = (new File(path, name)).getAbsolutePath();
        Logger.debug("LockSettingsStorage", "getLockCredentialFilePathForUser.path:" + credential);
        return credential;
    }

    private void writeFile(String filename, byte[] credential) {
        synchronized (lock) {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(filename, "rw");
                // Mode "rw" creates the file if it is absent. A null or empty credential truncates
                // it to zero length, which hasStoredData then reports as no credential.
                if (credential == null || credential.length == 0) {
                    raf.setLength(0);
                } else {
                    raf.write(credential, 0, credential.length);
                }
                // The close is repeated in finally so the file is also closed after a write error;
                // a second close is harmless for RandomAccessFile.
                raf.close();
            } catch (IOException e) {
                Log.e("LockSettingsStorage", "Error writing to file " + e);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        Log.e("LockSettingsStorage", "Error closing file " + e);
                    }
                }
            }
        }
    }

    private boolean hasStoredData(String filename) {
        byte[] stored = readFile(filename);
        // Both null (unreadable or missing) and zero length count as no data.
        return stored != null && stored.length > 0;
    }

    private byte[] readFile(String name) {
        RandomAccessFile raf = null;
        byte[] stored = null;
        try {
            raf = new RandomAccessFile(name, "r");
            // The buffer is sized to the whole file, so a stored 20-byte SHA-1 digest reads back
            // as 20 bytes.
            stored = new byte[(int) raf.length()];
            raf.readFully(stored, 0, stored.length);
            raf.close();
        } catch (IOException e) {
            // A missing file ends up here, since FileNotFoundException is an IOException, and
            // stored stays null.
            Log.e("LockSettingsStorage", "Cannot read file " + e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    Log.e("LockSettingsStorage", "Error closing file " + e);
                }
            }
        }
        return stored;
    }

    public void saveCredential(byte[] hash, String userId) {
        writeFile(getKeyFilePath(userId), hash);
    }

    public byte[] readCredential(String userId) {
        String keyFile = getKeyFilePath(userId);
        return readFile(keyFile);
    }

    public boolean hasCredential(String userId) {
        String keyFile = getKeyFilePath(userId);
        return hasStoredData(keyFile);
    }

    String getKeyFilePath(String userId) {
        return getCredentialFilePath(userId, "gatekeeper.pattern.key");
    }
}
