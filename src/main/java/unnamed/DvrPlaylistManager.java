package unnamed;

import android.text.TextUtils;

import com.syvovex.qew.engine.media.Media;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.xml.sax.SAXException;

/**
 * Manages the set of available DVR services, providing methods for managing
 * which of these services are identified as favorites (or hidden).<br><br>
 * <p/>
 * This class has data independent of the base CachedMediaCatalog. Please
 * beware: do not use this with regular playlist operations.
 */
@Singleton
public class DvrPlaylistManager extends CachedMediaCatalog implements DownloadRepository {
    private final DeviceManager config;
    public final StringSource stbConfig;
    private final Logger logger;
    /**
     * Current DVR list as last passed to reinitializeDvrList. It is cleared and refilled there, so
     * records from an older list drop out of it but can stay in itemsByName.
     */
    public final ArrayList<ContentListEntry> items = new ArrayList<ContentListEntry>();
    /**
     * Every DVR seen so far, keyed by ID. Entries are never removed here; ones absent from the
     * latest list are only marked invisible. Keys from putItem are trimmed, keys taken from the
     * STB config are stored as parsed.
     */
    public ConcurrentHashMap<String, ContentListEntry> itemsByName = new ConcurrentHashMap<String, ContentListEntry>();
    /**
     * The catalog's own listener registry, under the name the DVR sharing filter is added by.
     */
    public final ListenerRegistry<MediaParseListener> filterListeners = listeners;

    @Inject
    public DvrPlaylistManager(DeviceManager configManager, Logger logger, StringSource stbConfigManager) {
        config = configManager;
        stbConfig = stbConfigManager;
        this.logger = logger;
    }

    /**
     * The singleton is resolved through the injector, so callers get the same instance the
     * injector hands to other classes.
     */
    public static DvrPlaylistManager getInstance() {
        return QewActivityAction.getInstance().injector.getInstance(DvrPlaylistManager.class);
    }

    public void refresh() {
        refreshItems();
    }

    /**
     * Empties the current DVR list; itemsByName keeps every DVR seen so far.
     */
    public final void clearItems() {
        items.clear();
    }

    /**
     * Re-parses the STB config, updating this DvrPlaylistManager's internal
     * set of DVR downloadItems, preserving the favorites/hidden settings configured
     * on the STB for each DVR service.
     */
    public final void refreshItems() {
        // A fresh map each time, because parseConfig only appends and a reused map would keep
        // entries the STB no longer lists.
        ConcurrentHashMap<String, ContentListEntry> dvrMap2 = new ConcurrentHashMap<String, ContentListEntry>();
        parseConfig(dvrMap2);
        for (String item : dvrMap2.keySet()) {
            boolean isHidden = dvrMap2.get(item).isHidden;
            // An ID not yet keyed may still match a record of the current list whose content ID
            // differs only in case or surrounding spaces. That record is then adopted under the
            // config key instead of creating a second one.
            if (!itemsByName.containsKey(item)) {
                boolean found = false;
                for (ContentListEntry record : items) {
                    if (record.contentId.trim().equalsIgnoreCase(item.trim())) {
                        found = true;
                        // Favorite is the inverse of hidden. A hidden entry is forced visible,
                        // while a non-hidden one keeps whatever visibility it had.
                        record.isFavorite = !isHidden;
                        if (isHidden) {
                            record.isVisible = true;
                        }

                        record.summary = dvrMap2.get(item).summary;
                        itemsByName.put(item, record);
                        break;
                    }
                }
                if (!found) {
                    // A DVR known only from the config gets a record built from its entry, so it
                    // is in itemsByName without being in items.
                    ContentListEntry dvrRecord = new ContentListEntry(dvrMap2.get(item));
                    dvrRecord.isFavorite = !isHidden;
                    if (isHidden) {
                        dvrRecord.isVisible = true;
                    }

                    itemsByName.put(item, dvrRecord);
                }
            } else {
                ContentListEntry dvrRecord = itemsByName.get(item);
                if (dvrRecord != null) {
                    dvrRecord.isFavorite = !isHidden;
                    if (isHidden) {
                        dvrRecord.isVisible = true;
                        itemsByName.replace(item, dvrRecord);
                    }

                    dvrRecord.summary = dvrMap2.get(item).summary;
                }
            }

            if (itemsByName.size() <= 0) {
                itemsByName.clear();
                for (String key : dvrMap2.keySet()) {
                    ContentListEntry dvrRecord = new ContentListEntry(dvrMap2.get(key));
                    itemsByName.put(key, dvrRecord);
                }
            }

            // The new flag is recomputed for each config entry. With no stored default UUID every
            // entry is cleared.
            ContentListEntry dvrRecord = itemsByName.get(item);
            if (dvrRecord != null) {

                String uuid = PreferencesManager.getDefaultLiveStreamingDvrUuid();
                if (TextUtils.isEmpty(uuid)) {
                    dvrRecord.isNew = false;
                } else {
                    if (dvrRecord.contentId.trim().equalsIgnoreCase(uuid)) {
                        dvrRecord.isNew = true;
                    } else {
                        dvrRecord.isNew = false;
                    }
                }
            }

        }
    }

