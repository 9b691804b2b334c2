/*
 * A media content entry that the application's injector fills with its configuration and logger
 * when it is built. Its backing File is resolved lazily: getFile and setFile fall back to
 * storage.createFile when the file is null or missing. Expiration is also fetched lazily from
 * DeviceCommunicationManager through getExpiration2, using that file's path. The result is stored
 * in the expiration field and fetched again only while it is zero or negative. getSize and
 * updateExpiration both refresh that field, and clone builds a new instance through the
 * constructor.
 */
package com.syvovex.qew.engine.content;

import android.text.TextUtils;

import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.media.Media;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import javax.inject.Inject;

import unnamed.AllContentManager;
import unnamed.FeaturesConfiguration;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.MediaFileInfo;
import unnamed.MediaStatus;
import unnamed.QewActivityAction;

public class Content implements MediaFileInfo, Serializable {

	/*
	 * a media content has id, parentId and type three essential entries we need
	 * to fill up
	 */
	public String id;
	public String parentId;
	public String type;
	public String uuid;
	public String extension = "mp4"; // for media, file extension
	public String fileName;
	public long expiration;
	public int flags;
	public int length;
	public String checksum;
	public boolean cached;
	public String name;
	public String location;
	public String timestamp;
	public long sizeKb;
	public long sizeMb;
	public String resolution;
	public String dateCreated;
	public String description;
	public String title;
	public String sourceId;
	public boolean requested;

	/**
	 * Stays null until setFile or getFile resolves it; an absolute path of "/null" is treated as
	 * not yet resolved.
	 */
	private File targetFile =null;

	@Inject
	private FeaturesConfiguration featuresConfiguration;



	@Override
	public Object clone()  {
		return this.copy();
	}

	@Inject
	public Logger logger;

	public Content(String parentID, String id, String type) {
		// Injection must come first, because the logger used on the next line is an injected
		// field.
		QewActivityAction.getInstance().injector.injectMembers(this);
		if ("transcode".equalsIgnoreCase(id))
			logger.info("[Content] onPostExecute():", "setID() is setting transcode");
		this.id = id;
		this.type = type;
		this.parentId = parentID;
		this.expiration = 0;

	}

	@Override
	public final String getName() {
		return this.parentId;
	}

	@Override
	public final String getUrl() {
		return this.id;
	}

	@Override
	public final String getId() {
		// A non-null uuid takes precedence over id.
		return this.uuid != null ? this.uuid : this.id;
	}

	@Override
	public final String getChecksum() {
		return this.extension;
	}

	/**
	 * Returns the content id, as getUrl does.
	 */
	@Override
	public final String getContentId() {
		return this.id;
	}

	/**
	 * Returns the file extension.
	 */
	@Override
	public final String getExtension() {
		return this.extension;
	}

	@Override
	public String toString() {
		return "Content:" + this.id + " with parent:" + this.parentId;
	}


	/**
	 * Queries the device only while expiration is zero or negative, and otherwise returns the
	 * stored value. The query path is the target file's path or tempDir/id.extension; for example,
	 * id "abc" with extension "mp4" gives tempDir + "/abc.mp4".
	 */
	private long getExpiration2(DongleResponse response) {
		if (this.expiration <= 0) {
			String path;
			String localmediadir;
			if (this.targetFile != null) {
				path = this.targetFile.getAbsolutePath();
				localmediadir = this.targetFile.getParent();
				if ("/null".equalsIgnoreCase(path)) {
					path = featuresConfiguration.storage.getTempDir() + "/"
							+ this.id + "." + this.extension;
				}
			} else {
				path = featuresConfiguration.storage.getTempDir() + "/"
						+ this.id + "." + this.extension;
				localmediadir = featuresConfiguration.storage.getTempDir() 
						.getAbsolutePath();
			}

			// The media directory is set on the shared manager, with the same response object,
			// before the timestamp query runs.
			DeviceCommunicationManager.getInstance()
					.setLocalMediaPath(localmediadir, response);

			// get the result in miliseconds
			this.expiration = DeviceCommunicationManager.getInstance()
					.GetTimeDateStamp(path, response);
			// Divided by 1000, e.g. 1500000 becomes 1500 (its callers compare it with the clock in ms);
			// any other code resets to 0 so the next call tries again.
			if (response.errCode == 0 || response.errCode == 281) {
				// the unit needs to come back as seconds
				this.expiration /= 1000;
			} else {
				this.expiration = 0;
			}
		}

		LogUtil.debug("Content", " media[" + this.parentId + "].getExpiration() = "
				+ this.expiration);

		return this.expiration;
	}

