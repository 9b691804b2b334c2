/*
 * Represents one station found on the local network: where it was found, who it is and which ports
 * to use. Several NamedItem accessors carry device fields their names do not suggest, such as the
 * host, the HTTP, stream and main ports, the uuid, the serial number and the friendly name. The
 * port setters accept numeric text, fall back to fixed defaults on empty or unparsable input, and
 * raise changed whenever the stored string really differs. StationScanner builds instances from
 * discovery replies and sets hr44 on devices found through the transcoding route.
 */
package unnamed;

import android.text.TextUtils;

import java.net.URI;

public final class StationDevice implements NamedItem {
	/**
	 * This value is shared by every instance as the fallback for port and httpPort. The
	 * five-argument constructor overwrites it, so one discovered port changes the later fallbacks
	 * everywhere.
	 */
	public static String defaultPort = "8082";
	private boolean loaded = false;
	public String label;
	public String manufacturer = "";
	public String modelName = "";
	public String serialNumber = "";
	public String model = "";
	public String vendor = "";
	public String hostLabel = "";
	public String macAddress = "";
	public URI location;
	public String serviceType = "";
	public String deviceType = "";
	public String uuid;
	public String port = defaultPort;
	public String friendlyName;
	private String controlPort = "8083";
	public String host = "";
	public String httpPort = defaultPort;
	public String streamPort = "8083";
	/**
	 * The port setters set this whenever they store a value that differs, ignoring case, from the
	 * previous one.
	 */
	public boolean changed = false;
	public boolean hr44 = false;

	public StationDevice() {
		loaded = false;
	}

	public StationDevice(URI upnpLoc, String deviceId, String friendlyName) {
		this.location = upnpLoc;
		this.uuid = deviceId;
		this.friendlyName = friendlyName;
		loaded = false;
	}
	String root = "";
	String xmlBase = "";

	/**
	 * A non-empty port replaces both this instance's port and the static defaultPort. A null or
	 * empty serial keeps the "" default, which leaves isLocal false.
	 */
	public StationDevice(URI upnpLoc, String deviceId, String friendlyName, String sn, String port) {
		this.location = upnpLoc;
		this.uuid = deviceId;
		this.friendlyName = friendlyName;
		if (port != null && !port.equalsIgnoreCase("")) {
			this.defaultPort = port;
			this.port = port;
		}
		if (sn != null && !sn.equalsIgnoreCase("")) {
			this.serialNumber = sn;
		}
		loaded = false;
	}

	@Override
	public final String toString() {
		return getSubtitle();
	}

	@Override
	public final String getPath() {
		return host;
	}

	@Override
	public final String getThumbnail() {
		return httpPort;
	}

	@Override
	public final String getAuthor() {
		return streamPort;
	}

	/**
	 * Despite its name, this updates httpPort and not host. Text that parses as an integer is
	 * stored unchanged, even if it is zero or negative. Empty or unparsable text stores
	 * defaultPort, so "abc" while httpPort holds "9000" stores defaultPort and marks changed.
	 */
	@Override
	public final void setPath(String path) {
		if (!TextUtils.isEmpty(path)) {
			int port = -2;
			try {
				port = Integer.parseInt(path);
			} catch (Exception e) {
			}
			if (port == -2) {
				if (!this.httpPort.equalsIgnoreCase(defaultPort)) {
					changed = true;
				}
				this.httpPort = defaultPort;
				return;
			}
			if (!this.httpPort.equalsIgnoreCase(path)) {
				changed = true;
			}
			this.httpPort = path;
		} else {
			if (!this.httpPort.equalsIgnoreCase(defaultPort)) {
				changed = true;
			}
			this.httpPort = defaultPort;
		}
	}

	/**
	 * Follows the same rules as setPath but for streamPort, with the literal "8083" as the
	 * fallback.
	 */
	public final void setStreamPort(String streamPort) {
		if (streamPort != null && !streamPort.equalsIgnoreCase("")) {
			int port = -2;
			try {
				port = Integer.parseInt(streamPort);
			} catch (Exception e) {
			}
			if (port == -2) {
				if (!this.streamPort.equalsIgnoreCase("8083")) {
					changed = true;
				}
				this.streamPort = "8083";
				return;
			}
			if (!this.streamPort.equalsIgnoreCase(streamPort)) {
				changed = true;
			}
			this.streamPort = streamPort;
		} else {
			if (!this.streamPort.equalsIgnoreCase("8083")) {
				changed = true;
			}
			this.streamPort = "8083";
		}
	}

	@Override
	public final String getGenre() {
		return this.port;
	}

	/**
	 * Any value that is not a positive integer falls back to defaultPort, so "0" or "-1" is
	 * rejected here, unlike in setPath.
	 */
	public final void setPort(String strPort) {
		if (strPort != null && !strPort.equalsIgnoreCase("")) {
			int port = 0;
			try {
				port = Integer.parseInt(strPort);
			} catch (Exception e) {
			}

			if (port <= 0) {
				if (!this.port.equalsIgnoreCase(defaultPort)) {
					changed = true;
				}
				this.port = defaultPort;
				return;
			}
			if (!this.port.equalsIgnoreCase(strPort)) {
				changed = true;
			}
			this.port = strPort;
		} else {
			if (!this.port.equalsIgnoreCase(defaultPort)) {
				changed = true;
			}
			this.port = defaultPort;
		}
	}

	/**
	 * Applies setPort's positive-integer rule to controlPort, falling back to "8083".
	 */
	public final void setControlPort(String controlPort) {
		if (!TextUtils.isEmpty(controlPort)) {
			int port = 0;
			try {
				port = Integer.parseInt(controlPort);
			} catch (Exception e) {
			}
			if (port <= 0) {
				if (!this.controlPort.equalsIgnoreCase("8083")) {
					changed = true;
				}
				this.controlPort = "8083";
				return;
			}
			if (!this.controlPort.equalsIgnoreCase(controlPort)) {
				changed = true;
			}
			this.controlPort = controlPort;
		} else {
			if (!this.controlPort.equalsIgnoreCase("8083")) {
				changed = true;
			}
			this.controlPort = "8083";
		}
	}

	@Override
	public final String getSubtitle() {
		return location.getScheme() + "://" + location.getHost() + ":" + port + "/";
	}

	/**
	 * Takes the host field and httpPort instead, keeping only the scheme from location.
	 */
	@Override
	public final String getTitle() {
		return location.getScheme() + "://" + host + ":" + httpPort + "/";
	}

	@Override
	public final String getDescription() {
		return this.location.getHost();
	}

	@Override
	public final URI getUri() {
		return this.location;
	}

	@Override
	public final String getCategory() {
		return this.uuid;
	}

	@Override
	public final String getId() {
		return this.serialNumber;
	}

	public final void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	@Override
	public final String getMimeType() {
		return this.friendlyName;
	}

	/**
	 * Becomes true once a non-empty serial number is set, such as the sn carried in a discovery
	 * reply.
	 */
	@Override
	public final boolean isLocal() {
		return !TextUtils.isEmpty(this.serialNumber); 
	}

	@Override
	public final boolean isFavorite() {
		return this.hr44;
	}
}