    /**
     * One-time migration. On the first run every record of the current list is resolved through
     * the STB config and enabled for recording, then the flag is set so later lists are left
     * alone. With an empty list the flag is still set.
     */
    private void pushItems() {
        if (!PreferencesManager.isDvrMigrated()) {
            for (ContentListEntry item : items) {
                String itemId = item.contentId;
                stbConfig.resolveString(itemId, true);
                PreferencesManager.setDvrEnabled(itemId, true);
            }
            PreferencesManager.markDvrMigrated();
        }
    }

    /**
     * Inserts or updates by trimmed key. If a record is already stored, only its visibility
     * changes; the passed record is ignored and the stored object keeps its other fields.
     */
    public final void putItem(String item, ContentListEntry dvrRecord, boolean isVisible) {

        if (itemsByName.containsKey(item.trim())) {
            ContentListEntry dc = itemsByName.get(item.trim());
            if (dc != null) {
                dc.isVisible = isVisible;
                itemsByName.replace(item.trim(), dc);
            } else {
                dvrRecord.isVisible = isVisible;
                itemsByName.put(item.trim(), dvrRecord);
            }
        } else {
            dvrRecord.isVisible = isVisible;
            itemsByName.put(item.trim(), dvrRecord);
        }
    }

    /**
     * Parses the STB Config, and maps all existing DVR downloadItems to
     * favorite/hidden values. Note that this method only appends values to
     * the provided map. In particular, if the provided map is not empty when
     * this method is invoked, then there is no guarantee on its contents when
     * the parsing has completed.
     *
     * @param map
     *          Maps from DVR entityID/UUID to a status specifier (hidden/visible)
     *          for that DVR service.
     */
    public final void parseConfig(AbstractMap<String, ContentListEntry> map) {
        String str = stbConfig.getString();
        Logger l = QewActivityAction.getInstance().injector.getInstance(Logger.class);


        // Null or empty config text leaves the map untouched. A parse error is only logged, not
        // rethrown.
        if (!TextUtils.isEmpty(str)) {
            try {
                XmlParser.parseStbConfig(str, map);
            } catch (SAXException e) {
                l.error("DvrPlaylistManagerSAXException while parsing STB config xml: ", e);
            }
        }
    }


    /**
     * Initializes this catalog by initializing the DVR data stored in this
     * object and updating the contents based on the provided list of DVR media.
     *
     * @param dvrList
     *          New dvr downloadItems
     */
    public final void reinitializeDvrList(@NotNull CopyOnWriteArrayList dvrList) {

        // Every element must be a ContentListEntry; anything else fails the cast partway through, after
        // items has already been cleared.
        items.clear();
        List<Media> medias = new ArrayList();

        // push new items to cached map
        for (Object itx : dvrList) {
            ContentListEntry item = (ContentListEntry) itx;
            items.add(item);
            ArrayList med = new ArrayList<Media>(item.medias);
            medias.addAll(med);
            putItem(((ContentListEntry) itx).contentId, item, true);
        }

        String newDvrUuid = PreferencesManager.getDefaultLiveStreamingDvrUuid();

        // go through cached map and mark to invisible + also assign default item (dvr service) when new list is loaded
        for (String key : itemsByName.keySet()) {
            boolean flag = false;
            for (ContentListEntry item : items) {
                if (item.contentId.trim().equalsIgnoreCase(key.trim())) {
                    flag = true;
                    break;
                }
            }
            ContentListEntry dvrRecord = itemsByName.get(key);
            if (dvrRecord != null) {

                dvrRecord.isVisible = flag;

                if (TextUtils.isEmpty(newDvrUuid)) {
                    dvrRecord.isNew = false;
                } else {
                    if (dvrRecord.contentId.trim().equalsIgnoreCase(newDvrUuid)) {
                        dvrRecord.isNew = true;
                    } else {
                        dvrRecord.isNew = false;
                    }
                }
            }
        }

        // Order matters: both maps are updated first, then the STB flags are merged, then
        // migration runs on the new items, and only then does the base catalog receive the media.
        refreshItems();

        pushItems();

        // Calls the base implementation directly, because the override in this class always
        // throws.
        super.initializeAsync(medias);
    }

