/*
 * Wraps the native VLCardScan engine with a licence step and image helpers. initCardScan picks one
 * of two paths. An app key under 26 characters goes through the licence check: a cached AUTHINFO
 * JSON is read, or the licence server is called, and the secret it holds is passed to the native
 * engine. A longer key goes straight to the engine. A success sets initialized, which detectBorder
 * and release check. The helpers convert preview frames to bitmaps, save JPEGs and make timestamp
 * strings for file names.
 */
package com.pelrofen.vlcardscansdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelrofen.nativelib.VLCardScan;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Calendar;

import org.json.JSONObject;

public abstract class SDK {
    /**
     * Result codes from initCardScan; 0 is success. checkAuthInfo may also pass through a nonzero
     * error value from the server JSON unchanged.
     */
    public static final int ERROR_INNER = 202;
    public static final int ERROR_SIGNATURE = 201;
    public static final int ERROR_APP_KEY = 102;
    public static final int ERROR_PACKAGENAME = 101;
    public static final int ERROR_DEVICE_NUM_LIMITED = 104;
    public static final int ERROR_APP = 205;
    public static final int ERROR_EXPIRED = 103;

    public static final int INTERNET_ERROR = 204;
    public static final int SERVER_ERROR = 203;

    public static final int AUTH_SUCCESS = 0;

    /**
     * Set only when initCardScan returns 0; until then detectBorder returns null and release does
     * nothing.
     */
    protected boolean initialized = false;

    /**
     * Maps the native return codes -1, -2 and -3 to ERROR_APP_KEY, ERROR_APP and ERROR_EXPIRED;
     * any other value, including 0 for success, is returned as-is.
     */
    private static int initEngine(Context c, String secret) {
        int ret = VLCardScan.InitEngine(c, secret);

        if(ret == -1)
            ret = ERROR_APP_KEY;
        else if(ret == -2)
            ret = ERROR_APP;
        else if(ret == -3)
            ret = ERROR_EXPIRED;

        return ret;
    }

