/*
 * Runs a content search on a tablet screen and lets the user watch, download or open the items
 * found. onCreate builds paramSQL from the stored language and age filters, the country code and
 * the "wordSearch" argument. onViewCreated starts a SearchTask with a spinner showing. When the
 * task reports "SeachSync" through onComplete, episodes and brands are read from CommonProvider
 * with paramSQL and pushed into two adapters. Taps in those adapters come back through
 * eventAdapter, which routes them to the watch, download or episode-navigation paths. A finished
 * download-link request also returns through onComplete, which then switches the host to the
 * downloads section.
 */
package com.quarivex.android.fragment.tablet;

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
import com.quarivex.android.activity.tablet.LoginActivity;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.adapters.tablet.BrandSearchAdapter;
import com.quarivex.android.adapters.tablet.EpisodeSearchAdapter;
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

public class SearchFragment extends BaseFragment implements onAsyncListener, ListenerAdapter {

    /**
     * Backs the episode ListView; it receives new rows through notifyDataChanged rather than
     * through the listEpisode field.
     */
    private EpisodeSearchAdapter epAdapter;
    /**
     * Created empty in onViewCreated and handed to the episode adapter; onComplete and onFilters
     * use a local list of the same name instead of this field.
     */
    protected List<HashMap<String, String>> listEpisode;
    protected List<HashMap<String, String>> listBrand;
    private ListView listView;
    private TextView noitems;
    private LinearLayout contentView;
    private TextView lbSearchEpisodes;
    private TextView lbSearchSeries;
    /**
     * Horizontal list of matching brands, filled by brandAdapter once the search finishes.
     */
    private RecyclerView viewBrands;
    private BrandSearchAdapter brandAdapter;
    private AccountPreferences accountPref;
    /**
     * Query keys for the local CommonProvider lookups: lang_selected, age_selected, langs_default,
     * countryCode and search_word; it must be built in onCreate before onViewCreated or onComplete
     * read it.
     */
    private HashMap<String, String> paramSQL;
    /**
     * The host activity, cast in onCreate; it is set to null in onDetach so a late onComplete
     * skips navigation.
     */
    private FragmentCallback callback;
    private FiltersPreferences filtersPref;
    private final QuarivexApp instance = QuarivexApp.getInstance();
    /**
     * Shown just before the search task runs and dismissed only when the "SeachSync" result
     * arrives.
     */
    private OProgressHUD progressHUD;
    /**
     * Shared by every offline-mode dialog; the title is set once in onCreate, and each use sets
     * the subtitle and button again before build().
     */
    private QuarivexDialogBuilder dialogBuilder;

