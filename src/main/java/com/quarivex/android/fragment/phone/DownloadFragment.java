/*
 * Shows two lists of videos: queued or in-progress downloads in a ListView, and finished downloads
 * grouped by brand in an expandable list. Both lists are loaded from CommonProvider. onStart
 * refills the queue and may ask the download service to resume one file. A broadcast receiver,
 * registered in onViewCreated and unregistered in onDestroyView, applies the service's progress,
 * completion, error and delete updates. Adapter clicks come back through eventAdapter for playing,
 * error dialogs and deletion, and the host activity's FragmentCallback receives the badge count.
 */
package com.quarivex.android.fragment.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.LoginActivity;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.adapters.phone.DownloadExpandableListAdapter;
import com.quarivex.android.adapters.phone.DownloadListAdapter;
import com.quarivex.android.downloadvideo.NetworkUtils;
import com.quarivex.android.downloadvideo.StorageUtils;
import com.quarivex.android.downloadvideo.ViewHolderPhone;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.objects.DownloadBrands;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.ui.odialog.QuarivexDialog;
import com.quarivex.android.ui.odialog.QuarivexDialogBuilder;
import com.quarivex.android.ui.odialog.QuarivexDialogClickListener;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Implements ListenerAdapter so both adapters, built with this fragment as listener, report row
 * actions back through eventAdapter.
 */
public class DownloadFragment extends BaseFragment implements ListenerAdapter {
    /**
     * Application singleton used as the Context for starting the service, deleting files and
     * reading the country code.
     */
    private final QuarivexApp instance = QuarivexApp.getInstance();
    /**
     * Rows for the downloaded list. It is cleared and refilled in place, never reassigned, so the
     * object passed to the DownloadExpandableListAdapter constructor is the one updated before
     * each notifyDataSetChanged.
     */
    private final ArrayList<DownloadBrands> brandList = new ArrayList<>();
    /**
     * Supplies the LANG filter passed to listBrandDownloaded on every reload of brandList.
     */
    private final FiltersPreferences filtersPref = new FiltersPreferences(instance);
    private ListView downloadList;
    private DownloadListAdapter downloadListAdapter;
    private LinearLayout linearQueded;
    private LinearLayout linearDowloaded;
    private LinearLayout contentmain;
    private ExpandableListView expListView;
    private DownloadExpandableListAdapter listBrandAdapter;
    private TextView noItem;
    /**
     * Host activity cast in onCreate and cleared in onDetach; it receives the badge count.
     */
    private FragmentCallback callback;
    /**
     * One builder shared by the error and delete dialogs. The title is set once in onCreate, and
     * each use sets its own subtitle and listeners before build.
     */
    private QuarivexDialogBuilder dialogBuilder;
    private AccountPreferences accountPref;


