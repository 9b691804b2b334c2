/*
 * Process-wide controller that manages DRM setup and device activation. setConfiguration merges
 * settings into an app.props file and shared preferences, and it only works before initialization
 * starts. initDrm and bindVGDrmService start or bind VGDrmBaseService. Most queries go to native
 * methods, and most string getters turn null into "". activateDevice starts a
 * VGDrmActivationAsyncTask, which later calls handleActivationStatus. That method forwards the
 * result to the stored activationListener once and then clears it, so a listener must be set
 * before each activation.
 */
package com.solvolia.vgdrm.impl.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.solvolia.vgdrm.api.base.VGDrmActivationException;
import com.solvolia.vgdrm.api.base.VGDrmBaseException;
import com.solvolia.vgdrm.api.base.VGDrmController;
import com.solvolia.vgdrm.api.base.VGDrmInitializationException;
import com.solvolia.vgdrm.api.base.VGDrmOnActivationListener;
import com.solvolia.vgdrm.api.base.VGDrmOnInitializationListener;
import com.solvolia.vgdrm.api.generic.VGDrmRuntimeException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

public final class VGDrmControllerImpl implements VGDrmController 
{
    private static final String CLASS_NAME = VGDrmControllerImpl.class.getSimpleName();
    /**
     * Created lazily by getInstance. shutDownDrm resets it to null, so the next getInstance builds
     * a fresh controller with no activation listener.
     */
    private static VGDrmControllerImpl instance = null;    
    /**
     * Holds the listener for a single activation: it is set by setOnActivationListener, checked by
     * activateDevice, and cleared by handleActivationStatus after delivery.
     */
    private VGDrmOnActivationListener activationListener;    
    private File file;
    private SharedPreferences mSettings;

    public static VGDrmControllerImpl getInstance()
    {
        if(instance == null)
        {
            instance = new VGDrmControllerImpl();
        }
        
        return instance;
    }
    
    private VGDrmControllerImpl()
    {
    }
    
