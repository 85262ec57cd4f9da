/*
 * Turns a pattern string into a salted SHA-1 digest and saves or compares it per user through
 * LockSettingsStorage. The salt is a random long kept in LockPatternPrefs and created on first
 * use, so saving and verifying for the same user hash with the same salt.
 */
package com.netease.financial.base.lockpattern;

import android.content.Context;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

public class CredentialManager {

    private final Context context;
    private final LockSettingsStorage storage;

    public CredentialManager(Context context) {
        this.context = context;
        storage = new LockSettingsStorage(context);
    }

    /**
     * Returns the user's salt as hex. A stored 0 means no salt exists yet, so a new one is drawn
     * and saved before returning; for example, salt 255 gives "ff".
     */
    private String getOrCreateSalt(String userId) {
        long salt = LockPatternPrefs.getUserSalt(userId);
        if (salt == 0) {
            try {
                salt = SecureRandom.getInstance("SHA1PRNG").nextLong();
                LockPatternPrefs.setUserSalt(salt, userId);
                Log.v("LockSettingsService", "Initialized lock password salt for user: " + userId);
            } catch (NoSuchAlgorithmException itfe) {
                throw new IllegalStateException("Couldn't get SecureRandom number", itfe);
            }
        }
        return Long.toHexString(salt);
    }

    private byte[] hashPattern(String inStr, String userId) {
        // The pattern, user id and salt are joined before hashing, so the same pattern gives a
        // different digest for each user.
        inStr = inStr + userId + getOrCreateSalt(userId);
        byte[] in = inStr.getBytes();
        try {
            return MessageDigest.getInstance("SHA-1").digest(in);
        } catch (NoSuchAlgorithmException ignored) {
        }
        return in;
    }

    public void saveCredential(String value, String userId) {
        // A null value writes an empty credential, and hasCredential then reports it as absent.
        if(value == null){
            storage.saveCredential(null, userId);
        }else {
            storage.saveCredential(hashPattern(value, userId), userId);
        }
    }

    public boolean hasCredential(String userId) {
        return storage.hasCredential(userId);
    }

    public boolean verifyCredential(String value, String userId) {
        final byte[] a = storage.readCredential(userId);
        final byte[] b = hashPattern(value, userId);
        // A missing file reads back as null. Null never equals the computed digest, so
        // verification fails.
        return Arrays.equals(a, b);
    }
}
