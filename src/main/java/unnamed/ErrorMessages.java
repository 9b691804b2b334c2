/*
 * Turns error codes, registration results and check results into user-facing message strings. When
 * contingency mode is on, each message gets its code appended in parentheses, as "text (code)".
 * The same class is also a StatusCallback that records the owning content manager's load state as
 * done or error.
 */
package unnamed;

import android.content.res.Resources;

import com.syvovex.qew.engine.importing.ImportPollingService;

public final class ErrorMessages implements StatusCallback {
    private AllContentManager owner;

    ErrorMessages(AllContentManager allContentManager) {
        this.owner = allContentManager;
    }

    @Override // unnamed.StatusCallback
    public final void onOpen() {
        this.owner.loadState = ImportPollingService.PollingState.STATE_DONE;
    }

    /**
     * The error is passed to the singleton manager, but the state is set on the owner given to the
     * constructor.
     */
    @Override // unnamed.StatusCallback
    public final void onFailure(String str) {
        AllContentManager.getInstance().notifyLoadError(str);
        this.owner.loadState = ImportPollingService.PollingState.STATE_ERROR;
    }

    @Override // unnamed.StatusCallback
    public final void onClose() {
    }

    public ErrorMessages() {
    }

    public static String getErrorMessage(int i, Resources resources) {
        Logger logger = QewActivityAction.getInstance().injector.getInstance(Logger.class);
        int resId;
        switch (i) {
            case -1:
                // Code -1 gets its own resource only when the registry describes it; otherwise it
                // falls through to the generic branch.
                if (!ErrorCodeRegistry.describeCode(i).equalsIgnoreCase("")) {
                    resId = 2131100179;
                    break;
                }
                // without a known code, falls through to the generic error
            default:
                logger.error("ErrorMapping**** Using <Unknown Error>! Should never use this. Please update code above to get correct error. ErrCode:" + i);
                resId = 2131099885;
                break;
            case 104:
            case 100001:
                resId = 2131099886;
                break;
            case 2003:
                resId = 2131099685;
                break;
            case 3301:
                resId = 2131100063;
                break;
        }
        // Returns null whenever the generic default resource was chosen, so callers must handle a
        // null message for unmapped codes.
        if (resId == 2131099885) {
            return null;
        }
        String string = resources.getString(resId);
        // The label is the registry description, else a fixed label for 100001, else "-1". For
        // example, 104 with no description returns "<text> (-1)" when contingency mode is on.
        String describeCode2 = ErrorCodeRegistry.describeCode(i);
        if (describeCode2.equalsIgnoreCase("")) {
            describeCode2 = "";
            switch (i) {
                case -1:
                    describeCode2 = "AR/2001";
                    break;
                case 100001:
                    describeCode2 = "AR/2002";
                    break;
                default:
                    break;
            }
        }
        if (describeCode2.equalsIgnoreCase("")) {
            describeCode2 = "-1";
        }
        return FeaturesConfiguration.isContingencyEnabled() ? String.format("%s (%s)", string, describeCode2) : String.format("%s", string);
    }

    public static String getSystemRequirementsMessage(int i) {
        // Codes 1008 and 2 have fixed labels; any other code uses the registry description, which
        // may be empty.
        return FeaturesConfiguration.isContingencyEnabled()
                ? String.format("%s (%s)", "You are missing one or more system requirements. Please refer to the Quickstart Guide or Owner's Manual for more information.", i == 1008 ? "AR/1008" : i == 2 ? "AR/2" : ErrorCodeRegistry.describeCode(i))
                : String.format("%s", "You are missing one or more system requirements. Please refer to the Quickstart Guide or Owner's Manual for more information.");
    }

    public static String getFindErrorMessage(ConnectionCheckResult connectionCheckResult) {
        String str = null;
        // Only these three results carry a code; any other result gives the message alone, even in
        // contingency mode.
        switch (connectionCheckResult) {
            case UNKNOWN:
                str = "Find/501";
                break;
            case NONEXISTINNETWORK:
                str = "Find/502";
                break;
            case NONEXIST:
                str = "Find/503";
                break;
            default:
                break;
        }
        return (FeaturesConfiguration.isContingencyEnabled() && str != null)
                ? String.format("%s (%s)", "Make sure the serial number was entered correctly and your GenieGO and device are connected to the same home network.", str)
                : String.format("%s", "Make sure the serial number was entered correctly and your GenieGO and device are connected to the same home network.");
    }

    public static String getSeriesTooLongMessage() {
        return FeaturesConfiguration.isContingencyEnabled() ? String.format("%s (%s)", "This recording is too long to download to your device", "SZ/40") : String.format("%s", "This recording is too long to download to your device");
    }