	@Override
	public final long getSize() {
		LogUtil.info("Content", "call getDateDownloaded()");
		LogUtil.info("Content", "DateDownloaded = " + this.expiration);
		LogUtil.info("Content", "ID = " + this.id);
		// The stored value is refreshed only when parentId is non-empty and the parent media's
		// status is DOWNLOADED; in every other case it is returned unchanged, possibly 0.
		if (!TextUtils.isEmpty(this.parentId)) {
			Media media = AllContentManager.getInstance().findMediaById(
					this.parentId);
			if (media != null
					&& (media.getStatus() == MediaStatus.DOWNLOADED)) {
				this.expiration = updateExpiration();
			}
		}
		LogUtil.info("Content", "return DateDownloaded( " + this.expiration
				+ ")");
		return this.expiration;
	}
  /**
    * get the content expiration date
    */
	public final long updateExpiration()
	{
    // No query runs when there is no parent or a positive expiration is already stored.
    if (!TextUtils.isEmpty(parentId) && this.expiration <= 0) {
    	// A fresh response is used so that errCode reflects only this query.
    	DongleResponse response  = new DongleResponse();
    	this.expiration = getExpiration2(response);
    	if (!(response.errCode == 0 || response.errCode == 281)) {
    		//other error happened, so we consider it not available
    		this.expiration = 0;
    	}
    }
    return this.expiration;    
	}

	/* copy of this content */
	private Content copy() {
		// The constructor copies parentId, id and type and runs injection again, so the copy gets
		// its own injected members.
		Content clone = new Content(this.parentId, this.id, this.type);
		clone.uuid = this.uuid;
		// A null or blank source extension keeps the default "mp4".
		clone.extension = (this.extension == null || this.extension.trim().equals("")) ? clone.extension : this.extension;
		clone.fileName = this.fileName;
		clone.expiration = (this.expiration <= 0) ? this.expiration : clone.expiration;
		clone.flags = this.flags;
		clone.length = this.length;
		clone.checksum = this.checksum;
		// Goes through setFile rather than assigning directly, so a file that no longer exists is
		// replaced by one from storage.createFile.
		clone.setFile(this.targetFile);
		clone.cached = this.cached;
		return clone;
	}

	@Override
	public final void setFile(File targetFile) {
		try {
			this.targetFile = targetFile;
			// A null file is stored as null and an existing file is kept; any exception from
			// createFile leaves the field null.
			if (targetFile!=null && !targetFile.exists()){
				this.targetFile = featuresConfiguration.storage.createFile(this);
			}
		} catch (Exception anyException) {
			LogUtil.logException("Content", "setTargetFile:  caught exception", anyException);
			this.targetFile = null;
		}
	}
	@Override
	public final File getFile() {
		try {
			// An IOException from createFile is caught below, and the method then returns null.
			if (this.targetFile == null || !this.targetFile.exists()){
				this.targetFile = featuresConfiguration.storage.createFile(this);
			}
			
			if (this.targetFile.getAbsolutePath().equalsIgnoreCase("/null")){
				// The "/null" placeholder is resolved again only when the parent media has been
				// downloaded; an empty parentId skips the lookup.
				Media parentMedia = this.parentId.equalsIgnoreCase("") ? null
						: AllContentManager.getInstance().findMediaById(this.parentId);
				if (parentMedia != null && parentMedia.getStatus()==MediaStatus.DOWNLOADED){
					this.targetFile = featuresConfiguration.storage.createFile(this);
				}
			}
		} catch (IOException anyException) {
			LogUtil.logException("Content", "getTargetFile:  caught exception", anyException);
			this.targetFile = null;
		}

		return this.targetFile;
	}
}
