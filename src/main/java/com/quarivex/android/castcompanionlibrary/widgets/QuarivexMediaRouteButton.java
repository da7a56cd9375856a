/*
 * Replaces the chooser that a tap on the cast button opens, while MediaRouteButton keeps its own
 * selector handling.
 */
package com.quarivex.android.castcompanionlibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.mediarouter.app.MediaRouteButton;

import com.quarivex.android.castcompanionlibrary.cast.dialog.custom.CustomMediaRouteChooserDialog;

/**
 * The app's cast button: a MediaRouteButton that opens the app's own route chooser.
 */
public class QuarivexMediaRouteButton extends MediaRouteButton {

    public QuarivexMediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean showDialog() {
        CustomMediaRouteChooserDialog dialog = new CustomMediaRouteChooserDialog(getContext());
        // The dialog lists the routes that match the selector
        // VideoCastManager.addMediaRouterButton set on this button.
        dialog.setRouteSelector(getRouteSelector());
        dialog.show();
        // True tells MediaRouteButton that a dialog was shown.
        return true;
    }
}
