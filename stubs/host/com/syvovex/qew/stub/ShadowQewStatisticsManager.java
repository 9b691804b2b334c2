package com.syvovex.qew.stub;

import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native usage-statistics engine behind QewStatisticsManager (part of the
 * engine's native library, which can't be had here): it starts at once and records what it is
 * told, as lines such as "action 1234:1", "mode 1", "error E1:text", in the order told.
 */
@Implements(QewStatisticsManager.class)
public class ShadowQewStatisticsManager {

    public boolean started;
    public String storageLocation;
    public String clientUuid;
    public final List<String> told = new ArrayList<>();
    /** What every engine of the process was told, in the order told (the start command's host prints it). */
    public static final List<String> allTold = java.util.Collections.synchronizedList(new ArrayList<>());

    private void tell(String line) {
        told.add(line);
        allTold.add(line);
    }

    @Implementation
    protected boolean StartStatisticsEngine() {
        started = true;
        return true;
    }

    @Implementation
    protected void StopStatisticsEngine() {
        started = false;
    }

    @Implementation
    protected boolean SetStatisticStorageLocation(String url) {
        storageLocation = url;
        return true;
    }

    @Implementation
    protected void SetStatisticClientUUID(String uuid) {
        clientUuid = uuid;
    }

    @Implementation
    protected boolean SetContentAction(String cid, int state) {
        tell("action " + cid + ":" + state);
        return started;
    }

    @Implementation
    protected boolean StatisticsErrorReport(String errorCode, String errorMessage) {
        tell("error " + errorCode + ":" + errorMessage);
        return started;
    }

    @Implementation
    protected boolean SetPlayMode(int mode) {
        tell("mode " + mode);
        return started;
    }
}
