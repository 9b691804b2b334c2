package com.solvolia.vgdrm.impl.generic;

import com.solvolia.vgdrm.api.generic.VGDrmAsset;
import com.solvolia.vgdrm.api.generic.VGDrmRuntimeException;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;

/** @hide
 *  This class contains the implementation of generic VGDrmAsset methods, 
 *  which are common to all sub classes.
 */
public class VGDrmAssetImpl implements VGDrmAsset {

	private static final String CLASS_NAME = VGDrmAssetImpl.class .getSimpleName();

	/**Invalid cpp handle value. */
	public static final long INVALID_ASSET_HANDLE = 0; 
	
	/**Asset cpp handle.*/
	public final long nativeHandle;

	/**
	 * Constructor
	 * @param assetHandle
	 */
	public VGDrmAssetImpl(long assetHandle) {
		// The handle is stored as given; INVALID_ASSET_HANDLE is not rejected, and every getter
		// passes the handle straight to native code.
		this.nativeHandle = assetHandle;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getAssetId(){
		return natGetAssetId(nativeHandle);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getRecordId() {
		return natGetRecordId(nativeHandle);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getDuration() {
		return natGetDuration(nativeHandle);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getExpirationDate() {
		return natExpirationDate(nativeHandle);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getTimeLeftToExpirationMinutes() {
		return natGetTimeLeftToExpiry(nativeHandle);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getContentQuality() {
		return natGetContentQuality(nativeHandle);
	}
	
	/**
	* {@inheritDoc}
	* Throws exception if the format is invalid.
	*/
	@Override
	public void setCustomMetadataJSON(String metadataJSON) {
    	int responseCode;
		// A null argument is sent to native code as an empty string, so the native side never
		// receives null here.
		metadataJSON = (metadataJSON == null)?"":metadataJSON;
    	// Only the bad-format code is rethrown with its own value. Any other nonzero result is
    	// reported under one fixed code meaning the asset is gone, and the native code is not
    	// kept.
    	if((responseCode = natSetCustomMetadataJSON(nativeHandle, metadataJSON)) == -32505350){
    		throw new VGDrmRuntimeException(responseCode, "The metadata format is invalid");
    	}else if(responseCode != 0){
    		throw new VGDrmRuntimeException(-32505340, "The VGDrmAsset object does no longer exist");
    	}
	}

	/**
	* {@inheritDoc}
	*/
	@Override
	public String getCustomMetadataJSON() {
	    return natGetCustomMetadataJSON(nativeHandle);
	}

	/**
	* {@inheritDoc}
	*/
	@Override
	public String getCustomMetadataByPropertyName(String propertyName) {
		// A null property name is sent to native code as an empty string.
		propertyName = (propertyName == null)?"":propertyName;
	    return natGetCustomMetadataByPropertyName(nativeHandle, propertyName);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDomainId() {
		return natGetHomeDomainId(nativeHandle);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getContentBitrate(){
		return natGetContentBitrate(nativeHandle);
	}

	/**
	 * @hide
	 * @return VGDrmSourceType
	 */
	@Override
	public VGDrmSourceType getSourceType(){
		int sourceType;            
        // Codes 0, 1 and 2 map to named source types. Every other value, including unknown codes,
        // falls through to VGDRM_SOURCE_TYPE_LOCAL.
        if (( sourceType = natGetSourceType(nativeHandle)) == 0){
            return VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS;
        }else if(sourceType == 1){
            return VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA;
        }else if(sourceType == 2){
            return VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DIRECT;
        }else{
            return VGDrmSourceType.VGDRM_SOURCE_TYPE_LOCAL;
        }
	}

	/**
	 * @hide
	 * Overridden method finalize, which calls the native method to delete the object
	 * when the object is garbage collected
	 */
	@Override
	public void finalize() {
		// The native asset is released only when the collector finalizes this object, so the
		// handle must not be used after that.
		natDestroyAsset(nativeHandle);
	}
	
	/**
	 * @hide
     * Overridden method toString, which returns the asset id and record id of the current asset
	 */
	@Override
	public String toString(){
		// Each call makes two native calls, one for the asset id and one for the record id.
		return "handle:  "+nativeHandle+"  Asset id:" + natGetAssetId(nativeHandle) + "  record id: "+natGetRecordId(nativeHandle);
	}
	
	/** @hide
	 * Compares this asset with another one.
	 * @param anotherAsset Any VGDrmAsset.
	 * @return True if both objects represent the same VGDrmAsset, false otherwise.
	 */
	@Override
	public boolean equals(VGDrmAsset anotherAsset){
		// Two assets are equal when their record ids match; asset id and handle are ignored. A
		// null argument throws NullPointerException. Taking VGDrmAsset, this overloads
		// Object.equals, so hash-based collections still compare by identity.
		return anotherAsset.getRecordId() == this.getRecordId();
	}

	/**
	 * JNI native method
	 * @param assetHandle
	 */
	private native String natGetAssetId(long assetHandle);

	/**
	 * JNI native method
	 * @param assetHandle
	 */
	private native long natGetRecordId(long assetHandle);

	/**
	 * JNI native method
	 * @param assetHandle
	 * @param metadataJSON
	 * @return 0 on success, an error code otherwise.
	 */
	private native int natSetCustomMetadataJSON(long assetHandle, String metadataJSON);

	/**
	 * JNI native method
	 * @param nativeHandle
	 * @return String
	 */
	private native String natGetCustomMetadataJSON(long nativeHandle);
	
	/**
	 * JNI native method
	 * @param nativeHandle
	 * @param propertyName
	 * @return String
	 */
	private native String natGetCustomMetadataByPropertyName(long nativeHandle, String propertyName);
	
	/**
	 * JNI native method
	 * @param assetHandle
	 */
	private native long natGetDuration(long assetHandle);

	/**
	 * JNI native method
	 * @param assetHandle
	 */
	private native String natExpirationDate(long assetHandle);

	/**
	 * JNI native method
	 * @param assetHandle
	 */
	private native int natGetTimeLeftToExpiry(long assetHandle);

	/**
	 * JNI native method
	 * @param assetHandle
	 */
	private native String natGetContentQuality(long assetHandle);
	
	/**
	 * JNI native method
	 * @param assetHandle
	 */
	private native String natGetHomeDomainId(long assetHandle);

	/**
	 * JNI native method
	 * @param assetHandle
	 */
	private native int natGetContentBitrate(long assetHandle);

	/**
	 * JNI native method
	 * @param assetHandle
	 */
	private native int natGetSourceType(long assetHandle);
	
	/**
	 * JNI native method
	 * @param assetHandle
	 */
	private native void natDestroyAsset(long assetHandle);
	
}
