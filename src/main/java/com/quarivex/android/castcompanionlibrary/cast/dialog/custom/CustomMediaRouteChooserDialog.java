/*
 * Shows a dialog that lists media routes, a mini playback controller and a disconnect button. The
 * route list is rebuilt by refreshRoutes whenever the router callback reports a route being added,
 * removed or changed, but only while the dialog is attached to a window. Attaching registers that
 * callback and the mini controller, then starts a timer that posts seekbar updates through a
 * Handler once a second; detaching undoes all three. Picking an enabled route disconnects the cast
 * manager and selects that route. Picking the default route also sends a broadcast with the
 * playback state, and any route selection the router reports closes the dialog.
 */
package com.quarivex.android.castcompanionlibrary.cast.dialog.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.castcompanionlibrary.cast.VideoCastManager;
import com.quarivex.android.castcompanionlibrary.cast.player.SessionMediaData;
import com.quarivex.android.castcompanionlibrary.widgets.MiniController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CustomMediaRouteChooserDialog extends Dialog {
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow. It decides whether
     * setRouteSelector registers the callback again and whether refreshRoutes does anything.
     */
    private boolean mAttachedToWindow;
    /**
     * Starts as the empty selector, so the equals check in setRouteSelector always has a non-null
     * receiver.
     */
    private MediaRouteSelector mSelector = MediaRouteSelector.EMPTY;
    private final MediaRouter mRouter;
    private final MediaRouterCallback mCallback;
    /**
     * Backing list shared with mAdapter; it is created in onCreate and filled only by
     * refreshRoutes.
     */
    private ArrayList<MediaRouter.RouteInfo> mRoutes;
    private RouteAdapter mAdapter;
    private MiniController mController;
    private Drawable mMediaRouteConnectingDrawable;
    private Drawable mMediaRouteOnDrawable;
    private VideoCastManager mCastManager;
    private LinearLayout mControllersPlaying;
    /**
     * Created in onAttachedToWindow on the thread that attaches the dialog. Timer ticks post
     * through it, so cast queries and view updates run on that thread rather than on the timer
     * thread.
     */
    private Handler mHandler;



    public CustomMediaRouteChooserDialog(Context context) {
        this(context, 0);
        this.requestWindowFeature(1);
    }

    public CustomMediaRouteChooserDialog(Context context, int theme) {
        // The context is wrapped by MediaRouterThemeHelper before it reaches super, and the router
        // is then fetched from the wrapped context.
        super(MediaRouterThemeHelper.createThemedContext(context, true), theme);
        this.mRouter = MediaRouter.getInstance(this.getContext());
        this.mCallback = new MediaRouterCallback();
    }

    private Timer mSeekbarTimer;

    /**
     * Cancelling leaves the field pointing at a dead timer. restartTrickPlayTimer replaces it,
     * because a cancelled Timer cannot schedule new tasks.
     */
    private void stopTrickplayTimer() {
        if (mSeekbarTimer != null) {
            mSeekbarTimer.cancel();
        }
    }

    /**
     * Runs on the Timer's background thread and only posts to mHandler, so it depends on mHandler
     * being set before the first tick.
     */
    private class UpdateSeekbarTask extends TimerTask {

        @Override
        public void run() {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // While the manager is disconnected, the tick is skipped and the seekbar keeps
                    // its last values.
                    if (!mCastManager.isConnected()) {
                        return;
                    }
                    int currentPos;
                    try {
                        // The position is narrowed to int for updateSeekbar. Any exception from
                        // the cast queries or the view updates is swallowed, so a failing tick
                        // just skips that second.
                        currentPos = (int) mCastManager.getCurrentPosition();
                        mController.updateSeekbar(currentPos, mCastManager.getMediaDuration());
                        // Ticks only ever show the playing controls and never hide them. They stay
                        // visible until onAttachedToWindow sets their visibility again.
                        if (currentPos > 0) mControllersPlaying.setVisibility(View.VISIBLE);

                    } catch (Exception e) {

                    }


                }
            });
        }
    }

    private void restartTrickPlayTimer() {
        stopTrickplayTimer();
        mSeekbarTimer = new Timer();
        // The first tick comes after 100 ms, then one every 1000 ms at a fixed rate.
        mSeekbarTimer.scheduleAtFixedRate(new UpdateSeekbarTask(), 100, 1000);
    }

    public MediaRouteSelector getRouteSelector() {
        return this.mSelector;
    }

    /**
     * An equal selector changes nothing. When attached, the callback is registered again against
     * the new selector and the list is rebuilt. When detached, only the stored selector changes;
     * onAttachedToWindow registers with it later, and refreshRoutes returns without doing
     * anything.
     */
    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        }

        if (!this.mSelector.equals(selector)) {
            this.mSelector = selector;
            if (this.mAttachedToWindow) {
                this.mRouter.removeCallback(this.mCallback);
                this.mRouter.addCallback(selector, this.mCallback, 1);
            }

            this.refreshRoutes();
        }
    }

    /**
     * Walks indices from last to first, so removing element i does not shift the entries still to
     * be checked. For example, with size 3 it checks 2, then 1, then 0. The list is changed in
     * place.
     */
    public void onFilterRoutes(List<MediaRouter.RouteInfo> routes) {
        for (int i = routes.size(); i-- > 0; ) {
            if (!this.onFilterRoute((MediaRouter.RouteInfo) routes.get(i))) {
                routes.remove(i);
            }
        }
    }

    /**
     * The default route is always rejected here; refreshRoutes puts it back at index 0 on its own.
     */
    public boolean onFilterRoute(MediaRouter.RouteInfo route) {
        return !route.isDefault() && route.isEnabled() && route.matchesSelector(this.mSelector);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_media_route_chooser_dialog);
        this.getWindow().setLayout(-2, -2);
        this.mRoutes = new ArrayList();
        this.mAdapter = new RouteAdapter(this.getContext(), this.mRoutes);
        ListView listView = (ListView) this.findViewById(R.id.media_route_list);
        listView.setAdapter(this.mAdapter);
        listView.setOnItemClickListener(this.mAdapter);

        // Later calls on mCastManager, including those in onAttachedToWindow and in the timer
        // task, rely on this assignment having run.
        mCastManager = QuarivexApp.getCastManager();
        mController = (MiniController) findViewById(R.id.controllers);
        mControllersPlaying = (LinearLayout) findViewById(R.id.controllers_playing);

        ImageView imgIcon = (ImageView) findViewById(R.id.icon_cast);
        TextView txtTitleConnect = (TextView) findViewById(R.id.title_cast);
        txtTitleConnect.setText(R.string.mr_media_route_chooser_title);
        LinearLayout btDisconnect = (LinearLayout) findViewById(R.id.bt_disconnect_device);
        // Stats are saved before the disconnect, and the default route is selected before the
        // dialog is dismissed. That selection can also reach onRouteSelected, which dismisses the
        // dialog as well.
        btDisconnect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCastManager.saveVideoCastStats();
                mCastManager.disconnect();
                new SessionMediaData(getContext()).finalSession();
                mRouter.getDefaultRoute().select();
                CustomMediaRouteChooserDialog.this.dismiss();
            }
        });

        // The connected icon and the disconnect button appear only when a non-default route is
        // selected. Otherwise the button is hidden and the off icon is shown.
        if (mRouter.getSelectedRoute().isSelected() && !mRouter.getSelectedRoute().isDefault()) {
            getIconDrawable();
            imgIcon.setImageDrawable(getIconDrawable());
            btDisconnect.setVisibility(View.VISIBLE);
        } else {
            btDisconnect.setVisibility(View.GONE);
            imgIcon.setImageResource(R.drawable.mr_ic_media_route_off_holo_dark);

        }

    }

    /**
     * Registers with the current selector unless the selected route is connecting. In that case it
     * registers with the empty selector and a different flag value.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        if (!this.mRouter.getSelectedRoute().isConnecting()) {
            this.mRouter.addCallback(this.mSelector, this.mCallback, 1);
        } else {
            this.mRouter.addCallback(MediaRouteSelector.EMPTY, this.mCallback, 2);
        }

        mCastManager.addMiniController(mController);
        // Whether the playing controls are visible is decided once from the position at attach
        // time; after that, timer ticks can only make them visible.
        if (mCastManager.getCurrentPosition() > 0) {
            mControllersPlaying.setVisibility(View.VISIBLE);
        } else {
            mControllersPlaying.setVisibility(View.GONE);
        }

        // Must run after mAttachedToWindow is set, or refreshRoutes would do nothing.
        this.refreshRoutes();

        // The Handler is created before the timer starts, because the first tick at 100 ms posts
        // through it.
        mHandler = new Handler();
        restartTrickPlayTimer();
    }

    /**
     * The flag is cleared first, so late router events do not rebuild the list. The timer is then
     * cancelled and queued runnables are dropped, so no seekbar update runs after the controller
     * is removed.
     */
    public void onDetachedFromWindow() {
        mAttachedToWindow = false;
        this.mRouter.removeCallback(this.mCallback);
        stopTrickplayTimer();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        mCastManager.removeMiniController(mController);
        super.onDetachedFromWindow();

    }

    /**
     * Both drawables are loaded from theme attributes on first use and then cached. A connecting
     * selected route gets the connecting drawable; any other gets the on drawable.
     */
    private Drawable getIconDrawable() {
        if (this.mRouter.getSelectedRoute().isConnecting()) {
            if (this.mMediaRouteConnectingDrawable == null) {
                this.mMediaRouteConnectingDrawable = MediaRouterThemeHelper.getThemeDrawable(this.getContext(), R.attr.mediaRouteConnectingDrawable);
            }

            return this.mMediaRouteConnectingDrawable;
        } else {
            if (this.mMediaRouteOnDrawable == null) {
                this.mMediaRouteOnDrawable = MediaRouterThemeHelper.getThemeDrawable(this.getContext(), R.attr.mediaRouteOnDrawable);
            }

            return this.mMediaRouteOnDrawable;
        }
    }

    /**
     * Copies every router route, filters them, then inserts the default route at position 0. So
     * while attached, the list always starts with the "This device" row, even when no other route
     * passes the filter.
     */
    public void refreshRoutes() {
        if (this.mAttachedToWindow) {
            this.mRoutes.clear();
            this.mRoutes.addAll(this.mRouter.getRoutes());
            this.onFilterRoutes(this.mRoutes);
            this.mRoutes.add(0, this.mRouter.getDefaultRoute());
            this.mAdapter.notifyDataSetChanged();
        }

    }

    private final class RouteAdapter extends ArrayAdapter<MediaRouter.RouteInfo> implements AdapterView.OnItemClickListener {
        private final LayoutInflater mInflater;

        public RouteAdapter(Context context, List<MediaRouter.RouteInfo> routes) {
            super(context, 0, routes);
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Together with isEnabled, this lets the ListView treat rows for disabled routes as not
         * clickable.
         */
        public boolean areAllItemsEnabled() {
            return false;
        }

        public boolean isEnabled(int position) {
            return ((MediaRouter.RouteInfo) this.getItem(position)).isEnabled();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                // Rows are recycled through convertView; a new row is inflated only when none is
                // offered.
                view = this.mInflater.inflate(R.layout.mr_media_route_list_item, parent, false);
            }

            MediaRouter.RouteInfo route = (MediaRouter.RouteInfo) this.getItem(position);
            TextView text = (TextView) view.findViewById(android.R.id.text1);
            if (route.isDefault()) {
                text.setText("This device");
            } else {
                text.setText(route.getName());
            }

            view.setEnabled(route.isEnabled());
            // The text color is set on every bind, because a recycled row would otherwise keep the
            // previous route's color.
            if (route.isSelected()) {
                text.setTextColor(Color.parseColor("#F30090"));
            } else {
                text.setTextColor(Color.WHITE);
            }

            return view;
        }

        /**
         * A click on a disabled route does nothing. Any enabled pick, including the route already
         * selected, disconnects the cast manager before selecting that route.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MediaRouter.RouteInfo route = (MediaRouter.RouteInfo) this.getItem(position);
            if (route.isEnabled()) {
                // Session values and the cast position are read before disconnecting and
                // switching route, so the broadcast can carry them. finalSession runs only after
                // the broadcast is sent.
                SessionMediaData sessionMediaData = new SessionMediaData(getContext());
                String language = sessionMediaData.getOneKeyValue("language");
                String sku = sessionMediaData.getOneKeyValue("sku");
                String action = sessionMediaData.getOneKeyValue("action");
                String file = sessionMediaData.getOneKeyValue("urlstream");
                long currentPosition = QuarivexApp.getCastManager().getCurrentPosition();


                QuarivexApp.getCastManager().disconnect();

                route.select();
                // The broadcast and finalSession run only when the picked route is the default
                // one. Picking a cast route keeps the stored session values.
                if (route.isDefault()) {
                    // Receivers must read the extras under the keys "currentposition" (a long),
                    // "language", "sku", "action" and "file".
                    Intent intent = new Intent("playback.cast");
                    intent.putExtra("currentposition", currentPosition);
                    intent.putExtra("language", language);
                    intent.putExtra("sku", sku);
                    intent.putExtra("action", action);
                    intent.putExtra("file", file);
                    getContext().sendBroadcast(intent);
                    sessionMediaData.finalSession();
                }

                CustomMediaRouteChooserDialog.this.dismiss();


            }

        }
    }

    /**
     * Each add, remove or change event triggers a full rebuild through refreshRoutes. A selection
     * event dismisses the dialog, which also fires for the select calls made by the click
     * handlers.
     */
    private final class MediaRouterCallback extends MediaRouter.Callback {
        private MediaRouterCallback() {
        }

        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            CustomMediaRouteChooserDialog.this.refreshRoutes();
        }

        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            CustomMediaRouteChooserDialog.this.refreshRoutes();
        }

        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            CustomMediaRouteChooserDialog.this.refreshRoutes();
        }

        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            CustomMediaRouteChooserDialog.this.dismiss();
        }
    }
}
