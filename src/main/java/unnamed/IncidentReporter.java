/*
 * Builds crash and diagnostic reports on the device, packages them as archives and uploads them
 * over FTP. prepareIncidentReport writes a text report, a logcat dump and copies of log and system
 * files into a temporary directory. It then zips them into the preparedReports directory and
 * deletes the temporary data. sendDongleReport asks the connected device for its log name and
 * hands the preparedReports directory to DeviceCommunicationManager.SendErrorReport, which
 * produces an archive that is moved into packagedReports. submitIncidentReport uses queueLock, the
 * submitting flag and submitQueue so that only one upload runs through it at a time. The class
 * also serves as an uncaught-exception handler that builds a report when a thread dies.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.Optional;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

/**
 * Collects incident reports (environment info, logs, build properties),
 * packages them into archives and submits them.
 */

@Singleton
public class IncidentReporter implements Thread.UncaughtExceptionHandler {
    
    /**
     * Receives every progress and error message from the instance methods; the static helpers log
     * through LogUtil instead.
     */
    public Logger logger;
    /**
     * Provides the package manager, the content resolver and the external files directory that the
     * report sections query.
     */
    private final Context context;
    /**
     * Only getLogDir is used from this instance; the temporary report directory comes from the
     * StorageManager singleton instead.
     */
    private final StorageManager storageManager;

    /**
     * Only stores the collaborators; no directories are created and nothing is read until a report
     * method runs.
     */
    @Inject
    public IncidentReporter(@NotNull Context context, @NotNull FeaturesConfiguration paths, @NotNull ContentItem serverConfig, @NotNull Logger logger, @NotNull StorageManager storageManager) {

        this.logger = logger;

        this.context = context;
        this.paths = paths;
        this.serverConfig = serverConfig;
        this.storageManager = storageManager;
    }
    /**
     * Its storage object supplies the download data directory that is reported and the filesDir
     * under which preparedReports and packagedReports are created.
     */
    private final FeaturesConfiguration paths;
    /**
     * Its config field becomes the suffix of the printed version, and name, path, url, description
     * and title are printed as the server lines.
     */
    private final ContentItem serverConfig;

