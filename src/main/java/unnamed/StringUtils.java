/*
 * Static text helpers: joining list items, lowercasing in the English locale, listing byte values
 * separated by commas, and parsing numbers with a fallback. The class also acts as an
 * ActivityListener that copies each activity's title into the launch header.
 */
package unnamed;

import android.app.Activity;

import com.syvovex.qew.application.Launch;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringUtils implements ActivityListener {

    private Launch launch;

    /**
     * A separator is added only once the builder is non-empty, so an item that prints as empty
     * adds no separator before the next item: ["", "a"] with "," gives "a". A null item appends
     * "null".
     */
    public static <E> String join(List<E> list, String separator) {

        StringBuilder builder = new StringBuilder();

        for (Object item : list) {

            if (builder.length() > 0) {

                builder.append(separator);
            }
            builder.append(item);
        }
        return builder.toString();
    }

    /**
     * A fixed English locale keeps the result independent of the device locale, which matters for
     * cases such as Turkish dotted and dotless i.
     */
    public static String toLowerCaseEn(@NotNull String input) {

        return input.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Writes signed decimal values, so {1, -1} gives "1,-1" and an empty array gives "".
     */
    public static String bytesToString(byte[] bytes) {

        StringBuilder builder = new StringBuilder();

        for (byte byt : bytes) {

            if (builder.length() != 0) {

                builder.append(",");
            }
            builder.append(byt);
        }
        return builder.toString();
    }

    /**
     * Returns defaultValue for any text that Integer.parseInt rejects, such as "12a" or a number
     * past int range. The failure is logged when a logger is given.
     */
    public static int parseIntOrDefault(@NotNull String str, int defaultValue, @Nullable Logger logger) {

        try {

            return Integer.parseInt(str);
        } catch (NumberFormatException e) {

            if (logger != null) {

                logger.error("retrievePlaylist:  invalid segment ID '" + str + "'", e);
            }
            return defaultValue;
        }
    }

    /**
     * Returns 0 for text that Long.parseLong rejects. Unlike parseIntOrDefault, it uses the logger
     * without a null check, so the logger must be non-null whenever parsing can fail.
     */
    public static long parseLongOrZero(String str, Logger logger) {

        long trackId = 0;

        try {

            trackId = Long.parseLong(str);
        } catch (NumberFormatException e) {

            logger.error("retrievePlaylist:  invalid segment ID '" + str + "'", e);
        }
        return trackId;
    }

    public StringUtils() {}

    public StringUtils(Launch launch) {

        this.launch = launch;
    }

    /**
     * Copies the activity's title into the header of the Launch given to the constructor. The
     * no-argument constructor leaves that launch unset.
     */
    @Override
    public void onActivity(Activity activity) {

        Launch.setHeaderText(launch, activity.getTitle());
    }
}
