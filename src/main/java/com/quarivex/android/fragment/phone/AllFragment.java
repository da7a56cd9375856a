/*
 * Shows a paged grid of brand records loaded through CommonProvider.getBrands, with horizontal
 * strips above it for picking a letter and a language. All loads share one paramSQL map of query
 * values. onCreate fills that map from stored filter and account preferences and fetches the first
 * page before any view exists, and onViewCreated then binds the adapters and listeners. onFilters,
 * alphaListener and langListener each reset paging, refetch from offset 0 and refill the list,
 * while a scroll coming to rest appends the next page. Tapping an item passes brand and volume ids
 * to the hosting activity through FragmentCallback.
 */
package com.quarivex.android.fragment.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.adapters.phone.AlphaAdapter;
import com.quarivex.android.adapters.phone.BrandsAdapter;
import com.quarivex.android.adapters.phone.LanguagesAdapter;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AllFragment extends BaseFragment {
    private final QuarivexApp instance = QuarivexApp.getInstance();
    protected GridView mGridView;
    protected TextView noItems;
    private FiltersPreferences filtersPref;
    protected AccountPreferences accountPref;
    /**
     * Shared query values that every load changes in place, so a key set by one path, such as
     * alpha_selected, stays in effect for later fetches until something overwrites it.
     */
    private HashMap<String, String> paramSQL;
    /**
     * onCreate hands this same list instance to the adapter, and later loads clear or append to it
     * in place before passing it back through notifyDataChanged.
     */
    private List<HashMap<String, String>> brands;
    private BrandsAdapter brandsAdapter;
    private AlphaAdapter alphaAdapter;
    private LanguagesAdapter langsAdapter;

    /**
     * Page size, sent as "count" and used for paging offsets, so page n starts at n * 15 (page 2
     * starts at offset 30).
     */
    private final int countRow = 15;

    /**
     * Filter changes reset offset and currPage to 0, and a scroll coming to rest sets offset to
     * currPage * countRow.
     */
    private int offset = 0;
    private int currPage = 0;

    public AllFragment() {

    }

    /**
     * Factory that attaches the given extras as the fragment's arguments.
     */
    public static AllFragment newInstance(Bundle extras) {
        final AllFragment instance = new AllFragment();
        instance.setArguments(extras);
        return instance;
    }

    /**
     * Re-reads the stored language and age filters and reloads from offset 0. The grid and
     * empty-label visibility follow whether any items came back.
     */
    public void onFilters() {
        // Both counters go back to zero so the next idle scroll asks for page 1 (offset 15) of the
        // new result set rather than continuing from the old position.
        currPage = 0;
        offset = 0;
        paramSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));
        // Unlike onCreate, which reads the age from account preferences, this reads it from the
        // filter preferences, and it leaves preferred_lang and alpha_selected as they were.
        paramSQL.put("age_selected", filtersPref.getOneKeyValue(filtersPref.AGE));
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode());
        paramSQL.put("offset", String.valueOf(offset));
        brands.clear();
        List<HashMap<String, String>> brandsRes;
        brandsRes = CommonProvider.getInstance().getBrands(paramSQL);
        brands.addAll(brandsRes);
        brandsAdapter.notifyDataChanged(brands);
        // mGridView is assigned only in onViewCreated, so this guard lets onFilters reload the
        // data before the view exists and touch visibility only once the grid is there.
        if (mGridView != null) {
            if (brandsAdapter.getCount() > 0) {
                mGridView.setVisibility(View.VISIBLE);
                noItems.setVisibility(View.GONE);
            } else {
                mGridView.setVisibility(View.GONE);
                noItems.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles taps in the letter strip, where the tapped view's tag holds the chosen letter; it
     * highlights that letter in alphaAdapter and sends it as alpha_selected, while the language
     * and age values stay as they already are in paramSQL.
     */
    View.OnClickListener alphaListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currPage = 0;
            offset = 0;
            alphaAdapter.refresh(v.getTag().toString());

            paramSQL.put("alpha_selected", v.getTag().toString());
            paramSQL.put("offset", String.valueOf(offset));
            brands.clear();
            List<HashMap<String, String>> brandsRes;
            brandsRes = CommonProvider.getInstance().getBrands(paramSQL);
            brands.addAll(brandsRes);
            brandsAdapter.notifyDataChanged(brands);
            if (brandsAdapter.getCount() > 0) {
                mGridView.setVisibility(View.VISIBLE);
                noItems.setVisibility(View.GONE);
            } else {
                mGridView.setVisibility(View.GONE);
                noItems.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Handles taps in the language strip; the choice is saved with saveOneKeySession, so onFilters
     * and a later onCreate read it back from the filter preferences.
     */
    View.OnClickListener langListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currPage = 0;
            offset = 0;
            langsAdapter.refresh(v.getTag().toString());
            // Save filter session
            filtersPref.saveOneKeySession(filtersPref.LANG, v.getTag().toString());
            paramSQL.put("lang_selected", v.getTag().toString());
            // This blanks preferred_lang, the same value onCreate uses when the stored language
            // has four or more characters.
            paramSQL.put("preferred_lang", "");
            paramSQL.put("offset", String.valueOf(offset));
            brands.clear();
            List<HashMap<String, String>> brandsRes;
            brandsRes = CommonProvider.getInstance().getBrands(paramSQL);
            brands.addAll(brandsRes);
            brandsAdapter.notifyDataChanged(brands);
            if (brandsAdapter.getCount() > 0) {
                mGridView.setVisibility(View.VISIBLE);
                noItems.setVisibility(View.GONE);
            } else {
                mGridView.setVisibility(View.GONE);
                noItems.setVisibility(View.VISIBLE);
            }
        }
    };

    private FragmentCallback mCallbacks;

    /**
     * If property_id parses to a positive number, the item is opened as a volume of that property,
     * so property_id "12" with brandsId "40" gives brand_id 12 and volume_id 40. Otherwise
     * brandsId becomes brand_id and volume_id is "0".
     */
    private void onGridItemClick(View v, int position) {
        Bundle args = new Bundle();
        if (QuarivexAPI.parseInt(brandsAdapter.getItem(position).get("property_id")) > 0) {
            args.putString("brand_id", brandsAdapter.getItem(position).get("property_id"));
            args.putString("volume_id", brandsAdapter.getItem(position).get("brandsId"));
        } else {
            args.putString("brand_id", brandsAdapter.getItem(position).get("brandsId"));
            args.putString("volume_id", "0");
        }
        mCallbacks.onEventAction("com.quarivex.android.fragment.phone.EpisodeFragment", args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultActionBar(getActivity());
        // The hosting activity must implement FragmentCallback, or this cast throws
        // ClassCastException.
        mCallbacks = (FragmentCallback) getActivity();

        filtersPref = new FiltersPreferences(instance);
        accountPref = new AccountPreferences(instance);

        // May be null; both checks below treat null the same as a value shorter than four
        // characters.
        String aLang = filtersPref.getOneKeyValue(filtersPref.LANG);
        
        paramSQL = new HashMap<>();
        paramSQL.put("age_selected", accountPref.getOneKeyValue("preferred_ages", "0"));

        paramSQL.put("lang_selected", aLang);
        // With no usable stored language, the account's preferred_lang (default "All") is sent;
        // with a stored language of four or more characters it is blanked.
        if (aLang == null || aLang.length() < 4)
            paramSQL.put("preferred_lang", accountPref.getOneKeyValue("preferred_lang", "All"));
        else
            paramSQL.put("preferred_lang", "");
        paramSQL.put("alpha_selected", "All");
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode());
        paramSQL.put("count", String.valueOf(countRow));
        paramSQL.put("offset", String.valueOf(offset));
        // The first page (offset 0, count 15) is fetched synchronously here, and the returned list
        // becomes brands.
        brands = CommonProvider.getInstance().getBrands(paramSQL);
        brandsAdapter = new BrandsAdapter(brands, requireActivity());
        alphaAdapter = new AlphaAdapter(alphaListener, "All");
        // The language strip is built from the account's preferred_lang, with aLang as its
        // selected entry.
        langsAdapter = new LanguagesAdapter(CommonProvider.getInstance().getLanguages(accountPref.getOneKeyValue("preferred_lang", "")), langListener, aLang);
        // Uses the same condition as above, so the strip marks the account's preferred languages
        // only when no usable stored language exists.
        if (aLang == null || aLang.length() < 4)
            langsAdapter.setPreferredLangs(accountPref.getOneKeyValue("preferred_lang", ""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.all_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mGridView = view.findViewById(R.id.gvall);
        noItems = view.findViewById(R.id.noitems);
        // Formats the literal with Locale.US.
        noItems.setText(String.format(Locale.US, "%s", "No item."));
        HorizontalGridView gvAlpha = view.findViewById(R.id.gvAlpha);
        // The letter and language strips may be missing from the layout, and these null checks
        // make both optional.
        if (gvAlpha != null) {
            gvAlpha.setAdapter(alphaAdapter);
            gvAlpha.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
            gvAlpha.setHasFixedSize(true);
        }
        HorizontalGridView languagesList = view.findViewById(R.id.gvLanguages);

        if (languagesList != null) {
            languagesList.setAdapter(langsAdapter);
            languagesList.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
            languagesList.setHasFixedSize(true);
        }
        if (mGridView != null) {
            mGridView.setAdapter(brandsAdapter);

            mGridView.setOnItemClickListener(new GridView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    onGridItemClick(view, position);
                }
            });

            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Load the next page whenever scrolling comes to rest
                    if (scrollState == 0) {
                        ++currPage;
                        offset = currPage * countRow;
                        paramSQL.put("offset", String.valueOf(offset));
                        List<HashMap<String, String>> brandsRes;
                        brandsRes = CommonProvider.getInstance().getBrands(paramSQL);
                        if (brandsRes.size() > 0) {
                            brands.addAll(brandsRes);
                            brandsAdapter.notifyDataChanged(brands);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view,
                                     int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                }
            });
            // Sets the initial visibility from the page fetched in onCreate.
            if (brands.size() == 0) {
                mGridView.setVisibility(View.GONE);
                noItems.setVisibility(View.VISIBLE);
            } else {
                mGridView.setVisibility(View.VISIBLE);
                noItems.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the activity reference taken in onCreate.
        mCallbacks = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
