package com.solvolia.vgdrm.impl.battery;

/**
 * Battery access that native code uses: register for changes, read level and state, and the
 * callback entry point.
 */
public interface BatteryReceiverAPI {

    public int registerBroadcastBatteryReceiver();

    public int unregisterBroadcastBatteryReceiver();

    public int getBatteryLevel();

    public int getBatteryState();

    public int callbackBatteryStatus(int currentValueInPercent, int currentChargingState);
}
