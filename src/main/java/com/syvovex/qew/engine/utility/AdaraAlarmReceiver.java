package com.syvovex.qew.engine.utility;

import android.content.Context;
import android.content.Intent;

import com.syvovex.common.BroadcastReceiverBase;

import javax.inject.Inject;

import unnamed.TimeManager;

/**
 * Receives the alarm and saves the current system time.
 */
public class AdaraAlarmReceiver extends BroadcastReceiverBase {
	private String tag = "AlarmReceiver";
	@Inject
	private TimeManager timeManager;

	public AdaraAlarmReceiver() {
	}

	@Override
	public final void handleReceive(Context context, Intent intent) {
		// Exit if time manager cannot process now.
		if (!timeManager.canProcess(context)) {
			return;
		}

		timeManager.saveSystemTime(context, false);
	}
}
