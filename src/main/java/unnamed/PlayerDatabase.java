/*
 * Keeps the player's local SQLite state: one row per media in media, per-media auto-download
 * flags, and a transcoding list keyed by item and type. The constructor opens the writable
 * database once, and every method shares it. Reads run on the caller's thread, while putMedia
 * queues MediaDatabaseWriter jobs on one background thread. Each method catches and logs its own
 * exceptions and then returns false, null, an empty or partial collection, or nothing. markWatched
 * writes the watched flag and then notifies the listeners registered through addListener.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Singleton
public class PlayerDatabase {

    @NotNull
    public final Context context;
    @NotNull
    public FeaturesConfiguration features;
    @NotNull
    public final Logger logger;

    public SQLiteDatabase db;

    /**
     * Callbacks notified after markWatched; the boolean results of contains, add and remove are
     * whatever ListenerRegistry reports.
     */
    private ListenerRegistry<ActionCallback2> listeners = new ListenerRegistry<>("QewPlayerDatabaseHelperListeners");

    /**
     * Single worker thread, so queued putMedia writes run one at a time in submission order.
     */
    private ExecutorService executor;

    @Inject
    public PlayerDatabase(@NotNull Context context, @NotNull FeaturesConfiguration features, @NotNull Logger logger) {

        executor = Executors.newSingleThreadExecutor();

        this.context = context;
        this.features = features;
        this.logger = logger;

        // Opens the writable database on the injecting thread, once per instance; db then stays
        // open for the life of the object.
        QewPlayerDatabaseHelper qewDb = new QewPlayerDatabaseHelper(this.context, this.features, this.logger);
        SQLiteDatabase database = qewDb.getWritableDatabase();
        this.db = database;
    }

    public static PlayerDatabase getInstance() {
        return QewActivityAction.getInstance().injector.getInstance(PlayerDatabase.class);
    }

    public final boolean containsListener(ActionCallback2 listener) {
        return listeners.contains(listener);
    }

    public final boolean addListener(ActionCallback2 listener) {
        return listeners.add(listener);
    }

    public final boolean removeListener(ActionCallback2 listener) {
        return listeners.remove(listener);
    }

    /**
     * The flag is written before listeners are told, so a listener that reads have_watched sees
     * the new value. A failed write is only logged, and listeners are notified anyway.
     */
    public final void markWatched(Media media) {
        setMediaBoolean(media, "have_watched");
        listeners.dispatch(new DatabaseListenerNotifier(this, listeners, media));
    }

    /**
     * Looks up the AutoDownload row whose Media_id matches the argument. Only a stored 1 counts as
     * true; a missing row or any error gives false.
     */
    public final boolean isAutoDownload(String title) {
        boolean columnInt;
        Cursor cursor = null;
        try {
            cursor = db.query("AutoDownload", new String[]{"auto_download"}, "Media_id = ?", new String[]{title}, null, null, null);
            if (cursor.moveToFirst()){
                int columnIndex = cursor.getColumnIndex("auto_download");
                if (cursor.getInt(columnIndex)  == 1) {
                    columnInt = true;
                }
                else columnInt = false;
            } else {
                columnInt = false;
            }

            return columnInt;
        } catch(Exception e) {
            logger.error("[QewPlayerDatabase] isSetToBeAutoDownloaded:  caught exception", e);
            return false;
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    public final void setAutoDownload(String title, boolean checked) {
        try {
            ContentValues values = new ContentValues();
            // SQLite binding stores the Boolean as 1 or 0, which is the value isAutoDownload and
            // getAutoDownloadTitles compare with.
            values.put("auto_download", Boolean.valueOf(checked));
            int updated =  db.update("AutoDownload", values, "Media_id = ?", new String[]{title});

            // No updated row means no row exists yet. One is inserted only if AllContentManager
            // knows the media; otherwise the setting is dropped, though the debug log below still
            // reports it.
            if(updated == 0) {
                Media media = AllContentManager.getInstance().findMediaById(title);
                if(media != null) {
                    values.put("Media_id", title);
                    values.put("title", media.getTitle());
                    // Needs at least one content on the media; with an empty list this throws, the
                    // catch logs it, and no row is inserted.
                    values.put("ContentID", ((Content) media.getContents().get(0)).getUrl());

                    db.insert("AutoDownload", "title", values);
                }
            }

            logger.debug("[QewPlayerDatabase] setShowAutoDownload(), " + title + " auto download set to " + checked);
        } catch(Exception e) {
            logger.error("[QewPlayerDatabase] setShowAutoDownloaded:  caught exception for media " + title + ", updating Media_id to " + checked, e);
        }
    }

    @NotNull
    public final ArrayList getAutoDownloadTitles() {
        ArrayList titles = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = db.query("AutoDownload", new String[]{"Media_id"}, "auto_download = ?", new String[]{Integer.toString(1)}, null, null, null);

            while (cursor.moveToNext()) {
                String autoDownload = cursor.getString(cursor.getColumnIndex("Media_id"));
                Media media = AllContentManager.getInstance().findMediaById(autoDownload);
                if(media != null) {
                    titles.add(media);
                }
            }

            Collections.sort(titles, Media.COMPARATOR);
            // Asks SQLite to release memory it does not need; most methods here end with the same
            // call.
            SQLiteDatabase.releaseMemory();
        } catch(Exception e) {
            logger.error("[QewPlayerDatabase] getAutoDownloadShowTitles:  caught exception", e);
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return titles;
    }

    public final void clearAutoDownloads() {
        try {
            // Deletes every AutoDownload row and leaves the other tables alone.
            int removedCount = db.delete("AutoDownload", null, null);
            logger.info("Table AutoDownload was deleted. Row count:" + removedCount);
        } catch(Exception e) {
            logger.error("[QewPlayerDatabase] removeAllAutoDownloadShowTitles:  caught exception", e);
        }
    }

    @NotNull
    public final HashMap getMediaMap() {
        HashMap mediaMap = new HashMap();
        Cursor cursor = null;
        try {
            cursor = db.query("media", null, null, null, null, null, null);

            while(cursor.moveToNext()) {
                Media media = readMedia(cursor);
                mediaMap.put(media.getId(), media);
            }
        } catch(Exception e) {
            logger.error("[QewPlayerDatabase] getMediaWithContentID:  caught exception", e);
            return mediaMap;
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();

            SQLiteDatabase.releaseMemory();
        }

        return mediaMap;
    }



    @Nullable
    public final Media getMedia(@Nullable String mediaId) {
        Cursor cursor = null;
        Media result;
        if(TextUtils.isEmpty(mediaId)) {
            result = null;
        } else {
            try {
                cursor = db.query("media", null, "media_id=?", new String[]{mediaId}, null, null, null);
                if(cursor.moveToFirst()) {
                    result = readMedia(cursor);
                } else {
                    result = null;
                }
            } catch(Exception e) {
                logger.error("[QewPlayerDatabase] getMediaWithContentID:  caught exception", e);
                result = null;
                return result;
            } finally {
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                SQLiteDatabase.releaseMemory();
            }
        }

        return result;
    }

    /**
     * Builds a Media and one Content from the cursor's current row; the caller positions and
     * closes the cursor. Columns read with getColumnIndexOrThrow throw IllegalArgumentException
     * when absent, and the calling method's catch handles it.
     */
    private Media readMedia(Cursor cursor) {
        Media media = new Media(cursor.getString(cursor.getColumnIndex("media_id")));
        media.setTitle(cursor.getString(cursor.getColumnIndex("media_title")));
        media.setTitle(cursor.getString(cursor.getColumnIndex("media_show_title")));
        media.setPosterPath(cursor.getString(cursor.getColumnIndex("PosterFile")));
        media.setRating(Device.create(cursor.getString(cursor.getColumnIndex("Rating")), this.logger));
        media.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
        media.setChannelName(cursor.getString(cursor.getColumnIndex("ChannelName")));
        media.setChannelNumber(cursor.getString(cursor.getColumnIndex("ChannelNumber")));
        media.setVendorId(cursor.getString(cursor.getColumnIndex("VendorID")));
        media.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
        // The series flag is not stored but derived: a non-empty series title marks the media as
        // part of a series.
        media.setSeries(!TextUtils.isEmpty(media.getSeriesTitle()));
        media.parseSyvovexTime(cursor.getString(cursor.getColumnIndex("syvovex_time")));
        media.setCategory(cursor.getString(cursor.getColumnIndex("Category")));
        media.setDuration(cursor.getString(cursor.getColumnIndex("Duration")));
        media.setGenre(cursor.getString(cursor.getColumnIndex("Genre")));
        int status = cursor.getInt(cursor.getColumnIndex("State"));
        // State holds an ordinal, so 0 maps to the first MediaStatus constant. A value outside the
        // range throws into the calling method's catch.
        media.setStatus(MediaStatus.class.getEnumConstants()[status]);
        media.setStatisticsId(cursor.getString(cursor.getColumnIndex("StatisticsId")));
        media.setStbId(cursor.getString(cursor.getColumnIndex("mStbId")));
        media.setUniqueId(cursor.getString(cursor.getColumnIndex("UniqueId")));
        media.setProgramId(cursor.getString(cursor.getColumnIndex("ProgramId")));
        // Each media row carries exactly one content, built from the Content* columns and appended
        // to the media's list.
        Content content = new Content(media.getId(), cursor.getString(cursor.getColumnIndex("ContentID")), cursor.getString(cursor.getColumnIndex("ContentType")));
        content.resolution = cursor.getString(cursor.getColumnIndex("ContentResolution"));
        String container = cursor.getString(cursor.getColumnIndex("ContentContainer"));
        // A blank or null container keeps Content's own default extension.
        content.extension = container != null && !container.trim().equals("")?container:content.extension;
        content.dateCreated = cursor.getString(cursor.getColumnIndex("ContentDateCreated"));
        content.sizeMb = cursor.getInt(cursor.getColumnIndex("ContentSizeMb"));
        content.sizeKb = cursor.getInt(cursor.getColumnIndex("ContentSizeKb"));
        String localFileNameWithPath = cursor.getString(cursor.getColumnIndex("ContentLocalFilePath"));
        if(!TextUtils.isEmpty(localFileNameWithPath)) {
            content.setFile(new File(localFileNameWithPath));
        }

        media.getContents().add(content);
        // Stored flags count as set only when their value is exactly 1.
        media.haveDownloaded = cursor.getInt(cursor.getColumnIndexOrThrow("have_downloaded")) == 1;
        media.haveTranscoded = cursor.getInt(cursor.getColumnIndexOrThrow("have_transcoded")) == 1;
        media.setViewed(cursor.getInt(cursor.getColumnIndexOrThrow("have_watched")) == 1);
        return media;
    }

    @Nullable
    public final Media getMediaByContentId(@Nullable String contentId) {
        Cursor cursor = null;
        Media result;
        if(TextUtils.isEmpty(contentId)) {
            result = null;
        } else {
            try {
                cursor = db.query("media", null, "ContentID=?", new String[]{contentId}, null, null, null);
                if(cursor.moveToFirst())  {
                    result = readMedia(cursor);
                } else {
                    result = null;
                }
            } catch(Exception e) {
                logger.error("[QewPlayerDatabase] getMediaWithContentID:  caught exception", e);
                result = null;
                return result;
            } finally {
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                SQLiteDatabase.releaseMemory();
            }
        }

        return result;
    }

    /**
     * Asynchronous: it returns at once and the write happens later on the executor thread, so a
     * read made right after may not see it. Null input is ignored, and a rejected submission is
     * logged.
     */
    public final void putMedia(@Nullable MediaItemInfo3 ro) {

        if((ro != null) && (this.executor!= null)) {
            try {
                this.executor.execute(new MediaDatabaseWriter(this, ro));
            } catch(Exception e) {
                this.logger.error("[QewPlayerDatabase] putMedia:  caught exception posting to update thread", e);
            }
        }
    }

    public final void clearMedia() {
        try {
            // Deletes every media row, including the watched and download flags stored in those
            // rows.
            int removedCount = db.delete("media", null, null);
            logger.info("[QewPlayerDatabase] table media was deleted. RowCount:" + removedCount);
        } catch(Exception e) {
            logger.error("[QewPlayerDatabase] removeAllMedia:  caught exception", e);
        }
    }

    /**
     * If no row matched, the inserted row holds only media_id and syvovex_time.
     */
    /** The name Media uses for updateSyvovexTime. */
    public final void updateSyvovexTime2(@NotNull Media media) {
        updateSyvovexTime(media);
    }

    /**
     * Updates one column by media_id and inserts a new row when nothing matched.
     */
    public final void updateSyvovexTime(@NotNull Media media) {
        try {
            logger.debug("[QewPlayerDatabase] updateSyvovexTime(" + media.getTitle() + "), scramble:" + media.getSyvovexTimeBytes());
            ContentValues values = new ContentValues();
            values.put("syvovex_time", media.getSyvovexTimeBytes());
            String mediaId = media.getId();
            int updated = db.update("media", values, "media_id = ?", new String[]{mediaId});
            if(updated == 0) {
                values.put("media_id", mediaId);
                db.insert("media", "syvovex_time", values);
            }
        } catch (Exception e) {
            logger.error("[QewPlayerDatabase] updateSyvovexTime:  caught exception", e);
        } finally {
            SQLiteDatabase.releaseMemory();
        }
    }

    /**
     * Reads a 0/1 column from the media row. A missing row, or a column name the row lacks
     * (getColumnIndexOrThrow throws), gives false.
     */
    public final boolean getMediaBoolean(Media media, String columnName) {
        boolean result;
        Cursor cursor = null;
        try {
            cursor = db.query("media", null, "media_id = ?", new String[]{media.getId()}, null, null, null);
            if(cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndexOrThrow(columnName)) == 1;
            } else {
                result = false;
            }
        } catch(Exception e) {
            this.logger.error("[QewPlayerDatabase] getMediaString:  caught exception", e);
            result = false;
            return result;
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            SQLiteDatabase.releaseMemory();
        }

        return result;
    }

    /**
     * Can only set the column to true. It updates first and inserts on a miss, with capacity 2 for
     * the column plus media_id.
     */
    public final void setMediaBoolean(Media media, String columnName) {
        try {
            ContentValues values = new ContentValues(2);
            values.put(columnName, Boolean.valueOf(true));
            String mediaId = media.getId();
            int updated = this.db.update("media", values, "media_id = ?", new String[]{mediaId});
            if(updated == 0) {
                values.put("media_id", mediaId);
                this.db.insert("media", columnName, values);
            }
        } catch(Exception e) {
            this.logger.error("[QewPlayerDatabase] setMediaBoolean:  caught exception for media: " + media + ", updating column " + columnName + " to true", e);
        } finally {
            SQLiteDatabase.releaseMemory();
        }
    }

    /**
     * Adds an item only if no row holds it under any type, and an existing row keeps its old type.
     * For example, appending an item already stored as type A with type B leaves it under A.
     */
    public final void appendTranscodingItem(String extension, String transcodingType) {
        Cursor cursor = null;
        try {
            cursor = db.query("transcoding", null, "transcoding_item = ?", new String[]{extension}, null, null, null);
            if(!cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("transcoding_item", extension);
                values.put("transcoding_type", transcodingType);
                db.insert("transcoding", null, values);
            }
        } catch(Exception e) {
            logger.error("[QewPlayerDatabase] appendTranscodingItem:  caught exception", e);
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            SQLiteDatabase.releaseMemory();
        }
    }

    public final void removeTranscodingItem(String extension) {
        try {
            // Removes the item under every type it is stored with.
            this.db.delete("transcoding", "transcoding_item = ?", new String[]{extension});
        } catch(Exception e) {
            logger.error("[QewPlayerDatabase] removeTranscodingItem:  caught exception", e);
        } finally {
            SQLiteDatabase.releaseMemory();
        }
    }

    public final void clearTranscodingItems() {
        try {
            this.db.delete("transcoding", null, null);
        } catch(Exception e) {
            this.logger.error("[QewPlayerDatabase] removeTranscodingItem:  caught exception", e);
        } finally {
            SQLiteDatabase.releaseMemory();
        }
    }

    @NotNull
    public final ArrayList getTranscodingList(String transcodingType) {
        ArrayList results = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = db.query("transcoding", new String[]{"transcoding_item"}, "transcoding_type = ?",
                    new String[]{transcodingType}, null, null, null);

            while(cursor.moveToNext()) {
                results.add(cursor.getString(cursor.getColumnIndex("transcoding_item")));
            }
        } catch(Exception e) {
            logger.error("[QewPlayerDatabase] getTranscodingList:  caught exception", e);
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            SQLiteDatabase.releaseMemory();
        }

        return results;
    }
}
