package com.quarivex.android.castcompanionlibrary.cast.dialog.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.view.ContextThemeWrapper;

import com.quarivex.android.R;

/**
 * Theme helpers of the route chooser dialog.
 */
final class MediaRouterThemeHelper {

    private MediaRouterThemeHelper() {
    }

    /**
     * The context's theme with the media router overlay on top, dark or light.
     */
    static Context createThemedContext(Context context, boolean dark) {
        return new ContextThemeWrapper(context,
                dark ? R.style.Theme_MediaRouter : R.style.Theme_MediaRouter_Light);
    }

    /**
     * The drawable a theme attribute points at, or null when the theme sets none.
     */
    static Drawable getThemeDrawable(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }
}
