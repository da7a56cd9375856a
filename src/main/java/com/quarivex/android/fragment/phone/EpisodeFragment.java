/*
 * Shows one brand's volumes under a banner, a language line and a row of action buttons, and
 * handles the watch, download and favorite actions for that brand. onCreate builds paramSQL from
 * the language filter, brand id, country code and season, then loads the brand, its volumes and
 * its sibling seasons from CommonProvider. onViewCreated either shows the cached volumes or starts
 * EpisodeTask, whose result arrives in onComplete under the event "EpisodeSync". Season buttons
 * replace brandId, brand and paramSQL in place, so every later click handler works on the
 * currently selected season. Row taps from VolumeAdapter come in through eventAdapter, and an
 * account email shorter than six characters is treated as signed out and sent to LoginActivity.
 */
package com.quarivex.android.fragment.phone;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.LoginActivity;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.adapters.phone.VolumeAdapter;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.EpisodeTask;
import com.quarivex.android.tasks.FavoritePostTask;
import com.quarivex.android.tasks.GetLinkFileTask;
import com.quarivex.android.tasks.GetLinkFilesTask;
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
 * Receives background task results through onAsyncListener.onComplete and row actions from
 * VolumeAdapter through ListenerAdapter.eventAdapter.
 */
public class EpisodeFragment extends BaseFragment implements onAsyncListener, ListenerAdapter {

    /**
     * Application singleton used as the context for preferences, Glide, network checks and
     * QuickAction popups.
     */
    private final QuarivexApp instance = QuarivexApp.getInstance();
    /**
     * Host activity cast to FragmentCallback in onCreate. It is nulled in onDetach, so onComplete
     * skips navigation once the fragment is detached.
     */
    private FragmentCallback callback;

    /**
     * Shared spinner. onViewCreated and seasonClick replace it each time they start a fetch, and
     * the click handlers create it only when it is still null; onComplete dismisses it.
     */
    private OProgressHUD progressHUD;
    /**
     * One builder reused by every dialog here. Each use sets the bold label, cancelable flag,
     * subtitle and positive listener again before build().
     */
    private QuarivexDialogBuilder dialogBuilder;

    private RecyclerView rvListEpisode;
    private VolumeAdapter volumeAdapter;
    /**
     * Volume rows shown by VolumeAdapter. They are reloaded from CommonProvider whenever paramSQL
     * changes season or an EpisodeSync result arrives.
     */
    private List<HashMap<String, String>> listVolumes;
    /**
     * Seasons sharing the brand's parent_id. This stays null when no brand was found, but
     * setListButton only runs when a brand exists.
     */
    private List<HashMap<String, String>> listSeasons;

    private TextView txtLanguages;
    private LinearLayout listButton;
    /**
     * Query map passed to getVolumes. Its brand_id and season entries are rewritten on each season
     * click, so a later EpisodeSync reload queries the season currently shown.
     */
    private HashMap<String, String> paramSQL;
    private FiltersPreferences filtersPref;
    protected AccountPreferences accountPref;
    protected HashMap<String, String> brand;
    /**
     * Starts from the "brand_id" argument (default "0") and is replaced by the tag of a clicked
     * season button.
     */
    private String brandId;

