package unnamed;

import android.os.Build;

/**
 * Holds an on/off flag. disable() clears it, and nothing here sets it back.
 */
public final class SdkVersionGate {
    public static boolean enabled = true;
    public static void checkSdkVersion() {
	// The SDK level is read but not used.
	int sdkVersion = Build.VERSION.SDK_INT;
    }
    public static void disable() {
	enabled = false;
    }
}
