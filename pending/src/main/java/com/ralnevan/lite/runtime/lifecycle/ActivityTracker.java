/*
 * Records the app's activity lifecycle through callbacks registered on the Application, keeping
 * the last activity name and wall-clock time for each callback, parallel lists of created and
 * destroyed activities, and a bounded list of Entry events. On each first resume after every
 * activity has paused, it derives a lifecycle state code from the paused and resumed names and the
 * flags set in onCreate. The state fields are static, so they are shared by every tracker, while
 * the lists and last-seen fields belong to one instance. getInstance builds that instance lazily
 * from ApmHub.application.
 */
package com.ralnevan.lite.runtime.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.ralnevan.lite.ApmHub;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityTracker
{
	// 1: 首次启动, 3: 从后台回到前台, 4: Activity重建
	public static int lifecycleState = 1;
	/**
	 * Wall-clock time of the resume that last set lifecycleState, or -1 until the first resume.
	 */
	public static long stateTime = -1L;
	/**
	 * Cleared on the first resume, so state 1 is assigned at most once per process.
	 */
	public static boolean enabled = true;
	/**
	 * Written in onActivityCreated and read in onActivityResumed to choose between state 4 and
	 * leaving the state as it is.
	 */
	public static boolean hasSavedState = false;
	/**
	 * Set by any onCreate and cleared when resumedCount falls to zero, so a resume without a
	 * preceding create sees false.
	 */
	public static boolean inForeground = false;
	public static boolean sessionStarted = false;
	
	/**
	 * createdActivities and createdTimes are parallel lists, so index i of each describes the same
	 * creation. onActivityDestroyed removes the same index from both to keep them aligned.
	 */
	public final ArrayList<String> createdActivities = new ArrayList<String>();
	public final ArrayList<Long> createdTimes = new ArrayList<Long>();
	public final ArrayList<String> destroyedActivities = new ArrayList<String>();
	public final ArrayList<Long> destroyedTimes = new ArrayList<Long>();
	
	public long lastCreatedTime;
	public String lastCreatedActivity;
	public long lastStartedTime;
	public String lastStartedActivity;
	public long lastResumedTime;
	public String lastResumedActivity;
	public long lastPausedTime;
	public String lastPausedActivity;
	public long lastStoppedTime;
	public String lastStoppedActivity;
	
	public final int maxRecords = 50;
	/**
	 * Holds at most maxRecords entries, oldest first, because addRecord recycles the head once the
	 * limit is reached.
	 */
	public final LinkedList<Entry> records = new LinkedList<Entry>();
	
	/**
	 * Counts resumes not yet matched by a pause. resumed marks whether the state check already ran
	 * for the current visible stretch.
	 */
	public int resumedCount = 0;
	public boolean resumed = false;
	/**
	 * Uses the uptime clock, not wall-clock time, and is set only when the last resumed activity
	 * pauses.
	 */
	public long pausedUptime = -1L;

	/**
	 * A null app registers no callbacks. Any failure during registration is swallowed, leaving a
	 * tracker that records nothing.
	 */
	public ActivityTracker(Application app)
	{
		try
		{
			if(app != null)
			{
				app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
				{
					public void onActivityCreated(Activity activity, Bundle savedInstanceState)
					{
						String createdActivity = activity.getClass().getName();
						lastCreatedActivity = createdActivity;
						lastCreatedTime = System.currentTimeMillis();
						hasSavedState = savedInstanceState != null;
						inForeground = true;
						
						createdActivities.add(lastCreatedActivity);
						createdTimes.add(lastCreatedTime);
						
						addRecord(ActivityTracker.this, lastCreatedActivity, lastCreatedTime, "onCreate");
					}
					
					public void onActivityStarted(Activity activity)
					{
						String startedActivity = activity.getClass().getName();
						lastStartedActivity = startedActivity;
						lastStartedTime = System.currentTimeMillis();
						
						addRecord(ActivityTracker.this, lastStartedActivity, lastStartedTime, "onStart");
					}
					
					public void onActivityResumed(Activity activity)
					{
						String resumedActivity = activity.getClass().getName();
						lastResumedActivity = resumedActivity;
						lastResumedTime = System.currentTimeMillis();
						
						resumedCount += 1;
						
						// Only the first resume after the count reaches zero evaluates state. For
						// example, A paused with no create before A resumes gives 3, while A
						// destroyed and recreated without a saved Bundle gives 4.
						if(resumed == false)
						{
							resumed = true;
							if(enabled)
							{
								enabled = false;
								lifecycleState = 1;
								stateTime = lastResumedTime;
							}
							
							// If the names differ, or the recreated activity had a saved Bundle,
							// the state keeps its previous value.
							if(lastResumedActivity.equals(lastPausedActivity))
							{
								if(inForeground && (hasSavedState == false))
								{
									lifecycleState = 4;
									stateTime = lastResumedTime;
								}
								else if(inForeground == false)
								{
									lifecycleState = 3;
									stateTime = lastResumedTime;
								}
							}
						}
						
						addRecord(ActivityTracker.this, lastResumedActivity, lastResumedTime, "onResume");
					}
					
					public void onActivityPaused(Activity activity)
					{
						String pausedActivity = activity.getClass().getName();
						lastPausedActivity = pausedActivity;
						lastPausedTime = System.currentTimeMillis();
						
						resumedCount -= 1;
						if(resumedCount == 0)
						{
							resumed = false;
							inForeground = false;
							pausedUptime = SystemClock.uptimeMillis();
						}
						else if(resumedCount < 0)
						{
							/*
							 * 减减后的值可能出现负数, 此时重置为0即可.
							 */
							resumedCount = 0;
							// Clamping to zero treats an unmatched pause like the last pause, so
							// the next resume is evaluated again.
							resumed = false;
							inForeground = false;
							pausedUptime = SystemClock.uptimeMillis();
						}
						
						addRecord(ActivityTracker.this, lastPausedActivity, lastPausedTime, "onPause");
					}
					
					public void onActivityStopped(Activity activity)
					{
						String stoppedActivity = activity.getClass().getName();
						lastStoppedActivity = stoppedActivity;
						lastStoppedTime = System.currentTimeMillis();
						
						addRecord(ActivityTracker.this, lastStoppedActivity, lastStoppedTime, "onStop");
					}
					
					public void onActivitySaveInstanceState(Activity activity, Bundle outState)
					{
						// No Implementation.
					}
					
					public void onActivityDestroyed(Activity activity)
					{
						String destroyedActivity = activity.getClass().getName();
						
						// indexOf finds the earliest creation with that class name. When two
						// instances of one class are alive, the older pair is removed. An unknown
						// name leaves both lists untouched, but the destroy is still recorded.
						int index = createdActivities.indexOf(destroyedActivity);
						if((index > -1) && (index < createdActivities.size()))
						{
							createdActivities.remove(index);
							createdTimes.remove(index);
						}
						
						destroyedActivities.add(destroyedActivity);
						long destroyedTime = System.currentTimeMillis();
						destroyedTimes.add(destroyedTime);
						
						addRecord(ActivityTracker.this, destroyedActivity, destroyedTime, "onDestroy");
					}
				});
			}
		}
		catch(Throwable e)
		{
			// No Implementation.
		}
	}
	
	public static volatile ActivityTracker instance;
	/**
	 * Double-checked locking on a volatile field builds the tracker once. If ApmHub.application is
	 * null at that moment, the stored instance never tracks anything.
	 */
	public static ActivityTracker getInstance()
	{
		if(instance == null)
		{
			synchronized (ActivityTracker.class)
			{
				if(instance == null)
				{
					instance = new ActivityTracker(ApmHub.application);
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * Once 50 records exist, the 51st call polls the oldest entry, appends it to the tail and
	 * overwrites its fields, so no new object is allocated.
	 */
	public static void addRecord(ActivityTracker tracker, String activity, long time, String action)
	{
		try
		{
			LinkedList<Entry> records = tracker.records;
			Entry entry = null;
			int recorded = records.size();
			if(recorded >= tracker.maxRecords)
			{
				entry = records.poll();
				if(entry != null) records.add(entry);
			}
			
			if(entry == null)
			{
				entry = new Entry();
				entry.action = action;
				entry.time = time;
				entry.activity = activity;
				records.add(entry);
			}
			
			entry.action = action;
			entry.activity = activity;
			entry.time = time;
		}
		catch(Throwable e)
		{
			// No Implementation.
		}
	}
	
	/**
	 * A JSONException from put is swallowed, so callers may receive an object missing keys.
	 */
	public static JSONObject buildEntryJson(String name, long time)
	{
		JSONObject msgObject = new JSONObject();
		try
		{
			msgObject.put("name", name);
			msgObject.put("time", time);
		}
		catch(JSONException ex)
		{
			// No Implementation.
		}
		
		return msgObject;
	}
}