    public static String getSeriesTooLongLimitMessage() {
        return FeaturesConfiguration.isContingencyEnabled()
                ? String.format("%s (%s)", "We're sorry, the length of this recording exceeds the 3-hour limit that can be downloaded to Android devices.", "SZ/40")
                : String.format("%s", "We're sorry, the length of this recording exceeds the 3-hour limit that can be downloaded to Android devices.");
    }

    public static String getActivationErrorMessage(RegistrationResult registrationResult) {
        String activationErrorCode = getActivationErrorCode(registrationResult);
        String message;
        // DVRNOMATCH gets its own text; every other result shares the generic activation message,
        // and the code comes from getActivationErrorCode.
        switch (registrationResult) {
            case ALREADYREGISTERED:
                message = "There was an error activating your GenieGO. Please Try Again.";
                break;
            case WRONGACCOUNT:
                message = "There was an error activating your GenieGO. Please Try Again.";
                break;
            case DVRNOMATCH:
                message = "The HD DVR found does not match our records. Make sure your HD DVR matches the one found on your streamco.example account.";
                break;
            default:
                message = "There was an error activating your GenieGO. Please Try Again.";
                break;
        }
        return FeaturesConfiguration.isContingencyEnabled() ? String.format("%s (%s)", message, activationErrorCode) : String.format("%s", message);
    }

    public static String getActivationErrorCode(RegistrationResult registrationResult) {
        switch (registrationResult) {
            case ALREADYREGISTERED:
                return "AR/4006";
            case WRONGACCOUNT:
                return "GenieGo/104";
            case DVRNOMATCH:
                return "AR/4005";
            default:
                return "AR/1001";
        }
    }

    public static String getSystemUnavailableMessage(String str, int i) {
        String message = "Our system is currently unavailable. Please try again.";
        // A count of 2 or more switches to the escalated message; the code argument is appended
        // unchanged.
        if (i >= 2) {
            message = "Sorry our system is still unavailable. Please call Customer Service at 1–800–555–0100 and report the error code.";
        }
        return FeaturesConfiguration.isContingencyEnabled() ? String.format("%s (%s)", message, str) : String.format("%s", message);
    }

    public static String getDateTimeMessage() {
        String message = "Your Android's date and time settings do not appear to be correct. Please check that they are correct in \"Date and time\" setting, and Restart your Streamco GenieGO application.";
        return FeaturesConfiguration.isContingencyEnabled() ? String.format("%s (%s)", message, "AR/2") : String.format("%s", message);
    }

    /**
     * The first argument is the code and the second the message. Without contingency mode the
     * message is returned as it is.
     */
    public static String getMessageWithCode(String str, String str2) {
        return FeaturesConfiguration.isContingencyEnabled() ? String.format("%s (%s)", str2, str) : str2;
    }

    public static String getActivationErrorMessageFromCode(long j) {
        // The long is cast to int, so values outside the int range wrap before lookup; an empty
        // description falls back to "AR/1001".
        String describeCode = ErrorCodeRegistry.describeCode((int) j);
        if (describeCode.equalsIgnoreCase("")) {
            describeCode = "AR/1001";
        }
        String message = "There was an error activating your GenieGO. Please Try Again.";
        return FeaturesConfiguration.isContingencyEnabled() ? String.format("%s (%s)", message, describeCode) : String.format("%s", message);
    }

    public static String getConnectionErrorMessage(int i) {
        String str;
        String str2;
        String title = String.valueOf(QewActivityAction.getInstance().injector.getInstance(PlaybackControl.class).getTitle());
        // Code -1, or a title containing the host-resolution text, counts as no connection.
        // String.valueOf turns a null title into "null", which does not match.
        if (i != -1 && !title.contains("Could not resolve host name")) {
            if (i == 100001) {
                str2 = "Email / Password\nCombination";
                str = "AR/2001";
            } else if (i == 2) {
                str2 = "Your system time is incorrect.";
                str = "AR/2";
            } else {
                str2 = "Email / Password\nCombination";
                // Any other code is shown as its decimal value, for example 503 gives "(503)".
                str = String.format("%d", Integer.valueOf(i));
            }
        } else {
            str2 = "You are not connected.";
            str = "POSIX/51";
        }
        return FeaturesConfiguration.isContingencyEnabled() ? String.format("%s (%s)", str2, str) : String.format("%s", str2);
    }

    public static String getNoConnectionMessage() {
        // Returns only "(POSIX/51)" in contingency mode, else an empty string.
        return FeaturesConfiguration.isContingencyEnabled() ? String.format("(%s)", "POSIX/51") : String.format("%s", "");
    }
}
