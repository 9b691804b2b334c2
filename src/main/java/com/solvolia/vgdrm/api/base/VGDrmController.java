/*
 * Declares the DRM control surface: configuration, start and shutdown, device activation and
 * deactivation, rights refresh, service binding, and device and version queries. Results reach
 * callers through listener objects set on the controller and through the string keys declared
 * here. Each nested enum maps its choices to fixed int codes through getValue. The interface fixes
 * only names, constants and method signatures.
 */
package com.solvolia.vgdrm.api.base;

import android.content.Context;
import android.content.ServiceConnection;

import java.util.HashMap;

public interface VGDrmController {
	
    /**
     * These constants are string keys; each extra name is grouped under the category listed just
     * before it.
     */
    public static final String VGDRM_CATEGORY_SERVICE_BINDING = "com.solvolia.vgdrm.category.VGDRM_CATEGORY_SERVICE_BINDING"; 
    public static final String VGDRM_EXTRA_SERVICE_INIT_STATUS = "serviceInitStatus";
    public static final String VGDRM_EXTRA_SERVICE_INIT_EXTENDED_STATUS = "serviceInitExtendedStatus";
	public static final String VGDRM_EXTRA_SERVICE_SD_MOUNT_STATE_DURING_INIT = "sdMountStateDuringInit";  
	
    public static final String VGDRM_CATEGORY_SOFTWARE_UPGRADE = "com.solvolia.vgdrm.category.VGDRM_CATEGORY_SOFTWARE_UPGRADE"; 	
	public static final String VGDRM_EXTRA_SOFTWARE_UPGRADE_STATUS = "softwareUpgradeStatus"; 


	public static final String VGDRM_ACTION_NOTIFICATION = "com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION";
	/**
	 * The string must match the two numbers below, because major 11 and minor 0 read as "11.0".
	 */
	final static String VGDRM_ANDROID_API_VERSION = "11.0";
	final static int VGDRM_ANDROID_API_MAJOR_VERSION = 11;
	final static int VGDRM_ANDROID_API_MINOR_VERSION = 0;
	
	/**
	 * Configuration initialization keys
	 *
	 */
	public interface VGDrmConfigKeys{
	    /**
	     * These are keys for the map given to setConfiguration; the map holds these string values
	     * rather than the constant names, so changing a value changes the key callers pass.
	     */
	    public static final String VGDRM_CONFIG_AUTOMATIC_SHUTDOWN_DELAY_SECONDS = "WRAPPER_AUTOMATIC_SHUTDOWN_DELAY_SECONDS";
	    public static final String VGDRM_CONFIG_CONTENT_DOWNLOAD_PATH = "SDK_CONTENT_DOWNLOAD_PATH";
	} 
	
	public enum VGDrmActivationType {
		VGDRM_ACTIVATION_TYPE_NORMAL(0),
		VGDRM_ACTIVATION_TYPE_GUEST(1);
		
		private int value;
		
		/**
		 * Each constant stores an explicit code, so getValue stays fixed if the constants are
		 * reordered, which ordinal() would not.
		 */
		private VGDrmActivationType(int value) {
			this.value = value;
		}
		
		public final int getValue() {
			return value;
		}
	};
	
	public enum VGDrmActivationReason {
		VGDRM_ACTIVATION_REASON_NEW_DEVICE(0),
		VGDRM_ACTIVATION_REASON_REPAIR_DEVICE(1);
		
		private int value;

		private VGDrmActivationReason(int value) {
			this.value = value;
		}
		
		public final int getValue() {
			return value;				
		}
	};
	
	public enum VGDrmSoftwareUpgradeStatus {
		VGDRM_SW_UPGRADE_UP_TO_DATE(0),
		
		/*
		 * optional upgrade - upgrading the software is recommended but not mandatory.
		 */
		VGDRM_SW_UPGRADE_OPTIONAL_UPDATE(1),
		
		/*
		 * Mandatory Upgrade: Upgrading the software is mandatory.
		 */
		VGDRM_SW_UPGRADE_MANDATORY_UPDATE(2);
		
		
		private int value;

		private VGDrmSoftwareUpgradeStatus(int value) {
			this.value = value;
		}
		
		public final int getValue() {
			return value;				
		}
	};
		
	/**
	 * VGDrmBaseException defines codes for a call after init, a second call and wrong parameters;
	 * these are the failure cases named for this configuration step.
	 */
	public abstract void setConfiguration(Context appContext, HashMap<String, String> config);
		
	public abstract void initDrm(Context   appContext);
	
	public abstract void setOnInitializationListener(VGDrmOnInitializationListener listener);	
	
	public abstract void setOnActivationListener(VGDrmOnActivationListener listener);
	
	public abstract boolean isDeviceActivated();
		
	/**
	 * state is an int while city, email and postal code are strings; reason and type are enums
	 * whose getValue yields 0 or 1.
	 */
	public abstract void activateDevice(int state, String city, String email,
			VGDrmActivationReason reason, String postalCode,
			VGDrmActivationType type);
	
	public abstract void deactivateDevice();
	
	public abstract boolean isConnectionRequired();
	
	public abstract void refreshViewingRights();
	
	public abstract String getUniqueDeviceIdentifier();
	
	public abstract void shutDownDrm(Context appContext);
	
	public abstract boolean bindVGDrmService(Context appContext, ServiceConnection serviceConnection);
	
	public abstract void unbindVGDrmService(Context appContext, ServiceConnection serviceConnection);
	
	public abstract String getDrmVersion();
	
	public abstract String getDeviceID();
	
	public abstract String getDrmClientID();
	
	public abstract String getHomeDomainId();
	
	public abstract VGDrmSoftwareUpgradeStatus getSoftwareUpgradeRequiredStatus();
}
