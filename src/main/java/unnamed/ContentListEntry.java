/*
 * Mutable record for one content-list entry, with its ids, texts, image URL, visibility and status
 * flags, and the media it holds. New entries start visible and not favourite, hidden or new. The
 * copy constructor duplicates every field and gives the copy its own media list, so adding or
 * removing media on the copy leaves the source list unchanged.
 */
package unnamed;

import com.google.common.base.Optional;
import com.syvovex.qew.engine.media.Media;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ContentListEntry {
    public String contentId;
    public String extra;
    public String id;
    public String imageUrl;
    public boolean isFavorite = false;
    public boolean isHidden = false;
    public boolean isNew = false;
    public boolean isVisible = true;
    public List<Media> medias;
    public String subtitle;
    public String summary;
    public String title;

    public ContentListEntry() {
    }

    public ContentListEntry(ContentListEntry entry) {
        // A null source list becomes an empty list, so a copy always has non-null medias. The
        // Media objects themselves are shared with the source.
        List<Media> medias2 = new ArrayList<>();
        Optional opt = Optional.fromNullable(entry.medias);
        if (opt.isPresent()) {
            medias2.addAll((Collection) opt.get());
        }
        this.medias = medias2;
        this.title = entry.title;
        this.id = entry.id;
        this.subtitle = entry.subtitle;
        this.extra = entry.extra;
        this.imageUrl = entry.imageUrl;
        this.contentId = entry.contentId;
        this.isFavorite = entry.isFavorite;
        this.isVisible = entry.isVisible;
        this.isNew = entry.isNew;
        this.isHidden = entry.isHidden;
        this.summary = entry.summary;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getContentId() {
        return this.contentId;
    }

    public final String getId() {
        return this.id;
    }

    public final boolean isHidden() {
        return this.isHidden;
    }
}
