/*
 * Static string and type helpers. They coerce objects to boolean, filter characters against a
 * printable-ASCII set, list the distinct rejected characters, read digits at an offset, and turn a
 * boolean array into one-based indices. perform on this Action does nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.syvovex.qew.application.QewActivity;

import org.jetbrains.annotations.NotNull;

public final class StringHelper implements Action {

    private QewActivity activity;

    @Override
    public void perform() {}

    /**
     * Only Boolean, String and Integer values convert. A string is true only for "true" in any
     * letter case, such as "TRUE", and an Integer is true for any non-zero value. Null and every
     * other type give false.
     */
    public static boolean toBoolean(Object object) {

        boolean bool = false;

        if (object == null) {

            bool = false;
        } else if (object instanceof Boolean) {

            bool = (Boolean)object;
        } else if (object instanceof String) {

            String value = (String)object;
            bool = "true".equalsIgnoreCase(value);
        } else if (object instanceof Integer) {

            bool = ((Integer)object).intValue() != 0;
        }
        return bool;
    }

    /**
     * Keeps only the characters that isSafeChar accepts, so "a<b" gives "ab". Null returns null,
     * and an empty string returns an empty string.
     */
    public static String stripUnsafeChars(String str) {

        if (str == null) {

            return null;
        }
        int len = str.length();

        StringBuilder sb = new StringBuilder(len);

        char c;

        for (int index = 0; index < len; ++index) {

            c = str.charAt(index);

            if (isSafeChar(c)) {

                sb.append(c);
            }
        }
        return sb.toString();
    }

    @NotNull
    public static String uniqueJoin(String str, String separator) {

        if (TextUtils.isEmpty(str)) {

            return "";
        }
        int len = str.length();

        StringBuilder builder = new StringBuilder();

        char c;

        for (int index = 0; index < len; ++index) {

            c = str.charAt(index);

            if (!isSafeChar(c) &&
                    builder.indexOf(String.valueOf(c)) < 0) {

                if (builder.length() > 0) {

                    builder.append(separator);
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Accepts printable ASCII from 32 to 126, space included, except single and double quotes, &,
     * <, > and backslash. Tabs, newlines and any non-ASCII character are rejected.
     */
    private static boolean isSafeChar(char c) {

        boolean persent;

        if (c != '\'' && c != '"' && c != '&' && c != '<' &&
                c != '>' && c != '\\' && c >= 32 && c <= 126) {

            persent = true;
        } else {

            persent = false;
        }
        return persent;
    }

    /**
     * Reads consecutive decimal digits from start and stops at the first non-digit. For example,
     * ("id42x", 2) gives 42, and a non-digit at start gives 0. Long digit runs are not
     * range-checked and wrap around. A null string or negative start throws inside the try, is
     * logged, and gives 0.
     */
    public static int parseEmbeddedInt(String str, int start) {

        int result = 0, mul = 10;
        char c;

        try {

            while (start < str.length()) {

                c = str.charAt(start);

                if (c < 48 || c > 57) {

                    break;
                }
                result = result * mul + (c - 48);
                ++start;
            }
        } catch (Exception e) {

            LogUtil.logException("TypeHelper", "parseEmbeddedInt:  caught exception", e);

            result = 0;
        }
        return result;
    }

    /**
     * The first pass counts the true entries so the result is sized exactly. The second pass
     * stores each true position plus one, so {false,true,true} gives {2,3}. An empty or all-false
     * array gives an empty array.
     */
    public static int[] trueIndices(boolean[] toggle) {

        int nn = 0, mm = 0;

        boolean[] array = toggle;
        int len = array.length;
        for (int i = 0; i < len; ++i) {

            if (array[i]) {

                ++nn;
            }
        }
        int[] a = new int[nn];

        for (int i = 0; i < toggle.length; ++i) {

            if (toggle[i]) {

                a[mm++] = (i + 1);
            }
        }
        return a;
    }

    public StringHelper(QewActivity activity) {

        this.activity = activity;
    }

    public StringHelper() {}
}
