package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syvovex.qew.ui.outhomeaccess.ConfigureNomadPort;

/**
 * Hides the keyboard and, if the network is available, starts the
 * background task; otherwise shows the error state.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    private ConfigureNomadPort port;

    /**
     * Constructor of an object of type ConfirmClickListener.
     *
     * @param activity the object which instantiates this
     *                 ConfirmClickListener
     */
    public ConfirmClickListener(ConfigureNomadPort activity) {
        port = activity;
    }

    @Override
    public final void onClick(View view) {

        //hide the keypad
        InputMethodManager imm = (InputMethodManager) port.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both port fields are dismissed in turn, since the keyboard may be attached to either.
        imm.hideSoftInputFromWindow(port.startPortField.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(port.endPortField.getWindowToken(), 0);

        //if we are connected to a network, start the background task.
        //If not, then display the error state
        if (ConfigureNomadPort.getNetworkManager(port).isNetworkAvailable()) {
            // The task starts before the configuring view is shown. Without a network only the
            // error state appears and no task runs.
            port.new PortConfigTask().executeTask();
            ConfigureNomadPort.showConfiguring(port);
        } else {
            ConfigureNomadPort.showErrorState(port);
        }
    }

}
