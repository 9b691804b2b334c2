/*
 * Java front end to a native statistics engine reached through JNI. The constructor starts the
 * engine and, only if the start succeeds, sets the client UUID and storage location. It logs and
 * swallows any Exception so that construction never fails. The content-action and player-mode
 * setters remember the last value sent and skip the native call when it repeats. Each eNONE
 * carries Integer.MAX_VALUE, so the first real value always differs from it.
 */
package com.syvovex.qew.engine.jnilayer;

import android.text.TextUtils;

import org.jetbrains.annotations.Nullable;

import unnamed.LogUtil;

public class QewStatisticsManager
{
	private static final String TAG = "QewStatisticsManager";
    /**
     * Last action and statId passed to the native layer, used to drop repeated reports.
     */
    private ContentAction mPrevAction;
    private String mPrevStatId;
    private PlayerMode mPrevMode;
    
	public QewStatisticsManager(String clientUuid, String statSrvUrl)
	{
		mPrevMode = PlayerMode.eNONE;
		mPrevAction = ContentAction.eNONE;
	    mPrevStatId = null;
		
		try
		{
			if (StartStatisticsEngine())
			{
				// A null UUID is skipped at start, and the engine keeps whatever UUID it had until
				// setClientUUID is called.
				if (clientUuid != null) {
					SetStatisticClientUUID(clientUuid);
				}
				SetStatisticStorageLocation(statSrvUrl);
				LogUtil.debug(TAG, "Successfully started statistics engine [clientUUID " + clientUuid + "]");
			}
		}
		catch (Exception e)
		{
			LogUtil.logException(TAG, "Caught exception initializing the statistics engine",e);
		}
	}

	public void setClientUUID(String clientUuid) {
		if (clientUuid != null) {
			LogUtil.debug(TAG, "Updating statistics engine with clientUUID " + clientUuid);
			SetStatisticClientUUID(clientUuid);
		}
	}

    public boolean setContentAction(@Nullable String statId, ContentAction action) {
    	
    	// A null statId is rejected with false, before anything is compared or stored.
    	if(statId == null) {
    		return false;
    	}
    	// The native call happens only when the action or the statId differs from the last one.
    	// For example, ePLAYBACK for "A" twice makes one call, and the second returns true;
    	// ePLAYBACK for "B" next makes a new call.
    	if((action.getValue() != mPrevAction.getValue()) || (statId.equals(mPrevStatId) != true)){
    		// The previous values are stored before the native call. A failed call for a given
    		// pair therefore still suppresses an identical call that follows.
    		mPrevAction = action;
    		mPrevStatId = statId;
    		return SetContentAction(statId, action.getValue());
    	}
    	return true;
    }
    public boolean reportError(String errorCode, String errorMessage)
    {
    	if (errorCode == null) {
			LogUtil.error(TAG, "reportError: " + " NULL errorCode");
			return false;
		}
    	// The message is HTML-encoded before it is handed to the native reporter.
    	boolean isSuccess = StatisticsErrorReport(errorCode, TextUtils.htmlEncode(errorMessage));
		if (!isSuccess) {
			LogUtil.error(TAG, "reportError: " + " StatisticsErrorReport failed for code " + errorCode + ", message '" + errorMessage + "'");
		}
    	return isSuccess;
    }
 
    
    public boolean setPlayerMode(PlayerMode mode) {
     	// Works like setContentAction: the same mode as last time returns true with no native
     	// call.
     	if(mode.getValue() != mPrevMode.getValue()) {
     		mPrevMode = mode;
    		return SetPlayMode(mode.getValue());
     	}
		return true;
    }
    
    public void close() {
    	// Goes through the dedup check, so if the mode is already eINACTIVE, no native call is
    	// made.
    	setPlayerMode(PlayerMode.eINACTIVE);

    	LogUtil.debug(TAG, "Stopped statistics engine");
    }
    
    /**
     * Implemented in native code through JNI; a native library must be loaded before these are
     * called.
     */
    protected native boolean StartStatisticsEngine();
    protected native void StopStatisticsEngine();
    protected native boolean SetStatisticStorageLocation(String url);
    protected native void SetStatisticClientUUID(String uuid);
    protected native boolean SetContentAction(String cid, int state);
	protected native boolean StatisticsErrorReport(String errorCode, String errorMessage);
    protected native boolean SetPlayMode(int mode);
    
    /**
     * The integer values are what the native SetPlayMode receives. eNONE is a sentinel that is
     * never sent.
     */
    public static enum PlayerMode
	{
		eNONE(Integer.MAX_VALUE),
		eACTIVE(0),
		eOFFLINE(1),
		eREMOTE(2),
		eSUSPENDED(3),
		eDISABLED(4),
		eINACTIVE(5);

        private int mValue;

        PlayerMode(int value) {
            mValue = value;
        }

        public final int getValue() {
            return mValue;
        }
	}
    
    /**
     * The integer values are what the native SetContentAction receives. eNONE is a sentinel that
     * is never sent.
     */
    public static enum ContentAction
    {
    	eNONE(Integer.MAX_VALUE),
    	eDOWNLOAD(0),
		ePLAYBACK(1),
    	ePREPARE(2),
    	ePBDOWNLOAD(3),
    	eSTREAM(4),
    	eDELETE(5),
    	eAUTODOWNLOAD(6),
    	eCANCEL_DOWNLOAD(7),
        eCANCEL_PREPARE(8),
    	eSTOP(9),
    	eSTOP_PBDL(10),
    	eSTOP_STREAM(11),
    	ePAUSE(12),
    	ePAUSE_PBDL(13),
    	ePAUSE_STREAM(14),
    	eFASTFORWARD(15),
    	eREWIND(16),
    	eSKIP2(17),
    	eFASTFORWARDDL(18),
    	eREWINDDL(19),
    	eSKIP2DL(20),
    	eSKIP2STREAM(21),
    	eDOWNLOAD_FINISH(22),
    	ePREPARE_FINISH(23);

        private int mValue;

        ContentAction(int val) 
        {
            mValue = val;
        }

        public final int getValue() 
        {
            return mValue;
        }
    }

}