    /**
     * Builds an incident report and packages it into the prepared reports directory.
     * 
     * @param title This may be a simple string about why we're building the error report, or a user-friendly description of the error condition
     * @param pid The process ID
     * @param thread The thread on which the exception occurred
     * @param t The {@link Throwable} with the stack trace
     * @return true if the incident report is ready
     */
    public final boolean prepareIncidentReport(String title, int pid, Thread thread, Throwable t) {

    	// Each report section has its own try block, so a failure in one writes a "Caught
    	// exception" line into the report and the later sections still run. False is returned only
    	// when the log directory is missing or the archive cannot be built.
    	logger.info("QewErrorReporter call prepareIncidentReport");

        logger.info("QewErrorReporter call MemorySnapshot");
        // The snapshot is taken before any report file is created, and its values are printed only
        // later in the memory section.
        MemorySnapshot memSnap = MemorySnapshot.collect(this.logger, this.context);

        logger.info("QewErrorReporter call createTemporaryDirectory");
        // This staging directory is deleted only after the archive is built successfully; on any
        // false return it stays on disk.
        File preparedReportDirectory = StorageManager.getInstance().createTemporaryDirectory("Report");
        logger.info("QewErrorReporter end call createTemporaryDirectory");
        
        // One ID is created per report and prefixes every staged file and the archive name; a
        // second call could give a different timestamp and split the names.
        String incidentID = createIncidentId();


        // The same variable is reused for the logcat file below, and each stage closes it in its
        // own finally block.
        PrintWriter writer = null;
        
        logger.info("QewErrorReporter new File(" + preparedReportDirectory + "," + incidentID + "_IncidentReport.txt)");
        File errorDescriptionFile = new File(preparedReportDirectory, incidentID + "_IncidentReport.txt");

        try {
            // Collect the general error context information

            logger.info("QewErrorReporter create reportFile");
            // With autoflush on, println flushes the stream each time. PrintWriter reports write
            // errors through checkError instead of throwing, so the outer catch mainly sees
            // failures to open the file.
            writer = new PrintWriter(
                    new FileOutputStream(errorDescriptionFile, false), true);
            
            // The stamp has millisecond precision and ends with a numeric zone offset such as
            // +0100.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
            writer.println(dateFormat.format(new Date()));

            // A null thread is allowed; the title line is then printed without the "[name:id] "
            // prefix.
            if (thread != null) {
                writer.print("[" + thread.getName() + ":" + thread.getId() + "] ");
            }
            writer.println(title);
            
            // Without a throwable the report has no stack trace section, as in reports built only
            // for a title.
            if (t != null) {
                writer.println();
                writer.println("Stack trace:");
                t.printStackTrace(writer);
            }

            // Collect hardware and OS info

            logger.info("QewErrorReporter call reportEnvironment");
            // Uses grouping for the default locale, so 1048576 bytes print as "1,048,576" under an
            // English locale.
            NumberFormat formatter = NumberFormat.getInstance();

            // Identity info
            try {
                writer.println();
                writer.println("Identifiers:");
                PackageManager pManager = context.getPackageManager();
                PackageInfo info = pManager.getPackageInfo(
                        context.getPackageName(), 0);

                writer.println("Application class: " + info.applicationInfo.className);
                writer.println("Package: " + info.packageName);
                
                // Joins versionName and the server config with a colon, for example "3.2" and
                // "prod" give "3.2:prod", or "3.2:prod-DEBUGGABLE" when the app is debuggable.
                String versionStr = info.versionName;
                versionStr += ":" + this.serverConfig.config;
                if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    versionStr += "-DEBUGGABLE";
                }
                writer.println("Version: " + versionStr);
                writer.println("Version code: " + info.versionCode);
                
                writer.println("Firmware: " + PreferencesManager.getFirmwareVersion());
                
                writer.println("Target SDK: " + info.applicationInfo.targetSdkVersion);
                
                // The caller's PID is always printed, and the current process ID is added only
                // when the two differ.
                int curPIDint = android.os.Process.myPid();
                writer.println("Process ID: " + pid);
                if (curPIDint != pid) {
                    // the PID passed in differs from the current one
                    writer.println("Current process ID: " + curPIDint);
                }
                
                writer.println("Username: "
                        + PreferencesManager.getUsername());
                writer.println("Account registration ID: "
                        + PreferencesManager.getRegisterAccountId());
                writer.println("Client UUID: "
                        + PreferencesManager.getClientUuid());
                writer.println("Client friendly name: "
                        + PreferencesManager.getFriendlyName());
                writer.println("Device serial number: "
                        + PreferencesManager.getDeviceSeriesNumber());
                writer.println("Device friendly name: "
                        + PreferencesManager.getDeviceFriendlyName());
                
                // The engine's presence decides the source of the hardware ID and whether the
                // agent status line is written further down.
                QewEngineManager ndsEngine = QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class);
                if (ndsEngine == null) {
                    // fall back to the hardware ID cached in PreferencesManager
                    writer.println("Device hardware ID: "
                            + PreferencesManager.getHardwareId());
                } else {
                    writer.println("Device hardware ID: " + DeviceIdentifier.getDeviceId(this.context));
                }
                
                writer.println("Network ID: " + PreferencesManager.getNetwork());
                
                writer.println("Network status: "
                        + NetworkManager2.getInstance().networkAccess.name());
                writer.println("Device URI: " + PreferencesManager.getDeviceUri());
                
                writer.println("AuthNetworkServer: "
                        + this.serverConfig.name);
                writer.println("DTVAuthServer: "
                        + this.serverConfig.path);
                writer.println("MutualAuthNetworkServer: "
                        + this.serverConfig.url);
                writer.println("NDS server: "
                        + this.serverConfig.description);
                writer.println("PGWS server: "
                        + this.serverConfig.title);
                writer.println("OS device ID:  "
                        + Settings.System.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                
                writer.println();
                writer
                        .println("Application status: "
                                + PreferencesManager.getApplicationStatus());
                if (ndsEngine != null) {
                    writer.println("NDS agent status: " + ndsEngine.engineState);
                }
                
            } catch (Exception ex) {
                writer.println("Caught exception collecting identifiers: "
                        + ex.getMessage());
                ex.printStackTrace(writer);
            }

            // Hardware and OS info
            try {
                writer.println();
                writer.println("Hardware and OS:");
                writer.println("Android SDK: " + Build.VERSION.SDK_INT);
                writer.print("Android version: " + Build.VERSION.RELEASE);
                // A non-empty codename completes the version line in parentheses; otherwise only
                // the line break is written.
                if ((Build.VERSION.CODENAME != null) && (Build.VERSION.CODENAME.length() > 0)) {
                    writer.println(" (" + Build.VERSION.CODENAME + ")");
                } else {
                    writer.println();
                }
                // the property name is assembled at runtime
                byte seed = encodedBytes[9];
                // The property key comes from decodeBytes and is interned; when the property is
                // absent, getProperty returns null and the line shows "null".
                writer.println("OS build version: "
                        + System.getProperty(decodeBytes(seed, seed, seed).intern()));
                writer.println("Device brand: " + Build.BRAND);
                writer.println("Manufacturer: " + Build.MANUFACTURER);
                writer.println("Model: " + Build.MODEL);
                writer.println("Product: " + Build.PRODUCT);
                writer.println("ID: " + Build.ID);
                writer.println("Device: " + Build.DEVICE);
                writer.println("Type: " + Build.TYPE);
                writer.println("Hardware: " + Build.HARDWARE);
                writer.println("Display: " + Build.DISPLAY);
                writer.println("Board: " + Build.BOARD);
                writer.println("Number of CPUs: "
                        + Runtime.getRuntime().availableProcessors());
                writer.println("CPU ABI: " + Build.CPU_ABI);
                writer.println("CPU ABI 2: " + android.os.Build.CPU_ABI2);
            } catch (Exception ex) {
                writer.println("Caught exception collecting hardware and OS: "
                        + ex.getMessage());
                ex.printStackTrace(writer);
            }

            // Report the memory status collected at the start
            try {
                writer.println();
                writer.println("Device memory info:");
                // Values captured in the snapshot at the start of this method, formatted with the
                // same locale formatter.
                writer.println("Free memory: "
                        + formatter.format(memSnap.availableMemory));
                writer.println("Is low: " + memSnap.lowMemory + ", threshold: "
                        + formatter.format(memSnap.memoryThreshold));
                
                writer.println();
                writer.println("Process memory info:");
                writer.println("Free memory: "
                        + formatter.format(memSnap.freeMemory));
                writer.println("Total memory allocated: "
                        + formatter.format(memSnap.totalMemory));
                writer.println("Maximum memory per process: "
                        + formatter.format(memSnap.maxMemory));

            } catch (Exception ex) {
                writer.println("Caught exception reporting memory: "
                        + ex.getMessage());
                ex.printStackTrace(writer);
            }

            // Report storage info
            try {

                writer.println();
                writer.println("Storage space:");
                File internalDir = Environment.getDataDirectory();
                String internalDirPath = internalDir.getAbsolutePath();
                writer.println("Internal storage path: " + internalDirPath);
                StatFs statFs = new StatFs(internalDirPath);
                // blockSize is held as a long, so the products below use long arithmetic; for
                // example 600000 blocks of 4096 bytes give 2,457,600,000, which would overflow an
                // int.
                long blockSize = statFs.getBlockSize();
                writer.println("Available internal storage: "
                        + formatter.format(statFs.getAvailableBlocks()
                                * blockSize));
                writer.println("Total internal storage: "
                        + formatter.format(statFs.getBlockCount() * blockSize));
                
                // Stays empty when getExternalFilesDir returns null, as when shared storage is not
                // available, and then no external lines are printed.
                String externalDirPath = "";
                File externalDir = context.getExternalFilesDir(null);
                if (externalDir != null) {
                    externalDirPath = externalDir.getAbsolutePath();
                    writer.println("External storage path: " + externalDirPath);
                    statFs = new StatFs(externalDirPath);
                    blockSize = statFs.getBlockSize();
                    writer.println("Available external storage: "
                            + formatter.format(statFs.getAvailableBlocks()
                                    * blockSize));
                    writer.println("Total external storage: "
                            + formatter.format(statFs.getBlockCount()
                                    * blockSize));
                }
                
                File downloadStorage = this.paths.storage.getDataDir();
                String downloadDirPath = downloadStorage.getAbsolutePath();
                writer.println("Download storage path: " + downloadDirPath);
                // Download stats are printed only when the path lies under neither the internal
                // nor the external root and an external path is known. For example, a download
                // path under the internal data path is skipped because its figures were already
                // printed.
                if (!downloadDirPath.startsWith(internalDirPath) &&
                        !TextUtils.isEmpty(externalDirPath) && !downloadDirPath.startsWith(externalDirPath)) {
                    statFs = new StatFs(downloadDirPath);
                    blockSize = statFs.getBlockSize();
                    writer.println("Available download storage: "
                            + formatter.format(statFs.getAvailableBlocks()
                                    * blockSize));
                    writer.println("Total download storage: "
                            + formatter.format(statFs.getBlockCount()
                                    * blockSize));
                }
                
            } catch (Exception ex) {
                writer.println("Caught exception collecting Storage info: "
                        + ex.getMessage());
                ex.printStackTrace(writer);
            }

        } catch (Exception e) {
            logger.error("Caught exception writing " + errorDescriptionFile.getName(), e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch(Exception ex) {
                    Log.e("critical", "Stream was not closed", ex);
                }
            }
        }

