/*
 * Removes the broadcast from the sticky set when it arrives as the initial sticky delivery, then
 * logs its action.
 */
package com.syvovex.qew.engine.utility;

import android.content.Context;
import android.content.Intent;

import com.syvovex.common.BroadcastReceiverBase;

import javax.inject.Inject;

import unnamed.Logger;
import unnamed.QewEngineManager;

public class VGDRMNotificationReceiver extends BroadcastReceiverBase {
	@Inject
	private QewEngineManager qewEngine;

	@Override
	protected final void handleReceive(Context context, Intent intent) {
		Logger logger = this.logger;
		// A sticky broadcast left in place is delivered again to each newly registered receiver.
		if( isInitialStickyBroadcast() ){
			context.removeStickyBroadcast(intent);
		}

		String action = intent.getAction();
		logger.info("[VGDRMNotificationReceiver] action = " + action);
	}
}
