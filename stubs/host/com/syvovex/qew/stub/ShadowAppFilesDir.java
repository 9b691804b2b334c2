package com.syvovex.qew.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;

/**
 * Stand-in for the phone's app-specific external folder (ContextImpl.getExternalFilesDir), which
 * Robolectric's own shadow puts at .../Android/data/PACKAGE: a phone's ends in /files, as the app's
 * storage code expects (.../Android/data/PACKAGE/files).
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowAppFilesDir extends ShadowContextImpl {

    @Implementation
    @Override
    protected File getExternalFilesDir(String type) {
        File files = super.getExternalFilesDir("files");
        if (files != null && type != null) {
            files = new File(files, type);
            files.mkdirs();
        }
        return files;
    }
}
