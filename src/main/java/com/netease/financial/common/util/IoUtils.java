package com.netease.financial.common.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utilities for dealing with I/O.
 */
public final class IoUtils {

    /**
     * This uses java.util.logging, not android.util.Log.
     */
    static final Logger logger = Logger.getLogger(IoUtils.class.getName());

    /**
     * Static helpers only, with no instances.
     */
    private IoUtils() {
    }

    /**
     * Closes a {@code closeable} object which implements the {@link Closeable}
     * interface, optionally throwing an {@link IOException} if a problem
     * occurs.
     * 
     * @param closeable
     *            The object to close, maybe {@code null} in which case the call
     *            succeeds.
     * @param suppressErrors
     *            Whether to suppress exceptions upon close.
     * @throws IOException
     *             If an {@code IOException} occurs upon close and
     *             {@code suppressErrors} is false.
     */
    public static void closeWithOptionalThrow(Closeable closeable,
            boolean suppressErrors) throws IOException {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // When suppressing, the exception is logged at WARNING and the call returns
                // normally. Only IOException is caught, so runtime exceptions from close() still
                // propagate.
                if (suppressErrors) {
                    logger.log(Level.WARNING,
                            "IOException thrown while closing Closeable.", e);
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Closes an {@link InputStream} without throwing an {@link IOException}.
     * 
     * @param is
     *            The stream to close, maybe {@code null} in which case the call
     *            succeeds.
     */
    public static void closeQuietly(InputStream is) {
        // With suppressErrors true, closeWithOptionalThrow cannot throw IOException. The catch
        // exists only to satisfy the checked signature.
        try {
            closeWithOptionalThrow(is, true);
        } catch (IOException e) {
            // AssertionError rethrow
            throw new AssertionError(e);
        }
    }

    /**
     * Closes an {@link OutputStream} without throwing an {@link IOException}.
     * 
     * @param os
     *            The stream to close, maybe {@code null} in which case the call
     *            succeeds.
     */
    public static void closeQuietly(OutputStream os) {
        try {
            closeWithOptionalThrow(os, true);
        } catch (IOException e) {
            // AssertionError rethrow
            throw new AssertionError(e);
        }
    }
}