        // Collect the recent application logs
        
        logger.info("QewErrorReporter Collect the recent application logs");
        // If opening this file fails, writer still refers to the first writer, and the finally
        // block closes it again, which PrintWriter allows.
        File recentLogsFile = new File(preparedReportDirectory, incidentID + "_RecentApplicationLogs.txt");
        try {
            writer = new PrintWriter(new FileOutputStream(recentLogsFile, false), true);
            dumpLogcat(writer);
        } catch (Exception e) {
            logger.error("Caught exception writing " + recentLogsFile.getName(), e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch(Exception ex) {
                    Log.e("critical", "Stream was not closed", ex);
                }
            }
        }

        // Returning here leaves the staging directory and its files in place, and no archive is
        // built.
        File logDir = this.storageManager.getLogDir();
        if (logDir == null) {
        	logger.debug("QewErrorReporterUnable to retrive logDirectory");
            return false;
        }
        
        // Copy the application logs from the internal memory
        
        logger.info("QewErrorReporter Copy the application logs from the internal memory");
        // Every entry of this debugLog directory is copied with the prefix, and the directory
        // itself is deleted after the archive succeeds.
        File debugLogInt = new File(logDir, "debugLog");
        String internalLogFilePrefix = incidentID + "_LiveLogs_Internal_";
        copyFilesWithPrefix(debugLogInt, internalLogFilePrefix, preparedReportDirectory);