    /**
     * Re-reads the language and age filters plus the country code and re-queries episodes only;
     * search_word and langs_default keep their onCreate values, and the brand list is left as it
     * is.
     */
    public void onFilters(){
        paramSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));
        paramSQL.put("age_selected",  filtersPref.getOneKeyValue(filtersPref.AGE));
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode(instance));
        List<HashMap<String,String>> listEpisode = CommonProvider.getInstance().getEpisodesSearch(paramSQL);
        epAdapter.notifyDataChanged(listEpisode);
    }
    /**
     * The host activity must implement FragmentCallback, or the cast throws ClassCastException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        defaultActionBar(getActivity());

        callback = (FragmentCallback)getActivity();
        accountPref = new AccountPreferences(instance);

        SessionSearch session = new SessionSearch(instance);
        filtersPref = new FiltersPreferences(instance);

        paramSQL = new HashMap<>();
        paramSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));
        paramSQL.put("age_selected",  filtersPref.getOneKeyValue(filtersPref.AGE));
        // langs_default is always sent empty.
        paramSQL.put("langs_default",  "");
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode(instance));
        paramSQL.put("search_word", getSearchText());


        // The session details hold "times" as a String; only when it equals "1" is the session
        // rewritten with the current word, and times stays at "1".
        String times = (String) session.getDetails().get("times");
        if (times.equals("1")){
            HashMap<String, String> details = new HashMap<>();
            // String concatenation turns a missing search word into the text "null" rather than a
            // null value.
            details.put("words",""+getSearchText());details.put("times","1");
            session.createSearchSession(details);
        }

        // requireContext() is valid here because onCreate runs after the fragment is attached.
        dialogBuilder = new QuarivexDialogBuilder(requireContext());
        dialogBuilder.setTitle("Attention");
    }
    /**
     * The extras should carry the search word under "wordSearch", which getSearchText reads.
     */
    public static SearchFragment newInstance(Bundle extras) {
        SearchFragment searchFragment =  new SearchFragment();
        searchFragment.setArguments(extras);
        return searchFragment;
    }
    /**
     * Bundle.getString returns null when the key is absent, so callers may receive null.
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
        listView = (ListView) view.findViewById(R.id.listViewSeach);
        noitems = (TextView) view.findViewById(R.id.noitems);
        contentView = (LinearLayout) view.findViewById(R.id.content_container);
        lbSearchEpisodes = (TextView) view.findViewById(R.id.lbSearchEpisodes);
        lbSearchSeries = (TextView) view.findViewById(R.id.lbSearchSeries);
        viewBrands = (RecyclerView) view.findViewById(R.id.viewBrands);

        // Both lists and adapters are created before the task starts, so the adapters exist by the
        // time onComplete can fire.
        listEpisode = new ArrayList<>();
        listBrand = new ArrayList<>();
        epAdapter = new EpisodeSearchAdapter(listEpisode, requireActivity(), this);
        brandAdapter = new BrandSearchAdapter(listBrand, requireActivity(), this);

        // The remote search request: the account key, the optional lang and age filters, and the
        // words.
        HashMap<String, String> params = new HashMap<>();
        params.put("key",accountPref.getString("key",""));
        String langToFilter = paramSQL.get("lang_selected");
        // The later length() call needs a non-null language; a null filter value throws
        // NullPointerException here.
        assert langToFilter != null;
        // A language is sent only when it is longer than three characters, e.g. a two-character
        // value such as "en" is left out, while a five-character value is sent.
        if (langToFilter.length() > 3)  params.put("lang", paramSQL.get("lang_selected"));
        int age = QuarivexAPI.parseInt(paramSQL.get("age_selected"));
        // An age is sent only when the parsed value is positive, e.g. "0" is left out and "12" is
        // sent.
        if (age > 0)  params.put("age", paramSQL.get("age_selected"));

        progressHUD = OProgressHUD.create(requireContext())
                .setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);

        params.put("words",""+getSearchText());
        SearchTask searchTask = new SearchTask(params,this);
        // The results area stays hidden until onComplete decides between the content and the "No
        // items." label.
        contentView.setVisibility(View.GONE);
        progressHUD.show();
        searchTask.execute();


        // Attaching the adapters after execute() is fine because the results are delivered to the
        // adapters through notifyDataChanged.
        if (getActivity() != null && listEpisode != null && listView != null){
            listView.setAdapter(epAdapter);
        }
        if (getActivity() != null && listBrand != null && viewBrands != null){
            viewBrands.setAdapter(brandAdapter);
        }
    }


    @Override
    public void onDestroyView() {
        // The host layout must contain searchTxt; clearing it leaves an empty search box when the
        // results view is removed.
        EditText txtSearch = (EditText) requireActivity().findViewById(R.id.searchTxt);
        txtSearch.setText("");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after super.onDetach so later async callbacks cannot reach a detached activity
        // through it.
        callback = null;
    }


    /**
     * Both SearchTask and GetLinkFileTask report here because this fragment is passed as their
     * listener; a null map or one without an "event" key is ignored.
     */
    @Override
    public void onComplete(HashMap<String, String> result) {
        if (result == null || !result.containsKey("event")) return;

        String event = result.get("event");
        assert event != null;
        if(event.equals("GetLinkFileSync") ) {
            if (callback != null) {
                callback.onEventNavigationAction(getResources().getString(R.string.tablet_fragment_download), R.id.mn_downloads);
            }
        } else if (Objects.equals(result.get("event"), "SeachSync")) {
            // Rows come from the local provider, queried with paramSQL, rather than from the
            // result map; the task's job is only to sync them first.
            List<HashMap<String,String>> listEpisode = CommonProvider.getInstance().getEpisodesSearch(paramSQL);
            epAdapter.notifyDataChanged(listEpisode);

            List<HashMap<String,String>> brands = CommonProvider.getInstance().getBrandSearch(paramSQL);
            brandAdapter.notifyDataChanged(brands);

            // When both lists are empty, the label is shown and contentView stays GONE; otherwise
            // the content is shown and the label keeps its layout state.
            if (listEpisode.size() == 0 && brands.size() == 0){
                noitems.setText("No items.");
                noitems.setVisibility(View.VISIBLE);
            }else{
                contentView.setVisibility(View.VISIBLE);
            }
            // Reached for the search event only, so a download-link result never dismisses the
            // spinner.
            progressHUD.dismiss();
        }
    }

    /**
     * Routes taps from both adapters by their "event" value; an unknown event does nothing.
     */
    @Override
    public void eventAdapter(HashMap<String, String> data, View v) {
        if (data == null || !data.containsKey("event") )return;
        String event = data.get("event");
        assert event != null;
        switch (event) {
            case "watch":
                eventWatch(data, v);
                break;
            case "download":
                eventDownload(data, v);
                break;
            case "EpisodeFragment":
                Bundle newExtras = new Bundle();
                // A positive property_id means the item belongs to a property, e.g. property_id
                // "7" and brandsId "42" give brand_id "7" and volume_id "42"; otherwise brand_id
                // is "42" and volume_id is "0".
                if (QuarivexAPI.parseInt(data.get("property_id"))> 0) {
                    newExtras.putString("brand_id", data.get("property_id"));
                    newExtras.putString("volume_id", data.get("brandsId"));
                }else{
                    newExtras.putString("brand_id", data.get("brandsId"));
                    newExtras.putString("volume_id", "0");
                }
                callback.onEventAction("com.quarivex.android.fragment.tablet.EpisodeFragment",newExtras);
                break;
        }
    }

    /**
     * Runs its checks in order: the network first, then the login; only after both pass does it
     * pick a language and request the download link.
     */
    private void eventDownload(final HashMap<String, String> data, final View v){
        final String[] availableLanguages;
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
            return ;
        }

        // An e-mail shorter than six characters counts as not logged in, and the user is sent to
        // LoginActivity.
        if (accountPref.getOneKeyValue("email", "").length() < 6) {
            login();
            return;
        }
        assert data.get("languages") != null;
        // Languages are a ", "-separated list, e.g. "English, Spanish" gives two entries.
        availableLanguages = data.get("languages").split(", ");

        if (availableLanguages.length == 1) {
            // Disabling the tapped view stops a second request while the link task runs.
            v.setEnabled(false);
            data.put("lang", availableLanguages[0].trim());
            // A relative API path built from the item's sku and the trimmed language.
            String url = "index.php/api/androidproduct/downloadURL/type/tablet/sku/" +data.get("sku") +"/language/" +availableLanguages[0].trim();
            GetLinkFileTask downTask = new GetLinkFileTask(url, data, this);
            downTask.execute();
        } else if (availableLanguages.length > 1) {
            // Each item id is the language's index in availableLanguages.
            QuickAction quickAction = new QuickAction(instance, 1);
            // Only offer languages that are not downloaded yet
            for (int index=0;index < availableLanguages.length; index++){
                if (CommonProvider.getInstance().getDownload(data.get("sku"), availableLanguages[index].trim()) == null)
                    quickAction.addActionItem(new ActionItem(index, "   " + availableLanguages[index] +"    ", null));
            }
            quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    // The view is disabled only once a language has been chosen, so dismissing the
                    // menu leaves it enabled.
                    v.setEnabled(false);
                    ActionItem actionItem = source.getActionItem(pos);
                    data.put("lang", actionItem.getTitle().trim());
                    String url = "index.php/api/androidproduct/downloadURL/type/tablet/sku/" +data.get("sku") +"/language/" +data.get("lang");
                    GetLinkFileTask downTask = new GetLinkFileTask(url, data,SearchFragment.this);
                    downTask.execute();
                }
            });
            quickAction.show(v);
        }
    }

    /**
     * Opens the login screen and finishes the host activity; it does nothing when the fragment is
     * no longer attached.
     */
    private void login() {
        FragmentActivity actv = getActivity();
        if (actv != null) {
            Intent intent_PlayerActivity = new Intent(actv.getApplicationContext() , LoginActivity.class);
            actv.startActivity(intent_PlayerActivity);
            actv.finish();
        }
    }

    /**
     * Checks the login before the network, because a downloaded file can be played offline.
     */
    private void eventWatch(final HashMap<String, String> data, View v){
        if (data == null) return;
        if (accountPref.getOneKeyValue("email", "").length() < 6) {
            login();
            return;
        }

        assert data.get("languages") != null;
        final String [] languages = data.get("languages").split(", ");
        if (languages.length == 1) {
            HashMap<String, String> newData = new HashMap<>();
            newData.put("sku", data.get("sku"));
            newData.put("language", languages[0].trim());
            newData.put("action","watchurlandroid");
            // The provider's file name decides where playback comes from: a name ending in
            // "QUARIVEX", in any letter case, switches the action to "localhost".
            String fileName = CommonProvider.getInstance().getFileDownloaded(data.get("sku"), languages[0].trim());
            // Downloaded files are played from local storage
            if (fileName.toUpperCase().endsWith("QUARIVEX")){
                newData.put("action","localhost");
            }
            newData.put("file", fileName);
            // Offline, only a "localhost" action may continue; anything else shows the dialog and
            // returns without starting the player.
            if (!QuarivexAPI.isNetworkAvailable(instance) && !Objects.equals(newData.get("action"), "localhost")) {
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
                return;
            }
            // Hands the sku, language, action and file to the tablet video player activity.
            QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.tablet.VideoPlayerActivity", newData);
        }else if (languages.length > 1) {
            // Unlike the download menu, this lists every language, and the downloaded ones get an
            // icon.
            final QuickAction watchAction = new QuickAction(instance, 1);
            for (int index=0;index < languages.length; index++) {
                // The language is passed untrimmed here, while the download path trims it.
                if (CommonProvider.getInstance().getDownloaded(data.get("sku"), languages[index])) {
                    watchAction.addActionItem(new ActionItem(index,"   " + languages[index] + "    ", getResources().getDrawable(R.drawable.icon_downloaded)));
                }else {
                    watchAction.addActionItem(new ActionItem(index,"   " + languages[index] + "    ", null));
                }
            }
            watchAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    // The title carries padding spaces, so it is trimmed before being used as the
                    // language.
                    ActionItem actionItem = watchAction.getActionItem(pos);
                    HashMap<String, String> newData = new HashMap<>();
                    newData.put("sku", data.get("sku"));
                    newData.put("language", actionItem.getTitle().trim());
                    newData.put("action","watchurlandroid");
                    String fileName = CommonProvider.getInstance().getFileDownloaded(data.get("sku"), newData.get("language"));
                    if (fileName.toUpperCase().endsWith("QUARIVEX")){
                        newData.put("action","localhost");
                    }
                    newData.put("file", fileName);
                    // The same offline rule as the single-language path: only a locally stored
                    // file may play without a network.
                    if (!QuarivexAPI.isNetworkAvailable(instance) && !Objects.equals(newData.get("action"), "localhost")) {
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
                        return;
                    }
                    QuarivexAPI.startPlayer(getActivity(), "com.quarivex.android.activity.tablet.VideoPlayerActivity", newData);
                }
            });
            watchAction.show(v);
        }
    }

}