    /**
     * @see CachedMediaCatalog#initializeAsync(java.util.List)
     */
    @Override
    public final void initializeAsync(List<Media> newMedia) {
        // Refused so that the catalog is only filled through reinitializeDvrList, which keeps the
        // DVR maps in step with the media.
        throw new UnsupportedOperationException("reInitialize is not supported in dvrplaylistmanager. Use reinitializeDvrList instead");
    }

    /**
     * Selects/unselects a DVR service for DVR Live Streaming.
     *
     * @param name
     *          The unique ID of the DVR service to select.
     * @return True if the selection operation succeeded (the DVR service was
     * found and could be selected), false otherwise.
     */
    public final boolean selectItem(String name) {
        boolean retVal = false;

        // An empty name clears the selection: every record loses its new flag and the stored
        // default is emptied. Returns false only when the map holds no records.
        if (TextUtils.isEmpty(name)) {

            if (itemsByName.size() > 0) {
                for (String sValue : itemsByName.keySet()) {
                    ContentListEntry dvrRecord = itemsByName.get(sValue);
                    if (dvrRecord != null) {
                        dvrRecord.isNew = false;
                        PreferencesManager.setDefaultLiveStreamingDvrUuid("");
                        retVal = true;
                    }
                }
            }

            return retVal;
        }

        // With nothing cached, the STB config is parsed first so a selection can still be found.
        if (itemsByName.size() <= 0) {
            refreshItems();
        }

        if (itemsByName.size() > 0) {
            for (String sValue : itemsByName.keySet()) {
                ContentListEntry dvrRecord = itemsByName.get(sValue);
                if (dvrRecord != null) {
                    // Case is ignored but surrounding spaces are not. Every non-matching record is
                    // unflagged, so an unknown name clears all flags.
                    if (dvrRecord.contentId.equalsIgnoreCase(name)) {
                        dvrRecord.isNew = true;
                        PreferencesManager.setDefaultLiveStreamingDvrUuid(dvrRecord.contentId);
                        retVal = true;
                    } else {
                        dvrRecord.isNew = false;
                    }
                }
            }
        }

        if (!retVal) {

            // on an HR44 the name is stored even when it is not in the list
            if (config.currentDevice.hr44) {
                PreferencesManager.setDefaultLiveStreamingDvrUuid(name);
            }

        }

        return retVal;
    }

    /**
     * Gets the name of the selected DVR service.
     *
     * @return The name of the selected DVR service if it was found, the
     * default HR44 DVR ID on an HR44 device, empty string otherwise.
     */
    public final String getSelectedName() {

        String selectedServiceUuid = PreferencesManager.getDefaultLiveStreamingDvrUuid();
        // A record already flagged as new wins. Otherwise the first record matching the stored
        // UUID is flagged and returned, so flag and preference agree afterwards. If several are
        // flagged, map iteration order decides.
        if (itemsByName.size() > 0) {

            for (String sValue : itemsByName.keySet()) {
                ContentListEntry dvrRecord = itemsByName.get(sValue);

                if (dvrRecord != null) {
                    if (dvrRecord.isNew) {
                        return dvrRecord.contentId;
                    } else if (!TextUtils.isEmpty(selectedServiceUuid)) {
                        if (dvrRecord.contentId.equalsIgnoreCase(selectedServiceUuid)) {
                            dvrRecord.isNew = true;
                            return dvrRecord.contentId;
                        }
                    }
                }
            }

        }

        // fall back to the default HR44 DVR
        if (config.currentDevice.hr44) {
            return "DIRECTV2PC-Media-Server1_0-RID-025166378403:HR44";
        }

        return "";
    }

    /**
     * Retrieves a DVR service object by its unique ID.
     *
     * @param name
     *          Unique ID of DVR service.
     * @return The DVR service object with unique ID equal to name if it was
     * found, otherwise null.
     */
    public final ContentListEntry findItem2(String name) {
        // Linear search ignoring case, since keys can differ from content IDs in case or spacing.
        if (itemsByName.size() > 0) {
            for (String sValue : itemsByName.keySet()) {
                ContentListEntry dvrRecord = itemsByName.get(sValue);

                if (dvrRecord != null) {
                    if (dvrRecord.contentId.equalsIgnoreCase(name)) {
                        return dvrRecord;
                    }
                }
            }
        }

        return null;
    }

}
