/*
 * Holds the int status codes the DRM API reports, grouped by comments into success reports,
 * failure reports and areas. As interface fields they are all public static final, and a class
 * that implements the interface can use them unqualified. Several names share one value, and some
 * values recur in the exception classes, so codes must be compared by value. The sign of a code
 * does not separate success from failure.
 */
package com.solvolia.vgdrm.api.generic;

public interface VGDrmStatusCodes {
    /* success, no failure */
	public static final int VGDRM_SUCCESS                  			=  0x0;
	/**
	 * Apart from 0 and 1, the codes are large values of both signs, so callers should compare
	 * against these constants instead of testing against zero.
	 */
	public static final int VGDRM_FAILURE                  			=  0x1;

	/* ************ success reports: */
	public static final int VGDRM_STATUS_PLAYBACK_READY           	=  1032585360;
	public static final int VGDRM_STATUS_CONTENT_INFO_READY 	  	=  1031798932;
	/**
	 * This sits among the success reports yet is negative, as is EVENT_INFO_UNAVAILABLE below it,
	 * so code < 0 does not mean failure.
	 */
	public static final int VGDRM_STATUS_CONCURRENCY_ALERT_RAISED 	= -1115684712;
	public static final int VGDRM_STATUS_CONCURRENCY_ALERT_CLEARED	=  1031798936;
	public static final int VGDRM_STATUS_NEW_EVENT_INFO_READY     	=  2105540797;
	public static final int VGDRM_STATUS_EVENT_INFO_UNAVAILABLE   	= -1106247160;
	/**
	 * This differs from VGDRM_STATUS_EVENT_INFO_UNAVAILABLE just above (-32505336 against
	 * -1106247160), so the two names are separate codes.
	 */
	public static final int VGDRM_EVENT_INFO_UNAVAILABLE			= -32505336;
	public static final int VGDRM_STATUS_WARNING_CONTENT_DISCONTINUITY=-1115684656;
	public static final int VGDRM_STATUS_NETWORK_CONNECTION_CONNECTED = 1038090263;

	// bitrate
	public static final int VGDRM_STATUS_BITRATE_CHANGE                =	 2141192193;
		
	// internal download alerts
	public static final int VGDRM_STATUS_DOWNLOAD_BUFFER_HAS_DATA		=	2105540748;
	public static final int VGDRM_STATUS_DOWNLOAD_BUFFER_IS_EMPTY		=	-1115684724;

	/* ************ failure reports: */
	public static final int VGDRM_STATUS_DRMS_FAILURE          		=  -41942873;
	public static final int VGDRM_STATUS_EMPTY_ASSET_ID  		    =  -41942921;
	
	/**
	 * Its name matches VGDrmBaseException.VGDRM_STATUS_SETCONFIG_WRONG_PARAMS in shape, but the
	 * value differs: -32505337 against 0x1002.
	 */
	public static final int VGDRM_STATUS_ERROR_WRONG_PARAMS			= 	-32505337;

	// contents
	public static final int VGDRM_STATUS_ASSET_NOT_PLAYABLE			= 	-32505333;
	/**
	 * This does not equal VGDrmCatalogException.VGDRM_CATALOG_ASSET_NOT_FOUND (-32505351), so a
	 * catalog code must be checked against the catalog constant.
	 */
	public static final int VGDRM_STATUS_ASSET_NOT_FOUND		   	= 	-41942825;
	//provider
	public static final int VGDRM_STATUS_GEO_UNAUTHORIZED			= 	-41942847;
	// third party
	public static final int VGDRM_STATUS_THIRD_PARTY_SERVER_ERROR 	=  -41942894;
	public static final int VGDRM_STATUS_CONCURRENCY_ERROR			= 	-41942893;
	/**
	 * This equals VGDRM_STATUS_DOWNLOAD_HTTP_ERROR (-41942933), so only one of the two can be a
	 * case label in a given switch.
	 */
	public static final int VGDRM_STATUS_CONTENT_SERVER_HTTP_ERROR	= 	-41942933;
	public static final int VGDRM_STATUS_CONNECTIVITY_UNAUTHORIZED	= 	-41942854;
	
	public static final int VGDRM_STATUS_LOCALIZATION_NOT_ALLOWED	= 	-41942889;
	// Session error
	public static final int VGDRM_STATUS_SESSION_ERROR				=	-41942935;
	public static final int VGDRM_STATUS_COULD_NOT_VERIFY_ENTITLEMENTS = -41942852;
	/**
	 * DOWNLOAD_CONNECTION_ERROR and CONTENT_SERVER_TIMED_OUT both hold -41942909, so a receiver
	 * cannot tell from the code which one was meant.
	 */
	public static final int VGDRM_STATUS_DOWNLOAD_CONNECTION_ERROR	= 	-41942909;
	public static final int VGDRM_STATUS_CONTENT_SERVER_TIMED_OUT	= 	-41942909;
	public static final int VGDRM_STATUS_DOWNLOAD_HTTP_ERROR	   	=  -41942933;
	// Download Failure
	public static final int VGDRM_DOWNLOAD_ERROR 					= -41942936;
	public static final int VGDRM_DOWNLOAD_DISK_FULL			   	= -41942901;
	public static final int VGDRM_STATUS_CONTENT_REDISTRIBUTION_ERROR=-41942831;
	public static final int VGDRM_STATUS_DRM_SERVER_INTERNAL_ERROR   =  -41942820;
	
	

