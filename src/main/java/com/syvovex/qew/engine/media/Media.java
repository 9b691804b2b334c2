/*
 * Holds one recorded program: its listing details (titles, channel, genre, duration, rating), its
 * download and transcode state, and the list of Content files it owns. Many size, time, expiration
 * and delete operations go through findMp4Content, which picks the first content whose checksum is
 * "mp4". The expiration is kept in mSyvovexTime as seconds since the epoch. It is set by
 * parseSyvovexTime, which decrypts it with the engine's shared cipher, or by setSyvovexTime2, and
 * it is read by isExpired, getExpiration3 and updateFlags. update merges a freshly read Media into
 * this one and writes the expiration to PlayerDatabase. The constructor injects logger and
 * storageManager through QewActivityAction's injector, so that injector must be ready before any
 * Media is built.
 */
package com.syvovex.qew.engine.media;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.util.Log;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.download.DownloadedFilesManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ChoiceKind;
import unnamed.CipherProvider;
import unnamed.Device;
import unnamed.DeviceIdentifier;
import unnamed.FeaturesConfiguration;
import unnamed.ImportFailureReason;
import unnamed.Logger;
import unnamed.MediaFileInfo;
import unnamed.MediaItemInfo3;
import unnamed.MediaStatus;
import unnamed.PlayerDatabase;
import unnamed.QewActivityAction;
import unnamed.QewEngineManager;
import unnamed.ServiceState;
import unnamed.StationDevice;
import unnamed.StorageManager;
import unnamed.StringUtils;
import unnamed.TimeManager;
import unnamed.PreferencesManager;

/**
 * Most accessors are synchronized on the instance, and compound methods such as update,
 * getExpiration3 and getChoiceKind hold the same monitor while they call those accessors, which
 * Java's reentrant locks allow.
 */
@TargetApi(9)
public class Media implements MediaItemInfo3 {
	
	private boolean mHaveWatched;
	private StationDevice mParentDevice;
	private String title = "";
	private String mEpisodeTitle;
	/**
	 * setRatingName writes through to this object, so setRating must have supplied a non-null one
	 * first.
	 */
	private Device rating;
	private String mDescription;
	private String mChannelName;
	private String mChannelNumber;
	private String mVendorId;
	private String mStbId;
	private String episodeId;
	/**
	 * Starts empty rather than null. getSeriesTitle, isDuplicateAllowed and the series poster
	 * lookup in getPosterPath read it.
	 */
	private String seriesTitleValue = "";
	public String episodeNum;
	private String mCategory;
	private String mStartDate;
	private String mReleaseDate;
	/**
	 * Text flag; setActive(boolean) stores "true" or "false", and update copies a non-null
	 * incoming value.
	 */
	public String active;
	/**
	 * Duration in seconds kept as text. getDurationSeconds, getDurationMinutes and
	 * getDurationMillis parse it on every call and return -1 when it is null or not an integer.
	 */
	private String mDuration;
	public String posterFile = "";
	private String ratingString = "";
	private String mSortKey;
	/**
	 * Cached result of getGenre; setCachedGenre and setGenre may also fill it directly.
	 */
	private String mGenre;
	/**
	 * mGenreOne and mGenreTwo grow through appendGenreOne and appendGenreTwo as slash-separated
	 * lists.
	 */
	private String mGenreOne;
	private String mGenreTwo;	
	/**
	 * Stored and printed by toDebugString only; getSizeKb reads the mp4 content's size instead.
	 */
	private String sizeKb;
	private boolean mIsSeries = false;
	/**
	 * isDownloading, isDownloadError, isLocal and getFreeSpace compare this value; setState also
	 * updates haveTranscoded.
	 */
	private MediaStatus mState = MediaStatus.UNKNOWN;
	private long mTranscodingProgress;
	private long mDownloadingProgress;
	private String mTransDownloadErrMessage;
	private ImportFailureReason mTransError = ImportFailureReason.NONE;
	private boolean mIsPPV = false;
	private boolean isPending = false;
	private boolean isPurchased = false;
	private String isViewed;
	/**
	 * Raw list of Content objects. getContents returns this same list, so a caller that adds to or
	 * removes from it changes this media.
	 */
	private final ArrayList	mContents = new ArrayList<Content>();
	public String id;
	public boolean haveDownloaded;
	public boolean haveTranscoded;
    /**
     * Milliseconds since the epoch, written by markUpdated and at the end of every update call.
     */
    private long mUpdateTimeStamp;
    private long mAverageDownloadSpeed = 0;
    private boolean posterFromDongle = false;
    private static SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Shared by all instances. SimpleDateFormat keeps mutable state, so getAirDate locks on this
     * object while formatting.
     */
    private static SimpleDateFormat dateFormatRead = new SimpleDateFormat("EEE M/d h:mm a");
    
    /**
     * logger and storageManager are filled by inject() in the constructor and stay null until
     * then.
     */
    @Inject protected Logger logger;
    @Inject public StorageManager  storageManager;
    
    /**
     * isHidden returns the negation, so a new media counts as hidden until enabled is set.
     */
    public boolean enabled = false;
    
    /**
     * canDownload and canPlay hold the last result of updateFlags. isDownloadAllowed and
     * isPlayAllowed recompute them before reading, while direct reads of the fields see whatever
     * the last computation left.
     */
    public boolean canDownload = true;
    public boolean canPlay = true;
    
    /**
     * Ciphertext cached by scrambleTime and read back by getSyvovexTimeBytes.
     */
    private volatile byte[] mScrambleTime = null;

    
    /**
     * setCopyControl parses these by exact constant name; isCopyAllowed rejects copyNever only, so
     * noMoreCopies and copyOneGeneration still count as allowed.
     */
    enum CopyControl {
    	copyFree, noMoreCopies, copyOneGeneration, copyNever
    };
    
    private CopyControl copyControl = CopyControl.copyFree;
    
    
    @Override
    public StationDevice getParentDevice() {
    	// Goes through readParentDevice so the read happens under the instance lock.
    	return readParentDevice();
    }
    
    @Override
    public Content getContent() {
    	// Null when no content carries the "mp4" checksum.
    	return findMp4Content();
    }
    
    @Override
    public boolean isDownloading() {
    	return getState()==MediaStatus.DOWNLOADING;
    }
    
    @Override
    public boolean isDownloadError() {
    	return getState()==MediaStatus.DOWNLOADERROR;
    }
   
    
    @Override
    public boolean isReady() {
    	// dlStatus starts as READY; setDownloading(true) switches it to UNAVAILABLE, which makes
    	// this false.
    	return getDownloadStatus() == ServiceState.READY;
    }

    /**
     * Injection runs first so logger and storageManager exist before any other method can use
     * them. Both arguments may be null.
     */
    public Media(@Nullable StationDevice parentDevice, @Nullable String id) {
    	inject();
    	this.id = id;
    	mParentDevice = parentDevice;
    }

	private void inject() {
		// Members injection fills the @Inject fields of this instance from the application-wide
		// injector.
		QewActivityAction.getInstance().injector.injectMembers(this);
	}

	public Media(String mediaId) {
    	// Builds a media with no parent device.
    	this(null, mediaId);
    }
    

    /**
     * Compares the current time in seconds with mSyvovexTime. A stored value of 0 or below means
     * no expiration. Example: stored 1000, current 1000 seconds gives true; current 999 gives
     * false.
     */
    @Override
    public boolean isExpired() {
        
        Date now = new Date();
        // Date.getTime is in milliseconds, while mSyvovexTime holds seconds.
        long nowTime = now.getTime() / 1000;
     
        long expiration = getSyvovexTime();
        
        return expiration > 0 && nowTime >= expiration;
    }
    
