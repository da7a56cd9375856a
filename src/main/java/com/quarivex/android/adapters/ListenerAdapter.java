/*
 * Callback contract that hands an adapter row's data map and its view to a listener.
 */
package com.quarivex.android.adapters;

import android.view.View;

import java.util.HashMap;

public interface ListenerAdapter {
    public abstract void eventAdapter(HashMap<String, String> item, View view);
}
