/*
 * Host activity callbacks through which fragments report badge counts, navigation and named
 * actions.
 */
package com.quarivex.android.fragment;

import android.os.Bundle;

public interface FragmentCallback {
    void onEventSetBadge(int count);
    void onEventNavigationAction(String name, int target);
    void onEventAction(String name, Bundle args);
}
