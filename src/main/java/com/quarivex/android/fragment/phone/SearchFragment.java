/*
 * Shows search results for the word passed in the fragment's arguments. When the view is created
 * it starts a SearchTask with the account key, the word and optional language and age filters,
 * hides the content behind a spinner, and on the "SeachSync" completion reloads episodes and
 * brands from CommonProvider into two adapters using paramSQL. The adapters report taps back
 * through eventAdapter, which plays a video, requests a download link through GetLinkFileTask, or
 * opens an episode screen. paramSQL is built in onCreate and shared by onFilters and onComplete,
 * so onCreate must run before either.
 */
package com.quarivex.android.fragment.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.LoginActivity;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.adapters.phone.BrandSearchAdapter;
import com.quarivex.android.adapters.phone.EpisodeSearchAdapter;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.objects.SessionSearch;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.GetLinkFileTask;
import com.quarivex.android.tasks.SearchTask;
import com.quarivex.android.ui.ActionItem;
import com.quarivex.android.ui.QuickAction;
import com.quarivex.android.ui.odialog.QuarivexDialog;
import com.quarivex.android.ui.odialog.QuarivexDialogBuilder;
import com.quarivex.android.ui.odialog.QuarivexDialogClickListener;
import com.quarivex.android.ui.progresshud.OProgressHUD;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the listener for both async tasks (onComplete) and for taps in both adapters
 * (eventAdapter), telling them apart by the "event" key in the map each one passes.
 */
public class SearchFragment extends BaseFragment implements onAsyncListener, ListenerAdapter {
    private final QuarivexApp instance = QuarivexApp.getInstance();
    private TextView noitems, lbSearchEpisodes, lbSearchSeries;
    private ListView listView;
    private LinearLayout contentView;
    private RecyclerView viewBrands;
    private BrandSearchAdapter brandAdapter;
    private EpisodeSearchAdapter epAdapter;
    /**
     * Query map for CommonProvider with the keys lang_selected, age_selected, langs_default,
     * countryCode and search_word, built once in onCreate; onFilters refreshes only the filter and
     * country keys and leaves the word unchanged.
     */
    private HashMap<String, String> paramSQL;
    private OProgressHUD progressHUD;
    /**
     * Both lists are handed to their adapters in onViewCreated; later results arrive through the
     * adapters' notifyDataChanged rather than by replacing these fields.
     */
    protected List<HashMap<String, String>> listEpisode;
    protected List<HashMap<String, String>> listBrand;
    /**
     * Host activity cast to FragmentCallback; it is set to null in onDetach, and only onComplete
     * checks it before use.
     */
    private FragmentCallback callback;
    private FiltersPreferences filtersPref;
    private AccountPreferences accountPref;
    private QuarivexDialogBuilder dialogBuilder;

