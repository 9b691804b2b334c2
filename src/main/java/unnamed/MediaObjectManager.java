/*
 * Holds the in-memory media catalog in three indexes: mediaById keyed by id, mediaByName keyed by
 * group (a series title, an id string, or a variant with a " [n]" suffix), and sortedMedia, which
 * lists those group keys in recency order and has a copy in sortedMediaSnapshot. addMedia and
 * removeMedia update every index and post change events to the listener registry. setMediaList
 * rebuilds the catalog without per-item events and is run on the InitializeTask thread by
 * initializeAsync. KeyTrackingMap and SortedMediaList keep sortedMedia in step with mediaByName,
 * and lock guards both sorted lists.
 */
package unnamed;

import android.text.TextUtils;

import com.google.common.base.Optional;
import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MediaObjectManager
  implements DownloadRepository
{
  /**
   * Static, so every instance shares it, and clearAll never empties it. An id keeps the group key
   * it was first given across reloads, and removeMedia uses it to find groups with a suffix.
   */
  private static ConcurrentHashMap<String, String> keyByMediaId = new ConcurrentHashMap();
  private static MediaRecencyComparator ranker = new MediaRecencyComparator();
  /**
   * Guards sortedMedia and sortedMediaSnapshot. mediaById is guarded by its own monitor in
   * clearAll and copyMediaById.
   */
  protected final Object lock = new Object();
  protected final SortedArrayList sortedMedia = new SortedArrayList(new FirstMediaComparator());
  /**
   * Changed only by syncSnapshot, so getSnapshotMedia shows the key order as of the last rebuild
   * or explicit sync.
   */
  private SortedArrayList sortedMediaSnapshot = new SortedArrayList(new FirstMediaComparator());
  /**
   * Must stay declared after sortedMedia, because field initializers run in order and an earlier
   * position would hand KeyTrackingMap a null key list.
   */
  protected final KeyTrackingMap mediaByName = new KeyTrackingMap(this.sortedMedia);
  final ConcurrentHashMap mediaById = new ConcurrentHashMap();
  /**
   * Filled only by setMediaList and not by addMedia, so findByContentName searches only the media
   * from the last full list.
   */
  public CopyOnWriteArraySet mediaIds = new CopyOnWriteArraySet();
  /**
   * Set to false while setMediaList rebuilds the catalog, and back to true once it has finished.
   */
  public boolean initialized = false;
  public final ListenerRegistry<MediaParseListener> listeners = new ListenerRegistry("MediaObjectManagerListeners");

  @Override
  public Media findMedia(String paramString)
  {
    return findMediaById(paramString);
  }

  /**
   * Replaces the snapshot with the current key order in one locked step, so getSnapshotMedia never
   * sees a half-copied list.
   */
  public final void syncSnapshot()
  {
    synchronized (this.lock)
    {
      this.sortedMediaSnapshot.clear();
      this.sortedMediaSnapshot.addAll(this.sortedMedia);
      return;
    }
  }

  /**
   * Empties the per-instance indexes but leaves keyByMediaId and the listeners alone, and posts no
   * events.
   */
  public final void clearAll()
  {
    this.mediaByName.clear();
    synchronized (this.mediaById)
    {
      this.mediaById.clear();
    }
    synchronized (this.lock)
    {
      this.sortedMedia.clear();
    }
    this.mediaIds.clear();
  }

  public final HashMap copyMediaById()
  {
    synchronized (this.mediaById)
    {
      HashMap localHashMap = new HashMap(this.mediaById);
      return localHashMap;
    }
  }

  /**
   * Indexes one media and returns false only for null. paramBoolean1 lets the call rewrite the
   * media's series flag according to whether it has a series title. paramBoolean2 turns on
   * listener events.
   */
  public boolean addMedia(Media paramMedia, boolean paramBoolean1, boolean paramBoolean2)
  {
    String str2 = null;
    if (paramMedia == null)
      return false;
    // Every accepted add stamps the current time, including an add that replaces an entry with the
    // same id.
    paramMedia.setUpdateTimeStamp(new Date().getTime());
    String str1 = paramMedia.getSeriesTitle();
    // Media without a series title are grouped under their own id string, so each one forms a
    // group of its own.
    if (str1.equals(""))
    {
      str1 = paramMedia.getIdString();
      if (paramBoolean1)
        paramMedia.setSeries(false);
    }
    else if (paramBoolean1)
    {
      paramMedia.setSeries(true);
    }
    // A new key starts with an empty list, and str2 remembers it so that a key-added event can be
    // posted at the end.
    if (!this.mediaByName.containsKey(str1))
    {
      this.mediaByName.put(str1, new SortedMediaList());
      str2 = str1;
      keyByMediaId.put(paramMedia.getId(), str1);
    }
    else if (!paramMedia.isDuplicateAllowed())
    {
      // The key is taken and duplicates are not allowed, so the id reuses the key it had before,
      // or gets a fresh suffixed key if it has none.
      String str4 = keyByMediaId.get(paramMedia.getId());
      if ((str4 == null) || (str4.equalsIgnoreCase("")))
      {
        String str3 = str1;
        // i starts at 2 because the first candidate, " [1]", is written in the loop's initializer.
        // With "Show" and "Show [1]" taken, the loop settles on "Show [2]" and leaves i at 3.
        // keyByMediaId.contains tests values, so keys already given to other ids are skipped too.
        int i = 1 + 1;
        // pick the first " [n]" suffix that is not used yet
        for (str1 = str3 + " [1]"; (this.mediaByName.containsKey(str1)) || (keyByMediaId.contains(str1)); str1 = str3 + " [" + i++ + "]")
        {
        }
        keyByMediaId.put(paramMedia.getId(), str1);
      }
      else
      {
        str1 = str4;
      }
      // put swaps in an empty list under the chosen key. Removing the id from mediaById makes the
      // add below count as new rather than as a replacement.
      this.mediaByName.put(str1, new SortedMediaList());
      this.mediaById.remove(paramMedia.getId());
      str2 = str1;
      paramMedia.setSortKey(str1);
    }
    // put returns any earlier media with the same id. That media is dropped from this group's list
    // after the new one has been added.
    Media localMedia = (Media)this.mediaById.put(paramMedia.getId(), paramMedia);
    ArrayList localArrayList = (ArrayList)this.mediaByName.get(str1);
    // The list is a SortedMediaList, so this add also re-sorts the group key inside sortedMedia.
    localArrayList.add(paramMedia);
    if (localMedia != null)
      localArrayList.remove(localMedia);
    // Events are posted only when requested: MediaItemNotifier for a replacement, NotifyMediaTask
    // for a new id, and TaskValueListener as well when a new key was created.
    if (paramBoolean2)
    {
      if (localMedia != null)
        this.listeners.post(new MediaItemNotifier(this, this.listeners, paramMedia));
      else
        this.listeners.post(new NotifyMediaTask(this, this.listeners, paramMedia));
    }
    if ((str2 != null) && (paramBoolean2))
      this.listeners.post(new TaskValueListener(this, this.listeners, str2));
    return true;
  }

  @Override
  public final void addListener(@NotNull MediaParseListener paramMediaParseListener)
  {
    this.listeners.add(paramMediaParseListener);
  }

  public boolean hasMedia(String paramString)
  {
    // A null or empty id returns false without consulting the map.
    return (!TextUtils.isEmpty(paramString)) && (this.mediaById.containsKey(paramString));
  }

  @Nullable
  public Media findMediaById(@Nullable String paramString)
  {
    Media localMedia = null;
    if (!TextUtils.isEmpty(paramString))
      localMedia = (Media)this.mediaById.get(paramString);
    return localMedia;
  }

  @Override
  @NotNull
  public final Optional<MediaItemInfo3> findItem(@Nullable String paramString)
  {
    // Yields the first media of the named group in ranker order, or absent if the name is empty or
    // unknown.
    List<MediaItemInfo3> localList = findTags(paramString);
    if (localList.size() == 0)
      return Optional.absent();
    return Optional.of(localList.get(0));
  }

  public Optional<Media> findByContentName(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return Optional.absent();
    Iterator localIterator = this.mediaIds.iterator();
    while (localIterator.hasNext())
    {
      Media localMedia = (Media)this.mediaById.get((String)localIterator.next());
      if (localMedia != null)
      {
        Content localContent = localMedia.findMp4Content();
        // Compares the MP4 content id while ignoring case. The first match in mediaIds iteration
        // order is returned.
        if ((localContent != null) && (localContent.id.equalsIgnoreCase(paramString)))
          return Optional.of(localMedia);
      }
    }
    return Optional.absent();
  }

  @NotNull
  public Set<String> getMediaKeys()
  {
    // Returns a copy, so callers may change it without affecting the index.
    return new HashSet(this.mediaById.keySet());
  }

  @NotNull
  public ArrayList getAllItems()
  {
    // Any exception while copying the values yields an empty list instead.
    try
    {
      ArrayList localArrayList = new ArrayList(this.mediaById.values());
      return localArrayList;
    }
    catch (Exception localException)
    {
    }
    return new ArrayList();
  }

  @Override
  @NotNull
  public List<MediaItemInfo3> findTags(@Nullable String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    if (TextUtils.isEmpty(paramString))
      return localArrayList;
    // The result is a copy of the group list, so changing it leaves the index untouched.
    List localList = (List)this.mediaByName.get(paramString);
    if (localList != null)
      localArrayList.addAll(localList);
    return localArrayList;
  }

  @Override
  @NotNull
  public ArrayList getFavorites()
  {
    synchronized (this.lock)
    {
      // Built under the lock from the live sortedMedia through DeviceListWrapper, unlike
      // getSnapshotMedia, which reads the snapshot.
      ArrayList localArrayList = new ArrayList(new DeviceListWrapper(this.sortedMedia).items);
      return localArrayList;
    }
  }

  @NotNull
  public final ArrayList getSnapshotMedia()
  {
    synchronized (this.lock)
    {
      ArrayList localArrayList = new ArrayList(new DeviceListWrapper(this.sortedMediaSnapshot).items);
      return localArrayList;
    }
  }

  @Override
  public final int countDownloads(String paramString)
  {
    synchronized (this.lock)
    {
      // Returns the position of the given key in sortedMedia, which is the recency rank of that
      // group rather than a count.
      int i = this.sortedMedia.indexOf(paramString);
      return i;
    }
  }

  public boolean isEmpty3()
  {
    return this.mediaByName.isEmpty();
  }

  public void initializeAsync(List<Media> paramList)
  {
    this.initialized = false;
    // Priority 10 is Thread.MAX_PRIORITY. The name set here replaces the one the task passes to
    // its constructor. The task clears the caller's list once loading is done, so the caller must
    // not reuse that list.
    Thread localThread = new InitializeTask(paramList);
    localThread.setPriority(10);
    localThread.setName("InitializeMediaList");
    localThread.start();
  }

  /**
   * The false notify flag suppresses per-item events. The snapshot is synced before initialized
   * becomes true, so readers who wait on that flag see the new order.
   */
  public void setMediaList(List<Media> paramList, boolean paramBoolean)
  {
    this.initialized = false;
    clearAll();
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      Media localMedia = (Media)localIterator.next();
      addMedia(localMedia, paramBoolean, false);
      this.mediaIds.add(localMedia.getId());
    }
    syncSnapshot();
    this.initialized = true;
  }

  public final void removeMedia(Media paramMedia)
  {
    // If the id is not indexed, nothing changes and no events are posted.
    Media localMedia = (Media)this.mediaById.remove(paramMedia.getId());
    if (localMedia != null)
    {
      String str = localMedia.getSeriesTitle();
      if ((str == null) || (0 == str.length()))
        str = localMedia.getIdString();
      // A key the id was given earlier, such as one with a suffix, takes precedence when that
      // group's list actually holds the media.
      String str5 = keyByMediaId.get(localMedia.getId());
      List localList5 = (str5 == null) ? null : (List)this.mediaByName.get(str5);
      if ((localList5 != null) && (localList5.contains(localMedia)))
        str = str5;
      List localList = (List)this.mediaByName.get(str);
      if (localList != null)
      {
        localList.remove(localMedia);
        // Once its group is empty, the key leaves mediaByName, and through KeyTrackingMap also
        // leaves sortedMedia, and a key-removed event is posted.
        if (localList.isEmpty())
        {
          this.mediaByName.remove(str);
          this.listeners.post(new TaskStringListener(this, this.listeners, str));
        }
      }
      // The removal event carries the media the caller passed, not the instance that was stored.
      this.listeners.post(new MediaDispatchTask(this, this.listeners, paramMedia));
    }
  }

  @Override
  public final void removeListener(@NotNull MediaParseListener paramMediaParseListener)
  {
    this.listeners.remove(paramMediaParseListener);
  }

  /**
   * ConcurrentHashMap that mirrors its keys, as strings, into the shared sorted key list. Its
   * constructor requires a SortedArrayList.
   */
  final class KeyTrackingMap<K, V> extends ConcurrentHashMap<K, V>
  {
    private final SortedArrayList keyList;

    public KeyTrackingMap(List<String> paramList)
    {
      this.keyList = (SortedArrayList)paramList;
    }

    @Override
    public final V put(K paramK, V paramV)
    {
      // Only a key that was not there before is added to the list, so putting a new list under an
      // existing key, as addMedia does, never duplicates the key.
      V localObject = super.put(paramK, paramV);
      synchronized (MediaObjectManager.this.lock)
      {
        if (localObject == null)
          this.keyList.add(paramK.toString());
      }
      return localObject;
    }

    @Override
    public final V remove(Object paramObject)
    {
      V localObject = super.remove(paramObject);
      synchronized (MediaObjectManager.this.lock)
      {
        // The key list is updated even when the key was not in the map.
        this.keyList.remove(paramObject.toString());
      }
      return localObject;
    }
  }

  /**
   * A group's media list, ordered by the recency ranker, where each add also re-sorts the group's
   * key in sortedMedia.
   */
  final class SortedMediaList extends SortedArrayList
  {
    public SortedMediaList()
    {
      super(MediaObjectManager.ranker);
    }

    @Override
    public final boolean add(Object paramObject)
    {
      return addAndReorder((Media)paramObject);
    }

    private boolean addAndReorder(Media paramMedia)
    {
      super.add(paramMedia);
      String str = paramMedia.getSeriesTitle();
      if ((str == null) || (str.equals("")))
        str = paramMedia.getIdString();
      synchronized (MediaObjectManager.this.lock)
      {
        // Removing the key and adding it again reinserts it at the position that matches its new
        // first media. FirstMediaComparator returns 0 for an empty group, so a key inserted while
        // its list was empty has no meaningful place until this step.
        MediaObjectManager.this.sortedMedia.remove(str);
        MediaObjectManager.this.sortedMedia.add(str);
        return true;
      }
    }
  }

  /**
   * Orders group keys by comparing the first media of each group with compareByRecency. It returns
   * 0 when either group is missing or empty.
   */
  public final class FirstMediaComparator
    implements Comparator
  {
    @Override
    public final int compare(Object paramObject1, Object paramObject2)
    {
      List localList1 = (List)MediaObjectManager.this.mediaByName.get((String)paramObject1);
      List localList2 = (List)MediaObjectManager.this.mediaByName.get((String)paramObject2);
      if ((localList1 == null) || (localList1.isEmpty()) || (localList2 == null) || (localList2.isEmpty()))
        return 0;
      return MediaRecencyComparator.compareByRecency((Media)localList1.get(0), (Media)localList2.get(0));
    }
  }

  /**
   * Thread body behind initializeAsync. It rebuilds the catalog from the list, empties that list,
   * then notifies listeners.
   */
  final class InitializeTask extends NamedThread
  {
    private final List<Media> mediaList;
    private final boolean reinitialize;

    public InitializeTask(List paramList)
    {
      super("ReinitializeTask");
      this.mediaList = paramList;
      this.reinitialize = true;
    }

    @Override
    public final void runTask()
    {
      // The rebuild lets each media's series flag be rewritten. DetachTask is posted only after
      // both the rebuild and the clearing have finished.
      MediaObjectManager.this.setMediaList(this.mediaList, true);
      this.mediaList.clear();
      MediaObjectManager.this.listeners.post(new DetachTask(MediaObjectManager.this, MediaObjectManager.this.listeners));
    }
  }
}
