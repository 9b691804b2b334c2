/*
 * Runs a device activation off the main thread and reports the outcome. doInBackgroundLocal calls
 * doActivate, which retries up to the configured count and calls activate2 only while the DRM
 * config is live and the device is not yet marked activated. activate2 picks a device name, asks
 * the service singleton for activation or a token, and stores the account id, token and friendly
 * name. On a name conflict it retries with numbered names. onPostExecute casts its argument to the
 * Boolean that doActivate returns, saves credentials or failure state, and calls the listener; the
 * one shared response carries the last error to it.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.solvolia.vgdrm.api.base.VGDrmActivationException;

import org.jetbrains.annotations.NotNull;

public final class ActivationTask extends LoggingAsyncTask {
    private final Logger logger;
    /**
     * Its engineState is set in onPostExecute, and its statisticsManager receives the activation
     * error reports.
     */
    private final QewEngineManager state;
    /**
     * currentDevice supplies the subtitle and genre that form the activation target string.
     */
    private final DeviceManager app;
    private final DirectvLoginManager settings;
    /**
     * config.isLive() and initStarted decide whether activation runs at all and whether a second
     * DRM activation step follows the service call.
     */
    private final DrmManager options;
    /**
     * Never null after construction: a null or empty argument becomes "".
     */
    private final String deviceName;
    private final DrmUpgradeListener callback;
    /**
     * One instance is reused by every attempt, so onPostExecute sees the error code and message of
     * the last attempt only.
     */
    private DongleResponse response;

    @Override
    protected final Object doInBackgroundLocal(Object[] objArr) {
        return doActivate();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // doActivate returns Boolean.valueOf(z), so this value is never null and unboxing it
        // cannot throw.
        Boolean bool = (Boolean) obj;
        logStart();
        if (!bool) {
            PreferencesManager.setApplicationStatus(PlaybackControl.RegistrationState.ADDDEVICEFAIL);
            String str = "";
            // The error text reaches the listener only when SdkVersionGate.enabled is set;
            // otherwise it gets "" but still receives errCodeEx.
            if (SdkVersionGate.enabled) {
                str = this.response.errMsg;
            }
            this.state.engineState = PlaybackControl.StartupState.FAILURE;
            if (this.callback != null) {
                this.callback.onFailure(str, this.response.errCodeEx);
            }
        } else {
            // Empty values from the service are skipped, so credentials already in preferences are
            // kept rather than overwritten with blanks.
            DirectvService directvService = DirectvService.getInstance();
            String clientUUID = directvService.getClientUUID();
            if (!TextUtils.isEmpty(clientUUID)) {
                PreferencesManager.setClientUuid(clientUUID);
            }
            String certificate = directvService.getCertificate();
            if (!TextUtils.isEmpty(certificate)) {
                PreferencesManager.setCertificate(certificate);
            }
            String privateKey = directvService.getPrivateKey();
            if (!TextUtils.isEmpty(privateKey)) {
                PreferencesManager.setPrivateKey(privateKey);
            }
            PreferencesManager.setApplicationStatus(PlaybackControl.RegistrationState.ADDDEVICESUCCESS);
            this.state.engineState = PlaybackControl.StartupState.SUCCESS;
            if (this.callback != null) {
                this.callback.onSuccess();
            }
        }
        logEnd();
    }

    public ActivationTask(String str, DrmUpgradeListener drmUpgradeListener, Logger logger, QewEngineManager qewEngineManager, DeviceManager deviceManager, StringStore stringStore, Session session) {
        this.logger = logger;
        this.state = qewEngineManager;
        this.app = (DeviceManager) deviceManager;
        // The StringStore and Session arguments must really be a DirectvLoginManager and a
        // DrmManager, or these casts throw ClassCastException.
        this.settings = (DirectvLoginManager) stringStore;
        this.options = (DrmManager) session;
        if (!TextUtils.isEmpty(str)) {
            this.deviceName = str;
        } else {
            this.deviceName = "";
        }
        this.callback = drmUpgradeListener;
        // A fresh response with errCode 0 means a run that never reaches the service leaves
        // default values for onPostExecute to read.
        this.response = new DongleResponse();
        this.response.errCode = 0;
    }

    private Boolean doActivate() {
        boolean z = false;
        // With zero or fewer retries the loop body never runs, z stays false and the task reports
        // failure.
        int fetchRetries = QewSettings.getFetchRetries();
        try {
            if (SdkVersionGate.enabled) {
                if (NetworkManager2.getInstance().isAvailable()) {
                    this.logger.error("[ActivationTask] ActivationTask doInBackground NetworkAvailable pre doActivate------------------");
                } else {
                    this.logger.error("[ActivationTask] ActivationTask doInBackground !NetworkAvailable pre doActivate------------------");
                }
            }
            // The status is set to failure before any attempt, so a run that throws or gives up
            // leaves it there; only onPostExecute switches it to success.
            PreferencesManager.setApplicationStatus(PlaybackControl.RegistrationState.ADDDEVICEFAIL);
            Thread.currentThread().setName(getClass().getSimpleName());
            FeaturesConfiguration.isLegacyMode();
            // Holds the maximum client count parsed for error 2008; it is only checked for a log
            // message.
            int i = 0;
            // Retries until the activation succeeds, a non-retryable error occurs or the retries run out.
            while (fetchRetries-- > 0) {
                String str = this.deviceName;
                DongleResponse dongleResponse = this.response;
                if (str == null) {
                    str = "";
                }
                FeaturesConfiguration.isLegacyMode();
                // When the config is not live, or the device is already activated, the attempt
                // counts as success without calling activate2.
                if (this.options.config.isLive() && !PreferencesManager.isActivated()) {
                    if (activate2(str, dongleResponse)) {
                        if (this.options.initStarted) {
                            PreferencesManager.setActivated(true);
                            if (this.options.config.isLive() && !PreferencesManager.isActivated()) {
                                z = false;
                            } else {
                                z = true;
                            }
                        } else {
                            z = true;
                        }
                    } else {
                        z = false;
                    }
                } else {
                    z = true;
                }
                if (!z) {
                    // A case here that ends in continue goes on to the next while-loop attempt.
                    // Error 2003 ends the task at once, because activate2 has already retried that
                    // error with numbered names.
                    switch (this.response.errCodeEx) {
                        case 2003:
                            return false;
                        case 2008: {
                            // The client list is consulted only when secondTimesInit() returns 0;
                            // GetMaxClient is parsed with 0 as the default, so an unparsable count
                            // logs the zero-licence message.
                            DirectvService directvService = DirectvService.getInstance();
                            if (directvService.secondTimesInit() == 0) {
                                switch (directvService.getClientListStatus()) {
                                    case GOTCLNLIST:
                                        i = StringUtils.parseIntOrDefault(directvService.GetMaxClient(), 0, directvService.logger);
                                        break;
                                    case GOTMAXCLNNUM:
                                        i = StringUtils.parseIntOrDefault(directvService.GetMaxClient(), 0, directvService.logger);
                                        break;
                                    case GOTCLNLISTFAIL:
                                        this.logger.error("[ActivationTask] Error while getting network server client list");
                                        break;
                                    default:
                                        break;
                                }
                                if (i <= 0) {
                                    this.logger.debug("[ActivationTask] The amount of available license is 0");
                                }
                            }
                            continue;
                        }
                        default:
                            continue;
                    }
                }
                // This is reached only when z is true, so the client state is enabled once and the
                // retry loop ends.
                PreferencesManager.setClientStateEnabled(true);
                break;
            }
            if (NetworkManager2.getInstance().isAvailable()) {
                this.logger.error("[ActivationTask] doInBackground NetworkAvailable post doActivate------------------");
            } else {
                this.logger.error("[ActivationTask] doInBackground !NetworkAvailable post doActivate------------------");
            }
        } catch (Exception e) {
            this.logger.error("[ActivationTask] Exception: ", (Throwable) e);
        }
        return Boolean.valueOf(z);
    }

    /**
     * Returns true when the service call succeeds and, if DRM init has started, the DRM manager
     * also activates. It may also return true after a numbered rename succeeds. It also updates
     * the stored friendly name on every path that reaches the end.
     */
    private boolean activate2(@NotNull String str, @NotNull DongleResponse dongleResponse) {
        boolean z;
        // The stored friendly name wins over Build.DEVICE when it is non-empty.
        String str2 = Build.DEVICE;
        String friendlyName = PreferencesManager.getFriendlyName();
        if (!TextUtils.isEmpty(friendlyName)) {
            str2 = friendlyName;
        }
        NamedItem namedItem = this.app.currentDevice;
        String subtitle = namedItem.getSubtitle();
        // Cuts the subtitle at its last colon, so "a:b:c" gives "a:b". A subtitle with no colon
        // makes lastIndexOf return -1, and substring throws StringIndexOutOfBoundsException, which
        // this method does not catch.
        String substring = subtitle.substring(0, subtitle.lastIndexOf(":"));
        String genre = namedItem.getGenre();
        boolean z2 = false;
        activation:
        try {
            this.logger.error("[ActivationTask] call activate()");
            // The upgrade flag selects between a named Activate call and getNdsToken with the
            // stored key, certificate, UUID and name. The log shows only the last two.
            if (PreferencesManager.isUpgradeDrmVersion74Needed()) {
                z = DirectvService.getInstance().Activate(str2, str, substring + ":" + genre, dongleResponse);
            } else {
                String privateKey = PreferencesManager.getPrivateKey();
                String certificate = PreferencesManager.getCertificate();
                String clientUuid = PreferencesManager.getClientUuid();
                String friendlyName2 = PreferencesManager.getFriendlyName();
                this.logger.info("[ActivationTask]  call getNdsToken(<hidden>, <hidden>, " + clientUuid + ", " + friendlyName2 + ", response)");
                z = DirectvService.getInstance().getNdsToken(privateKey, certificate, clientUuid, friendlyName2, dongleResponse);
            }
            if (!z) {
                this.logger.error("[ActivationTask] failure activation");
                // Error 2003 leaves the try block for the rename retry below; any other failure
                // returns false at once without a statistics report.
                if (dongleResponse.errCodeEx == 2003) {
                    break activation;
                }
                return false;
            }
            // If the service returns no account reference, the stored register account id is used
            // and saved in its place.
            String accountRefId = DirectvService.getInstance().getAccountRefId();
            if (!TextUtils.isEmpty(accountRefId)) {
                PreferencesManager.setAccountRefId(accountRefId);
            } else {
                String registerAccountId = PreferencesManager.getRegisterAccountId();
                accountRefId = registerAccountId;
                PreferencesManager.setAccountRefId(registerAccountId);
            }
            this.logger.error("[ActivationTask] username = " + accountRefId);
            String syvovexToken = DirectvService.getInstance().getSyvovexToken();
            // The token is logged only as empty or hidden, never in clear.
            this.logger.error("[ActivationTask] syvovex token string = " + (TextUtils.isEmpty(syvovexToken) ? "<empty>" : "<hidden>"));
            PreferencesManager.setSyvovexToken(syvovexToken);
            // Without DRM init, the service call alone is success; this early return skips the
            // friendly-name update at the end.
            if (!this.options.initStarted) {
                return true;
            }
            z2 = this.options.activate(dongleResponse);
            if (!z2) {
                this.logger.error("[ActivationTask] failure activation");
                return false;
            }
            this.logger.error("[ActivationTask] successful activation");
            // The availability flag and the notification are sent only on the upgrade path, after
            // the DRM step succeeded.
            if (PreferencesManager.isUpgradeDrmVersion74Needed()) {
                this.options.setDrmAvailability(true);
                DirectvService.getInstance().notifyActivationStatusChange(true, dongleResponse);
            }
        } catch (VGDrmActivationException e) {
            this.logger.error("Exception", (Throwable) e);
        }
        // Reached with z2 false only after a caught VGDrmActivationException or the 2003 break
        // above.
        if (!z2) {
            QewStatisticsManager qewStatisticsManager = this.state.directvService.statisticsManager;
            renameRetry:
            {
                // Tries "<name> 1", "<name> 2" and so on, reporting each 2003 failure first. For
                // example, "tablet" becomes "tablet 1". A different error code breaks out and
                // stores the unnumbered name.
                if (dongleResponse.errCodeEx == 2003) {
                    this.logger.error("[ActivationTask] Activation failed due to non unique name: " + str2);
                    int i = 1;
                    String format;
                    // Retries with a numbered name until the name is accepted.
                    do {
                        if (dongleResponse.errCodeEx != 2003) {
                            break renameRetry;
                        }
                        qewStatisticsManager.reportError(dongleResponse.getFormattedErrorCode(), dongleResponse.errMsg);
                        format = String.format("%s %d", str2, Integer.valueOf(i));
                        this.logger.error("[ActivationTask] Attempting activation with modified name: " + format);
                        z2 = DirectvService.getInstance().Activate(format, str, substring + ":" + genre, dongleResponse);
                        i++;
                    } while (!z2);
                    this.logger.error("[ActivationTask] Activation is a success!");
                    // The accepted numbered name becomes the friendly name, and the method returns
                    // straight after the Activate call, without the account, token or DRM steps.
                    PreferencesManager.setFriendlyName(format);
                    return z2;
                } else if (qewStatisticsManager != null) {
                    qewStatisticsManager.reportError(dongleResponse.getFormattedErrorCode(), dongleResponse.errMsg);
                }
            }
            // On failure the name that was tried is stored, so the next run starts from it.
            PreferencesManager.setFriendlyName(str2);
        } else {
            // On success the name the service reports is preferred, and the tried name is the
            // fallback.
            String friendlyName3 = DirectvService.getInstance().getFriendlyName();
            this.logger.error("[ActivationTask] friendname = " + friendlyName3);
            if (!TextUtils.isEmpty(friendlyName3)) {
                PreferencesManager.setFriendlyName(friendlyName3);
            } else {
                PreferencesManager.setFriendlyName(str2);
            }
        }
        return z2;
    }
}
