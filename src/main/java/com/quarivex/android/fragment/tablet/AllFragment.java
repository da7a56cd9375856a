/*
 * Shows a paged tablet grid of brands that can be narrowed by first letter, language and age.
 * onCreate fills the shared paramSQL query map and loads the first page synchronously through
 * CommonProvider, before any view exists. onViewCreated attaches the adapters and listeners. The
 * letter and language clicks and onFilters reset paging, rewrite the map, refill the brands list
 * in place and switch between the grid and the empty message. A stopped scroll appends the next
 * page, and a tile click hands ids to the host activity through FragmentCallback.
 */
package com.quarivex.android.fragment.tablet;

import android.content.res.Configuration;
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
import com.quarivex.android.adapters.tablet.AlphaAdapter;
import com.quarivex.android.adapters.tablet.BrandAdapter;
import com.quarivex.android.adapters.tablet.LanguagesAdapter;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;
import java.util.List;

public class AllFragment extends BaseFragment {
    private final QuarivexApp instance;
    /**
     * Page size, sent as "count"; each fetch starts at currPage * countRow, so page 2 starts at
     * offset 48.
     */
    private final int countRow;
    private int offset;
    private int currPage;
    protected TextView noItems;
    protected AccountPreferences accountPref;
    private FragmentCallback callback;
    private BrandAdapter brandsAdapter;
    private AlphaAdapter alphaAdapter;
    private LanguagesAdapter langsAdapter;
    private FiltersPreferences filtersPref;
    /**
     * One query map is reused by every fetch: each path changes only some keys, so a chosen letter
     * stays in force when the language or filters change later.
     */
    private HashMap<String, String> paramSQL;
    /**
     * Starts as the same list object given to the BrandAdapter constructor; later fetches clear
     * and refill it in place and then pass it to notifyDataChanged.
     */
    private List<HashMap<String, String>> brands;
    private GridView mGridView;

    public AllFragment() {
        instance = QuarivexApp.getInstance();
        countRow = 24;
        offset = 0;
        currPage=0;
    }