    /**
     * Refused once the service exists with a nonzero DRM status. Otherwise the existing app.props
     * is read into a map, the supplied entries are applied, and the whole file is rewritten.
     */
    @Override
    public final synchronized void setConfiguration(Context context, HashMap<String, String> configuration)
    {        
    	VGDrmBaseService serviceInstance = VGDrmBaseService.getInstance();
        if (serviceInstance != null)
        {
            int drmStatus = serviceInstance.getDrmStatus();
            // Configuration can only be set before initialization started
            if (drmStatus != 0)
            {        
            	throw new VGDrmBaseException(4097, "setConfiguration was called after init. Configuration was not set");
            }
        }
        // Put configuration in the app.props properties file
        Map<String, String> fileConfiguration = new HashMap<String, String>();
        try
        {
            String filesPath = context.getFilesDir().toString();
            file = new File(filesPath + File.separator + "app.props");
            if(file.exists())
            {                
                FileInputStream fis = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                String strLine;
                // Read File Line By Line
                while ((strLine = br.readLine()) != null)  
                {
                    if(strLine.isEmpty()) {
                        continue;
                    }
                    // Splits on the first '=' only. "a=b=c" gives key "a" and value "b=c", and a
                    // line with no '=', such as "flag", is stored as "flag" with an empty value.
                    String []str = strLine.split("=", 2);
                    if(str == null || str.length <= 0)
                    {
                    	br.close();
                        fis.close();                  	
                    	throw new VGDrmBaseException(4098, "Malformed app.props   '=' exists twice");
                    }
                    if(str.length == 2)
                    {
                        fileConfiguration.put(str[0], str[1]);
                    }
                    else if(str.length == 1)
                    {
                        fileConfiguration.put(str[0], "");
                    }
                }
            
                br.close();
                fis.close();
            }
            
            // Add / Update the configuration
            for( Map.Entry<String,String> entry : configuration.entrySet() )
            {
                // Of the supplied keys, this one and WRAPPER_AUTOMATIC_SHUTDOWN_DELAY_SECONDS are
                // accepted, and any other key throws 4098 before the file is written. Because the
                // input is a HashMap, iteration order decides whether the shutdown delay was
                // already committed when that throw happens.
                if(entry.getKey().equals("SDK_CONTENT_DOWNLOAD_PATH"))
                {
                    fileConfiguration.put("download.path", entry.getValue());
                }
                else if(entry.getKey().equals("WRAPPER_AUTOMATIC_SHUTDOWN_DELAY_SECONDS"))
                {
                    // Get SharedPreferences object
                    mSettings = context.getSharedPreferences("VGdrmPrefs", Context.MODE_PRIVATE);

                    // The shutdown delay goes to the VGdrmPrefs shared preferences, not to
                    // app.props. A non-numeric value makes Integer.valueOf throw
                    // NumberFormatException, which the IOException handlers below do not catch.
                    SharedPreferences.Editor editor = mSettings.edit();

                    // Save the new Integer preference
                    editor.putInt("WRAPPER_AUTOMATIC_SHUTDOWN_DELAY_SECONDS", Integer.valueOf(entry.getValue()));

                    // Commit the edits!
                    editor.commit();
                }
                else
                {
                    throw new VGDrmBaseException(4098, "setConfiguration was called with wrong parameter. Configuration was not set");
                }
            }

            // Rewrites every merged entry, in HashMap order, so line order may change between
            // calls. FileNotFoundException and IOException from reading or writing are caught and
            // ignored, so the method returns normally even when nothing was saved.
            FileOutputStream fos = new FileOutputStream(file);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos));
            for ( Map.Entry<String,String> entry : fileConfiguration.entrySet() )
            {
                String value = entry.getValue();
                if(value == null)
                {
                    value = "";
                }
                writer.write(entry.getKey() + "=" + value + "\n");
            }
            writer.close();  
            fos.close();
        }
        // Avoid File Not Found exception and IO exception
        catch (FileNotFoundException e) {}
        catch (IOException e) {}
    }
    
    /**
     * When the service already reports status 2, the state bindVGDrmService treats as initialized,
     * the init result is delivered straight through handleInitStatus without restarting the
     * service. Otherwise the service is started, and both failure paths remove the initialization
     * listener before throwing.
     */
    @Override
    public final synchronized void initDrm(Context context)
    {   
        VGDrmBaseService serviceInstance = VGDrmBaseService.getInstance();
        if (serviceInstance != null)
        {
            int drmStatus = serviceInstance.getDrmStatus();            
            if (drmStatus == 2)
            {
                serviceInstance.handleInitStatus(2114978302);
                return;
            }
        }
        
        Intent intent = new Intent(context, VGDrmBaseService.class);
        ComponentName serviceComponent;
        try
        {
            serviceComponent = context.startService(intent);
        }
        catch (SecurityException ex)
        {          
            VGDrmBaseService.removeOnInitializationListener();
            throw new VGDrmInitializationException(-32505356, 
                    "SecurityException thrown while trying to start the VGDRM service");
            
        }
        // startService returns null when the service cannot be found.
        if(serviceComponent == null)
        {
            VGDrmBaseService.removeOnInitializationListener();
            throw new VGDrmInitializationException(-32505356, 
                    "The call to startService returned null");
        }

    }

    /**
     * The singleton is dropped before the service is stopped. A SecurityException from stopService
     * is ignored.
     */
    @Override
    public final void shutDownDrm(Context context) {
        instance = null;
        try {
            context.stopService(new Intent(context, VGDrmBaseService.class));
        } catch (SecurityException e) {}
    }
    
    /**
     * These three are package-private because VGDrmActivationAsyncTask calls them directly. The
     * rest are private, wrapped by the public methods below.
     */
    final native int natActivateDevice(int accountID, String userName, String password, int reason, String xmlToken,
            int domain);
    final native int natRegisterActivationListener(VGDrmOnActivationListener callbackObject);
    final native int natRemoveActivationListener(VGDrmOnActivationListener callbackObject);         
    private native int natIsDeviceActivated();
    private native String natGetDrmClientId();
    private native String natGetDrmVersion(); 
    private native int natDeactivateDevice();
    private native boolean natIsConnectionRequired();
    private native int natGetSoftwareUpgradeStatus();
    private native String natGetUniqueDeviceIdentifier();
    private native String natGetDeviceID();
    private native String natGetHomeDomainId();
    private native String natGetDnxoVersion();
    private native String natGetCsmVersion();
    private native int natRefreshViewingRights();
        
    @Override
    public final boolean isDeviceActivated()
    {
        // Any nonzero native result counts as activated.
        return (natIsDeviceActivated()!=0);
    }    

    @Override
    public final String getDrmClientID()
    {
        // The same pattern appears in several getters below: a null from native code becomes "",
        // so callers get a non-null string.
        String result = natGetDrmClientId();
        if(result == null)
        {
            result = "";
        }
        return result;
    }

    @Override
    public final String getDrmVersion()
    {
        String result = natGetDrmVersion();
        if(result == null)
        {
            result = "";
        }
        return result;
    }
    
    public final String getDnxoVersion()
    {
        String result = natGetDnxoVersion();
        if(result == null)
        {
            result = "";
        }
        return result;
    }
    
    public final String getCsmVersion()
    {
        String result = natGetCsmVersion();
        if(result == null)
        {
            result = "";
        }
        return result;
    }
       
    @Override 
    public final void setOnInitializationListener(VGDrmOnInitializationListener inListener){       
        VGDrmBaseService.setOnInitializationListener(inListener);
        
    }
    
    /**
     * Returns at once, and the result arrives later through the listener. setOnActivationListener
     * must be called first, otherwise this throws with code -3.
     */
    @Override
    public final void activateDevice(int accountID, String userName, String password, VGDrmActivationReason reason, 
            String xmlToken, VGDrmActivationType domain) 
    {
        if (activationListener == null)
        {
            throw new VGDrmActivationException(-3, "No activation listener registered.");
        }

        // Null strings are replaced with "" before they reach native code.
        if (userName == null)
        {
            userName = "";
        }
        
        if (password == null)
        {
            password = "";
        }
        
        if (xmlToken == null)
        {
            xmlToken = "";
        }
        
        // A new task is created for each call, because an AsyncTask instance can be executed only
        // once.
        VGDrmActivationAsyncTask activationTask = new VGDrmActivationAsyncTask(this);
        
        // The enums are passed as their int values, in the order that doInBackground casts them
        // back.
        activationTask.execute(accountID, userName,password, reason.getValue(),xmlToken,domain.getValue());
    }
    
    @Override 
    public final void setOnActivationListener(VGDrmOnActivationListener inListener)
    {	
    	this.activationListener = inListener;
    }
    
    @Override
    public final void deactivateDevice() 
    {
    	int deactivationStatus;    	
    	// Any nonzero native status is thrown as the error code of the exception.
    	if((deactivationStatus = natDeactivateDevice())!=0)
    	{
    	    throw new VGDrmBaseException(deactivationStatus, "VGDrm deactivation failed (" + deactivationStatus + ")");
    	}  	
    }

    @Override
    public final String getUniqueDeviceIdentifier() 
    {
    	String result = natGetUniqueDeviceIdentifier();
        if(result == null)
        {
            result = "";
        }
        return result;
    }

    @Override
    public final VGDrmSoftwareUpgradeStatus getSoftwareUpgradeRequiredStatus()
    {    
    	int softwareUpgradeRequiredStatusRes = 0;
    	VGDrmController.VGDrmSoftwareUpgradeStatus softwareUpgradeRequiredStatus = null;
    	
    	// Only the mandatory and optional upgrade values are matched. Any other native value,
    	// including an error code, maps to VGDRM_SW_UPGRADE_UP_TO_DATE.
    	softwareUpgradeRequiredStatusRes = natGetSoftwareUpgradeStatus(); 
    	   
    	if(softwareUpgradeRequiredStatusRes == VGDrmController.VGDrmSoftwareUpgradeStatus.VGDRM_SW_UPGRADE_MANDATORY_UPDATE.getValue())
    	{
    	    softwareUpgradeRequiredStatus = VGDrmSoftwareUpgradeStatus.VGDRM_SW_UPGRADE_MANDATORY_UPDATE;
    	}
    	else if(softwareUpgradeRequiredStatusRes == VGDrmController.VGDrmSoftwareUpgradeStatus.VGDRM_SW_UPGRADE_OPTIONAL_UPDATE.getValue()) 
    	{
    	    softwareUpgradeRequiredStatus = VGDrmSoftwareUpgradeStatus.VGDRM_SW_UPGRADE_OPTIONAL_UPDATE;
    	}
    	else
    	{
    	   //Software is up to date
    	    softwareUpgradeRequiredStatus = VGDrmSoftwareUpgradeStatus.VGDRM_SW_UPGRADE_UP_TO_DATE;
    	}
		return softwareUpgradeRequiredStatus;
    }
    
    /**
     * Called from the activation task's onPostExecute. After one delivery the listener is null, so
     * a second activateDevice without a new setOnActivationListener throws -3.
     */
    public final void handleActivationStatus(int status, int extendedStatus)
    {
        if (this.activationListener == null)
        {
            return;
        }
        this.activationListener.onActivationResult(status, extendedStatus);
        this.activationListener = null;
    }
        
    @Override
    public final boolean isConnectionRequired()
    {
        return natIsConnectionRequired();
    }

    @Override
    public final String getDeviceID()
    {
        // This getter and getHomeDomainId return the native string as is, without the
        // null-to-empty mapping of the other string getters.
        return natGetDeviceID();
    }

    @Override
    public final String getHomeDomainId()
    {
        return natGetHomeDomainId();
    }

    @Override
    public final void refreshViewingRights()
    {
        // Any nonzero native result becomes an exception.
        if (natRefreshViewingRights() != 0)
        {
            throw new VGDrmRuntimeException(-32505340, 
                    "The call to refreshViewingRights");
        }
    }
    
    /**
     * With no service instance yet, the service is started through initDrm and then bound. With a
     * running service it is bound, and its current init state is broadcast locally so the new
     * client learns it: status 2 sends serviceInitStatus 0, status 3 sends 1, and any other status
     * sends no broadcast.
     */
    @Override
    public final synchronized boolean bindVGDrmService(Context context, ServiceConnection serviceConn)
    {
        boolean bindResult = false;
        
        VGDrmBaseService baseService = VGDrmBaseService.getInstance();
        if (baseService == null)
        {
            // If initDrm throws VGDrmInitializationException, bindService is never reached.
            initDrm(context);
            Intent intentToBindVGDrmService = new Intent(context, VGDrmBaseService.class);
            
            bindResult = context.bindService(intentToBindVGDrmService, serviceConn , Context.BIND_AUTO_CREATE);
        }
        else
        {
            Intent intentToBindVGDrmService = new Intent(context, VGDrmBaseService.class);
            
            bindResult = context.bindService(intentToBindVGDrmService, serviceConn , Context.BIND_AUTO_CREATE);
            
            int drmStatus = baseService.getDrmStatus();
            Intent intentServiceBind = new Intent("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
            intentServiceBind.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_SERVICE_BINDING");
            if (drmStatus == 2)
            {
                // Service is already initialized: report success, extended status 0
                intentServiceBind.putExtra("serviceInitStatus", 0);
                int extInitStatus = 0;
                intentServiceBind.putExtra("serviceInitExtendedStatus", extInitStatus);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentServiceBind);
            }
            else if (drmStatus == 3)
            {
                // Service initialization failed: report failure, extended status -1
                intentServiceBind.putExtra("serviceInitStatus", 1);
                int extInitStatus = -1;
                intentServiceBind.putExtra("serviceInitExtendedStatus", extInitStatus);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentServiceBind);
            }
        }
        return bindResult;
    }
    
    @Override
    public final synchronized void unbindVGDrmService(Context context, ServiceConnection serviceConn)
    {
        context.unbindService(serviceConn);
    }
}
