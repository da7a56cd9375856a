/*
 * Fragment base class whose action-bar helpers each hide the activity's fl_language view when it
 * exists. AllFragment calls defaultActionBar from onCreate.
 */
package com.quarivex.android.fragment.phone;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quarivex.android.R;

public class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each helper first checks for a null activity, which can happen while the fragment is
     * detached, and then checks for a null view result when the activity's layout has no
     * fl_language.
     */
    public void defaultActionBar(Activity activity) {
        if (activity != null) {
            if (activity.findViewById(R.id.fl_language) != null) {
                activity.findViewById(R.id.fl_language).setVisibility(View.GONE);
            }
        }
    }

    public void mystuffActionBar(Activity activity) {
        if (activity != null) {
            if (activity.findViewById(R.id.fl_language) != null) {
                activity.findViewById(R.id.fl_language).setVisibility(View.GONE);
            }
        }
    }

    public void mystuffEpisodeActionBar(Activity activity) {
        if (activity != null) {
            if (activity.findViewById(R.id.fl_language) != null) {
                activity.findViewById(R.id.fl_language).setVisibility(View.GONE);
            }
        }
    }

    public void downloadsActionBar(Activity activity) {
        if (activity != null) {
            if (activity.findViewById(R.id.fl_language) != null) {
                activity.findViewById(R.id.fl_language).setVisibility(View.GONE);
            }
        }
    }
}
