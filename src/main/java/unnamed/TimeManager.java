/*
 * Keeps a saved wall-clock time and three flags (user changed the system time, system booted, time
 * update allowed) in the private app file timer.pref. saveSystemTime writes the fields through
 * writeTimeFile, and canProcess loads them back. checkNetworkTimestamp queries DirectvService and,
 * when updates are allowed, saves the time again. File reads and writes share fileLock.
 * allowTimeUpdate is static, so every instance shares it, and each load from the file overwrites
 * it.
 */
package unnamed;

import android.content.Context;

import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.utility.TimeReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TimeManager
{
	/**
	 * Milliseconds since the epoch, as last saved or loaded; 0 until set.
	 */
	public long currentTime = 0L;
	private Date lastDate;

	private final Object fileLock = new Object();
	/**
	 * Both flags are written to the time file with currentTime and restored from it by canProcess.
	 */
	public boolean userChangeSystemTime = false;
	public boolean systemBootup = false;
	public final Logger logger;

	/**
	 * Static: canProcess sets it from the file, and resetAllowTimeUpdate clears it for all
	 * instances.
	 */
	public static boolean allowTimeUpdate = false;

	@Inject
	public TimeManager(final Logger logger)
	{
		this.logger = logger;
	}

	public synchronized void saveSystemTime(Context contenxt, boolean forceToUpdate)
	{
		logger.info("TimeManagerupdateCurrentTime(): isUserChangeSystemTime() = " + userChangeSystemTime);

		// Forced path: a time that is currently valid is replaced with now and written only if now
		// also passes verifyTimeValidate. An invalid current time, such as 0, is written
		// unchanged.
		if (forceToUpdate)
		{
			if (verifyTimeValidate(currentTime))
			{
				currentTime = new Date().getTime();
				TimeReceiver.lastSavedDate = currentTime;
				if (!verifyTimeValidate(currentTime))
					return;
			}

			writeTimeFile(contenxt, currentTime, userChangeSystemTime, systemBootup, allowTimeUpdate);

		} else if ((!userChangeSystemTime && allowTimeUpdate) || !isInputTimeFileExisted(contenxt))
		{
			currentTime = new Date().getTime();
			TimeReceiver.lastSavedDate = currentTime;
			userChangeSystemTime = false;
			logger.info("TimeManagerupdateCurrentTime(): mCurrentTime = " + currentTime);
			logger.info("TimeManagerupdateCurrentTime(): mUserChangeSystemTime = " + userChangeSystemTime);
			if (!verifyTimeValidate(currentTime))
				return;

			writeTimeFile(contenxt, currentTime, userChangeSystemTime, systemBootup, allowTimeUpdate);
		}
	}

	/**
	 * Same as saveSystemTime, for the download scan.
	 */
	public void refresh(Context context, boolean forceToUpdate)
	{
		saveSystemTime(context, forceToUpdate);
	}

	/**
	 * Same as checkNetworkTimestamp, for the download scan.
	 */
	public boolean resync()
	{
		return checkNetworkTimestamp();
	}

	public boolean isUserChangeSystemTime()
	{
		return this.userChangeSystemTime;
	}

	public static void resetAllowTimeUpdate()
	{
		allowTimeUpdate = false;
	}

	public void resetUserChangeFlag()
	{
		logger.info("TimeManagerReset User Changed SystemTime flag!!!");
		// The flag is cleared before saving, so the unforced save needs only allowTimeUpdate or a
		// missing file to write.
		userChangeSystemTime = false;
		saveSystemTime(QewEngineManager.getInstance().context, false);
	}

	public boolean checkNetworkTimestamp()
	{
		try
		{
			DongleResponse response = new DongleResponse();
			// A false result is reported as false only when the error code matches the default
			// response and the extended code is 100. Every other outcome, including an exception,
			// returns true.
			if (DirectvService.getInstance().resetAndGetClientList(response))
			{
				// Without allowTimeUpdate nothing is stored, and the check still returns true.
				if (!allowTimeUpdate)
				{
					return true;
				}

				Date localDate = new Date();
				lastDate = localDate;

				if (!this.userChangeSystemTime)
				{
					PreferencesManager.markLastExitTime();
				}
				else
				{
					// The gap is taken between lastDate and a fresh reading. If it is under
					// 3,600,000 ms (one hour) in either direction, the exit time is marked and
					// resetUserChangeFlag runs, which also saves.
					long userDate = lastDate.getTime();
					long nowTime = new Date().getTime();
					long delta = nowTime - userDate;
					delta = (delta < 0L) ? -delta : delta;
					if (delta < 3600000L)
					{
						PreferencesManager.markLastExitTime();
						resetUserChangeFlag();	
					}
				}
				// Runs after either branch, so when resetUserChangeFlag has already saved, the
				// time is saved a second time.
				saveSystemTime(QewEngineManager.getInstance().context, false);		
			}
			else if(response.errCode==DirectvService.defaultResponse.errCode && response.errCodeEx == 100){
				logger.debug("[Exception]TimeManagerCMD_TIME_DISCREPANCY");
				return false;
			}
		}
		catch (Exception e)
		{
			logger.error("[Exception]TimeManagerWhen check NS timestamp, got an Exception ", e);
		}
		return true;
	}

	public boolean isTimeValid()
	{
		// Only a user-changed clock can make the time invalid.
		if (this.userChangeSystemTime)
		{
			long lastExitTime = PreferencesManager.getLastExitTime().getTime();
			long nowTime = new Date().getTime();
			long delta = nowTime - lastExitTime;
			// The time is invalid only when now is at least two whole days before the last exit
			// time. Integer division drops the remainder: 1.9 days earlier gives 1 and passes,
			// while 3 days earlier gives 259200000 / 86400000 = 3 and fails.
			if ((delta < 0L) && (-delta / 86400000L >= 2L))
				return false;

		}		

		return true;
	}

	// Returns true only when the time file exists and opens
	private boolean isInputTimeFileExisted(Context context)
	{
		synchronized (fileLock)
		{
			FileInputStream fis;
			try
			{
				logger.error("TimeManager------------isInputTimeFileExisted---------------------");
				File fileRead = context.getFileStreamPath("timer.pref");
				if (fileRead.exists())
				{
					fis = context.openFileInput("timer.pref");
					// The stream is opened and closed only to confirm the file is readable. A file
					// that does not exist, or an IO error, ends in false.
					fis.available();
					fis.close();
					return true;
				}

			} catch (FileNotFoundException e)
			{
				logger.error("[Exception]", e);
				return false;
			} catch (IOException e)
			{
				logger.error("[Exception]", e);
			} catch (Exception e)
			{
				logger.error("[Exception]", e);
			}
			logger.error("TimeManager------------isInputTimeFile existed---------------------");

		}
		return false;

	}

	private void writeTimeFile(Context context, long currentTime, boolean userChangeSystemTime, boolean systemBootup,
			boolean allowTimeUpdate)
	{
		synchronized (fileLock)
		{
			FileOutputStream fos;
			try
			{
				fos = context.openFileOutput("timer.pref", Context.MODE_PRIVATE);

				String currentTimeString = "" + currentTime;
				logger.error("TimeManagercurrentTime string =  " + currentTimeString);

				byte[] data = currentTimeString.getBytes();				
				logger.error("TimeManagercurrentTime = " + currentTime);
				// File layout: three flag bytes (1 or 0), then the decimal digits of the time in
				// the default charset. A 13-digit time gives 16 bytes.
				byte[] data2 = new byte[data.length + 3];
				int bytes = data.length;
				if (userChangeSystemTime)
				{
					logger.error("TimeManagerSet User Changed SystemTime flag!!!");
					data2[0] = 1;
				} else
				{
					logger.error("TimeManagerReset User Changed SystemTime flag!!!");
					data2[0] = 0;
				}				
				
				if (systemBootup)
				{
					logger.error("TimeManagerSet System Boot Completed flag!!!");
					data2[1] = 1;
				} else
				{
					logger.error("TimeManagerSet System ShutDown flag!!!");
					data2[1] = 0;
				}
				
				if (allowTimeUpdate)
				{
					logger.error("TimeManagerSet allowupdate flag!!!");
					data2[2] = 1;
				} else
				{
					logger.error("TimeManagerReset allowupdate flag!!!");
					data2[2] = 0;
				}

				System.arraycopy(data, 0, data2, 3, data.length);

				logger.error("TimeManagerwrite down string = " + data2[0] + "," + data2[1]+","+data2[2] + "," + Arrays.toString(data));
				logger.error("TimeManagerwrite down data length = " + bytes + "3");
				// Failures here are only logged; the caller gets no sign that nothing was written.
				fos.write(data2, 0, bytes + 3);
				fos.close();
			} catch (FileNotFoundException e)
			{
				logger.error("Exception", e);
			} catch (IOException e)
			{
				logger.error("exception", e);
			} catch (Exception e)
			{
				logger.error("exception", e);
			}
		}

	}

	public boolean canProcess(Context context)
	{
		synchronized (fileLock)
		{
			try
			{
				// Same file that writeTimeFile writes, in the app's files directory.
				File infoFile = new File(context.getFilesDir(), "timer.pref");
				if (infoFile.exists())
				{
					String fileName = infoFile.getPath();
					FileInputStream stream = new FileInputStream(fileName);
					// The text is turned back into bytes so the three leading flag bytes can be
					// split from the digits.
					String timeString = DeviceListWrapper.readStreamToString(stream);
					byte[] buffer = timeString.getBytes();
					// A file shorter than three bytes makes this size negative. That exception,
					// like a non-numeric time string, is caught below, and false is returned.
					byte[] data = new byte[buffer.length - 3];
					System.arraycopy(buffer, 3, data, 0, data.length);
					timeString = new String(data);
					currentTime = Long.parseLong(timeString);

					// Only a byte equal to 1 sets a flag; any other value clears it.
					if (buffer[0] == 1)
						userChangeSystemTime = true;
					else
						userChangeSystemTime = false;
					
					if (buffer[1] == 1)
						systemBootup = true;
					else
						systemBootup = false;
					
					if (buffer[2] == 1)
						allowTimeUpdate = true;
					else
						allowTimeUpdate = false;

					logger.info("TimeManagerRead flag!!! " + buffer[0]);
					logger.error("TimeManagerRead mUserChangeSystemTime = " + userChangeSystemTime);

					logger.error("TimeManagerRead timeString = " + timeString);
					logger.info("TimeManagerRead mCurrentTime = " + currentTime);

					logger.info("TimeManagerRead mSystemBootup = " + systemBootup);
					logger.error("TimeManagerRead mAllowTimeUpdate = " + allowTimeUpdate);
					return true;
				} else
				{
					logger.info("TimeManagerfile %s does not exists", "timer.pref");
					return false;
				}
			}
			catch (Exception e)
			{
				logger.error("[Exception]", e);
			}

			return false;
		}
	}

	public boolean verifyTimeValidate(long time)
	{
		boolean isTimeValid = true;
		logger.info("TimeManagerverifyTimeValidate() time = " + time);
		// Any time below this fixed millisecond threshold, including 0 and negative values, is
		// rejected.
		if (time < 1347292577002L)
		{
			isTimeValid = false;
		}
		return isTimeValid;
	}

}
