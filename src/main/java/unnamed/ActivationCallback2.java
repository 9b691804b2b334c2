package unnamed;

import com.syvovex.qew.ui.activation.ActivationScreen;

/**
 * Login callback of the activation screen: the account activation's success or failure is
 * passed to the screen's handler, so it is acted on in the main thread.
 */
public final class ActivationCallback2 implements DrmUpgradeListener {
    private final ActivationScreen activationScreen;

    public ActivationCallback2(ActivationScreen screen) {
        activationScreen = screen;
    }

    @Override
    public final void onSuccess() {
        ActivationMessageHandler handler = ActivationScreen.getHandler(activationScreen);
        handler.sendMessage(handler.obtainMessage(ActivationMessageHandler.ACTIVATED));
    }

    /**
     * The code is passed on as an int, the way the error code tables read it.
     */
    @Override
    public final void onFailure(String message, long code) {
        ActivationMessageHandler handler = ActivationScreen.getHandler(activationScreen);
        handler.sendMessage(handler.obtainMessage(ActivationMessageHandler.FAILED, (int) code, 0, message));
    }

    public final void reportFailure(String message, long code) {
        onFailure(message, code);
    }
}