    /**
     * Re-reads the language and age filters and the country code into paramSQL, then re-queries
     * episodes only, so the brand list keeps its old results. It needs onCreate and onViewCreated
     * to have run first, because it uses paramSQL and epAdapter.
     */
    public void onFilters() {
        paramSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));
        paramSQL.put("age_selected", filtersPref.getOneKeyValue(filtersPref.AGE));
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode(instance));

        List<HashMap<String, String>> list = CommonProvider.getInstance().getEpisodesSearch(paramSQL);
        epAdapter.notifyDataChanged(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultActionBar(getActivity());

        // Throws ClassCastException if the host activity does not implement FragmentCallback.
        callback = (FragmentCallback) getActivity();

        accountPref = new AccountPreferences(instance);

        SessionSearch search = new SessionSearch(instance);

        filtersPref = new FiltersPreferences(instance);
        paramSQL = new HashMap<>();
        paramSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));
        paramSQL.put("age_selected", filtersPref.getOneKeyValue(filtersPref.AGE));
        paramSQL.put("langs_default", "");
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode(instance));
        paramSQL.put("search_word", getSearchText());

        // The session's "times" value is cast to String; only when it equals "1" is a new search
        // session written, with the current word and times "1".
        String count = (String) search.getDetails().get("times");
        if (count.equals("1")) {
            HashMap<String, String> data = new HashMap<>();
            data.put("words", "" + getSearchText());
            data.put("times", "1");
            search.createSearchSession(data);
        }

        // One builder is shared by every offline dialog; the title is set once here, and each use
        // resets its subtitle, cancelable flag and button before it builds.
        dialogBuilder = new QuarivexDialogBuilder(requireContext());
        dialogBuilder.setTitle("Attention");
    }

    public static SearchFragment newInstance(Bundle args) {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * requireArguments throws IllegalStateException if the fragment was created without arguments,
     * so instances should come from newInstance with a "wordSearch" entry.
     */
    public String getSearchText() {
        return requireArguments().getString("wordSearch");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = view.findViewById(R.id.listViewSeach);
        noitems = view.findViewById(R.id.noitems);
        contentView = view.findViewById(R.id.content_container);
        lbSearchEpisodes = view.findViewById(R.id.lbSearchEpisodes);
        lbSearchSeries = view.findViewById(R.id.lbSearchSeries);
        viewBrands = view.findViewById(R.id.viewBrands);

        //Obtener información
        this.listEpisode = new ArrayList<>();
        this.listBrand = new ArrayList<>();
        this.epAdapter = new EpisodeSearchAdapter(listEpisode, requireActivity(), this);
        this.brandAdapter = new BrandSearchAdapter(listBrand, requireActivity(), this);

        HashMap<String, String> sParams = new HashMap<>();
        sParams.put("key", accountPref.getString("key", ""));
        // The language filter is sent only when it is longer than three characters; a two-letter
        // value such as "es" is left out of the request, though it stays in paramSQL for the local
        // query.
        if (paramSQL.get("lang_selected").length() > 3)
            sParams.put("lang", paramSQL.get("lang_selected"));
        // The age filter is sent only when it parses to a number above zero, so "0" adds no "age"
        // key.
        if (QuarivexAPI.parseInt(paramSQL.get("age_selected")) > 0)
            sParams.put("age", paramSQL.get("age_selected"));

        progressHUD = OProgressHUD.create(requireContext())
                .setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
        sParams.put("words", "" + getSearchText());
        SearchTask task = new SearchTask(sParams, this);
        // The content is hidden and the spinner shown before the task starts; onComplete dismisses
        // the spinner and shows the content again only if at least one list has results.
        contentView.setVisibility(View.GONE);
        progressHUD.show();
        task.execute();

        // Adapters are attached after execute(); the lists are empty at this point and are filled
        // when onComplete handles "SeachSync".
        if (getActivity() != null && listEpisode != null && listView != null) {
            listView.setAdapter(epAdapter);
        }

        if (getActivity() != null && listBrand != null && viewBrands != null) {
            viewBrands.setAdapter(brandAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        ((EditText) requireActivity().findViewById(R.id.searchTxt)).setText("");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // eventAdapter uses callback, so it depends on the fragment still being attached.
        // onComplete checks callback, since a task can finish after this.
        callback = null;
    }

    /**
     * Handles completions from both tasks. "GetLinkFileSync" switches to the downloads screen
     * through the callback, "SeachSync" reloads both result lists from the local provider, and any
     * other event, or a null map, is ignored.
     */
    @Override
    public void onComplete(HashMap<String, String> data) {
        if (data != null && data.containsKey("event")) {
            String event = data.get("event");

            if (event.equals("GetLinkFileSync")) {
                if (callback != null) {
                    callback.onEventNavigationAction(getResources().getString(R.string.phone_fragment_download), R.id.mn_downloads);
                }
            } else if (Objects.equals(data.get("event"), "SeachSync")) {
                List<HashMap<String, String>> list = CommonProvider.getInstance().getEpisodesSearch(paramSQL);
                epAdapter.notifyDataChanged(list);

                List<HashMap<String, String>> brands = CommonProvider.getInstance().getBrandSearch(paramSQL);
                brandAdapter.notifyDataChanged(brands);

                // When both lists are empty, only the "No items." text is shown and contentView
                // stays hidden. Otherwise each header is shown only if its own list has results:
                // three episodes and no brands, for example, shows the episodes header, hides the
                // series header, and makes the content visible.
                if (list.size() == 0 && brands.size() == 0) {
                    noitems.setText("No items.");
                    noitems.setVisibility(View.VISIBLE);
                } else {
                    if (list.size() == 0) {
                        lbSearchEpisodes.setVisibility(View.GONE);
                    } else {
                        lbSearchEpisodes.setVisibility(View.VISIBLE);
                    }

                    if (brands.size() == 0) {
                        lbSearchSeries.setVisibility(View.GONE);
                    } else {
                        lbSearchSeries.setVisibility(View.VISIBLE);
                    }

                    contentView.setVisibility(View.VISIBLE);
                }

                // The spinner is dismissed in both branches, so an empty result does not leave it
                // on screen.
                progressHUD.dismiss();
            }
        }
    }

    /**
     * Dispatches taps from both adapters on their "event" value; unknown events fall through the
     * switch and nothing happens.
     */
    @Override
    public void eventAdapter(HashMap<String, String> data, View view) {
        if (data != null && data.containsKey("event")) {
            String event = data.get("event");

            switch (event) {
                // Each case block is followed by its own break, so handling one event never falls
                // through into the next.
                case "watch": {
                    //Accion watch
                    eventWatch(data, view);
                }
                break;
                case "download": {
                    //Accion download
                    eventDownload(data, view);
                }
                break;
                case "EpisodeFragment": {
                    Bundle args = new Bundle();
                    // When property_id parses above zero, the item is opened as a volume of that
                    // property: property_id "12" with brandsId "40" gives brand_id "12" and
                    // volume_id "40". Otherwise brandsId itself becomes the brand and volume_id is
                    // "0".
                    if (QuarivexAPI.parseInt(data.get("property_id")) > 0) {
                        args.putString("brand_id", data.get("property_id"));
                        args.putString("volume_id", data.get("brandsId"));
                    } else {
                        args.putString("brand_id", data.get("brandsId"));
                        args.putString("volume_id", "0");
                    }
                    // callback is not null-checked here, so this path relies on the fragment still
                    // being attached.
                    callback.onEventAction("com.quarivex.android.fragment.phone.EpisodeFragment", args);
                }
                break;
            }
        }
    }

    /**
     * Starts LoginActivity and finishes the host activity, which closes the search screen along
     * with this fragment.
     */
    private void login() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class));
            activity.finish();
        }
    }

    /**
     * Checks run in a fixed order: first network access, then an account email of at least six
     * characters (otherwise login), then the languages. The "languages" value is split on exactly
     * ", ", so "English, Spanish" gives two entries while "English,Spanish" gives one.
     */
    private void eventDownload(final HashMap<String, String> data, final View v) {
        if (!QuarivexAPI.isNetworkAvailable(instance)) {
            dialogBuilder.setBoldPositiveLabel(false)
                    .setCancelable(false)
                    .setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode", "You cannot watch or download in offline mode."))
                    .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                        @Override
                        public void onClick(QuarivexDialog quarivexDialog) {
                            quarivexDialog.dismiss();
                        }
                    });
            dialogBuilder.build().show();
            return;
        }

        if (accountPref.getOneKeyValue("email", "").length() < 6) {
            login();
            return;
        }

        String[] languages = data.get("languages").split(", ");

        if (languages.length == 1) {
            //Download video, usando idioma por default.
            v.setEnabled(false);
            data.put("lang", languages[0].trim());
            // The relative API path carries the sku and the trimmed language; GetLinkFileTask
            // receives data too, which now includes the chosen "lang".
            String options = "index.php/api/androidproduct/downloadURL/type/phone/sku/" + data.get("sku") + "/language/" + data.get("lang").trim();
            GetLinkFileTask task = new GetLinkFileTask(options, data, this);
            task.execute();
        } else if (languages.length > 1) {
            // The popup lists only languages for which getDownload finds no record, so languages
            // already downloaded cannot be requested again; if every language is found, the popup
            // is shown with no items.
            QuickAction quickAction = new QuickAction(instance, 1);

            for (int i = 0; i < languages.length; i++) {
                if (CommonProvider.getInstance().getDownload(data.get("sku"), languages[i].trim()) == null) {
                    // Titles are padded with spaces for display; onItemClick trims the title to
                    // recover the language, and the action id is the language's index.
                    ActionItem label = new ActionItem(i, "   " + languages[i] + "    ", null);
                    quickAction.addActionItem(label);
                }
            }

            quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    v.setEnabled(false);
                    ActionItem actionItem = source.getActionItem(pos);
                    data.put("lang", actionItem.getTitle().trim());
                    String options = "index.php/api/androidproduct/downloadURL/type/phone/sku/" + data.get("sku") + "/language/" + data.get("lang");
                    GetLinkFileTask task = new GetLinkFileTask(options, data, SearchFragment.this);
                    task.execute();
                }
            });
            quickAction.show(v);
        }
    }

    /**
     * Unlike eventDownload, this path does not check the network at the start, because a
     * downloaded copy can be played offline. The offline dialog is shown only when the chosen
     * language has no local file.
     */
    private void eventWatch(final HashMap<String, String> data, View view) {
        if (data == null) return;
        if (accountPref.getOneKeyValue("email", "").length() < 6) {
            login();
            return;
        }

        String[] languages = data.get("languages").split(", ");

        if (languages.length == 1) {
            HashMap<String, String> paramVideo = new HashMap<>();
            paramVideo.put("sku", data.get("sku"));
            paramVideo.put("language", languages[0].trim());
            paramVideo.put("action", "watchurlandroid");
            // The stored file name for this sku and language decides how the player runs; it is
            // passed to the player under "file" in either case.
            final String file = CommonProvider.getInstance().getFileDownloaded(data.get("sku"), languages[0].trim());
            // A stored file name ending in "QUARIVEX", in any case, marks a downloaded copy, so the
            // action becomes "localhost" and the player is given the local file instead of
            // "watchurlandroid".
            if (file.toUpperCase().endsWith("QUARIVEX")) {
                paramVideo.put("action", "localhost");
            }
            paramVideo.put("file", file);

            // Offline with no local copy, playback is blocked with the dialog; with a local copy,
            // the player starts even with no network.
            if (!QuarivexAPI.isNetworkAvailable(instance) && !Objects.equals(paramVideo.get("action"), "localhost")) {
                dialogBuilder.setBoldPositiveLabel(false)
                        .setCancelable(false)
                        .setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode", "You cannot watch or download in offline mode."))
                        .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                            @Override
                            public void onClick(QuarivexDialog quarivexDialog) {
                                quarivexDialog.dismiss();
                            }
                        });
                dialogBuilder.build().show();
                return;
            }
            // The player activity is named by its class string and receives sku, language, action
            // and file.
            QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.phone.VideoPlayerActivity", paramVideo);
        } else if (languages.length > 1) {
            // Every language is offered for watching; those that getDownloaded reports as stored
            // get the downloaded icon, so the user can tell local copies from streamed ones.
            final QuickAction watchAction = new QuickAction(instance, 1);

            for (int i = 0; i < languages.length; i++) {
                if (CommonProvider.getInstance().getDownloaded(data.get("sku"), languages[i])) {
                    ActionItem label = new ActionItem(i, "   " + languages[i] + "    ", getResources().getDrawable(R.drawable.icon_downloaded));
                    watchAction.addActionItem(label);
                } else {
                    ActionItem label = new ActionItem(i, "   " + languages[i] + "    ", null);
                    watchAction.addActionItem(label);
                }
            }

            watchAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    // The item is read from watchAction, which is the same popup passed in as
                    // source; its trimmed title becomes the language used for both the file lookup
                    // and the player.
                    ActionItem actionItem = watchAction.getActionItem(pos);
                    HashMap<String, String> paramVideo = new HashMap<>();
                    paramVideo.put("sku", data.get("sku"));
                    paramVideo.put("language", actionItem.getTitle().trim());
                    paramVideo.put("action", "watchurlandroid");
                    final String file = CommonProvider.getInstance().getFileDownloaded(data.get("sku"), paramVideo.get("language"));
                    // The same "QUARIVEX" suffix check as the single-language path switches the
                    // action to "localhost" for a downloaded copy.
                    if (file.toUpperCase().endsWith("QUARIVEX")) {
                        paramVideo.put("action", "localhost");
                    }
                    paramVideo.put("file", file);
                    // The return here only leaves the click handler, closing this tap without
                    // starting the player.
                    if (!QuarivexAPI.isNetworkAvailable(instance) && !paramVideo.get("action").equals("localhost")) {
                        dialogBuilder.setBoldPositiveLabel(false)
                                .setCancelable(false)
                                .setSubtitle(JsonLocalization.getInstance().textForKey("download-in-offline-mode", "You cannot watch or download in offline mode."))
                                .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                                    @Override
                                    public void onClick(QuarivexDialog quarivexDialog) {
                                        quarivexDialog.dismiss();
                                    }
                                });
                        dialogBuilder.build().show();
                        return;
                    }
                    QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.phone.VideoPlayerActivity", paramVideo);
                }
            });
            watchAction.show(view);
        }
    }
}
