package unnamed;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A copy of a collection with the few list helpers its callers use (turning storage labels into
 * files, matching by media id), plus the stream helpers and the styleable attribute set that are
 * reached through the same name.
 */
public class DeviceListWrapper<T> {
    /**
     * The wrapped elements, in the order of the source. A null source gives an empty list.
     */
    public final List<T> items;

    public DeviceListWrapper(Collection<? extends T> source) {
        this.items = source == null ? new ArrayList<T>() : new ArrayList<T>(source);
    }

    /**
     * Each element is a FlaggedText whose label is a path; the result holds the matching files.
     */
    public DeviceListWrapper<File> resolve() {
        List<File> files = new ArrayList<File>();
        for (T item : this.items) {
            files.add(FileWrapper.toFile(item));
        }
        return new DeviceListWrapper<File>(files);
    }

    /**
     * True when the filter matches at least one element.
     */
    public boolean anyMatch(MediaIdFilter filter) {
        for (T item : this.items) {
            if (filter.matchesMedia(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the whole input to the output, leaving both open, and returns the byte count.
     */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        return ByteStreams.copy(input, output);
    }

    public static long copyStream(InputStream input, OutputStream output) throws IOException {
        return copy(input, output);
    }

    /**
     * Reads the input to its end as text in the platform charset.
     */
    public static String readStreamToString(InputStream input) throws IOException {
        return new String(ByteStreams.toByteArray(input));
    }

    /**
     * Attribute sets for obtainStyledAttributes. The progress bar reads its attributes by
     * namespace, so its set is empty.
     */
    public static final class Styleable {
        public static final int[] CandyCaneProgressBarAnimated = new int[0];

        private Styleable() {
        }
    }
}
