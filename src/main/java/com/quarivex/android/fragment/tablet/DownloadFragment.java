/*
 * Runs the tablet download screen, which shows a list of queued downloads and an expandable list
 * of finished videos grouped by brand, both read from CommonProvider. onCreate loads the brand
 * list and registers a receiver for "RecieveIDownloadService" broadcasts. onViewCreated builds
 * both adapters and picks which sections are visible, and onStart refills the queue and may
 * restart the download service. Row events arrive through eventAdapter and service events through
 * the receiver. Both paths reload the shared brandList, re-expand every group and update
 * visibility and the badge through the host's FragmentCallback. onViewCreated must run before
 * onStart, because onStart uses downloadListAdapter, which onViewCreated creates.
 */
package com.quarivex.android.fragment.tablet;

import android.app.AlertDialog;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.activity.tablet.LoginActivity;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.adapters.tablet.DownloadExpandableListAdapter;
import com.quarivex.android.adapters.tablet.DownloadListAdapter;
import com.quarivex.android.downloadvideo.NetworkUtils;
import com.quarivex.android.downloadvideo.StorageUtils;
import com.quarivex.android.downloadvideo.ViewHolderTablet;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.objects.DownloadBrands;
import com.quarivex.android.objects.StoreArrayListHelper;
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
 * Implements ListenerAdapter and passes itself to both adapters, so taps on rows in either list
 * reach eventAdapter.
 */
public class DownloadFragment extends BaseFragment implements ListenerAdapter {

    /**
     * Application object, used as the Context for preferences, file deletion and the country code
     * lookup.
     */
    private final QuarivexApp instance = QuarivexApp.getInstance();
    private final FiltersPreferences filtersPref = new FiltersPreferences(instance);
    /**
     * The same list object goes to DownloadExpandableListAdapter, so later refreshes call clear
     * and addAll on it instead of reassigning it. That keeps the adapter's data and this field in
     * step. The reassignment in onCreate is fine only because the adapter does not exist yet.
     */
    private ArrayList<DownloadBrands> brandList = new ArrayList<>();
    /**
     * Host activity cast in onCreate; a host that does not implement FragmentCallback makes that
     * cast throw ClassCastException. Used only to push the queued-download count to the badge.
     */
    private FragmentCallback callback;
    private ExpandableListView expListView;
    private DownloadExpandableListAdapter listBrandAdapter;
    private LinearLayout linearDowloaded;
    private LinearLayout linearQueded;
    private ListView downloadList;
    private LinearLayout contentmain;
    private TextView noItem;
    private QuarivexDialogBuilder dialogBuilder;
    private DownloadListAdapter downloadListAdapter;
    /**
     * Dismissed in onDestroyView when it is not null.
     */
    AlertDialog mydialog = null;
    private AccountPreferences accountPref;
    protected StoreArrayListHelper storeArrHelper;

    /**
     * Create a new instance of DownloadFragment with args.
     */
    public static DownloadFragment newInstance(Bundle args) {
        DownloadFragment frg = new DownloadFragment();
        frg.setArguments(args);
        return frg;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the queued list on every start. It also restarts the service for one row with
        // status "1", but only when QuarivexApp.urldownload is empty, so a running download is not
        // started twice.
        List<HashMap<String, String>> list = CommonProvider.getInstance().getDownloading("1");
        // Clearing first keeps rows from doubling when onStart runs again after the fragment
        // returns to the foreground.
        downloadListAdapter.clear();
        if (!list.isEmpty()) {
            for (HashMap<String, String> map : list) {
                // Each row needs both free storage and a network to count as active; otherwise it
                // is added through the overload that takes true and is never sent to the service.
                if (StorageUtils.checkAvailableStorage() && QuarivexAPI.isNetworkAvailable(getActivity())) {
                    // A row without a "file" value makes requireNonNull throw NullPointerException
                    // and stops the whole refresh.
                    String url_temp = Objects.requireNonNull(map.get("file"));
                    // Only rows whose URL yields a non-null file name can restart the service, but
                    // every row that passed the storage and network check is still listed.
                    String file_name_quarivex = NetworkUtils.checkFileNameFromUrl(url_temp);
                    if (file_name_quarivex != null) {
                        String status = Objects.requireNonNull(map.get("status"));
                        if (status.equals("1") && QuarivexApp.urldownload.isEmpty()) {
                            // Adding the URL before starting makes urldownload non-empty, so later
                            // rows in this loop are only listed. For example, if rows A and B both
                            // have status "1" and urldownload is empty, A is added and started and
                            // B is just shown.
                            QuarivexApp.urldownload.add(map.get("file"));
                            Intent intent = new Intent("com.quarivex.android.downloadvideo.IDownloadService");
                            // The service reads "type", "url" and "SKU_LANGUAGE"; the last is
                            // built as sku, underscore, language.
                            intent.putExtra("type", 6);
                            intent.putExtra("url", map.get("file"));
                            intent.putExtra("SKU_LANGUAGE", map.get("sku") + "_" + map.get("language"));
                            // Setting the package makes the service intent explicit, since
                            // startService rejects implicit intents from Android 5 on.
                            intent.setPackage("com.quarivex.android");
                            getActivity().startService(intent);
                        }
                    }
                    downloadListAdapter.addItem(map);
                } else {
                    downloadListAdapter.addItem(map, true);
                }

            }
            // The badge shows the number of rows returned for status "1", whether or not each one
            // could run.
            callback.onEventSetBadge(list.size());
        } else {
            linearQueded.setVisibility(View.GONE);
            callback.onEventSetBadge(0);
        }
    }

