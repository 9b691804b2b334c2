/*
 * Result of a transcode-all query: a raw response code plus an on/off flag. The code is converted
 * through ShefResponseCode each time it is read.
 */
package com.syvovex.qew.engine.jnilayer;

import unnamed.ShefResponseCode;

@Middleware
public class TranscoderAllStatus
{
    int mResponseCode;
    boolean mIsTranscodeAll;

    public TranscoderAllStatus(int response, boolean isTranscodeAll)
    {
        mResponseCode = response;
        mIsTranscodeAll = isTranscodeAll;
    }

    public boolean isTranscodeOn()
    {
        return mIsTranscodeAll;
    }

    /**
     * True only when the raw code maps to ShefResponseCode.OK.
     */
    public boolean hasNoErrors()
    {
        return ShefResponseCode.fromCode(mResponseCode) == ShefResponseCode.OK;
    }

    public ShefResponseCode getError()
    {
        return ShefResponseCode.fromCode(mResponseCode);
    }

    /**
     * Returns the same flag as isTranscodeOn.
     */
    public boolean getState()
    {
        return this.mIsTranscodeAll;
    }
}