	// generic network errors
	public static final int VGDRM_STATUS_NETWORK_CONNECTION_REQUIRED = -1109393385;
	/**
	 * An alias of NETWORK_CONNECTION_REQUIRED above; both hold -1109393385.
	 */
	public static final int VGDRM_STATUS_CONNECTION_REQUIRED		 = -1109393385;
	public static final int VGDRM_STATUS_ACTIVATION_REQUIRED		 = -35651576;
	public static final int VGDRM_STATUS_CRED_UNKNOWN				 = -1109393358;
	public static final int VGDRM_STATUS_CDN_MANAGER_SERVICE_NOT_AVAILABLE = -41942881;
	public static final int VGDRM_STATUS_CDN_MANAGER_HTTP_ERROR 	= -41942879;
	public static final int VGDRM_STATUS_CDN_CHANGE_NOT_SUPPORTED	= -41942835;
	public static final int VGDRM_STATUS_CDN_MANAGER_FAILURE 		= -41942877;
	public static final int VGDRM_STATUS_DOWNLOAD_WRITE_FAILED		= -41942902;
	
	public static final int VGDRM_STATUS_CDN_MANAGER_CONNECTION_TIMED_OUT = -41942880;
	public static final int VGDRM_STATUS_NO_CDN_SERVER_AVAILABLE = -41942884;
	
	
	// subscriber 
	public static final int VGDRM_STATUS_CONCURRENCY_ASSET_ERROR	= -41942860;
	
	
	/**
	 * The three concurrency failure codes are consecutive: global -41942861, asset -41942860 and
	 * provider -41942859, though they are declared out of that order.
	 */
	public static final int VGDRM_STATUS_CONCURRENCY_GLOBAL_ERROR	      = -41942861;
	public static final int VGDRM_STATUS_CONCURRENCY_PROVIDER_ERROR	      = -41942859;
	public static final int VGDRM_STATUS_PROXIMITY_SECURITY_FAILURE       = -41942856;
	public static final int VGDRM_STATUS_PROXIMITY_CHECK_ERROR            = -41942857;
	public static final int VGDRM_STATUS_PROXIMITY_COMMUNICATION_ERROR    = -41942858;
	public static final int VGDRM_STATUS_PROXIMITY_DOMAIN_MISMATCH        = -41942849;	
	public static final int VGDRM_STATUS_PROXIMITY_PEER_DEVICE_NOT_ACTIVATED = -41942850;
	public static final int VGDRM_STATUS_PROXIMITY_INVALID_SESSION        = -41942842;
	
	public static final int VGDRM_STATUS_DEVICE_TYPE_UNAUTHORIZED         = -41942853;
	public static final int VGDRM_STATUS_THIRD_PARTY_DRM_CLIENT_ERROR     = -41942837;
	public static final int VGDRM_STATUS_THIRD_PARTY_DRM_SERVER_FAILURE     = -41942838;
	public static final int VGDRM_STATUS_THIRD_PARTY_DRM_SERVER_SERVICE_NOT_AVAILABLE = -41942840;
	public static final int VGDRM_STATUS_THIRD_PARTY_DRM_SERVER_CONNECTION_TIMED_OUT = -41942839;
	public static final int VGDRM_STATUS_THIRD_PARTY_DRM_SERVER_HTTP_ERROR = -41942841;
	/**
	 * The other third-party DRM server codes lie from -41942841 to -41942837, but this one is
	 * -35651577, so a range test over them would miss it.
	 */
	public static final int VGDRM_STATUS_THIRD_PARTY_DRM_SERVER_ERROR = 	 -35651577;
	
	public static final int VGDRM_STATUS_LICENSE_ACQUISTION_TIMED_OUT	= 	-41942882;	
	public static final int VGDRM_STATUS_LICENSE_TIMED_OUT			=	-41942890;
	public static final int VGDRM_STATUS_DEVICE_IS_ROOTED			=	-41942891;
	//DCCS
	public static final int VGDRM_STATUS_DCCS_CONNECTION_TIMED_OUT 	 = -41942867;
	public static final int VGDRM_STATUS_DCCS_FAILURE 				 = -41942865;
	public static final int VGDRM_STATUS_DCCS_HTTP_ERROR 			 = -41942866;
	public static final int VGDRM_STATUS_DCCS_SERVICE_NOT_AVAILABLE	 = -41942868;	
	
