package com.syvovex.qew.application;

import android.content.Context;

import com.directv.application.android.go.production.R;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.playback.httpserver.ClosedCaptionManager;

import unnamed.AllContentManager;
import unnamed.BroadcastSender;
import unnamed.ConfigParser;
import unnamed.ContentItem;
import unnamed.ContentSource;
import unnamed.CallbackRegistry;
import unnamed.DeviceManager;
import unnamed.DirectvLoginManager;
import unnamed.DongleStbController;
import unnamed.DownloadRepository;
import unnamed.DownloadServiceConnection;
import unnamed.DrmManager;
import unnamed.DvrPlaylistManager;
import unnamed.ErrorCodeRegistry;
import unnamed.FeaturesConfiguration;
import unnamed.IncidentReporter;
import unnamed.LiveProgramsManager;
import unnamed.Logger;
import unnamed.LogcatLogger;
import unnamed.LogLevel;
import unnamed.MediaLibrary;
import unnamed.MediaListManager;
import unnamed.MediaRepository;
import unnamed.NativeLogger;
import unnamed.NetworkManager;
import unnamed.NetworkManager2;
import unnamed.PlaybackControl;
import unnamed.PlaybackControllerImpl;
import unnamed.PlaybackState2;
import unnamed.PlayerControls;
import unnamed.PlayerDatabase;
import unnamed.PosterManager;
import unnamed.PlayerControl;
import unnamed.PrefsBridge;
import unnamed.QewEngineManager;
import unnamed.ReleaseChannel;
import unnamed.Session;
import unnamed.StationConfigManager;
import unnamed.StorageManager;
import unnamed.StorageManager2;
import unnamed.StreamingController;
import unnamed.StringSource;
import unnamed.StringStore;
import unnamed.TimeManager;
import unnamed.TranscodeManager;
import unnamed.TranscodeStateProvider;
import unnamed.TranscoderStatusProvider;
import unnamed.PreferencesManager;

/**
 * Main dependency injection module for qew-engine, compatible with Copilot.
 * It defines dependencies and singletons.
 */
public class CopilotQewEngineDTVModule extends AbstractModule {

  /**
   * Bound below as the named CONFIG integer, which createConfiguration uses as the raw resource
   * id.
   */
  private final int configId = R.raw.qewplayerconfigure;

  @Override protected void configure() {
    bind(Integer.class).annotatedWith(Names.named("CONFIG")).toInstance(configId);
    bind(PreferencesManager.class).in(Singleton.class);
    bind(BroadcastSender.class).in(Singleton.class);
    // A scope on a linked binding applies to the interface key. Two keys linked to one class can
    // give two instances unless that class is itself singleton-scoped.
    bind(StringStore.class).to(DirectvLoginManager.class).in(Singleton.class);
    bind(Session.class).to(DrmManager.class).in(Singleton.class);
    bind(NetworkManager.class).to(NetworkManager2.class).in(Singleton.class);
    // NetworkManager and ContentSource share a NetworkManager2 only if NetworkManager2 has its own
    // singleton scope.
    bind(ContentSource.class).to(NetworkManager2.class).in(Singleton.class);
    bind(StationConfigManager.class).to(DeviceManager.class).in(Singleton.class);
    bind(TranscodeManager.class).in(Singleton.class);
    bind(ImportDownloadManager.class).in(Singleton.class);
    bind(PlayerControls.class).to(StreamingController.class).in(Singleton.class);
    bind(PlayerControl.class).to(PlaybackControllerImpl.class).in(Singleton.class);
    bind(StorageManager2.class).to(StorageManager.class).in(Singleton.class);
    bind(DirectvService.class).in(Singleton.class);
    bind(DeviceCommunicationManager.class).in(Singleton.class);
    bind(IncidentReporter.class).in(Singleton.class);
    bind(FeaturesConfiguration.class).in(Singleton.class);
    bind(PlaybackControl.class).to(QewEngineManager.class).in(Singleton.class);
    bind(MediaLibrary.class).to(DownloadedFilesManager.class).in(Singleton.class);
    bind(LiveProgramsManager.class).in(Singleton.class);
    bind(DvrPlaylistManager.class).in(Singleton.class);
    bind(MediaListManager.class).in(Singleton.class);
    bind(StringSource.class).to(DongleStbController.class).in(Singleton.class);
    bind(ClosedCaptionManager.class).in(Singleton.class);
    bind(TimeManager.class).in(Singleton.class);
    bind(PlayerDatabase.class).in(Singleton.class);
    bind(CallbackRegistry.class).to(PosterManager.class).in(Singleton.class);
    // AllContentManager comes from the @Singleton provider method below, so this key and
    // all_content_manager resolve to the same instance.
    bind(MediaRepository.class).to(AllContentManager.class).in(Singleton.class);
    bind(PlaybackState2.class).to(PrefsBridge.class).in(Singleton.class);

    bind(DownloadRepository.class).annotatedWith(Names.named("all_content_manager")).to(AllContentManager.class).in(Singleton.class);
    // DownloadedFilesManager is also linked from MediaLibrary; both keys go through
    // DownloadedFilesManager's own binding.
    bind(DownloadRepository.class).annotatedWith(Names.named("download_content_manager")).to(DownloadedFilesManager.class).in(Singleton.class);
    bind(DownloadServiceConnection.class).in(Singleton.class);

    // This duplicates CopilotFeatureModule's key. Guice rejects a key bound twice, so the two
    // modules cannot share one injector.
    bind(Boolean.class).annotatedWith(Names.named("UPGRADE2DRMVER_74")).toInstance(true);

    // Unscoped, so each injection gets a new TranscodeStateProvider unless that class carries its
    // own scope.
    bind(TranscoderStatusProvider.class).to(TranscodeStateProvider.class);
  }

