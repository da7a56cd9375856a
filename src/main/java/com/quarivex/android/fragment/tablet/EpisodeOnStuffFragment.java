/*
 * Shows one brand's episodes on a tablet and lets the user switch between the cloud and device
 * lists, jump to sibling seasons, and watch or download episodes. onCreate reads the brand id and
 * list mode from the arguments, builds the shared query map paramSQL, and loads the brand and its
 * seasons. onViewCreated fills the header, then calls actionView, which wires the buttons, builds
 * the adapter and may start an episode sync, and then setListButton, which adds the season
 * buttons. Adapter row taps come back through eventAdapter into the download or watch flows, and
 * async task results arrive in onComplete. brand_id, brand, paramSQL, onType and listEpisode are
 * shared state: a season tap rewrites them, and every later query reads them.
 */
package com.quarivex.android.fragment.tablet;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.quarivex.android.activity.tablet.LoginActivity;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.adapters.tablet.EpisodeOnStuffAdapter;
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
 * Implements onAsyncListener so EpisodeTask and GetLinkFileTask can report back through
 * onComplete, and ListenerAdapter so EpisodeOnStuffAdapter can forward row taps through
 * eventAdapter.
 */
public class EpisodeOnStuffFragment extends BaseFragment implements onAsyncListener, ListenerAdapter {


    /**
     * Id of the brand whose episodes are listed; it is "0" when the argument is missing, and a
     * season tap replaces it.
     */
    private String brand_id;
    /**
     * paramSQL holds the filter values for every episode query, and its "brand_id" entry is kept
     * equal to brand_id. brand is the current brand row, or null when the provider finds none, in
     * which case no view wiring happens.
     */
    private HashMap<String, String> paramSQL, brand;
    /**
     * listEpisode is the list the adapter is built with. listSeasons holds the brands that share
     * the current brand's parent_id, with one season button per entry.
     */
    private List<HashMap<String, String>> listEpisode,listSeasons;
    private final QuarivexApp instance = QuarivexApp.getInstance();
    private FiltersPreferences filtersPref;
    /**
     * List mode: 0 shows episodes on the cloud and 1 episodes on the device. The Cloud and Device
     * buttons set it, and season taps reuse it.
     */
    private int onType;
    private EpisodeOnStuffAdapter mAdapter;
    private AccountPreferences accountPref;
    /**
     * Host activity, cast in onViewCreated and cleared in onDetach so that a task finishing later
     * does not try to navigate through a detached fragment.
     */
    private FragmentCallback mCallbacks;

