/*
 * Routes server-state events to the activation screen by posting the success runnable on onReady
 * and the finish runnable on onStateChanged onto the screen's UI thread.
 */
package unnamed;

import com.syvovex.qew.ui.activation.ActivationScreen;

public final class ActivationCallback
        implements ServerStateListener
{
    final ActivationScreen activationScreen;

    public ActivationCallback(ActivationScreen paramH)
    {
        activationScreen = paramH;
    }

    @Override
    public final void onReady()
    {
        activationScreen.runOnUiThread(new ActivationSuccessRunnable(this));
    }

    @Override
    public final void onStateChanged(NomadResult paramNomadResult)
    {
        activationScreen.runOnUiThread(new ActivationFinishRunnable(this));
    }
}