    /**
     * Factory that attaches the caller's bundle as the fragment arguments.
     */
    public static DownloadFragment newInstance(Bundle data) {
        DownloadFragment fragment = new DownloadFragment();
        fragment.setArguments(data);

        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        List<HashMap<String, String>> arrStatusDowloading = CommonProvider.getInstance().getDownloading("1");
        downloadListAdapter.clear();
        if (!arrStatusDowloading.isEmpty()) {
            for (HashMap<String, String> map : arrStatusDowloading) {
                // Storage and network are checked again for each row. Rows checked while either is
                // missing go in through addItem(map, true) and never trigger a resume.
                if (StorageUtils.checkAvailableStorage() && QuarivexAPI.isNetworkAvailable(getContext())) {
                    // requireNonNull throws if a row has no "file" value. A null from
                    // checkFileNameFromUrl skips the resume, but the row is still listed.
                    String exitsFile = NetworkUtils.checkFileNameFromUrl(Objects.requireNonNull(map.get("file")));
                    if (exitsFile != null) {
                        String status = Objects.requireNonNull(map.get("status"));
                        if (status.equals("1")) {
                            // The url is added before the service starts, which makes urldownload
                            // non-empty, so later rows in this loop send no further start request.
                            if (QuarivexApp.urldownload.isEmpty()) {
                                QuarivexApp.urldownload.add(map.get("file"));
                                // type 6: resume the download in the service
                                Intent i = new Intent("com.quarivex.android.downloadvideo.IDownloadService");
                                i.putExtra("type", 6);
                                i.putExtra("url", map.get("file"));
                                // Combines sku and language, e.g. sku "A12" and language "en" give
                                // "A12_en".
                                String skuA = map.get("sku") + "_" + map.get("language");
                                i.putExtra("SKU_LANGUAGE", skuA);
                                // Setting the package makes this action-only intent explicit;
                                // Android rejects implicit intents passed to startService.
                                i.setPackage("com.quarivex.android");
                                instance.startService(i);
                            }
                        }

                    }
                    downloadListAdapter.addItem(map);
                } else {
                    downloadListAdapter.addItem(map, true);
                }

            }
            // The badge counts every queued row, including those added while offline or short of
            // storage.
            callback.onEventSetBadge(arrStatusDowloading.size());

        } else {
            // With nothing queued, the queued section is hidden and the badge reset.
            linearQueded.setVisibility(View.GONE);
            callback.onEventSetBadge(0);

        }
    }



    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity does not implement FragmentCallback.
        callback = (FragmentCallback) getActivity();
        accountPref = new AccountPreferences(getContext());
        if (CommonProvider.getInstance().checkDownloading() == 1) {
            CommonProvider.getInstance().nextDownloading();
        }
        // Fills brandList before any view exists, so the adapter created in onViewCreated starts
        // with data.
        brandList.addAll(CommonProvider.getInstance().listBrandDownloaded(SettingsPreferences.getCountryCode(instance), filtersPref.getOneKeyValue(filtersPref.LANG)));
        dialogBuilder = new QuarivexDialogBuilder(requireContext());
        dialogBuilder.setTitle("Attention");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.download, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        expListView = view.findViewById(R.id.listviewDowload);
        linearDowloaded = view.findViewById(R.id.contentDownloaded);
        linearQueded = view.findViewById(R.id.contentqueued);
        TextView txtDownloadQueued = view.findViewById(R.id.txtDownloadQueued);
        TextView txtDownloaded = view.findViewById(R.id.txtDownloaded);
        txtDownloadQueued.setText(JsonLocalization.getInstance().textForKey("Queued", "Downloading"));
        txtDownloaded.setText(JsonLocalization.getInstance().textForKey("Downloaded", "Downloaded"));
        //Downloading tab
        downloadList = view.findViewById(R.id.downloadlist);
        downloadListAdapter = new DownloadListAdapter(getActivity(), this);
        downloadListAdapter.setFragment(this);
        downloadList.setAdapter(downloadListAdapter);

