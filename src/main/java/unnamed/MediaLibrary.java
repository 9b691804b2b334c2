/*
 * The contract for the media library. It covers listing favorites, contents, recent and failed
 * items; scanning; importing files; adding, removing and clearing media; and tracking downloads,
 * preparations and transcodes. It extends DownloadRepository and narrows findMedia to return
 * Media. Callers register callbacks, observers and notification handlers through add and remove
 * pairs. Listeners, polling callbacks and filters have only an add method.
 */
package unnamed;

import android.content.Context;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface MediaLibrary extends DownloadRepository {

    String resolvePath(String s);

    String getLibraryPath();

    ArrayList getFavorites();

    /**
     * Because this is annotated NotNull, implementations return a list even when there is no
     * content, so callers need no null check.
     */
    @NotNull
    ArrayList getContents();

    ArrayList getRecentMedia();

    ArrayList getFailedItems();

    void addCallback(MediaTask callback);

    void removeCallback(MediaTask callback);

    int getMediaCount();

    int getContentCount();

    boolean isScanning();

    void stopScan();

    boolean isEmpty2();

    boolean isSupported(String s);

    boolean isMediaPresent(MediaItemInfo3 info);

    boolean startContentDownload(Content content);

    boolean isAvailable(Context context, MediaItemInfo3 info);

    boolean hasName(String name);

    /**
     * This overrides the DownloadRepository method with Media as its return type.
     */
    @Override
    Media findMedia(String url);

    /**
     * This is declared to throw IOException, so callers must handle a start that fails.
     */
    void startImport() throws IOException;

    String importFile(MediaFileInfo info);

    void addContent(ImportController controller);

    void removeContent(ImportController controller);

    void addPollingListener(ImportPollingService.PollingCallback callback);

    void removeMedia(MediaItemInfo3 info);

    void removeAll(ArrayList files);

    void addAll(ArrayList files);

    void clearLibrary();

    String getStatusText();

    void addObserver(Callback2 callback);

    void removeObserver(Callback2 callback);

    void addListener(MediaParseListener listener);

    void addNotificationHandler(DownloadNotificationHandler handler);

    void removeNotificationHandler(DownloadNotificationHandler handler);

    void addFilter(DownloadServiceConnection.ServiceListener listener);

    boolean isStorageReady();

    void cancelDownload(Media media);

    /**
     * Only this list is typed. The other list getters return raw ArrayLists, whose elements
     * callers must cast.
     */
    ArrayList<String> getDownloadIds();

    /**
     * Counts and single ids come in pairs, one for items being downloaded and one for items being
     * prepared.
     */
    int getDownloadingCount();

    int getPreparingCount();

    String getDownloadingMediaId();

    String getPreparingMediaId();

    boolean isBound();

    void cancelTranscodes();

    String formatContentStatus(MediaFileInfo content);

    void requestDownload(Context context, MediaItemInfo3 item);
}
