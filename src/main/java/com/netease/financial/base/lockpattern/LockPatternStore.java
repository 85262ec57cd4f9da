/*
 * Encodes a list of grid cells as a string with one byte per cell. It hands that string to
 * CredentialManager to save, check or test for presence, and creates the CredentialManager on
 * first use with the stored context.
 */
package com.netease.financial.base.lockpattern;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LockPatternStore {
    private CredentialManager hasher;
    private final Context context;

    public LockPatternStore(Context context) {
        this.context = context;
    }

    private CredentialManager getHasher() {
        if(hasher == null){
            hasher = new CredentialManager(context);
        }
        return hasher;
    }

    /**
     * Each cell becomes row * 3 + column, so cells on the 3x3 grid map to 0..8; row 1, column 2
     * becomes 5. A null pattern gives an empty string.
     */
    public static String toPatternString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        final int patternSize = pattern.size();
        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return new String(res);
    }

    public static List<LockPatternView.Cell> fromPatternString(String patternString) {
        List<LockPatternView.Cell> result = new ArrayList<>();
        final byte[] bytes = patternString.getBytes();
        for (byte b : bytes) {
            // Reverses the encoding: byte 5 gives row 5 / 3 = 1 and column 5 % 3 = 2.
            result.add(LockPatternView.Cell.of(b / 3, b % 3));
        }
        return result;
    }


    public void savePattern(List<LockPatternView.Cell> pattern, String userId) {
        String pwdStr = toPatternString(pattern);
        getHasher().saveCredential(pwdStr, userId);
    }

    public boolean isPatternSet(String userId) {
        return getHasher().hasCredential(userId);
    }

    public boolean checkPattern(List<LockPatternView.Cell> pattern, String userId) {
        String cinStr = toPatternString(pattern);
        // Encodes the attempt exactly as savePattern does, so equal patterns produce equal
        // digests.
        return getHasher().verifyCredential(cinStr, userId);
    }
}
