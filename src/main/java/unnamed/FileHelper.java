/*
 * Static file utilities: recursive deletion, copy and move built on one shared copy routine, a
 * listing of the newest files by extension that deletes older ones, and whole-file read and write.
 * Most failures are logged and reported through a boolean result rather than thrown; readFile is
 * the exception and lets IOException propagate. Logging goes through getLogger, which lazily takes
 * a Logger from the injector held by QewActivityAction and caches it. The newest-files listing
 * combines ExtensionFileFilter with a reversed FileModifiedComparator.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.Nullable;

public final class FileHelper
{
	/**
	 * Cached injected logger; it stays null until getLogger first obtains a non-null instance.
	 */
	private static Logger logger;
    /**
     * Shared comparator that orders files oldest first by modification time; it is reversed when
     * sorting.
     */
    private static final FileModifiedComparator modifiedTimeComparator = new FileModifiedComparator();
    static {
        new Properties();
    }




    /**
     * Deletes a file or a whole directory tree depth first and returns whether the top entry
     * itself was deleted. Returns false for null, for a missing path, or for a directory whose
     * listing fails. A child that cannot be deleted leaves its directory non-empty, so the final
     * delete of that directory fails.
     */
    public static boolean deleteRecursively(@Nullable File file)
    {
        boolean result = false;
        if (file == null)
            return result;
        else if (!file.exists())
            return result;
        else if (file.isFile())
            return file.delete();
        else if (file.isDirectory())
        {
            File[] children = file.listFiles();
            if (children == null)
                return false;
            // Children go first because File.delete removes only empty directories; their
            // individual results are ignored.
            for (File currentFile : children)
                deleteRecursively(currentFile); 
        }
        result = file.delete();
        return result;
    }

    public static boolean copyFile(File srcFile, File destFile)
    {
        return copyFileWithLabel(srcFile, destFile, "copyFile");
    }

    /**
     * Moves by copying and then deleting the source. If the delete fails, the copy remains at dest
     * and false is returned, so false does not mean dest is untouched.
     */
    public static boolean moveFile(File srcFile, File destFile)
    {
    	boolean success =  copyFileWithLabel(srcFile, destFile, "moveFile");
    	if (success == false)
    		return false;
    	success = srcFile.delete();
    	if (success == false) {
    		 Logger serviceLogger = FileHelper.getLogger();
    	        serviceLogger.debug("[FileHelper] Failed to delete:'" + srcFile.getAbsolutePath() + "'");

    		return false;
    	}
    	return true;
    } 
    

    
    
    /**
     * Shared copy routine; the label only prefixes log messages, so they show which public
     * operation failed. An existing dest is deleted first and a missing parent directory is
     * created. Returns true only after every byte has been written.
     */
    private static boolean copyFileWithLabel(File srcFile, File destFile, String operationDescription)
    {
        
        // verify arguments
        boolean bRet = false;
        if ((srcFile == null) || (destFile == null))
        {
            Logger serviceLogger = FileHelper.getLogger();
            serviceLogger.debug("[FileHelper] " + operationDescription + ":  null source or dest");
            return bRet;
        }
        
        // be sure src file exists
        if (!srcFile.exists())
        {
            Logger serviceLogger = FileHelper.getLogger();
            serviceLogger.debug("[FileHelper] " + operationDescription + ":  source file does not exist");
            return bRet;
        }
        
        FileInputStream in = null;
        FileOutputStream out = null;
        try
        {
           // if destination file already exists, delete it
            if (destFile.exists() == true)
            {
                boolean success = destFile.delete(); 
                if (success != true)
                {
                    Logger serviceLogger = FileHelper.getLogger();
                    serviceLogger.debug("[FileHelper] " + operationDescription + ":  dest file already exists and cannot be deleted:  '" + destFile.getAbsolutePath() + "'");
                    return bRet;
                }
            }
            else
            if (!destFile.getParentFile().exists()) {
                boolean success = destFile.getParentFile().mkdirs();
                if (success != true) {
                    Logger serviceLogger = FileHelper.getLogger();
                    serviceLogger.debug("[FileHelper] Unable to create directory:" + destFile.getParentFile());
                }
            }
            
            // copy
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);

            // Copies in 4096-byte chunks; read returns -1 at end of file, which ends the loop.
            byte[] buf = new byte[4096];
            int bufferCount = 0;

            while ( (bufferCount = in.read(buf)) > 0)
            {
                out.write(buf, 0, bufferCount);
            }

            // Set only after the loop completes, so an exception mid-copy returns false and can
            // leave a partial dest file.
            bRet = true;
        }
        catch (Exception ex)
        {
            // log error
            Logger serviceLogger = FileHelper.getLogger();
            serviceLogger.error("[FileHelper] " + operationDescription + ":  caught exception copying '" + srcFile.getAbsolutePath() 
                + "' to  '" + destFile.getAbsolutePath() + "'", ex);            
        }
        finally
        {
            // Each stream is closed in its own try, so a failure closing one still closes the
            // other. Close errors go to logcat and do not change the returned result.
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                	Log.e("critical", "Stream was not closed", e);
                }
            }
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception e)
                {
                	Log.e("critical", "Stream was not closed", e);
                }
                
            }
        }

        return bRet;
    }
    
	/**
	 * Sorts the matching files newest first by modification time, keeps the first four and deletes
	 * the rest.
	 */

	public static List<File> listNewestFiles(File file, String extension)
		{
			// listFiles returns null when the path is not a directory or cannot be read, which
			// gives an empty list here.
			File[] files = file.listFiles(new ExtensionFileFilter(extension));
			if (files == null)
			{
				return Collections.emptyList();
			}


			// Reversing the oldest-first comparator gives newest first. Arrays.sort on objects is
			// stable, so files with equal times keep their listing order.
			Arrays.sort(files, Collections.reverseOrder(modifiedTimeComparator));

			// Example: with six matches, indices 0 to 3 are returned and indices 4 and 5 are
			// deleted. Deletion failures are only logged.
			int max = 4;
			if (files.length <= max)
			{
				// With four or fewer matches nothing is deleted; the returned list is fixed-size
				// and backed by the array.
				return Arrays.asList(files);
			} else
			{
				List<File> ret = new ArrayList();
				ret.addAll(Arrays.asList(files).subList(0, max));
				for (int i = max; i < files.length; i++)
				{
					deleteFileOrLog(files[i], FileHelper.getLogger());
				}
				return ret;
			}
		}

	    /**
	     * Reads the whole file as text in the platform default charset, 1024 chars at a time. The
	     * reader is closed even if a read throws.
	     */
	    public static String readFile(String path)  throws java.io.IOException{
	    // Read via FileReader
	    StringBuilder contents = new StringBuilder();
	    
	    BufferedReader input =  new BufferedReader(new FileReader(path));

	    char[] buff = new char[1024];
	    int read;

	    try {
	    while ((read = input.read(buff)) != -1) {
		  	   contents.append(String.valueOf(buff, 0, read));
	   }
	    } finally {
      input.close();
	    }
	  return contents.toString();
	    }
	/**
	 * Overwrites the file with content encoded in the platform default charset. Write errors are
	 * logged, not thrown, and the stream is closed in finally.
	 */
	@Deprecated
	public static void writeFile(String content, File file) {
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
      		outStream.write(content.getBytes());
			return;
		} catch (IOException e) {
			Logger serviceLogger = FileHelper.getLogger();
	        serviceLogger.error("[FileHelper] Exception:", e);
	     }

		finally
		{
			Logger serviceLogger = FileHelper.getLogger();
			try
			{
				if (outStream != null)
					{outStream.close();}
			}
			catch (Exception ex)
			{
				serviceLogger.error("Exception" , ex);
			}
		}
	}

	/**
	 * Returns the cached logger, fetching it from the activity's injector on first use. If the
	 * injector yields null, a new DEBUG logcat logger is returned without being cached, so the
	 * lookup repeats on the next call.
	 */
	private static Logger getLogger()
	{
		if (logger == null)
		{
			InjectorHolder service = QewActivityAction.getInstance();
			Logger instance = service.injector.getInstance(Logger.class);
			if (instance == null) {
				return new LogcatLogger("FileUtils", LogLevel.DEBUG);
			} else
				logger = instance;
		}

    	return logger;
	}


	public static void deleteFileLogged(File file)
	{
		deleteFileOrLog(file, FileHelper.getLogger());
	}

	/**
	 * Deletes only when the file exists, so a missing file is not an error. A failed delete is
	 * logged at debug level and not reported to the caller.
	 */
	public static void deleteFileOrLog(File file, Logger logger) {
		if (file.exists() && !file.delete()) {
			logger.debug("[FileHelper] Unable to delete file:" + file);
		}
    }

	/**
	 * Deletes the files below a directory but leaves the directories themselves in place.
	 */
	public static boolean deleteRecursivelyIgnoringFailure(File file) {
		boolean result = false;
		if (file == null) {
			return result;
		} else if (!file.exists()) {
			return result;
		} else if (file.isFile()) {
			// A plain-file argument is itself deleted, and that result is returned.
			return file.delete();
		} else if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children == null) {
				return false;
			}
			for (File currentFile : children)
				deleteRecursivelyIgnoringFailure(currentFile);
		}
		// For a directory this reports true even when some child files could not be deleted.
		result = true;
		return result;
	}
}