    /**
     * Opens LoginActivity and finishes the current activity, so Back does not return to this
     * screen. Does nothing when the fragment is detached.
     */
    private void login() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Sets up the download action bar through the base class, then loads the app-wide delete list
     * through StoreArrayListHelper.
     */
    protected void deleteDownloaded() {
        downloadActionBar(getActivity());
        storeArrHelper = new StoreArrayListHelper(getActivity());
        // Loads the "quarivex_delete_videos" array into the app-wide arrDownloadDelete field.
        instance.arrDownloadDelete = storeArrHelper.getArray("quarivex_delete_videos");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast here, before any method below needs the badge callback.
        callback = (FragmentCallback) getActivity();
        // When checkDownloading returns 1, nextDownloading runs before the lists are read, so the
        // brand list below reflects its result.
        int status = CommonProvider.getInstance().checkDownloading();
        if (status == 1) {
            CommonProvider.getInstance().nextDownloading();
        }
        deleteDownloaded();

        // Downloaded brands are filtered by the saved country code and the current language
        // filter; the three refreshes later in this file repeat the same query.
        brandList = CommonProvider.getInstance().listBrandDownloaded(SettingsPreferences.getCountryCode(instance)
                , filtersPref.getOneKeyValue(filtersPref.LANG));
        // From API 33 the platform overload that takes a flag is used; below that, ContextCompat
        // gives the same not-exported registration. The receiver is registered on the activity,
        // and onDestroyView unregisters it there.
        if (Build.VERSION.SDK_INT >= 33) {
            requireActivity().registerReceiver(myDownloadReceiver, new IntentFilter("RecieveIDownloadService"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(requireActivity(), myDownloadReceiver, new IntentFilter("RecieveIDownloadService"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        accountPref = new AccountPreferences(instance);
        // A single builder serves both the error dialog and the delete confirmation, so its title
        // is set once here.
        dialogBuilder = new QuarivexDialogBuilder(requireContext());
        dialogBuilder.setTitle("Attention");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.download, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        expListView = view.findViewById(R.id.listviewDowload);
        linearDowloaded = view.findViewById(R.id.contentDownloaded);
        linearQueded = view.findViewById(R.id.contentqueued);
        downloadList = view.findViewById(R.id.downloadlist);
        TextView queued = view.findViewById(R.id.txtDownloadQueued);
        TextView downloaded = view.findViewById(R.id.txtDownloaded);
        queued.setText(JsonLocalization.getInstance().textForKey("Queued", "Downloading"));
        downloaded.setText(JsonLocalization.getInstance().textForKey("Downloaded", "Downloaded"));
        downloadListAdapter = new DownloadListAdapter(getActivity(), this);
        downloadListAdapter.setFragment(this);
        downloadList.setAdapter(downloadListAdapter);
        noItem = view.findViewById(R.id.noitems);
        contentmain = view.findViewById(R.id.content_main);
        // The expandable list and its adapter are built only when the layout contains
        // listviewDowload.
        if (expListView != null) {
            listBrandAdapter = new DownloadExpandableListAdapter(getContext(), this, brandList);
            expListView.setAdapter(listBrandAdapter);
            // Every group is expanded so all brands appear open at once.
            int Count = listBrandAdapter.getGroupCount();
            // now expand all the group list
            for (int i = 0; i < Count; i++) {
                expListView.expandGroup(i);
            }
        }
        // No brands and no queue: hide the content and show "No items". No brands but a queue:
        // hide the downloaded section. Brands but no queue: hide the queued section. Both present:
        // show both.
        int downloading = CommonProvider.getInstance().getDownloadingCount("1");
        if (brandList.isEmpty()) {
            if (downloading == 0) {
                contentmain.setVisibility(View.GONE);
                noItem.setText(JsonLocalization.getInstance().textForKey("No-items", "No items."));
                noItem.setVisibility(View.VISIBLE);
            } else {
                linearDowloaded.setVisibility(View.GONE);
            }
        } else {
            if (downloading == 0) {
                linearQueded.setVisibility(View.GONE);
            }
        }
        callback.onEventSetBadge(downloading);
    }

    @Override
    public void onDestroyView() {
        // The try swallows any exception, such as unregisterReceiver rejecting a receiver that is
        // not registered, so super.onDestroyView still runs.
        try {
            if (mydialog != null) {
                mydialog.dismiss();
            }
            requireActivity().unregisterReceiver(myDownloadReceiver);
        } catch (Exception ignored) {

        }
        super.onDestroyView();
    }

    @Override
    public void eventAdapter(HashMap<String, String> data, View view) {
        // Null data, a missing "event" key or an unknown event value is ignored.
        if (data!=null&&data.containsKey("event")) {
            String event = Objects.requireNonNull(data.get("event"));
            switch (event) {
                case "watch":
                    eventWatch(data);
                    break;
                case "downloadeddelete":
                    eventDownloadedDelete(data);
                    break;
                // Shows the row's "message" text in a dialog that the user must close with its
                // single Ok button.
                case "download-error":
                    dialogBuilder
                            .setBoldPositiveLabel(false)
                            .setCancelable(false)
                            .setSubtitle(data.get("message"))
                            .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                                @Override
                                public void onClick(QuarivexDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialogBuilder.build().show();
                    break;
            }
        }
    }

    /**
     * Asks for confirmation, then deletes the downloaded video and refreshes the downloaded list.
     *
     * @param data row data holding the "sku" and "language" of the video
     */
    private void eventDownloadedDelete(HashMap<String, String> data) {
        if (data != null) {
            dialogBuilder
                    .setSubtitle(JsonLocalization.getInstance().textForKey("delete-this-video", getResources().getString(R.string.delete_quarivex_video)))
                    .setBoldPositiveLabel(true)
                    .setCancelable(false)
                    .setPositiveListener("OK", new QuarivexDialogClickListener() {
                        @Override
                        public void onClick(QuarivexDialog dialog) {
                            // sku and language are read when the user confirms, not when the
                            // dialog opens.
                            String sku = data.get("sku");
                            String language = data.get("language");
                            if (sku != null && language != null) {
                                // The file is deleted only when the provider returns a path; the
                                // list is reloaded either way.
                                String file = CommonProvider.getInstance().getdeleteDownload(sku, language);
                                if (file != null) {
                                    StorageUtils.deleteFile(file, instance);
                                }
                                // Clearing and refilling the same list, then calling
                                // notifyDataSetChanged, keeps the bound adapter in step.
                                brandList.clear();
                                ArrayList<DownloadBrands> list = CommonProvider.getInstance().listBrandDownloaded(SettingsPreferences.getCountryCode(instance)
                                        , filtersPref.getOneKeyValue(filtersPref.LANG));
                                brandList.addAll(list);
                                listBrandAdapter.notifyDataSetChanged();
                                int Count = listBrandAdapter.getGroupCount();
                                // now expand all the group list
                                for (int i = 0; i < Count; i++) {
                                    expListView.expandGroup(i);
                                }
                                // Visibility and the badge change only once the last brand is
                                // gone; the queue count then decides between "No items" and hiding
                                // the downloaded section.
                                if (brandList.isEmpty()) {
                                    int downloading = CommonProvider.getInstance().getDownloadingCount("1");
                                    if (downloading == 0) {
                                        contentmain.setVisibility(View.GONE);
                                        noItem.setText(JsonLocalization.getInstance().textForKey("No-items", "No items."));
                                        noItem.setVisibility(View.VISIBLE);
                                    } else {
                                        linearDowloaded.setVisibility(View.GONE);
                                    }
                                    callback.onEventSetBadge(downloading);
                                }
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeListener("Cancel", new QuarivexDialogClickListener() {
                        @Override
                        public void onClick(QuarivexDialog dialog) {
                            dialog.dismiss();
                        }
                    }).build().show();

        }

    }

    /**
     * The service sends progress, completion, error and delete events here, with "type" choosing
     * the case. A missing "type" reads as -1, which matches no case.
     */
    private final BroadcastReceiver myDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Filters out null intents and any other action, even though the receiver is
            // registered only for this one.
            if (intent == null || !Objects.equals(intent.getAction(), "RecieveIDownloadService")) {
                return;
            }
            int receive = intent.getIntExtra("type", -1);
            String url = intent.getStringExtra("url");
            switch (receive) {
                // download progress
                case 0:
                    // Finds the queued row whose view tag equals the URL and writes the speed and
                    // progress strings into it.
                    View view = downloadList.findViewWithTag(url);
                    ViewHolderTablet holder = new ViewHolderTablet(view, getActivity());
                    holder.setData(null, intent.getStringExtra("process_speed"), intent.getStringExtra("process_progress"));
                    break;
                // download complete
                case 1:
                    // A completion counts only when the URL is not empty and the file named by
                    // "FILENAME" exists. The row is then moved from the queue to the downloaded
                    // list.
                    if (!TextUtils.isEmpty(url)) {
                        String filename = intent.getStringExtra("FILENAME");
                        if (StorageUtils.existsFile(filename, context)) {
                            downloadListAdapter.removeItem(url);
                            brandList.clear();
                            ArrayList<DownloadBrands> list = CommonProvider.getInstance().listBrandDownloaded(SettingsPreferences.getCountryCode(instance)
                                    , filtersPref.getOneKeyValue(filtersPref.LANG));
                            brandList.addAll(list);
                            listBrandAdapter.notifyDataSetChanged();
                            int Count = listBrandAdapter.getGroupCount();
                            // now expand all the group list
                            for (int i = 0; i < Count; i++) {
                                expListView.expandGroup(i);
                            }
                            // The queued section is hidden once the last row has left it, and the
                            // downloaded section is made visible because it now holds at least
                            // this video.
                            if (downloadListAdapter.getCount() == 0) {
                                linearQueded.setVisibility(View.GONE);
                            }
                            linearDowloaded.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // download error
                case 9:
                    // The row is updated only when an "error_code" extra is present and the
                    // fragment is attached. Its data is reloaded from the provider by URL and it
                    // is put in the "is_paused" state.
                    View errorView = downloadList.findViewWithTag(url);
                    ViewHolderTablet errorHolder = new ViewHolderTablet(errorView, getContext());
                    String errornotvalid = intent.getStringExtra("error_code");
                    if (errornotvalid != null) {
                        if (getActivity() != null) {
                            HashMap<String, String> objectStrings = CommonProvider.getInstance().getOneDownloadFromUrl(url);
                            errorHolder.setData(objectStrings,"", "","is_paused");
                        }
                    }
                    break;
                // delete item ("sku,language")
                case 4:
                    // "infor_delete" must split into exactly two parts, sku then language. For
                    // example, "A1,en" gives "A1" and "en", while a sku containing a comma gives
                    // three parts and is ignored.
                    String delete = intent.getStringExtra("infor_delete");
                    if (delete != null) {
                        String[] deletes = delete.split(",");
                        if (deletes.length == 2) {
                            String file = CommonProvider.getInstance().getdeleteDownload(deletes[0], deletes[1]);
                            if (file != null) {
                                StorageUtils.deleteFile(file, instance);
                            }
                            brandList.clear();
                            ArrayList<DownloadBrands> list = CommonProvider.getInstance().listBrandDownloaded(SettingsPreferences.getCountryCode(instance)
                                    , filtersPref.getOneKeyValue(filtersPref.LANG));
                            brandList.addAll(list);
                            listBrandAdapter.notifyDataSetChanged();
                            int Count = listBrandAdapter.getGroupCount();
                            // now expand all the group list
                            for (int i = 0; i < Count; i++) {
                                expListView.expandGroup(i);
                            }
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Applies the same visibility rules as onViewCreated to the current brandList and a new queue
     * count, then updates the badge.
     */
    public void cancelDownload() {
        int downloading = CommonProvider.getInstance().getDownloadingCount("1");
        if (brandList.isEmpty()) {
            if (downloading == 0) {
                contentmain.setVisibility(View.GONE);
                noItem.setText(JsonLocalization.getInstance().textForKey("No-items", "No items."));
                noItem.setVisibility(View.VISIBLE);
            } else {
                linearDowloaded.setVisibility(View.GONE);
            }
        } else {
            if (downloading == 0) {
                linearQueded.setVisibility(View.GONE);
            }
        }
        callback.onEventSetBadge(downloading);
    }

    private void eventWatch(HashMap<String, String> data) {

        // Check if user is authenticated
        String email = accountPref.getOneKeyValue("email", "");
        // An email shorter than six characters, including the empty default, counts as signed out;
        // the user is sent to login and playback stops here.
        if (email.length() < 6) {
            login();
            return;
        }

        String fileVideoDownloaded = CommonProvider.getInstance().getFileDownloaded(data.get("sku"), data.get("language"));
        // A stored path ending in "quarivex" makes the player open with action "localhost".
        if (fileVideoDownloaded.endsWith("quarivex")) {
            data.put("action", "localhost");
        }
        // The row map is changed in place: "file" is replaced with the stored path before the map
        // goes to the player.
        data.put("file",fileVideoDownloaded);
        // The player activity is named by its full class name, and the row map is passed as its
        // data.
        QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.tablet.VideoPlayerActivity", data);

    }
}
