package com.quarivex.android.ui.odialog;

import android.content.Context;

/**
 * Holds the settings of a two-button dialog. A builder is usually kept and reconfigured before
 * each use; every build() makes a new dialog from the settings as they are at that moment.
 */
public class QuarivexDialogBuilder {
    final Context context;
    String title;
    String subtitle;
    String positiveLabel;
    String negativeLabel;
    QuarivexDialogClickListener positiveListener;
    QuarivexDialogClickListener negativeListener;
    boolean boldPositiveLabel;
    boolean cancelable = true;

    public QuarivexDialogBuilder(Context context) {
        this.context = context;
    }

    public QuarivexDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The subtitle may hold simple HTML such as strong and br; an empty one is not shown.
     */
    public QuarivexDialogBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public QuarivexDialogBuilder setBoldPositiveLabel(boolean bold) {
        this.boldPositiveLabel = bold;
        return this;
    }

    public QuarivexDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public QuarivexDialogBuilder setPositiveListener(String label, QuarivexDialogClickListener listener) {
        this.positiveLabel = label;
        this.positiveListener = listener;
        return this;
    }

    /**
     * Without a negative listener the dialog shows the positive button alone.
     */
    public QuarivexDialogBuilder setNegativeListener(String label, QuarivexDialogClickListener listener) {
        this.negativeLabel = label;
        this.negativeListener = listener;
        return this;
    }

    public QuarivexDialog build() {
        return new QuarivexDialog(this);
    }
}
