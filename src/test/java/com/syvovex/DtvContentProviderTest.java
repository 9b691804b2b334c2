package com.syvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.syvovex.qew.host.AppHost;
import com.syvovex.qew.host.DeviceContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The provider named in the manifest, made before the Application's onCreate as on a phone, answers, through the resolver, the content list the app loaded from the device. */
@RunWith(AppHost.PhoneOrder.class)
public class DtvContentProviderTest {

    @Test
    public void resolverAnswersAMediaIdCursorForTheContentListOnly() throws Exception {
        DeviceContent.load();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        Cursor cursor = resolver.query(Uri.parse("content://provider/content_list#all"), null, null, null, null);
        Set<String> ids = new HashSet<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(cursor.getColumnIndex("mediaId")));
        }
        assertEquals(Set.of("r1", "r2", "r3", "r4", "r5"), ids);

        // Any other address of the same provider gets no cursor.
        assertNull(resolver.query(Uri.parse("content://provider/content_list#recent"), null, null, null, null));
    }
}
