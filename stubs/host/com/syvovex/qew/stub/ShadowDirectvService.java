package com.syvovex.qew.stub;

import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.jnilayer.InternalDongle;
import com.syvovex.qew.engine.utility.ClientPermission;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the account and activation servers behind DirectvService's natives (the
 * javasecureops library), which can't be had here. It accepts the account in the stand-in
 * device's data file (StandInDevice) and refuses any other name or password with 100001, the
 * wrong-account code the callers handle; the client list, client status, contingency plan, tokens
 * and program details are plain answers from the same file.
 */
@Implements(DirectvService.class)
public class ShadowDirectvService {

    /** The wrong-account code (LoginScreen, ErrorMessages). */
    static final int WRONG_ACCOUNT = 100001;

    private String userId = "";
    private String password = "";
    private boolean signedIn;
    private boolean activated;

    private static StandInDevice data() {
        return StandInDevice.get();
    }

    /** Checks a name and password against the account; a refusal sets the response's error. */
    private boolean check(String user, String pass, DongleResponse response) {
        if (unreachable(response)) {
            return signedIn = false;
        }
        // The servers' clock runs account.serverClockMinutes ahead of the phone's; more than an hour apart, they refuse
        // the phone's signed request as a clock discrepancy (error 2, 100) before they read the account.
        if (Long.parseLong("0" + data().get("account.serverClockMinutes").replace("-", "")) > 60 && response != null) {
            response.errCode = 2;
            response.errCodeEx = 100;
            response.statusCode = DongleResponse.ERROR;
            signedIn = false;
            return false;
        }
        boolean ok = data().get("account.user").equalsIgnoreCase(user) && data().get("account.password").equals(pass);
        if (!ok && response != null) {
            response.errCode = WRONG_ACCOUNT;
            response.statusCode = DongleResponse.ERROR;
            response.errMsg = "The username or password is incorrect.";
        }
        signedIn = ok;
        return ok;
    }

    @Implementation
    protected boolean NDSInit(Object callbackObject) {
        return true;
    }

    /** Keeps the user name and password (the userId and token positions) for the sign-in. */
    @Implementation
    public boolean initNDSDirectvService(String userAgent, String deviceId, String activationName, String activationUrl,
            String platform, String appVersion, String macAddress, String osVersion, String manufacturer, String deviceModel,
            String deviceType, String dongleSerial, String deviceParent, String ndsServer, String filesDirPath,
            String binaryPath, String nativeLibPath, String customerId, String userId, String token, String dongleUuid,
            String dongleHost, String donglePort) {
        this.userId = userId == null ? "" : userId;
        this.password = token == null ? "" : token;
        return true;
    }

    @Implementation
    protected boolean initDirectvService(String deviceId, String certificate, String privateKey, String clientUuid,
            String friendlyName, String ndsPath, String binPath, String soPath, String customerId, String userName,
            String password, String appVersion, String platform) {
        this.userId = userName == null ? "" : userName;
        this.password = password == null ? "" : password;
        return true;
    }

    @Implementation
    public boolean signInToPGWS(DongleResponse response) {
        return check(userId, password, response);
    }

    @Implementation
    public boolean SignedUserStandAlone(String customerId, String userId, String eToken, boolean refresh,
            DongleResponse response) {
        return check(userId, eToken, response);
    }

    @Implementation
    public boolean VerifyUserCredentials(String customerId, String userId, String password, boolean standAlone,
            DongleResponse response) {
        return check(userId, password, response);
    }

    @Implementation
    protected boolean signedUser(String customerId, String userId, String eToken, String signatureKey,
            String accountId, DongleResponse response) {
        return signedIn;
    }

    /** A phone without a network reaches no server: the call fails with the no-network error (0x2000). */
    private static boolean unreachable(DongleResponse response) {
        if (ShadowDeviceCommunicationManager.online()) {
            return false;
        }
        if (response != null) {
            response.statusCode = DongleResponse.ERROR;
            response.errCode = 0x2000;
            response.errMsg = "No network";
        }
        return true;
    }

