/*
 * Runs three repeating jobs on one java.util.Timer while the service lives: onCreate makes the
 * timer, the first start with the BackgroundServiceCall action schedules the jobs, and onDestroy
 * cancels them all. The sync job hands its work to the main thread. The filter refresh and the
 * stats upload run on the timer's single thread, so a slow request in one delays the others.
 */
package com.quarivex.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.ChangeSyncTask;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.QuarivexAPI;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackgroundService extends Service {
	/**
	 * A cancelled Timer cannot schedule again, so each service instance makes its own in onCreate.
	 */
	private Timer updateTimer = null;
	/**
	 * Keeps repeated starts from adding duplicate copies of the tasks to the timer.
	 */
	private boolean tasksScheduled = false;
	/**
	 * 300000 ms is 5 minutes, the period of the stats upload.
	 */
	static final long NOTIFY_INTERVAL =300000;
	/**
	 * 1000*60*23 = 1,380,000 ms, i.e. 23 minutes, the period of the sync task.
	 */
	static final long three_min =1000*60*23;
	/**
	 * 1000*60*60 = 3,600,000 ms, i.e. one hour, the period of the filter task.
	 */
	static final long two_hour =1000*60*60;
	/**
	 * Returning null means the service cannot be bound, only started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * A null intent, as on a sticky restart, or any exception returns START_STICKY_COMPATIBILITY.
	 * A missing action counts as empty and schedules nothing.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			String action;
			if (intent != null && intent.getAction() != null)
				action = intent.getAction();
			else
				action = "";

			// The first delivery of this action schedules three tasks on the same timer; later
			// deliveries leave them as they are.
			if (action.equals("com.quarivex.android.service.BackgroundServiceCall") && !tasksScheduled) {
				tasksScheduled = true;
				System.out.println("Start task Synced called");
				// Sync first runs after 3*1000*50 = 150,000 ms (2.5 minutes), filters after 23
				// minutes and stats after 5. At fixed rate, runs held up by another task on the
				// shared thread are followed by catch-up runs.
				updateTimer.scheduleAtFixedRate(new SynceTimerTask(),3* 1000 * 50, three_min);
				updateTimer.scheduleAtFixedRate(new FilterTimerTask(), 23 * 1000 * 60, two_hour);
				updateTimer.scheduleAtFixedRate(new StatsTimerTask(), 1000 * 60 * 5, NOTIFY_INTERVAL);
			}
			if (intent == null) {
				return START_STICKY_COMPATIBILITY;
			}
			return START_STICKY;
			
		} catch (Exception e) {
			return START_STICKY_COMPATIBILITY;
		}

	}

	/**
	 * Stopping here leads to onDestroy, which cancels the timer and every task on it.
	 */
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		System.out.println("onTaskRemoved called");
		super.onTaskRemoved(rootIntent);
		BackgroundService.this.stopSelf();
	}

	@Override
	public void onDestroy() {
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		try {
			if (updateTimer != null) {
				// timer already exists, nothing to initialize
			} else {
				updateTimer = new Timer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * The handler is bound to the main looper when the task is constructed, so ChangeSyncTask is
	 * built and executed on the main thread, not the timer thread.
	 */
	static class SynceTimerTask extends TimerTask {
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		public void run() {
			mHandler.post(() -> {
				QuarivexApp instance = QuarivexApp.getInstance();
				if(QuarivexAPI.isNetworkAvailable(instance)) {
					Log.w("SynceTimerTask", SettingsPreferences.getCountryCode(instance)+"ChangeSync");
					new ChangeSyncTask(instance).execute();
					Log.w("SynceTimerTask", DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()));
				} else {
					Log.w("SynceTimerTask", "offline");
				}
			});
		}
	}
	static class FilterTimerTask extends TimerTask {
		public void run() {
			// Any failure, whether in the request or from a missing JSON key, ends the run at that
			// point and is only logged. Rows saved or deleted before it stay changed.
			try {
				QuarivexApp instance = QuarivexApp.getInstance();
				if(QuarivexAPI.isNetworkAvailable(instance)) {
					Log.w("SynceTimerTask", SettingsPreferences.getCountryCode(instance)+"FilterTimerTask");
					String data = HttpClientFactory.getStringJsonAPI("appsFilters.php",null);
					JSONObject jObject = new JSONObject(data);
					JSONArray languages = new JSONArray(jObject.getString("langauges"));
					for (int j = 0; j < languages.length(); j++) {
						HashMap<String, String> lang = new HashMap<>();
						lang.put("langId", languages.getJSONObject(j).getString("langId"));
						lang.put("name", languages.getJSONObject(j).getString("name"));
						lang.put("status", languages.getJSONObject(j).getString("status"));
						// A missing out_site is stored as an empty string.
						if(languages.getJSONObject(j).has("out_site"))
							lang.put("out_site", languages.getJSONObject(j).getString("out_site"));
						else
							lang.put("out_site", "");
						// A status above zero saves the language, e.g. "1". Zero or below, e.g.
						// "0", deletes it by name. Ages below are deleted by AgeId instead.
						if(QuarivexAPI.parseInt(languages.getJSONObject(j).getString("status"))>0){
							CommonProvider.getInstance().saveLanguages(lang);
						}else {
							CommonProvider.getInstance().deletLanguages(languages.getJSONObject(j).getString("name"));
						}

					}
					JSONArray ages = new JSONArray(jObject.getString("ages"));
					for (int j = 0; j < ages.length(); j++) {
						HashMap<String, String> age = new HashMap<>();
						age.put("AgeId", ages.getJSONObject(j).getString("AgeId"));
						age.put("name", ages.getJSONObject(j).getString("name"));
						age.put("status", ages.getJSONObject(j).getString("status"));
						age.put("position", ages.getJSONObject(j).getString("position"));
						if(ages.getJSONObject(j).has("out_site"))
							age.put("out_site", ages.getJSONObject(j).getString("out_site"));
						else
							age.put("out_site", "");
						if(QuarivexAPI.parseInt(ages.getJSONObject(j).getString("status"))>0){
							CommonProvider.getInstance().saveAge(age);
						}else {
							CommonProvider.getInstance().deletAges(ages.getJSONObject(j).getString("AgeId"));
						}

					}
					if(jObject.has("countryCode")){
						SettingsPreferences data1 = new SettingsPreferences(instance);
						data1.saveCountryCode(jObject.getString("countryCode"));
					}
				}
				Log.w("FilterTimerTask ", "run");
			}catch (Exception e){
				Log.w("FilterTimerTask error ", String.valueOf(e.getMessage()));
			}

		}
	}
	/**
	 * This is an inner class because it needs the service's application context. That context is
	 * cast to QuarivexApp.
	 */
	class StatsTimerTask extends TimerTask {
		public void run() {
			 try {
				 Context context = getApplicationContext();
				 QuarivexApp instance = (QuarivexApp) context;
				 if(QuarivexAPI.isNetworkAvailable(instance)) {
					 String logs = CommonProvider.getInstance().getStatsLogs();
					 // Logs of 50 characters or fewer stay stored for a later run.
					 if (logs.length() > 50) {
						 HashMap<String, String> data1 = new HashMap<>();
						 data1.put("data", logs);
						 data1.put("stats", "watchstats");
						 String data = HttpClientFactory.getStringJsonAPI("videostats.php", data1);
						 JSONObject jObject = new JSONObject(data);
						 Log.v("result watch", data + "==" + logs);
						 // Nothing is deleted unless the server answers with the action "done", in
						 // any letter case. Otherwise the logs are sent again on the next run,
						 // five minutes later.
						 if (jObject.getString("action").equalsIgnoreCase("done")) {
							 // For ids "12,x,15", watch logs 12 and 15 are deleted and "x" is
							 // skipped by isInteger.
							 String[] splistId = jObject.getString("ids").split(",");
							 for (String id : splistId) {
								 if (QuarivexAPI.isInteger(id)) {
									 CommonProvider.getInstance().DeleteWatchLogs(id);
								 }
							 }
							 CommonProvider.getInstance().DeleteDownloadLogs();
						 }
					 }
				 }
					 Log.w("WatchLogs ", "run");
			}catch (Exception e){
				 Log.w("WatchLogs error ", String.valueOf(e.getMessage()));
			}

		}
	}

}
