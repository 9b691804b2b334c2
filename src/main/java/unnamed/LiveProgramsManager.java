/*
 * Singleton cache of live channels built from a simple-listings XML response. loadSimpleList
 * parses the response, keeps channels whose path is a number from 0 to 800, merges them into
 * channels, queues poster downloads, hands each channel's first entry to setMediaList and posts a
 * notification task to the engine handler. Merging updates channels already indexed in
 * channelsByKey in place and reconciles their entries by id. channelsByKey is refilled only after
 * merging, so during a merge it holds channels from earlier loads. Failures post a StreamStartTask
 * carrying the error code, or "-1" for exceptions.
 */
package unnamed;

import android.text.TextUtils;

import com.google.common.base.Optional;
import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.media.Media;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Maintains a cache of live programs
 */
@Singleton
public class LiveProgramsManager extends CachedMediaCatalog
{
	/**
	 * Merged channel list; existing items are updated in place on later loads rather than
	 * replaced.
	 */
	public final ArrayList<MediaItemInfo> channels = new ArrayList<MediaItemInfo>();
	public final ListenerRegistry<LiveProgramsHolder> liveProgramLoadListeners =
			new ListenerRegistry("ILiveProgramLoadListener");
	/**
	 * Maps each channel's description to its MediaItemInfo; loadSimpleList fills it and
	 * findChannel reads it.
	 */
	private ConcurrentHashMap channelsByKey = new ConcurrentHashMap();

	private final Logger logger;

	@Inject

	public LiveProgramsManager(Logger logger) {
		this.logger = logger;
	}

	public final boolean loadSimpleList() {
		// The whole load holds this object's lock, so two loads never merge into channels at the
		// same time.
		synchronized (this) {
			DongleResponse response = new DongleResponse();
			LinkedList list;
			ArrayList filteredList;
			List<Media> channelsToSet;
			MediaItemInfo info;
			try {
				FeaturesConfiguration.isLegacyFallback();
				// the listing is filled from fixed data instead of being requested
				response.errCode = 0;
				response.xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><simpleListingsResponse xmlns=\"urn:GuideListings:ProgramGuide\" xmlns:ns2=\"urn:GuideListingsAttribute:ProgramGuide\"><returnStatus><status>success</status><statusText>Success</statusText><eToken>3uYGE5NXU2gNRJ5AAXcvVa+KpkIwBJU18tSWy61ogzmaJ4HTtbUjkGoD52h4VzvbWkS3AU7PdLce/6WCCdzT/LggLNdyZxKtbkLeP0xS8RHUg5FR3G2y9e5RX4E0qRd5BfQpNT9Hb4aCDClrD5hcjX7xeGaB1OLs8Yke0alHvVyFw1kWw2Mp4nJZVGtT2Fh1uSbtFFiRzyx+P5oapmjo9xwRsIeoEfzMMmkW/NgBsfXOm7VYVh70msYOIMUi8Bks</eToken></returnStatus><simpleChannels><item replay=\"false\" liveStreaming=\"N\" blackOut=\"false\" pgSource=\"ACTIVE\"><channelKey>238_1418036400000</channelKey><channelID>238</channelID><majorChannelNumber>1</majorChannelNumber><logoID>0</logoID><shortName>WINS</shortName><longName>Infomercial Channel (1)</longName><hdChlFlag>false</hdChlFlag><adultChlFlag>false</adultChlFlag><engChlFlag>false</engChlFlag><channelType>SUB</channelType><authCode>FS</authCode><hasMirror>false</hasMirror><vodProviderId xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:nil=\"true\"/><broadBandReplay>false</broadBandReplay></item><item replay=\"false\" liveStreaming=\"N\" blackOut=\"false\" pgSource=\"ACTIVE\"><channelKey>964_1359630000000</channelKey><channelID>964</channelID><majorChannelNumber>2</majorChannelNumber><logoID>394</logoID><shortName>KCBS</shortName><longName>Los Angeles 2 KCBS (CBS)</longName><hdChlFlag>false</hdChlFlag><adultChlFlag>false</adultChlFlag><engChlFlag>false</engChlFlag><channelType>SUB</channelType><authCode>FS</authCode><hasMirror>true</hasMirror><vodProviderId>615600399</vodProviderId><networkAffiliation>CBS</networkAffiliation><broadBandReplay>false</broadBandReplay></item></simpleChannels></simpleListingsResponse>";
				// A non-zero code is logged and passed on as text, for example 5 becomes "5", in a
				// StreamStartTask posted to the engine handler; the load then returns false.
				if (response.errCode != 0) {
					logger.info("LiveProgramsManager Failure to get simplelist, error code is " + response.errCode);
					String str = "" + response.errCode;
					QewEngineManager engine = QewEngineManager.getInstance();
					StreamStartTask task=new StreamStartTask(this,str);
					engine.handler.post(task);
					return false;
				}
				logger.info("LiveProgramsManager Successfully get simplelist, its size is " + response.xml.length());
				// Any parse exception here is handled by the catch below, which reports code "-1".
				list = XmlParser.parseSimpleListings(response.xml, logger);
				logger.info("LiveProgramsManager Successfully get simplelist, its item size is " + list.size());
				filteredList = filterValidChannels(list);
				mergeChannels(channels, filteredList);
				logger.info("LiveProgramsManager Successfully merge simplelist, its item size is " + channels.size());
				channelsToSet = new ArrayList();
				// For each merged channel, this loop queues a poster if none is on file, collects
				// the channel's first entry and indexes the channel by description.
				Iterator channelIterator = channels.iterator();
				while (channelIterator.hasNext()) {
					if ((info = (MediaItemInfo) channelIterator.next()) != null) {
						PosterManager mPosterManager = PosterManager.getInstance();
						AllContentManager.getInstance();
						if (!mPosterManager.hasPosterFile(info)) {
							DirectvService mDirectvService = DirectvService.getInstance();
							// The check and the put happen under the service lock, so each
							// description is queued at most once, with its attempt count starting
							// at 0.
							synchronized (DirectvService.lock){
								if (!mDirectvService.posterAttempts.containsKey(info.description)
										&& !mDirectvService.posterManager.hasPosterFile(info)) {
									mDirectvService.posterAttempts.put(info.description, 0);
								    mDirectvService.posterQueue.add(new Poster(mDirectvService.posterManager.posterFile(info), info));
								}
							}
						}
						// Only a channel's first entry is published; a channel with no entries is
						// still indexed but adds nothing to channelsToSet.
						UrlMedia urlMedia = null;
						Iterator entryIterator = info.entries.iterator();
						if (entryIterator.hasNext()) {
							urlMedia = (UrlMedia) entryIterator.next();
						}
						if (urlMedia != null) {
							channelsToSet.add(urlMedia);
						}
						channelsByKey.put(info.description, info);
					}
				}
				// Publishes the collected first entries; updateProgramAlerts then checks posters
				// again for those same entries.
				setMediaList(channelsToSet, false);
				updateProgramAlerts();

				// Notification is posted to the engine handler instead of being run here, so it
				// executes on that handler's thread and not inside this locked block.
				QewEngineManager engine = QewEngineManager.getInstance();
				ListenerNotifyTask task = new ListenerNotifyTask(this);
				engine.handler.post(task);
				return true;
			} catch (Exception e) {
				logger.error("[LiveProgramsManager] Failure to get simplelist, exception is " + e.getMessage());
				QewEngineManager engine = QewEngineManager.getInstance();
				StreamStartTask task = new StreamStartTask(this,"-1");
				engine.handler.post(task);
				return false;
			}
	}
	}

