/*
 * Creates and upgrades the SQLite schema of the player database, now at version 7, through the
 * SQLiteOpenHelper callbacks. onCreate builds three tables: media keyed by media id, AutoDownload,
 * and transcoding. onUpgrade walks from the stored version to the new one a step at a time, adding
 * the media columns each step introduced. It then marks the features configuration as needing a
 * refresh.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Database Helper Class for QewPlayerDatabase.
 */
public final class QewPlayerDatabaseHelper extends SQLiteOpenHelper {

    /** The framework configuration state for a single application execution. */
    private final FeaturesConfiguration state;
    
    /** Application logger. */
    private final Logger logger;

    /**
     * Constructs a database helper object.
     * 
     * @param aContext the context to open the database in
     * @param helper the state to flag when the database was upgraded
     * @param aLogger the logger to handle message logging
     */
    public QewPlayerDatabaseHelper(final Context aContext, final FeaturesConfiguration helper, final Logger aLogger) {
        // Version 7 must match the last step handled in onUpgrade; raising it without adding a
        // step there leaves upgraded databases without the new columns, while fresh ones get every
        // column from onCreate.
        super(aContext, "qew_player_database", null, 7);
        this.state = helper;
        this.logger = aLogger;
    }

    @Override
    public void onCreate(final SQLiteDatabase database) {
        try {
            // The key column has no declared type, so SQLite gives it no type affinity and keeps
            // ids as stored. Every column the upgrade steps add is also listed here, so a fresh
            // database needs no upgrade.
            database.execSQL("CREATE TABLE media("
                    + "media_id PRIMARY KEY, "
                    + "PosterFile VARCHAR, "
                    + "Rating VARCHAR, "
                    + "Description VARCHAR, " 
                    + "ChannelName VARCHAR, "
                    + "ChannelNumber VARCHAR, "
                    + "VendorID VARCHAR, "
                    + "SeriesTitle VARCHAR, "
                    + "Category VARCHAR, "
                    + "syvovex_time VARCHAR, "
                    + "State VARCHAR, "
                    + "Duration VARCHAR, "
                    + "Genre VARCHAR, "
                    + "ContentID VARCHAR, "
                    + "ContentType VARCHAR, "
                    + "ContentResolution VARCHAR, "
                    + "ContentContainer VARCHAR, "
                    + "ContentDateCreated VARCHAR, "
                    + "DateDownloaded VARCHAR, "
                    + "ContentSizeMb VARCHAR, "
                    + "ContentSizeKb VARCHAR, "
                    + "StatisticsId VARCHAR, "
                    + "ContentLocalFilePath VARCHAR, "
                    + "have_downloaded BOOLEAN, "
                    + "have_transcoded BOOLEAN, "
                    + "media_title VARCHAR, "
                    + "media_show_title VARCHAR, "
                    + "have_watched BOOLEAN, "
                    + "mStbId VARCHAR, "
                    + "UniqueId VARCHAR, "
                    + "ProgramId VARCHAR)");
            database.execSQL("CREATE TABLE AutoDownload("
                    + "Media_id PRIMARY KEY, "
                    + "title VARCHAR, "
                    + "ContentID VARCHAR, "
                    + "auto_download BOOLEAN)");
            database.execSQL("CREATE TABLE transcoding("
                    + "transcoding_item PRIMARY KEY, "
                    + "transcoding_type VARCHAR)");
            
        } catch (Exception e) {
            // A failing statement is only logged: tables made before it remain, the statements
            // after it do not run, and the open still goes ahead.
            this.logger.error("[QewPlayerDatabase] onCreate:  caught exception", e);
        }
            
    }
    
    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {

        Log.i("[QewPlayerDatabase] ", "Upgrading database from version " + oldVersion + " to " + newVersion);
        
        // apply each single version step in turn
        for (int version = oldVersion; version < newVersion; version++) {
            // Each pass handles one step, so an upgrade from 4 to 7 runs the 5, 6 and 7 steps in
            // that order; steps starting below 4 add nothing.
            final int upgradeTo = version + 1;
            if ((version == 4) && (upgradeTo == 5)) {
                database.execSQL("ALTER TABLE media ADD StatisticsId VARCHAR");
            }
            if ((version == 5) && (upgradeTo == 6)) {
            	database.execSQL("ALTER TABLE media ADD syvovex_time VARCHAR");
            }

            if ((version == 6) && (upgradeTo == 7)) {
                // SQLite's ALTER TABLE ADD takes a single column, so the 6 to 7 step needs three
                // statements.
                database.execSQL("ALTER TABLE media ADD mStbId VARCHAR");
                database.execSQL("ALTER TABLE media ADD UniqueId VARCHAR");
                database.execSQL("ALTER TABLE media ADD ProgramId VARCHAR");
            }
        }
        
        // Set after every upgrade call, whatever steps ran; onCreate never sets it.
        this.state.needsRefresh = true;
    }
}
