/*
 * A Guice module that wires shared singletons. It binds BooleanSettings to ParentalControlsStore
 * as one shared instance, and it builds a DownloadNotifier that opens LaunchRootScreen. Guice then
 * hands that same notifier to the ActivityLauncher, which is built for MainScreen.
 */
package com.syvovex.qew.application.modules;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.syvovex.qew.ui.LaunchRootScreen;
import com.syvovex.qew.ui.MainScreen;

import unnamed.ActivityLauncher;
import unnamed.BooleanSettings;
import unnamed.DownloadNotifier;
import unnamed.Logger;
import unnamed.ParentalControlsStore;

public class ApplicationModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(BooleanSettings.class).to(ParentalControlsStore.class)
				.in(Singleton.class);
	}

	@Provides
	@Singleton
	private DownloadNotifier createNotificationUtility(Context context) {
		return new DownloadNotifier(context, 2130837761, 2131099797, LaunchRootScreen.class);
	}

	@Provides
	@Singleton
	private ActivityLauncher createActivityManager(Logger logger, Context appContext,
			DownloadNotifier notifier) {
		// Guice resolves the notifier through createNotificationUtility, so the launcher holds the
		// one singleton notifier.
		return new ActivityLauncher(logger, appContext, MainScreen.class, notifier);
	}
}
