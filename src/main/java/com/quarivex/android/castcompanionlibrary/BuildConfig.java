package com.quarivex.android.castcompanionlibrary;

public class BuildConfig {
    public static boolean DEBUG = true;
}
