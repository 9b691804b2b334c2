/*
 * Resolves which shared media-object manager a screen works on from the integer "managerType"
 * extra of its intent, and keeps both the number and the chosen manager in public fields for
 * subclasses. onCreate loads it from the starting intent. onNewIntent reloads only when the new
 * intent carries a different type that is not -1. Types 0 to 2 map to singleton managers and 3 to
 * the inherited allContentManager; any other value leaves the manager field as it was.
 */
package com.syvovex.qew.ui;

import android.content.Intent;
import android.os.Bundle;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.download.DownloadedFilesManager;

import unnamed.DvrPlaylistManager;
import unnamed.LogUtil;
import unnamed.MediaListManager;
import unnamed.MediaObjectManager;

/**
 * MediaObjectActivity is intended to be a superclass for screens that operate on a particular manager
 * <p/>
 * The manager is chosen from the "managerType" extra of the launching intent.
 */
public class MediaObjectActivity extends QewActivity {
    /**
     * Last type read from the extras, -1 when the key is absent; it is overwritten even when no
     * manager matches the value.
     */
    public int managerType;
    public MediaObjectManager manager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadManager(getIntent());
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        final int type = intent.getIntExtra("managerType", -1);
        // A missing extra (-1) or an unchanged type keeps the current manager, so a reused
        // activity switches only when the type really differs.
        if (type != -1 && managerType != type) {
            LogUtil.error("MediaObjectActivity",
                    "new intent with new manager type, may have been reused under a different tab");
            loadManager(intent);
        }
    }

    private void loadManager(final Intent intent) {
        final Bundle bundle = intent.getExtras();
        // Without extras neither field changes, so any earlier manager stays in place.
        if (bundle == null) {
            LogUtil.error("MediaObjectActivity", "setting manager with null extras");
            return;
        }

        managerType = bundle.getInt("managerType", -1);
        MediaObjectManager mod = null;

        final int type = managerType;
        switch (type) {
            case 0:
                mod = DvrPlaylistManager.getInstance();
                break;

            case 1:
                mod = MediaListManager.getInstance();
                break;

            case 2:
                mod = DownloadedFilesManager.getInstance();
                break;

            case 3:
                mod = (MediaObjectManager) allContentManager;
                break;

            default:
                break;
        }

        if (mod != null) {
            logger.error("[manager] manager[clas:%s] type[%s]", new Object[]{mod.getClass().getSimpleName(), managerType});
            manager = mod;
        } else {
            logger.debug("[manager] extras are incorrect for this activity to function managerType:" + managerType);
        }
    }
}
