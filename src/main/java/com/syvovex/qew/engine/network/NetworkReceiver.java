/*
 * Receives any broadcast and forwards it to IntentProcessorService by wrapping it in a service
 * intent, after raising the checking-device flag.
 */
package com.syvovex.qew.engine.network;

import android.content.Context;
import android.content.Intent;

import com.syvovex.common.BroadcastReceiverBase;

import unnamed.Logger;
import unnamed.QewSettings;

public class NetworkReceiver extends BroadcastReceiverBase {
	
	@Override
	public final void handleReceive(Context context, Intent intent) {

		Logger l = logger;
		
		QewSettings.setCheckingDevice(true);
		l.error("[NetworkReceiver] " + "Network Action: " + intent.getAction());

		Intent i = new Intent("com.intent.syvovex.intent_processor");
		// Limiting the intent to this app's package makes it explicit, which Android requires for
		// startService on newer releases.
		i.setPackage(context.getPackageName());
		// The processing service reads the wrapped broadcast back from this same "param" key.
		i.putExtra("param", intent);
		l.error("[NetworkReceiver]" + " start up: IntentProcessorService");

		context.startService(i);

	}

}
