/*
 * Binds the products_phone layout with the same field set, nullability and lookup order as
 * ProductsBinding, under a LinearLayout root. inflate creates the tree and passes it to bind. bind
 * resolves seven required children and two optional ones and returns an instance only if none of
 * the required ones is missing. Callers can therefore use the same field names on either binding,
 * but the two types share no common supertype beyond ViewBinding.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class ProductsPhoneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout buttons;

    /**
     * Nullable: a products_phone layout without this view still binds successfully, leaving this
     * field null.
     */
    @Nullable
    public final TextView descBrand;

    @NonNull
    public final ImageView imgbrand;

    @NonNull
    public final TextView languages;

    /**
     * Nullable for the same reason as descBrand; check before use.
     */
    @Nullable
    public final LinearLayout linearImage;

    @NonNull
    public final RecyclerView listEpisodes;

    @NonNull
    public final TextView noitems;

    @NonNull
    public final RelativeLayout rlBannerContent;

    @NonNull
    public final HorizontalScrollView scrollVolume;

    private ProductsPhoneBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttons,
            @Nullable TextView descBrand, @NonNull ImageView imgbrand, @NonNull TextView languages,
            @Nullable LinearLayout linearImage, @NonNull RecyclerView listEpisodes,
            @NonNull TextView noitems, @NonNull RelativeLayout rlBannerContent,
            @NonNull HorizontalScrollView scrollVolume) {
        this.rootView = rootView;
        this.buttons = buttons;
        this.descBrand = descBrand;
        this.imgbrand = imgbrand;
        this.languages = languages;
        this.linearImage = linearImage;
        this.listEpisodes = listEpisodes;
        this.noitems = noitems;
        this.rlBannerContent = rlBannerContent;
        this.scrollVolume = scrollVolume;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductsPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductsPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout inflated here is products_phone. attachToParent true with a null parent
        // throws at addView, because parent is used only for layout params.
        View root = inflater.inflate(R.layout.products_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductsPhoneBinding bind(@NonNull View rootView) {
        // The last required id tried; read only after a break, to build the error message.
        int id;
        // Lookups stop at the first missing required view. For example, with buttons through
        // listEpisodes present but noitems absent, id is R.id.noitems and rl_banner_content and
        // scroll_volume are never searched.
        missingId: {
            id = R.id.buttons;
            LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
            if (buttons == null) {
                break missingId;
            }

            // descBrand and linearImage are optional in this layout
            TextView descBrand = ViewBindings.findChildViewById(rootView, R.id.descBrand);

            id = R.id.imgbrand;
            ImageView imgbrand = ViewBindings.findChildViewById(rootView, id);
            if (imgbrand == null) {
                break missingId;
            }

            id = R.id.languages;
            TextView languages = ViewBindings.findChildViewById(rootView, id);
            if (languages == null) {
                break missingId;
            }

            // Like descBrand, this lookup skips the null check and keeps id unchanged.
            LinearLayout linearImage = ViewBindings.findChildViewById(rootView, R.id.linearImage);

            id = R.id.listEpisodes;
            RecyclerView listEpisodes = ViewBindings.findChildViewById(rootView, id);
            if (listEpisodes == null) {
                break missingId;
            }

            id = R.id.noitems;
            TextView noitems = ViewBindings.findChildViewById(rootView, id);
            if (noitems == null) {
                break missingId;
            }

            id = R.id.rl_banner_content;
            RelativeLayout rlBannerContent = ViewBindings.findChildViewById(rootView, id);
            if (rlBannerContent == null) {
                break missingId;
            }

            id = R.id.scroll_volume;
            HorizontalScrollView scrollVolume = ViewBindings.findChildViewById(rootView, id);
            if (scrollVolume == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new ProductsPhoneBinding((LinearLayout) rootView, buttons, descBrand, imgbrand,
                    languages, linearImage, listEpisodes, noitems, rlBannerContent, scrollVolume);
        }
        // getResourceName turns the numeric id into its package:type/name text for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
