package com.quarivex.android.castcompanionlibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quarivex.android.databinding.MiniControllerBinding;

import java.util.Locale;

/**
 * Progress of the media playing on the cast device: elapsed time, seekbar and total time. Its
 * owner feeds it the position and duration.
 */
public class MiniController extends FrameLayout {
    private final MiniControllerBinding mBinding;

    public MiniController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBinding = MiniControllerBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void updateSeekbar(int position, long duration) {
        mBinding.seekBarPlaying.setMax((int) duration);
        mBinding.seekBarPlaying.setProgress(position);
        mBinding.startText.setText(stringForTime(position));
        mBinding.endText.setText(stringForTime(duration));
    }

    /**
     * Formats milliseconds as h:mm:ss, like the players do.
     */
    private static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", totalSeconds / 3600, (totalSeconds / 60) % 60,
                totalSeconds % 60);
    }
}