    @Override
    public void setAverageDownloadSpeed(long downloadSpeed){
   	 mAverageDownloadSpeed=downloadSpeed;
    }
    
    @Override
    public long getAverageDownloadSpeed(){
   	 // A negative speed is clamped to 0, and the clamped value is kept for later calls.
   	 if(mAverageDownloadSpeed < 0) 
   		 mAverageDownloadSpeed = 0;
   	 return mAverageDownloadSpeed;
    }
    
    /**
     * Computes the megabytes still to fetch: the mp4 content's size minus the bytes already on
     * disk. It only does so in DOWNLOADERROR, WAITDOWNLOAD or DOWNLOADING; in any other state it
     * returns 0. Example: sizeMb 500 and a 104857600-byte file give 500 - 100 = 400.
     */
    public long getFreeSpace() {
    	
    	MediaStatus status = getState();
    	long freespace = 0;
    	
    	if (((status == MediaStatus.DOWNLOADERROR) 
        		|| (status == MediaStatus.WAITDOWNLOAD) 
        		|| (status == MediaStatus.DOWNLOADING))) {
    		
	        // An empty name means no download file; the result then stays 0 unless the content
	        // size applies.
	        String strfile = DownloadedFilesManager.getInstance().getDownloadFileName2(this);
	        
	        if (!strfile.equalsIgnoreCase("")) {
	        	File file = new File(strfile);
	            if(file.exists()){
	            	// Length in bytes; the size arithmetic below converts it.
	            	freespace = file.length();
	            }
	        } 	        
	        
	        // With no mp4 content the result stays the raw byte length of the file.
	        Content content = findMp4Content();
	        if(content != null){
		        if(content.sizeMb > 0){
		        	freespace = content.sizeMb - freespace/(1024*1024);
		        } else {
		        	// Used when sizeMb is not positive. Example: sizeKb 204800 and a 1048576-byte
		        	// file give (204800 - 1024) / 1024 = 199.
		        	freespace = (content.sizeKb - freespace/1024 )/1024;
		        }
	        }
        }
        
        return freespace;
    }

    /** Kilobytes of the download file written so far; 0 when there is no download file. */
    public synchronized long getAvailableKilobytes() {
        return new File(DownloadedFilesManager.getInstance().getDownloadFileName2(this)).length() / 1024;
    }
    
    public synchronized void setStbId(String stbId) {
    	this.mStbId = stbId;
    }
    
    @Override
    public synchronized String getStbId() {
    	return mStbId;
    }

    public synchronized void setReleaseDate(String date) {
    	this.mReleaseDate = date;
    }
    
    @Override
    public synchronized String getReleaseDate() {
    	return mReleaseDate;
    }
    
    public synchronized void setViewed(String viewed) {
    	isViewed = viewed;
    }
    /**
     * Private reader used by update to merge the viewed text from another media.
     */
    private synchronized String getViewed() {
    	return isViewed;
    }
    
    @Override
    public String getActive() { return active; }

    /**
     * Turns the string back into bytes as ISO-8859-1, decrypts them with a cipher from the
     * engine's shared CipherProvider keyed by the engine's name, and parses the plaintext as
     * decimal seconds. Null input, a null cipher, a parse failure or any other exception gives 0.
     */
    private long descrambleTime(String s) {
		byte[] scrambleTime = null;
		long time = 0;
		try{
			QewEngineManager qm = QewEngineManager.getInstance();
			
			if(s != null){
				if (qm.cipherProvider == null) {
					// Created on first use and stored on the engine singleton, so scrambleTime and
					// descrambleTime share the same provider.
					qm.cipherProvider = new CipherProvider();
				}
				CipherProvider cipherProvider = qm.cipherProvider;
				String key = qm.getName();
				// ISO-8859-1 maps each character 0 to 255 to exactly one byte. This reverses the
				// new String(bytes, "ISO-8859-1") in getSyvovexTimeBytes without changing the
				// ciphertext.
				byte[] bytes = s.getBytes("ISO-8859-1");
				Cipher cipher = cipherProvider.createCipher(key, Cipher.DECRYPT_MODE);
				scrambleTime = cipher == null ? null : cipher.doFinal(bytes);
			}
			
			if(scrambleTime == null){
				time =  0;
			} else {
				String timeString = new String(scrambleTime, "ISO-8859-1");
				// Non-numeric plaintext makes parseLong throw; the catch below turns that into 0.
				time =  Long.parseLong(timeString);
			}
			
		} catch(Exception e){
			logger.error("[Media] scramble media time error!", e);
			time = 0;
		}
		
		return time;
    }

	/**
	 * Seconds since the epoch; 0 means no expiration is known.
	 */
	public synchronized long  getSyvovexTime(){
        return mSyvovexTime;
    }
    
    
    
	/**
	 * Stores the value without checks. update and updateSyvovexTime call it on the other media
	 * before handing that media to PlayerDatabase.
	 */
	public synchronized void setSyvovexTime2(long syvovexTime) {
		this.mSyvovexTime = syvovexTime;
	}

	private long mSyvovexTime=0;
    public synchronized boolean hasExpiration() {
		// Needs an mp4 content; when findMp4Content returns null this call throws
		// NullPointerException.
		return findMp4Content().updateExpiration() > 0;
    }

    private synchronized boolean hasDownloadedTime(){
		return getSyvovexTime() > 0;
    }
    
    /**
     * Takes contentTime from the mp4 content, in milliseconds. When an expiration is stored, the
     * result is whether now lies after it. Otherwise it measures the time since contentTime
     * against a 30-day window: more than 30 days gives true, and within the window it compares the
     * remaining time against a one-day warning span. Example: contentTime 40 days ago gives 40 >
     * 30, so true. Needs an mp4 content.
     */
    public synchronized boolean isRefreshNeeded(TimeManager timeManager) {
    	Date nowDate  = new Date();
    	boolean result = false;
    	long nowTime  = nowDate.getTime();
    	long contentTime = findMp4Content().updateExpiration();
    	if(contentTime > 0 ){
    	
	    	// Despite its name this is the time elapsed since contentTime, not the time remaining.
	    	long timeLeft = nowTime - contentTime;
	    	
	    	long LIMIT_TIME = 30;
	    	long WARNING_TIME = 1;
	    	
	    	// Either the stored expiration converted from seconds to milliseconds, or 30 days in
	    	// milliseconds.
	    	long timelimit = hasDownloadedTime() ? TimeUnit.SECONDS.toMillis(mSyvovexTime) : TimeUnit.DAYS.toMillis(LIMIT_TIME);
	    	
	    	if (hasDownloadedTime()) {
				result = nowDate.after(new Date(timelimit));
			} else {
				if (timeLeft <= timelimit) {
					Date refreshTime = new Date(contentTime + timelimit);
					// From here on timeLeft holds what remains of the 30-day window.
					timeLeft = timelimit - timeLeft;
					result = (timeLeft <= TimeUnit.DAYS.toMillis(WARNING_TIME)) ? nowDate.after(refreshTime) : false;
				} else {
					result  = true;
				}
			}
    	} else {
    		// Here contentTime is never positive, so the ternary always yields
    		// timeManager.userChangeSystemTime.
    		result = contentTime > 0 ? false : timeManager.userChangeSystemTime;
    	}
    	
	    	
    	return result;
    }
    

