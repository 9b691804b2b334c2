/*
 * An Action that refreshes the activity's device manager, plus a static parser that extracts a
 * numeric error code from a server response. The parser tries XmlParser.parseNck first and falls
 * back to parseErrorResponse when that step throws.
 */
package unnamed;

import android.text.TextUtils;

import com.syvovex.qew.application.QewActivity;

import java.util.StringTokenizer;

public final class QewErrorHandler
        implements Action
{
    private QewActivity activity;

    public QewErrorHandler(QewActivity paramQewActivity)
    {
        activity = paramQewActivity;
    }

    public QewErrorHandler()
    {
    }

    @Override
    public final void perform()
    {
        QewActivity.getDeviceManager(activity).refresh();
    }

    // Returns -1 when no code is present, 0 when the fallback error element cannot be parsed.
    public static int parseQewErrorCode(String paramString, Logger paramLogger)
    {
        String str1 = null;
        int tokenizer = -1;
        try
        {
            str1 = XmlParser.parseNck(paramString);
            // An empty parseNck result keeps -1; a non-numeric result throws NumberFormatException
            // and goes to the fallback.
            if (!TextUtils.isEmpty(str1)) {
                tokenizer = Integer.parseInt(str1);
            }
        }
        catch (Exception localException1)
        {
            paramLogger.error("MiddlewareErrorsparseQewErrorCode got exception: ", (Throwable) localException1);
            // Set to 0 before the fallback, so any failure from here on returns 0.
            tokenizer = 0;
            try
            {
                str1 = XmlParser.parseErrorResponse(paramString);
                if (!TextUtils.isEmpty(str1))
                {
                    // The fallback value is read as "type,code": for example, "AUTH,401" gives
                    // errorType AUTH and code 401. With a single token, str1 becomes null,
                    // parseInt throws, and 0 is returned.
                    StringTokenizer localStringTokenizer = new StringTokenizer(str1, ",");
                    String str2 = null;
                    if (localStringTokenizer.hasMoreTokens()) {
                        str2 = localStringTokenizer.nextToken();
                    }
                    if (localStringTokenizer.hasMoreTokens()) {
                        str1 = localStringTokenizer.nextToken();
                    } else {
                        str1 = null;
                    }
                    tokenizer = Integer.parseInt(str1);
                    paramLogger.debug("register()", "errorCode = " + tokenizer);
                    paramLogger.debug("register()", "errorType = " + str2);
                }
            }
            catch (Exception localException2)
            {
                paramLogger.error("MiddlewareErrorsparseQewErrorCode got exception: ", (Throwable) localException2);
            }
        }
        return tokenizer;
    }
}
