/*
 * Wraps android.util.Log behind one switch that is read once, when the class loads; every method
 * logs only while that switch is on. The variants that take a throwable first append its message
 * to the text.
 */
package unnamed;

import android.util.Log;

public final class LogUtil {
   /**
    * This is set once at class initialisation, so later changes to the feature setting do not
    * affect logging.
    */
   private static boolean enabled = FeaturesConfiguration.isRemoteHlsOngoingEnabled();

   public LogUtil() {
   }

   @Deprecated
   public static void verbose(String tag, String message) {
      if(enabled) {
         Log.v(tag, message);
      }

   }

   @Deprecated
   public static void errorWithException(String tag, String message, Throwable e) {
      // The message is built before the enabled check, so e must not be null even when logging is
      // off. Example: "Load failed" with exception message "timeout" becomes "Load failed [caught
      // Exception: timeout]".
      message = message + " [caught Exception: " + e.getMessage() + "]";
      if(enabled) {
         Log.e(tag, message, e);
      }

   }

   @Deprecated
   public static void debug(String tag, String message) {
      if(enabled) {
         Log.d(tag, message);
      }

   }

   @Deprecated
   public static void info(String tag, String message) {
      if(enabled) {
         Log.i(tag, message);
      }

   }

   /**
    * This and the three-argument warn are the only methods not marked deprecated.
    */
   public static void warn(String tag, String message) {
      if(enabled) {
         Log.w(tag, message);
      }

   }

   @Deprecated
   public static void error(String tag, String message) {
      if(enabled) {
         Log.e(tag, message);
      }

   }

   @Deprecated
   public static void logException(String tag, String message, Throwable e) {
      message = message + " [caught Exception: " + e.getMessage() + "]";
      if(enabled) {
         Log.e(tag, message, e);
      }

   }

   @Deprecated
   public static void logThrowable(String tag, String message, Throwable ex) {
      message = message + " [caught Exception: " + ex.getMessage() + "]";
      if(enabled) {
         Log.e(tag, message, ex);
      }

   }

   @Deprecated
   public static void debug(String tag, String message, Exception e) {
      message = message + " [caught Exception: " + e.getMessage() + "]";
      if(enabled) {
         Log.d(tag, message, e);
      }

   }

   /**
    * This builds the same suffix as the other throwable variants, but logs at warning level.
    */
   public static void warn(String tag, String message, Exception e) {
      message = message + " [caught Exception: " + e.getMessage() + "]";
      if(enabled) {
         Log.w(tag, message, e);
      }

   }
}
