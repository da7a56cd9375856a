/*
 * Pairs a fragment name with a Bundle of arguments. The constructor sets both fields, so the
 * initialisers are always overwritten; getParams returns whatever was last stored, which may be
 * null.
 */
package com.quarivex.android.objects;

import android.os.Bundle;

public class ObjectBack {
    private String mFragment = "";
    private Bundle mParams = null;

    public ObjectBack(String fragment, Bundle params) {
        mFragment = fragment;
        mParams = params;
    }

    public void setFragment(String fragment) {
        mFragment = fragment;
    }

    public String getFragment() {
        return mFragment;
    }

    public void setParams(Bundle params) {
        mParams = params;
    }

    public Bundle getParams() {
        return mParams;
    }
}
