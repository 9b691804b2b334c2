package com.syvovex.qew.application;

import android.util.Pair;

import com.google.inject.Singleton;
import com.syvovex.qew.ui.MainScreen;

import javax.inject.Inject;

import unnamed.ActivityLauncher;
import unnamed.DownloadNotifier;
import unnamed.IndexListener;
import unnamed.Logger;

/**
 * Default exit listener: launches MainScreen with the close_app_param.
 */
@Singleton
public class DefaultOnExitListener implements IndexListener {
  private static final String TAG = DefaultOnExitListener.class.getSimpleName();

  private final ActivityLauncher screenRouter;
  private final Logger logger;
  private final DownloadNotifier cleaner;

  @Inject DefaultOnExitListener(ActivityLauncher screenRouter, Logger logger, DownloadNotifier cleaner) {
    this.screenRouter = screenRouter;
    this.logger = logger;
    this.cleaner = cleaner;
  }

  /**
   * Final, so every exit follows this sequence: log, disable the download notifier, then return to
   * MainScreen with exitCode in the close_app_param extra.
   */
  @Override public final void onIndexChanged(int exitCode) {
    logger.warn("[" + TAG + "] onExit:  called with exitCode " + exitCode);
    // The notifier is disabled before navigation starts.
    cleaner.disable();
    screenRouter.closeToActivity(MainScreen.class, new Pair<String, Integer>("close_app_param", exitCode));
  }
}
