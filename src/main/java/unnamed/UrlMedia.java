/*
 * Media subclass for entries addressed by a URL. It holds many public listing fields, such as
 * host, port, path, texts, image URLs, flags and tags, that other code sets directly. Several
 * accessors delegate to the Media base class, while getUrl, getSubLabel, getStartTime and
 * getQuality return fields of this class. The poster path is built from the storage manager's
 * poster directory and the media id.
 */
package unnamed;

import java.util.ArrayList;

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
    /** Set while a guide update is merged, so unmatched entries can be dropped. */
    public boolean matched;
    public String startTime;
    public String duration;
    public String endTime;
    public String quality;
    public String format;
    public String source;
    public String flags;
    public String thumbnailUrl;
    public String lastModified;
    public String fileSize;
    public String year;
    /**
     * The tag list starts empty rather than null, so addTag can append right away.
     */
    public ArrayList<String> tags = new ArrayList<String>();
    /** Texts of the listing elements: air time and the two field texts. */
    public String text;
    public String primaryText;
    public String secondaryText;
    public String channelName;
    public String gridImageUrl;
    public String primaryImageUrl;
    public boolean liveStreaming;
    public boolean defaultPoster;
    public boolean flag;
    public boolean flagged;
    
    /**
     * The id may be null. The base constructor receives null as its first argument, followed by
     * this id.
     */
    public UrlMedia(@Nullable final String id) {
        super(null, id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public synchronized final String getPosterPath() {
        // Without a poster directory an empty string is returned and posterFile is left unchanged.
        File posterDir = storageManager.getPostersDir();
        if (posterDir == null)
            return "";
        
        // Example: with id 42, the path is the poster directory's absolute path followed by
        // 42.poster. It is stored in posterFile and returned. Because the method is synchronized,
        // the write and the return happen together.
        posterFile = (new File(posterDir, super.getId() + ".poster"))
            .getAbsolutePath();
        
        return posterFile;
    }
    
    public boolean checked = false;
    public boolean expanded;

    /**
     * updateFlags runs first so that canPlay reflects the base class's current state before it is
     * returned.
     */
    public final boolean isUpdated() {
        super.updateFlags();
        return canPlay;
    }

    public final boolean readHidden() {
        return super.isHidden();
    }
    public final void applyActive(boolean active) {
        super.setActive(active);
    }
    @Override
    public final String getUrl() {
        // Returns the public url field, the same one setUrl writes.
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
        // The label comes from the base class title, not from the title field of this class.
        return super.getTitle();
    }
    @Override
    public final String getSubLabel() {
        // The sub-label and getSubtitle both read the same subtitle field.
        return subtitle;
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

    public final String getStartTime() {
        return startTime;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getQuality() {
        return quality;
    }

    public final void setQuality(String quality) {
        this.quality = quality;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void addTag(String tag) {
        // Tags accumulate in insertion order, and duplicates are kept.
        tags.add(tag);
    }

    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
