/*
 * Reuses the phone activity's flow and swaps in tablet pieces through its override hooks: the
 * content layout, the tag each screen is filed under, the login and player activity classes, and
 * the bookkeeping run when a screen is filtered. The phone class decides when each hook is called,
 * and these overrides only choose what it gets back.
 */
package com.quarivex.android.activity.tablet;

import androidx.fragment.app.Fragment;

import com.quarivex.android.R;
import com.quarivex.android.fragment.tablet.AllFragment;
import com.quarivex.android.fragment.tablet.EpisodeFragment;
import com.quarivex.android.fragment.tablet.FeatureFragment;
import com.quarivex.android.fragment.tablet.MystuffFragment;
import com.quarivex.android.fragment.tablet.SearchFragment;

/**
 * The tablet shell. It runs the phone MainActivity's jobs (start-up gates, tabs, top bar,
 * receivers, back navigation, services) on the tablet layout, screens and activities.
 */
public class MainActivity extends com.quarivex.android.activity.phone.MainActivity {

  @Override
  protected int contentLayout() {
    return R.layout.fragment_tablet;
  }

  /**
   * Turns a phone screen's tag resource id into the tablet tag string. For example,
   * phone_fragment_search gives the text of tablet_fragment_search, and any id not listed falls
   * through to the phone's own tag.
   */
  @Override
  protected String screenTag(int phoneTagId) {
    switch (phoneTagId) {
      case R.string.phone_fragment_featured:
        return getString(R.string.tablet_fragment_featured);
      case R.string.phone_fragment_all:
        return getString(R.string.tablet_fragment_all);
      case R.string.phone_fragment_mystuff:
        return getString(R.string.tablet_fragment_mystuff);
      case R.string.phone_fragment_download:
        return getString(R.string.tablet_fragment_download);
      case R.string.phone_fragment_myaccount:
        return getString(R.string.tablet_fragment_myaccount);
      case R.string.phone_fragment_search:
        return getString(R.string.tablet_fragment_search);
      default:
        return super.screenTag(phoneTagId);
    }
  }

  /**
   * The unqualified names here and in playerActivity resolve to the tablet package's classes, not
   * the phone ones.
   */
  @Override
  protected Class<?> loginActivity() {
    return LoginActivity.class;
  }

  @Override
  protected Class<?> playerActivity() {
    return VideoPlayerActivity.class;
  }

  @Override
  protected void filterFragment(Fragment fragment) {
    // Tab screens reset "parent" and clear "child". Search and episode screens update only
    // "child", so back still returns to their tab.
    if (fragment instanceof FeatureFragment) {
      // Only these five fragment types are handled, and any other fragment leaves curUriMap
      // untouched and gets no onFilters call.
      curUriMap.put("parent", curUri);
      curUriMap.put("child", null);
      ((FeatureFragment) fragment).onFilters();
    } else if (fragment instanceof AllFragment) {
      curUriMap.put("parent", curUri);
      curUriMap.put("child", null);
      ((AllFragment) fragment).onFilters();
    } else if (fragment instanceof MystuffFragment) {
      curUriMap.put("parent", curUri);
      curUriMap.put("child", null);
      ((MystuffFragment) fragment).onFilters();
    } else if (fragment instanceof SearchFragment) {
      curUriMap.put("child", curUri);
      ((SearchFragment) fragment).onFilters();
    } else if (fragment instanceof EpisodeFragment) {
      curUriMap.put("child", curUri);
      ((EpisodeFragment) fragment).onFilters();
    }
  }
}
