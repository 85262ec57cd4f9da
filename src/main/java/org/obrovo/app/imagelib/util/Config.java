/*
 * Holds process-wide picker settings in static fields: the selection limit, which the grid adapter
 * reads directly as maxCount, and a temp path.
 */
package org.obrovo.app.imagelib.util;

public class Config {
    static String tempPath = "/temp";
    static public int maxCount = 9; 
    public static int getMaxCount() {
		return maxCount;
	}
	public static void setMaxCount(int maxCount) {
		Config.maxCount = maxCount;
	}
	
	public static String getTempPath() {
		return tempPath;
	}
    
}
