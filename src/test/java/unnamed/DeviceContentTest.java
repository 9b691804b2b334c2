package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.engine.EngineStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Job: behind the check, the engine finds the home media device and loads its content list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceContentTest {

    @Test
    public void theEngineFindsTheDeviceAndLoadsItsRecordings() throws Exception {
        EngineStart.start();
        DeviceManager devices = ContentListTask.getInstance(DeviceManager.class);
        final ArrayList<StationDevice> found = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        devices.applyList(new ArrayList(), new DownloadCallback2() {
            @Override public void onListUpdated(ArrayList list) { found.addAll(list); done.countDown(); }
            @Override public void onStatus(String text, int code) { done.countDown(); }
        });
        done.await(60, TimeUnit.SECONDS);
        assertEquals(1, found.size());
        devices.applyConfig(found.get(0));

        AllContentManager content = ContentListTask.getInstance(AllContentManager.class);
        content.reset();

        Media night = content.findMediaById("r1");
        assertNotNull(night);
        assertEquals("The Night Garden", night.getTitle());
        assertNotNull(content.findMediaById("r3"));
    }
}
