/*
 * Shows a grid of brands from one of two sources, the cloud or the device, picked by onType and
 * stored under "quarivex_stuff_device" so the choice holds the next time the screen opens. Every
 * query goes through CommonProvider with the shared paramSQL map. That map is built in onCreate,
 * and each path rewrites its count and offset before querying. Cloud results are paged by count
 * and offset, while device results load in one call. In cloud mode, opening the screen runs
 * FavoritesTask, and its onComplete reloads the first cloud page. Adapter events post an
 * unfavorite through FavoritePostTask, which reports back to the same onComplete.
 */
package com.quarivex.android.fragment.tablet;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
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
import com.quarivex.android.adapters.tablet.BrandOnStuffAdapter;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.objects.StoreArrayListHelper;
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

/**
 * Implements onAsyncListener so both background tasks return to onComplete, and ListenerAdapter so
 * the grid adapter can forward item actions to eventAdapter.
 */
public class MystuffFragment extends BaseFragment implements onAsyncListener, ListenerAdapter{

    private FragmentCallback mCallbacks;
    private BrandOnStuffAdapter mbrandAdapter;

    private GridView mGridView;
    /**
     * Created in onViewCreated and handed to the adapter there; later reloads clear and refill
     * this same list object instead of assigning a new one.
     */
    private List<HashMap<String, String>> brands;
    /**
     * 0 selects the cloud source and 1 the device source; set from the stored value in
     * onViewCreated and changed by the two buttons.
     */
    protected int onType;
    /**
     * Query parameters shared by every CommonProvider call; count and offset must be set for the
     * current source before each query.
     */
    private HashMap<String, String> paramSQL;
    private TextView noItems;
    /**
     * Page size for cloud queries; offset is currPage * countRow, so page 2 starts at offset 48.
     */
    private final int countRow = 24;
    private int offset = 0, currPage =0;
    private MaterialButton btOnCloud, btOnDevice;
    protected OProgressHUD progressHUD;
    private final QuarivexApp instance = QuarivexApp.getInstance();

    private AccountPreferences accountPref;
    private FiltersPreferences filtersPref;
    private QuarivexDialogBuilder dialogBuilder;
    protected StoreArrayListHelper storeArrHelper;

    public MystuffFragment() {
    }

    public static MystuffFragment newInstance(Bundle bundle) {
        MystuffFragment fragment = new MystuffFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * If property_id parses to a positive number, it becomes brand_id and brandsId becomes
     * volume_id; otherwise brandsId is brand_id and volume_id is "0". For example, property_id "7"
     * with brandsId "12" gives brand_id 7 and volume_id 12. The event name passed to the host is a
     * fully qualified fragment class name.
     */
    private void onGridItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        if (QuarivexAPI.parseInt((String) mbrandAdapter.getItem(position).get("property_id")) > 0) {
            bundle.putString("brand_id", String.valueOf(mbrandAdapter.getItem(position).get("property_id")));
            bundle.putString("volume_id", (String) mbrandAdapter.getItem(position).get("brandsId"));
        } else {
            bundle.putString("brand_id", String.valueOf(mbrandAdapter.getItem(position).get("brandsId")));
            bundle.putString("volume_id", String.valueOf(0));
        }
        // Passes the current source on so the next screen queries the same place.
        bundle.putInt("onType", onType);
        mCallbacks.onEventAction("com.quarivex.android.fragment.tablet.EpisodeOnStuffFragment", bundle);
    }

