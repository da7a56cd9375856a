/*
 * Inflates or binds the media_controller layout and exposes its LinearLayout root with eleven
 * child views: seven ImageButtons, two SeekBars and two TextViews. All eleven are required, so
 * once bind returns, no field is null. The inflate overloads create the view tree detached, attach
 * it only when asked, and delegate to bind. bind checks the IDs in a fixed order and throws for
 * the first one it cannot find.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class MediaControllerBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageButton ffwd;

    public final ImageButton fullscreen;

    public final ImageButton ivVolumeHint;

    /**
     * The two SeekBars, this one and volume, are separate required views. A layout that provides
     * only one of them fails bind.
     */
    public final SeekBar mediacontrollerProgress;

    public final ImageButton next;

    public final ImageButton pause;

    public final ImageButton prev;

    public final ImageButton rew;

    public final TextView time;

    public final TextView timeCurrent;

    public final SeekBar volume;

    /**
     * Private; bind is the only caller and passes a non-null value for every argument, in this
     * parameter order. Several arguments share the ImageButton type, so a reordering there would
     * compile while binding the wrong buttons.
     */
    private MediaControllerBinding(LinearLayout rootView, ImageButton ffwd,
                                   ImageButton fullscreen, ImageButton ivVolumeHint,
                                   SeekBar mediacontrollerProgress, ImageButton next,
                                   ImageButton pause, ImageButton prev, ImageButton rew,
                                   TextView time, TextView timeCurrent, SeekBar volume) {
        this.rootView = rootView;
        this.ffwd = ffwd;
        this.fullscreen = fullscreen;
        this.ivVolumeHint = ivVolumeHint;
        this.mediacontrollerProgress = mediacontrollerProgress;
        this.next = next;
        this.pause = pause;
        this.prev = prev;
        this.rew = rew;
        this.time = time;
        this.timeCurrent = timeCurrent;
        this.volume = volume;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MediaControllerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MediaControllerBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the layout root itself, not the parent;
        // parent is still used for the root's layout params.
        View root = inflater.inflate(R.layout.media_controller, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MediaControllerBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup so that a break leaves the failing ID in it, which
        // the code after this block turns into a resource name.
        missingId: {
            // A view under this ID that is not an ImageButton throws ClassCastException at the
            // assignment instead of reaching the null check.
            id = R.id.ffwd;
            ImageButton ffwd = ViewBindings.findChildViewById(rootView, id);
            if (ffwd == null) {
                break missingId;
            }

            id = R.id.fullscreen;
            ImageButton fullscreen = ViewBindings.findChildViewById(rootView, id);
            if (fullscreen == null) {
                break missingId;
            }

            id = R.id.iv_volume_hint;
            ImageButton ivVolumeHint = ViewBindings.findChildViewById(rootView, id);
            if (ivVolumeHint == null) {
                break missingId;
            }

            id = R.id.mediacontroller_progress;
            SeekBar mediacontrollerProgress = ViewBindings.findChildViewById(rootView, id);
            if (mediacontrollerProgress == null) {
                break missingId;
            }

            id = R.id.next;
            ImageButton next = ViewBindings.findChildViewById(rootView, id);
            if (next == null) {
                break missingId;
            }

            id = R.id.pause;
            ImageButton pause = ViewBindings.findChildViewById(rootView, id);
            if (pause == null) {
                break missingId;
            }

            id = R.id.prev;
            ImageButton prev = ViewBindings.findChildViewById(rootView, id);
            if (prev == null) {
                break missingId;
            }

            id = R.id.rew;
            ImageButton rew = ViewBindings.findChildViewById(rootView, id);
            if (rew == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            // Worked case: if only time_current were missing, the nine lookups before it succeed,
            // id becomes R.id.time_current, the break fires, and volume is never looked up.
            id = R.id.time_current;
            TextView timeCurrent = ViewBindings.findChildViewById(rootView, id);
            if (timeCurrent == null) {
                break missingId;
            }

            id = R.id.volume;
            SeekBar volume = ViewBindings.findChildViewById(rootView, id);
            if (volume == null) {
                break missingId;
            }

            // Runs only when all eleven views were found; the cast throws ClassCastException if
            // the layout root is not a LinearLayout.
            return new MediaControllerBinding((LinearLayout) rootView, ffwd, fullscreen,
                    ivVolumeHint, mediacontrollerProgress, next, pause, prev, rew, time,
                    timeCurrent, volume);
        }
        // Converts the failing numeric ID into its resource name so the exception message
        // identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