	/**
	 * Formats a remaining time given in seconds.
	 */
	private synchronized String formatRemaining(long timeLeft) {
		String result = null;
		// HOURS.toMinutes(1) is 60, compared here against a count of seconds.
		if (timeLeft > TimeUnit.HOURS.toMinutes(1)) {
			long days = (int) (timeLeft / TimeUnit.DAYS.toSeconds(1));
			long timeLeft2 = timeLeft - days * TimeUnit.DAYS.toSeconds(1);
			long hours = (int) (timeLeft2 / TimeUnit.HOURS.toSeconds(1));
			// Recomputed from the full value, which equals the earlier remainder minus the whole
			// hours.
			timeLeft2 = (timeLeft - days * TimeUnit.DAYS.toSeconds(1) - hours * TimeUnit.HOURS.toSeconds(1));
			long minutes = (int) (timeLeft2 / TimeUnit.MINUTES.toSeconds(1));
			result = ( ( (days > 0 )? String.valueOf(days)+" day(s) " : "")) +
					 (( (hours > 0)? String.valueOf(hours)+" hour(s) and " : "")) +
					 (String.valueOf(minutes)+" min(s)");
		} else {
			result ="less than a minute";
		}
		return result;
	}
    
    /**
     * With a stored expiration it returns "in 0 days" once expired. Under 72 hours left it gives a
     * remaining-time phrase, over 30 days the month/day 30 days from now, and otherwise the
     * expiration's own month/day. Without one, it treats the mp4 content's getSize value as a
     * millisecond time. More than a day ahead gives month/day, less gives H:M:S, and a past time
     * gives "0 days". Any exception, including a missing mp4 content, gives "".
     */
    @Override
    public String getExpiration3() {
        String result = "";
        synchronized (this) {
	        Date now = new Date();
	        long nowTime = now.getTime();
	        
	        try {
	            if (hasDownloadedTime()) {
            		// When not expired, the stored time is ahead of now, so the absolute value is
            		// the seconds remaining.
            		long timeLeft = Math.abs(nowTime / 1000 - getSyvovexTime());
            		if (isExpired() ) {
            			result = "in 0 days";
            		} else {
            			// 72 * 60 * 60 = 259200 seconds.
            			if (timeLeft < 72 * 60 * 60) {
            				result = formatRemaining(timeLeft);
            			} else if (timeLeft > 30*24*60*60) {
            				Calendar cal = Calendar.getInstance();
            				// The 30L makes the product a long: 30 * 24 * 60 * 60 * 1000 =
            				// 2,592,000,000, more than Integer.MAX_VALUE (2,147,483,647).
            				cal.setTimeInMillis(cal.getTimeInMillis() + 30L*24*60*60*1000);
            				// Calendar.MONTH counts from 0, so 1 is added for display.
            				result =  String.format("%s/%s", cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            			} else {
            				Calendar cal = Calendar.getInstance();
            				// Seconds converted to milliseconds for Calendar.
            				cal.setTimeInMillis(getSyvovexTime()*1000);
            				result =  String.format("%s/%s", cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            			}
            		}
	            } else { 
	                long expiration = findMp4Content().getSize();
	                if  (expiration > 0) {
	                	
	                	if (nowTime < expiration) {
		                    long timeLeftMillis = expiration - nowTime;
		                    if (timeLeftMillis > 0) {
		                        Date expirationDate = new Date(expiration);
		                        if (timeLeftMillis > TimeUnit.DAYS.toMillis(1)) {
		                            // Date.getMonth is also zero-based; getDate is the day of the
		                            // month.
		                            result = expirationDate.getMonth() + 1 + "/" + expirationDate.getDate();
		                        } else {
		                            if (now.after(expirationDate)){
		                                result  = "0 days";
		                            } else {
		                                // No zero padding, so 9:05:03 shows as "9:5:3".
		                                result  = expirationDate.getHours() + ":"
		                                + expirationDate.getMinutes() + ":"
		                                + expirationDate.getSeconds();
		                            }
		                        }
		                    } else {
		                    	result  = "0 days";
		                    }
	                	} else {
	                		result = "0 days";
	                	}

	                }
	            }
        	} catch (Exception e) {
        		logger.error("[Media] getExpiration() error!", e);
        		result = "";
        	}
        }
        return result;
    }

    public synchronized void setStartDate(String date) {
        mStartDate = date;
    }

    public synchronized String getStartDate() {
        return mStartDate;
    }
    
    public synchronized void setCategory(String category) {
        this.mCategory = category;
    }

    @Override
    public synchronized String getCategory() {
    	// Null or empty is shown as "TVShows", and update copies that default from an incoming
    	// media.
    	if (TextUtils.isEmpty(mCategory)) {
    		return "TVShows";
    	}
        return mCategory;
    }

    public synchronized void setSeries(boolean isSeries) {
        this.mIsSeries = isSeries;
    }

    @Override
    public synchronized boolean isSeries() {
        return mIsSeries;
    }    

    public synchronized void setPpv(boolean isPpv) {
        this.mIsPPV = isPpv;
    }
    
    @Override
    public synchronized boolean isPpv() {
        return mIsPPV;
    }
    
    public synchronized void setPending(boolean isPending) {
        this.isPending = isPending;
    }
    
    @Override
    public synchronized boolean isPending() {
        return isPending;
    }
    
    public synchronized void setCopyControl(String str) {
    	try {
    		// Enum.valueOf matches the exact, case-sensitive constant name. Null or an unknown
    		// name throws, and the catch falls back to copyFree.
    		copyControl = CopyControl.valueOf(CopyControl.class, str);
    	} catch(Exception ex) {
			copyControl = CopyControl.copyFree;
    	}   	 
    }
    
    @Override
    public synchronized boolean isCopyAllowed() {
    	return copyControl != CopyControl.copyNever;
    }
    
    
    public synchronized void setPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }
    
    @Override
    public synchronized boolean isPurchased() {
        return isPurchased;
    }    
    
    public synchronized boolean isWatched() {
        return mHaveWatched;
    }
    
    @Override
    public synchronized void setWatched(boolean haveWatched) {
        mHaveWatched = haveWatched;
    }
    
    @Override
    @NotNull public synchronized MediaStatus getState() {
        return mState;
    }
    
    @Override
    public synchronized void setState(MediaStatus state) {
        mState = state;
        // Once transcoded, the media stays marked so (the player database keeps the mark).
        haveTranscoded |= state == MediaStatus.TRANSCODED;
    }    
    
    
    private ServiceState  dlStatus = ServiceState.READY;
    
    
    @Override
    public synchronized ServiceState getDownloadStatus() {
        return dlStatus;
    }    
     

    public synchronized void setDownloadStatus(ServiceState dlStatus) {
    	this.dlStatus = dlStatus;
    }    
    
    @Override
    public synchronized long getTranscodingProgress() {
        return mTranscodingProgress;
    }

    @Override
    public synchronized void setTranscodingProgress(long progress) {
        mTranscodingProgress = progress;
    }    

    
    @Override
    public synchronized long getDownloadingProgress() {
        return mDownloadingProgress;
    }

    @Override
    public synchronized void setDownloadingProgress(int progress) {
        // Takes an int and stores it into the long field.
        mDownloadingProgress = progress;
    }    

    public synchronized void setTransDownloadErrMessage(String errMsg) {
    	mTransDownloadErrMessage = errMsg;
    }    
    
    @Override
    public synchronized String getTransDownloadErrMessage() {
    	return mTransDownloadErrMessage;
    }
    
    /**
     * Trims the text and matches it case-insensitively. "COPY_CONTROL" maps to COPY_PROTECTED,
     * "USER_DELETED" to USER_CANCELLED and "DEVICE_FULL" to DONGLE_STORAGE_FULL. Any unrecognised
     * text maps to OTHER. Null or empty input leaves the previous reason in place.
     */
    public synchronized void parseTransError(String transError) {
    	if (TextUtils.isEmpty(transError)) {
    		return;
    	}

    	if (transError.trim().equalsIgnoreCase("UNKNOWN_FORMAT")) {
    		mTransError = ImportFailureReason.UNKNOWN_FORMAT;
        } else if (transError.trim().equalsIgnoreCase("COPY_CONTROL")) {
        	mTransError = ImportFailureReason.COPY_PROTECTED;
        } else if (transError.trim().equalsIgnoreCase("USER_DELETED")) {
        	mTransError = ImportFailureReason.USER_CANCELLED;
        } else if (transError.trim().equalsIgnoreCase("OTHER")) {
        	mTransError = ImportFailureReason.OTHER;
        } else if (transError.trim().equalsIgnoreCase("DEVICE_FULL")) {
        	mTransError = ImportFailureReason.DONGLE_STORAGE_FULL;
        } else if (transError.trim().equalsIgnoreCase("TOO_LONG")) {
        	mTransError = ImportFailureReason.TOO_LONG;
        } else {
        	mTransError = ImportFailureReason.OTHER;
        }
    
     }

     public synchronized ImportFailureReason getTransError() {
    	 return mTransError;
     }
    
    
    @Override
    public synchronized String getChannelName() {
        return mChannelName;
    }

    @Override
    public synchronized String getChannelNumber() {
        return mChannelNumber;
    }

    /**
     * Gets the video files (Content) owned by this media object.
     * 
     * @return My content(s)
     */
    @Override
    public @NotNull synchronized ArrayList getContents() {
        return mContents;
    }

    /**
     * Prefers the mp4 content and falls back to the first content. Its timestamp text is parsed as
     * seconds, since getAirDate and getAirTimeRange multiply by 1000. No content, a null timestamp
     * or unparsable text gives 0; a parse failure is also logged.
     */
    public synchronized long getContentTimestamp() {
        long ret = 0;

        Content content =  findMp4Content();
        if (content == null) {
        	if (getContents().size() > 0) {
        		content = (Content) getContents().get(0);
        	}
        }

        if (content == null){
        	return 0;
        }
        String time = content.timestamp;

        if (time == null) {
        	return 0;
        }
        try {
        	ret =  Long.parseLong(time);
        } catch(Exception ex) {
			Log.e(getClass().getSimpleName(),
					"cannot parse date from content for this media object"
							+ ex.getMessage());
        }
        return ret;
     }
    
    @Override
    public synchronized String getAirDate() {
        // Seconds to milliseconds; a missing timestamp formats the epoch instant.
        long timeStamp = getContentTimestamp()*1000;
        synchronized (dateFormatRead) {
            return dateFormatRead.format(timeStamp);
        }
    }
    
    /**
     * Returns a String representing the TimeRange for playing this content 
     */
    @Override
    public synchronized String getAirTimeRange() {
    	final long start = getContentTimestamp();
    	// The duration is converted to seconds, and a duration of 0 minutes or an unknown one is
    	// stretched to one minute. Example: start 1000 and mDuration "1800" give 30 minutes, so
    	// end is 1000 + 1800 = 2800.
    	final long end = start + 60 * (getDurationMinutes() <= 0 ? 1 : getDurationMinutes());
    	// Fresh formatters each call, so no shared formatter state is involved.
    	SimpleDateFormat startDate = new SimpleDateFormat("MM/dd hh:mm a");
    	SimpleDateFormat endDate = new SimpleDateFormat(" - hh:mm a");
    	final Date s = new Date(start*1000);
    	final Date e = new Date(end*1000);
    	return startDate.format(s) + endDate.format(e);

    }

    @Override
    public synchronized String getDescription() {
        return mDescription;
    }
    
    

    @Override
    public synchronized long  getSizeKb() {
    	// Reads the mp4 content, not the sizeKb field set by setSizeKb; no mp4 content gives 0.
    	Content content =findMp4Content(); 
    	if (content==null) {
    		return 0;
    	}
    	return content.sizeKb;

    }

    @Override
    public synchronized String getDuration() {
    	return mDuration;
    }

    /**
     * 
     * @return the duration in minutes.  Returns -1 if duration is not known. 
     */
    private synchronized int getDurationMinutes(){
        int result = -1; 
    	try {
    		result = Integer.parseInt(mDuration);
    		result = result/60;
        } catch (NumberFormatException e) {
    		Log.e(getClass().getSimpleName(), "NumberFormatException when trying to parse duration:"+e.getMessage());
        }
        return result;
    }

    @Override
    public synchronized int getDurationSeconds() {
        int result = -1; 
        try {
                result = Integer.parseInt(mDuration);
        } catch (NumberFormatException e) {
                logger.error("[Nedia] NumberFormatException when trying to parse duration:",e);
        }
        return result;
    }

    @Override
    public synchronized long getDurationMillis() {
    	long result = -1L; 
    	try {
    		// Example: "90" gives 90000; unparsable text leaves -1.
    		result = TimeUnit.SECONDS.toMillis( Integer.parseInt(mDuration));
    	} catch (NumberFormatException e) {
    		logger.error("[Nedia] NumberFormatException when trying to parse duration:",e);
    	}
    	return result;
    }
    
    @Override
    public synchronized String getIdString() {
        // Returns the title, not the id.
        return getTitle();
    }

    @Override
    public synchronized String getGenre() {
    	String result = "";
    	if (!(mGenre != null && !mGenre.equalsIgnoreCase(""))){
    		result = mGenreOne;
    		
    		if ((mGenreOne == null) || mGenreOne.equalsIgnoreCase("")) {
    			// Replaces a null mGenreOne with "" so the equalsIgnoreCase calls below have a
    			// string.
    			result = "";
    		} 
    		
    		if ((mGenreTwo != null) && !mGenreTwo.equalsIgnoreCase("")) {
    			if (!result.equalsIgnoreCase("")) {
            		result = result + "/" + mGenreTwo;
    			}
    			else {
            		result = mGenreTwo;
    			}
    		} 
    	} else {
    		result = mGenre;
    	}
        
        if (result.equalsIgnoreCase("")) {
        	result = buildGenreString();
        	// Caches the derived value. An empty result fails the non-empty test next time, so it
        	// is derived again on the next call.
        	mGenre = result;
        }
        
        return result;
    }
    
    @Override
    @NotNull public synchronized String getId() {
        return id;
    }

    /**
     * Walks the contents in order, skips null entries and returns the first whose checksum equals
     * "mp4" exactly (case-sensitive). As a side effect it sets hasMp4, so the flag reflects the
     * latest call. getChoiceKind matches on the extension field instead.
     */
    @Nullable public synchronized Content findMp4Content() {
        for (final MediaFileInfo mediaFileInfo : (ArrayList<MediaFileInfo>) mContents) {
            String checksum = mediaFileInfo != null ? mediaFileInfo.getChecksum() : null;
            if (checksum != null && checksum.equals("mp4")) {
            	hasMp4 = true;
            	return (Content)mediaFileInfo;
            }
        }
        hasMp4 = false;
        return null;
    }

    private synchronized StationDevice readParentDevice() {
        return mParentDevice;
    }

    
    /**
     * For a series it first asks PreferencesManager for a poster stored under the series title.
     * When that is empty, it builds postersDir/<vendorId>.poster, so vendor id "ABC" gives
     * ".../ABC.poster". The path is recorded in posterFile, except when the posters directory is
     * null, which returns "" and leaves posterFile alone.
     */
    @Nullable public synchronized String getPosterPath() {
    	String str = null;
    	if (mIsSeries) {
    		str = PreferencesManager.getSeriesPoster(getSeriesTitle());
    	}
    	
    	if( TextUtils.isEmpty(str)  ) {
    		File postersDir = storageManager.getPostersDir();
    		if (postersDir == null) return "";
    		str = new File(postersDir, mVendorId+".poster").getPath();
    		posterFile = str;
    	} else {
    		posterFile = str;
    		str = posterFile;
    	}
    	return str;
    }

    @Override
    public synchronized Device getRating() {
        return rating;
    }

    @Override
    public synchronized String getSeriesTitle() {
        return seriesTitleValue;
    }

    @Override
    public synchronized String getTitle() {
        return title;
    }

    @Override
    @NotNull public synchronized String getVendorId() {
        return mVendorId;
    }

    public synchronized void setChannelName(String channelName) {
        this.mChannelName = channelName;
    }

    public synchronized void setChannelNumber(String channelNumber) {
        this.mChannelNumber = channelNumber;
    }

    public synchronized void setDescription(String description) {
        this.mDescription = description;
    }

    public synchronized void setSizeKb(String sizeKb) {
    	this.sizeKb = sizeKb;
    }

    public synchronized void setDuration(String duration) {
    	this.mDuration = duration;
    }
  	
    public synchronized void setEpisodeTitle(String episodeTitle) {
 		this.mEpisodeTitle = episodeTitle;
 	}  
      
 	public synchronized void appendGenreTwo(String genreTwo) {
 		// Example: existing "Drama" plus "Comedy" gives "Drama/Comedy"; a null or empty existing
 		// value is simply replaced.
 		if (mGenreTwo != null && !mGenreTwo.equalsIgnoreCase("")) {
 			mGenreTwo = mGenreTwo + "/" + genreTwo;	
 		} else {
 			mGenreTwo = genreTwo;
 		}
 	}
 	
 	
       
    public synchronized void appendGenreOne(String genreOne) {
		if (mGenreOne != null && !mGenreOne.equalsIgnoreCase("")) {
			this.mGenreOne = mGenreOne + "/" + genreOne;	
		} else {
			this.mGenreOne = genreOne;
		}
	}
	
    public synchronized void setCachedGenre(String genre) {
 		mGenre = genre;
 	}  
    
	public synchronized void setPosterFile(String poster){
		posterFile = poster;
	}
	   public synchronized void setRating(Device rating) {
	        this.rating = rating;
	    }

	    public synchronized void setRatingName(String name) {
	        // Needs a non-null rating set through setRating; otherwise this throws
	        // NullPointerException.
	        this.rating.setName(name);
	    }

	    public synchronized void setRatingString(String ratingString) {
	        this.ratingString = ratingString;
	    }

	    @Override
	    public synchronized String getRatingString() {
	        return ratingString;
	    }

	    public synchronized void setSeriesTitle(String title) {
	        this.seriesTitleValue = title;
	    }

	    public synchronized void setTitle(String title) {
	        this.title = title;
	    }
	    
	    public synchronized void setVendorId(String vendorId) {
	        this.mVendorId = vendorId;
	        
	        File postersDir = storageManager.getPostersDir();
			if( postersDir==null ) return;
	    }

	    @Override
	    public synchronized String getSortKey() {
			return mSortKey;
		}
	    
		public synchronized void setSortKey(String sortKey) {
			this.mSortKey = sortKey;
		}	    

	    @Override
	    public synchronized String getEpisodeId() {
			return episodeId;
		}

		public synchronized void setEpisodeId(String episodeId) {
			this.episodeId = episodeId;
		}
		
		public synchronized void setContentRef(String contentRef) {
			this.contentRef = contentRef; 
		}	    
		/**
		 * Read by getStreamUrl, which maps null to "".
		 */
		private String contentRef;
		
		@Override
		@Nullable
		public synchronized String getContentRef() {
			return this.contentRef;
		}
		
		
		@Override
		public int getChoiceKind() {
			synchronized (this) {
				String identifer = "";

				// With a single mp4 content the path is that content's file; with several, their
				// paths run together in one string.
				for (MediaFileInfo mediaObj : (ArrayList<MediaFileInfo>) this.getContents()) {
					Content content = (Content) mediaObj;
					if ("mp4".equalsIgnoreCase(content.extension)) {
						identifer += ((MediaFileInfo) mediaObj).getFile();
					}
				}

				File dir = storageManager.getTempDir();
				if (dir != null) {
					Log.i(String.valueOf(this), "File path is " + dir.getPath());
				} else {
					Log.i(String.valueOf(this), "File path does not exist");
					return ChoiceKind.KIND_THREE;
				}

				if (this.findMp4Content() == null) {
					return ChoiceKind.KIND_THREE;
				}

				if (!dir.exists())
					return ChoiceKind.KIND_THREE; // temp folder does not exist

				File file = new File(identifer);
				if (file.exists()) {
					file.length();
					this.findMp4Content();
					return ChoiceKind.KIND_ONE;
				}
			}
			return ChoiceKind.KIND_THREE;
		}
		
		
		
		
   @Override
   public synchronized void deleteDownload() {
	   // Passes the mp4 content, which may be null, to DownloadedFilesManager. It only logs the
	   // result; this media's state and progress are left unchanged.
	   Content content =findMp4Content();
	   DownloadedFilesManager downloadedFilesManager = DownloadedFilesManager.getInstance();
	   if(downloadedFilesManager.deleteDownloadedFile(content)) {
			Log.i(getClass().getSimpleName(), "deleted "+content);
	   } else {
		   Log.e(getClass().getSimpleName(), "could not delete "+content);
	   }
   }



	@Override
	public synchronized String toString() {
		// Null fields print as "null", for example "null Title id".
		return mEpisodeTitle + " " + title + " " + id;
	}




   @Override
   public synchronized String toDebugString() {
        return "Media [mEpisodeTitle=" + mEpisodeTitle + "\n, mTitle=" + title + "\n, mId=" + id
        + "\n, mPosterFile=" + posterFile + "\n, mRatingString=" + ratingString
        + "\n, mRating=" + rating + "\n, mRatingFromDongle=" + null + "\n, mAttributeString=" + null
        + "\n, mDescription=" + mDescription + "\n, mChannelName=" + mChannelName
        + "\n, mChannelNumber=" + mChannelNumber + "\n, mVendorID=" + mVendorId
        + "\n, mSeriesTitle=" + seriesTitleValue + "\n, mEpisodeNum=" + episodeNum
        + "\n, mExpiration=" + mSyvovexTime + "\n, mCategory=" + mCategory
        + "\n, mStartDate=" + mStartDate + "\n, mActive=" + active
        + "\n, mIsViewed=" + isViewed + "\n, mStbId=" + mStbId
        + "\n, mReleaseDate=" + mReleaseDate + "\n, mIsSeries=" + mIsSeries
        + "\n, mState=" + mState + "\n, mSizeKb=" + sizeKb + "\n, mSizeMb=" + null
        + "\n, mTranscodingProgress=" + mTranscodingProgress + "\n, mDownloadingProgress=" + mDownloadingProgress 
        + "\n, mTransDownloadErrMessage=" + mTransDownloadErrMessage 
        + "\n, mHaveDownloaded=" + haveDownloaded + "\n, mHaveTranscoded=" + haveTranscoded
        + "\n, mHaveWatched=" + mHaveWatched 
        + "\n, mDuration=" + mDuration + "\n, mDownloadedDate=" + null + "\n, mIsPPV="
        + mIsPPV + "\n, mIsPurchased=" + isPurchased + "\n, mContentList=" + "" + ", mGenre="
        + mGenre + "\n" + mContents
        + "\n, mParentDevice=" + mParentDevice + "\n, mUpdateTimeStamp=" + mUpdateTimeStamp
        + "\n, mAverageDownloadSpeed=" + mAverageDownloadSpeed + "]";
    }
    
    public synchronized void setUpdateTimeStamp(long ts) {
    	mUpdateTimeStamp = ts;
  	}  
    
	public synchronized long getUpdateTimeStamp() {
		return mUpdateTimeStamp;
	}
    
    public synchronized void markUpdated() {
    	// Milliseconds since the epoch, the same scale update writes.
    	setUpdateTimeStamp( (new Date()).getTime() );
    }
    

    
    /**
     * Takes over the other media's expiration time and stores it in the
     * database when this media is downloaded.
     * 
     * @param media
     */
    public void updateSyvovexTime(@NotNull Media media) {
        synchronized (this) {
            try {
                long expiration = media.getSyvovexTime();
                if (expiration > 0){
                    if(mSyvovexTime != expiration){
                    	mSyvovexTime = expiration;
                    }
                    
    		    	if(MediaStatus.DOWNLOADED == getState()){
    		       		// Logged at error level so the persisted value shows up in logs.
    		       		logger.error("MediaupdateSyvovexTime(" + media.getTitle() + "): " + mSyvovexTime+" in DB");
    		    		media.setSyvovexTime2(mSyvovexTime);
    		    		PlayerDatabase.getInstance().updateSyvovexTime2(media);
    		    	} 
                }
                
            } catch (Exception e) {
            	logger.error("[Media] updated media syvovex time error!", e);
            }

        }
    }
    
    
    
    /**
     * Merges another media field by field under this instance's lock. rating is copied when
     * non-null, ratingString when non-empty, and the series flag always. The expiration is handled
     * as in updateSyvovexTime. The update timestamp is set even if the merge stops on an
     * exception; fields copied before it keep their new values.
     */
    public void update(Media media) {
        synchronized (this) {
            Log.i("Media", "enter update(media)");
            try {
                // Update the media's info if it is different ...
                if (media.getRating()  != null) {
                    rating = media.getRating();
                }
                
                if (!(media.getRatingString().equalsIgnoreCase(""))) {
                    ratingString = media.getRatingString();
                }

                if (media.isSeries() != mIsSeries) {
                    mIsSeries = media.isSeries();
                }

                String str =media.getDescription(); 
                // Rule for each text field below: a non-null incoming value replaces the current
                // one unless they differ only in letter case. Example: current "News" with
                // incoming "news" keeps "News"; incoming null keeps the current value.
                if(str != null && mDescription != null) {
                    if (!mDescription.equalsIgnoreCase(str)) {
                    	mDescription = str;
                    }
                } else {
                	if (str != null) {
                		mDescription = str;
                	}
                }
                
                str =media.getChannelName(); 
                if(str != null && mChannelName != null) {
                    if (!mChannelName.equalsIgnoreCase(str)) {
                    	mChannelName = str;
                    }
                } else {
                	if (str != null) {
                		mChannelName = str;
                	}
                }
                
                str =media.getDuration(); 
                if(str != null && mDuration != null) {
                    if (!mDuration.equalsIgnoreCase(str)) {
                    	mDuration = str;
                    }
                } else {
                	if (str != null) {
                		mDuration = str;
                	}
                }                
                
                str = media.getChannelNumber();
                if(str != null && mChannelNumber != null) {
                    if (!mChannelNumber.equalsIgnoreCase(str)) {
                    	mChannelNumber = str;
                    }
                } else {
                	if (str != null) {
                		mChannelNumber = str;
                	}
                }                   
 
                str = media.getVendorId();
                if (str != null &&  mVendorId != null) {
                    if (!mVendorId.equalsIgnoreCase(str)) {
                    	mVendorId = str;
                    }
                } else {
                	if (str != null) {
                		mVendorId = str;
                	}
                }

               if ((str = media.getSeriesTitle()) != null && seriesTitleValue != null) {
                    if (!seriesTitleValue.equalsIgnoreCase(str)) {
                    	seriesTitleValue = str;
                    }
                } else {
                	if (str != null) {
                		seriesTitleValue = str;
                	}
                }
               
               
               if ((str = media.episodeNum) != null && episodeNum != null) {
                    if (!episodeNum.equalsIgnoreCase(str)) {
                    	episodeNum = str;
                    }
                } else {
                	if (str != null) {
                		episodeNum = str;
                	}
                }
               
               // The incoming getCategory turns an empty category into "TVShows", so that default
               // is merged too.
               if ((str = media.getCategory()) != null && mCategory != null) {
                    if (!mCategory.equalsIgnoreCase(str)) {
                    	mCategory = str;
                    }
               } else {
               	if (str != null) {
               		mCategory = str;
               	}
               }                   


               if ((str = media.getStartDate()) != null && mStartDate != null) {
                   if (!mStartDate.equalsIgnoreCase(str)) {
                   	mStartDate = str;
                   }
               } else {
               	if (str != null) {
               		mStartDate = str;
               	}
               }                   
               
               // Same expiration handling as updateSyvovexTime, including the database write when
               // this media is DOWNLOADED.
               long expiration = media.getSyvovexTime();
              if(expiration > 0){
                    if(mSyvovexTime != expiration){
                    	mSyvovexTime = expiration;
                    }
                    
    		    	if(MediaStatus.DOWNLOADED == getState()){
    		       		logger.error("MediaupdateMedia(" + media.getTitle() + "): " + mSyvovexTime+" in DB");
    		    		media.setSyvovexTime2(mSyvovexTime);
    		    		PlayerDatabase.getInstance().updateSyvovexTime2(media);
    		    	} 
                }

                if ((str = media.active) != null && active != null) {
                    if (!active.equalsIgnoreCase(str)) {
                    	active = str;
                    }
                } else {
                	if (str != null) {
                		active = str;
                	}
                }                   

                str = media.getViewed();
                if (str != null && isViewed != null) {
                    if (!isViewed.equalsIgnoreCase(str)) {
                    	isViewed = str;
                    }
                } else {
                	if (str != null) {
                		isViewed = str;
                	}
                }                  

                str = media.getStbId();
                if (str != null && mStbId != null) {
                    if (!mStbId.equalsIgnoreCase(str)) {
                    	mStbId = str;
                    }
                } else {
                	if (str != null) {
                		mStbId = str;
                	}
                }


               str = media.getSortKey();
                if (str != null && mSortKey != null) {
                    if (!mSortKey.equalsIgnoreCase(str)) {
                    	mSortKey = str;
                    }
                } else {
                	if (str != null) {
                		mSortKey = str;
                	}
                }  
                
                str = media.getEpisodeId();
                if (str != null && episodeId != null) {
                    if (!episodeId.equalsIgnoreCase(str)) {
                    	episodeId = str;
                    }
                } else {
                	if (str != null) {
                		episodeId = str;
                	}
                }                  
                
                Content nc = null;
                
                // Copy the fields of the first other content with the same extension
                List<MediaFileInfo> ncList = media.getContents();
                // Each content here is matched against the first incoming content with the same
                // extension (case-insensitive), and the break stops at that match. A null
                // extension on this side throws, which ends the whole merge through the outer
                // catch.
                for (MediaFileInfo media2 : (ArrayList<MediaFileInfo>) mContents) {
                	nc = (Content)media2;
                	if(nc != null){
		                for (MediaFileInfo media3 : ncList) {
		                	Content content1 = null;
		                	Content content2 = (Content)media3;
		                	if (content2 != null) {
		                		if (nc.extension.equalsIgnoreCase(content2.extension) ) {
		                			content1 = nc;
		                			
		                			content1.type = content2.type;
		                			String id = content2.id;
		                			if( "transcode".equalsIgnoreCase(id))
		                				content1.logger.info("[Content][setID]onPostExecute():", "setID() is setting transcode "+ id);
		                			content1.id = id;
		                			// The merged content is re-parented to this media's id.
		                			content1.parentId = getId();
		                			
		                			str = content2.extension;
		                			// A blank incoming extension keeps the current one.
		                			if(str == null || str.trim().equals("")){
		                				str = content1.extension;
		                			}
		                			content1.extension = str;
		                			
		                			content1.name = content2.name;
		                			content1.location = content2.location;
		                			content1.fileName = content2.fileName;
		                			content1.timestamp = content2.timestamp;
		                			// Reuses the expiration variable for the incoming getSize
		                			// value; only a value of zero or below is written to
		                			// content1.expiration.
		                			expiration = content2.getSize();
		                			if(expiration <= 0){
		                				content1.expiration = expiration;
		                			}
		                			content1.sizeKb = content2.sizeKb ;
		                			content1.sizeMb = content2.sizeMb;
		                			Content localContent; 
		            				// Looks up the media the database holds for the incoming
		            				// content id. If that media has an mp4 content, its file path
		            				// is copied so the merged content points at the local file.
		            				Media localMeida = PlayerDatabase.getInstance().getMediaByContentId(content2.id);
		                			if((localMeida!= null) && ((localContent = localMeida.findMp4Content())!=null)){
		                				content1.setFile(localContent.getFile());
		                			}
		                			break;
		                		}
		                	}
		                }
                	}
                }
                
            } 
            catch (Exception e) {
            	logger.debug("Media exception: " + e.getMessage());
            }
            // After the try block, so the timestamp changes whether or not the merge completed.
            setUpdateTimeStamp((new Date()).getTime());
            Log.i("Media", "exit from update(media)");
        }
    }

	@Override
	public synchronized void setPosterFromDongle(boolean val) {
		posterFromDongle = val;
	}

	public synchronized boolean isPosterFromDongle() {
		return posterFromDongle;
 	}

    
    /**
     * Derives genres from the description. It drops the first double-quoted span, splits on
     * periods and joins the first and last sentences with a comma. It then keeps comma-separated
     * items that are one word, or one of three listed two-word phrases, and not on
     * isAllowedGenre's excluded list. With only one sentence it returns "". Example: "Drama,
     * Thriller. A man runs. Mystery." keeps Drama, Thriller and Mystery.
     */
    private String buildGenreString(){
    	String genreString = "";
    	String filteredString = null;
    	if (mDescription != null && !mDescription.equalsIgnoreCase("")) {
    		String description = mDescription.replaceFirst("\"[^\"]*\"", "");
    		description = description.trim();
    		// The argument is a regular expression, so the period is escaped; trailing empty
    		// pieces are dropped.
    		String[] lines = description.split("\\.");
    		
    		//prefer to create set from first and last sentences.
    		String line = null;	
    		if ((lines != null) && (lines.length > 0)) {
    			line = lines[0].trim();
        		if (lines.length > 1) {
        			line = line + ", " + lines[lines.length - 1];
        			line = line.trim();
        		} else {
        			return genreString;
        		}
    		}   		
    		
   		
    		if (line != null) {
    			String[] genres = line.split(",");
    		    if ((genres != null) && (genres.length > 0)) {
    		    		// A HashSet drops duplicates, but its iteration order is unspecified, so
    		    		// the order of the joined genres is not defined.
    		    		HashSet<String> gSet = new HashSet<String>();
    		    		for (String t : genres) {
    		    			t = t.trim();
    		    			if (isAllowedGenre(t) && ((t == null) || 
    		        		 (t.split(" ").length == 1) ||	
    		        		   (t.equalsIgnoreCase("science fiction") || t.equalsIgnoreCase("kids & family") || t.equalsIgnoreCase("true crime")))) {
    		    					gSet.add(t);
    		    			} 
    		     		}
    		    		if (gSet.size() > 0) {
    		        		int i = 0;
    		    			for (String t : gSet) {
    		        			if (i++ == 0) {
    		        				genreString = t;
    		        			} else {
    		        				genreString = genreString + "/" + t;
    		        			}	
    		        		}
    		    		}
    		    }
    		}

    	}
    	
    	return genreString; 
    	
    }
    
    
    
    
    /**
     * Case-insensitive exclusion list: any of these eight words makes the item unusable as a
     * genre.
     */
    private static boolean isAllowedGenre(String genre) {
    		String tokens[] = {"series", "movie", "movies", "film", "sports", "news", "special", "talk"};
    		for (String t : tokens) {
    			if (t.equalsIgnoreCase(genre)) {
    				return false;
    			}
    		}

    		return true;
    }  
    
    /**
     * Stateless shared instance; the constructor is private so this is the only one.
     */
    public static final MediaTimeComparator COMPARATOR = new MediaTimeComparator();


    
    /**
     * Orders media by title with String.compareTo, which is case-sensitive. A null media or a null
     * title compares equal to anything. The raw Comparator casts its arguments, so a non-Media
     * throws ClassCastException.
     */
    public static final class MediaTimeComparator implements Comparator {
        private MediaTimeComparator() {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final int compare(Object left, Object right) {
            Media candLhs = (Media) left;
            Media candRhs = (Media) right;
            if (candRhs == null || candLhs == null) {
                return 0;
            }
            if (candRhs.getTitle() == null || candLhs.getTitle() == null) {
                return 0;
            }
    		return candLhs.getTitle().compareTo(candRhs.getTitle());
        }
    }
    
    /**
     * Updates canDownload and canPlay; both become false when the media
     * 1. is expired
     * 2. is pending and remote HLS is not enabled
     * 3. is ppv and is not copy allowed or not purchased
     * 4. is not copy allowed
     */
    public void updateFlags() {
    	if (this.isExpired()) {
         	canDownload = false;
         	canPlay = false;
         	return;
         	
         } 
         else if (this.isPending() && !FeaturesConfiguration.isRemoteHlsInitialEnabled()) {
         	 canDownload = false;
         	 canPlay = false;
         	 return;
         }
         else if (this.isPpv()) {
         	if (!this.isCopyAllowed() || !this.isPurchased()) {
         		canDownload = false;
         		canPlay = false;
         		return;
         	}
         } 
         else if (!this.isCopyAllowed()) {
        	 canDownload = false;
        	 canPlay = false;
        	 return;
         }
         
    	
    	 canDownload = true;
    	 canPlay = true;
    	 return;
    }
    
    @Override
    public boolean isDownloadAllowed() {
    	// Recomputes the flags on every call, so expiry and purchase changes take effect without a
    	// separate refresh.
    	this.updateFlags();
    	return canDownload;
    }
    
    @Override
    public boolean isPlayAllowed() {
    	this.updateFlags();
    	return canPlay;
    }

    public String getSyvovexTimeBytes() {
    	// The ciphertext becomes a string through ISO-8859-1, which descrambleTime reverses with
    	// getBytes. A null from scrambleTime is not caught here, because new String rejects a null
    	// array with NullPointerException.
    	synchronized (this) {
	     	byte []fbytes;
	     	String name = "";
	     	try{
	     		// Bytes left by an earlier scrambleTime call are reused as they are. Only when
	     		// none are cached is the current mSyvovexTime scrambled now.
	     		fbytes = mScrambleTime;
	     		if (fbytes == null) {
	     			fbytes = scrambleTime(String.valueOf(mSyvovexTime));
	     		}
	     		name = new String(fbytes, "ISO-8859-1");
	     	}catch(UnsupportedEncodingException ex){
	     		logger.error("[Media]",ex);
	     	}
	     	
	     	return name;
    	}
    }
    

	/**
	 * A null timeStamp returns 0 and leaves mSyvovexTime as it was. Any other input overwrites it,
	 * with 0 when descrambling fails.
	 */
	public synchronized long parseSyvovexTime(String timeStamp) {
		// A catch here only matters if descrambleTime itself throws, since it already catches its
		// own failures and returns 0.
		if (timeStamp == null) return 0;
		try {
			mSyvovexTime = descrambleTime(timeStamp);
		} catch (Exception ex) {
			logger.error("[Media] setSyvovexTime(" + timeStamp
					+ ") error!, descrambled time: " + mSyvovexTime, ex);
			mSyvovexTime = 0;
		}
		
		return mSyvovexTime;
	}



	/**
	 * Encrypts the decimal text with a cipher from the same provider and key that descrambleTime
	 * uses, then caches the result in mScrambleTime for getSyvovexTimeBytes. A null cipher or any
	 * exception leaves the cache null. Only another scrambleTime call replaces the cache, so
	 * setSyvovexTime2 and parseSyvovexTime do not touch it.
	 */
	public byte[] scrambleTime(String timeStamp) {
		QewEngineManager qm1 = QewEngineManager.getInstance();
		try {
			if (qm1.cipherProvider == null) {
				qm1.cipherProvider = new CipherProvider();
			}
			CipherProvider cipherProvider = qm1.cipherProvider;
			String key = qm1.getName();
			byte[] bytes = timeStamp.getBytes("ISO-8859-1");
			Cipher cipher = cipherProvider.createCipher(key, Cipher.ENCRYPT_MODE);
			mScrambleTime = cipher == null ? null : cipher.doFinal(bytes);
		} catch (Exception ex) {
			// In the catch mScrambleTime still holds the bytes from an earlier call, because the
			// assignment above had not completed.
			logger.error("[Media] scramble error! scrambleTime = "+StringUtils.bytesToString(mScrambleTime),ex);
			mScrambleTime = null;
		}
		return mScrambleTime;
	}


    /** Whether the last findMp4Content found an mp4 content. */
    public boolean hasMp4;
    /** Set once the program details have been fetched for this media. */
    public boolean programDetailsLoaded;
    /**
     * Returned by getStatisticsId, getStatsId and getContentId alike.
     */
    private String statisticsId;
    private String uniqueId;
    private String programId;
    private String starRating = "";
    private boolean onDemand;
    private boolean threeD;
    private boolean playing;

    /**
     * This and the following accessors delegate to the core methods above and add no state of
     * their own.
     */
    @NotNull public synchronized MediaStatus getStatus() {
        return getState();
    }

    public synchronized void setStatus(MediaStatus status) {
        setState(status);
    }

    @NotNull public synchronized MediaStatus getMediaStatus() {
        return getState();
    }

    /**
     * Returns the MediaStatus, not the ServiceState; getServiceState below returns dlStatus.
     */
    public synchronized MediaStatus getDownloadState() {
        return getState();
    }

    public synchronized ServiceState getServiceState() {
        return getDownloadStatus();
    }

    /**
     * The update timestamp in milliseconds, not the content timestamp in seconds.
     */
    public synchronized long getTimestamp() {
        return getUpdateTimeStamp();
    }

    public synchronized String getMediaId() {
        return getId();
    }

    public synchronized void setId(String id) {
        this.id = id;
    }

    public synchronized String getName() {
        return getTitle();
    }

    /**
     * getGroupId, getSeriesId and getSortTitle all return the series title.
     */
    public synchronized String getGroupId() {
        return getSeriesTitle();
    }

    public synchronized String getSeriesId() {
        return getSeriesTitle();
    }

    public synchronized boolean hasGroup() {
        return isSeries();
    }

    public synchronized String getSubtitleText() {
        return mEpisodeTitle;
    }

    public synchronized void setGenre(String genre) {
        setCachedGenre(genre);
    }

    public synchronized void setActive(boolean active) {
        // Stored as the text "true" or "false" in the public active field.
        this.active = String.valueOf(active);
    }

    public synchronized boolean isHidden() {
        return !enabled;
    }

    public synchronized void setEpisodeNum(String episodeNum) {
        this.episodeNum = episodeNum;
    }

    public synchronized void resetChoice() {
        // Only refreshes hasMp4 as a side effect of findMp4Content.
        findMp4Content();
    }

    public synchronized ArrayList getFiles() {
        return getContents();
    }

    public synchronized ArrayList getMediaFiles() {
        return getContents();
    }

    public synchronized ArrayList getContentList() {
        return getContents();
    }

    public synchronized long getContentSize() {
        // Kilobytes to bytes; 2048 KB gives 2097152.
        return getSizeKb() * 1024L;
    }

    public synchronized boolean isTranscoded() {
        return haveTranscoded;
    }

    public synchronized void setAutoDownload(boolean autoDownload) {
        // Writes straight to the database by id; nothing is stored on this object.
        PlayerDatabase.getInstance().setAutoDownload(getId(), autoDownload);
    }

    public synchronized void setDownloading(boolean downloading) {
        // true gives UNAVAILABLE, which makes isReady return false; false restores READY.
        setDownloadStatus(downloading ? ServiceState.UNAVAILABLE : ServiceState.READY);
    }

    public synchronized void setPosterPath(String posterPath) {
        setPosterFile(posterPath);
    }

    public synchronized String getFilePath() {
        // Returns the poster path last recorded in posterFile, not the download file.
        return posterFile;
    }

    public synchronized String getStreamUrl() {
        String ref = getContentRef();
        return ref == null ? "" : ref;
    }

    public synchronized boolean isContentVisible() {
        // Recomputes the flags through isPlayAllowed.
        return isPlayAllowed();
    }

    public synchronized boolean isEligible() {
        return isCopyAllowed();
    }

    public synchronized boolean isDuplicateAllowed() {
        // True only for a non-null, non-empty series title.
        return seriesTitleValue != null && seriesTitleValue.length() > 0;
    }

    public void refreshState() {
        markUpdated();
    }

    public void mergeFrom(Media media) {
        // mergeFrom and updateFrom both run the full update merge.
        update(media);
    }

    public void updateFrom(Media media) {
        update(media);
    }

    public synchronized void setViewed(boolean viewed) {
        // Sets the watched flag. setViewed(String) is a separate overload that stores the viewed
        // text merged by update.
        setWatched(viewed);
    }

    public synchronized String getStatisticsId() {
        return statisticsId;
    }

    public synchronized String getStatsId() {
        return statisticsId;
    }

    public synchronized String getContentId() {
        return statisticsId;
    }

    public synchronized void setStatisticsId(String statisticsId) {
        this.statisticsId = statisticsId;
    }

    public synchronized String getUniqueId() {
        return uniqueId;
    }

    public synchronized void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public synchronized String getProgramId() {
        return programId;
    }

    public synchronized void setProgramId(String programId) {
        this.programId = programId;
    }

    public synchronized String getStarRating() {
        return starRating;
    }

    public synchronized void setStarRating(String starRating) {
        this.starRating = starRating;
    }

    public synchronized boolean isOnDemand() {
        return onDemand;
    }

    public synchronized void setOnDemand(boolean onDemand) {
        this.onDemand = onDemand;
    }

    public synchronized void setThreeD(boolean threeD) {
        this.threeD = threeD;
    }

    public synchronized void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public synchronized void setStarted(boolean started) {
        // Writes the same field as setPlaying.
        this.playing = started;
    }

    public synchronized void setText(String stbId) {
        // Stores the STB id.
        setStbId(stbId);
    }

    public synchronized long getDownloadPercent() {
        return getDownloadingProgress();
    }

    public synchronized String getExtraInfo() {
        // Takes the monitor and then calls the synchronized getExpiration3, which re-enters it.
        return getExpiration3();
    }

    public synchronized boolean hasSubtitle() {
        return mEpisodeTitle != null && mEpisodeTitle.length() > 0;
    }

    public synchronized String getItemId() {
        return getId();
    }

    public synchronized String getSortTitle() {
        return getSeriesTitle();
    }

    public synchronized boolean isLocal() {
        // True only in the DOWNLOADED state.
        return getState() == MediaStatus.DOWNLOADED;
    }
}
