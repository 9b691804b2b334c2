package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.io.File;

/**
 * Writes a media item's details to the media table of the player database.
 */
final class MediaDatabaseWriter implements Runnable {

	/**
	 * Player database object.
	 */
	private PlayerDatabase helper;
	/**
	 * Media item information.
	 */
	private MediaItemInfo3 media;
	
	/**
	 * Constructor of media database writer class.
	 * @param playerDb the player database
	 * @param		mediaItemInfo the media item to write
	 */
	MediaDatabaseWriter(final PlayerDatabase playerDb, final MediaItemInfo3 mediaItemInfo) {
		this.helper = playerDb;
		this.media = mediaItemInfo;
	}
	
	@Override
    public void run() {
        try {
	    	// The cast requires the MediaItemInfo3 to be a Media. Any other type throws, and the catch
	    	// below only logs it.
	    	Media m = (Media)this.media;
	    	// Three is only the initial capacity. ContentValues grows to hold every column put
	    	// below.
	    	ContentValues values = new ContentValues(3);
	    	
	    	values.put("media_show_title", m.getIdString());
	    	values.put("media_title", m.getTitle());
	    	values.put("PosterFile", m.getPosterPath());
	    	values.put("Rating", m.getRating().getValue());
	    	values.put("Description", m.getDescription());
	    	values.put("ChannelName", m.getChannelName());
	    	values.put("ChannelNumber", m.getChannelNumber());
	    	values.put("VendorID", m.getVendorId());
	    	helper.logger.error("[QewPlayerDatabase] putMedia:  Media ID(" + m.getId() + ") update SeriesTitle = " + m.getSeriesTitle());
	    	values.put("SeriesTitle", m.getSeriesTitle());
	    	values.put("Category", m.getCategory());
	    	values.put("syvovex_time", m.getSyvovexTimeBytes());
	    	values.put("Duration", m.getDuration());
	    	values.put("Genre", m.getGenre());
	    	helper.logger.error("[QewPlayerDatabase] putMedia:  Media ID(" + m.getId() + ") update state = " + m.getState().ordinal());
	    	values.put("State", m.getState().ordinal());
	    	values.put("have_downloaded", m.haveDownloaded);
	    	values.put("have_transcoded", m.haveTranscoded);
	    	values.put("have_watched", m.isWatched());
	    	values.put("StatisticsId", m.getStatisticsId());
	    	values.put("mStbId", m.getStbId());
	    	values.put("UniqueId", m.getUniqueId());
	    	values.put("ProgramId", m.getProgramId());
			
	    	// Content columns are written only when MP4 content exists. Without it, an update
	    	// leaves the row's existing content columns unchanged.
	    	Content mediaContent = m.findMp4Content();	
	    	if (mediaContent != null) {
	    		helper.logger.error("[QewPlayerDatabase] putMedia:  Media ID(" + m.getId() + ") wrote content id = " + mediaContent.id);
	    		values.put("ContentID", mediaContent.id);
	    		values.put("ContentType", mediaContent.type);
	    		values.put("ContentResolution", mediaContent.resolution);
	    		values.put("ContentContainer", mediaContent.extension);
	    		values.put("ContentDateCreated", mediaContent.dateCreated);
	    		// The download date comes from updateExpiration and is written only for downloaded
	    		// media.
	    		if (m.getState() == MediaStatus.DOWNLOADED) {
	    			values.put("DateDownloaded", mediaContent.updateExpiration());
	    		}
	    		values.put("ContentSizeMb", mediaContent.sizeMb);
	    		values.put("ContentSizeKb", mediaContent.sizeKb);
	    		File localFile = mediaContent.getFile();
	    		// The local path column is skipped when the content has no file.
	    		if (localFile != null) {
	    			values.put("ContentLocalFilePath", String.valueOf(localFile));
	    		}
	    	}
	    	SQLiteDatabase database = this.helper.db;
	    	final String mediaId = m.getId();
	    	final String whereArgs[] = new String[] { mediaId };
	    	// This updates first and inserts only if no row matched, so repeated writes for one id
	    	// keep a single row per media_id.
	    	int count = database.update("media",
	    					  values,
	    					  "media_id = ?",
	    					  whereArgs);
	    	// no existing row was updated, so insert a new one
	    	if (count == 0) {
		    	// media_id is added only for the insert, because the update already matches on it.
		    	values.put("media_id", mediaId);
		    	// "media_title" is the null column hack, which SQLite uses only if values is
		    	// empty.
		    	// A row another thread inserted since the update (setMediaBoolean, updateSyvovexTime, run at once
		    	// while this write waits its turn) fails the insert: that row is updated instead.
		    	if (database.insert("media", "media_title", values) == -1) {
		    		database.update("media", values, "media_id = ?", whereArgs);
		    	}
	    	}
        	// SQLite memory is released after every successful write, whether it was an update or
        	// an insert.
        	SQLiteDatabase.releaseMemory();
        } catch (Exception e) {
            // Every error is logged and dropped, so run never throws to the thread or executor
            // running it.
            helper.logger.error("[QewPlayerDatabase] putMedia:  caught exception", e);
        }
    }
}
