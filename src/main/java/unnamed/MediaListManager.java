/*
 * Singleton media catalog that accepts only media with an MP4 content entry and logs every
 * rejection. Its static helpers forward listener registration, load-state queries and reloads to
 * the ContentListLoader singleton.
 */
package unnamed;

import com.syvovex.qew.engine.content.ContentListLoader;
import com.syvovex.qew.engine.media.Media;

import javax.inject.Singleton;

@Singleton
public class MediaListManager extends CachedMediaCatalog
{
  /**
   * Created eagerly when the class loads, so getInstance returns this same object on every call.
   */
  private static MediaListManager instance = new MediaListManager();

  @Override
  public final boolean addMedia(Media paramMedia, boolean paramBoolean1, boolean paramBoolean2)
  {
    // Media without MP4 content are turned away before any base-class bookkeeping, so they reach
    // neither the indexes nor the listeners.
    if (paramMedia.findMp4Content() != null)
      return super.addMedia(paramMedia, paramBoolean1, paramBoolean2);
    InjectorHolder.getInjector().injector.getInstance(Logger.class).info(getClass().getSimpleName() + ": did not add " + paramMedia.toString() + " to content list, no mobile content");
    return false;
  }

  public static MediaListManager getInstance()
  {
    return instance;
  }

  public static void addListener(ContentListCallback2 paramContentListCallback2)
  {
    ((ListenerRegistry)ContentListLoader.getInstance().listeners).add(paramContentListCallback2);
  }

  public static boolean isContentLoaded()
  {
    return ContentListLoader.getInstance().isCacheUsed();
  }

  public static boolean isContentLoading()
  {
    return ContentListLoader.getInstance().isRemoteEnabled();
  }

  public static void reload()
  {
    ContentListLoader localContentListLoader = ContentListLoader.getInstance();
    // Reloads from the device that the loader itself already holds.
    localContentListLoader.loadRemote(localContentListLoader.device);
  }
}
