/*
 * Injected singleton that answers PlaybackState2 calls from FeaturesConfiguration: the queries
 * return feature flags and the commands switch features on or off. Only isPlaying and getProgress
 * use the injected instance; every other method calls static members of FeaturesConfiguration.
 */
package unnamed;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PrefsBridge implements PlaybackState2 {

    private final FeaturesConfiguration settings;

    @Inject
    public PrefsBridge(FeaturesConfiguration configuration) {
        settings = configuration;
    }

    @Override
    public final boolean isPlaying() {
        // Returns the download flag of the injected configuration.
        return settings.downloadEnabled;
    }

    @Override
    public final boolean isPaused() {
        return FeaturesConfiguration.isPlaybackAllowed();
    }

    @Override
    public final boolean isReady() {
        return FeaturesConfiguration.isLegacyEnabled();
    }

    @Override
    public final boolean isBuffering() {
        return FeaturesConfiguration.isStreamingEnabled();
    }

    @Override
    public final void seekToStart() {
        FeaturesConfiguration.disableLegacy();
    }

    @Override
    public final void pause() {
        FeaturesConfiguration.disableStreaming();
    }

    @Override
    public final void stopPlayback() {
        FeaturesConfiguration.disableInHome();
    }

    @Override
    public final void releaseResources() {
        FeaturesConfiguration.enableInHome();
    }

    @Override
    public final int getProgress() {
        // Each call runs refreshFeatures and returns its result.
        return settings.refreshFeatures();
    }
}
