package com.solvolia.vgdrm.impl.generic;

import com.solvolia.vgdrm.api.download.VGDrmDownloadException;
import com.solvolia.vgdrm.api.generic.VGDrmProtectionType;
import com.solvolia.vgdrm.api.generic.VGDrmRequest;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;

/** @hide
* This class contains the implementation of generic VGDrmRequestImpl methods,
* which are common to all sub classes.
*/
public abstract class VGDrmRequestImpl implements VGDrmRequest{

    private static final String CLASS_NAME = VGDrmRequestImpl.class .getSimpleName();

    /** Record Id.*/
    public long recordId;
    
    /**
	* Constructor. Called by subclasses.
	* If creation fails, will throw an exception.
	* @param sourceType
	*/
    public VGDrmRequestImpl(VGDrmSourceType sourceType){
        int res;
        // The one-element array acts as an out-parameter; native code writes the new record id
        // into slot 0.
        long[] recordIdPointerArray = new long[1];
        // A null sourceType throws NullPointerException before native code runs. On a nonzero
        // result the constructor throws, so no subclass object is built.
        if((res = natCreateRequest(sourceType.getValue(), recordIdPointerArray)) != 0){
            throw new VGDrmDownloadException(res, "Failed to create the request");
        }
        recordId = recordIdPointerArray[0];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProtectionType(VGDrmProtectionType protectionType) {
        // The native result is not checked here. A null protectionType throws
        // NullPointerException.
        natSetProtectionType(recordId, protectionType.getValue());
    }

    /**
     * @return Record ID.
     */
    public long getRecodId(){
    	return recordId;
    }

    /** JNI natives */

    /**
     * JNI native method
     * @param sourceType
     * @param recordIdPointerArray receives the new record id
     * @return 0 on success, an error code otherwise
     */
    private native int natCreateRequest(int sourceType, long [] recordIdPointerArray);

    /**
     * JNI native method
     * @param recordId
     * @param protectionType
     */
    protected native int natSetProtectionType(long recordId, int protectionType);

}
