package com.galvenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.miteTo.DailyReward;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

/** Host state that a device has, set through Robolectric's shadows. */
public class Device
{
	/** A new process, with the game's statics as loading left them, in which Android launches the game's activity. */
	public static ActivityController<BxActivity> startGame()
	{
		// Statics can outlive a test in the same Robolectric sandbox, so these are put back before
		// every start.
		ReflectionHelpers.setStaticField(BxLanguage.class, "_applicationLanguage", null);
		ReflectionHelpers.setStaticField(DailyReward.class, "_initialized", false);
		ReflectionHelpers.setStaticField(DailyReward.class, "_testMode", 0);
		ReflectionHelpers.setStaticField(DailyReward.class, "_timeTestMode", 1);
		// setup() runs create, start, postCreate, resume and visible, as a launch does.
		return Robolectric.buildActivity(BxActivity.class).setup();
	}

	public static void installPlayServices(Context context)
	{
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// Only the package is installed; its presence is all that makes services count as
		// available in these tests.
		shadowOf(context.getPackageManager()).installPackage(gms);
	}

	/** The app in front. As on current platforms, the game sees only its own process, in front or not, and its own task on top. */
	public static void bringToFront(Context context, String packageName)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 0, null);
		// Any other package leaves the game at service importance, which counts as being in the
		// background.
		game.importance = packageName.equals(context.getPackageName()) ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
		shadowOf(activityManager).setProcesses(Collections.singletonList(game));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The task always shows the game on top, whatever package is in front; only the process
		// importance tells the two cases apart.
		task.topActivity = new ComponentName(context, BxActivity.class);
		shadowOf(activityManager).setTasks(Collections.singletonList(task));
	}

	/** The alarm set to broadcast to the given receiver, or null. */
	public static ScheduledAlarm alarmFor(Context context, Class<?> receiver)
	{
		// Matches on the component class of the alarm's saved intent; when several alarms match,
		// the first one wins.
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
				return alarm;
		return null;
	}

	/** The alarm goes off, its broadcast is delivered and Android runs the service that the receiver starts. */
	public static void fireAlarm(Context context, Class<?> receiver) throws ClassNotFoundException
	{
		// alarmFor gives null when no alarm is set, so the receiver's alarm must have been set
		// before this is called.
		shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarmFor(context, receiver));
		shadowOf(Looper.getMainLooper()).idle();
		// Takes the next started service, so the receiver is expected to have started one;
		// startCommand(0, 1) passes flags 0 and start id 1.
		Intent started = shadowOf((Application) context.getApplicationContext()).getNextStartedService();
		Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started).create().startCommand(0, 1);
	}
}
