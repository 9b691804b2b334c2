package com.solvolia.vgdrm.impl.generic;

import com.solvolia.vgdrm.api.generic.VGDrmAsset;
import com.solvolia.vgdrm.api.generic.VGDrmAssetList;
import com.solvolia.vgdrm.api.generic.VGDrmCatalog;
import com.solvolia.vgdrm.api.generic.VGDrmCatalogException;
import com.solvolia.vgdrm.impl.download.VGDrmDownloadAssetImpl;

/** @hide
 * This class is the implementation of the generic VGDrmCatalog Java interface
 * which contains the common methods for all sub classes.
 */
public class VGDrmCatalogImpl implements VGDrmCatalog {

	@SuppressWarnings("unused")
	private static final String CLASS_NAME = VGDrmCatalogImpl.class
			.getSimpleName();

	protected final long nativeHandle;

    
	/**
	 * Constructor
	 * @param catalogHandle
	 */
	protected VGDrmCatalogImpl(long catalogHandle) {
		this.nativeHandle = catalogHandle;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public VGDrmAsset getAssetByRecordId(long recordId) {
	    long res;
	    // A zero handle means no asset has that record id. Unlike list iteration, this throws
	    // instead of returning null.
	    if((res = natGetAssetByRecordId(nativeHandle, recordId)) == 0){
	        throw new VGDrmCatalogException(-32505351, "Could not find asset with recordId " + recordId);
	    }
		return  new VGDrmDownloadAssetImpl(res);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteAsset(VGDrmAsset asset) {
		int res;
		// Only the record id reaches native code, so any asset object with the same record id
		// deletes the same entry. Building the failure message calls toString, which queries
		// native code again.
		if( (res = natDeleteAsset(nativeHandle, asset.getRecordId())) != 0)
			throw new VGDrmCatalogException(res, "Failed to delete asset " + asset );
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteAllAssets() {
        int res;
        // Any nonzero native result is rethrown with that same code.
        if( (res = natDeleteAllAssets(nativeHandle)) != 0){
            throw new VGDrmCatalogException(res, "Failed to delete all assets." );
        }
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public VGDrmAssetList createList(int page, int page_size) {
		// page and page_size go to native code as given.
		long nativeAssetHandle = natCreateList(nativeHandle, page, page_size);

		return new VGDrmAssetListImpl(nativeAssetHandle);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getTotalOfAssets(){
		return natGetTotalOfAssets(nativeHandle);
	}

	/**
	 * @hide
	 * Overridden method finalize, which calls the native method to clean up the catalog 
	 * object when the java object is deleted
	 */
	@Override
	public void finalize() {
		// The native catalog is destroyed when this wrapper is collected.
		natDestroyCatalog(nativeHandle);
	}

	/**
	 * JNI native method 
	 * @param catalogHandle
	 * @param recordId
	 */
	private native long natGetAssetByRecordId(long catalogHandle, long recordId);

	/**
	 * JNI native method 
     * @param catalogHandle
     * @param recordId
     */
    private native int natDeleteAsset(long catalogHandle, long recordId);
    
    
    private native int natDeleteAllAssets(long catalogHandle);

    /**
	 * JNI native method 
	 * @param catalogHandle
	 * @param page
	 * @param page_size
	 */
	private native long natCreateList(long catalogHandle, int page, int page_size);

	/**
	 * JNI native method 
	 * @param catalogHandle
	 */
    private native int natGetTotalOfAssets(long catalogHandle);
    
	/**
	 * natDestroyCatalog
	 * @param nativeCatalogHandle
	 */
	private native void natDestroyCatalog(long nativeCatalogHandle);
}
