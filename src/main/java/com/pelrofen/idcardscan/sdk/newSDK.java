/*
 * Initializes a native ID-card border detector behind a license key, then optionally checks that
 * license with a remote service and reports usage on background threads. initIDCardScan must run
 * first: it loads preferences, hashes the package signature, fixes a persisted device identifier
 * and calls the native InitEngine, setting engineReady, which detectBorder and release depend on.
 * Authorization JSON cached in SharedPreferences under "AUTHINFO" decides whether checkAuthResult
 * validates locally or postUsageUpdate fetches fresh data. The identifier stored under "DEVICEID"
 * keeps every later call and report using the same value.
 */
package com.pelrofen.idcardscan.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelrofen.nativelib.IDCardScan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONObject;

public abstract class newSDK {
	
    public static final int CLOSE_COMOLETE_CHECK = 0;
    public static final int OPEN_COMOLETE_CHECK = 1;
    public static final int AUTH_SUCCESS = 0;

    /**
     * Result codes of initIDCardScan; the native results -1, -2 and -3 are mapped onto
     * ERROR_APP_KEY, ERROR_APP and ERROR_EXPIRED.
     */
    public static final int ERROR_PACKAGENAME = 101;
    public static final int ERROR_APP_KEY = 102;
    public static final int ERROR_EXPIRED = 103;
    public static final int ERROR_DEVICE_NUM_LIMITED = 104;
    public static final int ERROR_SIGNATURE = 201;
    public static final int ERROR_INNER = 202;
    public static final int SERVER_ERROR = 203;
    public static final int INTERNET_ERROR = 204;
    public static final int ERROR_APP = 205;

    public static final String VERSION = "1.0.10.20170505";

    /**
     * Static, so shared by all instances; replaced by the vendor id parsed from an accepted
     * license key and sent as VE by queryUpdates.
     */
    private static String vendorId = "SdkVendor";

    private String deviceId;
    private String licenseKey;

    private String packageName;
    private String packageSignature;

    /**
     * True only once InitEngine returned 0; until then detectBorder returns null and release does
     * nothing, so calling release twice frees native memory once.
     */
    private boolean engineReady = false;

    private SharedPreferences preferences;

    /**
     * 1 reports on every init, 2 reports only after the install period, other values never report;
     * any nonzero value also runs the license check.
     */
    private int reportType = 0;

    @SuppressWarnings("null")
	public int initIDCardScan(Context context, String licenseKey) {
		// Starting at ERROR_APP_KEY lets the early returns for a null or badly formed key report
		// that code.
		int authResult = ERROR_APP_KEY;
		
		//Set license key
	    this.licenseKey = licenseKey;
	    
	    if (this.licenseKey == null) {
	        authResult = ERROR_APP_KEY;
	        return authResult;
	    }
	    
	    // Must come before getDeviceId, which reads this.preferences rather than taking it as an
	    // argument.
	    preferences = context.getSharedPreferences("IDCardScanSDK", 0);
	    packageName = context.getPackageName();
	    // Null when the signature lookup fails; it is still passed on as snPkgName.
	    packageSignature = getPackageSignature(context, packageName);
	
	    Log.d("SDK", " pkg " + packageName + " " + packageSignature);
	    
	    deviceId = getDeviceId(context);
		    
	    int keySplitor = licenseKey.lastIndexOf("-");
	    Log.d("Test--linenum", keySplitor + "");
	    // reject keys whose format is too short
	    if (keySplitor != 0 || licenseKey.length() < 26) {
	    	// With the outer test, a key is rejected when its last '-' is before index 26 or
	    	// absent (-1), unless that '-' is at index 0 and the key has at least 26 characters;
	    	// e.g. last dash at index 10 returns 102.
	    	if (keySplitor < 26) {
	    		Log.d("Test--Auth-Finish---code", authResult + "");
			    
			    return authResult;
	    	}
	    }
	    
	    
	    // 0 means accepted; nonzero results other than -1, -2 and -3 are returned unchanged.
	    authResult = IDCardScan.InitEngine(context, licenseKey);
	    if (authResult == -1) {
	    	authResult = ERROR_APP_KEY;
	    }else if (authResult == -2) {
			authResult = ERROR_APP;
		} else if (authResult == -3) {
			authResult = ERROR_EXPIRED;
		} 
	    
	    Log.d("Test--Auth-code", authResult + "");
	    if (authResult != 0) {
	    	Log.d("Test--Auth-Finish---code", authResult + "");
		    return authResult;
	    }
	    
	    // Report type and vendor id are read only from a key the native engine has already
	    // accepted.
	    reportType = CommonUtil.getReportType(licenseKey);
		Log.d("Test---type_of_report", reportType + "");
		String strId = CommonUtil.getVenodrId(licenseKey);
		if(strId != null)
			vendorId = strId;
		
		switch (reportType) {
		case 1:
			startBackgroundReport();
			break;
		case 2:
			// -1 marks "never stored"; the first init records its time, and later inits report
			// only once the period after that time has passed.
			long installTime = preferences.getLong("PELROFEN-SDK-INSTALL-TIME", -1);
		       if (installTime == -1) {
		          installTime = System.currentTimeMillis();
		          preferences.edit().putLong("PELROFEN-SDK-INSTALL-TIME", installTime).commit();
		       }

		       long defaultPeriodMillSecond = 1471228928L;// about 17 days in millsecond
		       if (System.currentTimeMillis() > (installTime + defaultPeriodMillSecond)) {
		           startBackgroundReport();
		       }
	
			break;
		default:
			break;
		}

	    // report type 0 skips the license check
	    if (reportType != CLOSE_COMOLETE_CHECK) {		
	    	// Holds the signature digest, not a package name.
	    	String snPkgName = packageSignature;
	        String appKey = licenseKey;
	        String jsonContent = preferences.getString("AUTHINFO", null);
	
	        // Without cached AUTHINFO the fetch runs in the background and authResult is still 0
	        // from InitEngine, so a first run reports success before the server answers.
	        if (!TextUtils.isEmpty(jsonContent)) {
	            Log.d("Test--Local-content", jsonContent);
	            authResult = checkAuthResult(jsonContent, snPkgName, context,
	                    packageName, appKey, false);
	        } else {
	            Log.d("Test-Local-No-content", "");
	            startBackgroundAuth(context, packageName, appKey, snPkgName,
	                    preferences);
	        }
	    } else {
	    	authResult = 0;
	    }
	    
	    // Set whatever the license check returned, so detection works even when a nonzero code is
	    // returned here.
	    engineReady = true;
	    Log.d("Test--Auth-Finish---code", authResult + "");
		
		return authResult;
	}