        // Downloaded tab
        noItem = view.findViewById(R.id.noitems);
        contentmain = view.findViewById(R.id.content_main);
        /*Downloads observer*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(myDownloadReceiver, new IntentFilter("RecieveIDownloadService"), Context.RECEIVER_NOT_EXPORTED);
        }else{
            requireActivity().registerReceiver(myDownloadReceiver, new IntentFilter("RecieveIDownloadService"));
        }

        // The expandable adapter is only attached when the layout contains this list.
        if (expListView != null) {
            listBrandAdapter = new DownloadExpandableListAdapter(getContext(), this, brandList);
            expListView.setAdapter(listBrandAdapter);
            int groupCount = listBrandAdapter.getGroupCount();
            // Every group is expanded so all downloaded items show without a tap.
            for (int i = 0; i < groupCount; i++) {
                expListView.expandGroup(i);
            }
        }
        // Four cases: no downloaded items and count 0 hides the whole content and shows "No
        // items"; no downloaded items but count 3 hides only the downloaded section; downloaded
        // items and count 0 hides the queued section; both present leaves both visible.
        int brandDowload = CommonProvider.getInstance().getDownloadingCount("1");
        if (brandList.isEmpty()) {
            if (brandDowload == 0) {
                contentmain.setVisibility(View.GONE);
                noItem.setText(JsonLocalization.getInstance().textForKey("No-items", "No items."));
                noItem.setVisibility(View.VISIBLE);
            } else {
                linearDowloaded.setVisibility(View.GONE);
            }
        } else if (brandDowload == 0) {
            linearQueded.setVisibility(View.GONE);
        }
        // Guarded because the callback may already be cleared.
        if (callback != null) callback.onEventSetBadge(brandDowload);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, so every exception here is ignored.
            requireActivity().unregisterReceiver(myDownloadReceiver);
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so guarded badge updates that arrive after detach reach no activity.
        this.callback = null;
    }


    @Override
    public void eventAdapter(HashMap<String, String> data, View view) {
        // Null data, data without an "event" key and unknown event names all do nothing.
        if (data != null) {
            if (data.containsKey("event")) {
                String event = Objects.requireNonNull(data.get("event"));

                switch (event) {
                    case "watch":
                        eventWatch(data);
                        break;
                    case "download-error":
                        // The subtitle is the adapter's "message" value, and Ok only dismisses.
                        dialogBuilder.setBoldPositiveLabel(false).setCancelable(false).setSubtitle(data.get("message"))
                                .setPositiveListener("Ok", QuarivexDialog::dismiss);
                        dialogBuilder.build().show();
                        break;
                    case "downloadeddelete":
                        eventDownloadedDelete(data);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void login() {
        FragmentActivity a = getActivity();
        if (a != null) {
            Intent i = new Intent(a.getApplicationContext(), LoginActivity.class);
            a.startActivity(i);
            // Finishing the host means Back from the login screen does not return here.
            a.finish();
        }
    }

    public void cancelDownload() {
        // Reapplies the same four-case visibility rules as onViewCreated, using the provider's
        // current count. These rules only hide sections and never show them again.
        int brandDowload = CommonProvider.getInstance().getDownloadingCount("1");
        if (brandList.isEmpty()) {
            if (brandDowload == 0) {
                contentmain.setVisibility(View.GONE);
                noItem.setText(JsonLocalization.getInstance().textForKey("No-items", "No items."));
                noItem.setVisibility(View.VISIBLE);
            } else {
                linearDowloaded.setVisibility(View.GONE);
            }
        } else if (brandDowload == 0) {
            linearQueded.setVisibility(View.GONE);
        }
        if (callback != null) callback.onEventSetBadge(brandDowload);
    }

    /**
     * Asks the user to confirm deleting a downloaded video, then deletes its file
     * and refreshes the downloaded list.
     */
    private void eventDownloadedDelete(final HashMap<String, String> data) {
        // Null data shows no dialog.
        if (data != null) {
            dialogBuilder.setSubtitle(JsonLocalization.getInstance().textForKey("delete-this-video", getResources().getString(R.string.delete_quarivex_video)))
                    .setBoldPositiveLabel(true).setCancelable(false)
                    .setPositiveListener("OK", new QuarivexDialogClickListener() {
                        @Override
                        public void onClick(QuarivexDialog dialog) {
                            String skuB = data.get("sku");
                            String languageB = data.get("language");
                            // Nothing is deleted or refreshed unless both sku and language are
                            // present, but the dialog is dismissed either way.
                            if (skuB != null && languageB != null) {
                                String directoryFile = CommonProvider.getInstance().getdeleteDownload(skuB, languageB);
                                // getdeleteDownload may return null, in which case no file is
                                // removed, yet the list is still reloaded.
                                if (directoryFile != null)
                                    StorageUtils.deleteFile(directoryFile, instance);
                                brandList.clear();
                                brandList.addAll(CommonProvider.getInstance().listBrandDownloaded(SettingsPreferences.getCountryCode(instance), filtersPref.getOneKeyValue(filtersPref.LANG)));
                                listBrandAdapter.notifyDataSetChanged();
                                // Groups are re-expanded after each reload so the list keeps its
                                // open layout.
                                int groupCount = listBrandAdapter.getGroupCount();
                                for (int i = 0; i < groupCount; i++) {
                                    expListView.expandGroup(i);
                                }
                                // Visibility and badge are recomputed only when the last
                                // downloaded item has been removed.
                                if (brandList.isEmpty()) {
                                    int brandDowload = CommonProvider.getInstance().getDownloadingCount("1");
                                    if (brandDowload == 0) {
                                        contentmain.setVisibility(View.GONE);
                                        noItem.setText(JsonLocalization.getInstance().textForKey("No-items", "No items."));
                                        noItem.setVisibility(View.VISIBLE);
                                    } else {
                                        linearDowloaded.setVisibility(View.GONE);
                                    }
                                    if (callback != null) {
                                        callback.onEventSetBadge(brandDowload);
                                    }
                                }
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeListener("Cancel", QuarivexDialog::dismiss);
            dialogBuilder.build().show();
        }
    }


    /**
     * This function will run when the user clicks on the play button.
     * This occurs when the user clicks on the download play buttons. There a need to make sure this user has logged in
     * before they can play a video.
     */
    private void eventWatch(HashMap<String, String> data) {

        // An email shorter than 6 characters, including the "" default when none is stored, counts
        // as logged out and sends the user to login.
        if (accountPref.getOneKeyValue("email", "").length() < 6)
            login();
        else {
            String path = CommonProvider.getInstance().getFileDownloaded(data.get("sku"), data.get("language"));
            // A stored path ending in "quarivex" marks the video for the player's "localhost"
            // action; either way the path replaces the row's "file" value.
            if (path.endsWith("quarivex")) data.put("action", "localhost");
            data.put("file", path);
            // The player activity is named by its class-name string, with the updated map passed
            // on.
            QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.phone.VideoPlayerActivity", data);
        }
    }

    /* Receives progress, completion, error and delete updates from the download service. */
    private final BroadcastReceiver myDownloadReceiver = new BroadcastReceiver() {
        // A field initializer, so the receiver exists before onViewCreated registers it, even
        // though it is declared last.
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or any other action is ignored.
            if (intent != null && Objects.equals(intent.getAction(), "RecieveIDownloadService")) {
                // A missing "type" gives -1, which matches no case and is ignored.
                int process_type = intent.getIntExtra("type", -1);
                String process_string_url = intent.getStringExtra("url");
                switch (process_type) {
                    // download complete
                    case 1:
                        // A completion is applied only when a url is given and the reported
                        // FILENAME exists on storage.
                        if (!TextUtils.isEmpty(process_string_url) && StorageUtils.existsFile(intent.getStringExtra("FILENAME"), context)) {
                            downloadListAdapter.removeItem(process_string_url);
                            brandList.clear();
                            brandList.addAll(CommonProvider.getInstance().listBrandDownloaded(SettingsPreferences.getCountryCode(instance), filtersPref.getOneKeyValue(filtersPref.LANG)));
                            listBrandAdapter.notifyDataSetChanged();
                            int groupCount = listBrandAdapter.getGroupCount();
                            for (int i = 0; i < groupCount; i++) {
                                expListView.expandGroup(i);
                            }
                            // The queued section hides once its last row has moved to the
                            // downloaded list, and the downloaded section is shown in case it was
                            // hidden earlier.
                            if (downloadListAdapter.getCount() == 0) {
                                linearQueded.setVisibility(View.GONE);
                            }
                            linearDowloaded.setVisibility(View.VISIBLE);
                        }
                        break;
                    // progress update
                    case 0:
                        // Rows are found by their url tag, and only speed and progress are passed,
                        // with null for the row data.
                        View vUpdate = downloadList.findViewWithTag(process_string_url);
                        ViewHolderPhone holderPhone = new ViewHolderPhone(vUpdate, getContext());
                        holderPhone.setData(null, intent.getStringExtra("process_speed"), intent.getStringExtra("process_progress"));
                        break;
                    // download error
                    case 9:

                        String errorCode = intent.getStringExtra("error_code");
                        View vError = downloadList.findViewWithTag(process_string_url);
                        ViewHolderPhone holderPhoneError = new ViewHolderPhone(vError, getContext());
                        // The row is switched to the "is_paused" state with its stored record only
                        // when an error code is sent and the fragment is still attached.
                        if (errorCode != null) {
                            if (getActivity() != null) {
                                holderPhoneError.setData(CommonProvider.getInstance().getOneDownloadFromUrl(process_string_url), "", "", "is_paused");
                            }
                        }
                        break;

                    // file deleted
                    case 4:
                        String URLInforDelete = intent.getStringExtra("infor_delete");
                        if (URLInforDelete != null) {
                            // Expects "sku,language", e.g. "A12,en" gives sku "A12" and language
                            // "en". "A12" or "A12,en,x" do not split into exactly two parts and
                            // are ignored.
                            String[] arrVariable = URLInforDelete.split(",");
                            if (arrVariable.length == 2) {
                                String skuDelete = arrVariable[0];
                                String languageDelete = arrVariable[1];
                                String directoryFile = CommonProvider.getInstance().getdeleteDownload(skuDelete, languageDelete);
                                if (directoryFile != null) StorageUtils.deleteFile(directoryFile, instance);
                                // Unlike the dialog path, this reload leaves section visibility
                                // and the badge unchanged.
                                brandList.clear();
                                brandList.addAll(CommonProvider.getInstance().listBrandDownloaded(SettingsPreferences.getCountryCode(instance), filtersPref.getOneKeyValue(filtersPref.LANG)));
                                listBrandAdapter.notifyDataSetChanged();
                                int groupCount = listBrandAdapter.getGroupCount();
                                for (int i = 0; i < groupCount; i++) {
                                    expListView.expandGroup(i);
                                }
                            }
                        }
                        break;
                }
            }

        }

    };


}
