package com.syvovex.qew.stub;

import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native statistics engine behind QewStatisticsManager (the javasecureops
 * library), which can't be had here: each call is taken and reported as sent.
 */
@Implements(QewStatisticsManager.class)
public class ShadowQewStatisticsManager {

    @Implementation
    protected boolean StartStatisticsEngine() {
        return true;
    }

    @Implementation
    protected void StopStatisticsEngine() {
    }

    @Implementation
    protected boolean SetStatisticStorageLocation(String url) {
        return true;
    }

    @Implementation
    protected void SetStatisticClientUUID(String uuid) {
    }

    @Implementation
    protected boolean SetContentAction(String cid, int state) {
        return true;
    }

    @Implementation
    protected boolean StatisticsErrorReport(String errorCode, String errorMessage) {
        return true;
    }

    @Implementation
    protected boolean SetPlayMode(int mode) {
        return true;
    }
}
