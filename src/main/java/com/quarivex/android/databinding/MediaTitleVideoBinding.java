/*
 * Inflates or binds the media_title_video layout, holding its LinearLayout root and three required
 * children. bind finds them by ID in a fixed order and throws, naming the first one that is
 * absent.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class MediaTitleVideoBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so any view class under this ID satisfies bind; code that needs a more
     * specific type must cast it.
     */
    public final View chromecast;

    public final ImageButton stopVideo;

    public final TextView titleVideo;

    private MediaTitleVideoBinding(LinearLayout rootView, View chromecast, ImageButton stopVideo,
                                   TextView titleVideo) {
        this.rootView = rootView;
        this.chromecast = chromecast;
        this.stopVideo = stopVideo;
        this.titleVideo = titleVideo;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MediaTitleVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MediaTitleVideoBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToRoot is false so the layout root itself comes back for bind; attachment, if
        // requested, happens next and needs a non-null parent.
        View root = inflater.inflate(R.layout.media_title_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MediaTitleVideoBinding bind(View rootView) {
        int id;
        // id is updated before every lookup, so a break leaves the failing ID in it. For example,
        // with stop_video absent, chromecast passes, id becomes R.id.stop_video, title_video is
        // never looked up, and the message names stop_video.
        missingId: {
            id = R.id.chromecast;
            View chromecast = ViewBindings.findChildViewById(rootView, id);
            if (chromecast == null) {
                break missingId;
            }

            id = R.id.stop_video;
            ImageButton stopVideo = ViewBindings.findChildViewById(rootView, id);
            if (stopVideo == null) {
                break missingId;
            }

            id = R.id.title_video;
            TextView titleVideo = ViewBindings.findChildViewById(rootView, id);
            if (titleVideo == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded; the cast throws ClassCastException
            // unless the layout root is a LinearLayout.
            return new MediaTitleVideoBinding((LinearLayout) rootView, chromecast, stopVideo,
                    titleVideo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
