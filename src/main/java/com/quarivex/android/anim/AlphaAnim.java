/*
 * Holds a pair of opposite alpha animations with shared timing: animation1 fades from the first
 * alpha to the second, and animation2 runs the reverse.
 */
package com.quarivex.android.anim;

import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AlphaAnim {
    AlphaAnimation animation2;
    AlphaAnimation animation1;

    /**
     * Example: (1, 0.5, 300, 100) gives a 300 ms fade to half opacity and a 300 ms fade back, each
     * delayed 100 ms.
     */
    public AlphaAnim(float fromAlpha, float toAlpha, int msDuration, int msStartOffset) {
        animation1 = new AlphaAnimation(fromAlpha, toAlpha);
        animation1.setDuration(msDuration);
        animation1.setStartOffset(msStartOffset);

        animation2 = new AlphaAnimation(toAlpha, fromAlpha);
        animation2.setDuration(msDuration);
        animation2.setStartOffset(msStartOffset);
    }

    /**
     * Default is a one-second fade-out from opaque to invisible and a matching one-second fade-in,
     * both starting without delay.
     */
    public AlphaAnim() {
        animation1 = new AlphaAnimation(1.0f, 0.0f);
        animation1.setDuration(1000);
        animation1.setStartOffset(0);

        animation2 = new AlphaAnimation(0.0f, 1.0f);
        animation2.setDuration(1000);
        animation2.setStartOffset(0);
    }

    public void buttonAnimation(final ImageView btn) {
    }

    public void buttonAnimation(final Button btn) {
    }

    public void buttonAnimation(final TextView btn) {
    }
}