    /**
     * The bundle is kept as the fragment's arguments and must carry "brand_id" for onCreate to
     * find a brand.
     */
    public static EpisodeFragment newInstance(Bundle bundle) {
        EpisodeFragment fragment = new EpisodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Banner height in pixels, truncated to an int. For example, a width of 1080 gives 1080 ×
     * 0.40485… ≈ 437.25, so the height is 437.
     */
    private int resolutionSlideShow() {
        return (int) (((Integer) QuarivexAPI.getScreenWidthHeight(this.requireActivity()).get("width"))
                * 0.4048582995951417);
    }

    /**
     * paramSQL has to be filled before getVolumes runs, because the volume query reads it as built
     * at that point. An accountPref that is already set is kept.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.defaultActionBar(this.getActivity());

        this.callback = (FragmentCallback) getActivity();
        this.filtersPref = (new FiltersPreferences(this.instance));
        if (this.accountPref == null) {
            this.accountPref = new AccountPreferences(this.instance);
        }

        // With no "brand_id" argument the id is "0"; if getBrand then returns null, no buttons,
        // banner or fetch follow.
        this.brandId = requireArguments().getString("brand_id", "0");
        this.paramSQL = new HashMap<>();
        this.paramSQL.put("lang_selected", this.filtersPref.getOneKeyValue(this.filtersPref.LANG));
        this.paramSQL.put("brand_id", this.brandId);
        this.paramSQL.put("countryCode", SettingsPreferences.getCountryCode());

        this.brand = CommonProvider.getInstance().getBrand(this.brandId);
        if (this.brand != null) {
            // Season is added only when the brand exists. For an unknown brand, getVolumes runs
            // with language, brand id and country code only.
            this.paramSQL.put("season", this.brand.get("season"));
        }
        this.listVolumes = CommonProvider.getInstance().getVolumes(this.paramSQL);
        if (this.brand != null) {
            // Seasons are grouped by the brand's parent_id, which fills the season buttons in
            // setListButton.
            this.listSeasons = CommonProvider.getInstance().getSeasonByParent(this.brand.get("parent_id"));
        }

        // Only the title is fixed here; each dialog use fills in the rest.
        this.dialogBuilder = new QuarivexDialogBuilder(this.requireContext());
        this.dialogBuilder.setTitle("Attention");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the view
        // itself.
        return inflater.inflate(R.layout.products_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Banner height scales with the screen width
        RelativeLayout centerContainer = view.findViewById(R.id.rl_banner_content);
        // The banner container gets a fixed pixel height from resolutionSlideShow, for example 437
        // on a 1080-pixel-wide screen.
        centerContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.resolutionSlideShow()));

        this.rvListEpisode = view.findViewById(R.id.listEpisodes);
        this.rvListEpisode.setLayoutManager(new LinearLayoutManager(this.requireActivity()));

        ImageView bannerImage = view.findViewById(R.id.imgbrand);
        this.txtLanguages = view.findViewById(R.id.languages);
        this.listButton = view.findViewById(R.id.buttons);

        // Without a brand the screen keeps an empty list: no buttons, no language text, no banner
        // and no fetch.
        if (this.brand != null) {
            this.setListButton();
            this.txtLanguages.setText("Language(s): " + this.brand.get("languages"));

            Glide.with(this.instance).load(this.brand.get("brandbanner")).placeholder(R.drawable.offline_mode_741x300).into(bannerImage);

            // Cached volumes are shown only when "synce" parses to 1 and at least one volume
            // exists. For example, "synce" = "0" with five cached rows still fetches, and the
            // adapter is then set in onComplete.
            if (QuarivexAPI.parseInt(this.brand.get("synce")) == 1 && (this.listVolumes.size() > 0)) {
                this.volumeAdapter = new VolumeAdapter(this.listVolumes, this.getActivity(), this);
                this.rvListEpisode.setAdapter(this.volumeAdapter);
            } else {
                this.progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
                this.progressHUD.show();
                HashMap<String, String> params = new HashMap<>();
                // An empty key is sent when the account holds none.
                params.put("key", this.accountPref.getString("key", ""));
                params.put("brand_id", this.brandId);
                new EpisodeTask(params, this).execute();
            }
        }
    }

    /**
     * Adds the children in a fixed order: the favorite icon at index 0, Watch All, one button per
     * season (only when there are two or more seasons), and Download All last. seasonClick reads
     * index 0 as the favorite ImageView, so this order must be kept.
     */
    private void setListButton() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 15-pixel right margin spaces out the buttons in the row.
        param.setMargins(0, 0, 15, 0);

        ImageView imgFavorite = new ImageView(this.listButton.getContext());
        // The tag holds the brand id and is updated by seasonClick when the season changes.
        imgFavorite.setTag(this.brandId);
        if (QuarivexAPI.parseInt(this.brand.get("is_favorite")) == 1) {
            imgFavorite.setImageResource(R.drawable.favorites_active);
        } else {
            imgFavorite.setImageResource(R.drawable.favorites_inactive);
        }
        imgFavorite.setOnClickListener(this.favoritesClick);
        this.listButton.addView(imgFavorite, param);

        MaterialButton btnWatchAll = new MaterialButton(this.listButton.getContext(), null, R.attr.materialButtonStyle);
        btnWatchAll.setText(JsonLocalization.getInstance().textForKey("watch-all", "Watch All"));
        btnWatchAll.setTextColor(Color.WHITE);
        btnWatchAll.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.quarivex_grey)));
        btnWatchAll.setPadding(10, 0, 30, 0);
        btnWatchAll.setAllCaps(false);
        // Tag "0" is sent as volume_id by watchAllClick. Because it does not parse above zero,
        // seasonClick also leaves this button's tint unchanged.
        btnWatchAll.setTag("0");
        btnWatchAll.setOnClickListener(this.watchAllClick);
        btnWatchAll.setIconResource(R.drawable.play_icon_white);

        this.listButton.addView(btnWatchAll, param);
        // With a single season no season buttons are drawn.
        if (this.listSeasons.size() > 1) {
            for (HashMap<String, String> item : this.listSeasons) {
                // Entries without a season label get no button.
                if (item.get("season") == null) {
                    continue;
                }
                MaterialButton btnSeason = new MaterialButton(listButton.getContext(), null, R.attr.materialButtonStyle);
                btnSeason.setText(item.get("season"));
                btnSeason.setTextColor(Color.WHITE);
                btnSeason.setIconResource(R.drawable.play_icon_white);
                // The season whose brandsId matches the current brand is tinted blue; all others
                // are grey.
                if (Objects.equals(item.get("brandsId"), this.brandId)) {
                    btnSeason.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.quarivex_blue)));
                } else {
                    btnSeason.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.quarivex_grey)));
                }
                btnSeason.setPadding(10, 0, 30, 0);
                btnSeason.setAllCaps(false);
                // seasonClick reads this tag as the new brand id.
                btnSeason.setTag(item.get("brandsId"));
                btnSeason.setOnClickListener(this.seasonClick);
                this.listButton.addView(btnSeason, param);
            }
        }

        MaterialButton btnDownloadAll = new MaterialButton(this.listButton.getContext(), null, R.attr.materialButtonStyle);
        btnDownloadAll.setText(JsonLocalization.getInstance().textForKey("download-all", "Download All"));
        btnDownloadAll.setTextColor(Color.WHITE);
        btnDownloadAll.setAllCaps(false);
        btnDownloadAll.setOnClickListener(this.downloadAllClick);
        btnDownloadAll.setIconResource(R.drawable.icon_btndownload);
        btnDownloadAll.setIconTint(null);
        btnDownloadAll.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.quarivex_grey)));
        btnDownloadAll.setPadding(10, 0, 30, 0);
        this.listButton.addView(btnDownloadAll, param);
    }

    /**
     * First recolors the season buttons, then switches brandId, brand and paramSQL to the clicked
     * season and reloads its volumes. For example, with season tags "12" and "15", clicking "15"
     * turns it blue and "12" grey, while Watch All ("0") and Download All (null tag) are skipped.
     */
    View.OnClickListener seasonClick = view -> {
        for (int i = 0; i < listButton.getChildCount(); i++) {
            View v = listButton.getChildAt(i);
            if (v instanceof MaterialButton) {
                MaterialButton mtb = (MaterialButton) v;
                // Only buttons whose tag parses above zero count as season buttons.
                if (mtb.getTag() != null && view.getTag() != null && QuarivexAPI.parseInt(mtb.getTag().toString()) > 0) {
                    if (Objects.equals(mtb.getTag(), view.getTag())) {
                        mtb.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.quarivex_blue)));
                    } else {
                        mtb.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.quarivex_grey)));
                    }
                }
            }
        }
        if (view.getTag() != null) {
            this.brandId = view.getTag().toString();
            this.paramSQL.put("brand_id", this.brandId);
            // If getBrand returns null, brandId and paramSQL's brand_id have already changed, but
            // the banner text, favorite icon and list stay as they were.
            this.brand = CommonProvider.getInstance().getBrand(this.brandId);
            if (this.brand != null) {
                this.paramSQL.put("season", this.brand.get("season"));
                this.txtLanguages.setText("Language(s): " + this.brand.get("languages"));
                // Index 0 is the favorite icon added first in setListButton. Its tag and image
                // follow the new brand.
                ImageView imgFavorite = (ImageView) this.listButton.getChildAt(0);
                imgFavorite.setTag(this.brandId);
                imgFavorite.setImageResource(QuarivexAPI.parseInt(this.brand.get("is_favorite")) == 1 ? R.drawable.favorites_active : R.drawable.favorites_inactive);
                // Reloaded after the season entry is updated, so the query matches the new brand.
                this.listVolumes = CommonProvider.getInstance().getVolumes(this.paramSQL);
                // Same choice as in onViewCreated: cached rows when synced and non-empty,
                // otherwise a fresh EpisodeTask.
                if (QuarivexAPI.parseInt(this.brand.get("synce")) == 1 && (this.listVolumes.size() > 0)) {
                    this.volumeAdapter = new VolumeAdapter(this.listVolumes, this.getActivity(), this);
                    this.rvListEpisode.setAdapter(this.volumeAdapter);
                } else {
                    // A new HUD replaces the field, so onComplete dismisses this one.
                    this.progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
                    this.progressHUD.show();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("key", this.accountPref.getString("key", ""));
                    params.put("brand_id", this.brandId);
                    new EpisodeTask(params, this).execute();
                }
            }
        }
    };
    /**
     * Plays the whole brand from Watch All. A signed-out user goes to login; otherwise the brand's
     * languages decide whether to play at once or to offer a language popup first.
     */
    View.OnClickListener watchAllClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // An email shorter than six characters counts as signed out; an empty value has length
            // 0.
            if (accountPref.getOneKeyValue("email", "").length() < 6) {
                login();
                return;
            }
            String languages = brand.get("languages");
            // Languages are stored as a ", "-separated string, for example "English, French",
            // which gives two entries. A missing value throws NullPointerException.
            String[] arrLang = Objects.requireNonNull(languages).split(", ");
            final HashMap<String, String> val = new HashMap<>();
            val.put("brand_id", brandId);
            // The tag of the Watch All button is "0", so volume_id is "0".
            val.put("volume_id", view.getTag().toString());
            val.put("action", "watchurlandroid");
            // With one language, no popup is shown when any SKU exists. The first SKU is the
            // one played, and the full comma-joined list goes along as "skus".
            if (arrLang.length == 1) {
                val.put("language", arrLang[0]);
                watchInLanguage(val);
            } else if (arrLang.length > 1) {
                final QuickAction rateQuickAction = new QuickAction(instance, 1);
                for (int i = 0; i < arrLang.length; i++) {
                    rateQuickAction.addActionItem(new ActionItem(i, "   " + arrLang[i] + "    ", null));
                }
                rateQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos, int actionId) {
                        ActionItem actionItem = rateQuickAction.getActionItem(pos);
                        // trim() removes the padding added to the titles, leaving the plain
                        // language name.
                        val.put("language", actionItem.getTitle().trim());
                        watchInLanguage(val);
                    }
                });
                rateQuickAction.show(view);
            }
        }
    };

    /**
     * Plays the brand's SKUs in val's language from the first one, from the downloaded file when
     * there is one. Streaming while offline shows the offline dialog instead.
     */
    private void watchInLanguage(HashMap<String, String> val) {
        // val carries brand_id, volume_id, action and language for the SKU query. With an empty
        // result nothing happens and nothing is shown.
        List<String> listSkus = CommonProvider.getInstance().getSkusList(val);
        if (listSkus.size() > 0) {
            val.put("sku", listSkus.get(0));
            val.put("skus", TextUtils.join(",", listSkus));
            String urlFile = CommonProvider.getInstance().getFileDownloaded(val.get("sku"), val.get("language"));
            // A downloaded file path ending in "quarivex" switches the action to "localhost". That
            // also skips the offline check below.
            if (urlFile.endsWith("quarivex")) {
                val.put("action", "localhost");
            }
            // The path from getFileDownloaded goes along as "file" even when the action stays
            // streaming.
            val.put("file", urlFile);
            // The offline dialog appears only when streaming was going to be used; local playback
            // goes ahead without network.
            if (!QuarivexAPI.isNetworkAvailable(instance) && Objects.equals(val.get("action"), "watchurlandroid")) {
                dialogBuilder.setBoldPositiveLabel(false)
                        .setCancelable(false)
                        .setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode", "You cannot watch or download in offline mode."))
                        .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                            @Override
                            public void onClick(QuarivexDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                dialogBuilder.build().show();
            } else {
                // The player activity is named by class string, and val carries sku, skus,
                // language, action and file.
                QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.phone.VideoPlayerActivity", val);
            }
        }
    }

    /**
     * Checks run in this order: network, sign-in, active subscription, and otherwise a subscribe
     * prompt. Only the subscription branch builds a request.
     */
    View.OnClickListener downloadAllClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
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
                dialogBuilder.build().show();
            } else if (accountPref.getOneKeyValue("email", "").length() < 6) {
                login();
            } else if (accountPref.getOneKeyValue("subscribed", "FALSE").equals("TRUE") && accountPref.getOneKeyValue("subscription_expired", "TRUE").equals("FALSE")) {
                // The HUD is created here but shown only once SKUs are found.
                if (progressHUD == null) {
                    progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
                }
                String languages = brand.get("languages");
                String[] arrLang = Objects.requireNonNull(languages).split(", ");
                final HashMap<String, String> val = new HashMap<>();
                val.put("brand_id", brandId);
                val.put("key", accountPref.getOneKeyValue("key", ""));
                if (arrLang.length == 1) {
                    // getSkusDownload reads the trimmed language from "lang".
                    val.put("lang", arrLang[0].trim());
                    List<String> listSkus = CommonProvider.getInstance().getSkusDownload(val);
                    // No downloadable SKUs means no spinner, no task and no message.
                    if (listSkus.size() > 0) {
                        progressHUD.show();
                        val.put("skus", TextUtils.join(",", listSkus));
                        // A server-relative path; for brand "12" in English it ends
                        // "/brand_id/12/language/English". The joined SKUs travel in val.
                        String url = "index.php/api/androidproduct/downloadsURL/brand_id/" + brandId + "/language/" + arrLang[0].trim();
                        new GetLinkFilesTask(url, val, EpisodeFragment.this).execute();
                    }

                } else if (arrLang.length > 1) {
                    final QuickAction rateQuickAction = new QuickAction(instance, 1);
                    for (int i = 0; i < arrLang.length; i++) {
                        rateQuickAction.addActionItem(new ActionItem(i, "   " + arrLang[i] + "    ", null));
                    }
                    rateQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                        @Override
                        public void onItemClick(QuickAction source, int pos, int actionId) {
                            ActionItem actionItem = rateQuickAction.getActionItem(pos);
                            // The trimmed popup title becomes the download language.
                            val.put("lang", actionItem.getTitle().trim());
                            List<String> listSkus = CommonProvider.getInstance().getSkusDownload(val);
                            if (listSkus.size() > 0) {
                                progressHUD.show();
                                val.put("skus", TextUtils.join(",", listSkus));
                                // Same path as the single-language case, built from the chosen
                                // language.
                                String url = "index.php/api/androidproduct/downloadsURL/brand_id/" + brandId + "/language/" + actionItem.getTitle().trim();
                                new GetLinkFilesTask(url, val, EpisodeFragment.this).execute();
                            }
                        }
                    });
                    rateQuickAction.show(view);
                }
            } else {
                // Reached when the user is signed out of no check above but is either not
                // subscribed or the subscription has expired.
                dialogBuilder.setBoldPositiveLabel(true)
                        .setCancelable(false)
                        .setSubtitle("A Streamly subscription is required to watch or download this.")
                        .setPositiveListener("Subscribe", new QuarivexDialogClickListener() {
                            @Override
                            public void onClick(QuarivexDialog dialog) {
                                // Builds an auto-login web address from the account key and
                                // session id, with a redirect to the subscription purchase page,
                                // and opens it in an ACTION_VIEW activity.
                                String uriStr = "https://video.streamly.example/index.php/api/androidaccount/autologin/key/" + accountPref.getString("key", "");
                                Uri uri = Uri.parse(uriStr + "/?SID=" + SettingsPreferences.getSID(getContext()) + "&redirect=customer/account/validateinfomation/subscription/buy");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeListener("Cancel", new QuarivexDialogClickListener() {
                            @Override
                            public void onClick(QuarivexDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                dialogBuilder.build().show();
            }
        }
    };
    /**
     * Toggles the favorite state at once: the brand map and the icon change before
     * FavoritePostTask runs, and onComplete only dismisses the spinner for "FavoritePost".
     */
    View.OnClickListener favoritesClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!QuarivexAPI.isNetworkAvailable(instance)) {
                // The offline message follows the current state: a favorited brand gets the
                // unfavorite wording.
                String statusFavorite = (QuarivexAPI.parseInt(brand.get("is_favorite")) == 1) ? "You cannot unfavorite in offline mode." : "You cannot favorite in offline mode.";
                dialogBuilder.setBoldPositiveLabel(false)
                        .setCancelable(false)
                        .setSubtitle(statusFavorite)
                        .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                            @Override
                            public void onClick(QuarivexDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                dialogBuilder.build().show();
            } else if (accountPref.getOneKeyValue("email", "").length() < 6) {
                login();
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("key", accountPref.getString("key", ""));
                params.put("customerId", accountPref.getString("customer_id", "0"));
                params.put("brand_id", brandId);
                params.put("SID", SettingsPreferences.getSID(instance));
                // "status" is "0" to remove the favorite and "1" to add it, the opposite of the
                // current is_favorite.
                if (QuarivexAPI.parseInt(brand.get("is_favorite")) == 1) {
                    params.put("status", "0");
                    // The brand map is updated so the next click and seasonClick see the new
                    // state.
                    brand.put("is_favorite", "0");
                    ((ImageView) view).setImageResource(R.drawable.favorites_inactive);
                } else {
                    params.put("status", "1");
                    brand.put("is_favorite", "1");
                    ((ImageView) view).setImageResource(R.drawable.favorites_active);
                }
                if (progressHUD == null) {
                    progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
                }
                progressHUD.show();
                new FavoritePostTask(params, EpisodeFragment.this).execute();
            }
        }
    };


    @Override
    public void onResume() {
        // Only calls the superclass.
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Only calls the superclass.
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity reference lets onComplete skip navigation after detach.
        this.callback = null;
    }

    /**
     * Dispatches on the "event" key. "GetLinkFileSync", "FavoritePost" and "EpisodeSync" are
     * handled; a null result, a missing key or any other event is ignored.
     */
    @Override
    public void onComplete(HashMap<String, String> result) {
        if (result != null && result.containsKey("event")) {
            if (Objects.equals(result.get("event"), "GetLinkFileSync")) {
                this.progressHUD.dismiss();
                // "hasData" is compared ignoring case. TRUE navigates to the downloads screen
                // through the callback; anything else, including a missing value, shows the
                // no-files dialog.
                if ("TRUE".equalsIgnoreCase(result.get("hasData"))) {
                    if (this.callback != null) {
                        this.callback.onEventNavigationAction(this.getResources().getString(R.string.phone_fragment_download), R.id.mn_downloads);
                    }
                } else {
                    this.dialogBuilder.setBoldPositiveLabel(false)
                            .setCancelable(false)
                            .setSubtitle("No download files available.")
                            .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                                @Override
                                public void onClick(QuarivexDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    this.dialogBuilder.build().show();
                }
            } else if (Objects.equals(result.get("event"), "FavoritePost")) {
                this.progressHUD.dismiss();
            } else if (Objects.equals(result.get("event"), "EpisodeSync")) {
                // Reloads with the current paramSQL, so the rows belong to the season selected
                // when the result arrives.
                this.listVolumes = CommonProvider.getInstance().getVolumes(this.paramSQL);
                // The adapter is created here only when onViewCreated or seasonClick did not set
                // one; otherwise the existing adapter gets the new list.
                if (this.rvListEpisode.getAdapter() == null) {
                    this.volumeAdapter = new VolumeAdapter(this.listVolumes, this.getActivity(), this);
                    this.rvListEpisode.setAdapter(this.volumeAdapter);
                } else {
                    this.volumeAdapter = (VolumeAdapter) this.rvListEpisode.getAdapter();
                    this.volumeAdapter.setNotifyDataChanged(this.listVolumes);
                }
                // Dismissed after the list is updated.
                this.progressHUD.dismiss();
            }
        }
    }

    @Override
    public void eventAdapter(HashMap<String, String> data, View v) {
        // Only "download" and "watch" are handled; any other event falls through the switch and
        // does nothing.
        if (data != null && data.containsKey("event")) {
            String event = data.get("event");
            switch (event) {
                case "download":
                    this.eventDownload(data, v);
                    break;
                case "watch":
                    this.eventWatch(data, v);
                    break;
            }
        }
    }

    /**
     * Requests a download link for one row's SKU. It needs network and a signed-in user, then
     * either uses the only language or lets the user pick one through a popup.
     */
    private void eventDownload(HashMap<String, String> data, View v) {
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
            dialogBuilder.build().show();
        } else {
            // Created before the sign-in check so that both language branches can show it.
            if (progressHUD == null) {
                progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
            }
            if (accountPref.getOneKeyValue("email", "").length() < 6) {
                login();
            } else {
                String languages = data.get("languages");
                String[] arrLang = Objects.requireNonNull(languages).split(", ");
                if (arrLang.length == 1) {
                    progressHUD.show();
                    // The row view is disabled before the request so it cannot start another one.
                    v.setEnabled(false);
                    data.put("lang", arrLang[0].trim());
                    // The path carries the type "phone", the SKU and the trimmed language, for
                    // example ".../sku/A1/language/English".
                    String url = "index.php/api/androidproduct/downloadURL/type/phone/sku/" + data.get("sku") + "/language/" + arrLang[0].trim();
                    new GetLinkFileTask(url, data, EpisodeFragment.this).execute();
                } else if (arrLang.length > 1) {
                    final QuickAction rateQuickAction = new QuickAction(instance, 1);
                    for (int i = 0; i < arrLang.length; i++) {
                        // Only languages with no download record for this SKU are offered.
                        if (CommonProvider.getInstance().getDownload(data.get("sku"), arrLang[i].trim()) == null) {
                            rateQuickAction.addActionItem(new ActionItem(i, "   " + arrLang[i] + "    ", null));
                        }
                    }
                    rateQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                        @Override
                        public void onItemClick(QuickAction source, int pos, int actionId) {
                            v.setEnabled(false);
                            progressHUD.show();
                            // The chosen item comes from the popup passed to the listener, and its
                            // trimmed title becomes "lang".
                            ActionItem actionItem = source.getActionItem(pos);
                            data.put("lang", actionItem.getTitle().trim());
                            String url = "index.php/api/androidproduct/downloadURL/type/phone/sku/" + data.get("sku") + "/language/" + data.get("lang");
                            new GetLinkFileTask(url, data, EpisodeFragment.this).execute();
                        }
                    });
                    rateQuickAction.show(v);
                }

            }

        }
    }

    /**
     * Opens LoginActivity and finishes the host activity, so pressing back does not return here.
     * Nothing happens while detached.
     */
    private void login() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Plays one row's SKU. It uses the local file when one exists, blocks streaming while offline,
     * and offers a language popup when the row has more than one language.
     */
    private void eventWatch(HashMap<String, String> data, View v) {
        if (accountPref.getOneKeyValue("email", "").length() < 6) {
            login();
            return;
        }
        String languages = data.get("languages");
        String[] arrLang = Objects.requireNonNull(languages).split(", ");
        if (arrLang.length == 1) {
            HashMap<String, String> val = new HashMap<>();
            val.put("sku", data.get("sku"));
            val.put("language", arrLang[0].trim());
            val.put("action", "watchurlandroid");
            String urlFile = CommonProvider.getInstance().getFileDownloaded(data.get("sku"), arrLang[0].trim());
            // The suffix check here ignores case, unlike the popup branch below.
            if (urlFile.toLowerCase().endsWith("quarivex")) {
                val.put("action", "localhost");
            }
            val.put("file", urlFile);
            // Offline blocks only streaming; a local file still plays.
            if (!QuarivexAPI.isNetworkAvailable(instance) && Objects.equals(val.get("action"), "watchurlandroid")) {
                dialogBuilder.setBoldPositiveLabel(false)
                        .setCancelable(false)
                        .setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode", "You cannot watch or download in offline mode."))
                        .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                            @Override
                            public void onClick(QuarivexDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                dialogBuilder.build().show();
            } else {
                QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.phone.VideoPlayerActivity", val);
            }
        } else if (arrLang.length > 1) {
            final QuickAction rateQuickAction = new QuickAction(instance, 1);
            for (int i = 0; i < arrLang.length; i++) {
                // A row without a SKU throws NullPointerException here.
                String sku = Objects.requireNonNull(data.get("sku"));
                // Languages already downloaded for this SKU get the downloaded icon in the popup.
                if (CommonProvider.getInstance().getDownloaded(sku, arrLang[i])) {
                    rateQuickAction.addActionItem(new ActionItem(i, "   " + arrLang[i] + "    ", this.getResources().getDrawable(R.drawable.icon_downloaded)));
                } else {
                    rateQuickAction.addActionItem(new ActionItem(i, "   " + arrLang[i] + "    ", null));
                }
            }
            rateQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    ActionItem actionItem = rateQuickAction.getActionItem(pos);
                    // A fresh map is built on each pick, so earlier picks leave no keys behind.
                    HashMap<String, String> val = new HashMap<>();
                    val.put("sku", data.get("sku"));
                    val.put("language", actionItem.getTitle().trim());
                    val.put("action", "watchurlandroid");
                    String urlFile = CommonProvider.getInstance().getFileDownloaded(data.get("sku"), val.get("language"));
                    // A path ending in "quarivex" switches to local playback, as in the
                    // single-language branch.
                    if (urlFile.endsWith("quarivex")) {
                        val.put("action", "localhost");
                    }
                    val.put("file", urlFile);
                    if (!QuarivexAPI.isNetworkAvailable(instance) && Objects.equals(val.get("action"), "watchurlandroid")) {
                        dialogBuilder.setBoldPositiveLabel(false)
                                .setCancelable(false)
                                .setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode", "You cannot watch or download in offline mode."))
                                .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                                    @Override
                                    public void onClick(QuarivexDialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                        dialogBuilder.build().show();
                    } else {
                        QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.phone.VideoPlayerActivity", val);
                    }
                }
            });
            rateQuickAction.show(v);
        }
    }

    /**
     * Intentionally has no body, so filter changes do not reload this screen.
     */
    public void onFilters() {}
}