    public static AllFragment newInstance(final Bundle args) {
        final AllFragment fragment = new AllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A positive property_id makes it the brand and brandsId the volume; otherwise brandsId is the
     * brand with volume "0". For example, property_id "7" with brandsId "31" opens brand 7, volume
     * 31.
     */
    private void onGridItemClick(View v, int position) {
        Bundle extra = new Bundle();
        if (QuarivexAPI.parseInt(brandsAdapter.getItem(position).get("property_id")) > 0) {
            extra.putString("brand_id", brandsAdapter.getItem(position).get("property_id"));
            extra.putString("volume_id", brandsAdapter.getItem(position).get("brandsId"));
        } else {
            extra.putString("brand_id", brandsAdapter.getItem(position).get("brandsId"));
            extra.putString("volume_id", "0");
        }
        // The screen to open is named by its class name as a string, and the ids travel in the
        // Bundle.
        callback.onEventAction("com.quarivex.android.fragment.tablet.EpisodeFragment", extra);

    }

    /**
     * Unlike onCreate, which reads the age from account preferences, this reads language and age
     * from the filter preferences. The view checks allow a call before the view exists.
     */
    public void onFilters() {
        currPage=0;
        offset = 0;

        paramSQL.put("offset", String.valueOf(0));
        paramSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));
        paramSQL.put("age_selected", filtersPref.getOneKeyValue(filtersPref.AGE));
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode(instance));

        List<HashMap<String, String>> itemz = CommonProvider.getInstance().getBrands(paramSQL);

        brands.clear();
        brands.addAll(itemz);

        brandsAdapter.notifyDataChanged(brands);
        if (mGridView != null && noItems != null) {
            if (brandsAdapter.getCount() > 0) {
                mGridView.setVisibility(View.VISIBLE);
                noItems.setVisibility(View.GONE);
            } else {
                mGridView.setVisibility(View.GONE);
                noItems.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filtersPref = new FiltersPreferences(instance);
        accountPref = new AccountPreferences(instance);
        String sessionLang = filtersPref.getOneKeyValue(filtersPref.LANG);
        // The host activity must implement FragmentCallback, or this cast throws
        // ClassCastException.
        callback = (FragmentCallback) getActivity();
        paramSQL = new HashMap<String, String>();

        paramSQL.put("age_selected", accountPref.getOneKeyValue("preferred_ages", "0"));
        paramSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));


        // A session language of four or more characters sends an empty preferred_lang. A null or
        // shorter value falls back to the account's preferred languages, defaulting to "All".
        if ((sessionLang != null) && (sessionLang.length() >= 4)) {
            paramSQL.put("preferred_lang", "");
        } else {
            paramSQL.put("preferred_lang", accountPref.getOneKeyValue("preferred_lang","All"));
        }

        paramSQL.put("alpha_selected", "All");
        paramSQL.put("count", String.valueOf(countRow));
        paramSQL.put("offset", String.valueOf(offset));
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode(instance));

        // The first page loads here, so the adapter already holds data when onViewCreated attaches
        // it.
        List<HashMap<String, String>> allMap = CommonProvider.getInstance().getBrands(paramSQL);
        brands = allMap;
        brandsAdapter = new BrandAdapter(allMap, requireActivity());
        alphaAdapter = new AlphaAdapter(alphaListener, "All");
        langsAdapter = new LanguagesAdapter(CommonProvider.getInstance().getLanguages(accountPref.getOneKeyValue("preferred_lang","")),langListener,sessionLang);

        // This is the same test as above, so preferred languages are marked in the language strip
        // only when no long session language is set.
        if ((sessionLang == null) || (sessionLang.length() < 4)) {
            langsAdapter.setPreferredLangs(accountPref.getOneKeyValue("preferred_lang",""));
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Six columns in landscape and four in portrait; mGridView must already be set by
        // onViewCreated.
        if (getResources().getBoolean(R.bool.is_landscape)) {
            mGridView.setNumColumns(6);
        } else {
            mGridView.setNumColumns(4);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.all, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        mGridView = (GridView) view.findViewById(R.id.gvall);

        noItems = view.findViewById(R.id.noitems);
        noItems.setText(JsonLocalization.getInstance().textForKey("No-items", "No items."));

        // The letter and language strips are each optional in the layout, so a missing one is
        // skipped and one variable is reused for both.
        HorizontalGridView gridView = view.findViewById(R.id.gvAlpha);
        if (null != gridView) {
            gridView.setAdapter(alphaAdapter);
            gridView.setLayoutManager(new LinearLayoutManager(requireActivity(),
                    LinearLayoutManager.HORIZONTAL,false));

            gridView.setHasFixedSize(true);
        }
        gridView = view.findViewById(R.id.gvLanguages);
        if (null != gridView) {
            gridView.setAdapter(langsAdapter);
            gridView.setLayoutManager(new LinearLayoutManager(requireActivity(),
                    LinearLayoutManager.HORIZONTAL,false));

            gridView.setHasFixedSize(true);
        }

        if (mGridView != null) {
            mGridView.setAdapter(brandsAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onGridItemClick(view, position);
                }
            });

            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // Load the next page whenever scrolling stops
                    if (scrollState == 0) {
                        currPage += 1;
                        offset = currPage* countRow;
                        paramSQL.put("offset", String.valueOf(offset));
                        List<HashMap<String, String>> itemz = CommonProvider.getInstance().getBrands(paramSQL);
                        if (itemz.size() > 0) {
                            brands.addAll(itemz);
                            brandsAdapter.notifyDataChanged(brands);
                        }
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });

            // The initial page decides whether the grid or the "No items." message is visible.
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
        // Drops the activity reference so it is not held after detaching.
        callback = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    View.OnClickListener alphaListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currPage = 0;
            offset = 0;
            // The tapped view's tag carries the letter; it highlights the choice and becomes
            // alpha_selected for this and every later fetch.
            alphaAdapter.refresh(v.getTag().toString());
            paramSQL.put("alpha_selected",v.getTag().toString());
            paramSQL.put("offset", String.valueOf(offset));
            List<HashMap<String, String>> itemz = CommonProvider.getInstance().getBrands(paramSQL);
            brands.clear();
            brands.addAll(itemz);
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

    View.OnClickListener langListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currPage = 0;
            offset = 0;
            langsAdapter.refresh(v.getTag().toString());
            // The language is stored in the session filter preferences, so onFilters and a later
            // onCreate read it back. Setting preferred_lang to empty stops the account's preferred
            // languages from applying.
            filtersPref.saveOneKeySession(filtersPref.LANG,v.getTag().toString());
            paramSQL.put("lang_selected",v.getTag().toString());
            paramSQL.put("preferred_lang", "");
            paramSQL.put("offset", String.valueOf(offset));
            List<HashMap<String, String>> itemz = CommonProvider.getInstance().getBrands(paramSQL);
            brands.clear();
            brands.addAll(itemz);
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


}
