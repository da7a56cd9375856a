/*
 * Lets the user pick preferred languages and ages in two grids filled from CommonProvider lists
 * and prefilled from AccountPreferences. On submit, the selections are saved locally and then
 * posted with the account key and SID through PreferredPostTask, with a spinner shown while the
 * request runs. onComplete hides the spinner. A PreferredPost result then asks the host activity,
 * through FragmentCallback.onEventAction, to run the action named by the phone_fragment_myaccount
 * string.
 */
package com.quarivex.android.fragment.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

    private PreferredLangsAdapter langAdapter;
    private PreferredAgesAdapter ageAdapter;

    private AccountPreferences accountPref;

    private OProgressHUD progressHUD;
    private FragmentCallback callback;
    List<HashMap<String, String>> languages;
    List<HashMap<String, String>> ages;

    public AccountPreferencesFragment() {
    }

    public static AccountPreferencesFragment newInstance(Bundle arguments) {
        AccountPreferencesFragment fragment = new AccountPreferencesFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded once per fragment instance, so a recreated view reuses the same lists, adapters
        // and current selections.
        languages = CommonProvider.getInstance().getAllLanguages("");
        ages = CommonProvider.getInstance().getAllAges("");

        accountPref = new AccountPreferences(requireContext());

        // Languages and Ages
        langAdapter = new PreferredLangsAdapter(languages, requireContext());
        // When nothing is saved, languages default to "All" and ages to "0".
        langAdapter.setPreferredLangs(accountPref.getOneKeyValue("preferred_lang", "All"), false);

        ageAdapter = new PreferredAgesAdapter(ages, requireContext());
        ageAdapter.setPreferredAges(accountPref.getOneKeyValue("preferred_ages", "0"), false);

        // The host activity must implement FragmentCallback, or this cast throws
        // ClassCastException.
        callback = (FragmentCallback) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_preferences, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ExpandableHeightGridView gridLanguages = view.findViewById(R.id.gridLanguages);
        ExpandableHeightGridView gridViewAges = view.findViewById(R.id.gridAges);

        gridLanguages.setAdapter(langAdapter);
        gridViewAges.setAdapter(ageAdapter);

        // Read again here because onDestroyView clears the field while the fragment instance can
        // get a new view.
        callback = (FragmentCallback) getActivity();

        // Created with each view but shown only when the user submits.
        progressHUD = OProgressHUD.create(requireContext())
                .setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);

        View btSubmit = view.findViewById(R.id.btSubmit);
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selections are saved locally before the post, so they stay saved even if the
                // request fails.
                accountPref.saveOneKey("preferred_lang", langAdapter.getPreferredLangs());
                accountPref.saveOneKey("preferred_ages", ageAdapter.getPreferredAges());

                progressHUD.show();
                HashMap<String, String> params = new HashMap<>();
                params.put("key", accountPref.getString("key", ""));
                params.put("langs", langAdapter.getPreferredLangs());
                params.put("ages", ageAdapter.getPreferredAges());
                // Here the SID travels as a form parameter, with no length check on it.
                params.put("SID", SettingsPreferences.getSID(requireContext()));
                new PreferredPostTask(params, AccountPreferencesFragment.this).execute();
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
        // Cleared together with the view and assigned again in onViewCreated.
        callback = null;
    }

    @Override
    public void onComplete(HashMap<String, String> loginResponse) {
        // Any response hides the HUD. Only a PreferredPost result navigates; a null or different
        // response is otherwise ignored.
        progressHUD.dismiss();
        if (loginResponse != null && loginResponse.containsKey("event") && "PreferredPost".equals(loginResponse.get("event"))) {
            // The target comes from a string resource, and no arguments bundle is passed.
            callback.onEventAction(getResources().getString(R.string.phone_fragment_myaccount), null);
        }
    }
}
