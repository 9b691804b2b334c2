package com.solvolia.vgdrm.api.generic;

/**
 * A list of assets, walked with next() until it returns null.
 */
public interface VGDrmAssetList {

	/**
	 * @return the next asset, or null when there are no more
	 */
	public abstract VGDrmAsset next();

	public abstract int size();
}
