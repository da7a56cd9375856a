/*
 * Shows the phone home screen: an auto-advancing banner slideshow, a language strip and a grid of
 * featured brands. onCreate seeds the shared query map paramsSQL from saved filter and account
 * preferences. onViewCreated sizes the slideshow, then builds the slider and the grid, each of
 * which reads that map or the account preferences. Picking a language, or a call to onFilters,
 * rewrites paramsSQL and reloads the grid adapter in place. A Timer thread posts slide changes to
 * the main thread through a Handler, and onDestroyView cancels it. A one-time subscription dialog
 * may open once the view is built.
 */
package com.quarivex.android.fragment.phone;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.quarivex.android.adapters.phone.BrandsOnFeaturedAdapter;
import com.quarivex.android.adapters.phone.LanguagesAdapter;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.preferences.SubscribePreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.ui.HeaderFooterGridView;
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

    //***** Properties
    private HeaderFooterGridView mGridView;
    /**
     * Brand rows loaded by GirdItem from the provider with paramsSQL; an empty list switches the
     * screen to the noItem message.
     */
    protected List<HashMap<String, String>> listBrands = null;
    protected TextView noItem;

    protected AccountPreferences accountPref;

    private BrandsOnFeaturedAdapter mAdapter;

    private ViewPager viewSlider;
    RelativeLayout slideshowContent;

    private FragmentCallback mCallbacks;
    private LanguagesAdapter langsAdapter;

    private final QuarivexApp instance = QuarivexApp.getInstance();

    /**
     * Set by the slider's touch listener and read and cleared by the timer tick on the main
     * thread, so a touch cancels exactly one automatic advance.
     */
    protected boolean userTouch = false;
    protected DialogBuilder scDialogBuilder;
    /**
     * Query filters shared by every brand load; onCreate fills it, and the language listener and
     * onFilters overwrite some of its keys before each reload.
     */
    private HashMap<String, String> paramsSQL;

    /**
     * Created in onCreate and cancelled and nulled in onDestroyView; SliderImages creates a new
     * one when it finds null, so a rebuilt view gets a live timer again.
     */
    private Timer timeSlider;
    private Handler handler;

    private FiltersPreferences filtersPref;

    public static FeatureFragment newInstance(Bundle bundle) {
        FeatureFragment fragment = new FeatureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each language chip carries its language value as its view tag. A tap highlights it in the
     * strip, saves it as the session language, and clears preferred_lang so only the chosen
     * language filters the reload.
     */
    View.OnClickListener mListener = new View.OnClickListener() {
        public void onClick(View v) {
            langsAdapter.refresh(v.getTag().toString());
            filtersPref.saveOneKeySession(filtersPref.LANG, v.getTag().toString());
            paramsSQL.put("lang_selected", v.getTag().toString());
            paramsSQL.put("preferred_lang", "");
            mAdapter.notifyDataChanged(CommonProvider.getInstance().getBrands(paramsSQL));
        }
    };

    /**
     * Height of the slideshow: scaled to the 741x300 banner ratio in portrait, 300 otherwise.
     *
     * @return slideshow height in pixels
     */
    private int resolutionSlideShow() {
        // Landscape keeps the 300 default. In portrait the height follows the width, e.g. width
        // 1080 gives (300 / 741) * 1080 = 437.2, truncated to 437.
        int resValue = 300;
        DisplayMetrics metrix = getResources().getDisplayMetrics();
        int widthPX = metrix.widthPixels;
        int heightPX = metrix.heightPixels;
        if (widthPX <= heightPX) {
            resValue = (int) (((float) 300 / 741) * widthPX);
        }
        return resValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement FragmentCallback, otherwise this cast throws
        // ClassCastException.
        mCallbacks = (FragmentCallback) getActivity();

        accountPref = new AccountPreferences(instance);
        filtersPref = new FiltersPreferences(instance);

        // The session language seeds the query, with default age "0", preferred language "All" and
        // featured "1".
        final String languageSelected = filtersPref.getOneKeyValue(filtersPref.LANG);
        paramsSQL = new HashMap<>();
        paramsSQL.put("lang_selected", languageSelected);
        paramsSQL.put("age_selected", accountPref.getOneKeyValue("preferred_ages", "0"));
        paramsSQL.put("preferred_lang", accountPref.getOneKeyValue("preferred_lang", "All"));
        paramsSQL.put("featured", "1");
        paramsSQL.put("countryCode", SettingsPreferences.getCountryCode(instance));
        // Bound to the main looper so timer ticks, which run on the Timer's own thread, can touch
        // the ViewPager.
        handler = new Handler(Looper.getMainLooper());
        timeSlider = new Timer();

        langsAdapter = new LanguagesAdapter(CommonProvider.getInstance().getLanguages(accountPref.getOneKeyValue("preferred_lang", "")), mListener, languageSelected);
        // A missing language, or one shorter than four characters, makes the strip also mark the
        // account's preferred languages.
        if(null == languageSelected || languageSelected.length() < 4) {
            langsAdapter.setPreferredLangs(accountPref.getOneKeyValue("preferred_lang", ""));
        }
        scDialogBuilder = new DialogBuilder(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feature_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The height is computed before the views are found, and it is applied to both the wrapper
        // and the pager so they match.
        int resolution = resolutionSlideShow();
        slideshowContent = (RelativeLayout) view.findViewById(R.id.content_wrap_slideshow);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolution);
        slideshowContent.setLayoutParams(lp);

        noItem = (TextView) view.findViewById(R.id.noitems);
        noItem.setText(JsonLocalization.getInstance().textForKey("No-items", "No items."));

        mGridView = view.findViewById(R.id.grdviewbrand);
        HorizontalGridView langs = (HorizontalGridView) view.findViewById(R.id.gvLanguages);

        viewSlider = (ViewPager) view.findViewById(R.id.slideShowImage);
        viewSlider.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolution));

        // Both calls depend on the views found above: viewSlider for the slideshow, and mGridView
        // and noItem for the grid.
        SliderImages();
        GirdItem();
        langs.setAdapter(langsAdapter);

        final LinearLayoutManager lm = new LinearLayoutManager(requireActivity());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);

        langs.setLayoutManager(lm);
        langs.setHasFixedSize(true);

        showSubscribeModalPopup();
    }

    @Override
    public void onDestroyView() {
        // Stops further ticks from posting to a pager whose view is gone.
        if (timeSlider != null) {
            timeSlider.cancel();
            timeSlider = null;
        }
        super.onDestroyView();
    }

    /**
     * The dialog opens only when the stored status is exactly "true", and the status is reset to
     * "false" before it is built, so it appears once per time that flag is set.
     */
    protected void showSubscribeModalPopup() {
        SubscribePreferences subscribeSF = new SubscribePreferences(requireContext());
        final SubscribePreferences subscribePref = subscribeSF;
        //show only when true
        if (subscribePref.getOneKeyValue("status").equals("true")) {
            subscribePref.saveOneKey("status", "false");

            HashMap<String, String> data = subscribePref.getData();
            scDialogBuilder.setData(data);
            scDialogBuilder.setCancelable(false)
                    .setCancelListener(new SDialogClickListener() {
                        @Override
                        public void onClick(DialogSubsribe dialog, String type) {
                            dialog.dismiss();
                        }
                    })
                    .setButtonActionsListener(new SDialogClickListener() {
                        @Override
                        public void onClick(DialogSubsribe dialog, String type) {
                            // Any type other than the privacy and terms links is taken as a
                            // subscription type and put into the purchase redirect path.
                            if (type.equals("privacylink")) {
                                String url = "https://video.kidsvideo.example/privacy/";
                                Uri webpage = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(intent);
                            } else if (type.equals("termlink")) {
                                String url = "https://video.kidsvideo.example/termofuse/";
                                Uri webpage = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(intent);
                            } else {
                                // Stores "reload" as "true" before sending the user to the browser
                                // purchase page, signed in through the saved account key.
                                subscribePref.saveOneKey("reload", "true");
                                String url = "https://video.kidsvideo.example/index.php/api/androidaccount/autologin/key/" + accountPref.getString("key", "");
                                url = url + "/?redirect=customer/account/validateinfomation/subscription/buy/subscriptiontype/" + type;
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }
                    }).build().show();

        }
    }

    protected void SliderImages() {
        final List<HashMap<String, String>> sliderBrands = listSliderBanner();
        final ImagePagerAdapter adapterSlider = new ImagePagerAdapter(sliderBrands);

        viewSlider.setAdapter(adapterSlider);
        viewSlider.setOffscreenPageLimit(2);
        viewSlider.setCurrentItem(0);

        // This is the last valid index. With 3 banners it is 2, so the tick after item 2 moves to
        // item 3 > 2 and wraps back to 0.
        final int bannerTotal = sliderBrands.size() - 1;
        int timeAutoSlide = 5 * 1000;
        int timeAutoSlideNext = timeAutoSlide * 2;
        if (timeSlider == null) {
            timeSlider = new Timer();
        }
        // The first tick comes after 5000 ms and later ticks every 10000 ms. Each tick only posts
        // work to the main handler.
        timeSlider.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the user touched the pager since the last tick, this tick only clears
                        // the flag and does not advance.
                        if (userTouch) {
                            userTouch = false;
                        } else {
                            int postion = viewSlider.getCurrentItem() + 1;
                            if (postion > bannerTotal) {
                                postion = 0;
                            }
                            viewSlider.setCurrentItem(postion, true);
                        }
                    }
                });
            }
        }, timeAutoSlide, timeAutoSlideNext);

        // Returning false lets the ViewPager still handle the touch for swiping, while the flag
        // only pauses auto-advance.
        viewSlider.setOnTouchListener((v, event) -> {
            userTouch = true;
            return false;
        });

    }

    /**
     * Builds a new adapter from the current paramsSQL and wires the grid. It uses nothing from the
     * grid when mGridView was not found.
     */
    protected void GirdItem() {
        listBrands = CommonProvider.getInstance().getBrands(paramsSQL);
        mAdapter = new BrandsOnFeaturedAdapter(listBrands, requireActivity());
        if (null != mGridView) {

            View view = LayoutInflater.from(requireActivity()).inflate(R.layout.feature_grid_footer, null, false);
            view.findViewById(R.id.btGoAll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /** all programs opened  **/
                    if (null != mCallbacks) {
                        mCallbacks.onEventNavigationAction(FeatureFragment.this.getString(R.string.phone_fragment_all), R.id.mn_all);
                    }
                }
            });
            // The "go to all" footer is added before setAdapter so the grid includes it.
            mGridView.addFooterView(view, "", true);
            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View sender, int i, long j) {
                    onGridItemClick(sender, i);
                }
            });

            // With no brands, the grid is hidden and the localized "No items." text is shown in
            // its place.
            if (listBrands.size() == 0) {
                mGridView.setVisibility(View.GONE);
                noItem.setVisibility(View.VISIBLE);
            } else {
                mGridView.setVisibility(View.VISIBLE);
                noItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A positive property_id opens that property with the brand as its volume. For example
     * property_id "12" and brandsId "7" give brand_id 12 and volume_id 7. Otherwise brandsId is
     * the brand and volume_id is "0".
     */
    private void onGridItemClick(View sender, int index) {
        Bundle args = new Bundle();
        if (QuarivexAPI.parseInt(mAdapter.getItem(index).get("property_id")) > 0) {
            args.putString("brand_id", mAdapter.getItem(index).get("property_id"));
            args.putString("volume_id", mAdapter.getItem(index).get("brandsId"));
        } else {
            args.putString("brand_id", mAdapter.getItem(index).get("brandsId"));
            args.putString("volume_id", "0");
        }
        mCallbacks.onEventAction("com.quarivex.android.fragment.phone.EpisodeFragment", args);
    }

    private List<HashMap<String, String>> listSliderBanner() {
        // Preview is allowed when subscribed is not "FALSE" and either it is not "TRUE" or
        // subscription_expired is not "TRUE". For example TRUE with expired FALSE gives true, TRUE
        // with expired TRUE gives false, and a missing subscribed value (default "FALSE") gives
        // false.
        boolean canPreview = !accountPref.getString("subscribed", "FALSE").equalsIgnoreCase("FALSE") && (!accountPref.getString("subscribed", "FALSE").equalsIgnoreCase("TRUE") || !accountPref.getString("subscription_expired", "TRUE").equalsIgnoreCase("TRUE"));
        return CommonProvider.getInstance().getSilderBrands(canPreview, SettingsPreferences.getCountryCode(instance));
    }

    /**
     * Re-reads language, age and country from the filter preferences and refreshes the existing
     * adapter. Other keys such as preferred_lang keep their last values.
     */
    public void onFilters() {
        paramsSQL.put("lang_selected", filtersPref.getOneKeyValue(filtersPref.LANG));
        paramsSQL.put("age_selected", filtersPref.getOneKeyValue(filtersPref.AGE));
        paramsSQL.put("countryCode", SettingsPreferences.getCountryCode());
        List<HashMap<String, String>> brandsThread = CommonProvider.getInstance().getBrands(paramsSQL);
        mAdapter.notifyDataChanged(brandsThread);
    }

    //***** Image Pager *****
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Banner rows, each read for type, property_id, tmpId, url and images.
         */
        private final List<HashMap<String, String>> slideBrands;
        private final ActionBar.LayoutParams params;

        public ImagePagerAdapter(List<HashMap<String, String>> imageId) {
            slideBrands = imageId;
            params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        }

        @Override
        public int getCount() {
            return slideBrands.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is a centered LinearLayout wrapping a full-size ImageView. The wrapper is
            // the page key that isViewFromObject compares by identity.
            LinearLayout imgContent = new LinearLayout(getActivity());
            imgContent.setLayoutParams(params);
            imgContent.setWeightSum(1f);
            imgContent.setGravity(Gravity.CENTER);

            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(v -> {
                String typeString = slideBrands.get(position).get("type");
                // A banner without a type throws NullPointerException when tapped.
                Objects.requireNonNull(typeString);
                if (typeString.equalsIgnoreCase("brand")) {
                    Bundle args = new Bundle();
                    // Same id choice as grid items, but tmpId plays the role of brandsId.
                    if (QuarivexAPI.parseInt(slideBrands.get(position).get("property_id")) > 0) {
                        args.putString("brand_id", slideBrands.get(position).get("property_id"));
                        args.putString("volume_id", slideBrands.get(position).get("tmpId"));
                    } else {
                        args.putString("brand_id", slideBrands.get(position).get("tmpId"));
                        args.putString("volume_id", "0");
                    }
                    mCallbacks.onEventAction("com.quarivex.android.fragment.phone.EpisodeFragment", args);
                } else {
                    // Non-brand banners open the browser through the autologin endpoint with the
                    // session SID, and the banner's url is URL-encoded as the redirect.
                    String url = QuarivexAPI.getBaseUrl();
                    url = url + "index.php/api/androidaccount/autologin/key/" + accountPref.getString("key", "");
                    Uri uri = Uri.parse(url + "/?SID=" + SettingsPreferences.getSID(instance) + "&redirect=" + Uri.encode(slideBrands.get(position).get("url")));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

            imgContent.addView(imageView);
            container.addView(imgContent, 0);
            // Glide shows the bundled banner placeholder until the image loads, or if it fails.
            Glide.with(instance).load(slideBrands.get(position).get("images"))
                    .placeholder(R.drawable.offline_mode_741x300)
                    .into(imageView);
            return imgContent;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the wrapper returned by instantiateItem for this position.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so it is not kept after detach. The footer handler checks
        // for null, but the grid and banner handlers call it directly.
        mCallbacks = null;
    }
}
