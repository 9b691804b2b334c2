/*
 * Extends the media manager with an optional cache mode. enableCache snapshots the current key set
 * into cachedNames and empties the inherited name and id maps. While the cache is on, key queries
 * answer from that snapshot, and item lookups go to the delegate manager, with the inherited
 * lookup as fallback. disableCache drops the snapshot and clears the inherited state. The cache
 * flag and the snapshot are guarded by one static lock shared by every instance.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CachedMediaCatalog extends MediaObjectManager {
    /**
     * Static, so one monitor guards the cache flag and the name snapshot across all instances of
     * this class.
     */
    private static final Object lock2 = new Object();
    private boolean cacheEnabled = false;
    private HashSet cachedNames = new HashSet();
    public MediaObjectManager delegate = null;

    @Override
    public final Media findMedia(String search) {
        return findMediaById(search);
    }

    public final void enableCache() {
        synchronized (lock2) {
            if (!this.cacheEnabled) {
                // The keys are copied before the maps are cleared, so cached mode still knows
                // every name that was loaded.
                this.cachedNames = new HashSet(super.getMediaKeys());
                this.mediaByName.clear();
                // Clears the id map while holding that map's own monitor.
                synchronized (super.mediaById) {
                    this.mediaById.clear();
                }
                this.cacheEnabled = true;
            }
        }
    }

    public final void disableCache() {
        synchronized (lock2) {
            this.cachedNames.clear();
            super.clearAll();
            this.cacheEnabled = false;
        }
    }

    @Override
    public final boolean hasMedia(String key) {
        // The id map is copied before lock2 is taken, and that copy is what cached mode checks
        // first.
        Map map = copyMediaById();
        synchronized (lock2) {
            if (this.cacheEnabled) {
                // A non-empty id map decides by exact key; only an empty one falls back to a
                // case-insensitive scan of the snapshot, where "Movie" matches "movie".
                if (!map.isEmpty()) {
                    return map.containsKey(key);
                }
                Iterator it = this.cachedNames.iterator();
                while (it.hasNext()) {
                    String entry = (String) it.next();
                    if (entry != null && entry.equalsIgnoreCase(key)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return super.hasMedia(key);
    }

    @Override
    public final Media findMediaById(String key) {
        Media m = null;
        synchronized (lock2) {
            // hasMedia takes lock2 again, which is allowed because Java monitors are reentrant.
            // The delegate is asked only when the name is known, the cache is on and a delegate is
            // set; a null answer falls through to the inherited lookup.
            if (hasMedia(key) && this.cacheEnabled && this.delegate != null) {
                m = this.delegate.findMediaById(key);
            }
        }
        if (m == null) {
            m = super.findMediaById(key);
        }
        return m;
    }

    @Override
    @NotNull
    public final Set<String> getMediaKeys() {
        Set set = new HashSet();
        synchronized (lock2) {
            if (this.cacheEnabled) {
                set.addAll(this.cachedNames);
            }
        }
        // An empty set, whether because the cache is off or the snapshot is empty, falls back to
        // the inherited keys.
        if (set.isEmpty()) {
            return super.getMediaKeys();
        }
        return set;
    }

    @Override
    @NotNull
    public final ArrayList getAllItems() {
        ArrayList media = new ArrayList();
        synchronized (lock2) {
            if (this.cacheEnabled && this.delegate != null) {
                Iterator it = this.cachedNames.iterator();
                while (it.hasNext()) {
                    // Makes one delegate lookup per cached name and adds each result as returned;
                    // the inherited items are used only if this leaves the list empty.
                    media.add(this.delegate.findMediaById((String) it.next()));
                }
            }
        }
        if (media.isEmpty()) {
            media.addAll(super.getAllItems());
        }
        return media;
    }

    @Override
    @NotNull
    public final List<MediaItemInfo3> findTags(@Nullable String tag) {
        List<MediaItemInfo3> media = new ArrayList();
        // With the cache on, results come only from the delegate, and only when sortedMedia
        // contains the tag; otherwise the list is empty.
        if (!this.cacheEnabled) {
            return super.findTags(tag);
        }
        boolean contains;
        synchronized (super.lock) {
            contains = super.sortedMedia.contains(tag);
        }
        if (contains && this.delegate != null) {
            media.addAll(this.delegate.findTags(tag));
        }
        return media;
    }

    @Override
    @NotNull
    public final ArrayList getFavorites() {
        ArrayList arrayList;
        synchronized (super.lock) {
            // Builds the wrapper under the inherited lock and copies its items into a new
            // ArrayList, so the returned list is separate from the wrapper.
            DeviceListWrapper o = new DeviceListWrapper(super.sortedMedia);
            arrayList = new ArrayList(o.items);
        }
        return arrayList;
    }

    @Override
    public final boolean isEmpty3() {
        // Cached mode tests mediaIds for emptiness, while normal mode tests mediaByName.
        if (this.cacheEnabled) {
            return this.mediaIds.isEmpty();
        }
        return this.mediaByName.isEmpty();
    }
}
