/*
 * A callback for a DRM upgrade: success, or failure with a message and a numeric code.
 */
package unnamed;

public interface DrmUpgradeListener {

    void onSuccess();

    void onFailure(String s, long l);
}