    /**
     * Refreshes the language, age and country filters in paramSQL, then reloads the current
     * source. Cloud mode goes back to the first page. Needs onViewCreated to have run first,
     * because it uses the adapter, grid and buttons.
     */
    public void onFilters() {
        paramSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));
        paramSQL.put("age_selected", filtersPref.getOneKeyValue(filtersPref.AGE));
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode(instance));
        // Only the cloud path resets paging, because device results are not paged.
        if (onType == 0) {
            currPage = 0;
            offset = 0;
            paramSQL.put("count", String.valueOf(countRow));
            paramSQL.put("offset", String.valueOf(offset));
            brands.clear();
            brands.addAll(CommonProvider.getInstance().getBrandOnCloud(paramSQL));
            mbrandAdapter.notifyDataChanged(brands, true);
        } else {
            brands.clear();
            brands.addAll(CommonProvider.getInstance().getBrandOnDevice(paramSQL));
            mbrandAdapter.notifyDataChanged(brands, false);
        }
        // Shows the "no items" label in place of the grid when the reload returned nothing.
        if (brands.size() > 0) {
            noItems.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        } else {
            noItems.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }
        // Text is set again here so it follows any change in the localization data.
        btOnCloud.setText(JsonLocalization.getInstance().textForKey("Cloud","Cloud"));
        btOnDevice.setText(JsonLocalization.getInstance().textForKey("Device","Device"));
        noItems.setText(JsonLocalization.getInstance().textForKey("No-items","No items."));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement FragmentCallback, or this cast throws
        // ClassCastException.
        mCallbacks = (FragmentCallback) getActivity();

        filtersPref = new FiltersPreferences(instance);
        accountPref = new AccountPreferences(requireActivity());

        // langs_default and subscribed start empty, and email comes from the account preferences.
        // count 24 and offset 0 ask for the first cloud page.
        paramSQL = new HashMap<>();
        paramSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));
        paramSQL.put("age_selected", filtersPref.getOneKeyValue(filtersPref.AGE));
        paramSQL.put("langs_default", "");
        paramSQL.put("subscribed", "");
        paramSQL.put("email", accountPref.getString("email", ""));

        paramSQL.put("count", String.valueOf(countRow));
        paramSQL.put("offset", String.valueOf(offset));
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode(instance));

        // A single builder, kept for the offline dialog in eventAdapter.
        dialogBuilder = new QuarivexDialogBuilder(requireContext());
        dialogBuilder.setTitle("Attention");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mystuff, container, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses 4 columns when the resource says the screen is not landscape, and 6 when it is.
        // mGridView must already be set by onViewCreated.
        if (!getResources().getBoolean(R.bool.is_landscape)) {
            mGridView.setNumColumns(4);
        } else {
            mGridView.setNumColumns(6);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        storeArrHelper = new StoreArrayListHelper(getContext());
        // Defaults to "0", so the first visit shows the cloud source. In this class the buttons
        // only ever store "0" or "1", which parseInt accepts.
        String device = storeArrHelper.getValue("quarivex_stuff_device", "0");
        onType = Integer.parseInt(device);

        btOnCloud = view.findViewById(R.id.btCloud);
        btOnDevice = view.findViewById(R.id.btDevice);

        offset = 0;
        mGridView = (GridView) view.findViewById(R.id.gvmystuff);
        if (onType == 1) {
            // The initial list is assigned directly; it is the list given to the adapter below.
            brands = CommonProvider.getInstance().getBrandOnDevice(paramSQL);
            // The active source's button is tinted pink and the other grey; the click handlers
            // keep this pairing.
            btOnDevice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_pink)));
            btOnCloud.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));
        } else {
            brands = CommonProvider.getInstance().getBrandOnCloud(paramSQL);
            btOnCloud.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_pink)));
            btOnDevice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));
        }

        btOnCloud.setText(JsonLocalization.getInstance().textForKey("Cloud","Cloud"));
        btOnDevice.setText(JsonLocalization.getInstance().textForKey("Device","Device"));

        mbrandAdapter = new BrandOnStuffAdapter(brands, requireActivity(), this);
        mGridView.setAdapter(mbrandAdapter);

        noItems = view.findViewById(R.id.noitems);
        noItems.setText(JsonLocalization.getInstance().textForKey("No-items","No items."));
        // Events Handlers
        btOnCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the cloud source, goes back to page 0 with a 24-row window, and
                // stores "0" as the remembered choice.
                noItems.setVisibility(View.GONE);
                onType = 0;
                currPage = 0;
                offset = 0;
                paramSQL.put("count", String.valueOf(countRow));
                paramSQL.put("offset", String.valueOf(offset));
                // Queried into a temporary list first so the empty check uses the fresh result
                // before brands is refilled.
                List<HashMap<String, String>> temp = CommonProvider.getInstance().getBrandOnCloud(paramSQL);
                if (temp.size() > 0) {
                    mGridView.setVisibility(View.VISIBLE);
                } else {
                    noItems.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                }
                brands.clear();
                brands.addAll(temp);
                mbrandAdapter.notifyDataChanged(brands, true);
                btOnCloud.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_pink)));
                btOnDevice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));
                storeArrHelper.saveValue("quarivex_stuff_device", "0");

            }
        });

        btOnDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the device source. count and offset are set to 0 for this query, and
                // the scroll listener never pages device results.
                onType = 1;
                paramSQL.put("count", String.valueOf(0));
                paramSQL.put("offset", String.valueOf(0));
                List<HashMap<String, String>> temp = CommonProvider.getInstance().getBrandOnDevice(paramSQL);
                noItems.setVisibility(View.GONE);
                if (temp.size() > 0) {
                    mGridView.setVisibility(View.VISIBLE);
                } else {
                    noItems.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                }
                brands.clear();
                brands.addAll(temp);
                mbrandAdapter.notifyDataChanged(brands,false);
                btOnDevice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_pink)));
                btOnCloud.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_grey)));
                // Stores "1" so onViewCreated reopens in device mode.
                storeArrHelper.saveValue("quarivex_stuff_device", "1");
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Delegates to onGridItemClick, which builds the bundle for the next screen.
                onGridItemClick(view, position);
            }
        });

        // In cloud mode, each change of scroll state to idle asks for the next page and appends
        // it. For example, the first idle after load moves currPage to 1 and offset to 24.
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (onType == 0) {
                        currPage++;
                        offset = currPage * countRow;
                        paramSQL.put("count", String.valueOf(countRow));
                        paramSQL.put("offset", String.valueOf(offset));

                        List<HashMap<String, String>> tmp = CommonProvider.getInstance().getBrandOnCloud(paramSQL);
                        // An empty page appends nothing, but currPage still stays advanced.
                        if (tmp.size() > 0) {
                            brands.addAll(tmp);
                            // The list was extended in place, so a plain data-set notification is
                            // enough here.
                            mbrandAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Covers an empty first load before any task or button runs.
        if (brands.size() == 0) {
            noItems.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }

        // In cloud mode a spinner is shown and FavoritesTask starts with the account key, udate
        // (defaulting to "first") and SID. onComplete dismisses the spinner when the result
        // arrives.
        if (onType == 0) {
            progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
            progressHUD.show();
            HashMap<String, String> data = new HashMap<>();
            data.put("key", accountPref.getString("key", ""));
            data.put("udate", accountPref.getString("udate", "first"));
            data.put("SID", SettingsPreferences.getSID(instance));
            new FavoritesTask(data, this).execute();
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; onGridItemClick uses it without a null check.
        mCallbacks = null;
    }

    /**
     * Called when FavoritesTask or FavoritePostTask finishes; the result map is not read. In cloud
     * mode it reloads the first page so the grid shows the server's latest state. The spinner is
     * dismissed in both modes, so progressHUD must have been created by onViewCreated or
     * eventAdapter.
     */
    @Override
    public void onComplete(HashMap<String, String> object) {
        if (this.onType == 0) {
            this.currPage = 0;
            this.offset = 0;

            paramSQL.put("count", String.valueOf(this.countRow));
            paramSQL.put("offset", String.valueOf(this.offset));

            brands.clear();
            brands.addAll(CommonProvider.getInstance().getBrandOnCloud(paramSQL));
            mbrandAdapter.notifyDataChanged(brands, true);

            if (mbrandAdapter.getCount() > 0) {
                this.noItems.setVisibility(View.GONE);
                mGridView.setVisibility(View.VISIBLE);
            } else{
                this.noItems.setVisibility(View.VISIBLE);
                mGridView.setVisibility(View.GONE);
            }
        }
        this.progressHUD.dismiss();
    }

    /**
     * Runs when the adapter reports an item action. Online, it posts the brand's brandsId with
     * status "0" and the account key, customer id and SID. A null event does nothing. Offline, it
     * only shows a dialog.
     */
    @Override
    public void eventAdapter(HashMap<String, String> eventData, View view) {
        // first if internet is available
        if (QuarivexAPI.isNetworkAvailable(instance)) {
            if (eventData != null) {
                HashMap<String, String> data = new HashMap<>();
                data.put("key", accountPref.getString("key", ""));
                data.put("customerId", accountPref.getString("customer_id", "0"));
                data.put("brand_id", eventData.get("brandsId"));
                data.put("SID", SettingsPreferences.getSID(instance));
                data.put("status", "0");
                // In device mode onViewCreated creates no spinner, so one is made here on first
                // use.
                if (progressHUD ==null)
                    progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
                progressHUD.show();
                new FavoritePostTask(data, this).execute();
            }
        } else {
            // Reuses the builder from onCreate, so these settings are reapplied to the same
            // builder each time.
            dialogBuilder.setBoldPositiveLabel(false)
                    .setCancelable(false)
                    .setSubtitle("You cannot unfavorite in offline mode.")
                    .setPositiveListener("Ok", new QuarivexDialogClickListener() {
                        @Override
                        public void onClick(QuarivexDialog view) {
                            view.dismiss();
                        }
                    });
            dialogBuilder.build().show();

        }
    }
}
