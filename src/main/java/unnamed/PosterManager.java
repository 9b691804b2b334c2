/*
 * Loads, caches and stores encrypted poster images for media items. Callers use loadBitmap, which
 * answers from an in-memory cache keyed by poster file path and queues an (id, path) pair on a
 * miss. The loader thread takes pairs off the queue, decrypts and decodes each file with a cipher
 * built from the device id, and caches the bitmap. In batch mode the thread reports finished ids
 * to listeners once the queue drains, and callers ask loadBitmap again after that callback.
 * saveEncryptedPoster writes the encrypted files this path reads, and the constructor ties the
 * thread's start to a storage-location change.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.Optional;
import com.syvovex.qew.engine.media.Media;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Singleton
public class PosterManager implements CallbackRegistry {
    private final Context context;
    public final Logger logger;
    private final CipherProvider cipherHelper = new CipherProvider();
    /**
     * Pending load requests. first is the media description or poster id reported to listeners,
     * and second is the poster file path.
     */
    private final LinkedBlockingQueue<StringPair> requestQueue = new LinkedBlockingQueue<StringPair>();
    /**
     * Decoded posters keyed by file path. The loader thread shares this map, so every access locks
     * it. Entries are only ever added.
     */
    private  final HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private final ArrayList<Poster> pendingPosters = new ArrayList<Poster>();
    /**
     * Callbacks told about loaded ids; every access locks the set itself.
     */
    private final HashSet<ArrayListCallback> listeners = new HashSet<ArrayListCallback>();
    private StorageManager2 storage;
    /**
     * Created in the constructor but not started there; StorageListener starts it on the first
     * storage change.
     */
    final NamedThread loaderThread;
    /**
     * When true, the loader thread collects loaded ids and notifies listeners; when false, it only
     * fills the cache.
     */
    public boolean batchMode = false;

    private int defaultState = ModeConstants.MODE_THREE;
    public int status = ModeConstants.MODE_THREE;

    @Inject
    public PosterManager(@NotNull Context context, @NotNull Logger logger, @NotNull StorageManager2 storage, @NotNull ErrorCodeRegistry registry) {
        this.context = context;
        this.logger = logger;
        this.storage = storage;
        loaderThread = new NamedThread(new LoaderTask(), "PosterLoaderTask");
        // Registers a StorageListener under the storage_location_changed filter and creates that
        // filter's callback list when the registry has none.
        StorageListener listener = new StorageListener(this);
        ActionFilter name = new ActionFilter("storage_location_changed", "", "");
        Optional callbacks = Optional.fromNullable(registry.entries.get(name));

        if (!callbacks.isPresent()) {
            callbacks = Optional.of((List<ChangeCallback>) (new ArrayList()));
        }

        // A listener that is already present is logged as an error and not added again.
        if (((Collection)callbacks.get()).contains(listener)) {
            ((ErrorCodeRegistry) (registry)).logger.error("Listener already present", (Throwable) (new IllegalStateException()));
        } else {
            ((Collection)callbacks.get()).add(listener);
            registry.entries.put(name, (List<ChangeCallback>) callbacks.get());
        }
    }

    /**
     * Fetches the injector's singleton instead of building a new manager, so callers share one
     * queue, cache and loader thread.
     */
    public static PosterManager getInstance() {
        InjectorHolder holder = InjectorHolder.getInstance();
        return ((InjectorHolder) (holder)).injector.getInstance(PosterManager.class);
    }

    /**
     * Names the file after the trimmed description, so " Ep 1 " becomes "Ep 1.poster" in the
     * posters directory.
     */
    @NotNull
    public final File posterFile(@NotNull MediaItemInfo item) {
        String s = ((MediaItemInfo) item).description.trim() + ".poster";
        return new File(((StorageManager) storage).getPostersDir(), s);
    }

    /**
     * Chooses the poster file in one of three ways. Dongle posters go through the series lookup.
     * ResourceInfo items use their own poster path, and these must also be UrlMedia or the cast
     * throws. All other items get vendorId.poster in the posters directory. The vendor id becomes
     * the Poster's id in every case.
     */
    @NotNull
    public final Poster createLoadTask(@NotNull MediaItemInfo3 item) {
        String s = ((Media) item).getVendorId();
        File file;
        if (((Media) item).isPosterFromDongle()) {
            String posterPath = PosterManager.findPosterPath(((Media) item).getFilePath(), AllContentManager.getInstance());
            file = new File(posterPath);
        } else if (item instanceof ResourceInfo) {
            UrlMedia urlMedia = (UrlMedia) item;
            file = new File(urlMedia.getPosterPath());
        } else {
            file = new File(((StorageManager) storage).getPostersDir(), s + ".poster");
        }
        return new Poster(s, file, item);
    }

    /**
     * Resolves a series poster path and returns an empty string when no items carry the key. A
     * stored preference wins. Otherwise only the first item's poster path is read and, if
     * non-empty, saved so later calls skip the lookup. Example: with nothing stored and a first
     * item whose path is a.jpg, a.jpg is saved and returned.
     */
    public static String findPosterPath(String key, AllContentManager manager) {
        String posterPath = "";
        List<MediaItemInfo3> list = manager.findTags(key);
        if (list != null && list.size() > 0) {
            posterPath = PreferencesManager.getSeriesPoster(key);
            if (TextUtils.isEmpty(posterPath)) {
                Iterator<MediaItemInfo3> iterator = list.iterator();
                if (iterator.hasNext()) {
                    Media media = (Media) iterator.next();
                    posterPath = media.getPosterPath();
                    if (!TextUtils.isEmpty(posterPath)) {
                        PreferencesManager.setSeriesPoster(key, posterPath);
                    }
                }
            }
        }
        return posterPath;
    }

    /**
     * True only when the resolved path names an existing file. A non-empty dongle poster path is
     * replaced by the series poster keyed on the file path. An empty or null path is checked as an
     * empty string and yields false.
     */
    public static boolean hasPoster(Media media, AllContentManager manager) {
        String path = media.getPosterPath();
        String posterPath = (String) Optional.fromNullable(!TextUtils.isEmpty(path) && media.isPosterFromDongle() ? PosterManager.findPosterPath(media.getFilePath(), manager) : path).or("");
        return !TextUtils.isEmpty(posterPath) && new File(posterPath).exists();
    }

    public final boolean hasPosterFile(MediaItemInfo item) {
        String s = (String) Optional.fromNullable(this.posterFile(item).getAbsolutePath()).or("");
        return !TextUtils.isEmpty(s) && new File(s).exists();
    }

    /**
     * Never reads the disk. It returns what the cache holds now and, on a miss, queues a load
     * keyed by the source's description or, when there is no source, by the poster id. So a miss
     * returns absent even though the load is queued. A poster with neither source nor id is not
     * queued, and any exception also yields absent.
     */
    public final Optional<Bitmap> loadBitmap(@NotNull Poster poster) {
        try {
            String path = poster.posterFile.getPath();
            Bitmap bitmap = cachedBitmap(path);
            if (bitmap == null) {
                if (poster.source != null) {
                    MediaItemInfo item = (MediaItemInfo) poster.source;
                    try {
                        if (TextUtils.isEmpty(path)) {
                            path = "";
                        }
                        StringPair pair = new StringPair(item.description, path);
                        if (cachedBitmap(path) == null && !requestQueue.contains(pair)) {
                            requestQueue.put(pair);
                        }
                    } catch (InterruptedException e) {
                        logger.debug("Unable to add", e);
                    }
                } else if (!TextUtils.isEmpty(poster.id)) {
                    queuePosterLoad(poster.id, path);
                }
            }

            return Optional.fromNullable(bitmap);
        } catch (Exception e) {
            logger.error("Exception", (Throwable) e);
            return Optional.absent();
        }
    }

    /**
     * Queues a load unless the path is already cached or the same pair is waiting. A null or empty
     * path becomes "", which the loader later treats as a missing file.
     */
    public final void queuePosterLoad(String first, String second) {
        try {
            if (TextUtils.isEmpty(second)) {
                second = "";
            }

            StringPair pair = new StringPair(first, second);
            // put only waits when the queue reaches its Integer.MAX_VALUE capacity. An interrupt
            // during that wait is logged and the request is dropped.
            if (cachedBitmap(second) == null && !requestQueue.contains(pair)) {
                requestQueue.put(pair);
            }

            return;
        } catch (InterruptedException e) {
            logger.debug("Unable to add", e);
            return;
        }
    }

    /**
     * Locks the map because the loader thread writes to it at the same time.
     */
    private Bitmap cachedBitmap(String path) {
        synchronized (bitmapCache) {
            return bitmapCache.get(path);
        }
    }

    /**
     * The set ignores a callback added twice, and the lock stops additions from racing with the
     * iteration in notifyListeners.
     */
    @Override
    public final void addListener(ArrayListCallback callback) {
        synchronized (listeners) {
            listeners.add(callback);
        }
    }

    @Override
    public final void removeListener(ArrayListCallback callback) {
        synchronized (listeners) {
            listeners.remove(callback);
        }
    }

    /**
     * Reports the status field, not the number of cached or queued posters.
     */
    @Override
    public final int getCount() {
        return status;
    }

    /**
     * Reads the whole source, encrypts it and writes the result to destination. Returns false for
     * a missing source or a read, cipher or write failure. The caller must delete any old
     * destination first, because RandomAccessFile does not truncate an existing file.
     */
    private boolean encryptFile(@NotNull File file, @NotNull File destination) {
        RandomAccessFile randomaccessfile;
        randomaccessfile = null;
        if (!file.exists()) {
            return false;
        }
        byte[] netbyte = readBytes(file);
        if (netbyte == null) {
            return false;
        }
        netbyte = encrypt(netbyte);
        if (netbyte == null) {
            return false;
        }
        try {
            randomaccessfile = new RandomAccessFile(destination, "rws");
            randomaccessfile.write(netbyte);
        } catch (Exception exception) {
            logger.error((new StringBuilder()).append("PosterManagerCaught exception reading poster for ").append(destination.getPath()).toString(), exception);
            return false;
        } finally {
            if (randomaccessfile != null) {
                try {
                    randomaccessfile.close();
                } catch (Exception exception2) {
                    Log.e("critical", "Stream was not closed", exception2);
                }
            }
        }
        return true;
    }

    /**
     * Replaces destination with an encrypted copy of source. The old destination is deleted first.
     * On failure any partial output is removed and false is returned. On success the unencrypted
     * source is deleted. Failed deletions are only logged.
     */
    public final boolean saveEncryptedPoster(@NotNull String source, @NotNull String destination) {
        File file;
        File file1;
        file = new File(source);
        file1 = new File(destination);
        if (file1.exists() && !file1.delete()) {
            logger.debug((new StringBuilder()).append("[poster] unable to delete outdated file:").append(file1).toString());
        }
        if (!encryptFile(file, file1)) {
            if (file1.exists() && !file1.delete()) {
                logger.debug((new StringBuilder()).append("[poster] unable to remove file:").append(file1).toString());
            }
            return false;
        }
        if (file1.exists() && !file.delete()) {
            logger.debug((new StringBuilder()).append("[poster] unable to remove file:").append(file).toString());
        }
        return true;
    }

    /**
     * Returns null when no cipher can be built or encryption throws. decodeStoredPoster reverses
     * the step with a cipher built from the same device id in DECRYPT_MODE.
     */
    @Nullable
    private byte[] encrypt(@NotNull byte[] input) {
        try {
            String s = RequestParams.getDeviceId(context);
            int i = Cipher.ENCRYPT_MODE;
            javax.crypto.Cipher cipher = cipherHelper.createCipher(s, i);
            byte[] bytes;
            if (cipher == null) {
                bytes = null;
            } else {
                bytes = cipher.doFinal(input);
            }

            return bytes;
        } catch (Exception e) {
            logger.error("PosterManagerUnable to scramble", (Throwable) e);
            return null;
        }
    }

    /**
     * Returns the file's full contents, or null when the file is too big for an int-sized array or
     * reading fails. A file that shrinks while readFully runs also gives null.
     */
    @Nullable
    private byte[] readBytes(File file) {
        byte[] bytePoster = null;
        RandomAccessFile raPoster = null;
        try {
            raPoster = new RandomAccessFile(file, "r");
            long posterLength = raPoster.length();
	        // No support for > 2gb
	        if (posterLength > Integer.MAX_VALUE) {
	        	logger.debug("PosterManagerPoster file is " + posterLength + " bytes:  greater than MAX INT:  " + file);
                return null;
	        }

            bytePoster = new byte[(int)posterLength];
			raPoster.readFully(bytePoster, 0, (int) posterLength);

        } catch (Exception ex) {
            logger.error("PosterManagerCaught exception reading poster for " + file, ex);
            bytePoster = null;
        } finally {
            if (raPoster != null) {
                try {
                    raPoster.close();
                }
                catch (Exception x) {
                    Log.e("critical", "Stream was not closed", x);
                }
            }
        }

        return bytePoster;
    }

    private void deletePosterFile(File f) {
        if (!f.delete()) {
            logger.debug("PosterManagerUnable to delete poster file. " + "File:" + f.getPath());
        }
    }

    /**
     * Decrypts and decodes one stored poster, or returns null. A missing file is only logged. A
     * file that is too large, cannot be decrypted, does not decode or throws while being read is
     * deleted, so the next request for that path finds no file and returns null at once.
     */
    private Bitmap decodeStoredPoster(@NotNull String path) {
        File imageFile = new File(path);
        if(!imageFile.exists()) {
            logger.info("[PosterManager] file not found: " + "file:" + imageFile.getPath());
            return null;
        }
        BitmapFactory.Options options;
        options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Equal source and target densities stop the decoder from scaling the image.
        options.inTargetDensity = 1;
        options.inDensity = 1;
        byte encryptedBytes[];
        RandomAccessFile raPoster = null;
        try {
            raPoster = new RandomAccessFile(path, "r");
            long posterLength = raPoster.length();
            // No support for > 2gb
            if (posterLength > Integer.MAX_VALUE) {
                deletePosterFile(imageFile);
                return null;
            }

            encryptedBytes = new byte[(int) posterLength];

            raPoster.readFully(encryptedBytes, 0, (int) posterLength);
            CipherProvider provider = new CipherProvider();

            Cipher cipher = provider.createCipher(RequestParams.getDeviceId(this.context), Cipher.DECRYPT_MODE);
            byte[] decryptedBytes = null;
            if (cipher == null) {
                decryptedBytes = null;
            } else {
                decryptedBytes = cipher.doFinal(encryptedBytes);
            }

            if (decryptedBytes == null) {
                logger.debug("PosterManagerCould not read poster file.  Deleting:  " + path);
                deletePosterFile(imageFile);
                return null;
            }

            Bitmap returnedBitmap = BitmapFactory.decodeByteArray(decryptedBytes, 0, decryptedBytes.length, options);
            if (returnedBitmap == null) {
                logger.debug("PosterManagerUnable to load bitmap.  Deleting:  " + path);
                deletePosterFile(imageFile);
                return null;
            }

            return returnedBitmap;

        } catch (Exception ex) {
            logger.debug("PosterManager Caught exception reading poster for " + path, ex);
            deletePosterFile(imageFile);
        } finally {
            if (raPoster != null) {
                try {
                    raPoster.close();
                }
                catch (Exception x) {
                    Log.e("critical", "Stream was not closed", x);
                }
            }
        }

        return null;
    }

    /**
     * Runs each callback on the loader thread while holding the listener lock. The loader clears
     * the passed list right afterwards, so a callback that keeps the ids must copy them.
     */
    private void notifyListeners(ArrayList ids) {
        synchronized (listeners) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((ArrayListCallback) (iterator.next())).onResult(ids);
            }

        }
    }

    /**
     * Body of the loader thread. It first deletes leftover .png files from the posters directory,
     * matching the extension in any letter case, then serves queued requests until interrupted.
     */
    final class LoaderTask
            implements Runnable {

        @Override
        public final void run() {
            File f = ((StorageManager) owner.storage).getPostersDir();
            if (f != null && f.listFiles() != null) {
                for (File item : f.listFiles()) {
                    if (item.getName().toLowerCase(Locale.ENGLISH).endsWith(".png")) {
                        owner.deletePosterFile(item);
                    }
                }
            }
            StringPair stringpair;
            Bitmap bitmap;
            String s;
            boolean somethingLoaded;

            try {
                ArrayList<String> loadedItems = new ArrayList<String>();
                boolean exiting = false;
                somethingLoaded = false;
                while (!exiting) {
                    // take throws InterruptedException once the thread is interrupted, so the loop
                    // always ends through the catch below.
                    exiting = Thread.currentThread().isInterrupted();
                    stringpair = owner.requestQueue.take();
                    if (owner.batchMode) {
                        s = stringpair.second;
                        String posterId = stringpair.first;

                        bitmap = owner.decodeStoredPoster(s);
                        if (bitmap != null) {
                            synchronized (owner.bitmapCache) {
                                owner.bitmapCache.put(s, bitmap);
                            }
                            somethingLoaded = true;
                        }

                        // Ids are collected whether or not their decode succeeded, so failed ids
                        // travel with the next notification. Example: A fails, then B succeeds and
                        // the queue is empty, so listeners get [A, B]. If only A had been queued,
                        // nothing is sent and A stays in the list.
                        loadedItems.add(posterId);
                        // Notify listeners once the queue has drained
                        if (owner.requestQueue.size() == 0) {
                            if (somethingLoaded) {
                                owner.notifyListeners(loadedItems);
                                loadedItems.clear();
                                somethingLoaded = false;
                            }
                        }
                    } else if (stringpair != null) {
                        s = stringpair.second;
                        bitmap = owner.decodeStoredPoster(s);
                        if (bitmap != null) {
                            synchronized (owner.bitmapCache) {
                                owner.bitmapCache.put(s, bitmap);
                            }
                            somethingLoaded = true;
                        }
                    }
                }
                return;
            }
            catch(InterruptedException interruptedexception) {
                // An interrupt is logged as an error and ends the thread.
                owner.logger.error("Exception", interruptedexception);
                return;
            }
        }

        private PosterManager owner;

        /**
         * Binds the task to its enclosing manager, whose queue, cache and listeners it uses.
         */
        private LoaderTask() {
            super();
            owner = PosterManager.this;
        }

    }
}
