package com.syvovex.qew.engine.utility;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.syvovex.common.BroadcastReceiverBase;

import java.util.Date;

import unnamed.PreferencesManager;
import unnamed.PlaybackControl;
import unnamed.InjectorHolder;
import unnamed.QewActivityAction;
import unnamed.QewEngineManager;
import unnamed.SdkVersionGate;
import unnamed.TimeManager;

public class TimeReceiver extends BroadcastReceiverBase {
	public static long lastSavedDate = 0;
	
	@Override
	public final void handleReceive(Context context, Intent intent) {
		InjectorHolder qewActivityAction = QewActivityAction.getInstance();
		TimeManager timeManager = qewActivityAction.injector
				.getInstance(TimeManager.class);

		String action = intent.getAction();

		// Exit if time manager cannot process now.
		if (!timeManager.canProcess(context)) {
			return;
		}

		logger.error("TimeReceiverRead userchange flag!!! " + timeManager.userChangeSystemTime);
		logger.error("TimeReceiverRead systembootup flag!!! " + timeManager.systemBootup);
		lastSavedDate = timeManager.currentTime;
		logger.error("TimeReceivercurrent read date " + lastSavedDate);
		
		//First time run after boot? Just set systemBootupFlag;
		if( !timeManager.systemBootup ){
			logger.error("TimeReceiver-------------------------First Time Run TimeReceiver Return----------------------------------");
			timeManager.systemBootup = true;
			timeManager.saveSystemTime(context, false);
			return;
		}

		if (action.equals(Intent.ACTION_TIME_CHANGED)
				|| action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {

			logger.error("TimeReceiver-----------------------------ACTION_TIME_CHANGED------------------------------");
			logger.error("TimeReceiverSystem got change now!!!");
			
			long previousTime = 0;
			long systemCurrentTime = 0;
			long difference = 0;

			if (QewEngineManager.getInstance() != null) {
				// Engine is runnig
				// Check application status
				QewEngineManager.getInstance();
				PlaybackControl.AppPhase exitFlag = PreferencesManager.getApplicationNormalExitFlag();
				if (exitFlag != PlaybackControl.AppPhase.NORMALEXIT) {
					logger.error("TimeReceiverQewEngine is runing. status = " + exitFlag);
					previousTime = timeManager.currentTime;
				} else {
					// Get saved date and write the correct system time
					// Exit if time manager cannot process now.
					if (!timeManager.canProcess(context)) {
						return;
					}
					
					if( SdkVersionGate.enabled ){
						logger.error("TimeReceiverRead flag!!! " + timeManager.userChangeSystemTime);
					}
					
					lastSavedDate = timeManager.currentTime;
					logger.error("TimeReceiverupdate new date " + lastSavedDate);
					logger.error("TimeReceiverQewEngine does not run.");
					logger.error("TimeReceivermDate = " + lastSavedDate);
					if (lastSavedDate <= 0) {
						lastSavedDate = new Date().getTime();
						timeManager.saveSystemTime(context, false);
						
						return;
					}
					
					previousTime = lastSavedDate;
				}
			} else {
				// Engine is not runnig
				// Get saved date and write the correct system time
				if (timeManager.canProcess(context)) {
					return;
				}
				
				if( SdkVersionGate.enabled ){
					logger.error("TimeReceiverRead flag!!! " + timeManager.userChangeSystemTime);
				}
				
				lastSavedDate = timeManager.currentTime;
				logger.error("TimeReceiverupdate new date " + lastSavedDate);
				logger.error("TimeReceiverQewEngine does not run.");
				if (lastSavedDate <= 0) {
					lastSavedDate = new Date().getTime();
					timeManager.saveSystemTime(context, false);
					return;
				}

				previousTime = lastSavedDate;
			}

			logger.error("TimeReceiverthe previous time = " + previousTime);
			
			systemCurrentTime = new Date().getTime();
			logger.error("TimeReceiverchanged time = " + systemCurrentTime);

			//Step1. if the previous time is not valid, only save the current time
			//when it is valid
			if (!timeManager.verifyTimeValidate(previousTime)) {
				if( timeManager.verifyTimeValidate(systemCurrentTime) ){
					//Save time systemCurrentTime;
					timeManager.saveSystemTime(context, false);
				}
				
				return;
			}

			//Step2. calculate the difference
			difference = systemCurrentTime - previousTime;

			if (difference < 0) {
				difference = -difference;
			}

			if( SdkVersionGate.enabled ){
				logger.error("TimeReceiverdifferent time = " + difference);
			}

			//Step3. a small difference saves the new time and clears the user change flag
			if (QewEngineManager.getInstance() != null) {
				QewEngineManager.getInstance();
				// Engine is runnig
				// Check application status
				if (PreferencesManager.getApplicationNormalExitFlag() != PlaybackControl.AppPhase.NORMALEXIT) {
					// Not a normal exit: use the smaller change limit.
					if (difference < 600000) {
						// If calculated time difference is less than 10
						// mins, save the new time to system. Clear flag
						timeManager.saveSystemTime(context, false);
						logger.error("TimeReceiverReset User Changed SystemTime flag!!!");
						timeManager.resetUserChangeFlag();
						return;
					}
				} else {
					// If calculated time difference is less than 20 mins,
					// save the new time to system. Clear flag
					if (difference < 1200000) {
						timeManager.saveSystemTime(context, false);
						if( SdkVersionGate.enabled ){
							logger.error("TimeReceiverReset User Changed SystemTime flag!!!");
						}
						timeManager.resetUserChangeFlag();
						return;
					}
				}
			}else {
				if (difference < 1200000) {
					// If calculated time difference is less than 20
					// mins, save the new time to system. Clear flag
					timeManager.saveSystemTime(context, false);
					logger.error("TimeReceiverReset User Changed SystemTime flag!!!");
					timeManager.resetUserChangeFlag();
					return;
				}
			}

			if( SdkVersionGate.enabled ){
				logger.error("TimeReceiverSet User Changed SystemTime flag!!!");
			}
			
			// Set the userChangeFlag
			// Get system auto time, autoTime != 1 means User changed system time
			int autoTime = Settings.System.getInt(context.getContentResolver(),
					Settings.System.AUTO_TIME, 0);
			logger.error("TimeReceiversystem settings autotime = " + autoTime);
			if( autoTime!=1 ){
				timeManager.userChangeSystemTime = true;
			}

			//Step4. Save the new system time
			timeManager.saveSystemTime(context, true);
				
			//Step5. Let the running engine handle the change.
			if (QewEngineManager.getInstance() != null) {
				QewEngineManager.getInstance();
				QewEngineManager.handleSystemTimeChange();
			}
		}
	}
}
