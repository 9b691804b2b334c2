package com.syvovex.qew.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.syvovex.qew.engine.download.DownloadService;
import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.importing.ImportPollingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ContentListTask;
import unnamed.PlaybackControl;
import unnamed.QewEngineManager;

/**
 * For the tests: the engine start behind the hidden check, with the activity manager's part done
 * first (the import polling and download services that start3 binds are created and answer with
 * their binders).
 */
public final class EngineStart {

    public static QewEngineManager start() {
        Application app = RuntimeEnvironment.getApplication();
        // An engine already started (the host's registered start) keeps the services it bound: one app has one of each.
        if (ImportDownloadManager.getInstance().downloadServiceIntent == null) {
            ImportPollingService polling = Robolectric.buildService(ImportPollingService.class).create().get();
            DownloadService download = Robolectric.buildService(DownloadService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ImportPollingService.class),
                    new ComponentName(app, ImportPollingService.class), polling.onBind(null));
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                    new ComponentName(app, DownloadService.class), download.onBind(null));
        }
        QewEngineManager engine = (QewEngineManager) ContentListTask.getInstance(PlaybackControl.class);
        engine.reset();
        engine.resume();
        engine.start3();
        return engine;
    }

    private EngineStart() {
    }
}
