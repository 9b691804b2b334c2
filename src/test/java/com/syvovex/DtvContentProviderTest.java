package com.syvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.syvovex.qew.engine.media.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.HashSet;
import java.util.Set;

import unnamed.AllContentManager;
import unnamed.QewActivityAction;

/** Job 25: the provider, built by the app's injector, answers the content list through the resolver. */
@RunWith(RobolectricTestRunner.class)
public class DtvContentProviderTest {

    @Test
    public void resolverAnswersAMediaIdCursorForTheContentListOnly() {
        AllContentManager manager = AllContentManager.getInstance();
        manager.addMedia(new Media("rec-101"), false, false);
        manager.addMedia(new Media("rec-202"), false, false);

        DtvContentProvider provider = QewActivityAction.getInstance().injector.getInstance(DtvContentProvider.class);
        ProviderInfo info = new ProviderInfo();
        info.authority = "provider";
        provider.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("provider", provider);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        Cursor cursor = resolver.query(Uri.parse("content://provider/content_list#all"), null, null, null, null);
        Set<String> ids = new HashSet<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(cursor.getColumnIndex("mediaId")));
        }
        assertEquals(Set.of("rec-101", "rec-202"), ids);

        // Any other address of the same provider gets no cursor.
        assertNull(resolver.query(Uri.parse("content://provider/content_list#recent"), null, null, null, null));
    }
}