    /**
     * POSTs three newline-separated key:value lines to the licence server URL, with app_key and
     * app_id also in the query string. initCardScan passes the package name as appID. A non-200
     * status gives SERVER_ERROR. Any exception, including missing manifest meta-data, gives
     * INTERNET_ERROR.
     */
    final int requestAuth(Context c,
                         String appID, String appKey, String pkgSign,
                         SharedPreferences pref) {
        HttpURLConnection httpConnection = null;
        OutputStream out;
        String info, infoAll;

        try {
            info = "app_id:" + appID + "\n" +
                    "device_id:" + getDeviceId(c, pref) + "\n" +
                    "app_key:" + appKey;
            infoAll =
                    licenceServer(c) +
                            "?app_key=" + appKey + "&app_id=" + appID;
            httpConnection = (HttpURLConnection) (new URL(infoAll)).openConnection();
            httpConnection.setRequestMethod("POST");
            out = httpConnection.getOutputStream();
            out.write(info.getBytes());

            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                info = readStream(httpConnection.getInputStream());
            } else {
                return SERVER_ERROR;
            }

            // The raw response is cached before it is checked, so later launches re-check it from
            // preferences without a network call.
            pref.edit().putString("AUTHINFO", info).commit();

            return checkAuthInfo(info, pkgSign);

        } catch (UnknownHostException e) {
            return INTERNET_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            return INTERNET_ERROR;
        } finally {
            if (httpConnection != null) httpConnection.disconnect();
        }
    }

    /**
     * Written by checkAuthInfo and read by initCardScan, so an auth check must run before
     * initEngine(c, secret).
     */
    private String secret = "";

    // The licence server, named by the app's manifest (meta-data "pelrofen.licence.server").
    private static String licenceServer(Context c) throws PackageManager.NameNotFoundException {
        return c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("pelrofen.licence.server");
    }

    /**
     * A missing "error" field reads as 0, and a missing "deadLine" reads as 0, which is always in
     * the past, so the result is ERROR_EXPIRED. Example: secret "ab:cd" is normalised to "ABCD"
     * and must equal pkgSign. An empty secret skips the signature test.
     */
    private int checkAuthInfo(String json, String pkgSign) {
        try {
            JSONObject jsonAuth = new JSONObject(json);
            int error = jsonAuth.optInt("error");

            String secretInJson = jsonAuth.optString("secret");
            long deadLine = jsonAuth.optLong("deadLine");
            secret = secretInJson;

            // deadLine is compared in seconds, so milliseconds are divided by 1000.
            long time = System.currentTimeMillis() / 1000;
            if (error == 0) {
                if (!TextUtils.isEmpty(secretInJson) &&
                        !TextUtils.equals(pkgSign, secretInJson.replace(":", "").toUpperCase())) {

                    error = ERROR_SIGNATURE;
                } else if (time > deadLine) {
                    error = ERROR_EXPIRED;
                }
            }

            return error;
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_INNER;
        }
    }

    /**
     * Compresses the NV21 frame to JPEG at quality 70 and decodes it again; returns null on any
     * failure.
     */
    protected static Bitmap yuvToBitmap(byte[] yuv, int width, int height) {
        Bitmap bm = null;
        try {
            YuvImage yuvimage = new YuvImage(yuv, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            yuvimage.compressToJpeg(new Rect(0, 0, width, height), 70, baos);
            byte[] data = baos.toByteArray();
            bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bm;
    }

    /**
     * The native call fills result; the bitmap is newWidth x newHeight ARGB_8888. For example,
     * 640x480 needs 1,228,800 bytes in processedImage, and a shorter buffer throws, which is
     * caught, so null is returned.
     */
    protected static Bitmap processPreview(byte[] yuv, int width, int height, VLCardScan.Result result) {
        Bitmap bm = null;
        try {
            VLCardScan.ProcessImagePreview(yuv, width, height, result);
            if (result.processedImage != null) {
                bm = Bitmap.createBitmap(result.newWidth, result.newHeight, Bitmap.Config.ARGB_8888);
                bm.copyPixelsFromBuffer(ByteBuffer.wrap(result.processedImage));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    protected static String currentTimeString() {
        Calendar c = Calendar.getInstance();
        StringBuilder tfn = new StringBuilder();

        // Calendar.MONTH counts from 0, hence +1. The fields are not zero-padded, so five minutes
        // appears as "5".
        tfn.append(c.get(Calendar.YEAR)).append("-")
                .append(c.get(Calendar.MONTH) + 1).append("-")
                .append(c.get(Calendar.DAY_OF_MONTH)).append("-")
                .append(c.get(Calendar.HOUR_OF_DAY)).append("-")
                .append(c.get(Calendar.MINUTE)).append("-")
                .append(c.get(Calendar.SECOND)).append("-")
                .append(c.get(Calendar.MILLISECOND));

        return tfn.toString();
    }

    /**
     * The result is cached under DEVICEID, so the fallbacks run once per install. The order is:
     * telephony id; then the ro.serialno system property if the id is null or has more than ten
     * '0' characters; then ANDROID_ID; then the current millis as text.
     */
    private String getDeviceId(Context c, SharedPreferences pref) {
        String deviceID = pref.getString("DEVICEID", null);

        if (deviceID == null) {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);

            try {
                deviceID = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 判断deviceID中的'0'是否超过10个
            boolean isCheatData = false;
            if (deviceID != null) {
                char[] charArray = deviceID.toCharArray();
                int count = 0;
                for (char c2 : charArray) {
                    if (c2 == '0')
                        ++count;
                }
                if (count > 10) {
                    isCheatData = true;
                }
            } else {
                isCheatData = true;
            }
            // If the reflection call fails, a non-empty zero-heavy telephony id is kept.
            if (TextUtils.isEmpty(deviceID) || isCheatData) {
                try {
                    Class<?> clazz = Class.forName("android.os.SystemProperties");
                    Method getString = clazz.getMethod("get", String.class);
                    deviceID = (String) getString.invoke(clazz, "ro.serialno");
                } catch (Exception e) {
                }
            }
            if (TextUtils.isEmpty(deviceID)) {
                deviceID = Settings.Secure.getString(c.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            if (TextUtils.isEmpty(deviceID)) {
                deviceID = System.currentTimeMillis() + "";
            }
            pref.edit().putString("DEVICEID", deviceID).commit();
        }

        return deviceID;
    }

    /**
     * Every line gets a trailing "\n", including the last one.
     */
    private static String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuffer b = new StringBuffer();
        String line;
        while ((line = reader.readLine()) != null) {
            b.append(line + "\n");
        }
        return b.toString();
    }

    /**
     * Returns null for an empty dir or name, a null bitmap or a write failure; otherwise replaces
     * any existing file with a JPEG at quality 90 and returns its absolute path.
     */
    protected static String saveBitmap(String dir, String fileName, final Bitmap bitmap) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName) || bitmap == null)
            return null;

        File f = new File(dir, fileName);
        if (f.exists())
            f.delete();

        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return f.getAbsolutePath();
    }

    /**
     * Produces 32 uppercase hex characters, two per digest byte; returns null if hashing fails.
     */
    private String md5Hex(byte[] mdBytes) {
        String md5Hex = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(mdBytes);
            mdBytes = md.digest();

            char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            StringBuilder hexDigest = new StringBuilder();

            for (byte mdByte : mdBytes) {
                // The & 0xf masks sign extension: byte -1 (0xFF) >> 4 is -1, and & 0xf gives 15,
                // so 'F'.
                hexDigest.append(hexDigits[(mdByte >> 4) & 0xf]);
                hexDigest.append(hexDigits[mdByte & 0xf]);
            }

            md5Hex = hexDigest.toString();

        } catch (Exception e) {
        }

        return md5Hex;
    }

    /**
     * Hashes only the first signing certificate. Returns null if there are no signatures or the
     * lookup fails; checkAuthInfo then rejects any non-empty secret.
     */
    private String getSignature(Context c, String packageName) {
        Signature[] signatures;
        PackageInfo info;

        try {
            info = c.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signatures = info.signatures;
            if (signatures.length != 0)
                return md5Hex(signatures[0].toByteArray());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the eight ints DetectCard writes, or null when not initialized or when the native
     * call returns zero or less.
     */
    public int[] detectBorder(byte[] data, int y_width, int y_height, int u_offset, int v_width, int v_height, int frameID) {
        if(!initialized) return null;

        int[] quadrilateral = new int[8];
        int ret = VLCardScan.DetectCard(data, y_width, y_height, u_offset, v_width, v_height, frameID, quadrilateral);

        if(ret <= 0)
            quadrilateral = null;

        return quadrilateral;
    }

    public int initCardScan(Context c, String appKey) {
        int ret = 0;

        if(appKey == null)
            return ERROR_APP_KEY;

        // Keys of 26 or more characters skip the licence step and go straight to the native
        // engine.
        if(appKey.length() < 26) {
            SharedPreferences pref = c.getSharedPreferences("IDCardScanSDK", Context.MODE_PRIVATE);

            String packageName = c.getPackageName();
            String signature = getSignature(c, packageName);
            Log.d(SDK.class.getSimpleName(), " pkg " + packageName + " " + signature);

            String authInfo = pref.getString("AUTHINFO", null);

            if (!TextUtils.isEmpty(authInfo))
                ret = checkAuthInfo(authInfo, signature);
            else
                ret = ERROR_EXPIRED;

            // A failed or missing cache causes a blocking network request. A valid cache returns
            // at once and hands the same arguments to AuthRefreshTask on a new thread.
            if (ret != 0) {
                ret = requestAuth(c, packageName, appKey, signature, pref);
            } else {
                new Thread(new AuthRefreshTask(this, c, packageName, appKey, signature, pref)).start();
            }

            if(ret == 0) {
                initialized = true;
                // secret was set by the checkAuthInfo call that produced ret == 0.
                initEngine(c, secret);
            }
        } else {
            ret = initEngine(c, appKey);

            if(ret == 0)
                initialized = true;
        }

        return ret;
    }

    /**
     * Frees native memory only if initialization succeeded.
     */
    public void release() {
        if(initialized)
            VLCardScan.ReleaseMemory();
    }
}
