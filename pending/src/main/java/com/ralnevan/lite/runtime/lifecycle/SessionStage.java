/*
 * Extends the base stage's assembly with session logging keyed on stage type. Type 0 creates and
 * begins a LogStore, stores it on the engine and attaches Reporter2. Type 1 ends and collects that
 * store, and type 2 finishes it. Types 1 and 2 read the store from the engine, so they depend on
 * type 0 having run first. Other types get only the base work.
 */
package com.ralnevan.lite.runtime.lifecycle;

import android.content.Context;

import com.ralnevan.lite.CrashType;
import com.ralnevan.lite.digest.Reporter2;
import com.ralnevan.lite.engine.ApmEngine;
import com.ralnevan.lite.log.LogStore;
import com.ralnevan.lite.util.CommonHelper;

public final class SessionStage extends BaseStage
{
	@Override
	public final ApmEngine assemble(int stageType, ApmEngine engine)
	{
		engine = super.assemble(stageType, engine);
		
		switch(stageType)
		{
			case 0:
			{
				final LogStore logStore = LogStore.create();
				logStore.begin();
				engine.setLogStore(logStore);
				Reporter2.attach(engine, logStore, commonHelper);
				break;
			}
			case 1:
			{
				final LogStore logStore = engine.getLogStore();
				logStore.end();
				logStore.collect();
				break;
			}
			case 2:
			{
				final LogStore logStore = engine.getLogStore();
				LogStore.finish(logStore);
				break;
			}
		}
		
		return engine;
	}
	
	public SessionStage(CrashType crashType, Context context, ActivityTracker activityTracker, CommonHelper commonHelper)
	{
		super(crashType, context, activityTracker, commonHelper);
	}
	
}
