/*
 * Dialog callback and device-id helper. onPositive starts a RegistrationTask on the stored
 * activity, passing the UUID, certificate and private key in that order; onNegative does nothing.
 * getDeviceId returns the hardware id saved in preferences. If none is saved, it builds one from
 * the telephony device id, then the android_id setting, then a random UUID, and saves it so later
 * calls return the same value.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.syvovex.qew.application.QewActivity;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class DeviceIdentifier implements ActionCallback {
    private QewActivity activity;
    private String uuid;
    private String certificate;
    private String privateKey;

    public DeviceIdentifier(QewActivity qewActivity, String str, String str2, String str3) {
        this.activity = qewActivity;
        this.uuid = str;
        this.certificate = str2;
        this.privateKey = str3;
    }

    @Override // unnamed.ActionCallback
    public final void onPositive() {
        this.activity.new RegistrationTask(this.activity, this.activity.logger, QewActivity.getDeviceManager(this.activity), QewActivity.getActivation(this.activity)).executeTask(new String[]{this.uuid, this.certificate, this.privateKey});
    }

    @Override // unnamed.ActionCallback
    public final void onNegative() {
    }

    public DeviceIdentifier() {
    }

    @NotNull
    public static String getDeviceId(Context context) {
        String hardwareId = PreferencesManager.getHardwareId();
        // Only a null stored id triggers the rebuild; a stored empty string is returned as it is.
        if (hardwareId == null) {
            // getDeviceId on TelephonyManager may need a phone-state permission; without a usable
            // result the next fallbacks are used.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            String deviceId = telephonyManager != null ? telephonyManager.getDeviceId() : null;
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.System.getString(context.getContentResolver(), "android_id");
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }
            String packageName = QewEngineManager.getInstance().getContext().getPackageName();
            // When the running package differs from the configured one, its trimmed name is
            // appended, so "abc123" in package "com.x.y" becomes "abc123.com.x.y".
            if (!QewSettings.getAppPackageName().equalsIgnoreCase(packageName.trim())) {
                deviceId = deviceId + "." + packageName.trim();
            }
            PreferencesManager.setHardwareId(deviceId);
            hardwareId = deviceId;
        }
        return hardwareId;
    }
}
