/*
 * Shows the account menu as a list whose entries depend on whether a stored email longer than six
 * characters is present. Each row's view tag holds an action: "logout" starts the logout flow,
 * "login" opens the login screen, and any other tag is passed to the host activity as a fragment
 * class name. Logout first checks the network, then confirms, then calls the logout API on a
 * background thread. Either a "done" reply or any exception clears local account and filter data
 * and replaces the host with the login screen.
 */
package com.quarivex.android.fragment.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.quarivex.android.R;
import com.quarivex.android.activity.phone.LoginActivity;
import com.quarivex.android.adapters.phone.MyAccountAdapter;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.ui.odialog.QuarivexDialog;
import com.quarivex.android.ui.odialog.QuarivexDialogBuilder;
import com.quarivex.android.ui.odialog.QuarivexDialogClickListener;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyAccountFragment extends BaseFragment {

    /**
     * Host activity cast in onCreate; cleared in onDetach.
     */
    private FragmentCallback mCallbacks;

    /**
     * Rebuilt from scratch in each onViewCreated; each entry holds id, action and text.
     */
    private List<HashMap<String, String>> listItem;

    private AccountPreferences accountPref;

    public static MyAccountFragment newInstance(Bundle bundle) {
        MyAccountFragment fragment = new MyAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing when the fragment is detached; otherwise it starts the login screen and
     * finishes the host so back does not return here.
     */
    private void login() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
            activity.startActivity(i);
            activity.finish();
        }

    }

    private void logOut() {
        // When offline, only an informational dialog is shown and no account data is touched.
        if (!QuarivexAPI.isNetworkAvailable(getContext())) {
            new QuarivexDialogBuilder(requireActivity())
                    .setTitle(JsonLocalization.getInstance().textForKey("logout-in-offline-mode", "You can't logout in offline mode."))
                    .setBoldPositiveLabel(false)
                    .setCancelable(false)
                    .setPositiveListener("OK", new QuarivexDialogClickListener() {
                        @Override
                        public void onClick(QuarivexDialog dialog) {
                            dialog.dismiss();
                        }
                    }).build().show();
        } else {
            new QuarivexDialogBuilder(requireActivity())
                    .setTitle("Are you sure you want to logout?")
                    .setSubtitle("")
                    .setBoldPositiveLabel(true)
                    .setCancelable(false)
                    .setPositiveListener("OK", new QuarivexDialogClickListener() {
                        @Override
                        public void onClick(QuarivexDialog dialog) {
                            // The activity is captured on the main thread so the failure path can
                            // still use it from the worker thread.
                            final FragmentActivity activity = requireActivity();
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        String urlLogout = "index.php/api/androidaccount/logout/";

                                        // The session id is appended only when it is longer than
                                        // ten characters.
                                        if (SettingsPreferences.getSID(getContext()).length() > 10) {
                                            urlLogout += "?SID=" + SettingsPreferences.getSID(getContext());
                                        }

                                        String strWithoutParser = HttpClientFactory.getStringJsonAPI(urlLogout, null);
                                        JSONObject rsp = new JSONObject(strWithoutParser);
                                        String status = rsp.get("action").toString();
                                        // Only an action of "done" clears data and navigates. Any
                                        // other reply leaves the user signed in, with the dialog
                                        // already dismissed.
                                        if (status.equalsIgnoreCase("done")) {
                                            // delete filter from cache
                                            if (!SettingsPreferences.isOutSite(getContext())) {
                                                FiltersPreferences filtersPref = new FiltersPreferences(getContext());
                                                filtersPref.clearData();
                                            }
                                            accountPref.clearAccount();
                                            CommonProvider.getInstance().deleteLogout();
                                            Intent itent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(itent);
                                            requireActivity().finish();
                                        }
                                    } catch (Exception err) {
                                        // delete filter from cache
                                        if (!SettingsPreferences.isOutSite(activity)) {
                                            FiltersPreferences filtersPref = new FiltersPreferences(activity);
                                            filtersPref.clearData();
                                        }
                                        accountPref.clearAccount();
                                        CommonProvider.getInstance().deleteLogout();
                                        Intent itent = new Intent(activity, LoginActivity.class);
                                        activity.startActivity(itent);
                                        activity.finish();
                                    }
                                }
                            };
                            thread.start();
                            // Runs right after the thread starts, so the dialog closes without
                            // waiting for the network call.
                            dialog.dismiss();
                        }
                    }).setNegativeListener("Cancel", new QuarivexDialogClickListener() {
                @Override
                public void onClick(QuarivexDialog dialog) {
                    dialog.dismiss();
                }
            }).build().show();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the action bar to its default state before the view exists.
        defaultActionBar(this.getActivity());
        mCallbacks = (FragmentCallback) getActivity();
        listItem = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ListView mListView = view.findViewById(R.id.listItem);

        if (null != mListView) {
            // Clearing first keeps the rows from duplicating when the view is created again.
            listItem.clear();
            listItem.add(new HashMap<String, String>() {{
                put("id", "1");
                put("action", "com.quarivex.android.fragment.phone.AboutQuarivexFragment");
                put("text", "About KidsVideo");
            }});
            // Loaded here instead of onCreate; logOut relies on this field being set by a prior
            // view creation.
            accountPref = new AccountPreferences(view.getContext());
            // check if login is success
            if (accountPref.getOneKeyValue("email") != null && accountPref.getOneKeyValue("email").length() > 6) {
                listItem.add(new HashMap<String, String>() {{
                    put("id", "2");
                    put("action", "com.quarivex.android.fragment.phone.AccountPreferencesFragment");
                    put("text", "Language and Age Preferences");
                }});
                listItem.add(new HashMap<String, String>() {{
                    put("id", "3");
                    put("action", "com.quarivex.android.fragment.phone.AccountDetailFragment");
                    put("text", "My Account");
                }});
                listItem.add(new HashMap<String, String>() {{
                    put("id", "4");
                    put("action", "com.quarivex.android.fragment.phone.ScanQrCodeFragment");
                    put("text", "Scan QR Code");
                }});
                listItem.add(new HashMap<String, String>() {{
                    put("id", "5");
                    put("action", "logout");
                    put("text", "Log Out");
                }});
            } else {
                listItem.add(new HashMap<String, String>() {{
                    put("id", "5");
                    put("action", "login");
                    put("text", "Log In");
                }});
            }

            MyAccountAdapter adapterFilter = new MyAccountAdapter(listItem, view.getContext());
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View sender, int arg2, long arg3) {
                    // The row's view tag is expected to hold the entry's action string. Special
                    // actions are checked first, and everything else is treated as a fragment
                    // class name.
                    if ("logout".equals(sender.getTag().toString())) {
                        logOut();
                    } else if ("login".equals(sender.getTag().toString())) {
                        login();
                    } else {
                        mCallbacks.onEventAction(sender.getTag().toString(), null);
                    }
                }
            });
            mListView.setAdapter(adapterFilter);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Prevents holding the activity after detach, so the list's click handler needs the
        // fragment attached to navigate.
        mCallbacks = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
