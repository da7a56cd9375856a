/*
 * Binds the search layout under a LinearLayout root, giving typed access to a LinearLayout, three
 * TextViews, a ListView and a RecyclerView. inflate creates the tree and delegates to bind. bind
 * requires all six children, checks them in field order, and stops at the first absent one to
 * report its resource name in a NullPointerException. None of these views is optional, so every
 * public field is non-null on a returned instance.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;

public final class SearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final TextView lbSearchEpisodes;

    @NonNull
    public final TextView lbSearchSeries;

    /**
     * Each lookup result is cast to the declared widget type at its assignment in bind. A layout
     * that puts a different view class under this id therefore fails with ClassCastException
     * rather than the missing-view error.
     */
    @NonNull
    public final ListView listViewSeach;

    @NonNull
    public final TextView noitems;

    @NonNull
    public final RecyclerView viewBrands;

    private SearchBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout contentContainer, @NonNull TextView lbSearchEpisodes,
            @NonNull TextView lbSearchSeries, @NonNull ListView listViewSeach,
            @NonNull TextView noitems, @NonNull RecyclerView viewBrands) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.lbSearchEpisodes = lbSearchEpisodes;
        this.lbSearchSeries = lbSearchSeries;
        this.listViewSeach = listViewSeach;
        this.noitems = noitems;
        this.viewBrands = viewBrands;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attachToParent true with a null parent throws a
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBinding bind(@NonNull View rootView) {
        int id;
        // Each failed check breaks out with id left at that view. For example, if
        // content_container, lbSearchEpisodes and lbSearchSeries resolve but listViewSeach does
        // not, id is R.id.listViewSeach and the noitems and viewBrands lookups never run.
        missingId: {
            id = R.id.content_container;
            LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.lbSearchEpisodes;
            TextView lbSearchEpisodes = ViewBindings.findChildViewById(rootView, id);
            if (lbSearchEpisodes == null) {
                break missingId;
            }

            id = R.id.lbSearchSeries;
            TextView lbSearchSeries = ViewBindings.findChildViewById(rootView, id);
            if (lbSearchSeries == null) {
                break missingId;
            }

            id = R.id.listViewSeach;
            ListView listViewSeach = ViewBindings.findChildViewById(rootView, id);
            if (listViewSeach == null) {
                break missingId;
            }

            id = R.id.noitems;
            TextView noitems = ViewBindings.findChildViewById(rootView, id);
            if (noitems == null) {
                break missingId;
            }

            id = R.id.viewBrands;
            RecyclerView viewBrands = ViewBindings.findChildViewById(rootView, id);
            if (viewBrands == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root and throws ClassCastException otherwise.
            return new SearchBinding((LinearLayout) rootView, contentContainer, lbSearchEpisodes,
                    lbSearchSeries, listViewSeach, noitems, viewBrands);
        }
        // getResourceName converts the numeric id into package:type/name form for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
