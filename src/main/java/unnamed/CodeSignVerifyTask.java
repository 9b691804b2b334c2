/*
 * Verifies the client in the background and reports the outcome to the engine. For a logged-in
 * client, it first makes sure the private files directory holds a byte-for-byte copy of the
 * bundled native resource. It rewrites that copy when it is missing or different, and records its
 * path on the service singleton. It then calls the service's verification up to the configured
 * fetch limit, stopping at the first result of 0. The post-execute hook turns the boolean outcome
 * into an engine startup state and posts a success or failure runnable on the manager's handler;
 * the failure runnable carries the last numeric result as text.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.common.io.ByteStreams;
import com.syvovex.qew.engine.directv.DirectvService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Task for verifying the codesign.
 */
public final class CodeSignVerifyTask extends LoggingAsyncTask {

	AbstractResultReporter activity;
	private final Logger log;
	private final QewEngineManager manager;
	private final NetworkManager2 network;

	/**
	 * Last code from the service's verification, or -1 when no attempt set one; on failure it
	 * becomes the text given to the failure runnable.
	 */
	private int lastResult;

	@Override
	protected final Object doInBackgroundLocal(Object[] params) {
	    return verifyClient();
	}

	@Override
	protected final void onPostExecute(Object result) {
        Boolean vs = (Boolean) result;

        // A null or false outcome is a failure; for example, a fetch limit of 0 runs no attempt,
        // so the posted text is "-1".
        if ((vs == null) || (vs == false)) {
    		String resultText = String.valueOf(lastResult);
    
    		QewEngineManager.getInstance().engineState = PlaybackControl.StartupState.FAILURE;		
    		Runnable runnable = new ProgressCallbackRunnable(this, resultText);
    		manager.handler.post(runnable);            
        } else {
    		QewEngineManager.getInstance().engineState = PlaybackControl.StartupState.SUCCESS;
    		manager.directvService.initStatisticsManager();
    		
    		// execute a callback runnable
    		Runnable runnable = new CallbackRunner(this);
    		manager.handler.post(runnable);            
        }
	}

	public CodeSignVerifyTask(
	        AbstractResultReporter actv,
	        final Logger lgr,
	        final QewEngineManager manager,
	        final NetworkManager2 net) {

		activity = actv;
		log = lgr;
		this.manager = manager;
		this.network = net;

		lastResult = -1;
	}

