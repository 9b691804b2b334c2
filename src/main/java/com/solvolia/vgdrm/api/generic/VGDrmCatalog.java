package com.solvolia.vgdrm.api.generic;

/**
 * A catalog of assets: look up, delete and list them.
 */
public interface VGDrmCatalog {

	/**
	 * @throws VGDrmCatalogException when no asset has that record id
	 */
	public abstract VGDrmAsset getAssetByRecordId(long recordId);

	public abstract void deleteAsset(VGDrmAsset asset);

	public abstract void deleteAllAssets();

	public abstract VGDrmAssetList createList(int page, int page_size);

	public abstract int getTotalOfAssets();
}
