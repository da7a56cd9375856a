/*
 * Starts BackgroundService only when the activity manager does not list it as already running.
 */
package com.quarivex.android.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class ToolServices {

	/**
	 * Compares the given fully qualified class name with each running service's class name. The
	 * result is true if any matches, and false for an empty list.
	 */
	public static boolean isServiceRunning(Context context,String serviceClassName) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		boolean isRunning = false;
		for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
			if (serviceClassName.equals(runningServiceInfo.service
					.getClassName())) {
				isRunning = true;
			}
		}
		return isRunning;
	}

	/**
	 * Called at boot by ConnectionReceiver. The running check avoids a redundant start, and
	 * BackgroundService itself also schedules only once per instance.
	 */
	public static void startServiceBackground(Context context) {
		// Started with the BackgroundServiceCall action, so BackgroundService schedules its tasks.
		if (isServiceRunning(context,BackgroundService.class.getName()) == false) {
			context.startService(new Intent("com.quarivex.android.service.BackgroundServiceCall", null, context
					.getApplicationContext(), BackgroundService.class));
		}
	}
	}