    private MaterialButton btCloud, btDevice,btWatchAll;
    private LinearLayout buttons;
    private  ListView listView;
    private TextView txtDesc,txtLanguages;
    /**
     * A single builder serves every offline warning, and each use sets the subtitle and listener
     * again before build().
     */
    private QuarivexDialogBuilder dialogBuilder;
    /**
     * Spinner shown while an EpisodeTask runs; onComplete dismisses it on the "EpisodeSync" event.
     */
    private OProgressHUD progressHUD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filtersPref = new FiltersPreferences(instance);
        accountPref = new AccountPreferences(getContext());
        brand_id = requireArguments().getString("brand_id", "0");
        paramSQL = new HashMap<>();
        paramSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));
        // These filters are fixed to empty strings for this screen; only the language, brand and
        // country narrow the episode queries.
        paramSQL.put("age_selected", "");
        paramSQL.put("langs_default", "");
        paramSQL.put("subscribed", "");
        paramSQL.put("email", "");
        paramSQL.put("brand_id", brand_id);
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode(instance));
        onType = requireArguments().getInt("onType", 0);

        // The brand is looked up by id, language and country. Seasons load only when a brand is
        // found; otherwise listSeasons stays null and setListButton adds no buttons.
        brand = CommonProvider.getInstance().getBrand(brand_id, filtersPref.getOneKeyValue(filtersPref.LANG), SettingsPreferences.getCountryCode(instance));
        if(brand!=null) {
            listSeasons = CommonProvider.getInstance().getSeasonByParent(brand.get("parent_id"));
        }
         // Built here because requireContext() needs an attached fragment, and the title is shared
         // by every dialog this screen shows.
         dialogBuilder = new QuarivexDialogBuilder(requireContext());
        dialogBuilder.setTitle("Attention");
    }

    /**
     * args should carry a String "brand_id" and an int "onType"; missing values fall back to "0"
     * and 0 in onCreate.
     */
    public static EpisodeOnStuffFragment newInstance(Bundle args){
        EpisodeOnStuffFragment fragment = new EpisodeOnStuffFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.stuffproducts, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceStat){
        // The cast throws ClassCastException if the host activity does not implement
        // FragmentCallback.
        mCallbacks = (FragmentCallback) getActivity();
        listView =  view.findViewById(R.id.listEpisodes);
        btCloud = view.findViewById(R.id.btCloud);
        btDevice = view.findViewById(R.id.btDevice);
        btWatchAll = view.findViewById(R.id.watchall);
        btCloud.setText(JsonLocalization.getInstance().textForKey("Cloud","Cloud"));
        btDevice.setText(JsonLocalization.getInstance().textForKey("Device","Device"));
        buttons = view.findViewById(R.id.buttons);
        txtDesc = view.findViewById(R.id.txtdescription);
        txtLanguages = view.findViewById(R.id.txtlangages);
        ShapeableImageView brandImage = view.findViewById(R.id.brandImage);
        // Everything after this depends on the brand. With no brand, the buttons get no listeners,
        // no adapter is made and the list stays empty.
        if(brand!=null) {
            // "{}" is turned into an apostrophe before the HTML is parsed, and the markup is then
            // flattened to plain text. For example, "<p>It{}s new</p>" becomes "It's new".
            txtDesc.setText(Html.fromHtml(brand.get("description").replace("{}", "'")).toString().trim());
            txtLanguages.setText(brand.get("languages"));
            btWatchAll.setText("Watch All");
            // Glide loads the brand image URL asynchronously and shows the offline placeholder
            // while it loads.
            Glide.with(view.getContext()).load(brand.get("brandImage"))
                    .placeholder(R.drawable.offline_mode_295x366)
                    .into(brandImage);
            // actionView runs first because it creates listEpisode and mAdapter, which the season
            // buttons' click handler later clears and refills.
            actionView();
            setListButton();
        }
    }

    /**
     * Opens the login screen and finishes the host activity, so Back from login does not return to
     * this screen.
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
     * Adds season buttons only when the brand has at least two seasons, skipping entries without a
     * "season" label. The current brand's button is blue and the others grey. Each button's tag
     * holds its brandsId, which seasonClick reads. The margin values are in pixels.
     */
    private void setListButton(){
        if(listSeasons!=null && listSeasons.size()>=2) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 0, 0, 0);
            for (HashMap<String,String>map: listSeasons) {
                if(map.get("season")==null)continue;
                MaterialButton materialButton = new MaterialButton(buttons.getContext(),null,R.attr.materialButtonStyle);
                materialButton.setText(map.get("season"));
                materialButton.setTextColor(Color.WHITE);
                materialButton.setIconResource(R.drawable.play_icon_white);
                // Objects.equals treats a missing brandsId as unequal to brand_id, so that season
                // stays grey.
                if(Objects.equals(map.get("brandsId"), brand_id)){
                    materialButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_blue)));
                }
                else {
                    materialButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));

                }
                materialButton.setPadding(10,0,30,0);
                materialButton.setAllCaps(false);
                materialButton.setTag(map.get("brandsId"));
                materialButton.setOnClickListener(seasonClick);

                buttons.addView(materialButton,params);
            }
        }
    }
    /**
     * Wires the Cloud, Device and Watch All buttons, then loads the first list for onType and
     * starts a server sync when the brand needs one.
     */
    private  void actionView(){
        btCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the old list and hands the cloud query result to the adapter. Setting
                // onType to 0 makes later season taps reload from the cloud too. Pink marks the
                // active source.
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
                // Mirror of the Cloud handler. onType 1 makes season taps reload from the device.
                onType = 1;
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
                // The brand's languages are split on exactly ", ". For example, "English, French"
                // gives two parts and a language popup, while "English" plays directly.
                String languages = brand.get("languages");
                String[] parts = languages.split(", ");
                HashMap<String, String> param = new HashMap<>();
                param.put("brand_id",brand_id);
                param.put("volume_id","0");
                param.put("action","watchurlandroid");
                // Single-language case: plays the first SKU and passes all SKUs comma-joined. It
                // does nothing when the language has no SKUs.
                if(parts.length==1){
                    param.put("language",parts[0]);
                    List<String> skus = CommonProvider.getInstance().getSkusList(param);
                    if(skus.size()>0) {
                        param.put("sku", skus.get(0));
                        param.put("skus", TextUtils.join(",", skus));
                        QuarivexAPI.startPlayer(getActivity(),"com.quarivex.android.activity.tablet.VideoPlayerActivity",param);
                    }
                }
                else if(parts.length>1) {
                    // Popup items are padded with spaces, and the tap handler trims the title to
                    // get the language back.
                    final QuickAction watchAction = new QuickAction(instance, 1);
                    for (int i = 0; i < parts.length; i++) {
                        watchAction.addActionItem(new ActionItem(i, "   " + parts[i] + "    ", null));
                    }
                    watchAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                        @Override
                        public void onItemClick(QuickAction source, int pos, int actionId) {
                            ActionItem actionItem = watchAction.getActionItem(pos);
                            param.put("language",actionItem.getTitle().trim());
                            List<String> skus = CommonProvider.getInstance().getSkusList(param);
                            if(skus.size()>0) {
                                param.put("sku", skus.get(0));
                                param.put("skus", TextUtils.join(",", skus));
                                // Looks up the downloaded file for the first SKU in the chosen
                                // language, and passes it to the player either way.
                                String file = CommonProvider.getInstance().getFileDownloaded(param.get("sku"), param.get("language"));
                                // A file name ending in "quarivex" marks a local download, so the
                                // action switches to localhost and playback no longer needs the
                                // network. The offline dialog below appears only while the action
                                // is still watchurlandroid.
                                if(file.endsWith("quarivex")){
                                    param.put("action","localhost");
                                }
                                param.put("file", file);
                                if (!QuarivexAPI.isNetworkAvailable(instance) && Objects.equals(param.get("action"), "watchurlandroid")) {
                                    dialogBuilder.setBoldPositiveLabel(false).setCancelable(false)
                                            .setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode","You cannot watch or download in offline mode."))
                                            .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                                                @Override
                                                public void onClick(QuarivexDialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialogBuilder.build().show();
                                } else {
                                    QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.tablet.VideoPlayerActivity", param);
                                }

                            }
                        }
                    });

                    // The popup is anchored to the Watch All button.
                    watchAction.show(view);

                }

            }
        });

        // Initial load follows onType. Only the device branch sets the button tints here, pink on
        // Device and grey on Cloud.
        if (onType == 0) {
            listEpisode = CommonProvider.getInstance().getEpisodesOnCloud(paramSQL);
        } else {
            listEpisode = CommonProvider.getInstance().getEpisodesOnDevice(paramSQL);
            btCloud.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));
            btDevice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_pink)));
        }

        // The adapter is always created, since the button handlers use it, but it is attached only
        // when both the list and the ListView exist.
        mAdapter = new EpisodeOnStuffAdapter(listEpisode,requireActivity(),this);
        if (listEpisode != null && listView != null) {
            listView.setDivider(null);
            listView.setAdapter(mAdapter);
        }
        // A sync runs when the brand's "synce" parses to 0 or the list is empty. For example,
        // synce "1" with 12 episodes skips the fetch, and synce "1" with 0 episodes fetches.
        // EpisodeTask gets the account key and brand id and answers in onComplete with
        // "EpisodeSync".
        if(QuarivexAPI.parseInt(brand.get("synce")) == 0 || listEpisode.size()==0) {
            progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
            progressHUD.show();
            HashMap<String, String> param = new HashMap<>();
            param.put("key", accountPref.getString("key", ""));
            param.put("brand_id", brand_id);
            final EpisodeTask fetchEpisodeTask = new EpisodeTask(param, EpisodeOnStuffFragment.this);
            fetchEpisodeTask.execute();
        }
    }


    @Override public void onDetach(){
        super.onDetach();
        // Stops onComplete from calling into an activity this fragment no longer belongs to.
        mCallbacks = null;
    }

    @Override public void onDestroyView() { super.onDestroyView(); }

    @Override
    public void onComplete(HashMap<String, String> result) {
        if (result != null && result.containsKey("event")) {

            switch (Objects.requireNonNull(result.get("event"))) {
                case "GetLinkFileSync":
                    // Once a download link has been fetched, the host activity switches to the
                    // downloads screen, if the user is still here.
                    if (mCallbacks != null) {
                        // Navigates with the downloads tab title and menu id after GetLinkFileTask
                        // has fetched the link.
                        mCallbacks.onEventNavigationAction(getResources().getString(R.string.tablet_fragment_download), R.id.mn_downloads);
                    }
                    break;
                case "EpisodeSync":
                    brand.put("synce","0"); //avoid to refresh again and again the episodes
                    // Only cloud mode refreshes from the provider after a sync. In device mode the
                    // shown list is left as is, and only the spinner closes.
                    if(onType==0) {
                    mAdapter.setIsCloud(true);
                    mAdapter.notifyDataChanged(CommonProvider.getInstance().getEpisodesOnCloud(paramSQL));
                    }
                    // Dismisses the spinner created by whichever path started the EpisodeTask,
                    // either actionView or seasonClick.
                    progressHUD.dismiss();
                    break;
            }


        }
    }

    @Override
    public void eventAdapter(HashMap<String, String> data, View view) {

        if (data != null && data.containsKey("event")) {

            final HashMap<String, String> result = data;

            switch (Objects.requireNonNull(result.get("event"))) {
                case "download":
                    eventDownload(result,view);
                    break;
                case "watch":
                    eventWatch(result,view);
                    break;
            }
        }
    }

    /**
     * Checks in order: no network shows the offline dialog, a missing login opens login, and
     * otherwise a download link is requested for one language, either the only one or the one
     * picked from a popup.
     */
    private void eventDownload(final HashMap<String, String> data, View v){
        if (!QuarivexAPI.isNetworkAvailable(instance)) {
            dialogBuilder.setBoldPositiveLabel(false).setCancelable(false)
                    .setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode","You cannot watch or download in offline mode."))
                    .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                        @Override
                        public void onClick(QuarivexDialog dialog) {
                            dialog.dismiss();
                        }
                    });
            dialogBuilder.build().show();

        }
        else {
            final String email = accountPref.getOneKeyValue("email", "");
            if (email.length() < 6) {
                login();
            } else {
                final String[] parts = data.get("languages").split(", ");
                if (parts.length == 1) {
                    // Disabling the tapped view blocks repeat requests while the link is fetched,
                    // and nothing in this fragment re-enables it. "lang" is stored so the task
                    // knows which language it downloads.
                    v.setEnabled(false);
                    data.put("lang",parts[0].trim());
                    // Relative API path. For example, sku "AB12" with "English" gives
                    // ".../downloadURL/type/tablet/sku/AB12/language/English". A successful fetch
                    // ends in the GetLinkFileSync navigation.
                    String download_id = "index.php/api/androidproduct/downloadURL/type/tablet/sku/" + data.get("sku") + "/language/" + parts[0].trim();
                    final GetLinkFileTask getLinkFileTask = new GetLinkFileTask(download_id,data,this);
                    getLinkFileTask.execute();
                } else if (parts.length > 1) {
                    // Only languages with no download record are offered, so the popup can be
                    // empty when every language is already on the device.
                    final QuickAction action = new QuickAction(instance, 1);
                    // offer only the languages not downloaded yet
                    for (int i = 0; i < parts.length; i++) {
                        HashMap<String, String> exist = CommonProvider.getInstance().getDownload(data.get("sku"), parts[i].trim());
                        if (exist == null) {
                            action.addActionItem(new ActionItem(i, "   " + parts[i] + "    ", null));
                        }
                    }
                    action.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                        public void onItemClick(QuickAction source, int pos, int actionId) {
                            // In the multi-language case the view is disabled only once a language
                            // is chosen, so dismissing the popup leaves it usable.
                            v.setEnabled(false);
                            final ActionItem actionItem = source.getActionItem(pos);
                            data.put("lang",actionItem.getTitle().trim());
                            String dl_id = "index.php/api/androidproduct/downloadURL/type/tablet/sku/" + data.get("sku") + "/language/" + data.get("lang");
                            final GetLinkFileTask getLinkFileTask = new GetLinkFileTask(dl_id,data,EpisodeOnStuffFragment.this);
                            getLinkFileTask.execute();
                        }
                    });
                    action.show(v);
                }
            }
        }
    }

    /**
     * Unlike eventDownload, this checks login before the network, because a locally downloaded
     * file can still play offline.
     */
    private void eventWatch(final HashMap<String, String> data, View v){
        final String email = accountPref.getOneKeyValue("email", "");
        if (email.length() < 6) {
            login();
        } else {
            final String[] parts = data.get("languages").split(", ");
            if (parts.length == 1) {
                final HashMap<String, String> param = new HashMap<>();
                param.put("sku", data.get("sku"));
                param.put("language", parts[0].trim());
                param.put("action", "watchurlandroid");
                // Finds the stored file for this SKU and language. "file" is passed to the player
                // whether or not it points to a local download.
                String file = CommonProvider.getInstance().getFileDownloaded(data.get("sku"), parts[0].trim());
                if(file.endsWith("quarivex")){
                    param.put("action","localhost");
                }
                param.put("file", file);
                // The offline dialog blocks only streaming. A file switched to "localhost" plays
                // without a connection.
                if (!QuarivexAPI.isNetworkAvailable(instance) && Objects.equals(param.get("action"), "watchurlandroid")) {
                    dialogBuilder.setBoldPositiveLabel(false).setCancelable(false)
                            .setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode","You cannot watch or download in offline mode."))
                            .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                                @Override
                                public void onClick(QuarivexDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialogBuilder.build().show();

                } else {
                    QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.tablet.VideoPlayerActivity", param);
                }

            } else if (parts.length > 1) {
                // Languages that are already downloaded get a downloaded icon, so the user can see
                // which choices play locally.
                final QuickAction watchAction = new QuickAction(instance, 1);
                for (int i = 0; i < parts.length; i++) {
                    if (CommonProvider.getInstance().getDownloaded(data.get("sku"), parts[i])) {
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_downloaded);
                        watchAction.addActionItem(new ActionItem(i, "   " + parts[i] + "    ", drawable));
                    }
                    else {
                        watchAction.addActionItem(new ActionItem(i, "   " + parts[i] + "    ", null));
                    }
                }
                watchAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    public void onItemClick(QuickAction source, int pos, int actionId) {
                        ActionItem actionItem = watchAction.getActionItem(pos);
                        // A fresh param map is built on each tap, so the "localhost" switch from
                        // one choice never carries over to the next.
                        HashMap<String, String> param = new HashMap<>();
                        param.put("sku", data.get("sku"));
                        param.put("language", actionItem.getTitle().trim());
                        param.put("action", "watchurlandroid");
                        String file = CommonProvider.getInstance().getFileDownloaded(data.get("sku"), param.get("language"));
                        if(file.endsWith("quarivex")){
                            param.put("action","localhost");
                        }
                        param.put("file", file);
                        if (!QuarivexAPI.isNetworkAvailable(instance) && Objects.equals(param.get("action"), "watchurlandroid")) {
                            dialogBuilder.setBoldPositiveLabel(false).setCancelable(false)
                                    .setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode","You cannot watch or download in offline mode."))
                                    .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                                        @Override
                                        public void onClick(QuarivexDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialogBuilder.build().show();

                        } else {
                            QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.tablet.VideoPlayerActivity", param);
                        }

                    }
                });

                watchAction.show(v);
            }
        }
    }
      /**
       * Handles season button taps. It recolors the season buttons so the tapped one is blue,
       * switches brand_id, paramSQL and brand to the tapped season, and reloads the list in the
       * current onType mode. Later Watch All taps use the new brand's languages.
       */
      View.OnClickListener seasonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < buttons.getChildCount(); i++) {
                View button = buttons.getChildAt(i);
                if (button instanceof MaterialButton) {
                    MaterialButton materialButton = (MaterialButton) button;
                    if(materialButton.getTag()!=null && v.getTag()!=null) {
                        // Only children whose tag parses to a positive number are recoloured, so
                        // tagless or non-numeric children keep their tint.
                        if (QuarivexAPI.parseInt(materialButton.getTag().toString()) > 0) {
                            if (Objects.equals(materialButton.getTag(), v.getTag())) {
                                materialButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_blue)));
                            } else {
                                materialButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));
                            }
                        }
                    }
                }
            }
                if (v.getTag() != null) {
                    brand_id = v.getTag().toString();
                    paramSQL.put("brand_id",brand_id);
                    // This lookup uses the id alone, unlike onCreate's lookup by language and
                    // country. If it returns null, the list is not reloaded, although brand_id and
                    // paramSQL have already changed.
                    brand = CommonProvider.getInstance().getBrand(brand_id);
                    if(brand!=null) {
                        listEpisode.clear();
                        if (onType == 1) {
                            List<HashMap<String, String>> episodesOnDevice = CommonProvider.getInstance().getEpisodesOnDevice(paramSQL);
                            mAdapter.setIsCloud(false);
                            mAdapter.notifyDataChanged(episodesOnDevice);

                        }
                        else {
                            List<HashMap<String, String>> episodesOnCloud = CommonProvider.getInstance().getEpisodesOnCloud(paramSQL);
                            mAdapter.setIsCloud(true);
                            mAdapter.notifyDataChanged(episodesOnCloud);
                            // Same sync rule as actionView, and only in cloud mode. progressHUD is
                            // replaced with a new spinner, which onComplete dismisses.
                            if(QuarivexAPI.parseInt(brand.get("synce")) == 0 || episodesOnCloud.size()==0) {
                                progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
                                progressHUD.show();
                                HashMap<String, String> param = new HashMap<>();
                                param.put("key", accountPref.getString("key", ""));
                                param.put("brand_id", brand_id);
                                final EpisodeTask fetchEpisodeTask = new EpisodeTask(param, EpisodeOnStuffFragment.this);
                                fetchEpisodeTask.execute();
                            }
                        }
                    }
                }
            }
        };

}
