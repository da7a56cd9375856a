package com.quarivex.android.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

    private int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned destination, int dstart, int dend) {
        try {
            // Only the case where text is appended at the end is checked, since dstart and dend
            // are ignored. Typing "1" after "2" tests 21. Returning null accepts the edit, and ""
            // rejects it, as does non-numeric input. A partial value that more digits can still
            // bring into range is accepted.
            int input = Integer.parseInt(destination.toString() + source.toString());
            if (isInRange(min, max, input) || canReachRange(Math.min(min, max), Math.max(min, max), input))
                return null;
            else
                return "";
        } catch (NumberFormatException nfe) { }
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        // The bounds may come in either order. Both (1, 10) and (10, 1) accept 1 through 10.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    private boolean canReachRange(long lo, long hi, long c) {
        if (c < 0) return canReachRange(-hi, -lo, -c);
        for (long prefix = c, span = 1; prefix <= hi && span <= Integer.MAX_VALUE + 1L; prefix *= 10, span *= 10) {
            if (prefix + span - 1 >= lo) return true;
        }
        return false;
    }
}
