/*
 * Contract for a media store extending MediaResolver: it counts downloads, finds favorites and
 * tagged items, wraps a possibly absent findItem result in Guava Optional, and registers or
 * removes MediaParseListener observers.
 */
package unnamed;

import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DownloadRepository extends MediaResolver
{
    int countDownloads(@Nullable String userSession);

    @NotNull
    Optional<MediaItemInfo3> findItem(@Nullable String code);

    @NotNull
    ArrayList getFavorites();

    void addListener(@NotNull MediaParseListener listener);

    @NotNull
    List<MediaItemInfo3> findTags(@Nullable String title);

    void removeListener(@NotNull MediaParseListener listener);
}
