package com.syvovex.qew.application;

import unnamed.ActivityLauncher;
import unnamed.AppModules;
import unnamed.ContentListTask;
import unnamed.FeaturesConfiguration;
import unnamed.IncidentReporter;
import unnamed.Logger;
import unnamed.PlaybackControl;
import unnamed.QewActivityAction;
import unnamed.SdkVersionGate;

public class DirectTvApplication extends BaseApplication {

  // Execution-environment singleton.
  private static DirectTvApplication instance = null;

  // Default handler for uncaught exceptions.
  private IncidentReporter exceptionHandler;

  /**
   * Registers this object as the application instance.
   */
  public DirectTvApplication() {
    // The instance is set in the constructor, so it exists before onCreate runs.
    instance = this;
  }

  @Override public void onCreate() {
    super.onCreate();

    new AppModules();
    DirectTvApplication application = instance;
    // Store the modules so that receivers and activities can be injected.
    AppModules.moduleHolder.initInjector(AppModules.createModules(application));

    // Register the module.
    QewActivityAction.setInstance(AppModules.moduleHolder);

    // Objects are fetched only after QewActivityAction holds the modules. Until then,
    // BroadcastReceiverBase skips every broadcast.
    exceptionHandler = ContentListTask.getInstance(IncidentReporter.class);

    ContentListTask.getInstance(Logger.class); // Force instantiation.

    // From here on, uncaught exceptions on any thread go to the IncidentReporter singleton.
    Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

    FeaturesConfiguration.enableOutOfHome();
    FeaturesConfiguration.markPlaybackStarted();

    // Install the default exit listener on the engine.
    PlaybackControl pc = ContentListTask.getInstance(PlaybackControl.class);
    ContentListTask.getInstance(ActivityLauncher.class);
    // DefaultOnExitListener is @Singleton, so the engine holds the shared instance.
    pc.setOnExitListener(ContentListTask.getInstance(DefaultOnExitListener.class));

    SdkVersionGate.checkSdkVersion();
  }
}
