/*
 * Shows the user's saved brands in a grid from two sources: a paged cloud list and an unpaged
 * on-device list, switched by two buttons. Every brand load reuses one parameter map, paramSQL,
 * which is built in onCreate, so filters, count and offset carry from one call to the next.
 * onType, currPage and offset track which source and which page are showing. onViewCreated loads
 * the first cloud page, wires the buttons, grid taps and idle-scroll paging, then starts
 * FavoritesTask behind a progress HUD. onComplete is called back by that task and by the adapter's
 * unfavorite request; it reloads the first cloud page and hides the HUD.
 */
package com.quarivex.android.fragment.phone;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.adapters.phone.BrandOnStuffAdapter;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.FavoritePostTask;
import com.quarivex.android.tasks.FavoritesTask;
import com.quarivex.android.ui.odialog.QuarivexDialog;
import com.quarivex.android.ui.odialog.QuarivexDialogBuilder;
import com.quarivex.android.ui.odialog.QuarivexDialogClickListener;
import com.quarivex.android.ui.progresshud.OProgressHUD;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;
import java.util.List;

public class MystuffFragment extends BaseFragment implements onAsyncListener, ListenerAdapter {

    private final QuarivexApp instance = QuarivexApp.getInstance();
    protected OProgressHUD progressHUD;
    private GridView mGridView;
    /**
     * Which list is showing: 0 for the cloud list, which pages on scroll, and 1 for the device
     * list. The value is also passed to the episode screen on item tap.
     */
    private int onType = 0;
    private BrandOnStuffAdapter mAdapter;
    private FragmentCallback mCallbacks;
    private FiltersPreferences filtersPref;
    private AccountPreferences accountPref;
    private MaterialButton btOnCloud, btOnDevice;
    private TextView noItems;
    private QuarivexDialogBuilder dialogBuilder;
    /**
     * Query parameters shared by every brand load; each load overwrites count and offset in place,
     * so the last values put are what the next query sees.
     */
    private HashMap<String, String> paramSQL;
    /**
     * Page size for cloud loads; a page's offset is currPage * countRow, so page 2 starts at row
     * 30.
     */
    private final int countRow = 15;
    private int offset = 0, currPage = 0;
    /**
     * Rows behind the grid; after its first assignment it is refilled with clear and addAll rather
     * than replaced.
     */
    private List<HashMap<String, String>> brands;

    public MystuffFragment() {
    }

