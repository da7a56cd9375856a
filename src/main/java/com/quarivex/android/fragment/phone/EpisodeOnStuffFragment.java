/*
 * Lists the episodes of one brand (one season of a show) from either the cloud catalogue or the
 * device, and lets the user switch season, switch source, watch or download. onCreate reads
 * "brand_id" and "onType" from the arguments, builds the shared query map paramSQL, and loads the
 * brand row and its sibling seasons. onViewCreated fills the header, then calls setListButton and
 * actionView, which bind the buttons and create the list adapter. When the brand's "synce" value
 * parses to 0 or the cloud list is empty, an EpisodeTask is started; its result comes back through
 * onComplete, which reloads the cloud list and hides the progress HUD. Row buttons in the adapter
 * report back through eventAdapter, which leads to an offline dialog, a language picker, a
 * GetLinkFileTask or the video player.
 */
package com.quarivex.android.fragment.phone;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.LoginActivity;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.adapters.phone.EpisodeOnStuffAdapter;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.EpisodeTask;
import com.quarivex.android.tasks.GetLinkFileTask;
import com.quarivex.android.ui.ActionItem;
import com.quarivex.android.ui.QuickAction;
import com.quarivex.android.ui.odialog.QuarivexDialog;
import com.quarivex.android.ui.odialog.QuarivexDialogBuilder;
import com.quarivex.android.ui.odialog.QuarivexDialogClickListener;
import com.quarivex.android.ui.progresshud.OProgressHUD;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Receives results both from background tasks (onComplete) and from list rows (eventAdapter), so
 * it is passed as the listener to EpisodeTask, GetLinkFileTask and EpisodeOnStuffAdapter.
 */
public class EpisodeOnStuffFragment extends BaseFragment implements onAsyncListener, ListenerAdapter {

    /**
     * Assigned just before each EpisodeTask starts and dismissed in onComplete when "EpisodeSync"
     * arrives.
     */
    private OProgressHUD progressHUD;
    private QuarivexDialogBuilder dialogBuilder;
    private AccountPreferences accountPref;
    /**
     * Row of the brand currently shown. A season tap replaces it, and onComplete writes "synce"
     * into it after a sync.
     */
    private HashMap<String, String> brand;
    private TextView txtDesc;
    private TextView txtLanguages;
    private ListView listView;
    private EpisodeOnStuffAdapter mAdapter;
    /**
     * The list first given to the adapter in actionView. Later reloads clear it and hand the
     * adapter a freshly queried list instead.
     */
    private List<HashMap<String, String>> listEpisode;
    /**
     * Brand id of the season on screen. It comes from the arguments ("0" when absent), changes on
     * a season tap, and is mirrored into paramSQL under "brand_id".
     */
    private String brand_id;
    private FragmentCallback mCallbacks;
    /**
     * Episode source: 0 for cloud, 1 for device. The season handler and actionView treat every
     * value other than 1 as cloud.
     */
    private int onType;
    private final QuarivexApp instance = QuarivexApp.getInstance();

    /**
     * Rows of all seasons sharing the brand's parent. It stays null when the brand is not found.
     */
    private List<HashMap<String, String>> listSeasons;
    /**
     * Container for the season buttons. Any child that is not a MaterialButton with a positive
     * numeric tag is skipped when seasons are recoloured.
     */
    private LinearLayout buttons;
    private MaterialButton btCloud;
    private MaterialButton btDevice;
    private MaterialButton btWatchAll;
    /**
     * Filter map passed to every episode query. Its "brand_id" entry must be updated together with
     * the brand_id field, or queries return the old season.
     */
    private HashMap<String, String> paramSQL;
    private FiltersPreferences filtersPref;

