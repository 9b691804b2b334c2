package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.engine.EngineStart;
import com.syvovex.qew.host.StreamLaunch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Behind the check, the engine finds the home media device and loads its content list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceContentTest {

    @Test
    public void theEngineFindsTheDeviceAndLoadsItsRecordings() throws Exception {
        EngineStart.start();
        StreamLaunch.selectDevice();
        assertEquals("Living Room GenieGO", ContentListTask.getInstance(DeviceManager.class).currentDevice.friendlyName);

        AllContentManager content = ContentListTask.getInstance(AllContentManager.class);
        content.reset();

        Media night = content.findMediaById("r1");
        assertNotNull(night);
        assertEquals("The Night Garden", night.getTitle());
        assertNotNull(content.findMediaById("r3"));
    }
}
