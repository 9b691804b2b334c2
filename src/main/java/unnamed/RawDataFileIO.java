/*
 * Reads raw input from a named file inside a Download/VideoContentClipInput folder on external
 * storage. openInputFile must succeed before read, which fills the caller's buffer and adds each
 * returned count to m_BytesRead.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class RawDataFileIO
{
    public static String m_logTag = "QewDebugRawDataFileIO";
    public int m_BytesRead = 0;  
     public FileOutputStream m_OutputStream = null;
    public FileInputStream m_InputStream = null;  

    public final boolean openInputFile( String paramString )
    {
        String str1 = Environment.getExternalStorageDirectory() + "/Download/VideoContentClipInput";
        String str2 = str1;

        // Returns false without opening when the folder is missing; a missing file inside an
        // existing folder is logged and also returns false.
        if ( new File( str2 ).exists() )
            try
            {
                this.m_InputStream = new FileInputStream( new File( str2, paramString ) );
                return true;
            }
            catch ( FileNotFoundException localFileNotFoundException )
            {
                LogUtil.logException( m_logTag, "openInputFile: Caught exception when openInputFile - ", localFileNotFoundException );
                return false;
            }

        LogUtil.debug( m_logTag, "openInputFile: input folder " + str1 + " is not existed" );
        return false;
    }

    public final int read( byte[] paramArrayOfByte )
    {
        int i = 0;
        try
        {
            // If no input is open, the null stream's exception is caught and logged and 0 is
            // returned; at end of stream the -1 result is also added, so m_BytesRead drops by one.
            i = this.m_InputStream.read( paramArrayOfByte );
            this.m_BytesRead += i;
            return i;
        }
        catch ( Exception localException )
        {
            LogUtil.logException( m_logTag, "read: Caught exception when read", localException );
        }
        return i;
    }
}