    /** The names of the account's other registered clients, in list order (client n is standin-client-n). */
    private static java.util.List<String> clients() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String name : data().get("account.clients").split(",")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        return names;
    }

    /**
     * Activates this phone (its friendly name, the client it replaces, the device address) for the
     * signed-in account, or for the account the service was set up with; any other is refused. The
     * client the user picked to replace gives up its licence: it leaves the account's client list.
     */
    @Implementation
    public boolean Activate(String accountId, String userName, String password, DongleResponse response) {
        activated = !unreachable(response) && (signedIn || check(userId, this.password, response));
        java.util.List<String> clients = clients();
        for (int n = clients.size(); activated && n >= 1; n--) {
            if (("standin-client-" + n).equals(userName)) {
                clients.remove(n - 1);
                data().data.setProperty("account.clients", String.join(",", clients));
            }
        }
        return activated;
    }

    /**
     * The token of a phone activated before: handed to this account's own client (the client uuid
     * its activation gave, getClientUUID), refused as a wrong account for any other.
     */
    @Implementation
    public boolean getNdsToken(String customerId, String userId, String eToken, String accountId,
            DongleResponse response) {
        if (unreachable(response)) {
            return false;
        }
        activated = getClientUUID().equals(eToken);
        if (!activated) {
            response.errCode = WRONG_ACCOUNT;
            response.statusCode = DongleResponse.ERROR;
            response.errMsg = "This phone is not a client of the account.";
        }
        return activated;
    }

    @Implementation
    protected boolean SetCredentials(String eToken, String signatureKey, String customerId, String userId,
            String accountId, DongleResponse response) {
        return true;
    }

    @Implementation
    public boolean InitAuthParams(String customerId, String userId, String eToken, String signatureKey,
            String accountId, String token) {
        return true;
    }

    @Implementation
    protected boolean InitNdsParams(String filesDirPath, String binaryPath, String nativeLibPath, String ndsServer) {
        return true;
    }

    @Implementation
    protected boolean VerifyClient(String privateKey, String certificate, String clientUuid, String friendlyName,
            DongleResponse response) {
        return true;
    }

    @Implementation
    public String GetRegisteredUserId() {
        return signedIn ? data().get("account.userId") : "";
    }

    @Implementation
    public String GeteToken() {
        return signedIn ? data().get("account.eToken") : "";
    }

    @Implementation
    public String GetSignatureKey() {
        return signedIn ? data().get("account.signatureKey") : "";
    }

    @Implementation
    public String getAccountRefId() {
        return data().get("account.customerId");
    }

    @Implementation
    public String getClientUUID() {
        return "standin-client-" + data().get("account.userId");
    }

    @Implementation
    public String getCertificate() {
        return "standin-certificate";
    }

    @Implementation
    public String getPrivateKey() {
        return "standin-private-key";
    }

    @Implementation
    public String getFriendlyName() {
        return "Phone of " + data().get("account.userId");
    }

    @Implementation
    public String getSyvovexToken() {
        // The DRM activation reads this token as Base64 text.
        return activated || signedIn ? java.util.Base64.getEncoder().encodeToString(data().get("account.eToken").getBytes()) : "";
    }

    @Implementation
    public String GetMaxClient() {
        return data().get("account.maxClients");
    }

    @Implementation
    protected boolean GetClientList(DongleResponse response) {
        return true;
    }

    /** The account's other registered clients, as the client list parser reads them. */
    @Implementation
    protected String GetClientListXML() {
        StringBuilder sb = new StringBuilder("<clients>");
        int n = 0;
        for (String name : data().get("account.clients").split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            n++;
            sb.append("<client><uuid>standin-client-").append(n).append("</uuid><friendlyName>").append(name.trim())
                    .append("</friendlyName><platform>Android</platform><version>1.0</version><userId>")
                    .append(data().get("account.userId")).append("</userId><hardwareId>hw-").append(n)
                    .append("</hardwareId><transferrableTime>0</transferrableTime></client>");
        }
        return sb.append("</clients>").toString();
    }

    @Implementation
    public String CheckClientStatus(String clientUuid, DongleResponse response) {
        return activated ? "ACTIVE" : "INACTIVE";
    }

    @Implementation
    public boolean DeactivateClient(String clientUuid, String userId, DongleResponse response) {
        activated = false;
        return true;
    }

    @Implementation
    public void notifyActivationStatusChange(boolean activated, DongleResponse response) {
        this.activated = activated;
    }

    /** No contingency measures are in force. */
    @Implementation
    public ClientPermission[] GetContingencyPlan(String clientUuid, DongleResponse response) {
        return new ClientPermission[0];
    }

    /** The program details of a recording in the data file, by its program id (its star rating and first airing too). */
    @Implementation
    protected String getProgramDetailXML(String programId) {
        for (String id : data().recordings()) {
            String p = "recording." + id + ".";
            if (data().get(p + "programId").equals(programId)) {
                return "<programDetailResponse xmlns=\"urn:GuideListings:ProgramGuide\"><program><programID>" + programId
                        + "</programID><title>" + data().get(p + "title") + "</title><description>"
                        + data().get(p + "description") + "</description><starRating>" + data().get(p + "starRating")
                        + "</starRating><originalAirDate>" + data().get(p + "originalAirDate")
                        + "</originalAirDate></program></programDetailResponse>";
            }
        }
        return "";
    }

    /**
     * The program guide's image service: for each program (vendor id) that has a poster in the
     * posters folder of -Dhost.web (default stubs/data/web), its address on the local web server
     * (127.0.0.1, -Dhost.web.port, default 8765); programs without one are left out.
     */
    @Implementation
    public String getBatchPrimaryImagesXML(String programIds, DongleResponse response) {
        StringBuilder xml = new StringBuilder("<primaryImages>");
        for (String id : programIds.split(",")) {
            if (poster(id).isFile()) {
                xml.append("<batchImg><venderId>").append(id).append("</venderId><url>http://127.0.0.1:")
                        .append(Integer.getInteger("host.web.port", 8765)).append("/posters/").append(id)
                        .append(".png</url></batchImg>");
            }
        }
        response.errCode = 0;
        return xml.append("</primaryImages>").toString();
    }

    /** The program guide's thumbnail of one program (vendor id), written to outputPath; false when it has none. */
    @Implementation
    protected boolean getPGWSThumbnail(String vendorId, String outputPath, int index) {
        try {
            java.nio.file.Files.copy(poster(vendorId).toPath(), java.nio.file.Paths.get(outputPath),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private static java.io.File poster(String vendorId) {
        return new java.io.File(System.getProperty("host.web", "stubs/data/web"), "posters/" + vendorId + ".png");
    }

    /**
     * The app-update server: the data file's update.version (or -Dstandin.update.version), when
     * set, is offered as the latest release, with its update.type and the update.url to fetch it.
     */
    @Implementation
    public String SWUpdateQuery(String query) {
        String version = System.getProperty("standin.update.version", data().get("update.version"));
        if (version.isEmpty()) {
            return "";
        }
        return "<Response><status>OK</status><URL>" + data().get("update.url") + "</URL><updateType>"
                + data().get("update.type") + "</updateType><currentVersion>" + version + "</currentVersion></Response>";
    }

    /**
     * The serial-number lookup of manual set-up: the stand-in device's serial answers with its
     * address on this machine (status 200); any other serial is unknown (status 400, error 3301).
     */
    @Implementation
    protected InternalDongle LookupDongleUUID2(String dongleId, DongleResponse response) {
        if (unreachable(response)) {
            return null;
        }
        if (!data().get("device.serial").equalsIgnoreCase(dongleId)) {
            response.statusCode = DongleResponse.ERROR;
            response.errCode = 3301;
            return null;
        }
        return new InternalDongle("127.0.0.1", data().get("device.commandPort"), "", "");
    }

    /**
     * The device's address seen from outside the home: the stand-in device on this machine, at its
     * command port; the servers know no other uuid (status 400, error 3301).
     */
    @Implementation
    protected InternalDongle GetDongleRemoteDevice(String dongleUuid, DongleResponse response) {
        String port = data().get("device.commandPort");
        if (!data().get("device.uuid").equalsIgnoreCase(dongleUuid)) {
            response.statusCode = DongleResponse.ERROR;
            response.errCode = 3301;
            response.errMsg = "No remote address for device " + dongleUuid;
            return null;
        }
        return new InternalDongle("127.0.0.1", port, "127.0.0.1", port);
    }

    /** The servers' check that the device answers from outside the home: the stand-in answers on this machine at its ports. */
    @Implementation
    protected boolean remoteAccessVerify(String host, String port, String command) {
        return "127.0.0.1".equals(host) && (data().get("device.commandPort").equals(port) || data().get("device.streamPort").equals(port));
    }
}