        // Copy the application logs from the external memory
        
        File rootLocation = Environment.getExternalStorageDirectory();
        File debugLogExt = new File(rootLocation, "GenieGoLogs/debugLog");

        String externalLogFilePrefix = incidentID + "_LiveLogs_External_";
        // A missing external log folder makes this a no-op; this folder is never deleted by this
        // class.
        copyFilesWithPrefix(debugLogExt, externalLogFilePrefix, preparedReportDirectory);

        // Collect Stack traces (if available)

        if (Build.VERSION.SDK_INT <= 19) {
            File traceFile = new File(preparedReportDirectory, incidentID + "_StackTraces.txt");
            try {
                File anrTraceFile = new File("/data/anr/traces.txt");
                if (anrTraceFile.exists() && anrTraceFile.canRead()) {
                    FileHelper.copyFile(anrTraceFile, traceFile);
                }
            } catch (Exception ex) {
                logger.error("Caught exception collecting stack traces", ex);
            }
        }

        // Collect Android/Linux build properties files

        logger.info("QewErrorReporter Collect Android/Linux build properties files");
        File buildPropFile = new File(preparedReportDirectory, incidentID + "_OSBuildProp.txt");
        try {
            File orgFile = new File("/system/build.prop");
            // Any exception from the copy is logged, and the archive is still built without this
            // file.
            FileHelper.copyFile(orgFile, buildPropFile);
        } catch (Exception ex) {
            logger.error("Caught exception collecting stack traces", ex);
        }

        // The archive goes into preparedReports, not into the staging directory. On success, both
        // the staging directory and the internal debugLog directory are removed.
        if (!buildIncidentArchive(incidentID, getPreparedReportDir(), preparedReportDirectory)) {
            return false;
        }
        else {
            FileHelper.deleteRecursivelyIgnoringFailure(preparedReportDirectory);
            FileHelper.deleteRecursivelyIgnoringFailure(debugLogInt);
        }

