/*
 * Hosts the phone's main screen: it shows one fragment at a time in a container, chosen by the
 * bottom navigation bar or by callbacks from the hosted fragments, and tracks the current screen
 * in curUri and the tab/sub-screen pair in curUriMap for back handling. Three broadcast receivers
 * react to download results, sync results and cast playback requests. They update the downloads
 * badge, restart queued downloads, force logout, apply synced account data or offer an upgrade
 * dialog. The action bar adds a cast button, a language filter menu and a search box. Protected
 * hooks supply the layout, screen tags and target activities, so a subclass can reuse the same
 * flow.
 */
package com.quarivex.android.activity.phone;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.quarivex.android.FlagsActivity;
import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.castcompanionlibrary.cast.player.SessionMediaData;
import com.quarivex.android.castcompanionlibrary.widgets.QuarivexMediaRouteButton;
import com.quarivex.android.downloadvideo.NetworkUtils;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.fragment.phone.AllFragment;
import com.quarivex.android.fragment.phone.EpisodeFragment;
import com.quarivex.android.fragment.phone.FeatureFragment;
import com.quarivex.android.fragment.phone.MystuffFragment;
import com.quarivex.android.fragment.phone.SearchFragment;
import com.quarivex.android.objects.SessionSearch;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.preferences.SubscribePreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.service.NetworkSchedulerService;
import com.quarivex.android.service.ToolServices;
import com.quarivex.android.tasks.ChangeSyncTask;
import com.quarivex.android.tasks.SubscriberTask;
import com.quarivex.android.ui.ActionItem;
import com.quarivex.android.ui.MenuBarAction;
import com.quarivex.android.ui.odialog.QuarivexDialog;
import com.quarivex.android.ui.odialog.QuarivexDialogBuilder;
import com.quarivex.android.ui.odialog.QuarivexDialogClickListener;
import com.quarivex.android.ui.successdialog.CreateSuccess;
import com.quarivex.android.ui.successdialog.CreateSuccessDialogBuilder;
import com.quarivex.android.ui.successdialog.CreateSuccessDialogClickListener;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.android.utils.UpgradeVersion;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Implements FragmentCallback so the hosted fragments can switch screens through onEventAction,
 * select a tab through onEventNavigationAction and update the download count through
 * onEventSetBadge.
 */
public class MainActivity extends AppCompatActivity implements FragmentCallback {
  /**
   * The application singleton, used as the context for preferences, providers, tasks and network
   * checks.
   */
  private final QuarivexApp instance = QuarivexApp.getInstance();
  /**
   * Tag of the screen on display, which is also the fragment class name that fragmentShow loads by
   * reflection; a null or empty value falls back to the featured screen.
   */
  protected String curUri;
  private ImageView iv_language_arrow;
  private TextView txtLanguage;
  private static final int navDefaultTextColor = Color.parseColor("#989494");
  /**
   * Shared by every attention dialog; onCreate sets its title once, and each receiver branch sets
   * its own subtitle and listener before building.
   */
  private QuarivexDialogBuilder odialogBuilder;
  private CreateSuccessDialogBuilder csDialogBuilder;
  /**
   * Badge on the downloads menu item; it is null until onCreate creates it, which is why the
   * download receiver and onEventSetBadge check for null.
   */
  BadgeDrawable downloadBadge;
  private BottomNavigationView navigationView;
  private HashMap<String, Integer> colorsMapTabBarText;
  /**
   * Holds two keys: "parent" is the last top-level tab tag, and "child" is the tag of a sub-screen
   * shown over it, or null. onBackPressed reads both to decide where back goes.
   */
  protected final HashMap<String, String> curUriMap = new HashMap<String, String>();
  /**
   * Static, so it is shared by every instance of this activity; "All" (compared ignoring case and
   * surrounding spaces) means no language filter.
   */
  private static String languageSelected = "All";
  private AlertDialog dialogExit;
  private AlertDialog.Builder dialogBuilder;
  private MenuBarAction menuBarLanguage;
  protected AccountPreferences accountPref;
  private FrameLayout flLanguage;
  /**
   * The upgrade dialog on display, kept so that a later sync result can dismiss it before showing
   * a new one.
   */
  private AlertDialog dialogUpgrade;
  private EditText etxSearch;
  private List<HashMap<String, String>> listLanguage;
  /**
   * onCreate returns early on a database upgrade or an empty brand table before registering
   * anything, so onDestroy checks this flag; unregistering a receiver that was never registered
   * throws IllegalArgumentException.
   */
  private boolean receiversRegistered = false;

