package unnamed;

import com.syvovex.qew.engine.media.Media;

import java.io.File;

import org.jetbrains.annotations.Nullable;

/**
 * Media entry identified by a URL.
 *
 */
public final class UrlMedia extends Media implements ResourceInfo {
    private final String urlTag = "[URL]";
    public boolean enabled;
    public String url;
    public String host;
    public String port;
    public String path;
    public String title;
    public String subtitle;
    public String language;
    public String genre;
    public String rating;
    public String notes;
    public String thumbnail;
    public String label;
    public String extra;
    public String keyword;
    public String description;
    public boolean hidden;
    
    public UrlMedia(@Nullable final String id) {
        // The base class gets null as its first argument and the id as given, which may itself be
        // null.
        super(null, id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public synchronized final String getPosterPath() {
        // With no file directory this returns an empty string, not null, and posterPath is left
        // unchanged.
        File posterDir = storageManager.getFileDir();
        if (posterDir == null)
            return "";
        
        // The path is rebuilt on every call. For id "abc" it is "<fileDir>/abc.poster". Writing
        // posterPath is why the method is synchronized.
        posterPath = (new File(posterDir, super.getId() + ".poster"))
            .getAbsolutePath();
        
        return posterPath;
    }
    
    public boolean checked = false;
    public boolean expanded;

    public final boolean isUpdated() {
        // Flags are refreshed first, so updated reflects the current state rather than the last
        // refresh.
        super.updateFlags();
        return updated;
    }

    public final boolean readHidden() {
        return super.isHidden();
    }
    public final void applyActive(boolean active) {
        super.setActive(active);
    }
    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final String getDuration() {
        return super.getDuration();
    }

    @Override
    public final void setDescription(String description) {
        super.setDescription(description);
    }
    @Override
    public final String getLabel() {
        return super.getLabelText();
    }
    public final void applyEpisodeNum(String episodeNum) {
        super.setEpisodeNum(episodeNum);
    }
    public final String readSeriesTitle() {
        return super.getSeriesTitle();
    }
    public final void applyChannelNumber(String channelNumber) {
        super.setChannelNumber(channelNumber);
    }
}