	public static final int VGDRM_STATUS_DRM_AGENT_INTERNAL_ERROR	= -41942911;
	public static final int VGDRM_STATUS_DRMS_EDGE_FAILURE			= -41942869;
	public static final int VGDRM_STATUS_DRMS_EDGE_HTTP_ERROR		= -41942870;
	public static final int VGDRM_STATUS_DRMS_EDGE_CONNECTION_TIMED_OUT  = -41942871;
	public static final int VGDRM_STATUS_DRMS_EDGE_SERVICE_NOT_AVAILABLE = -41942872;
	public static final int VGDRM_STATUS_DRMS_HTTP_ERROR			= -41942874;
	public static final int VGDRM_STATUS_DRMS_CONNECTION_TIMED_OUT 	 = -41942875;
	public static final int VGDRM_STATUS_DRMS_SERVICE_NOT_AVAILABLE	 = -41942876;	
	public static final int VGDRM_VIEWING_IS_NOT_ALLOWED		= -41942878;
	public static final int VGDRM_STATUS_OUTPUT_PROTECTION_HDCP_ERROR	= -41942844;

	// player
	public static final int VGDRM_STATUS_SUBTITLE_ERROR				= -41942827;
	public static final int VGDRM_STATUS_AUDIO_INFO_ERROR			= -41942828;

	// misc
	public static final int VGDRM_STATUS_INVALID_JSON_FORMAT = -32505350;
	public static final int VGDRM_STATUS_DEVICE_NOT_AUTHORIZED		= -41942822;
	public static final int VGDRM_STATUS_INCORRECT_ENCRYPTION		= -41942821;
	public static final int VGDRM_STATUS_CONTENT_REDISTRIBUTION_DEVICE_TYPE_ERROR = -41942829;
	public static final int VGDRM_STATUS_DRM_SERVER_CONNECTION_PROBLEM		= -41942915;
	public static final int VGDRM_STATUS_BOOKING_INTERRUPTED		=	-41942826;
	public static final int VGDRM_STATUS_CONTENT_TRANSFER_INTERRUPTED=-41942824;
	public static final int VGDRM_STATUS_CONTENT_REDISTRIBUTION_DEVICE_ERROR = -41942830;
	public static final int VGDRM_STATUS_ENTITLEMENT_EXPIRED = -41942916;	
	/**
	 * The VIEWING_ codes differ from their STATUS_ pairs: WRONG_CLIENT_VERSION is -18874361 here
	 * and -41942914 on the next line, so each must be tested separately.
	 */
	public static final int VGDRM_VIEWING_WRONG_CLIENT_VERSION = -18874361;
	public static final int VGDRM_STATUS_WRONG_CLIENT_VERSION       = -41942914;	
	public static final int VGDRM_STATUS_USER_NOT_ACTIVATED			=	-41942913;
	/**
	 * USER_NOT_ACTIVATED is -18874360 here against -41942913 just above; as with the client
	 * version pair, matching one name does not match the other.
	 */
	public static final int VGDRM_VIEWING_USER_NOT_ACTIVATED		=	-18874360;
	//	 AssetStorage error status
	public static final int VGDRM_CATALOG_LOCAL_CATALOG_NOT_AVAILABLE =	-37748735;	
	public static final int VGDRM_STATUS_NO_STORAGE_OR_STORAGE_FULL = -37748735;
	
	// localization
	public static final int VGDRM_STATUS_LOCALIZATION_FAILED		= -41942919;

	public static final int VGDRM_STATUS_WRONG_URL_FORMAT		  	 = -41942908;
	/**
	 * An alias of WRONG_URL_FORMAT above; both hold -41942908.
	 */
	public static final int VGDRM_STATUS_CONTENT_SERVER_WRONG_URL_FORMAT		  	 = -41942908;	
	public static final int VGDRM_STATUS_EMPTY_DRM_OFFER_PACKET		 = -41942920;	
	public static final int VGDRM_STATUS_SGW_CONNECTION_TIMED_OUT    =	-35651557;
	public static final int VGDRM_STATUS_SGW_FAILURE			     =  -35651555;

	public static final int VGDRM_STATUS_SGW_HTTP_ERROR 			 = -35651556;
	public static final int VGDRM_STATUS_SGW_SERVICE_NOT_AVAILABLE	 = -35651558;

	/**
	 * The VIEWING_ codes in this interface all lie from -18874360 to -18874364, apart from the
	 * STATUS_ forms of the same conditions.
	 */
	public static final int VGDRM_VIEWING_SERVER_CONNECTION_PROBLEM	 = -18874362;
	// entitlement
	public static final int VGDRM_STATUS_USER_NOT_ENTITLED			   = -41942917;	
	public static final int VGDRM_STATUS_EXTERNAL_OUTPUT_BLOCKED	   =-1115684667;
	public static final int VGDRM_VIEWING_ENTITLED_EXPIRED 			   = -18874363;
	/**
	 * This differs from USER_NOT_ENTITLED two lines up (-41942917), so code that may receive
	 * either form must check both.
	 */
	public static final int VGDRM_VIEWING_USER_NOT_ENTITLED 		   = -18874364;
}
