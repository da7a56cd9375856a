/*
 * Callback contract that hands a single string-to-string map result to its implementer.
 */
package com.quarivex.android.listener;

import java.util.HashMap;

public interface onAsyncListener {
    void onComplete(HashMap<String, String> object);
}