	/**
	 * Walks every channel and queues a poster download for its first entry when hasPoster reports
	 * none; channels with no entries are skipped.
	 */
	private void updateProgramAlerts()
	{
		Iterator channelIterator = this.channels.iterator();
		while (channelIterator.hasNext())
		{
			Object firstEntry = null;
			MediaItemInfo channel = (MediaItemInfo)channelIterator.next();
			Iterator entryIterator = channel.entries.iterator();
			if (entryIterator.hasNext()) {
				firstEntry = (UrlMedia) entryIterator.next();
			}
			if (firstEntry != null)
			{
				PosterManager posterManager = PosterManager.getInstance();
				AllContentManager contentManager = AllContentManager.getInstance();
				boolean hasPoster = posterManager.hasPoster((UrlMedia)firstEntry, contentManager);
				if (!hasPoster) {
					DirectvService directvService = DirectvService.getInstance();
					directvService.queuePosterDownload((UrlMedia)firstEntry);
				}
			}
		}
	}


	/**
	 * Keeps non-null items whose path parses to a number from 0 to 800 inclusive; for example
	 * "238" is kept, while "801" and "-1" are dropped. An empty path is dropped, but a non-numeric
	 * path throws NumberFormatException and aborts the whole load.
	 */
	private static ArrayList filterValidChannels(LinkedList channelList) {
		ArrayList filteredList = new ArrayList();
		Iterator iterator = channelList.iterator();
		while (iterator.hasNext()) {
			MediaItemInfo mediaItemInfo = (MediaItemInfo) iterator.next();
			if ((mediaItemInfo != null) && (!TextUtils.isEmpty(mediaItemInfo.path)) && (Long.parseLong(mediaItemInfo.path) <= 800L)
					&& (Long.parseLong(mediaItemInfo.path) >= 0L)) {
				filteredList.add(mediaItemInfo);
			}
		}
		return filteredList;
	}

