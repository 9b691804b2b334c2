package com.syvovex.qew.engine.importing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.syvovex.qew.engine.EngineStart;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.stub.ShadowQewStatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadEventListener;
import unnamed.DownloadServiceConnection;
import unnamed.MediaTask;
import unnamed.PlaybackControl;
import unnamed.QewEngineManager;
import unnamed.XmlParser;

/** The engine start starts and binds the import polling and download services; imports are reported; usage statistics are recorded. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    /** What a screen listening to the import polling hears. */
    static final class Heard implements DownloadEventListener {
        final List<String> events = new ArrayList<>();
        public void onLoaded(String str) { }
        public void onProgress(String id, long value, String detail) { events.add(id + " " + value + "% " + detail); }
        public void onListLoaded(ArrayList list) { }
        public void onItemLoaded(PlaybackControl.DrmStatus drmStatus) { }
        public void onFailed(String str) { events.add("finished " + str); }
        public void onCancelled(String str) { }
    }

    @Test
    public void engineStartBindsTheServicesThatReportImportsAndRecordUsage() throws Exception {
        QewEngineManager engine = EngineStart.start();
        shadowOf(Looper.getMainLooper()).idle();
        ImportPollingService polling = engine.importPollingService;
        assertSame(polling, ImportPollingService.PollingConnection.getInstance().service);
        assertSame(engine.downloadService, DownloadServiceConnection.get().service);

        // The device reports two tasks in turn: the listener hears each one's progress, and that the import the phone
        // asked for (m1) finished; the end of m2, which the phone did not ask for, is no finished import.
        Heard heard = new Heard();
        MediaTask listener = new MediaTask(heard, null, new Handler(Looper.getMainLooper()));
        ImportPollingService.addListener(listener);
        ImportDownloadManager.getInstance().transcodeManager.addTranscoding("m1");
        polling.updateProgress(XmlParser.parseCurrentTask("<QewStation><CurrentTask id=\"j1\" contentId=\"m1\" progress=\"0.4\" EstimationTime=\"00:12:00\"/></QewStation>"));
        polling.updateProgress(XmlParser.parseCurrentTask("<QewStation><CurrentTask id=\"j2\" contentId=\"m2\" progress=\"42.9\" EstimationTime=\"00:05:00\"/></QewStation>"));
        assertEquals("m2", polling.getCurrentMediaId());
        polling.updateProgress(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("m1 1% 00:12:00", "finished m1", "m2 42% 00:05:00"), heard.events);
        ImportPollingService.removeListener(listener); // held to here: the service holds its listeners weakly

        // Usage statistics: a repeated mode is told once; a content action without an id is refused.
        QewStatisticsManager stats = engine.getStatisticsManager();
        stats.setPlayerMode(QewStatisticsManager.PlayerMode.eOFFLINE);
        stats.setPlayerMode(QewStatisticsManager.PlayerMode.eOFFLINE);
        stats.setContentAction("m1", QewStatisticsManager.ContentAction.eDOWNLOAD);
        assertFalse(stats.setContentAction(null, QewStatisticsManager.ContentAction.eDELETE));
        stats.close();
        ShadowQewStatisticsManager told = Shadow.extract(stats);
        assertEquals(List.of("mode 1", "action m1:0", "mode 5"), told.told);
    }
}
