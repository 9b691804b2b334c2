package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvovex.qew.engine.media.Media;

import java.util.List;

/**
 * Gives the texts and the poster that the screens show for a media item: title, subtitle,
 * description and synopsis, and the poster bitmap from the poster manager.
 */
public final class MediaDisplayHelper {
    private final Context context;
    private final PreferencesManager preferences;

    public MediaDisplayHelper(Context context, PreferencesManager preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * The series title of a series episode, else the item's own title.
     */
    public final String getTitle(MediaItemInfo3 item) {
        if (item.isSeries() && item.getSeriesTitle() != null && item.getSeriesTitle().length() > 0) {
            return item.getSeriesTitle();
        }
        return item.getTitle();
    }

    /**
     * The episode's title (the name of a series episode).
     */
    public final String getSubtitle(MediaItemInfo3 item) {
        return ((Media) item).getSubtitleText();
    }

    public final String getDisplayTitle(MediaItemInfo3 item) {
        return getTitle(item);
    }

    public final String getMediaTitle(MediaItemInfo3 item) {
        return item.getTitle();
    }

    public final String getDescription(MediaItemInfo3 item) {
        return item.getDescription();
    }

    public final String getSynopsis(MediaItemInfo3 item) {
        return item.getDescription();
    }

    /**
     * The item's poster, or null when it has none yet.
     */
    public final Bitmap getBitmap(MediaItemInfo3 item) {
        PosterManager posters = PosterManager.getInstance();
        return posters.loadBitmap(posters.createLoadTask(item)).orNull();
    }

    /**
     * The poster of a group: that of its first item.
     */
    public final Bitmap getBitmap(List<? extends MediaItemInfo3> items) {
        return items.isEmpty() ? null : getBitmap(items.get(0));
    }
}
