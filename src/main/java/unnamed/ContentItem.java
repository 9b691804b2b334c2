/*
 * Immutable record for one content entry: a release channel, an integer kind, name, path, url,
 * title, description and two flags, all fixed by the constructor. The instance getters return
 * those fields, except isLive, which reads the channel. The static helpers read the SdkVersionGate
 * flag, map a level name through FileLogLevels, and always give DEBUG as the default log level.
 */
package unnamed;

import com.syvovex.qew.engine.jnilayer.FileLogLevels;

public class ContentItem {

    public final String name;
    public final String path;
    public final String url;
    public final String title;
    public final String description;
    public final ReleaseChannel config;
    public final int kind;
    private final boolean cached;
    /**
     * Set from the constructor argument, but isLive does not read it; only code that reads this
     * public field directly sees it.
     */
    public final boolean live;

    public ContentItem(
            final ReleaseChannel config,
            final int kind,
            final String name,
            final String path,
            final String url,
            final String title,
            final String description,
            final boolean cached,
            final boolean live
    ) {
        this.name = name;
        this.path = path;
        this.url = url;
        this.title = title;
        this.description = description;
        this.config = config;
        this.kind = kind;
        this.cached = cached;
        this.live = live;
    }

    public static boolean isDebugEnabled() {
        // Shared static switch; DownloadStatusHandler checks it before writing its
        // progress-complete log line.
        return SdkVersionGate.enabled;
    }

    public static int parseLevel(String level) {
        // What an unknown or null name maps to depends on FileLogLevels.fromName.
        return FileLogLevels.fromName(level);
    }

    public final boolean isLive() {
        // The result comes from the release channel's visible flag, so a null config throws
        // NullPointerException here.
        return this.config.visible;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * The activation name, which DirectvService passes to the service init as activationName.
     */
    public final String getActivationInfo() {
        return this.name;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final ReleaseChannel getConfig() {
        return this.config;
    }

    public static LogLevel getDefaultLogLevel() {
        return LogLevel.DEBUG;
    }

    public final boolean isCached() {
        return this.cached;
    }
}
