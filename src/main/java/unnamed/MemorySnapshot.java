/*
 * Captures a one-time picture of memory: heap figures from Runtime and system-wide figures from
 * ActivityManager. The two steps are guarded separately, so a failure in one keeps the other's
 * values. Fields a failed step did not reach stay zero or false.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public final class MemorySnapshot {
    public long availableMemory;
    public boolean lowMemory;
    public long totalMemory;
    public long maxMemory;
    public long freeMemory;
    public long memoryThreshold;

    /**
     * Private, so instances come only from collect.
     */
    private MemorySnapshot() {
    }

    /**
     * Never throws for a failing step; each failure is logged as an error and a snapshot is always
     * returned.
     */
    protected static MemorySnapshot collect(Logger logger, Context context) {
        MemorySnapshot memorySnapshot = new MemorySnapshot();
        try {
            logger.info(" MemorySnapshot Collect memSnapshot");
            Runtime runtime = Runtime.getRuntime();
            memorySnapshot.freeMemory = runtime.freeMemory();
            memorySnapshot.totalMemory = runtime.totalMemory();
            memorySnapshot.maxMemory = runtime.maxMemory();
        } catch (Exception e) {
            logger.error("Caught exception collecting memory info from Java", (Throwable) e);
        }
        // A separate try, so an exception here, such as a failed cast or a null service, keeps the
        // heap values already read.
        try {
            logger.info(" MemorySnapshot Collect ActivityManager.MemoryInfo");
            // "activity" is the standard system-service name for ActivityManager.
            ActivityManager activityManger = (ActivityManager) context.getSystemService("activity");
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityManger.getMemoryInfo(memInfo);
            memorySnapshot.availableMemory = memInfo.availMem;
            memorySnapshot.memoryThreshold = memInfo.threshold;
            memorySnapshot.lowMemory = memInfo.lowMemory;
        } catch (Exception e) {
            logger.error("Caught exception collecting memory info from ActivityManager", (Throwable) e);
        }
        return memorySnapshot;
    }
}
