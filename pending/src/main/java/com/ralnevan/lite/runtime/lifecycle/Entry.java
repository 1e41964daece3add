/*
 * Mutable holder for one lifecycle event, reused in place by the tracker; toString prints the
 * formatted time, then the activity, then the action.
 */
package com.ralnevan.lite.runtime.lifecycle;

import java.util.Date;

import com.ralnevan.lite.digest.DateFormats;

public final class Entry
{
	public String activity;
	public long time;
	public String action;
	
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(DateFormats.getDateFormat().format(new Date(time)));
		builder.append(" : ");
		builder.append(activity);
		builder.append(" ");
		builder.append(action);
		return builder.toString();
	}
}