	/**
	 * A channel already indexed under its description gets its fields copied over and its entries
	 * reconciled in place. Any other channel is appended to target only if its description is
	 * non-empty. New entries that match an old one are copied field by field; unmatched new entry
	 * objects are added to the old channel.
	 */
	private void mergeChannels(ArrayList target, ArrayList updates)
	{
	    Optional<MediaItemInfo> opt;
	    Iterator iterator = updates.iterator();
	    while (iterator.hasNext()) {
	        MediaItemInfo newChn = (MediaItemInfo)iterator.next();
	        if (newChn != null) {
	          	opt = findChannel(newChn.description);
	            if (opt.isPresent()) {
	                MediaItemInfo oldChn = (MediaItemInfo)opt.get();
					oldChn.thumbnail = newChn.thumbnail;
					oldChn.expanded = newChn.expanded;
					oldChn.checked = newChn.checked;
					oldChn.extra = newChn.extra;
					oldChn.title = newChn.title;
					oldChn.path = newChn.path;
					oldChn.url = newChn.url;
					oldChn.label = newChn.label;
					oldChn.visible = newChn.visible;
					oldChn.hidden = newChn.hidden;
					oldChn.selected = newChn.selected;
					oldChn.comment = newChn.comment;
					oldChn.note = newChn.note;
					oldChn.enabled = newChn.enabled;
	                //Refresh entries for current program
					List newList =  newChn.entries;
	                // Mark and sweep: every old entry is first marked unmatched, entries found in
	                // the new list are marked matched, and the sweep below removes the rest.
	                // Example: old ids A and B with new ids B and C leave B updated, C added and A
	                // removed.
	                Iterator oldEntryIterator = oldChn.entries.iterator();
					while (oldEntryIterator.hasNext()) {
	                    UrlMedia oldEntry = (UrlMedia)oldEntryIterator.next();
	                    oldEntry.matched = false;
	                }
	                for (UrlMedia newEntry : (List<UrlMedia>) newList) {
	                    boolean bFind = false;
	                    for (UrlMedia oldEntry : (ArrayList<UrlMedia>)oldChn.entries) {
	                      	// Ids match ignoring case, so "ab" updates "AB"; only the first
	                      	// matching old entry is updated.
	                      	if (oldEntry.getId().equalsIgnoreCase(newEntry.getId())) {
								oldEntry.title = newEntry.title;
								oldEntry.url = newEntry.url;
								oldEntry.startTime = newEntry.getStartTime();
								oldEntry.duration = newEntry.duration;
								oldEntry.endTime = newEntry.endTime;
								oldEntry.setRating(newEntry.getRating());
								oldEntry.setTitle(newEntry.getTitle());
								oldEntry.rating = newEntry.rating;
								oldEntry.language = newEntry.language;
								oldEntry.quality = newEntry.quality;
								oldEntry.format = newEntry.format;
								oldEntry.source = newEntry.source;
								oldEntry.flags = newEntry.flags;
								oldEntry.subtitle = newEntry.subtitle;
								oldEntry.thumbnailUrl = newEntry.thumbnailUrl;
								oldEntry.lastModified = newEntry.lastModified;
								oldEntry.fileSize = newEntry.fileSize;
								oldEntry.genre = newEntry.genre;
								oldEntry.year = newEntry.year;
								oldEntry.tags = newEntry.tags;
								oldEntry.hidden = newEntry.hidden;
								oldEntry.matched = true;
								oldEntry.setSubtitle(newEntry.getSubtitle());
								oldEntry.setQuality(newEntry.getQuality());
								bFind = true;
								break;
	                        }
	                    }
	                    if (!bFind) {
	                        // Marking the added entry as matched keeps it from being removed by
	                        // the sweep below.
	                        newEntry.matched = true;
	                        oldChn.entries.add(newEntry);
	                    }
	                }
	                // delete unmatched entries
					Iterator cleanupIterator = oldChn.entries.iterator();
					while (cleanupIterator.hasNext()) {
						UrlMedia oldEntry = (UrlMedia)cleanupIterator.next();
						if (!oldEntry.matched)
							cleanupIterator.remove();
					}
	            }
	            else if (!TextUtils.isEmpty(newChn.description))
	              target.add(newChn);
			}
		}
	}
	/**
	 * Looks a channel up by its description key; returns absent for a null or empty key or for a
	 * key that is not indexed.
	 */
	public final Optional<MediaItemInfo> findChannel(String key)
	      {
	        if (TextUtils.isEmpty(key)) {
	          return Optional.absent();
	        }
	        MediaItemInfo channel = null;
	        if (channelsByKey.size() > 0)
	            channel = (MediaItemInfo)channelsByKey.get(key);
			if (channel != null)
	            return  Optional.of(channel);
	        return Optional.absent();
	    }


}
