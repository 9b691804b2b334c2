package com.syvovex.qew.stub;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the home media device on the home network (the box that records, transcodes and
 * serves recordings), which can't be had here. It holds recordings, DVRs, live channels and the
 * transcode and import jobs from a data file (-Dstandin.data, default
 * stubs/data/standin-device.properties), answers each command the device engine sends with the
 * XML the app's parsers read, and answers SSDP searches on this machine so that discovery finds
 * it. The same file holds the account that the account servers' stand-in accepts.
 */
public final class StandInDevice {

    private static StandInDevice instance;

    final Properties data = new Properties();
    private String transcodeId = "";
    private int transcodeProgress;
    private Thread responder;

    private StandInDevice() {
        String path = System.getProperty("standin.data", "stubs/data/standin-device.properties");
        try (InputStream in = new FileInputStream(path)) {
            data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in device: can't read " + path, e);
        }
    }

    /** The one device, read from its data file on first use. */
    public static synchronized StandInDevice get() {
        if (instance == null) {
            instance = new StandInDevice();
        }
        return instance;
    }

    public String get(String key) {
        return data.getProperty(key, "");
    }

    List<String> list(String key) {
        List<String> items = new ArrayList<>();
        for (String item : get(key).split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    /** The recording ids of the device's own drive. */
    public List<String> recordings() {
        return list("recordings");
    }

    // ---- commands ---------------------------------------------------------------------------

    /**
     * The device's answer to one command ("Name:args"), or null for a command it does not know
     * (the engine then reads the error message).
     */
    public synchronized String answer(String command) {
        String name = command.contains(":") ? command.substring(0, command.indexOf(':')) : command;
        String args = command.substring(Math.min(command.length(), name.length() + 1));
        if (name.equals("SetPortMapping")) {
            mapPorts(args);
        }
        switch (name) {
            case "Ping":
                // Reached (the shadow answers a Ping only then): the engine reads NCK 112 as reached.
                return station("<NCK errorCode=\"112\"/>");
            case "GetStationInfo":
                return station(stationInfo());
            case "ContentList":
                return station(contentList());
            case "GetCurrentTask":
            case "GetCurrentJob":
                return station(currentTasks());
            case "GetStatus":
                return station("<GetStatus><Status>OK</Status><FreeSpaceMB>" + get("device.freeMB")
                        + "</FreeSpaceMB></GetStatus>");
            case "GetStbConfig":
                return station(stbConfig());
            case "Register":
                return "<QewStation UUID=\"" + get("device.uuid") + "\" referenceNum=\"1\"><Register status=\"OK\"/></QewStation>";
            case "GetBlackList":
                return station("<BlackList/>");
            case "GetContentIdFilter":
                // The recordings the phone asked the device to import, as <AllowedValues><value>.
                return station("<GetContentIdFilter><AllowedValues>" + list("contentIdFilter").stream()
                        .map(id -> el("value", id)).reduce("", String::concat) + "</AllowedValues></GetContentIdFilter>");
            case "GetSeriesTitleFilter":
            case "GetContentTitleFilter":
            case "GetContentTypeFilter":
            case "GetTranscodingFormatFilter":
                return station("<" + name + "/>");
            case "Stream":
                return station(StandInStream.session(this, args));
            case "Delete":
                return station("<Delete>" + args.replace(";", "") + "</Delete>");
            case "FormatDrive":
                // "devpath;uuid;port" of a drive plugged into the device; any other drive is refused.
                String[] drive = args.split(";", -1);
                return list("drives").contains(drive.length < 3 ? args : drive[1] + ";" + drive[2] + ";" + drive[0])
                        ? station("<FormatDrive>OK</FormatDrive>") : station("<NCK>No such drive: " + esc(args) + "</NCK>");
            case "SetContentIdFilter":
                // The ids (comma-separated) the device imports; the transcode job then moves on at each poll.
                data.setProperty("contentIdFilter", args.replace(';', ','));
                return station("<SetContentIdFilter status=\"1\"/>");
            case "SetSeriesTitleFilter":
            case "WhiteListContent":
            case "SetStbConfig":
                return station(setStbConfig(args));
            case "SkipCurrentTxJob":
            case "SetPortMapping":
            case "Reboot":
                return station("<" + name + ">OK</" + name + ">");
            case "SendLog":
                // The device packs its log and names it after its serial number and the time.
                return station("<Log name=\"" + esc(get("device.serial") + "-" + System.currentTimeMillis() + ".log.tgz") + "\"/>");
            default:
                return null;
        }
    }

    /** Percent done of the running copy, as the device engine reports it (getLastProgress). */
    volatile int copyProgress;
    private volatile boolean copyCancelled;

    /**
     * The copy of one transcoded recording ("parentId;sourceId;ext", as the download command
     * names it) into the phone's file: a real file of 1 KB per MB of the recording's size, taking 1 ms per MB,
     * its progress told as it goes. False for a recording the device's drive does not hold, or when the phone
     * cancels the copy (cancelCopy).
     */
    public boolean download(String args, String fileName) {
        String id = args.split(";")[0];
        if (!recordings().contains(id)) {
            return false;
        }
        int sizeMB = Integer.parseInt(get("recording." + id + ".sizeMB"));
        copyProgress = 0;
        copyCancelled = false;
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(fileName)) {
            // The copy takes its time on the home network: 1 ms per MB (-Dstandin.copyMsPerMB gives another pace).
            for (int mb = 1; mb <= sizeMB && !copyCancelled; mb++) {
                out.write(new byte[1024]);
                Thread.sleep(Long.getLong("standin.copyMsPerMB", 1));
                copyProgress = mb * 100 / sizeMB;
            }
            return !copyCancelled;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /** The phone's cancel (SendCancel): the running copy stops where it is. */
    public void cancelCopy() {
        copyCancelled = true;
    }

    private static String station(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><QewStation>" + body + "</QewStation>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String el(String name, String value) {
        return "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    private String stationInfo() {
        return "<GetStationInfo>" + el("UUID", get("device.uuid")) + el("FriendlyID", get("device.friendlyId"))
                + el("FriendlyName", get("device.name")) + el("FirmwareVersion", get("device.firmware"))
                + el("HardwareVersion", get("device.hardware")) + el("SerialNumber", get("device.serial"))
                + el("FreeSpaceMB", get("device.freeMB")) + el("TotalSpaceMB", get("device.totalMB"))
                + el("MacAddress", get("device.mac")) + el("Manufacturer", get("device.manufacturer"))
                + el("commandInternalPort", get("device.commandPort"))
                + el("streamingInternalPort", get("device.streamPort"))
                + el("commandExternalPort", get("device.commandPort"))
                + el("streamingExternalPort", get("device.streamPort")) + "</GetStationInfo>";
    }

    /** STB elements: the device's own drive (QewDrive) and each DVR (SetTopBox), with their Media. */
    private String contentList() {
        StringBuilder sb = new StringBuilder();
        sb.append("<STB type=\"QewDrive\" id=\"0\"><Info>").append(el("Manufacturer", get("device.manufacturer")))
                .append(el("Name", get("device.name"))).append(el("FriendlyName", get("device.name")))
                .append(el("Model", "GenieGO")).append("</Info>");
        for (String id : recordings()) {
            sb.append(media(id, true));
        }
        sb.append("</STB>");
        for (String dvr : list("dvrs")) {
            sb.append("<STB type=\"SetTopBox\" id=\"").append(esc(get("dvr." + dvr + ".id"))).append("\"><Info>")
                    .append(el("Name", get("dvr." + dvr + ".name")))
                    .append(el("FriendlyName", get("dvr." + dvr + ".name"))).append("</Info>");
            for (String id : list("dvr." + dvr + ".recordings")) {
                sb.append(media(id, false));
            }
            sb.append("</STB>");
        }
        return sb.toString();
    }

    private String media(String id, boolean transcoded) {
        String p = "recording." + id + ".";
        StringBuilder sb = new StringBuilder("<Media id=\"" + esc(id) + "\">");
        // Its one content: on the device's drive the transcoded mp4; on a DVR the original, which the device must
        // import (transcode) before a copy; given no Container, the app reads it as the mp4 it will be. Its id is the
        // recording's, as the app reads the device's content ids (its content-id filter, tasks and notifications).
        sb.append("<Content id=\"").append(esc(id)).append("\" type=\"").append(transcoded ? "mp4" : "mpeg2").append("\"><Info>")
                .append(el("Resolution", transcoded ? "640x360" : "1280x720")).append(transcoded ? el("Container", "mp4") : "")
                .append(el("SizeMB", get(p + "sizeMB"))).append(el("DateCreated", get(p + "startDate")))
                .append(el("DateCreatedUTC", String.valueOf(java.time.LocalDateTime.parse(get(p + "startDate")).toEpochSecond(java.time.ZoneOffset.UTC))))
                .append("</Info></Content>");
        sb.append("<Info>").append(el("Title", get(p + "title"))).append(el("EpisodeTitle", get(p + "episodeTitle")))
                .append(el("SeriesTitle", get(p + "seriesTitle"))).append(el("EpisodeNum", get(p + "episodeNum")))
                .append(el("ChannelNum", get(p + "channelNum"))).append(el("ChannelName", get(p + "channelName")))
                .append(el("Duration", get(p + "duration"))).append(el("StartDate", get(p + "startDate")))
                .append(el("Description", get(p + "description"))).append(el("Genre", get(p + "genre")))
                .append("<CategoryData><pre>").append(el("value", get(p + "category"))).append("</pre></CategoryData>")
                .append("<Rating><Value>").append(esc(get(p + "rating"))).append("</Value></Rating>")
                .append(el("ProgramId", get(p + "programId"))).append(el("VendorId", get(p + "vendorId"))).append(el("StatId", get(p + "statId")))
                .append(el("UniqueId", id)).append(el("IsViewed", "false")).append(el("Active", "true"))
                .append("</Info></Media>");
        return sb.toString();
    }

    /**
     * The transcode job: the first recording the phone asked the device to import (SetContentIdFilter) that
     * is not on its drive yet; each poll moves it on by its step, up to 100. None when nothing is asked for.
     */
    private String currentTasks() {
        String imported = list("contentIdFilter").stream()
                .filter(id -> !recordings().contains(id) && !get("recording." + id + ".sizeMB").isEmpty()).findFirst().orElse("");
        if (imported.isEmpty()) {
            return "";
        }
        if (!imported.equals(transcodeId)) {
            transcodeId = imported;
            transcodeProgress = 0;
        }
        transcodeProgress = Math.min(100, transcodeProgress + Integer.parseInt(get("transcode.step")));
        if (transcodeProgress == 100) {
            // The import is done: the transcoded copy now lies on the device's own drive (and leaves the task list).
            data.setProperty("recordings", get("recordings") + "," + imported);
        }
        return "<CurrentTask id=\"1\" kind=\"transcode\" contentId=\"" + esc(imported)
                + "\" resolution=\"" + esc(get("transcode.resolution")) + "\" container=\""
                + esc(get("transcode.container")) + "\" progress=\"" + transcodeProgress
                + "\" EstimationTime=\"" + (100 - transcodeProgress) + "\"/>";
    }

    /** Sets a DVR's enabled flag from <Settings><STB id=".." enabled=".."/></Settings>; "changed" when the DVR is known. */
    private String setStbConfig(String settings) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("id=\"([^\"]*)\" enabled=\"([^\"]*)\"").matcher(settings);
        for (String dvr : list("dvrs")) {
            if (m.find(0) && get("dvr." + dvr + ".id").equals(m.group(1))) {
                data.setProperty("dvr." + dvr + ".enabled", m.group(2));
                return "<SetStbConfig id=\"" + esc(m.group(1)) + "\" status=\"changed\"/>";
            }
        }
        return "<SetStbConfig status=\"unchanged\"/>";
    }

    private String stbConfig() {
        StringBuilder sb = new StringBuilder("<GetStbConfig>");
        for (String dvr : list("dvrs")) {
            sb.append("<STB id=\"").append(esc(get("dvr." + dvr + ".id"))).append("\" enabled=\"")
                    .append(esc(get("dvr." + dvr + ".enabled"))).append("\" version=\"")
                    .append(esc(get("dvr." + dvr + ".version"))).append("\" friendlyName=\"")
                    .append(esc(get("dvr." + dvr + ".name"))).append("\"/>");
        }
        return sb.append("</GetStbConfig>").toString();
    }

    /** The transcoders the phone can switch between, in data order: uuid, serial, type. */
    public List<String[]> transcoders() {
        List<String[]> items = new ArrayList<>();
        for (String t : list("transcoders")) {
            items.add(new String[] {get("transcoder." + t + ".uuid"), get("transcoder." + t + ".serial"),
                    get("transcoder." + t + ".type")});
        }
        return items;
    }

    // ---- discovery ----------------------------------------------------------------------------

    /**
     * Answers SSDP searches for the device type on the group address, from this machine, as the
     * device would on the home network. Started once; runs on a daemon thread.
     */
    public synchronized void startDiscoveryResponder() {
        if (responder != null) {
            return;
        }
        // Listens where the app's SSDP setting points (ssdp.address, ssdp.port); unless a run gives
        // it, it points the setting at this machine, so no search goes to the real multicast group.
        if (System.getProperty("ssdp.address") == null) {
            System.setProperty("ssdp.address", "127.0.0.1");
        }
        responder = new Thread(this::respond, "StandInDeviceSsdp");
        responder.setDaemon(true);
        responder.start();
    }

    private void respond() {
        try (MulticastSocket socket = new MulticastSocket(Integer.getInteger("ssdp.port", 1900))) {
            InetAddress group = InetAddress.getByName(System.getProperty("ssdp.address"));
            if (group.isMulticastAddress()) {
                socket.joinGroup(group);
            }
            byte[] buf = new byte[2048];
            while (true) {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                String request = new String(in.getData(), 0, in.getLength(), StandardCharsets.US_ASCII);
                if (!request.startsWith("M-SEARCH") || !request.contains("SyvovexDongle")) {
                    continue;
                }
                String reply = "HTTP/1.1 200 OK\r\n"
                        + "LOCATION: http://127.0.0.1:" + get("device.commandPort") + "/description.xml\r\n"
                        + "EXTDATA: id:" + get("device.name") + ";sn:" + get("device.serial") + ";port:"
                        + get("device.commandPort") + ";\r\n"
                        + "USN: uuid:" + get("device.uuid") + "::urn:schemas-syvovex-com:device:upnp:SyvovexDongle\r\n\r\n";
                byte[] out = reply.getBytes(StandardCharsets.US_ASCII);
                socket.send(new DatagramPacket(out, out.length, in.getAddress(), in.getPort()));
            }
        } catch (IOException e) {
            System.err.println("[StandInDevice] SSDP responder stopped: " + e);
        }
    }

    /**
     * Moves the device to the ports a SetPortMapping command gives ("command,P,P;streaming,Q,Q")
     * and accepts connections on the new command port on this machine, as the device does once
     * its ports are moved (the app checks that it can connect there).
     */
    private void mapPorts(String args) {
        for (String map : args.split(";")) {
            String[] f = map.split(",");
            if (f.length == 3) {
                data.setProperty(f[0].equals("command") ? "device.commandPort" : "device.streamPort", f[1]);
            }
        }
        try {
            ServerSocket socket = new ServerSocket(Integer.parseInt(get("device.commandPort")), 5, InetAddress.getByName("127.0.0.1"));
            Thread listener = new Thread(() -> {
                while (true) {
                    try (Socket client = socket.accept()) {
                        // the connection is all the app checks
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "StandInDevicePort");
            listener.setDaemon(true);
            listener.start();
        } catch (IOException e) {
            System.err.println("[StandInDevice] can't listen on port " + get("device.commandPort") + ": " + e);
        }
    }
}
