package com.solvolia.vgdrm.api.security;

import android.app.Activity;
import android.content.Context;

/**
 * Output protection: blocks or allows screen capture of an activity.
 */
public interface VGDrmOutputProtection
{
    /**
     * @return 0 on success, 1 on failure
     */
    public int preventScreenCapture(Context context, Activity activity);

    /**
     * @return 0 on success, 1 on failure
     */
    public int allowScreenCapture(Context context, Activity activity);
}
