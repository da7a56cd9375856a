/*
 * Shows a featured-content screen with three parts: an auto-advancing image slider, a grid of
 * featured brands with a footer button, and a horizontal language picker that refilters the grid.
 * onCreate builds one shared query map, paramSQL, from filter and account preferences. GirdItem,
 * onFilters and the language listener all pass that same map to CommonProvider.getBrands, so each
 * edit stays in place for later refreshes. Slide and grid clicks turn a row into
 * brand_id/volume_id arguments and hand them to the host activity through FragmentCallback.
 * onViewCreated depends on state that onCreate prepares: paramSQL, langsAdapter, accountPref,
 * handler and scDialogBuilder.
 */
package com.quarivex.android.fragment.tablet;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.adapters.tablet.BrandAdapter;
import com.quarivex.android.adapters.tablet.LanguagesAdapter;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.preferences.SubscribePreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.ui.HeaderFooterHeightGridView;
import com.quarivex.android.ui.subscribe.DialogBuilder;
import com.quarivex.android.ui.subscribe.DialogSubsribe;
import com.quarivex.android.ui.subscribe.SDialogClickListener;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class FeatureFragment extends BaseFragment {
    /**
     * The application singleton is the context for preferences, Glide and the SID and country
     * lookups, so none of these depend on the current activity.
     */
    private final QuarivexApp instance = QuarivexApp.getInstance();
    private FragmentCallback callback;
    protected TextView noItem;
    private FiltersPreferences filtersPref;
    protected AccountPreferences accountPref;
    private HeaderFooterHeightGridView mGridView;
    /**
     * Only GirdItem assigns this list, and onViewCreated reads its size to choose between the grid
     * and the empty message.
     */
    private List<HashMap<String, String>> brands;
    private BrandAdapter mAdapter;
    /**
     * Holds the filter keys lang_selected, age_selected, preferred_lang, featured and countryCode,
     * which are passed whole to every brand query.
     */
    private HashMap<String, String> paramSQL;
    /**
     * Bound to the main looper so that slider timer ticks, which fire on the Timer's own thread,
     * can move the ViewPager on the UI thread.
     */
    private Handler handler;
    private Timer timeSlider;
    private LinearLayout btNext, btPre;
    private ViewPager viewSlider;
    private LanguagesAdapter langsAdapter;

    /**
     * Set by a touch on the slider or by an arrow button, and cleared by the next timer tick,
     * which then skips its automatic advance.
     */
    protected boolean userTouch = false;
    protected DialogBuilder scDialogBuilder;

    /**
     * The clicked view's tag holds the language value. The listener highlights it in the picker,
     * stores it in the filter session, writes it into the shared map and blanks preferred_lang
     * there. The map is updated before getBrands runs so the reloaded list uses the new language.
     */
    View.OnClickListener langClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            langsAdapter.refresh(v.getTag().toString());
            filtersPref.saveOneKeySession(filtersPref.LANG, v.getTag().toString());
            paramSQL.put("lang_selected", v.getTag().toString());
            paramSQL.put("preferred_lang", "");
            mAdapter.notifyDataChanged(CommonProvider.getInstance().getBrands(paramSQL));
        }
    };

    /**
     * Creates the fragment with the caller's Bundle set as its arguments.
     */
    public static FeatureFragment newInstance(Bundle arg) {
        FeatureFragment featureFrag = new FeatureFragment();
        featureFrag.setArguments(arg);
        return featureFrag;
    }

    /**
     * Returns the slider height in pixels. When height is at least width, the height is width
     * scaled by 300/741, keeping a 741:300 shape; for example, a width of 1482 gives 600. In
     * landscape it is a fixed 300.
     */
    private int resolutionSlideShow() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm.widthPixels <= dm.heightPixels) {
            return (int) ((float) 300 / 741 * dm.widthPixels);
        } else {
            return 300;
        }
    }


    //============ SLIDER METHODS ============//
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * Slide rows from CommonProvider. Each row gives image, type, property_id, tmpId and url
         * values by key.
         */
        private final List<HashMap<String, String>> slideBrands;
        private final ActionBar.LayoutParams params;

        public ImagePagerAdapter(List<HashMap<String, String>> slideBrads) {
            this.slideBrands = slideBrads;
            params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public int getCount() {
            return slideBrands.size();
        }

        /**
         * Each page is a centred LinearLayout holding an ImageView that stretches the image with
         * FIT_XY. The page is added to the container and returned as its own key. isViewFromObject
         * matches views by identity, and destroyItem removes the same layout.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setLayoutParams(params);
            linearLayout.setWeightSum(1f);
            linearLayout.setGravity(Gravity.CENTER);

            ImageView imageview = new ImageView(requireActivity());
            imageview.setLayoutParams(params);
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            imageview.setOnClickListener((new View.OnClickListener() {
                    public void onClick(View v) {
                        String type = slideBrands.get(position).get("type");
                        // A slide row with no "type" value throws a NullPointerException when
                        // clicked.
                        Objects.requireNonNull(type);
                        if (type.equalsIgnoreCase("brand")) {
                            Bundle args = new Bundle();
                            // A positive property_id makes it the brand and tmpId the volume, so
                            // property_id "12" with tmpId "40" gives brand 12, volume 40.
                            // Otherwise tmpId becomes the brand and the volume is "0".
                            if (QuarivexAPI.parseInt(slideBrands.get(position).get("property_id")) > 0) {
                                args.putString("brand_id", slideBrands.get(position).get("property_id"));
                                args.putString("volume_id", slideBrands.get(position).get("tmpId"));
                            } else {
                                args.putString("brand_id", slideBrands.get(position).get("tmpId"));
                                args.putString("volume_id", "0");
                            }
                             callback.onEventAction("com.quarivex.android.fragment.tablet.EpisodeFragment", args);
                        } else {
                            // Any slide whose type is not "brand" opens a browser on the autologin
                            // URL, built from the stored account key and the SID. The slide's own
                            // url is encoded so its ? and & characters stay inside the redirect
                            // parameter.
                            String url = QuarivexAPI.getBaseUrl() + "index.php/api/androidaccount/autologin/key/" +
                                    accountPref.getString("key", "");
                            Uri uri = Uri.parse(url + "/?SID=" + SettingsPreferences.getSID(instance) +
                                    "&redirect=" + Uri.encode(slideBrands.get(position).get("url")));
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(i);
                        }
                    }
                }));

                linearLayout.addView(imageview);
                container.addView(linearLayout, 0);

                // Glide shows the placeholder drawable until the slide's image loads, or in its
                // place if the load fails.
                Glide.with(instance).load(slideBrands.get(position).get("images")).placeholder(R.drawable.offline_mode_741x300).into(imageview);
            return linearLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This cast holds because instantiateItem only ever returns a LinearLayout.
            LinearLayout layout = (LinearLayout) object;
            container.removeView(layout);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // ========= END SLIDER IMAGES ==================//

    /**
     * ##### LOAD BRANDS ##########
     */
    protected void GirdItem() {
        // mAdapter is assigned even when no grid view is found. onGridItemClick, onFilters and the
        // language listener all use it.
        brands = CommonProvider.getInstance().getBrands(paramSQL);
        mAdapter = new BrandAdapter(brands, requireActivity());
        if (mGridView != null) {
            // The footer's button asks the host to navigate to the All section by its menu id. Its
            // click checks callback for null, because onDetach clears it.
            View footer = LayoutInflater.from(requireActivity()).inflate(R.layout.feature_grid_footer, null, false);
            footer.findViewById(R.id.btGoAll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onEventNavigationAction(getString(R.string.tablet_fragment_all), R.id.mn_all);
                    }
                }
            });
            mGridView.addFooterView(footer, "", true);
            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    onGridItemClick(arg1, arg2);
                }
            });
        }
    }

    /**
     * Uses the same brand/volume rule as a brand slide, but the grid row's id key is brandsId
     * rather than tmpId. It calls callback without a null check.
     */
    private void onGridItemClick(View vItem, int position) {
        Bundle args = new Bundle();
        if (QuarivexAPI.parseInt(mAdapter.getItem(position).get("property_id")) > 0) {
            args.putString("brand_id", mAdapter.getItem(position).get("property_id"));
            args.putString("volume_id", mAdapter.getItem(position).get("brandsId"));
        } else {
            args.putString("brand_id", mAdapter.getItem(position).get(
                    "brandsId"));
            args.putString("volume_id", "0");
        }
        callback.onEventAction("com.quarivex.android.fragment.tablet.EpisodeFragment", args);
    }


    /**
     * Public refresh hook. It re-reads language and age from the filter preferences, plus the
     * country code, into the shared map; featured and preferred_lang keep their values. It needs
     * onCreate and GirdItem to have run, because it uses paramSQL and mAdapter.
     */
    public void onFilters() {
        paramSQL.put("lang_selected",
                filtersPref.getOneKeyValue(filtersPref.LANG));
        paramSQL.put("age_selected",
                filtersPref.getOneKeyValue(filtersPref.AGE));
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode(instance));
        List<HashMap<String, String>> brands = CommonProvider.getInstance().getBrands(paramSQL);
        mAdapter.notifyDataChanged(brands);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        filtersPref = new FiltersPreferences(instance);
        // This session language is both the initial query filter and the picker's initial
        // selection.
        String LangSession = filtersPref.getOneKeyValue(filtersPref.LANG);
        // The host activity must implement FragmentCallback, or this cast throws.
        callback = (FragmentCallback) getActivity();
        accountPref = new AccountPreferences(instance);

        paramSQL = new HashMap<>();
        paramSQL.put("lang_selected", LangSession);
        // Used when the stored keys are absent: the query defaults to age "0" and preferred_lang
        // "All". The language list and picker defaults below use "" instead.
        paramSQL.put("age_selected", accountPref.getOneKeyValue("preferred_ages", "0"));
        paramSQL.put("preferred_lang", accountPref.getOneKeyValue("preferred_lang", "All"));
        paramSQL.put("featured", "1");
        paramSQL.put("countryCode", SettingsPreferences.getCountryCode(instance));

        handler = new Handler(Looper.getMainLooper());
        // SliderImages replaces this Timer on each view creation. java.util.Timer throws
        // IllegalStateException on schedule after cancel, and onDestroyView cancels it.
        timeSlider = new Timer();
        langsAdapter = new LanguagesAdapter(CommonProvider.getInstance().getLanguages(accountPref.getOneKeyValue("preferred_lang", "")), langClickListener, LangSession);

        // When no session language is stored, or it is shorter than 4 characters, the picker is
        // also given the account's preferred languages.
        if (LangSession == null || LangSession.length() < 4) {
            langsAdapter.setPreferredLangs(accountPref.getOneKeyValue("preferred_lang", ""));
        }

        // Built once here and reused each time showSubscribeModalPopup runs.
        scDialogBuilder = new DialogBuilder(requireContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup rootView = (ViewGroup) getView();
        if (rootView != null) {
            View fragView = onCreateView(requireActivity().getLayoutInflater(), rootView, null);
            Objects.requireNonNull(fragView);
            onViewCreated(fragView, null);
            rootView.removeAllViewsInLayout();
            rootView.addView(fragView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feature, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // is_landscape is a resource boolean, so its value follows the current configuration. In
        // portrait the slider wrapper gets the computed height.
        if (!getResources().getBoolean(R.bool.is_landscape)) {
            RelativeLayout contentWrap = (RelativeLayout) view.findViewById(R.id.content_wrap_slideshow);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resolutionSlideShow());
            contentWrap.setLayoutParams(params);
        }
        noItem = view.findViewById(R.id.noitems);
        noItem.setText(JsonLocalization.getInstance().textForKey("No-items", "No items."));
        mGridView = view.findViewById(R.id.grdviewbrand);
        HorizontalGridView horizontalGridView = view.findViewById(R.id.gvLanguages);
        btNext = view.findViewById(R.id.slide_main_next);
        btPre = view.findViewById(R.id.slide_main_prev);
        viewSlider = view.findViewById(R.id.slideShowImage);
        if (!getResources().getBoolean(R.bool.is_landscape)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, resolutionSlideShow());
            viewSlider.setLayoutParams(params);
        }
        // GirdItem must run before the size check below, since it assigns brands. SliderImages
        // needs viewSlider and both arrow buttons bound above.
        GirdItem();

        SliderImages();

        if (brands.size() == 0) {
            mGridView.setVisibility(View.GONE);
            noItem.setVisibility(View.VISIBLE);
        } else {
            mGridView.setVisibility(View.VISIBLE);
            noItem.setVisibility(View.GONE);
        }

        // The same adapter from onCreate is attached to each newly created picker view, so the
        // selected language survives a rebuild.
        horizontalGridView.setAdapter(langsAdapter);
        horizontalGridView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
        horizontalGridView.setHasFixedSize(true);

        showSubscribeModalPopup();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onDestroyView() {
        // Stops the timer thread so no further ticks post work against views that are gone.
        if (timeSlider != null) timeSlider.cancel();
        super.onDestroyView();
    }

     protected void SliderImages() {
         // Case-insensitive. isSub is true when subscribed is anything but FALSE, unless it is
         // TRUE and subscription_expired is also TRUE. For example, TRUE/FALSE gives true,
         // TRUE/TRUE gives false, and a missing subscribed gives false.
         boolean isSub =

        	!accountPref.getString("subscribed", "FALSE").equalsIgnoreCase("FALSE")
        	&&
    		(!accountPref.getString("subscribed", "FALSE").equalsIgnoreCase("TRUE") ||
            !accountPref.getString("subscription_expired", "TRUE").equalsIgnoreCase("TRUE"));

        // add slider
        final List<HashMap<String, String>> silderBrands = CommonProvider.getInstance().getSilderBrands(isSub, SettingsPreferences.getCountryCode(instance));
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(silderBrands);
        viewSlider.setAdapter(pagerAdapter);

        // Keeps two pages on each side of the current one built.
        viewSlider.setOffscreenPageLimit(2);
        viewSlider.setCurrentItem(0);
        // Index of the last slide. An empty list gives -1, so advancing wraps to page 0.
        final int BAN_TOTAL = silderBrands.size() - 1;
        // Cancelling the previous timer first means a rebuild leaves only one timer ticking.
        if (timeSlider != null) timeSlider.cancel();
        timeSlider = new Timer();
        // The first tick comes after 5 seconds, then one every 10 seconds.
        timeSlider.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    int curIndex;

                    @Override
                    public void run() {
                        // A touch cancels exactly one advance. A touch at 12 s skips the 15 s
                        // tick, and paging resumes at 25 s.
                        if (userTouch) {
                            userTouch = false;
                        } else {
                            curIndex = viewSlider.getCurrentItem();
                            curIndex++;
                            // Past the last slide, paging wraps back to the first.
                            if (curIndex > BAN_TOTAL) curIndex = 0;
                            viewSlider.setCurrentItem(curIndex, true);
                        }
                    }
                });
            }
        }, 5000, 10000);

        viewSlider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userTouch = true;
                // Returning false lets the ViewPager still handle the swipe.
                return false;
            }
        });

        btNext.setOnClickListener(new View.OnClickListener() {
            int curIndex;

            @Override
            public void onClick(View v) {
                curIndex = viewSlider.getCurrentItem();
                curIndex++;
                if (curIndex > BAN_TOTAL) curIndex = 0;
                viewSlider.setCurrentItem(curIndex, true);
                // Marks the manual move so the next timer tick does not jump again right after it.
                userTouch = true;
            }
        });

        btPre.setOnClickListener(new View.OnClickListener() {
            int curIndex;

            @Override
            public void onClick(View v) {
                curIndex = viewSlider.getCurrentItem();
                curIndex--;
                // Stepping back from the first slide wraps to the last.
                if (curIndex < 0) curIndex = BAN_TOTAL;
                viewSlider.setCurrentItem(curIndex, true);
                userTouch = true;
            }
        });
    }



      /**
       * Shows the subscription dialog only when the stored status is "true". The flag is set to
       * "false" before showing, so each set of the flag gives one popup.
       */
      protected void showSubscribeModalPopup() {
        final SubscribePreferences sp = new SubscribePreferences(requireContext());
        if (sp.getOneKeyValue("status").equals("true")) {
            sp.saveOneKey("status", "false");
            scDialogBuilder.setData(sp.getData());
            scDialogBuilder
                    .setCancelable(false)
                    .setCancelListener(new SDialogClickListener() {
                        @Override
                        public void onClick(DialogSubsribe builder, String str) {
                            builder.dismiss();
                        }
                    }).setButtonActionsListener(new SDialogClickListener() {
                        @Override
                        public void onClick(DialogSubsribe builder, String str) {
                            // privacylink and termlink open fixed pages and leave the dialog open.
                            // Any other string is taken as a plan type and added to the autologin
                            // redirect, after the reload flag is stored, and then the dialog
                            // closes.
                            if (str.equals("privacylink")) {
                                Uri uri = Uri.parse("https://video.vendor.example/privacy/");
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(i);
                            } else if (str.equals("termlink")) {
                                Uri uri = Uri.parse("https://video.vendor.example/termofuse/");
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(i);
                            } else {
                                sp.saveOneKey("reload", "true");
                                String url = "https://video.vendor.example/index.php/api/androidaccount/autologin/key/" +
                                        accountPref.getString("key", "");
                                Uri uri = Uri.parse(url + "/?redirect=customer/account/validateinfomation/subscription/buy/actype/" + str);
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(i);
                                builder.dismiss();
                            }
                        }
                    }
            ).build().show();
        }
    }
}
