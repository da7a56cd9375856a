/*
 * Lets the user choose preferred languages and ages from two grids and submit them. onCreate loads
 * the options from CommonProvider and preselects the stored values in both adapters. The submit
 * button stores the selections locally, shows a spinner and posts them with PreferredPostTask.
 * When the task reports back through onComplete with the PreferredPost event, the HUD is dismissed
 * and the host activity is asked to switch to the my-account screen.
 */
package com.quarivex.android.fragment.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quarivex.android.R;
import com.quarivex.android.adapters.PreferredAgesAdapter;
import com.quarivex.android.adapters.PreferredLangsAdapter;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.PreferredPostTask;
import com.quarivex.android.ui.ExpandableHeightGridView;
import com.quarivex.android.ui.progresshud.OProgressHUD;

import java.util.HashMap;
import java.util.List;

public class AccountPreferencesFragment extends BaseFragment implements onAsyncListener {
    /**
     * Option lists shared with the adapters; both are loaded once in onCreate.
     */
    List<HashMap<String, String>> languages;
    List<HashMap<String, String>> ages;
    private AccountPreferences accountPref;
    private PreferredLangsAdapter langAdapter;
    private PreferredAgesAdapter ageAdapter;
    private OProgressHUD progressHUD;
    private FragmentCallback callback;

    public static AccountPreferencesFragment newInstance(Bundle args) {
        AccountPreferencesFragment fragment = new AccountPreferencesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languages = CommonProvider.getInstance().getAllLanguages("");
        ages = CommonProvider.getInstance().getAllAges("");
        accountPref = new AccountPreferences(requireContext());
        langAdapter = new PreferredLangsAdapter(languages, requireContext());
        // Preselects the stored languages, or "All" when nothing was stored yet.
        langAdapter.setPreferredLangs(accountPref.getOneKeyValue("preferred_lang", "All"), false);
        ageAdapter = new PreferredAgesAdapter(ages, requireContext());
        // Preselects the stored ages, or "0" when nothing was stored yet.
        ageAdapter.setPreferredAges(accountPref.getOneKeyValue("preferred_ages", "0"), false);
        // The host activity must implement FragmentCallback, or this cast throws
        // ClassCastException when the fragment is created.
        callback = (FragmentCallback) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle icicle) {
        return inflater.inflate(R.layout.account_preferences, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        ExpandableHeightGridView gridLanguage = view.findViewById(R.id.gridLanguages);
        ExpandableHeightGridView gridAges = view.findViewById(R.id.gridAges);
        gridLanguage.setAdapter(langAdapter);
        gridAges.setAdapter(ageAdapter);
        // Created here but shown only on submit, so the spinner appears just while the post is
        // running.
        progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
        view.findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selections are saved locally before the request, so they persist even if the
                // post fails.
                accountPref.saveOneKey("preferred_lang", langAdapter.getPreferredLangs());
                accountPref.saveOneKey("preferred_ages", ageAdapter.getPreferredAges());
                progressHUD.show();
                HashMap<String, String> params = new HashMap<>();
                params.put("key", accountPref.getString("key", ""));
                params.put("langs", langAdapter.getPreferredLangs());
                params.put("ages", ageAdapter.getPreferredAges());
                // Unlike the account-detail requests, the session id is sent as a parameter
                // whatever its length, including empty.
                params.put("SID", SettingsPreferences.getSID(requireContext()));
                // The task reports back to this fragment's onComplete.
                PreferredPostTask task = new PreferredPostTask(params, AccountPreferencesFragment.this);
                task.execute();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onComplete(HashMap<String, String> result) {
        // A null result or one without an event key is ignored, and in that case the HUD stays on
        // screen.
        if (result != null && result.containsKey("event")) {
            if ("PreferredPost".equals(result.get("event"))) {
                progressHUD.dismiss();
                // Navigation uses the my-account string resource as the action name with no extra
                // data.
                callback.onEventAction(getResources().getString(R.string.tablet_fragment_myaccount), null);
            }
        }
    }
}