    public int[] detectBorder(byte[] yuvData, int width, int height, int pixel_stride,
			int row_stride, int rotate, int roi_border) {

		if(!engineReady)
			return null;
	
		// A fresh buffer per call, so returned arrays are never shared between calls.
		int[] borders = new int[8];
		int ret = IDCardScan.DetectCard(yuvData, width, height, pixel_stride,
				row_stride, rotate, roi_border, borders);
		if (ret > 0) {
			return borders;
		}
	
		return null;
	}
	
	public void release(){
		if(engineReady) {
			IDCardScan.ReleaseMemory();
			engineReady = false;
		}
	}
	
    /**
     * The return code of postUsageUpdate is dropped; its only lasting effect is the AUTHINFO it
     * stores.
     */
    private void startBackgroundAuth(final Context context, final String packageName,
			final String appKey, final String snPkgName,
			final SharedPreferences preferences) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                postUsageUpdate(context, packageName, appKey, snPkgName, preferences);
            }
        });
        t.start();
		
	}

	private void startBackgroundReport() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                queryUpdates();
            }
        });
        t.start();
    }
    
    /**
     * Posts three "key:value" lines as the body, caches a 200 response in AUTHINFO and returns the
     * server's error field; any other status is returned as is (e.g. 500), and network failures
     * give INTERNET_ERROR. The connection is always disconnected.
     */
    final int postUsageUpdate(Context context, String packageName,
			String appKey, String snPkgName, SharedPreferences preferences) {
    	
		HttpURLConnection connection = null;
	
	    InputStream content = null;
	    try {
	
	        String jsonStr="app_id:" + packageName + "\n"+
	
	            "device_id:" + getDeviceIdFromPrefs(context, preferences) + "\n" +
	            "app_key:" + appKey;
	
	        String urlStr = "https://bcrs1-sandbox.sdk-vendor.example/bcr/BCRSDK_Update_Usage_2?app_key="
	    			+ appKey + "&app_id=" + packageName;

	        Log.d("Test---HTTP--urlStr", urlStr + "");
	        Log.d("Test---HTTP--postData", jsonStr + "");
	
	        URL url = new URL(urlStr);
	        connection = (HttpURLConnection) url.openConnection();
	        connection.setRequestMethod("POST");
	        connection.getOutputStream().write(jsonStr.getBytes());
	        
	        final int responseCode = connection.getResponseCode();
	        Log.d("Test---HTTP--CODE", responseCode + "");
	        if (responseCode == 200) {// Status OK
	            content = connection.getInputStream();
	            String jsonContent = readStreamToString(content);
	
	            Log.d("Test---HTTP--saveAuthInfo", jsonContent+ "");
	            preferences.edit().putString("AUTHINFO", jsonContent).commit();
	
	            // isRealTime true makes checkAuthResult return the error field directly, so it
	            // never calls back here and cannot recurse.
	            return checkAuthResult(jsonContent, snPkgName, context, packageName, appKey,
	                    true);
	        }
	        
	        return responseCode;
	
	    } catch (UnknownHostException e) {
	        return INTERNET_ERROR;
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
			if (connection != null)
				connection.disconnect();
		}
	
	    return INTERNET_ERROR;
	}

	/**
	 * Missing fields read as 0, so a cached JSON without deadLine always counts as expired and
	 * triggers a refresh. A cached nonzero error runs postUsageUpdate synchronously, so
	 * initIDCardScan then blocks on the network; a cached 0 returns 0 even when a background
	 * refresh is started. Parse failures give ERROR_INNER.
	 */
	private int checkAuthResult(String jsonContent, String snPkgName,
			Context context, String packageName, String appKey, boolean isRealTime) {
	    int result = 0;
	
	    try {
	
	        JSONObject json = new JSONObject(jsonContent);
	
	        int error = json.optInt("error");
	        String secret = json.optString("secret");
	        long deadLine = json.optLong("deadLine");//time_t
	
	        Log.d("Test-Local--content--detail:", "error:"+error + ",deadLine"+deadLine);
	        
	        if (isRealTime) {
	        	result = error;
	        } else {
	        	if (error != 0) {
	        		result = postUsageUpdate(context, packageName, appKey, snPkgName, preferences);
	        	} else {
	        		 // Seconds, matching deadLine; e.g. deadLine 1000 and now 1001 starts a
	        		 // refresh.
	        		 long currentTime = System.currentTimeMillis() / 1000;
	        		 Log.d("Test-Time:deadLine date:", CommonUtil.stampToDate((deadLine*1000)+""));
	                 Log.d("Test-Time:", "currentTime:" +currentTime +",deadLine："+deadLine);
	                 if (currentTime > deadLine)
	                		 startBackgroundAuth(context, packageName, appKey, snPkgName, preferences);
	                
	        	}
	       		
	        }
	        
	        } catch (Exception e) {
	            e.printStackTrace();
	            result = ERROR_INNER;
	        }
	
	    return result;
	}

	/**
	 * Same fallback chain as getDeviceId, but uses the given preferences; whichever method stores
	 * DEVICEID first fixes the value for both.
	 */
	private String getDeviceIdFromPrefs(Context context, SharedPreferences preferences) {
	    String deviceId = preferences.getString("DEVICEID", null);
	    if (deviceId == null) {
	        TelephonyManager telephonyManager = (TelephonyManager)context.
	                       getSystemService(Context.TELEPHONY_SERVICE);
	        try {
	            // A thrown exception leaves deviceId null so the next sources are tried.
	            deviceId = telephonyManager.getDeviceId();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	        if (TextUtils.isEmpty(deviceId) || isInvalidDeviceId(deviceId)) {
	            try {
	                // Read by reflection; on failure an IMEI judged invalid is kept and stored,
	                // since the later steps replace only empty values.
	                Class<?> clz = Class.forName("android.os.SystemProperties");
	                deviceId = (String)clz.getMethod("get", String.class).
	                               invoke(clz, "ro.serialno");
	            } catch (Exception e) {
	            }
	        }

	        if (TextUtils.isEmpty(deviceId)) {
	            deviceId = Settings.Secure.getString(context.getContentResolver(),
	                    Settings.Secure.ANDROID_ID);
	        }
	        if (TextUtils.isEmpty(deviceId)) {
	            // Current time in milliseconds as a last resort; it stays stable because it is
	            // stored below.
	            deviceId = System.currentTimeMillis() + "";
	        }

	        preferences.edit().putString("DEVICEID", deviceId).commit();
	    }
	    return deviceId;
	}

	/**
	 * Fallbacks in order: stored value, IMEI, ro.serialno when the IMEI is empty or invalid,
	 * ANDROID_ID, then a timestamp; the result is stored so later calls return it directly.
	 */
	private String getDeviceId(Context context) {
	    SharedPreferences preferences = this.preferences;
	    String deviceId = preferences.getString("DEVICEID", null);
	    if (deviceId == null) {
	        TelephonyManager telephonyManager = (TelephonyManager)context.
	                            getSystemService(Context.TELEPHONY_SERVICE);
	        try {
	            deviceId = telephonyManager.getDeviceId();
	        } catch (Exception e) {
	        }

	        if (TextUtils.isEmpty(deviceId) || isInvalidDeviceId(deviceId)) {
	            try {
	                Class<?> clz = Class.forName("android.os.SystemProperties");
	                deviceId = (String)clz.getMethod("get", String.class).
	                                   invoke(clz, "ro.serialno");
	            } catch (Exception e) {

	            }
	        }

	        if (TextUtils.isEmpty(deviceId)) {
	            try {
	                deviceId = Settings.Secure.getString(context.getContentResolver(),
	                        Settings.Secure.ANDROID_ID);
	            } catch (Exception e) {
	            }
	        }

	        if (TextUtils.isEmpty(deviceId)) {
	            deviceId = System.currentTimeMillis() + "";
	        }

	        preferences.edit().putString("DEVICEID", deviceId).commit();
	    }
	    return deviceId;
	}

	/**
	 * Appends "\n" after every line, so the result always ends with a newline; the stream is not
	 * closed here.
	 */
	private static String readStreamToString(InputStream in) throws IOException {
	    StringBuffer out = new StringBuffer();
	    BufferedReader bufReader = new BufferedReader(new InputStreamReader(in));
	    String read;

	    while ((read = bufReader.readLine()) != null) {
	        out.append(read + "\n");
	    }
	    return out.toString();
	}

	/**
	 * Returns the MD5 hex of the first signing certificate, or null when the lookup fails or there
	 * is none.
	 */
	private String getPackageSignature(Context context, String packageName) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
	                PackageManager.GET_SIGNATURES);
	        // only the first signature is used
	        Signature[] signs = packageInfo.signatures;

	        if (signs.length != 0) {
	            byte[] data = signs[0].toByteArray();
	            return md5Hex(data);
	        }

	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
	}

	/**
	 * Gives 32 uppercase hex characters for the 16-byte digest, or null if MD5 is unavailable.
	 */
	private String md5Hex(byte[] input) {
	    try {
	        MessageDigest md = MessageDigest.getInstance("MD5");

	        md.update(input);

	        byte[] result = md.digest();
	        // Output the MD5 value is a summary of hexadecimal
	        char[] tab = { '0', '1', '2', '3', '4', '5', '6', '7',
	                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',};
	        StringBuilder sb = new StringBuilder();
	        for (byte b : result) {
	            // The mask is needed because >> sign-extends: byte -1 (0xFF) shifts to -1, masked
	            // to 15, so it prints "FF"; 0x3F prints "3F".
	            sb.append(tab[(b >> 4) & 0x0F]);// 取字节中的 高位 的数字转换
	            sb.append(tab[b & 0x0F]);// 取字节中的 低位 的数字转换
	        }
	        return sb.toString();

	    } catch (Exception e) {
	    }
	    return null;
	}
	
    /**
     * Sends a GET with device, OS, SDK, model and locale details; only the response code is read
     * and logged, errors are swallowed, and the result is always null.
     */
    final String queryUpdates() {

		try{

		String platformId = vendorId;
        String LAY = Build.VERSION.RELEASE;
        String PL = "Android" + LAY;
        String PV = VERSION;
        String ID = deviceId;
        String M = Build.MODEL;
		
        String P = "IDCardSDK";//product identifier,
        Locale locale = Locale.getDefault();
        String L = locale.getCountry();
        String LANG = locale.toString().toLowerCase();
        // Keeps at most five characters, e.g. "zh_cn_#hans" becomes "zh_cn" while "fr" stays "fr".
        LANG = LANG.substring(0, LANG.length() <= 5 ? LANG.length() : 5);
        String VE = platformId;


		// Only ID, PL and M are URL-encoded; the other values are appended raw.
		String queryStr = "https://download.sdk-vendor.example/app/query_updates2?" +
                "ID=" + urlEncode(ID) +
                "&PL=" + urlEncode(PL) +
                "&PV=" + PV +
                "&P=" + P +
                "&VE=" + VE +
                "&M=" + urlEncode(M) +
                "&L=" + L +
                "&LANG=" + LANG;

		URL url = new URL(queryStr);
	    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	    int reportCode;
	    // Three-second connect and read timeouts bound how long the report thread waits.
	    conn.setConnectTimeout(3000);
	    conn.setReadTimeout(3000);
	    reportCode = conn.getResponseCode();
	    conn.disconnect();

		Log.d("report info: ", queryStr+"");
		Log.d("report code", reportCode + "");
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
    
    private static String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
           e.printStackTrace();
        }
        // Returns the input unencoded if the charset is not supported.
        return str;
    }
    
	/**
	 * Counts every '0' in the string, not only consecutive ones; more than ten, or null, means
	 * invalid, e.g. "35012345678901" has two zeros and is valid.
	 */
	private static boolean isInvalidDeviceId(String deviceId) {
	    if (deviceId != null) {
	         char[] chars = deviceId.toCharArray();
	         int count = 0;
	         for (int i = 0; i < chars.length; i++) {
	             if (chars[i] == '0') {
	                 count++;
	             }
	         }
	
	         if (count > 10) {
	             return true;
	         }
	    } else {
	         return true;
	    }
	
	    return false;
	}


}