        return true;
    }

    /**
     * Copies each entry of logDir into the report directory under the prefix, without recursing
     * into subfolders. For example, prefix "ID_LiveLogs_Internal_" and file "log1.txt" give
     * "ID_LiveLogs_Internal_log1.txt". A missing directory, or a null result from listFiles,
     * copies nothing.
     */
    private static void copyFilesWithPrefix(File logDir, String filePrefix, File preparedReportDirectory) {
        if (logDir.exists()) {
            File[] list = logDir.listFiles();
            if (list == null) {
                return;
            }
            for (File f : list) {
                File destFile = new File(preparedReportDirectory, filePrefix + f.getName());
                FileHelper.copyFile(f, destFile);
            }
        }
    }
    
    /**
     * Same as sendDongleReport, by the name the DRM manager's "Send Log" path uses.
     */
    public final File packageIncidentReports(StationDevice activeDevice) {
        // Delegates directly, so both entry points return the same file or null.
        return sendDongleReport(activeDevice);
    }

    /**
     * Asks the dongle to send its logs, then packages the prepared reports.
     * 
     * @param activeDevice The active {@link StationDevice}
     * @return the packaged report file, or null if it could not be created
     */
    public final File sendDongleReport(StationDevice activeDevice) {
        // Ends up holding either the log name parsed from the device reply or a diagnostic text
        // describing the failed request.
        String dongleDownloadedLogFileName = null;

        
        // preparedReports is the directory handed to SendErrorReport, and it is deleted
        // recursively at the end of this method, including any Incident_ archives that
        // prepareIncidentReport left there.
        File preparedReportDirectory = getPreparedReportDir();
        
        FileHelper.listNewestFiles(preparedReportDirectory, ".zip");
        
        DongleResponse responce = new DongleResponse(120000);
        String responseText = DeviceCommunicationManager.getInstance().sendDongleCommandSendLog(activeDevice, responce); 
        // Only status 200 leads to parsing the reply; any other status goes straight to the
        // diagnostic text.
        if (responce.statusCode == 200) {
            try {
                dongleDownloadedLogFileName = XmlParser.parseLogEntry(responseText);
                LogUtil.info("QewErrorReporter", "Sent dongle logs.  Result\n" + responseText);
            } catch (Exception ex) {
                dongleDownloadedLogFileName = null;
                LogUtil.logException("QewErrorReporter", "packageIncidentReports:  error parsing dongle log name", ex);
            }
        }
        if (dongleDownloadedLogFileName == null) {
            // Records why no name was obtained; for example status 500 gives
            // "sendDongleCommandSendLog() returned statusCode 500, errCode ..." followed by the
            // raw XML.
            dongleDownloadedLogFileName = "sendDongleCommandSendLog() returned" +
                    " statusCode " + responce.statusCode +
                    ", errCode " + responce.errCode +
                    ", errCodeEx " + responce.errCodeEx +
                    ", errType " + responce.errType +
                    ", errMsg " + responce.errMsg +
                    ", full XML:\n" + responseText;
            
        }
        
        // save the log file name information locally
        
        PrintWriter debugLogWriter = null;
        try {
            // Opened without append, so a DongleLogName.txt from an earlier run is replaced.
            File debugLogNameFile = new File(preparedReportDirectory,
                    "DongleLogName.txt");
            FileOutputStream fileOut = new FileOutputStream(debugLogNameFile, false);
            debugLogWriter = new PrintWriter(fileOut, true);
            debugLogWriter.println(dongleDownloadedLogFileName);
            
        } catch (Exception ex) {
            LogUtil.logException("QewErrorReporter", "Caught exception writing DongleLogName.txt", ex);
        } finally {
            if (debugLogWriter != null) {
                debugLogWriter.close();
            }
        }

        // Make sure the interface has the fully-qualified path to the directory
        // that contains the report data
        
        String absPreparedDirName = preparedReportDirectory.getAbsolutePath();
        // Appends the separator when it is missing, so "/x/preparedReports" becomes
        // "/x/preparedReports/".
        if (!absPreparedDirName.endsWith(File.separator)) {
            absPreparedDirName += File.separator;
        }

        String archivePathName = null;
        DeviceCommunicationManager dcm = DeviceCommunicationManager.getInstance();
        logger.info("QewErrorReporter Begin of SendErrorReport() preparedDirName = " + absPreparedDirName);
        archivePathName = dcm.SendErrorReport(absPreparedDirName);
        logger.info("QewErrorReporter End of SendErrorReport() archivePathName = " + archivePathName);
        
        File packagedReport = null;
        // A null or empty archive path makes this method return null, though the prepared
        // directory is still deleted below.
        if (TextUtils.isEmpty(archivePathName)) {
            LogUtil.error("QewErrorReporter", "SendErrorReport() returned NULL for reports in '" + absPreparedDirName + "'");
            
        } else {
            // Move the archive into the packaged reports directory
            String outFileName = new File(archivePathName).getName();
            String inFileName = outFileName;

            // rename the archive after the incident ID
            outFileName = "Android_" + createIncidentId();
            // Keep the file name extension, or the whole name if it has none
            int dotIndex = inFileName.lastIndexOf('.');
            // For example, "report.tgz" keeps ".tgz" and becomes "Android_<ID>.tgz", while
            // "report" with no dot becomes "Android_<ID>report".
            if (dotIndex != -1) {
                outFileName += inFileName.substring(dotIndex);
            } else {
                outFileName += inFileName;
            }
            
            File destDir = this.paths.storage.filesDir;
            destDir = new File(destDir, "packagedReports");
            if (!destDir.exists()) {
                // A failed mkdirs is only logged, and the move below is still attempted.
                if (!destDir.mkdirs()) {
                	logger.debug("QewErrorReporter" +
                            "Unable to create getPackagedReportDir folder: " + 
                            destDir.getPath());
                }
            }
            
            File outFile = new File(destDir, outFileName);
            // The returned file is set only when moveFile reports success; otherwise null is
            // returned.
            if (FileHelper.moveFile(new File(archivePathName), outFile)) {
                packagedReport = outFile;
            }
        }
        
        // Whether the report was prepared or not, try clean up the temporary
        // directory
        try {
            // Removes the whole preparedReports directory; getPreparedReportDir recreates it on
            // the next use.
            FileHelper.deleteRecursively(preparedReportDirectory);
        } catch (Exception e) {
            LogUtil.logException("QewErrorReporter", "sendReportAndExit:  caught exception deleting working report directory " + preparedReportDirectory.getAbsolutePath(), e);
        }

        return packagedReport;
    }
    
    /**
     * Writes every entry of reportDir as a flat zip entry named after the file. A null result from
     * listFiles raises an exception here, which the catch turns into a false return.
     */
    private boolean buildIncidentArchive(String incidentName, File archiveDir, File reportDir) {
        File outFile = new File(archiveDir, "Incident_" + incidentName + ".zip");
        FileOutputStream zipOutput = null;
        try {
            zipOutput = new FileOutputStream(outFile);
            ZipOutputStream zipStream = new ZipOutputStream(new BufferedOutputStream(zipOutput));
            
            for (File inFile : reportDir.listFiles()) {
                if (inFile.exists()) {
                    addZipEntry(zipStream, inFile, inFile.getName());
                }
                else {
                    logger.error("[QewErrorReport] Could not add member file to incident report:" +
                            "  file not found:  '" + inFile.getAbsolutePath() + "'");
                }
            }
            // Closing the zip stream writes the central directory and closes the buffered and file
            // streams. zipOutput is then cleared so the catch cannot delete a completed archive.
            zipStream.close();
            zipOutput = null;
            logger.error("[QewErrorReport] Prepared incident report at '" + outFile.getAbsolutePath() + "'");
            return true;
        } catch (Exception ex) {
            logger.error("Caught exception building incident archive", ex);
            // A partial archive is closed and deleted. If the FileOutputStream itself could not be
            // opened, zipOutput is still null and nothing is deleted.
            if (zipOutput != null) {
                try {
                    zipOutput.close();
                } catch (IOException closeEx) {
                    Log.e("critical", "Stream was not closed", closeEx);
                }
                if (!outFile.delete()) {
                    logger.warn("QewErrorReporterunable to remove incomplete archive");
                }
            }
            return false;
        }
    }
    
    /**
     * Streams one file into its own zip entry in 8192-byte chunks. Errors are logged and
     * swallowed, so a bad member file does not stop the remaining entries or the archive.
     */
    private static void addZipEntry(ZipOutputStream zipStream, File inFile,
            String entryName) {
        int readCount;
        byte bytes[] = new byte[8192];
        BufferedInputStream input = null;

        try {
            input = new BufferedInputStream(new FileInputStream(inFile), 8192);

            zipStream.putNextEntry(new ZipEntry(entryName));
            // read returns -1 at end of file, which ends the loop; a non-negative count is written
            // as is.
            while ((readCount = input.read(bytes, 0, 8192)) >= 0) {
                zipStream.write(bytes, 0, readCount);
            }
            zipStream.closeEntry();
            
        } catch (Exception ex) {
            LogUtil.logException("QewErrorReporter", "Caught exception adding zip entry " + entryName, ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    LogUtil.logException("QewErrorReporter", "addZipEntry:  caught exception closing input stream " + inFile.getAbsolutePath(), ex);
                }
            }
        }
    }
    
    /**
     * Builds the incident ID from the RegisterAccountID (or ANDROID_ID if
     * there is none, yet), with '/' replaced by '_' and the current date and
     * time appended.
     * 
     * @return the incident ID
     */
    private @NotNull
    String createIncidentId() {
        
        // When there is no account ID, ANDROID_ID is used, or an empty string if that is also
        // null, in which case the ID is only the timestamp suffix.
        String incidentID = PreferencesManager.getRegisterAccountId();
        if (incidentID == null) {
            incidentID = Optional.fromNullable(Settings.System.getString(
                    this.context.getContentResolver(), Settings.Secure.ANDROID_ID)).or("");
            LogUtil.info("QewErrorReporter", "No RegisterAccountID, yet.  Using ANDROID_ID for incidentID:  '" + incidentID + "'");
        }

        // Seconds resolution means two reports made within the same second get the same ID and
        // therefore the same file and archive names.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(
                "'_'yyyy-MM-dd'_'HH-mm-ss", Locale.getDefault());
        // The ID is used in file names, where a '/' would act as a path separator; for example
        // "ab/cd" becomes "ab_cd".
        incidentID = incidentID.replace('/', '_');
        incidentID += dateFormatter.format(new Date());
        
        LogUtil.info("QewErrorReporter", "Logging IncidentID:  '" + incidentID + "'");
        return incidentID;
    }

    /**
     * Adds the absolute path under queueLock, skipping paths already queued and ignoring null. The
     * monitor is reentrant, so the call from inside submitIncidentReport's synchronized block does
     * not deadlock.
     */
    private void addToSubmitQueue(File... files) {
        synchronized (queueLock) {
            for (int i = 0; i <= 0; i++) {
                File file = files[0];
                if (file != null) {
                    try {
                        String absolutePath = file.getAbsolutePath();
                        if (!submitQueue.contains(absolutePath)) {
                            submitQueue.add(absolutePath);
                        }
                    } catch (Exception e) {
                        LogUtil.error("QewErrorReporter",
                                "addToSubmitQueue:  caught exception adding " + file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Removes the path under queueLock; any exception is logged instead of propagated.
     */
    public final void removeFromSubmitQueue(String... paths) {
        try {
            synchronized (queueLock) {
                for (int i = 0; i <= 0; i++) {
                    String path = paths[0];
                    submitQueue.remove(path);
                }
            }
        } catch (Exception e) {
            LogUtil.logException("QewErrorReporter", "submitIncidentReport:  caught exception deleting incident report", e);
        }
    }

    /**
     * Submits the report, or queues it if a submission is already running.
     */
    public final boolean submitIncidentReport(File file) {
        // The submitting flag is tested and set under the lock, so only one caller at a time goes
        // on to doSubmitIncidentReport through this method. Other callers get the file queued and
        // a true result without an upload, and nothing in this method drains the queue.
        synchronized (queueLock) {
            if (submitting) {
                addToSubmitQueue(file);
                return true;
            }
            submitting = true;
        }
        try {
            return doSubmitIncidentReport(file);
        } finally {
            // Cleared in finally so that an exception from the upload cannot leave submitting set.
            synchronized (queueLock) {
                submitting = false;
            }
        }
    }

    /**
     * Uploads the report over FTP and removes it once sent.
     */
    public final boolean doSubmitIncidentReport(File file) {
        // Public, so calling it directly bypasses the submitting flag. The file is queued first
        // and removed from the queue only after a successful upload, so a failed upload leaves its
        // path in submitQueue.
        Closeable input = null;
        OutputStream output = null;
        boolean sent = false;
        try {
            addToSubmitQueue(file);
            // The URL is assembled from StorageManager's FTP settings and the report's file name.
            // setDoOutput makes the connection's stream an upload.
            URLConnection connection = new URL("ftp://" + StorageManager.getFtpUser() + ":" + StorageManager.getFtpPassword() + "@"
                    + StorageManager.getFtpHost() + "/" + StorageManager.getFtpPath() + "/" + file.getName()).openConnection();
            connection.setDoOutput(true);
            output = connection.getOutputStream();
            FileInputStream fileInput = new FileInputStream(file);
            input = fileInput;
            DeviceListWrapper.copy(fileInput, output);
            // Set only once the copy has returned without throwing; any exception before this
            // keeps the file and its queue entry.
            sent = true;
        } catch (Exception ex) {
            LogUtil.logException("QewErrorReporter",
                    "doSubmitIncidentReport:  caught exception sending " + file.getAbsolutePath(), ex);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ex) {
                    Log.e("critical", "Stream was not closed", ex);
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ex) {
                    Log.e("critical", "Stream was not closed", ex);
                }
            }
        }
        // A failed delete is only warned about; the queue entry is removed either way once the
        // upload has succeeded.
        if (sent) {
            if (!file.delete()) {
                logger.warn("QewErrorReporterunable to remove report file");
            }
            removeFromSubmitQueue(file.getAbsolutePath());
        }
        return sent;
    }

    /**
     * Runs logcat with -d, which dumps the current buffer and exits, in threadtime format, with
     * stderr merged into stdout. It copies each line into sw until end of stream. Any failure is
     * logged, and sw then holds whatever was copied so far.
     */
    private static void dumpLogcat(PrintWriter sw) {

        String line;

        try {
            ProcessBuilder b = new ProcessBuilder("logcat", "-d", "-v",
                    "threadtime");
            b.redirectErrorStream(true);
            Process proc = b.start();

            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);

            while ((line = reader.readLine()) != null) {
                sw.println(line);
            }
            isr.close();
            reader.close();
            proc.destroy();
        } catch (Exception e) {
            LogUtil.logException("Critical", "Exception", e);
        }
    }
    /**
     * A staging directory for incident reports that have not been submitted, yet.
     * 
     * @return Full path to the full name of the directory
     */
    private File getPreparedReportDir() {
        // Created on demand under filesDir. A failed mkdirs is only logged, and the path is
        // returned anyway.
        File dirName = new File(this.paths.storage.filesDir, "preparedReports");
        if (!dirName.exists()) {
            if (!dirName.mkdirs()) {
            	logger.debug("QewErrorReporter" +
                            "Unable to create getPreparedReportDir folder: " + 
                    dirName.getPath());
            }
        }
        return dirName;
    }

    /**
     * Absolute paths of the reports waiting to be submitted.
     */
    public final ArrayList<String> submitQueue = new ArrayList<>();
    /**
     * Monitor for both submitQueue and submitting.
     */
    public final Object queueLock = new Object();
    /**
     * Read and written only while holding queueLock in this class.
     */
    public boolean submitting = false;

    /**
     * Builds the report synchronously on the failing thread, then records that the user exited and
     * calls setFullscreen on the engine, logging any exception from that call.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
    	LogUtil.logThrowable("QewErrorReporter", "Entered uncaughtException", throwable);
        prepareIncidentReport("Uncaught exception",
                android.os.Process.myPid(), Thread.currentThread(), throwable);
        
        PreferencesManager.markUserExitedApp();
        try {
            QewEngineManager.getInstance().setFullscreen(true, 5);
        } catch (Exception ex) {
            LogUtil.logException("Critical", "Exception", ex);
        }
    }
    /**
     * Data from which {@link #decodeBytes(byte, short, byte)} builds strings.
     */
    private static final byte[] encodedBytes= {92, -36, 126, 72, 3, -70, 71, -18, 12, 0, -11, 5, -2};
    
    /**
     * @param buffLen selects the start offset into {@link #encodedBytes}
     * @param pos selects the result length (10 - pos * 2)
     * @param inc selects the value of the first character
     * @return the decoded string
     */    
    private static String decodeBytes(byte buffLen, short pos, byte inc) {
        // Result length is 10 - pos * 2, so pos 0 gives 10 bytes and pos 3 gives 4. The limit
        // array holds the source index, the last output index, the current value and the output
        // index. The first byte is inc * 3 + 111, and each following byte is the previous value
        // plus the next table byte plus one, truncated to a byte.
        byte ret[] = new byte[10 - pos*2];
        final int[] limit = {buffLen*3+4, ret.length-1, inc*3+111, 0};
        while(true){
            ret[limit[3]] = (byte) limit[2];
            if(limit[3] == limit[1])
                break;
            limit[2] = encodedBytes[limit[0]++] + limit[2]+1;
            limit[3]++;
        }
        // This String constructor treats each byte as the low 8 bits of a char with a zero high
        // byte, so every result char lies in the range 0 to 255.
        return new String(ret, 0);
    }
}
