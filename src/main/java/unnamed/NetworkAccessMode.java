/*
 * Names five access modes: three kinds of access and two offline states.
 */
package unnamed;

public enum NetworkAccessMode {
	LOCAL_WIFI_ACCESS, 
	REMOTE_WIFI_ACCESS,
	REMOTE_UMTS_ACCESS,
	NO_NOMAD_OFFLINE,
	NO_INTERNET_OFFLINE
}
