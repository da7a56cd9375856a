package com.google.android.gms.cast;

/**
 * Stand-in for the Cast SDK's TextTrackStyle (caption style on the cast device). The app only
 * names the type in a callback that nothing calls here.
 */
public class TextTrackStyle {
}
