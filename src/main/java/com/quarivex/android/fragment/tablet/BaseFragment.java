/*
 * A base class for tablet fragments with four action-bar hooks that take an activity and do
 * nothing unless a subclass overrides them.
 */
package com.quarivex.android.fragment.tablet;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    // Actionbar
    public void defaultActionBar(Activity act) {
    }

    public void mystuffEpisodeActionBar(Activity act) {
    }

    public void downloadActionBar(Activity act) {
    }

    public void mySfuffActionBar(Activity act) {
    }
}
