/*
 * Contract for a media store built on MediaResolver. It offers lookups by id; lists of all,
 * favorite, recent, history and selected items; tag and option searches; enable and active flags;
 * and refresh, reset and close calls.
 */
package unnamed;

import com.google.common.base.Optional;
import com.syvovex.qew.engine.media.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaRepository extends MediaResolver {

    /**
     * Raw ArrayList return types, so the compiler does not check element types and callers must
     * cast what they read.
     */
    ArrayList getAllItems();

    boolean isReady();

    void refresh();

    boolean isLoaded();

    ArrayList getFavorites();

    File getDirectory();

    ArrayList getRecent();

    ArrayList getHistory();

    /**
     * Narrows the inherited lookup with nullability annotations: a null id is accepted, and the
     * result may be null.
     */
    @Override
    @Nullable
    Media findMedia(@Nullable String mediaId);

    void setParameters(HashMap params);

    void setOptions(MediaEventListener callback);

    void setFilter(DvrSharingListener listener);

    void setSortOrder(LiveProgramsHolder holder);

    void setFilterMode(LoadingCallback callback);

    void setEnabled(boolean enabled);

    boolean isEnabled();

    boolean addMediaItem(ContentListEntry item, boolean asVirtual);

    /**
     * Annotated not-null, so a search with no match must return an empty list rather than null.
     */
    @NotNull
    List<MediaItemInfo3> findTags(String text);

    void applyOptions(MediaEventListener callback);

    void applySortOrder(LiveProgramsHolder holder);

    void applyFilterMode(LoadingCallback callback);

    void setActive(boolean active);

    boolean isActive();

    ArrayList getSelection();

    void clearSelection();

    Media getMedia(String mediaId);

    SortedArrayList getAccount();

    void close();

    boolean exists(String mediaId);

    void reset();

    boolean isEmpty();

    /**
     * Returns Guava's Optional, so callers use isPresent(), get() or or() rather than
     * java.util.Optional methods.
     */
    Optional<MediaItemInfo> findOption(String text);
}