  /**
   * Provides the logger: a native logger unless the release channel is S2 or S5, otherwise a
   * Logcat logger.
   */
  @Provides @Singleton private Logger createLogger(DeviceCommunicationManager commsMgr, ContentItem cfg) {
    // Logger depends on ContentItem, which depends on CONFIG. Every logged object therefore
    // requires the configuration to parse first.
    boolean useNativeLog = (cfg.config != ReleaseChannel.S2 && cfg.config != ReleaseChannel.S5);
    if (useNativeLog) {
      return new NativeLogger(commsMgr, ContentItem.getDefaultLogLevel());

    } else {
      // Logcat logs at ERROR when cfg.kind is 80 and at DEBUG for any other value.
      LogLevel level = (cfg.kind == 80) ? LogLevel.ERROR : LogLevel.DEBUG;
      return new LogcatLogger("DTV", level);
    }
  }

  /**
   * Create and configure a new ContentManager.
   *
   * @return The newly-created ContentManager. Never returns null.
   */
  @Provides @Singleton private AllContentManager createAllContentManager(DownloadedFilesManager downloads,
      MediaListManager mediaListRequestManager,
      DvrPlaylistManager dvrPlaylistManager,
      DeviceManager stationConfigManager,
      TranscodeManager transcodeManager,
      Logger logger,
      PosterManager posterManager,
      LiveProgramsManager liveProgramsManager) {
    // The constructor order differs from the parameter order: station config, transcode, logger,
    // poster, live, downloads, media list, DVR playlist.
    return new AllContentManager(stationConfigManager,
        transcodeManager,
        logger,
        posterManager,
        liveProgramsManager,
        downloads,
        mediaListRequestManager,
        dvrPlaylistManager);
  }

  @Provides @Singleton private PosterManager createPosterManager(Context context,
                                 Logger logger,
                                 StorageManager2 storage,
                                 ErrorCodeRegistry  errorCodeRegistry) {
    // CallbackRegistry is linked to PosterManager, so it receives this singleton.
    return new PosterManager(context, logger, storage, errorCodeRegistry);
  }

  /**
   * Create a configuration instance.
   *
   * @param context The current Context.
   * @param configId The R(esource) id in the 'raw' directory in the 'res' directory in this
   *                 application.
   * @return The newly-created ContentItem.
   */
  @Provides @Singleton private ContentItem createConfiguration(Context context, @Named("CONFIG") int configId) {
    // Parses the raw resource once per injector because of @Singleton.
    return new ConfigParser(context, configId).loadConfig();
  }
}
