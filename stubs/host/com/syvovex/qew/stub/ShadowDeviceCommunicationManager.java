package com.syvovex.qew.stub;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DiscoveryStatusHolder;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.jnilayer.SwitchTranscoderResult;
import com.syvovex.qew.engine.jnilayer.TranscoderAllStatus;
import com.syvovex.qew.engine.jnilayer.TranscoderInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import unnamed.ShefResponseCode;

/**
 * Stand-in for the native device engine behind DeviceCommunicationManager (the javasecureops
 * library), which can't be had here: its natives answer from this machine. The commands it sends
 * to the home media device are answered by the stand-in device (StandInDevice), which also answers
 * the discovery search from the moment the engine's device manager exists.
 */
@Implements(DeviceCommunicationManager.class)
public class ShadowDeviceCommunicationManager {

    private String lastXml = "";
    private String lastError = "";
    private boolean transcodeAll = true;
    private String localMediaPath;

    public ShadowDeviceCommunicationManager() {
        StandInDevice.get().startDiscoveryResponder();
    }

    /** The phone's own wifi MAC address, as the wifi service reports it. */
    @Implementation
    public String getMacAddress() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * Sends one command to the device; its XML answer goes in the response. Only the device's own
     * address on this machine, at its command or streaming port (they move after SetPortMapping),
     * answers, and only while the phone has a network; elsewhere nothing listens (curl's 7).
     */
    @Implementation
    protected boolean SendCommand(String httpMethod, String queryType, String deviceUri, int flags,
            DongleResponse response) {
        java.net.URI uri = java.net.URI.create(deviceUri.contains("://") ? deviceUri : "http://" + deviceUri);
        String port = String.valueOf(uri.getPort());
        if (!online() || !"127.0.0.1".equals(uri.getHost())
                || !(port.equals(StandInDevice.get().get("device.commandPort")) || port.equals(StandInDevice.get().get("device.streamPort")))) {
            lastError = "Couldn't connect to server " + deviceUri;
            response.errCode = 7;
            response.statusCode = DongleResponse.ERROR;
            response.errMsg = lastError;
            return false;
        }
        String answer = StandInDevice.get().answer(queryType);
        if (answer == null) {
            lastError = "Unknown command " + queryType;
            response.errCode = 400;
            response.statusCode = DongleResponse.ERROR;
            response.errMsg = lastError;
            return false;
        }
        // A Ping is answered only at the device's command port (with no network nothing answers, above).
        if (queryType.startsWith("Ping:") && !deviceUri.endsWith(":" + StandInDevice.get().get("device.commandPort"))) {
            lastError = "No answer from " + deviceUri;
            response.statusCode = DongleResponse.ERROR;
            response.errMsg = lastError;
            return false;
        }
        lastXml = answer;
        response.xml = answer;
        return true;
    }

    /** Whether the phone has a network (the host's offline step takes it away). */
    static boolean online() {
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return network.getActiveNetworkInfo() != null;
    }

    @Implementation
    protected boolean DownloadCommand(String reqCommandType, String deviceUri, String myStatid, String fileName,
            DongleResponse response) {
        if (reqCommandType.startsWith("Download:")) {
            // The device copies the recording into the phone's file; a phone without a network can't reach it.
            if (!online()) {
                response.errMsg = "Network is unreachable";
                return false;
            }
            boolean copied = StandInDevice.get().download(reqCommandType.substring(9), fileName);
            response.errMsg = copied ? null : "No such content " + reqCommandType.substring(9);
            // A finished download leaves its partial file as the session's media file in the local media folder.
            if (copied && localMediaPath != null) {
                copied = new java.io.File(fileName).renameTo(new java.io.File(localMediaPath, myStatid + ".mp4"));
            }
            return copied;
        }
        return SendCommand("POST", reqCommandType, deviceUri, 0, response);
    }

    /** Cancels (or pauses) the running copy: the device stops it; CANCELATION_OFF (0) leaves it running. */
    @Implementation
    protected boolean SendCancel(int flag, String myStaid) {
        if (flag != 0) {
            StandInDevice.get().cancelCopy();
        }
        return true;
    }

    @Implementation
    protected boolean SendCancel(String myStaid) {
        StandInDevice.get().cancelCopy();
        return true;
    }

    /** Percent done of the running copy. */
    @Implementation
    public int getLastProgress() {
        return StandInDevice.get().copyProgress;
    }

    @Implementation
    protected String GetLastXML() {
        return lastXml;
    }

    @Implementation
    protected String GetLastErrorMessage() {
        return lastError;
    }

    @Implementation
    protected TranscoderAllStatus getTranscodeAllState(DongleResponse response) {
        return new TranscoderAllStatus(ShefResponseCode.OK.code, transcodeAll);
    }

    @Implementation
    protected void setTranscodeAllState(TranscoderAllStatus status, DongleResponse response) {
        transcodeAll = status.isTranscodeOn();
    }

    /** The transcoders on the home network that the phone can switch to, from the stand-in device. */
    @Implementation
    public Object[] getTranscoderSwitchList(DongleResponse response) {
        java.util.List<Object> infos = new java.util.ArrayList<>();
        for (String[] t : StandInDevice.get().transcoders()) {
            infos.add(new TranscoderInfo(t[0], t[1], "127.0.0.1", StandInDevice.get().get("device.commandPort"), "0",
                    StandInDevice.get().get("device.streamPort"), Integer.parseInt(t[2]), "", t[1]));
        }
        return infos.toArray();
    }

    /** Switches to a transcoder the device knows (status 0); an unknown one is rolled back (status 1). */
    @Implementation
    public SwitchTranscoderResult switchTranscoder(TranscoderInfo info, DongleResponse response) {
        for (String[] t : StandInDevice.get().transcoders()) {
            if (info != null && t[0].equalsIgnoreCase(info.mUuid)) {
                return new SwitchTranscoderResult(0, 0);
            }
        }
        response.errCode = 404;
        return new SwitchTranscoderResult(1, 404);
    }

    /**
     * The engine reports the discovery status to the listener the app hands it, on its own thread:
     * offline while the phone has no network, else connected, and transferable when the device
     * knows more than one transcoder (DiscoveryStatusHolder's order: 1 Offline, 3 Connected, 4
     * Connected_Transferable).
     */
    @Implementation
    public void addDiscoveryStatusListener(DiscoveryStatusHolder listener, DongleResponse response) {
        int status = !online() ? 1 : StandInDevice.get().transcoders().size() > 1 ? 4 : 3;
        new Thread(() -> listener.setDiscoveryStatus(status), "DiscoveryStatus").start();
    }

    @Implementation
    public boolean Log(String componentName, int statusOfComponent, String infoText) {
        return true;
    }

    @Implementation
    public boolean SetLogLevel(int componentLevel) {
        return true;
    }

    @Implementation
    public boolean InitSecurOpsParams(String uuid, String activationCode, String macAddress, String deviceMake,
            String deviceModel, String deviceVersion) {
        return true;
    }

    @Implementation
    public boolean deleteFile(String path) {
        return new java.io.File(path).delete();
    }

    /**
     * The engine's log archiver: packs the files of the prepared report folder into one zip beside
     * it and returns the archive's path (null when the folder can't be read or written).
     */
    @Implementation
    public String SendErrorReport(String fileLog) {
        java.io.File dir = new java.io.File(fileLog);
        java.io.File[] files = dir.listFiles();
        java.io.File archive = new java.io.File(dir.getParentFile(), dir.getName() + ".zip");
        if (files == null) {
            return null;
        }
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(archive))) {
            for (java.io.File file : files) {
                zip.putNextEntry(new java.util.zip.ZipEntry(file.getName()));
                java.nio.file.Files.copy(file.toPath(), zip);
                zip.closeEntry();
            }
        } catch (java.io.IOException e) {
            return null;
        }
        return archive.getPath();
    }

    /** The folder the engine keeps the phone's downloaded media in. */
    @Implementation
    public void setLocalMediaPath(String path, DongleResponse response) {
        localMediaPath = path;
        response.errCode = 0;
    }

    /**
     * A downloaded file's time stamp: when its keeping ends (its copy's time plus the data's
     * download.keepDays), in microseconds, as the app reads it (divided by 1000, then compared with
     * the clock in ms; a data file without it keeps none). The engine reads it from the file's copy: a file
     * that holds none (not there, or empty) is error 404.
     */
    @Implementation
    public long GetTimeDateStamp(String filePath, DongleResponse response) {
        java.io.File file = new java.io.File(filePath);
        response.errCode = file.length() > 0 ? 0 : 404;
        String keepDays = StandInDevice.get().get("download.keepDays");
        return (file.lastModified() + java.util.concurrent.TimeUnit.DAYS.toMillis(
                keepDays.isEmpty() ? 0 : Long.parseLong(keepDays))) * 1000;
    }

    /** The DRM decoder opened on a downloaded file: its decoded length (the stand-in decodes a file to its own bytes). */
    @Implementation
    public long initiateDecodeBufferStreaming(String url_P) {
        return new java.io.File(url_P).length();
    }
}
