/*
 * Eleven media states: transcoding, downloading, their error states, and several standalone
 * states.
 */
package unnamed;

public enum MediaStatus {
	
	TRANSCODING, 
	TRANSCODED,
	TRANSCODEERROR,
	DOWNLOADING, 
	WAITDOWNLOAD, 
	DOWNLOADED, 
	DOWNLOADERROR, 
	ORIGINAL, 
	BLACKLIST,
	UNKNOWN, 
	STREAMING;
}
