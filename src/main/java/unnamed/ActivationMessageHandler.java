package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syvovex.qew.ui.activation.ActivationScreen;

/**
 * Runs the activation screen's steps on the main thread. What 0 (arg1 the finished step) comes
 * when the device registration succeeded, what 1 when the account activation succeeded, and
 * what 2 (obj the message, arg1 the error code) when the activation failed.
 */
public final class ActivationMessageHandler extends Handler {
    public static final int REGISTERED = 0;
    public static final int ACTIVATED = 1;
    public static final int FAILED = 2;

    private final ActivationScreen screen;

    public ActivationMessageHandler(ActivationScreen screen) {
        super(Looper.getMainLooper());
        this.screen = screen;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case REGISTERED:
                if (msg.arg1 == ActivationScreen.ActivationStep.SINGLE.ordinal()) {
                    // Back stays inactive while the engine is marked activated and the main
                    // screen opens.
                    ActivationScreen.setRegistering(screen, true);
                    screen.contentListener.onReady();
                }
                break;
            case ACTIVATED:
                ActivationScreen.clearBusy(screen);
                screen.contentListener.onReady();
                break;
            case FAILED:
                ActivationScreen.clearBusy(screen);
                ActivationScreen.setRegistering(screen, false);
                ActivationScreen.showActivationError(screen, "We could not activate your DIRECTV GenieGO",
                        ErrorMessages.getActivationErrorMessageFromCode(msg.arg1), ErrorCodeRegistry.describeCode(msg.arg1));
                break;
            default:
                break;
        }
    }
}
