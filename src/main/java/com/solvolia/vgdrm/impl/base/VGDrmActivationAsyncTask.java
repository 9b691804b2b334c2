/*
 * Runs one device activation off the UI thread. doInBackground registers this task as the
 * controller's activation listener, unpacks six arguments, starts the native activation and then
 * blocks on its own monitor until onActivationResult stores the status and notifies, or until 35
 * seconds pass. onPostExecute unregisters the listener and passes the status to the controller's
 * handleActivationStatus.
 */
package com.solvolia.vgdrm.impl.base;

import android.os.AsyncTask;

import com.solvolia.vgdrm.api.base.VGDrmOnActivationListener;

public class VGDrmActivationAsyncTask extends AsyncTask<Object, Integer, Integer> implements VGDrmOnActivationListener 
{
	private static final String CLASS_NAME = VGDrmActivationAsyncTask.class.getSimpleName();
    
    private VGDrmControllerImpl controller = null;
    
    /**
     * Returned unchanged when no activation result arrives before the timeout.
     */
    private volatile int status = -35651578;
    
    private int extendedStatus;
    
    //Activation timeout... 
    private static final int ACTIVATION_TIMEOUT = 35000; 
    
    // Constructor with callback object
    public VGDrmActivationAsyncTask(VGDrmControllerImpl parentObj)
    {
        this.controller = parentObj;
    }

    @Override
    protected synchronized Integer doInBackground(Object... arg0) {
    	int res;
        // If registration fails, the native activation is never started, but onPostExecute still
        // runs with -3.
        if((res=registerActivationListener())!=0)
        	return -3;
        
        // The argument order must match the execute call in activateDevice, or these casts fail.
        int accountID = (Integer)arg0[0];
        String userName = (String)arg0[1];
        String password = (String)arg0[2];
        int reason = (Integer)arg0[3];
        String xmlToken = (String)arg0[4];
        int domain = (Integer)arg0[5];
       
        if( (res = controller.natActivateDevice(accountID, userName, password, reason, xmlToken, domain)) != 0)
        	return res;
        
        // Wait for the activation result
        try
        {
            // The method has held this monitor since entry, and wait releases it. A callback from
            // another thread, blocked on the synchronized onActivationResult, can therefore only
            // run now, so its notify is not lost.
            this.wait(ACTIVATION_TIMEOUT);
        }
        catch (Exception e)
        {}
        
        return new Integer(this.status);
    }

    @Override
    protected synchronized void onPostExecute(Integer result) 
    {
    	removeActivationListener();
    	
    	controller.handleActivationStatus(result, extendedStatus);
    	controller = null;
    }
    
    private int registerActivationListener()
    {
        int rc = controller.natRegisterActivationListener(this);
        return rc;
    }
    
    private void removeActivationListener()
    {
    	controller.natRemoveActivationListener(this);
    }

	@Override
	synchronized public void onActivationResult(int activationStatus, int extendedActivationStatus) 
	{
		this.status = activationStatus;
		this.extendedStatus = extendedActivationStatus;
		this.notify();		
	}
}
