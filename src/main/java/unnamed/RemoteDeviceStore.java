/*
 * Loads stored device records as strings from the app's private remote_devices directory.
 * listDevices lists that directory and reads each file in full through readFile, keeping only
 * files that could be read, so one unreadable file does not stop the rest. Errors are logged with
 * a tag built once from the class name.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteDeviceStore {

    private final Context context;
    private final Logger logger;
    private static final String TAG;

    static {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(RemoteDeviceStore.class.getSimpleName());
        builder.append("]");
        TAG = builder.toString();
    }

    @Inject
    private RemoteDeviceStore(Context applicationContext, Logger rLogger) {
        context = applicationContext;
        logger = rLogger;
    }

    @NotNull
    public final ArrayList listDevices() {
        ArrayList items = new ArrayList();
        // getDir with mode 0 opens the app-private directory and creates it if needed. When the
        // directory cannot be listed, listFiles returns null, which gives an empty list.
        File[] files = context.getDir("remote_devices", 0).listFiles();
        if(files == null) {
            return items;
        }

        for(File file : files) {
            String contentListStr = readFile(file);
            if(contentListStr != null) {
                items.add(contentListStr);
            }
        }

        return items;
    }

    /**
     * Returns null when the file is missing or a read fails. Reads in 1024-byte chunks and decodes
     * with the platform default charset; a 2500-byte file takes reads of 1024, 1024 and 452 bytes.
     */
    @Nullable
    private String readFile(File file) {
        this.logger.error(RemoteDeviceStore.TAG + "get(), attempting to get " + file.getAbsolutePath());
        String contentLists = null;
        if(!file.exists()) {
            return contentLists;
        }

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            ByteArrayOutputStream builder = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            while(true) {
                int bytesRead = fileInputStream.read(data);
                if(bytesRead == -1) {
                    break;
                }

                builder.write(data, 0, bytesRead);
            }

            contentLists = builder.toString();
        }
        catch(FileNotFoundException e) {
            this.logger.error(RemoteDeviceStore.TAG + "get(), error creating file input stream: ", e);
        }
        catch(IOException e) {
            this.logger.error(RemoteDeviceStore.TAG + "get(), error reading content list file: ", e);
        }
        finally {
            // The stream is closed on every path, and a close failure is only logged, so content
            // already read is still returned.
            if(fileInputStream != null) {
                try {
                    fileInputStream.close();
                }
                catch(Exception e) {
                    this.logger.error("Exception", ((Throwable)e));
                }
            }
        }

        return contentLists;
    }
}
