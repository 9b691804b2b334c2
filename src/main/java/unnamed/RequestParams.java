/*
 * Holds a value and a list of string parameters indexed by position, and derives a device id.
 * addParam stores each parameter under its position as a string key, and getParam reads it back by
 * index.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class RequestParams {
	private HashMap params;
	private String value;

	/**
	 * Falls back in order: the telephony device id, then the Android ID setting, then a random
	 * UUID. The UUID is new on each call that reaches that step.
	 */
	@NotNull
	public static String getDeviceId(@NotNull Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String id = "";

		if (telManager != null)
			id = telManager.getDeviceId();

		if (id == null)
			id = Settings.System.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);

		if (id == null)
			id = UUID.randomUUID().toString();

		return id;
	}

	public RequestParams() {
	}

	public RequestParams(String value) {
		// Only this constructor creates the map that addParam and getParam use.
		params = new HashMap<>();
		this.value = value;
	}

	public final String getValue() {
		return value;
	}

	public final RequestParams addParam(String value) {
		if (value != null)
			params.put(String.valueOf(params.size()), value);
		return this;
	}

	@NotNull
	public final String getParam(int index) {
		// Example: after addParam("a") and addParam("b"), getParam(1) returns "b" and getParam(2)
		// returns the empty string.
		if (params.size() > index)
			return (String) params.get(String.valueOf(index));
		else {
			return "";
		}
	}
}
