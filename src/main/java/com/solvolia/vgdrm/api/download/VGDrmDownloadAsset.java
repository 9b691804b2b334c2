/*
 * Extends the generic asset with download progress: the kilobytes and milliseconds available, the
 * current state, and failure reason and payload codes. The string constants are category and extra
 * key names that go with these values. VGDrmDownloadState maps each state to a fixed int code.
 */
package com.solvolia.vgdrm.api.download;

import com.solvolia.vgdrm.api.generic.VGDrmAsset;

public interface VGDrmDownloadAsset extends VGDrmAsset {

    public static final String VGDRM_CATEGORY_DOWNLOAD_STATE_CHANGE = "com.solvolia.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_STATE_CHANGE"; 
	public static final String VGDRM_EXTRA_AVAILABLE_KBYTES = "availableKBytes";
	public static final String VGDRM_EXTRA_AVAILABLE_MILLISEC = "availableMilliSec";
	public static final String VGDRM_EXTRA_DOWNLOAD_STATE = "downloadState";

	public static final String VGDRM_EXTRA_DOWNLOAD_ASSET_OBJ = "downloadAssetObj";
    public static final String VGDRM_CATEGORY_DOWNLOAD_PROGRESS = "com.solvolia.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_PROGRESS"; 
    
	public static final String VGDRM_EXTRA_ASSET_DURATION = "duration";
	public static final String VGDRM_EXTRA_ASSET_SIZE = "size";

	
	
	public abstract long getAvailableKBytes();
	
	public abstract long getAvailableMilliSec();
	
	public abstract VGDrmDownloadState getDownloadState();
	
	public abstract int getDownloadFailurePayload();
	
	public abstract int getDownloadFailureReason();
	

	public enum VGDrmDownloadState {
		/**
		 * INITIALIZING has code -1 but ordinal 0, and DOWNLOADING has code 0 but ordinal 1, so
		 * getValue and ordinal() cannot be swapped.
		 */
		VGDRM_INITIALIZING(-1), 
		VGDRM_DOWNLOADING(0),
		VGDRM_DOWNLOAD_COMPLETED(1),
		VGDRM_DOWNLOAD_FAILED(2),
		VGDRM_DOWNLOAD_PAUSED(3),
		VGDRM_DOWNLOAD_QUEUED(4),
		VGDRM_DOWNLOAD_BOOKING(5),
		VGDRM_DOWNLOAD_BOOKING_FAILED(6);
		
		private VGDrmDownloadState(int state) {
			this.state = state;
		}
		
		public final int getValue() {
			return state;
		}
		
	    private int state;
	}
}