  /**
   * Handles "download.completed" broadcasts by their "status" extra: "completed" or "cancel"
   * advances the queue, refreshes the badge and restarts downloads, while a status containing
   * "memory" or "network" (any case) only shows a dialog.
   */
  private final BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        String status = intent.getStringExtra("status");
        // Cleared on every broadcast, including ones whose status matches no branch, and rebuilt
        // below from the files that get restarted.
        QuarivexApp.urldownload.clear();
        if (status != null && (status.equals("completed") || status.equals("cancel"))) {
          // Only a result of 1 makes nextDownloading promote the next queued item; any other value
          // leaves the queue as it is.
          int chk = CommonProvider.getInstance().checkDownloading();
          if (chk == 1) {
            CommonProvider.getInstance().nextDownloading();
          }
          // Queried after the queue advances, so the count includes any item just promoted; for
          // example, 3 rows set the badge to 3, and 0 rows clear and hide it.
          List<HashMap<String, String>> listItems = CommonProvider.getInstance()
              .getDownloading("1");
          int total = listItems.size();


          if (downloadBadge != null) {
            if (total > 0) {
              downloadBadge.setNumber(total);
              downloadBadge.setVisible(true);
            } else {
              downloadBadge.clearNumber();
              downloadBadge.setVisible(false);
            }
          }

          if (total > 0) {
            for (HashMap<String, String> val : listItems) {
              // requireNonNull throws NullPointerException for a row without "file" (or without
              // "status" below), which ends this onReceive.
              String files = Objects.requireNonNull(val.get("file"));
              // A row is restarted only when checkFileNameFromUrl returns non-null for its file
              // URL and its own "status" is "1".
              String inTmp = NetworkUtils.checkFileNameFromUrl(files);
              if (inTmp != null) {
                String tmp = Objects.requireNonNull(val.get("status"));
                if (tmp.equals("1")) {
                  QuarivexApp.urldownload.add(val.get("file"));
                  //start download
                  final Intent intentDL = new Intent(
                      "com.quarivex.android.downloadvideo.IDownloadService");
                  intentDL.putExtra("SKU_LANGUAGE",
                      val.get("sku") + "_" + val.get("language"));
                  intentDL.putExtra("type", 6);
                  intentDL.putExtra("url", val.get("file"));
                  intentDL.setPackage("com.quarivex.android");
                  startService(intentDL);
                }
              }
            }
          }
        } else if (status != null && status.toLowerCase().contains("memory")) {
          odialogBuilder.setBoldPositiveLabel(false)
              .setCancelable(false)
              .setSubtitle("Your storage space is full.")
              .setPositiveListener(
                  "Ok", new QuarivexDialogClickListener() {
                    @Override
                    public void onClick(QuarivexDialog dialog) {
                      dialog.dismiss();
                    }
                  });
          odialogBuilder.build().show();

        } else if (status != null && status.toLowerCase().contains("network")) {
          odialogBuilder.setBoldPositiveLabel(false)
              .setCancelable(false)
              .setSubtitle("You can't download in offline mode.")
              .setPositiveListener(
                  "Ok", new QuarivexDialogClickListener() {
                    @Override
                    public void onClick(QuarivexDialog dialog) {
                      dialog.dismiss();
                    }
                  });
          odialogBuilder.build().show();
        }
      }
    }
  };

  /**
   * Handles "synced.completed" broadcasts. When the result is offline, it only warns if downloads
   * are pending. Otherwise it may redirect to brand setup or login, then trims SQLite memory,
   * applies the synced account fields and may offer an upgrade.
   */
  private final BroadcastReceiver myUpdateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        boolean isOffline = intent.getBooleanExtra("isOffline", false);
        if (isOffline) {
          // An offline sync with no pending downloads for "1" shows nothing.
          int cnt = CommonProvider.getInstance().getDownloadingCount("1");
          if (cnt > 0) {
            odialogBuilder.setBoldPositiveLabel(false)
                .setCancelable(false)
                .setSubtitle("You can't download in offline mode.")
                .setPositiveListener(
                    "Ok", new QuarivexDialogClickListener() {
                      @Override
                      public void onClick(QuarivexDialog dialog) {
                        dialog.dismiss();
                      }
                    });
            odialogBuilder.build().show();
          }

        } else {
          isOffline = intent.getBooleanExtra("isOffline", true);
          if (!isOffline) {
            // no brand in first login
            if (CommonProvider.getInstance().getBrandCount() == 0 && QuarivexAPI.isNetworkAvailable(
                instance)) {
              Intent intent1 = new Intent(getApplicationContext(), FlagsActivity.class);
              startActivity(intent1);
              finish();
              return;
            }


            if (accountPref == null) {
              accountPref = new AccountPreferences(MainActivity.this);
            }
            String tmp = accountPref.getString("email", "");

            // An email shorter than 5 characters counts as not logged in unless is_guest is
            // "TRUE"; for example, "" has length 0 and forces logout for a non-guest account.
            if (tmp.length() < 5 && !Objects.equals(
                accountPref.getString("is_guest", "FALSE"), "TRUE")) {
              //clear filter
              FiltersPreferences filter = new FiltersPreferences(MainActivity.this);

              // Saved filters are kept when isOutSite is true and cleared otherwise, before the
              // account and its provider data are removed.
              if (!SettingsPreferences.isOutSite(instance)) {
                filter.clearData();
              }

              accountPref.clearAccount();

              CommonProvider.getInstance().deleteLogout();

              // Logout
              Intent in = new Intent(getApplicationContext(), loginActivity());
              context.startActivity(in);
              finish();
              return;
            }



          }


          CommonProvider.getInstance().dbExecSQL("PRAGMA shrink_memory");
          CommonProvider.getInstance().dbExecSQL("PRAGMA temp_store = file");

          // Either bundle may be missing, and each is handled on its own: "synceddata" carries
          // account fields, and "version" carries update data.
          Bundle b = intent.getBundleExtra("synceddata");
          Bundle version = intent.getBundleExtra("version");

          if (b != null) {

            String customerId = b.getString("customerId");
            // Prefixing "" turns a null id into the string "null", so a missing customerId neither
            // throws nor matches "0".
            customerId = "" + customerId;
            if (accountPref == null) {
              accountPref = new AccountPreferences(MainActivity.this);
            }

            // logout
            if (customerId.equals(
                "0") && !Objects.equals(accountPref.getString("is_guest", "FALSE"), "TRUE")) {
              //clear filter
              FiltersPreferences filter = new FiltersPreferences(MainActivity.this);

              if (!SettingsPreferences.isOutSite(instance)) {
                filter.clearData();
              }

              accountPref.clearAccount();

              CommonProvider.getInstance().deleteLogout();

              // Logout
              Intent in = new Intent(getApplicationContext(), loginActivity());
              context.startActivity(in);
              finish();
            } else {
              if (accountPref == null) {
                accountPref = new AccountPreferences(MainActivity.this);
              }

              // Copies the six subscription fields from the sync result into account preferences
              // in a single save.
              final HashMap<String, String> values = new HashMap<String, String>();
              values.put("subscription_expired", b.getString("subscription_expired"));
              values.put("subscribed", b.getString("subscribed"));
              values.put("numbercard", b.getString("numbercard"));
              values.put("ccode", b.getString("ccode"));
              values.put("strsubscriber", b.getString("strsubscriber"));
              values.put("btlable_subscribe", b.getString("btlable_subscribe"));
              accountPref.save(values);

            }
          }

          if (version != null) {
            final String urlVersion = version.getString("url");
            String ver = version.getString("ver");
            // The same "" prefix turns missing ver, status and type into the string "null", so the
            // equals checks below cannot throw.
            ver = "" + ver;
            String status = version.getString("status");
            status = "" + status;

            // The dialog is offered only when compareVersions("1.6.0", ver) returns true and the
            // server status is exactly "1".
            if (QuarivexAPI.compareVersions("1.6.0", ver) && status.equals("1")) {

              // A previous upgrade dialog is dismissed and dropped only if it is still showing;
              // otherwise the field is simply overwritten below.
              if (dialogUpgrade != null) {
                if (dialogUpgrade.isShowing()) {
                  dialogUpgrade.dismiss();
                  dialogUpgrade = null;
                }
              }
              String type = version.getString("type");
              type = "" + type;

              // Type "1" adds a "No" button so the user can decline. Any other type clears the
              // negative button, which matters because dialogBuilder is shared and would otherwise
              // keep a "No" from an earlier call; with setCancelable(false), that leaves only the
              // store button.
              if (type.equals("1")) {
                dialogBuilder.setPositiveButton("Go to Google Play",
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int whichButton) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(urlVersion));
                        startActivity(browserIntent);
                      }
                    }).setNegativeButton("No", null);
              } else {
                dialogBuilder.setPositiveButton("Go to Google Play",
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int whichButton) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(urlVersion));
                        startActivity(browserIntent);
                      }
                    }).setNegativeButton(null, null);
              }

              // Each create() builds a new dialog from the shared builder; the title and message
              // come from the version bundle, not the builder.
              dialogUpgrade = dialogBuilder.create();

              dialogUpgrade.setTitle(version.getString("title"));
              dialogUpgrade.setMessage(version.getString("message"));
              dialogUpgrade.show();

            }
          }
        }
      }
    }
  };

  /**
   * Order matters: files are copied and the database upgraded before anything else, and a true
   * upgrade result logs out before any layout exists. The brand check runs next, and only then do
   * the views, receivers, job and service start.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    odialogBuilder = new QuarivexDialogBuilder(MainActivity.this);
    odialogBuilder.setTitle("Attention");
    accountPref = new AccountPreferences(instance);
    //++ Check version
    UpgradeVersion.quarivexCopyFiles(instance);
    boolean upgrade = UpgradeVersion.quarivexUpgradeDb(CommonProvider.getInstance());
    if (upgrade) {
      accountPref.clearAccount();

      CommonProvider.getInstance().deleteLogout();

      // Logout
      Intent in = new Intent(getApplicationContext(), loginActivity());
      startActivity(in);
      finish();
      return;
    }
    // The same first-run check as in the sync receiver: an empty brand table with a network
    // available leads to FlagsActivity.
    final int bCount = CommonProvider.getInstance().getBrandCount();
    if (bCount == 0 && QuarivexAPI.isNetworkAvailable(instance)) {
      Intent intent1 = new Intent(getApplicationContext(), FlagsActivity.class);
      startActivity(intent1);
      finish();
      return;
    }
    // The layout comes from a hook, so whichever layout it returns must contain the ids looked up
    // below, such as fl_language, castbutton, searchTxt and bottom_navigatin_view.
    setContentView(contentLayout());

    // Keys come from screenTag, so they stay consistent with the curUri values that
    // setTabBarActive is called with, even when a subclass overrides screenTag.
    colorsMapTabBarText = new HashMap<String, Integer>() {{
      put(screenTag(R.string.phone_fragment_featured), Color.parseColor("#84bc4c"));
      put(screenTag(R.string.phone_fragment_all), Color.parseColor("#48a4cc"));
      put(screenTag(R.string.phone_fragment_mystuff), Color.parseColor("#f0247c"));
      put(screenTag(R.string.phone_fragment_download), Color.parseColor("#ffa42c"));
      put(screenTag(R.string.phone_fragment_myaccount), Color.parseColor("#ffd424"));
    }};

    FiltersPreferences preferences = new FiltersPreferences(instance);
    languageSelected = preferences.getOneKeyValue(preferences.LANG);

    // On a first login, a non-cancelable progress dialog blocks the screen, and ChangeSyncTask
    // receives that dialog.
    String fst = accountPref.getString("theFirstLogin", "FALSE");
    if (fst.equals("TRUE")) {
      ProgressDialog plg3 = new ProgressDialog(MainActivity.this);
      plg3.setProgressStyle(android.R.attr.progressBarStyleSmall);
      plg3.setCanceledOnTouchOutside(false);
      plg3.setCancelable(false);
      plg3.setMessage("Login progress...");
      plg3.show();
      ChangeSyncTask syncTask = new ChangeSyncTask(instance, plg3);
      syncTask.execute();
    }

    //action bar
    String country = SettingsPreferences.getCountryCode(instance);

    // The language list is read once for the stored country code; the menu is rebuilt from this
    // list each time it is opened.
    listLanguage = CommonProvider.getInstance().getAllLanguages(country);
    menuBarLanguage = new MenuBarAction(MainActivity.this);
    menuBarLanguage.setActionType("languageBar");
    flLanguage = findViewById(R.id.fl_language);

    setupActionBarMenu();

    dialogExit = new AlertDialog.Builder(MainActivity.this).create();
    dialogExit.setTitle(getResources().getString(R.string.exit_quarivex_title));
    dialogExit.setMessage(getResources().getString(R.string.exit_quarivex_msg));

    // "Yes" finishes the activity and then calls System.exit(0), which ends the whole process, not
    // just this screen.
    dialogExit.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            finish();
            System.exit(0);
          }
        });

    dialogExit.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialogExit.dismiss();
          }
        });

    dialogBuilder = new AlertDialog.Builder(MainActivity.this);
    dialogBuilder.setCancelable(false);

    // A null icon tint keeps each icon's own colors; the text color is reset here, and
    // setTabBarActive later sets a per-tab color list.
    navigationView = findViewById(R.id.bottom_navigatin_view);
    navigationView.setItemIconTintList(null);
    navigationView.setItemTextColor(null);
    // The tab tag is read from the item's condensed title, so each menu item's titleCondensed must
    // be a screen tag. Selecting the tab already shown returns false and does not reload it.
    // curUri is set by fragmentShow at the end of setup, before the user can tap.
    navigationView.setOnItemSelectedListener(
        new NavigationBarView.OnItemSelectedListener() {
          @Override
          public boolean onNavigationItemSelected(MenuItem item) {
            String uri = String.valueOf(item.getTitleCondensed());
            if (!curUri.equalsIgnoreCase(uri)) {
              curUri = uri;
              setTabBarActive(curUri);
              fragmentShow(null);
              return true;
            }
            return false;
          }
        });

    downloadBadge = navigationView.getOrCreateBadge(R.id.mn_downloads);
    // curUri is still null here, so the featured screen is the first one shown.
    fragmentShow(null);

    // API 33 and up take the exported flag directly; older versions go through ContextCompat. All
    // three receivers are registered as not exported, so only broadcasts from this app reach them.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(
          myBroadcastReceiver, new IntentFilter("download.completed"), Context.RECEIVER_NOT_EXPORTED);

      registerReceiver(
          myUpdateReceiver, new IntentFilter("synced.completed"), Context.RECEIVER_NOT_EXPORTED);
      registerReceiver(
          myCastReceiver, new IntentFilter("playback.cast"), Context.RECEIVER_NOT_EXPORTED);
    } else {
      ContextCompat.registerReceiver(this, myBroadcastReceiver,
          new IntentFilter("download.completed"), ContextCompat.RECEIVER_NOT_EXPORTED);
      ContextCompat.registerReceiver(this, myUpdateReceiver,
          new IntentFilter("synced.completed"), ContextCompat.RECEIVER_NOT_EXPORTED);
      ContextCompat.registerReceiver(this, myCastReceiver,
          new IntentFilter("playback.cast"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    // Set only after all three registrations succeed, which is the state onDestroy relies on.
    receiversRegistered = true;

    setTabBarActive(screenTag(R.string.phone_fragment_featured));

    scheduleJob();
    startService(new Intent(this, NetworkSchedulerService.class));

    // Objects.equals tolerates a missing "planSelected" extra; "premium" and "standard" each get
    // their own success text.
    Intent rtIntent = getIntent();
    if (rtIntent != null) {
      String ret = rtIntent.getStringExtra("planSelected");
      if (Objects.equals(ret, "premium") || Objects.equals(ret, "standard")) {
        csDialogBuilder = new CreateSuccessDialogBuilder(MainActivity.this);

        if (ret.equals("premium")) {
          csDialogBuilder.setTextPlan("Enjoy premium access to Quarivex!");
        } else {
          csDialogBuilder.setTextPlan("Enjoy free access to Quarivex!");
        }

        csDialogBuilder.setListener(
            new CreateSuccessDialogClickListener() {
              @Override
              public void onClick(CreateSuccess dialog) {
                dialog.dismiss();
              }
            });
        csDialogBuilder.build().show();
      }
    }
  }

  // Schedule a one-off job with a 1-2 second window.
  private void scheduleJob() {
    // Job id 0 is fixed, so each onCreate replaces the previously scheduled job with that id. The
    // override deadline lets it run after 2000 ms even if charging and network are not met.
    // Persisting across reboots requires the RECEIVE_BOOT_COMPLETED permission, or schedule
    // throws.
    JobInfo myJob = new JobInfo.Builder(
        0, new ComponentName(this, NetworkSchedulerService.class)).setRequiresCharging(
        true).setMinimumLatency(1000).setOverrideDeadline(2000).setRequiredNetworkType(
        JobInfo.NETWORK_TYPE_ANY).setPersisted(true).build();

    // Schedule the job
    JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
    jobScheduler.schedule(myJob);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Runs each time the screen becomes visible. The "reload" flag is reset to "" before
   * SubscriberTask starts, so one request triggers one run. The badge is recomputed because
   * downloads may have changed while the screen was hidden.
   */
  @Override
  public void onStart() {
    super.onStart();
    SubscribePreferences pref = new SubscribePreferences(instance);
    String reload = pref.getOneKeyValue("reload");
    if (reload.equals("true")) {
      pref.saveOneKey("reload", "");
      SubscriberTask subscriberTask = new SubscriberTask(instance, null);
      subscriberTask.execute();
    }
    List<HashMap<String, String>> listItems = CommonProvider.getInstance().getDownloading("1");
    if (!listItems.isEmpty()) {
      downloadBadge.setNumber(listItems.size());
      downloadBadge.setVisible(true);
    } else {
      downloadBadge.clearNumber();
      downloadBadge.setVisible(false);
    }

    ToolServices.startServiceBackground(this);

  }

  @Override
  protected void onStop() {
    super.onStop();

  }

  /**
   * Receivers are removed first, guarded by the flag. Cast stats are saved before disconnecting,
   * then the media session is finalized and the network service stopped; super.onDestroy runs
   * last.
   */
  @Override
  protected void onDestroy() {
    if (receiversRegistered) {
      unregisterReceiver(myBroadcastReceiver);
      unregisterReceiver(myUpdateReceiver);
      unregisterReceiver(myCastReceiver);
      receiversRegistered = false;
    }
    QuarivexApp.getCastManager().saveVideoCastStats();
    QuarivexApp.getCastManager().disconnect();
    final SessionMediaData session = new SessionMediaData(
        getApplicationContext());
    session.finalSession();

    stopService(new Intent(this, NetworkSchedulerService.class));

    super.onDestroy();
  }

  /**
   * With a child screen and a recorded parent, back returns to the parent through onEventAction,
   * which resets child to null. With no child, back from a tab other than featured switches to
   * featured; back from featured, or with no parent recorded, finishes. For example, a search
   * opened from the All tab goes back to All, then to featured, then exits.
   */
  @Override
  public void onBackPressed() {
    String childTag = curUriMap.containsKey("child") ? curUriMap.get("child") : null;
    if (childTag != null) {
      String parentTag = curUriMap.containsKey("parent") ? curUriMap.get("parent") : null;
      if (parentTag == null) {
        finish();
        super.onBackPressed();
      } else {
        onEventAction(parentTag, null);
      }
    } else {
      String tag = curUriMap.containsKey("parent") ? curUriMap.get("parent") : null;
      if (tag != null && !curUri.equals(screenTag(R.string.phone_fragment_featured))) {
        // Changing the selected item fires the navigation listener, which shows the featured
        // fragment because curUri differs.
        navigationView.setSelectedItemId(R.id.mn_featured);
        setTabBarActive(screenTag(R.string.phone_fragment_featured));
      } else {
        finish();
        super.onBackPressed();
      }
    }
  }

  /**
   * Depends on onCreate having set menuBarLanguage, listLanguage and flLanguage first; it wires
   * the cast button, the language label, the logo, the search box and the language menu.
   */
  private void setupActionBarMenu() {
    QuarivexMediaRouteButton btnMedia = findViewById(R.id.castbutton);
    btnMedia.setRemoteIndicatorDrawable(getDrawable(R.drawable.mr_ic_media_route_on_0_holo_light));
    QuarivexApp.getCastManager().addMediaRouterButton(btnMedia);
    // The cast button is only made visible here when the cast manager already knows a device;
    // otherwise it keeps the visibility the layout gives it.
    if (QuarivexApp.getCastManager().hasDevice) {
      btnMedia.setVisibility(View.VISIBLE);
    }
    txtLanguage = findViewById(R.id.txtlanguage);
    iv_language_arrow = findViewById(R.id.iv_language_arrow);
    if (languageSelected.trim().equalsIgnoreCase("All")) {
      txtLanguage.setText(
          JsonLocalization.getInstance().textForKey("All-Languages", "All Languages"));
      txtLanguage.setTextColor(Color.parseColor("#FFFFFF"));
    } else {
      txtLanguage.setText(JsonLocalization.getInstance().textForKey(languageSelected,
          languageSelected));
      txtLanguage.setTextColor(Color.parseColor("#EC008C"));
    }

    findViewById(R.id.topbar_logo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        navigationView.setSelectedItemId(R.id.mn_featured);
        setTabBarActive(screenTag(R.string.phone_fragment_featured));
      }
    });

    etxSearch = findViewById(R.id.searchTxt);
    // Every editor action hides the keyboard and trims the text. A search runs only for
    // IME_ACTION_SEARCH with at least 3 characters after trimming, so " ab " becomes "ab" and is
    // ignored. The previous search session is finalized before the search screen opens with
    // "wordSearch".
    etxSearch.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            hideSoftKeyboard();
            etxSearch.setText(etxSearch.getText().toString().trim());
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                && etxSearch.getText().toString().trim().length() >= 3) {
              new SessionSearch(instance).finalSearch();
              Bundle bundle = new Bundle();
              bundle.putString("wordSearch", etxSearch.getText().toString().trim());
              onEventAction(screenTag(R.string.phone_fragment_search), bundle);
              return true;
            }
            return false;
          }
        });

    // Clears the old selection's background and state, takes the new item by position and trims
    // its title. The title becomes the static selection, the localization language and the session
    // "language" preference, and the label and arrow are updated. The visible fragment, found by
    // the curUri tag that fragmentShow assigned, is then refiltered.
    menuBarLanguage.setOnActionItemClickListener(
        new MenuBarAction.OnActionItemClickListener() {
          @Override
          public void onItemClick(MenuBarAction source, int pos, int actionId) {
            ActionItem actionItem2 = menuBarLanguage.getActionSelected();
            actionItem2.getView()
                .setBackgroundResource(R.drawable.bgmenu);
            actionItem2.setSelected(false);
            actionItem2 = menuBarLanguage.getActionItem(pos);
            languageSelected = actionItem2.getTitle().trim();
            JsonLocalization.getInstance().setLanguage(languageSelected);
            FiltersPreferences preferences = new FiltersPreferences(instance);
            preferences.saveOneKeySession("language", languageSelected);
            actionItem2.setSelected(true);
            actionItem2.getView()
                .setBackgroundResource(R.drawable.bgmenuselected);
            if (languageSelected.trim().equalsIgnoreCase("All")) {
              txtLanguage.setText(
                  JsonLocalization.getInstance().textForKey("All-Languages", "All Languages"));
              txtLanguage.setTextColor(Color.parseColor("#FFFFFF"));
              iv_language_arrow.setImageResource(R.drawable.arrow_menu);
            } else {
              txtLanguage.setText(JsonLocalization.getInstance().textForKey(actionItem2.getTitle(),
                  actionItem2.getTitle()));
              txtLanguage.setTextColor(Color.parseColor("#EC008C"));
              iv_language_arrow.setImageResource(R.drawable.arrow_menu_selected);
            }

            Fragment fragment = getSupportFragmentManager().findFragmentByTag(curUri);
            if (fragment != null) {
              filterFragment(fragment);
            }
          }
        });

    if (flLanguage != null) {
      // The menu is rebuilt on every open, in list order, so each position matches the index into
      // listLanguage. The entry whose "name" equals the current selection (ignoring case) is
      // marked selected. An empty list shows no menu.
      flLanguage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          menuBarLanguage.clearActionItem();
          if (!listLanguage.isEmpty()) {
            for (int i = 0; i < listLanguage.size(); i++) {
              if (languageSelected.trim()
                  .equalsIgnoreCase(listLanguage.get(i).get("name"))) {
                menuBarLanguage.addActionItem(
                    new ActionItem(i, listLanguage.get(i).get("name"), null, true));
              } else {
                menuBarLanguage.addActionItem(
                    new ActionItem(i, listLanguage.get(i).get("name"), null, false));
              }
            }
            menuBarLanguage.show(v);
          }
        }
      });
    }
  }

  // The hooks below give the phone layout, screens and activities; the tablet MainActivity extends
  // this class and overrides them with its own.

  protected int contentLayout() {
    return R.layout.fragment_phone;
  }

  /**
   * The tag, a fragment class name, of the screen that a phone_fragment_* string names.
   */
  protected String screenTag(int phoneTagId) {
    // The string resource value is itself the tag, which fragmentShow passes to Class.forName, so
    // it must be a fully qualified fragment class name.
    return getString(phoneTagId);
  }

  protected Class<?> loginActivity() {
    // Every forced logout here (database upgrade, short email, customerId "0") starts this
    // activity.
    return LoginActivity.class;
  }

  protected Class<?> playerActivity() {
    return VideoPlayerActivity.class;
  }

  /**
   * Refilters the visible screen after a language change.
   */
  protected void filterFragment(Fragment fragment) {
    // The three top-level screens record themselves as parent and clear child; search and episode
    // screens record themselves as child and keep the existing parent. Any other fragment type is
    // left unfiltered.
    if (fragment instanceof FeatureFragment) {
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

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    // Only requests a collection; the runtime decides whether one actually runs.
    Runtime.getRuntime()
        .gc();
  }

  private void hideSoftKeyboard() {
    // Does nothing when no view has focus. Otherwise it hides the keyboard from the focused view's
    // window and removes focus from the search box.
    if (getCurrentFocus() != null) {
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
          Context.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
          .getWindowToken(), 0);
      etxSearch.clearFocus();
    }
  }

  public void setTabBarActive(String tab) {
    int defaultColor = Color.parseColor("#84bc4c");
    Integer customColor = 0;
    if (colorsMapTabBarText.containsKey(tab)) {
      customColor = colorsMapTabBarText.get(tab);
    }
    int selectedColor = customColor != null ? customColor : defaultColor;
    // ColorStateList uses the first state set that matches. state_checked comes first, so the
    // checked item gets the tab's color, and every other enabled, pressed or focused item gets
    // navDefaultTextColor.
    ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked},
        new int[]{android.R.attr.state_enabled}, new int[]{android.R.attr.state_pressed},
        new int[]{android.R.attr.state_focused}, new int[]{android.R.attr.state_pressed}}, new int[]{
        selectedColor, navDefaultTextColor, navDefaultTextColor, navDefaultTextColor,
        navDefaultTextColor});
    navigationView.setItemTextColor(colorStateList);
  }

  /**
   * Handles "playback.cast" broadcasts. It opens the player activity only when sku, language and
   * action are all present, and forwards file and currentposition, which defaults to 0.
   */
  private final BroadcastReceiver myCastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null && intent.getStringExtra("sku") != null && intent.getStringExtra(
          "language") != null && intent.getStringExtra("action") != null) {
        Intent in = new Intent(instance, playerActivity());
        in.putExtra("language", intent.getStringExtra("language"));
        in.putExtra("sku", intent.getStringExtra("sku"));
        in.putExtra("action", intent.getStringExtra("action"));
        in.putExtra("file", intent.getStringExtra("file"));
        in.putExtra("currentposition", intent.getLongExtra("currentposition", 0));
        startActivity(in);
      }
    }
  };

  @Override
  public void onEventAction(String tag, Bundle bundle) {
    // The tag "reload" keeps the current screen and re-creates it with the new bundle; any other
    // tag becomes the new curUri.
    if (!tag.equalsIgnoreCase("reload")) {
      curUri = tag;
    }
    // The five top-level tab tags set parent and clear child; any other tag is recorded as child
    // over the current parent.
    if (curUri.equals(screenTag(R.string.phone_fragment_featured)) || curUri.equals(
        screenTag(R.string.phone_fragment_all)) || curUri.equals(
        screenTag(R.string.phone_fragment_download)) || curUri.equals(
        screenTag(R.string.phone_fragment_mystuff)) || curUri.equals(
        screenTag(R.string.phone_fragment_myaccount))) {
      curUriMap.put("parent", curUri);
      curUriMap.put("child", null);
    } else {
      curUriMap.put("child", curUri);
    }
    fragmentShow(bundle);
  }

  @Override
  public void onEventNavigationAction(String tag, int itemId) {
    // Selecting a different item fires the navigation listener, which updates curUri and the shown
    // fragment; the text color is then set for the given tag.
    navigationView.setSelectedItemId(itemId);
    setTabBarActive(tag);
  }

  @Override
  public void onEventSetBadge(int total) {
    if (downloadBadge != null) {
      if (total > 0) {
        downloadBadge.setNumber(total);
        downloadBadge.setVisible(true);
      } else {
        downloadBadge.clearNumber();
        downloadBadge.setVisible(false);
      }
    }
  }

  private void fragmentShow(Bundle bundle) {
    // Reflection needs a public no-argument constructor on the named class. Any failure, such as
    // an unknown class name, returns without changing the screen or curUriMap.
    curUri = QuarivexAPI.isNullOrEmty(curUri) ? screenTag(R.string.phone_fragment_featured) : curUri;
    Fragment fragment;
    try {
      fragment = (Fragment)Class.forName(curUri)
          .newInstance();
    } catch (Exception e) {
      return;
    }

    if (curUri.equals(screenTag(R.string.phone_fragment_featured)) || curUri.equals(
        screenTag(R.string.phone_fragment_all)) || curUri.equals(
        screenTag(R.string.phone_fragment_download)) || curUri.equals(
        screenTag(R.string.phone_fragment_mystuff)) || curUri.equals(
        screenTag(R.string.phone_fragment_myaccount))) {
      curUriMap.put("parent", curUri);
      curUriMap.put("child", null);
    } else {
      curUriMap.put("child", curUri);
    }

    fragment.setArguments(bundle);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.disallowAddToBackStack();
    // Replaces the container's content without a back stack entry and tags the fragment with
    // curUri, so the language menu can find it by tag; back navigation relies on curUriMap
    // instead.
    transaction.replace(R.id.fragment_content, fragment, curUri);
    transaction.commit();
  }

  /**
   * Builds a notification on channel "notify_001" whose tap reopens MainActivity. API 23 and up
   * add FLAG_IMMUTABLE, which API 31 and up require for PendingIntents. Priority 2 is
   * NotificationCompat.PRIORITY_MAX.
   */
  void postNotification() {
    int icon = R.drawable.icon;
    String title, msg;
    title = "New Video Updated";
    msg = "1001 night new episodes";
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
        getApplicationContext(), "notify_001");
    Intent ii = new Intent(getApplicationContext(), MainActivity.class);
    PendingIntent pendingIntent;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, ii,
          PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    } else {
      pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, ii,
          PendingIntent.FLAG_UPDATE_CURRENT);
    }

    NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
    bigText.bigText(msg);
    bigText.setBigContentTitle(title);
    mBuilder.setContentIntent(pendingIntent);
    mBuilder.setSmallIcon(icon);
    mBuilder.setContentTitle(title);
    mBuilder.setContentText(msg);
    mBuilder.setPriority(2);
    mBuilder.setStyle(bigText);
  }
}
