/*
 * Pairs an item id with the file that holds its poster image. The first constructor takes a vendor
 * id and a media item. For a series, it ignores the given file and resolves the series poster
 * through AllContentManager tags and a PreferencesManager cache. The second constructor uses a
 * MediaItemInfo's description as the id. isPosterFileValid checks the chosen file on disk.
 */
package unnamed;

import android.text.TextUtils;

import com.syvovex.qew.engine.media.Media;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class Poster
{
    public final String vendorId;

    public final File posterFile;

    public final String id;
    public MediaItemInfo source;

    public Poster(@NotNull String paramString, @NotNull File paramFile, @NotNull MediaItemInfo3 paramAbstractMediaItem)
    {
        vendorId = paramString;
        source = null;
        AllContentManager manager = AllContentManager.getInstance();
        id = paramAbstractMediaItem.getId();
        // For a series, the cached poster for the series title is used if there is one. Otherwise
        // the first tagged Media's poster path is used and, if non-empty, stored in the cache for
        // later calls.
        if (paramAbstractMediaItem.isSeries())
        {
            // episodes use the poster of their series
            String str2 = paramAbstractMediaItem.getSeriesTitle();
            String posterPath = "";
            List localList = manager.findTags(str2);
            if ((localList != null) && (localList.size() > 0))
            {
                posterPath = PreferencesManager.getSeriesPoster(str2);
                if (TextUtils.isEmpty(posterPath))
                {
                    Iterator localIterator = localList.iterator();
                    if (localIterator.hasNext())
                    {
                        posterPath = ((Media) localIterator.next()).getPosterPath();
                        if (!TextUtils.isEmpty(posterPath))
                        {
                            PreferencesManager.setSeriesPoster(str2, posterPath);
                        }
                    }
                }
            }
            // If no tags are found, the path stays empty, so posterFile becomes new File(""),
            // which does not exist, and isPosterFileValid returns false.
            posterFile = new File(posterPath);
            return;
        }
        posterFile = paramFile;
    }

    public Poster(@NotNull File paramFile, @NotNull MediaItemInfo paramMediaInfo)
    {
        vendorId = "";
        posterFile = paramFile;
        id = paramMediaInfo.description;
        source = paramMediaInfo;
    }

    public final boolean isPosterFileValid()
    {
        return (posterFile.exists()) && (posterFile.length() > 0L) && (posterFile.isFile());
    }

    @Override
    public final String toString()
    {
        return "Poster{mVendorID='" + vendorId + '\'' + ", mPosterFile=" + posterFile + ", Id='" + id + '\'' + '}';
    }
}
