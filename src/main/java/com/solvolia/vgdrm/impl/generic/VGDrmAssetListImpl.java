package com.solvolia.vgdrm.impl.generic;

import com.solvolia.vgdrm.api.generic.VGDrmAsset;
import com.solvolia.vgdrm.api.generic.VGDrmAssetList;
import com.solvolia.vgdrm.impl.download.VGDrmDownloadAssetImpl;

/** @hide
 *  This class contains the implementation of generic VGDrmAssetList methods,
 *  which are common to all sub classes.
 */
public final class VGDrmAssetListImpl implements VGDrmAssetList {

	private static final String CLASS_NAME = VGDrmAssetListImpl.class .getSimpleName();
	
    /**Invalid cpp handle value. */
	public static final long INVALID_ASSET_LIST_HANDLE = 0;

	/**Asset List cpp handle.*/
	private final long nativeHandle;

	/**
	 * Constructor
	 * @param nativeHandle
	 */
	public VGDrmAssetListImpl(long nativeHandle) {
		this.nativeHandle = nativeHandle;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final VGDrmAsset next() {
	    long nativeAssetHandle;
	    
	    // A zero handle means there are no more assets, and this is reported as null rather than
	    // as an exception.
	    if ((nativeAssetHandle = natNext(nativeHandle)) == 0){
	        return null;
	    }
		// Every element is wrapped as a download asset, whatever its source type.
		return new VGDrmDownloadAssetImpl(nativeAssetHandle);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int size() {
		return natSize(nativeHandle);
	}
	
	/**
	 * @hide
	 * Overridden method finalize, which calls the native method to clean up the list
	 * when the java object is deleted
	 */
	@Override
	public final void finalize() {
		// The native list is destroyed when this wrapper is collected.
		natDestroyList(nativeHandle);
	}

	/**JNI native methods*/
	
	/**
	 * JNI native method
	 */
	private native long natNext(long listHandle);
	
	/**
     * JNI native method
     */
    private native int natSize(long listHandle);

    /**
	 * natDestroyList
	 * @param listHandle
	 */
	private native void natDestroyList(long listHandle);
}
