/*
 * Carries catalog failures as a VGDrmRuntimeException with named int codes, and toString turns the
 * code into a name, falling back to the general error.
 */
package com.solvolia.vgdrm.api.generic;

public class VGDrmCatalogException extends VGDrmRuntimeException {
	public static final int VGDRM_CATALOG_GENERAL_ERROR  						= -0x4;
	/**
	 * This shares -37748735 with LOCAL_CATALOG_NOT_AVAILABLE below, so the code alone can't tell
	 * them apart, and Java forbids both as case labels in one switch.
	 */
	public static final int VGDRM_CATALOG_NO_STORAGE_OR_STORAGE_FULL			= -37748735;
	public static final int VGDRM_CATALOG_ASSET_COULD_NOT_BE_DELETED			= -37748728;
	public static final int VGDRM_CATALOG_SOME_ASSETS_COULD_NOT_BE_DELETED 		= -32505354;
	public static final int VGDRM_CATALOG_ASSET_NOT_FOUND						= -32505351;
	public static final int VGDRM_CATALOG_LOCAL_CATALOG_NOT_AVAILABLE 			= -37748735;
	
	
	public VGDrmCatalogException(int errorCode, String message) {
		super(errorCode, message);
	}
	
	public VGDrmCatalogException(int errorCode) {
		this(errorCode, "");
	}
	
	/**
	 * Both storage codes reach the default branch here and print as GENERAL_ERROR.
	 */
	public String toString() {
		switch (errorCode) {
		case VGDRM_CATALOG_ASSET_COULD_NOT_BE_DELETED:
			return "VGDRM_CATALOG_ASSET_COULD_NOT_BE_DELETED";
		case VGDRM_CATALOG_SOME_ASSETS_COULD_NOT_BE_DELETED:
			return "VGDRM_CATALOG_SOME_ASSETS_COULD_NOT_BE_DELETED";
		case VGDRM_CATALOG_ASSET_NOT_FOUND:
			return "VGDRM_CATALOG_ASSET_NOT_FOUND";
		case VGDRM_CATALOG_GENERAL_ERROR:
		default:
			return "VGDRM_CATALOG_GENERAL_ERROR";
		}
	}
}
