/*
 * Reports whether a string is null or equal to the empty string.
 */
package com.quarivex.android.downloadvideo;

public class TextUtils {
    public static boolean isEmpty(String charSequence) {
        if( charSequence == null || charSequence.equals("")){
            return true;
        }

        return false;
    }
}
