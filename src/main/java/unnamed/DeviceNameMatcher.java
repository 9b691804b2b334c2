package unnamed;

/**
 * Matches a found device against the device name typed into the add-device search field.
 */
final class DeviceNameMatcher {
    private DeviceListUpdater updater;
    private String name;

    DeviceNameMatcher(DeviceListUpdater updater, String name) {
        this.updater = updater;
        this.name = name;
    }

    /**
     * Returns the device when its friendly name equals the typed name, ignoring case and
     * surrounding spaces, otherwise null.
     */
    final NamedItem match(Object item) {
        NamedItem device = (NamedItem) item;
        String friendlyName = device.getMimeType();
        if (friendlyName != null && friendlyName.trim().equalsIgnoreCase(this.name.trim())) {
            return device;
        }
        return null;
    }
}
