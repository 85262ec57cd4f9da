/*
 * Joins array elements into one string with a delimiter. The whole-array overload passes the full
 * index range to the ranged overload.
 */
package com.netease.financial.common.util;

public class ArrayUtils {
    
    public static String join(Object[] array, String delimiter){
        if (array == null) {
            return null;
        }
         
        return join(array, delimiter, 0, array.length);
    }
    
    /**
     * The range is half-open, [startIndex, endIndex); indices outside the array throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String join(Object[] array, String delimiter, int startIndex, int endIndex){
        if (array == null) {
            return null;
        }
         
        if (delimiter == null){
            delimiter = "";
        }
        
        int larraySize = endIndex - startIndex;
        
        // An empty or reversed range, such as start 3 and end 3, yields "" rather than null.
        if (larraySize <= 0){
            return "";
        }

        // The capacity is a guess of 16 characters per element; the builder grows if that is too
        // little.
        StringBuilder buf = new StringBuilder(16 * larraySize);
        for (int i = startIndex; i < endIndex; i++){
            if (i > startIndex){
                buf.append(delimiter);
            }
            // A null element adds nothing but keeps its delimiters, so {"a", null, "b"} with ","
            // gives "a,,b".
            if (array[i] != null){
                buf.append(array[i]);
            }
        }
Logger.debug("wtf", "wtfffff.buf.toString ==== " + buf.toString());
        return buf.toString();
    }
}
