package com.quarivex.android;

import androidx.mediarouter.media.MediaRouter;

import com.quarivex.android.castcompanionlibrary.cast.VideoCastManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test is a fresh process: before Robolectric creates the application, the process-wide state
 * of the previous test (the cast manager, MediaRouter's global router tied to the previous
 * application, the list of running downloads) is dropped, so QuarivexApp sets it up again.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(MediaRouter.class, "sGlobal", null);
        ReflectionHelpers.setStaticField(VideoCastManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(QuarivexApp.class, "mCastMgr", null);
        ReflectionHelpers.setStaticField(QuarivexApp.class, "urldownload", null);
    }
}