	private Boolean verifyClient() {
		// Verify the client, retrying up to the fetch limit
		int fetchLimit = QewSettings.getFetchLimit();
		boolean hasSucceeded = false;
		
		if (network.isAvailable()) {
			log.error("[ActivateActivity]-------NDSAgentStartupTask doInBackground NetworkAvailable pre VerifyClient------------------");
		} else {
			log.error("[ActivateActivity]-------NDSAgentStartupTask doInBackground !NetworkAvailable pre VerifyClient------------------");
		}

		DirectvService service = DirectvService.getInstance();
		// Check the codesign file.
		// If already activated, decide whether the file needs to be replaced.
		service.logger.info("DirectvServicecheckNcopyCodeSign()");
		
		// already activated.
		if (service.client.isLoggedIn()) {
			service.logger.info("DirectvServiceactivated!!, go to compare codesign files.");
			
			// The recorded path is built from the files directory, the same place
			// getFileStreamPath and openFileInput use for this name.
			String systemPathStr = service.context.getFilesDir().getPath();
			String destFilename = "libjavasecureops.bin";
			String binaryPath = new File(systemPathStr, destFilename).getPath();
			boolean needOverwrite = false;
			InputStream finResFile = null;
			FileInputStream finLocalFile = null;

			try {
				// first, check if the file is already existed.
				File binFile = service.context.getFileStreamPath(destFilename);
				// A missing local copy skips the comparison and forces a copy.
				if (binFile.exists()) {
					finResFile = service.context.getResources().openRawResource(
							DirectvService.getNativeLibResId());
					finLocalFile = service.context.openFileInput(destFilename);
					// then perform compare
					// compare len
					if (finResFile.available() != finLocalFile.available()) {
						needOverwrite = true;
					}
					// the same len, then compare byte by byte
					else {
						byte[] finResBytes = new byte[finResFile.available()];
						byte[] finLocalBytes = new byte[finResFile.available()];
						int resLen = ByteStreams.read(finResFile, finResBytes, 0, finResBytes.length);
						int localLen = ByteStreams.read(finLocalFile, finLocalBytes, 0, finLocalBytes.length);
						// A short read on either stream also counts as a mismatch.
						if (resLen != localLen) {
							needOverwrite = true;
						} else {
							for (int i = 0; i < resLen; i++) {
								if (finResBytes[i] != finLocalBytes[i]) {
									needOverwrite = true;
									break;
								}
							}
						}

					}

					// final judgment, remove the existed cs bin file.
					if (needOverwrite) {
						// The old copy is deleted before rewriting; a failed delete is only
						// logged.
						if (!binFile.delete())
							service.logger.debug("DirectvServiceUnable to remove file:"
											+ binFile);
					}
				} else {
					needOverwrite = true;
				}

			} catch (Resources.NotFoundException e) {
				service.logger.debug("Exception", e);
			} catch (Exception ex) {
				service.logger.error("DirectvServicecheckNcopyCodeSign:  caught exception copying bin file", ex);
			} finally {
				// close all the streams
				if (finResFile != null) {
					try {
						finResFile.close();
					} catch (Exception ex) {
						Log.e("critical", "Stream was not closed", ex);
					}
				}
				if (finLocalFile != null) {
					try {
						finLocalFile.close();
					} catch (Exception ex) {
						Log.e("critical", "Stream was not closed", ex);
					}
				}
			}

			// need to copy a new file.
			if (needOverwrite) {
				service.logger
						.error("DirectvServiceneed to overwrite codesign file.");
				finResFile = null;
				FileOutputStream fout = null;
				try {
					finResFile = service.context.getResources()
							.openRawResource(
									DirectvService.getNativeLibResId());
					// Opening in private mode replaces any existing content of the file.
					fout = service.context.openFileOutput(destFilename,
							Context.MODE_PRIVATE); // MODE_WORLD_READABLE throws from API 24 (the app targets 30); the file is read by this app only
					DeviceListWrapper.copyStream(finResFile, fout);
				} catch (IOException e) {
					service.logger.debug("Exception", e);
					// A failed copy removes the partial file, so the next run finds it missing and
					// copies again.
					if (!service.context.deleteFile(destFilename)) {
						service.logger.debug("DirectvServiceUnable to remove file:"
										+ destFilename);
					}
				} finally {
					// close the stream
					if (finResFile != null) {
						try {
							finResFile.close();
						} catch (Exception ex) {
							Log.e("critical", "Stream was not closed", ex);
						}
					}
					if (fout != null) {
						try {
							fout.close();
						} catch (Exception ex) {
							Log.e("critical", "Stream was not closed", ex);
						}
					}
				}
			} else {
				service.logger.info(String.valueOf(service),
						"do not need to overwrite codesign file.");
			}

			// final check IF the file is existing
			try {
				File binFile = service.context.getFileStreamPath(destFilename);
				if (binFile.exists()) {
					service.logger.error("DirectvService " + binaryPath + " is existed. ");
				}
			} catch (Exception ex) {
				service.logger.debug("DirectvServiceCheck File is existed with exception: ", ex);
			}
			// Recorded even when the copy failed.
			service.binaryPath = binaryPath;					
		}	// End of if (already activated...
			
		// Post-decrement runs the body exactly fetchLimit times when it is positive: with 3 the
		// body sees 2, 1, 0, and the retry message is logged only after the first two failures.
		while (fetchLimit-- > 0) {
			try {
				// A deactivated device skips the service call and counts as success with code 0.
				if (!PreferencesManager.isDeactivated()) {
					lastResult = (DirectvService.getInstance().verifyClient());
					if (lastResult == 0) {
						// The settings hook runs only on a real verification success, not for a
						// deactivated device.
						QewSettings.onRetrySettingsLoaded();
					}
				} else {	//device deactivated.
					lastResult = 0;
				}
									
				if (lastResult == 0) {
					hasSucceeded = true;
					break;
				}
			} catch (Exception e) {
				log.debug("[ActivateActivity] exception" + e.getMessage());
			}

			if (fetchLimit > 0) {
				log.info("[ActivateActivity]Verification attempt failed. Trying again...");
			}
		}
		
		log.error("[ActivateActivity] Get back after call VerifyClient()");
		if (NetworkManager2.getInstance().isAvailable()) {
			log.error("[ActivateActivity]-------NDSAgentStartupTask doInBackground NetworkAvailable post VerifyClient------------------");
		} else {
			log.error("[ActivateActivity]-------NDSAgentStartupTask doInBackground !NetworkAvailable post VerifyClient------------------");
		}
				
		return hasSucceeded;
	}
}
