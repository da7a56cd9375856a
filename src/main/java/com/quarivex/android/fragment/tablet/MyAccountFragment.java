/*
 * Shows a tablet account menu as a list. An about row is always present. When a stored email is
 * present, rows follow for preferences, account details, QR scanning and log out; otherwise a
 * single log-in row follows. A row click compares the clicked view's tag with "logout" and "login"
 * and handles those here. Any other tag goes to the host as an action name through
 * FragmentCallback. Logging out asks for confirmation, calls the logout API on a background
 * thread, clears local account data and returns to LoginActivity.
 */
package com.quarivex.android.fragment.tablet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.quarivex.android.R;
import com.quarivex.android.activity.tablet.LoginActivity;
import com.quarivex.android.adapters.tablet.MyAccountAdapter;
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
    public MyAccountFragment() {
    }

        public static MyAccountFragment newInstance(Bundle arg) {
        MyAccountFragment myaccountFrag = new MyAccountFragment();
        myaccountFrag.setArguments(arg);
        return myaccountFrag;
    }

    private FragmentCallback mCallbacks;

    /**
     * Created in onCreate and cleared on every onViewCreated, so rebuilding the view does not
     * duplicate rows.
     */
    private List<HashMap<String, String>> listItem;
    /**
     * Assigned only in onViewCreated, and the logout thread uses it, so logging out relies on the
     * view having been created.
     */
    private AccountPreferences accountPref;

    /**
     * Finishing the host after starting LoginActivity takes it off the back stack.
     */
    private void login() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
            activity.startActivity(i);
            activity.finish();
        }
    }

    private void logOut() {
        // Offline, only an informational dialog is shown and no account state changes.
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
                    })
                    .build().show();
        } else {
            // The activity is captured once so that the logout thread, which runs after the dialog
            // closes, has a fixed reference to it.
            final FragmentActivity activity = requireActivity();
            new QuarivexDialogBuilder(activity)
                    .setTitle("Are you sure you want to logout?")
                    .setSubtitle("")
                    .setBoldPositiveLabel(true)
                    .setCancelable(false)
                    .setPositiveListener("OK", new QuarivexDialogClickListener() {
                        @Override
                        public void onClick(QuarivexDialog dialog) {
                            // The logout request and cleanup run on a new thread, off the UI
                            // thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        String url;
                                        // The SID is appended only when it is longer than 10
                                        // characters; shorter ones, such as an empty SID, call the
                                        // endpoint without it.
                                        if (SettingsPreferences.getSID(activity).length() > 10) {
                                            url = "index.php/api/androidaccount/logout/?SID=" + SettingsPreferences.getSID(activity);
                                        } else {
                                            url = "index.php/api/androidaccount/logout/";
                                        }
                                        String jsonStr = HttpClientFactory.getStringJsonAPI(url, null);
                                        JSONObject jsonObj = new JSONObject(jsonStr);
                                        String action = jsonObj.get("action").toString();
                                        // Only an action of "done" triggers cleanup. Any other
                                        // action value leaves the local session as it was.
                                        if (action.equalsIgnoreCase("done")) {
                                            // Filter preferences are kept when isOutSite reports
                                            // true.
                                            if (!SettingsPreferences.isOutSite(activity)) {
                                                FiltersPreferences filters = new FiltersPreferences(activity);
                                                filters.clearData();
                                            }
                                            accountPref.clearAccount();
                                            CommonProvider.getInstance().deleteLogout();
                                            Intent i = new Intent(activity, LoginActivity.class);
                                            activity.startActivity(i);
                                            activity.finish();
                                        }
                                    } catch (Exception e) {
                                        // Any failure, such as a network error, unparsable JSON or
                                        // a missing action key, runs the same cleanup as success,
                                        // so the user still ends up logged out locally.
                                        if (!SettingsPreferences.isOutSite(activity)){
                                            FiltersPreferences filters = new FiltersPreferences(activity);
                                            filters.clearData();
                                        }
                                        accountPref.clearAccount();
                                        CommonProvider.getInstance().deleteLogout();
                                        Intent i = new Intent(activity, LoginActivity.class);
                                        activity.startActivity(i);
                                        activity.finish();
                                    }
                                }
                            }.start();
                            // The dialog closes as soon as the thread starts, without waiting for
                            // the request.
                            dialog.dismiss();
                        }
                    })
                    .setNegativeListener("Cancel", new QuarivexDialogClickListener() {
                        @Override
                        public void onClick(QuarivexDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build().show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultActionBar(getActivity());
        // The host activity must implement FragmentCallback, or this cast throws.
        mCallbacks = (FragmentCallback) getActivity();
        listItem = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ListView listView = view.findViewById(R.id.listItem);
        if (listView != null) {
            listItem.clear();
            // Each row is a map with id, action and text. The log-out and log-in rows share id
            // "5".
            listItem.add(new HashMap<String, String>() {
                {
                    put("id", "1");
                    put("action", "com.quarivex.android.fragment.tablet.AboutQuarivexFragment");
                    put("text", "About Brightbox");
                }
            });
            accountPref = new AccountPreferences(view.getContext());
            if (accountPref.getOneKeyValue("email") != null && accountPref.getOneKeyValue("email").length() > 6) {

                listItem.add(new HashMap<String, String>() {
                    {
                        put("id", "2");
                        put("action", "com.quarivex.android.fragment.tablet.AccountPreferencesFragment");
                        put("text", "Language and Age Preferences");
                    }
                });
                listItem.add(new HashMap<String, String>() {
                    {
                        put("id", "3");
                        put("action", "com.quarivex.android.fragment.tablet.AccountDetailFragment");
                        put("text", "My Account");
                    }
                });
                listItem.add(new HashMap<String, String>() {
                    {
                        put("id", "4");
                        put("action", "com.quarivex.android.fragment.tablet.ScanQrCodeFragment");
                        put("text", "Scan QR Code");
                    }
                });
                listItem.add(new HashMap<String, String>() {
                    {
                        put("id", "5");
                        put("action", "logout");
                        put("text", "Log Out");
                    }
                });
            } else {
                listItem.add(new HashMap<String, String>() {
                    {
                        put("id", "5");
                        put("action", "login");
                        put("text", "Log In");
                    }
                });
            }

            MyAccountAdapter mAdapter = new MyAccountAdapter(listItem, view.getContext());

            listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterview, View view, int index,
                                        long arg3) {
                    if ("logout".equals(view.getTag().toString())) {
                        logOut();
                    } else if ("login".equals(view.getTag().toString())) {
                        login();
                    } else {
                        // Any tag other than logout or login is forwarded as the action with no
                        // arguments. mCallbacks is used without a null check.
                        mCallbacks.onEventAction(view.getTag().toString(), null);
                    }
                }
            });
            listView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment no longer holds the host activity.
        mCallbacks = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