    /**
     * Runs on a season button, whose tag holds that season's "brandsId". It recolours the season
     * buttons, switches brand_id, and reloads the list from the current source.
     */
    View.OnClickListener seasonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            for (int i = 0; i < buttons.getChildCount(); i++) {
                View btn = buttons.getChildAt(i);
                if (btn instanceof MaterialButton) {
                    MaterialButton materialButton = (MaterialButton) btn;
                    if (materialButton.getTag() != null && view.getTag() != null) {
                        // Only buttons whose tag parses to a positive number are recoloured: blue
                        // for the tapped season, grey for the rest.
                        if (QuarivexAPI.parseInt(materialButton.getTag().toString()) > 0) {
                            if (Objects.equals(materialButton.getTag(), view.getTag())) {
                                materialButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_blue)));
                            } else {
                                materialButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));
                            }
                        }
                    }
                }
            }
            if (view.getTag() != null) {
                // Both the field and paramSQL are set before the query, so the reload below
                // returns the new season's episodes.
                brand_id = view.getTag().toString();
                paramSQL.put("brand_id", brand_id);
                // When no brand row is found, the buttons are recoloured but the list is left as
                // it was.
                brand = CommonProvider.getInstance().getBrand(brand_id);
                if (brand != null) {
                    listEpisode.clear();
                    // The device source only reads local rows. The cloud branch is the only path
                    // that can trigger a network sync.
                    if(onType==1){
                        List<HashMap<String, String>> episodesOnDevice = CommonProvider.getInstance().getEpisodesOnDevice(paramSQL);
                        mAdapter.setIsCloud(false);
                        mAdapter.notifyDataChanged(episodesOnDevice);
                    }else{
                        List<HashMap<String, String>> episodesOnCloud = CommonProvider.getInstance().getEpisodesOnCloud(paramSQL);
                        mAdapter.setIsCloud(true);
                        mAdapter.notifyDataChanged(episodesOnCloud);
                        // Example: if "synce" is "0", or the cloud query returns zero rows, a
                        // spinner is shown and EpisodeTask fetches this brand's episodes with the
                        // stored account key. onComplete later refreshes the list.
                        if ((QuarivexAPI.parseInt(brand.get("synce")) == 0) || episodesOnCloud.size()==0) {
                            progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
                            progressHUD.show();
                            HashMap<String, String> param = new HashMap<>();
                            param.put("key", accountPref.getString("key", ""));
                            param.put("brand_id", brand_id);
                            new EpisodeTask(param, EpisodeOnStuffFragment.this).execute();
                        }

                    }
                }
            }
        }
    };

    /**
     * requireArguments throws when the fragment was created without a Bundle, so it must be built
     * through newInstance with arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filtersPref = new FiltersPreferences(instance);
        accountPref = new AccountPreferences(getContext());
        brand_id = requireArguments().getString("brand_id", "0");
        paramSQL = new HashMap<>();
        paramSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));
        // Age, default languages, subscription and email filters are sent as empty strings. Only
        // language, brand and country narrow the query.
        paramSQL.put("age_selected", "");
        paramSQL.put("langs_default", "");
        paramSQL.put("subscribed", "");
        paramSQL.put("email", "");
        paramSQL.put("brand_id", brand_id);
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode(instance));

        onType = requireArguments().getInt("onType", 0);

        // The brand is looked up with the selected language and country. If no row matches,
        // listSeasons stays null and onViewCreated skips all list and button setup.
        brand = CommonProvider.getInstance().getBrand(brand_id, filtersPref.getOneKeyValue(filtersPref.LANG), SettingsPreferences.getCountryCode(instance));
        if (brand != null) {
            listSeasons = CommonProvider.getInstance().getSeasonByParent(brand.get("parent_id"));
        }
        dialogBuilder = new QuarivexDialogBuilder(requireContext());
        // One builder is shared by every offline warning. Each use sets its subtitle and listener
        // again before build.
        dialogBuilder.setTitle("Attention");

    }

    /**
     * The Bundle should carry "brand_id" and may carry "onType"; onCreate reads both.
     */
    public static EpisodeOnStuffFragment newInstance(Bundle args) {
        EpisodeOnStuffFragment f = new EpisodeOnStuffFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.stuffepisodes_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host activity does not implement
        // FragmentCallback. It stays null when the fragment is not attached.
        mCallbacks = (FragmentCallback) getActivity();

        listView = view.findViewById(R.id.listEpisodes);
        btCloud = view.findViewById(R.id.btCloud);
        btDevice = view.findViewById(R.id.btDevice);
        btWatchAll = view.findViewById(R.id.watchall);
        buttons = view.findViewById(R.id.buttons);
        btCloud.setText(JsonLocalization.getInstance().textForKey("Cloud", "Cloud"));
        btDevice.setText(JsonLocalization.getInstance().textForKey("Device", "Device"));
        txtDesc = view.findViewById(R.id.txtdescription);
        txtLanguages = view.findViewById(R.id.txtlangages);
        ShapeableImageView brandImage = view.findViewById(R.id.brandImage);

        // Without a brand, no listener is bound and no adapter is created, so the screen shows
        // only the layout defaults.
        if (brand != null) {
            Objects.requireNonNull(brand.get("description"));
            // Each "{}" in the stored description becomes an apostrophe before HTML decoding.
            // toString drops the markup spans, and the result is trimmed. A missing description
            // throws NullPointerException.
            txtDesc.setText(Html.fromHtml(Objects.requireNonNull(brand.get("description")).replace("{}", "\'")).toString().trim());
            txtLanguages.setText(brand.get("languages"));
            btWatchAll.setText("Watch All");
            Glide.with(view.getContext())
                    .load(brand.get("brandImage"))
                    .placeholder(R.drawable.offline_mode_295x366)
                    .into(brandImage);

            // setListButton runs before actionView. Both need the views found above.
            setListButton();
            actionView();


        }
    }
    /**
     * Sends the user to LoginActivity and finishes the host activity. It does nothing when the
     * fragment is no longer attached.
     */
    private void login() {
        final FragmentActivity activity = getActivity();
        if (null != activity) {
            activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class));
            activity.finish();
        }
    }


    /**
     * Season buttons are drawn only when there are at least two seasons. A single season shows no
     * selector.
     */
    private void setListButton() {
        if (listSeasons != null && listSeasons.size() >= 2) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 15 px gap is not scaled for screen density.
            layoutParams.setMargins(15, 0, 0, 0);
            for (HashMap<String, String> item : listSeasons) {
                // Seasons without a "season" label get no button.
                if (item.get("season") == null) {
                    continue;
                }
                MaterialButton materialButton = new MaterialButton(buttons.getContext(), null, R.attr.materialButtonStyle);
                materialButton.setText(item.get("season"));
                materialButton.setTextColor(Color.WHITE);
                materialButton.setIconResource(R.drawable.play_icon_white);

                // The button of the season now shown starts blue; the others start grey.
                if (Objects.equals(item.get("brandsId"), brand_id)) {
                    materialButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_blue)));
                } else {
                    materialButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));
                }

                materialButton.setPadding(10, 0, 30, 0);
                materialButton.setAllCaps(false);
                // The tag is what seasonClick compares and uses as the new brand_id.
                materialButton.setTag(item.get("brandsId"));
                materialButton.setOnClickListener(seasonClick);
                buttons.addView(materialButton, layoutParams);
            }
        }
    }

    /**
     * Binds the Cloud, Device and Watch All buttons, then loads the first list and creates the
     * adapter. The click handlers use mAdapter, which is created further down, so they must only
     * fire after this method has finished.
     */
    private void actionView() {

        btCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cloud mode: onType becomes 0, the cloud rows are loaded, and the Cloud button
                // turns pink. Unlike a season tap, it never starts a sync.
                listEpisode.clear();
                onType=0;
                List<HashMap<String, String>> episodesOnCloud = CommonProvider.getInstance().getEpisodesOnCloud(paramSQL);
                mAdapter.setIsCloud(true);
              mAdapter.notifyDataChanged(episodesOnCloud);
                btCloud.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_pink)));
                btDevice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));
            }
        });

        btDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Device mode: onType becomes 1, so later season taps also read from the device.
                onType=1;
                listEpisode.clear();
                List<HashMap<String, String>> episodesOnDevice = CommonProvider.getInstance().getEpisodesOnDevice(paramSQL);
                mAdapter.setIsCloud(false);
                mAdapter.notifyDataChanged(episodesOnDevice);
                btCloud.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));
                btDevice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_pink)));
            }
        });

        btWatchAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing "languages" value throws NullPointerException here.
                String languages = Objects.requireNonNull(brand.get("languages"));
                // The split is on comma plus space. For example, "English, French" gives two
                // entries, while "" gives one empty entry and takes the single-language path.
                String[] lstLanguages = languages.split(", ");
                final HashMap<String, String> data = new HashMap<>();
                data.put("brand_id", brand_id);
                // Watch All asks for the whole brand, so volume_id is "0".
                data.put("volume_id", "0");
                data.put("action", "watchurlandroid");
                final QuickAction watchAction;
                if (lstLanguages.length == 1) {
                    data.put("language", lstLanguages[0]);
                    // With one language, the first sku plays and the full sku list goes along
                    // comma-joined. If there are no skus, nothing happens.
                    List<String> listSkus = CommonProvider.getInstance().getSkusList(data);
                    if (listSkus.size() > 0) {
                        data.put("sku", listSkus.get(0));
                        data.put("skus", TextUtils.join(",", listSkus));
                        QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.phone.VideoPlayerActivity", data);
                    }
                } else if (lstLanguages.length > 1) {

                    watchAction = new QuickAction(instance, 1);
                    for (int i = 0; i < lstLanguages.length; i++) {
                        // Titles are padded with spaces for display; the picker handler trims them
                        // back to the language name.
                        watchAction.addActionItem(new ActionItem(i, "   " + lstLanguages[i] + "    ", null));
                    }
                    watchAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                        @Override
                        public void onItemClick(QuickAction source, int pos, int actionId) {
                            // The same data map is reused for every pick from this popup. Each
                            // pick overwrites language, sku, skus and file.
                            ActionItem actionItem = watchAction.getActionItem(pos);
                            data.put("language", actionItem.getTitle().trim());
                            List<String> listSkus = CommonProvider.getInstance().getSkusList(data);
                            if (listSkus.size() > 0) {
                                data.put("sku", listSkus.get(0));
                                data.put("skus", TextUtils.join(",", listSkus));
                                // getFileDownloaded gives the local path for this sku and
                                // language, checked below.
                                String file = CommonProvider.getInstance().getFileDownloaded(data.get("sku"), data.get("language"));
                                // A path ending in "quarivex" is a downloaded file. It is played
                                // through "localhost", and only the "watchurlandroid" action is
                                // refused when offline.
                                if (file.endsWith("quarivex")) {
                                    data.put("action", "localhost");
                                }
                                data.put("file", file);
                                if (!QuarivexAPI.isNetworkAvailable(instance) && Objects.equals(data.get("action"), "watchurlandroid")) {

                                    dialogBuilder.setBoldPositiveLabel(false)
                                            .setCancelable(false)
                                            .setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode", "You cannot watch or download in offline mode."))
                                            .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                                                @Override
                                                public void onClick(QuarivexDialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            });

                                    QuarivexDialog dialog = dialogBuilder.build();
                                    dialog.show();

                                } else {
                                    QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.phone.VideoPlayerActivity", data);
                                }
                            }

                        }
                    });
                    watchAction.show(view);
                }
            }
        });


        // The initial source follows onType. Device mode also repaints the two source buttons;
        // cloud mode keeps their layout colours.
        if (onType == 0) {
            listEpisode = CommonProvider.getInstance().getEpisodesOnCloud(paramSQL);
        } else {
            listEpisode = CommonProvider.getInstance().getEpisodesOnDevice(paramSQL);
            btCloud.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));
            btDevice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_pink)));
        }

        // The adapter holds listEpisode, and this fragment receives its row events through
        // eventAdapter.
        mAdapter = new EpisodeOnStuffAdapter(listEpisode, requireActivity(), this);
        // The adapter is attached only when both the list and the ListView exist.
        if (listEpisode != null && listView != null) {
            listView.setDivider(null);
            listView.setAdapter(mAdapter);
        }

        // Same sync rule as a season tap: "synce" parsing to 0, or no cloud rows, starts
        // EpisodeTask. The check also runs in device mode, using the device list size.
        if ((QuarivexAPI.parseInt(brand.get("synce")) == 0) || listEpisode.size()==0) {
            progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
            progressHUD.show();
            HashMap<String, String> param = new HashMap<>();
            param.put("key", accountPref.getString("key", ""));
            param.put("brand_id", brand_id);
            new EpisodeTask(param, this).execute();
        }

    }


    /**
     * Clearing the callback stops onComplete from navigating once the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Handles two task events. "GetLinkFileSync" (a download link was fetched) navigates to the
     * downloads screen through the host. "EpisodeSync" writes "0" into the brand's "synce",
     * reloads the list only in cloud mode, and always dismisses the HUD.
     */
    @Override
    public void onComplete(HashMap<String, String> result) {
        if (result != null && result.containsKey("event")) {
             if (Objects.requireNonNull(result.get("event")).equals("GetLinkFileSync")) {
                if (mCallbacks != null) {
                    mCallbacks.onEventNavigationAction(getResources().getString(R.string.phone_fragment_download), R.id.mn_downloads);
                }
            }else if (Objects.equals(result.get("event"), "EpisodeSync")) {
                 brand.put("synce", "0");
                 if(onType==0){
                     mAdapter.setIsCloud(true);
                     mAdapter.notifyDataChanged(CommonProvider.getInstance().getEpisodesOnCloud(paramSQL));
                 }
                 progressHUD.dismiss();
            }

        }

    }

    /**
     * Routes row events by their "event" key. "download" and "watch" are handled; any other value,
     * or a missing key, is ignored.
     */
    @Override
    public void eventAdapter(HashMap<String, String> result, View view) {
        if (result != null && result.containsKey("event")) {
            switch (Objects.requireNonNull(result.get("event"))) {
                case "download":
                    eventDownload(result, view);
                    break;
                case "watch":
                    eventWatch(result, view);
                    break;
            }

        }
    }

    /**
     * A network check comes first, then a login check. A single language starts the link fetch
     * directly; several languages open a picker.
     */
    private void eventDownload(final HashMap<String, String> data, final View v) {
        if (!QuarivexAPI.isNetworkAvailable(instance)) {
            dialogBuilder.setBoldPositiveLabel(false)
                    .setCancelable(false)
                    .setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode", "You cannot watch or download in offline mode."))
                    .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                        @Override
                        public void onClick(QuarivexDialog dialog) {
                            dialog.dismiss();
                        }
                    });
            QuarivexDialog dialog = dialogBuilder.build();
            dialog.show();
        } else {
            // An email shorter than six characters, including the empty default, counts as logged
            // out. The user is sent to login and nothing is downloaded.
            if (accountPref.getOneKeyValue("email", "").length() < 6) {
                login();
                return;
            }
            String languages = Objects.requireNonNull(data.get("languages"));
            String[] lstLanguages = languages.split(", ");

            final QuickAction downloadAction;
            if (lstLanguages.length == 1) {
                // The row's view is disabled before the fetch so it cannot be tapped again.
                // Nothing in this class re-enables it.
                v.setEnabled(false);
                data.put("lang", lstLanguages[0].trim());
                // The download link is requested from a relative API path built from the sku and
                // the trimmed language. GetLinkFileTask reports back through onComplete.
                final String uri = "index.php/api/androidproduct/downloadURL/type/phone/sku/" + data.get("sku") + "/language/" + lstLanguages[0].trim();
                new GetLinkFileTask(uri, data, this).execute();
            } else if (lstLanguages.length > 1) {
                downloadAction = new QuickAction(instance, 1);

                // only languages not yet downloaded are offered
                for (int i = 0; i < lstLanguages.length; i++) {
                    // getDownload returns null for a language that has no download record yet.
                    HashMap<String, String> downloaded = CommonProvider.getInstance().getDownload(data.get("sku"), lstLanguages[i].trim());
                    if (downloaded == null) {
                        downloadAction.addActionItem(new ActionItem(i, "   " + lstLanguages[i] + "    ", null));
                    }
                }
                downloadAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos, int actionId) {
                        // The view is disabled only once a language is picked. Dismissing the
                        // picker leaves it enabled.
                        v.setEnabled(false);
                        ActionItem actionItem = source.getActionItem(pos);

                        data.put("lang", actionItem.getTitle().trim());
                        final String uri = "index.php/api/androidproduct/downloadURL/type/phone/sku/" + data.get("sku") + "/language/" + data.get("lang");
                        new GetLinkFileTask(uri, data, EpisodeOnStuffFragment.this).execute();
                    }
                });
                downloadAction.show(v);
            }
        }
    }


    /**
     * Watching needs a login first. Connectivity is checked later, and only when the chosen file
     * would be streamed.
     */
    private void eventWatch(final HashMap<String, String> data, final View view) {
        if (accountPref.getOneKeyValue("email", "").length() < 6) {
            login();
            return;
        }
        String languages = Objects.requireNonNull(data.get("languages"));
        String[] lstLanguages = languages.split(", ");

        final QuickAction watchAction;
        if (lstLanguages.length == 1) {
            // A fresh map is sent to the player, holding only sku, language, action and file.
            final HashMap<String, String> info = new HashMap<>();
            info.put("sku", data.get("sku"));
            info.put("language", lstLanguages[0].trim());
            info.put("action", "watchurlandroid");
            String file = CommonProvider.getInstance().getFileDownloaded(data.get("sku"), lstLanguages[0].trim());
            if (file.endsWith("quarivex")) {
                info.put("action", "localhost");
            }
            info.put("file", file);
            // A file that will be played locally through "localhost" plays even without a network.
            if (!QuarivexAPI.isNetworkAvailable(instance) && Objects.equals(info.get("action"), "watchurlandroid")) {

                dialogBuilder.setBoldPositiveLabel(false)
                        .setCancelable(false)
                        .setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode", "You cannot watch or download in offline mode."))
                        .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                            @Override
                            public void onClick(QuarivexDialog dialog) {
                                dialog.dismiss();
                            }
                        });

                QuarivexDialog dialog = dialogBuilder.build();
                dialog.show();

            } else {
                QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.phone.VideoPlayerActivity", info);
            }

        } else if (lstLanguages.length > 1) {
            watchAction = new QuickAction(instance, 1);
            // downloaded languages are marked with an icon
            for (int i = 0; i < lstLanguages.length; i++) {

                // The sku must be present here, otherwise requireNonNull throws
                // NullPointerException. Languages with a download get the downloaded icon.
                if (CommonProvider.getInstance().getDownloaded(Objects.requireNonNull(data.get("sku")), lstLanguages[i])) {
                    watchAction.addActionItem(new ActionItem(i, "   " + lstLanguages[i] + "    ", getResources().getDrawable(R.drawable.icon_downloaded)));
                } else {
                    watchAction.addActionItem(new ActionItem(i, "   " + lstLanguages[i] + "    ", null));
                }
            }

            watchAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    ActionItem actionItem = watchAction.getActionItem(pos);
                    // Each pick builds its own map, so one choice never carries values into the
                    // next.
                    final HashMap<String, String> map = new HashMap<>();
                    map.put("sku", data.get("sku"));
                    map.put("language", actionItem.getTitle().trim());
                    map.put("action", "watchurlandroid");
                    String file = CommonProvider.getInstance().getFileDownloaded(data.get("sku"), map.get("language"));
                    if (file.endsWith("quarivex")) {
                        map.put("action", "localhost");
                    }
                    map.put("file", file);
                    if (!QuarivexAPI.isNetworkAvailable(instance) && Objects.equals(map.get("action"), "watchurlandroid")) {

                        dialogBuilder.setBoldPositiveLabel(false)
                                .setCancelable(false)
                                .setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode", "You cannot watch or download in offline mode."))
                                .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                                    @Override
                                    public void onClick(QuarivexDialog dialog) {
                                        dialog.dismiss();
                                    }
                                });

                        QuarivexDialog dialog = dialogBuilder.build();
                        dialog.show();

                    } else {
                        QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.phone.VideoPlayerActivity", map);
                    }
                }
            });
            watchAction.show(view);
        }
    }


}