    public static MystuffFragment newInstance(Bundle bundle) {
        MystuffFragment fragment = new MystuffFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies the current language, age and country filters into paramSQL and reloads whichever
     * list onType selects, resetting cloud paging to the first page. It uses brands, mAdapter and
     * the views, so onViewCreated must have run first. It also re-applies the localized labels.
     */
    public void onFilters() {
        //refresh data
        paramSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));
        paramSQL.put("age_selected", filtersPref.getOneKeyValue(filtersPref.AGE));
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode());
        if (onType == 0) {
            currPage = 0;
            offset = 0;
            paramSQL.put("count", String.valueOf(countRow));
            paramSQL.put("offset", String.valueOf(offset));
            brands.clear();
            brands.addAll(CommonProvider.getInstance().getBrandOnCloud(paramSQL));
            mAdapter.notifyDataChanged(brands, true);
        } else {
            // The device list is loaded without paging, so count and offset are both sent as 0.
            paramSQL.put("count", String.valueOf(0));
            paramSQL.put("offset", String.valueOf(0));
            brands.clear();
            brands.addAll(CommonProvider.getInstance().getBrandOnDevice(paramSQL));
            mAdapter.notifyDataChanged(brands, false);
        }
        // When the reload returns no rows, the empty-state text is shown instead of the grid.
        if (brands.size() > 0) {
            noItems.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        } else {
            noItems.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }

        btOnCloud.setText(JsonLocalization.getInstance().textForKey("Cloud", "Cloud"));
        btOnDevice.setText(JsonLocalization.getInstance().textForKey("Device", "Device"));
        noItems.setText(JsonLocalization.getInstance().textForKey("No-items", "No items."));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        defaultActionBar(getActivity());
        mCallbacks = (FragmentCallback) getActivity();
        filtersPref = new FiltersPreferences(instance);
        accountPref = new AccountPreferences(instance);
        // Filter values are captured here; langs_default, subscribed and email go in as empty
        // strings and nothing in this fragment changes them.
        paramSQL = new HashMap<>();
        paramSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));
        paramSQL.put("age_selected", filtersPref.getOneKeyValue(filtersPref.AGE));
        paramSQL.put("langs_default", "");
        paramSQL.put("subscribed", "");
        paramSQL.put("email", "");
        paramSQL.put("count", String.valueOf(countRow));
        paramSQL.put("offset", String.valueOf(offset));
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode());
        // The builder keeps this title and is reused for the offline message in eventAdapter.
        dialogBuilder = new QuarivexDialogBuilder(requireContext());
        dialogBuilder.setTitle("Attention");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mystuff_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        btOnCloud = view.findViewById(R.id.btCloud);
        btOnDevice = view.findViewById(R.id.btDevice);
        mGridView = view.findViewById(R.id.gvmystuff);
        noItems = view.findViewById(R.id.noitems);

        btOnCloud.setText(JsonLocalization.getInstance().textForKey("Cloud", "Cloud"));
        btOnDevice.setText(JsonLocalization.getInstance().textForKey("Device", "Device"));
        noItems.setText(JsonLocalization.getInstance().textForKey("No-items", "No items."));

        // The screen always starts on the first cloud page, whatever tab was shown before.
        onType = 0;
        currPage = 0;
        offset = 0;
        paramSQL.put("count", String.valueOf(countRow));
        paramSQL.put("offset", String.valueOf(offset));
        // brands takes the provider's returned list directly and is then handed to the adapter.
        brands = CommonProvider.getInstance().getBrandOnCloud(paramSQL);

        mAdapter = new BrandOnStuffAdapter(brands, getActivity(), this);
        mGridView.setAdapter(mAdapter);

        btOnCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to cloud resets paging to page 0, so the next idle scroll moves to
                // currPage 1 and asks for offset 15.
                noItems.setVisibility(View.GONE);
                onType = 0;
                currPage = 0;
                offset = 0;
                paramSQL.put("count", String.valueOf(countRow));
                paramSQL.put("offset", String.valueOf(offset));
                List<HashMap<String, String>> brandsData = CommonProvider.getInstance().getBrandOnCloud(paramSQL);
                if (brandsData.size() > 0) {
                    mGridView.setVisibility(View.VISIBLE);
                } else {
                    noItems.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                }
                brands.clear();
                brands.addAll(brandsData);
                mAdapter.notifyDataChanged(brands, true);

                // The active tab is tinted pink and the other grey.
                btOnCloud.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_pink)));
                btOnDevice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));

            }
        });

        btOnDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onType 1 turns off scroll paging; currPage and offset keep their old values
                // until cloud is chosen again.
                onType = 1;
                paramSQL.put("count", String.valueOf(0));
                paramSQL.put("offset", String.valueOf(0));
                List<HashMap<String, String>> brandsData = CommonProvider.getInstance().getBrandOnDevice(paramSQL);
                noItems.setVisibility(View.GONE);
                if (brandsData.size() > 0) {
                    mGridView.setVisibility(View.VISIBLE);
                } else {
                    noItems.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                }
                brands.clear();
                brands.addAll(brandsData);
                mAdapter.notifyDataChanged(brands, false);

                btOnDevice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_pink)));
                btOnCloud.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onGridItemClick(view, position);
            }
        });

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Each time scrolling stops on the cloud list, the next page is requested: from
                // currPage 0 this asks for 15 rows at offset 15. An empty result leaves the list
                // and adapter unchanged, but currPage has still advanced, so the next idle event
                // asks for the page after it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && onType == 0) {
                    currPage++;
                    offset = currPage * countRow;
                    paramSQL.put("count", String.valueOf(countRow));
                    paramSQL.put("offset", String.valueOf(offset));
                    List<HashMap<String, String>> brandsData = CommonProvider.getInstance().getBrandOnCloud(paramSQL);
                    if (brandsData.size() > 0) {
                        brands.addAll(brandsData);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // If the first cloud page is empty, the empty-state text is shown instead of the grid.
        if (brands.size() == 0) {
            noItems.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }

        // The view always opens on the cloud list, so the favorites sync and the HUD start here
        // each time.
        //checking favorites
        progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
        progressHUD.show();
        // This is a new local map, separate from the field, so the favorites request leaves the
        // brand-query parameters alone; udate falls back to "first" when none is stored.
        HashMap<String, String> paramSQL = new HashMap<>();
        paramSQL.put("key", accountPref.getString("key", ""));
        paramSQL.put("udate", accountPref.getString("udate", "first"));
        paramSQL.put("SID", SettingsPreferences.getSID(instance));
        FavoritesTask task = new FavoritesTask(paramSQL, this);
        task.execute();
    }

    /**
     * Builds the episode screen's arguments from the tapped row. A row with property_id above 0
     * sends that value as brand_id and its brandsId as volume_id; otherwise brandsId becomes
     * brand_id and volume_id is "0". For example, property_id 7 with brandsId 42 gives brand_id 7
     * and volume_id 42.
     */
    public void onGridItemClick(View view, int position) {
        Bundle data = new Bundle();
        if (QuarivexAPI.parseInt(mAdapter.getItem(position).get("property_id")) > 0) {
            data.putString("brand_id", String.valueOf(mAdapter.getItem(position).get("property_id")));
            data.putString("volume_id", mAdapter.getItem(position).get("brandsId"));
        } else {
            data.putString("brand_id", String.valueOf(mAdapter.getItem(position).get("brandsId")));
            data.putString("volume_id", String.valueOf(0));
        }
        data.putInt("onType", onType);
        mCallbacks.onEventAction("com.quarivex.android.fragment.phone.EpisodeOnStuffFragment", data);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The callback is cleared when the hosting activity detaches.
        mCallbacks = null;
    }

    @Override
    public void onComplete(HashMap<String, String> results) {

        if (onType == 0) {
            currPage = 0;
            offset = 0;
            paramSQL.put("count", String.valueOf(countRow));
            paramSQL.put("offset", String.valueOf(offset));
            brands.clear();
            List<HashMap<String, String>> brandsData = CommonProvider.getInstance().getBrandOnCloud(paramSQL);
            brands.clear();
            brands.addAll(brandsData);

            mAdapter.notifyDataChanged(brands, true);
            if (brandsData.size() > 0) {
                noItems.setVisibility(View.GONE);
                mGridView.setVisibility(View.VISIBLE);

            } else {
                noItems.setVisibility(View.VISIBLE);
                mGridView.setVisibility(View.GONE);
            }
        }
        progressHUD.dismiss();

    }

    @Override
    public void eventAdapter(HashMap<String, String> onedata, View v) {

        if (QuarivexAPI.isNetworkAvailable(instance)) {
            if (onedata != null) {
                HashMap<String, String> paramSQL = new HashMap<>();
                paramSQL.put("key", accountPref.getString("key", ""));
                paramSQL.put("customerId", accountPref.getString("customer_id", "0"));
                paramSQL.put("brand_id", onedata.get("brandsId"));
                paramSQL.put("SID", SettingsPreferences.getSID(instance));
                paramSQL.put("status", "0");      // unfavorite
                // The HUD normally exists from onViewCreated; it is created here only if it is
                // still missing.
                if (progressHUD == null) {
                    progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
                }
                progressHUD.show();
                FavoritePostTask task = new FavoritePostTask(paramSQL, this);
                task.execute();
            }
        } else {
            dialogBuilder.setBoldPositiveLabel(false).setCancelable(false)
                    .setSubtitle("You cannot unfavorite in offline mode.").setPositiveListener("Ok", new QuarivexDialogClickListener() {
                        @Override
                        public void onClick(QuarivexDialog dialog) {
                            dialog.dismiss();
                        }
                    });
            dialogBuilder.build().show();
        }
    }

}
