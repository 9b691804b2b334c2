/*
 * Lets the user choose a start and end port, checks them, and reports the result of applying them.
 * onCreate fills both fields by calling readStartPort and readEndPort with forReading true.
 * PortTextWatcher then keeps the apply button enabled only while the pair is valid. PortConfigTask
 * reads the fields again with forReading false and passes the values to qewEngine.computeSize in
 * the background, then switches to a success or error view. Each view state starts from hideViews
 * and then shows its own widgets. configured records the outcome and is returned as the
 * OOH_CONFIGURE extra when back is pressed.
 */
package com.syvovex.qew.ui.outhomeaccess;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.screens.HelpScreen;

import javax.inject.Inject;

import unnamed.ConfigureNomadSubmitListener;
import unnamed.ConfirmClickListener;
import unnamed.ErrorMessages;
import unnamed.LoggingAsyncTask;
import unnamed.NetworkManager;
import unnamed.NomadPortClickListener;
import unnamed.OfflineCacheConfig;
import unnamed.StationConfigManager;
import unnamed.StationDevice;

public class ConfigureNomadPort extends QewActivity {

    public EditText startPortField;
    public EditText endPortField;

    Button applyButton;

    private TextView startPortLabel;
    private TextView endPortLabel;
    private TextView headerTextView;
    private Button closeButton;
    private Button tryAgainButton;
    private ProgressBar progressBar;
    private TextView detailTextView;
    private TextView messageTextView;

    @Inject private NetworkManager networkManager;
    @Inject private StationConfigManager deviceManager;

    /**
     * Stays null until PortConfigTask finishes. It becomes true after a zero result when a current
     * config exists, and false after a nonzero result.
     */
    private Boolean configured;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.configure_genie_go);

        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("Port Configuration");

        closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setClickable(true);
        closeButton.setOnClickListener(new NomadPortClickListener(this));

        headerTextView = (TextView) findViewById(R.id.noNomadTextView);
        startPortLabel = (TextView) findViewById(R.id.startPortTextView);
        endPortLabel = (TextView) findViewById(R.id.endPortTextView);
        startPortField = (EditText) findViewById(R.id.startPortEditText);
        endPortField = (EditText) findViewById(R.id.endPortEditText);

        int portStart = readStartPort(true);
        startPortField.setText(String.format("%d", (Integer) portStart));
        // The watcher is added only after setText, so filling the field does not run
        // afterTextChanged, which reads applyButton before it is assigned below.
        startPortField.addTextChangedListener(new PortTextWatcher());
        startPortField.setTypeface(Typeface.DEFAULT);

        int portEnd = readEndPort(true);
        endPortField.setText(String.format("%d", (Integer) portEnd));
        endPortField.addTextChangedListener(new PortTextWatcher());
        endPortField.setTypeface(Typeface.DEFAULT);

        applyButton = (Button) findViewById(R.id.applyButton);
        applyButton.setOnClickListener(new ConfirmClickListener(this));

        tryAgainButton = (Button) findViewById(R.id.tryAgainButton);
        tryAgainButton.setOnClickListener(new ConfigureNomadSubmitListener(this));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        detailTextView = (TextView) findViewById(R.id.detailTextView);
        messageTextView = (TextView) findViewById(R.id.messageTextView);

        // Every view is first set to GONE and then only the port entry widgets are shown. The try
        // again button, the progress bar and the messages stay hidden until a later state.
        hideViews();
        endPortLabel.setVisibility(View.VISIBLE);
        headerTextView.setVisibility(View.VISIBLE);
        startPortLabel.setVisibility(View.VISIBLE);
        startPortField.setVisibility(View.VISIBLE);
        endPortField.setVisibility(View.VISIBLE);
        applyButton.setVisibility(View.VISIBLE);
    }

    private void hideViews() {
        startPortLabel.setVisibility(View.GONE);
        endPortLabel.setVisibility(View.GONE);
        headerTextView.setVisibility(View.GONE);
        startPortField.setVisibility(View.GONE);
        endPortField.setVisibility(View.GONE);
        applyButton.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        detailTextView.setVisibility(View.GONE);
        messageTextView.setVisibility(View.GONE);
    }

    /**
     * In the error state the try again button resubmits through ConfigureNomadSubmitListener, and
     * the engine is unmuted, which reverses the mute set on success.
     */
    private void showError() {
        hideViews();
        messageTextView.setText("There was a problem configuring your StreamSat GenieGO.");
        detailTextView.setText(ErrorMessages.getNoConnectionMessage());

        messageTextView.setVisibility(View.VISIBLE);
        detailTextView.setVisibility(View.VISIBLE);
        tryAgainButton.setText("Try Again");
        tryAgainButton.setVisibility(View.VISIBLE);
        qewEngine.setMuted(false);
    }

    /**
     * With forReading true the field text is ignored. While qewEngine is buffering, the current
     * config's getGenre value is used, or the HTTP port if there is no config; otherwise the HTTP
     * port is used. With false the typed text is used. Text that fails to parse, such as an empty
     * field or "abc", falls back to the HTTP port.
     */
    final int readStartPort(boolean forReading) {
        String portString = startPortField.getText().toString();
        if (forReading) {
            if (qewEngine.isBuffering()) {
                StationDevice config = deviceManager.getCurrentConfig();
                portString = config != null ? config.getGenre() : OfflineCacheConfig.getHttpPort() + "";
            } else {
                portString = OfflineCacheConfig.getHttpPort() + "";
            }
        }
        int newStartPort;
        try {
            newStartPort = Integer.parseInt(portString);
        } catch (Exception e) {
            newStartPort = OfflineCacheConfig.getHttpPort();
        }
        return newStartPort;
    }

    /**
     * Follows the same pattern for the end port. When reading while buffering, it is the start
     * port plus one, so start 8080 gives 8081. Otherwise it is the HTTPS port, which is also the
     * fallback for text that does not parse.
     */
    final int readEndPort(boolean forReading) {
        String portString = endPortField.getText().toString();
        if (forReading) {
            if (qewEngine.isBuffering()) {
                portString = (readStartPort(forReading)+1)+"";
            } else {
                portString = OfflineCacheConfig.getHttpsPort() + "";
            }
        }
        int newEndPort;
        try {
            newEndPort = Integer.parseInt(portString);
        } catch (Exception e) {
            newEndPort = OfflineCacheConfig.getHttpsPort();
        }
        return newEndPort;
    }

    /**
     * Disable the confirm button if the port numbers are out of range or equal.
     */
    final class PortTextWatcher implements TextWatcher {
        private ConfigureNomadPort activity = ConfigureNomadPort.this;

        @Override
        public final void afterTextChanged(Editable theString) {
            int newStartPort = activity.readStartPort(false);
            int newEndPort = activity.readEndPort(false);

            // Both ports must lie strictly between 1025 and 65535 and must differ. A value of 1025
            // or 65535 disables the button, while 1026 and 1027 enable it.
            boolean enabled = newStartPort > 1025 && newStartPort < 65535 &&
                    newEndPort > 1025 && newEndPort < 65535 &&
                    newStartPort != newEndPort;

            activity.applyButton.setEnabled(enabled);
        }

        @Override
        public final void beforeTextChanged(CharSequence theString, int theStart, int theCount, int theAfter) {
        }

        @Override
        public final void onTextChanged(CharSequence theString, int theStart, int theBefore, int theCount) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back reports RESULT_CANCELED with the configured flag as OOH_CONFIGURE.
        // OutHomeAccessSetup.onActivityResult runs startConfiguration again when that flag is
        // true.
        if (((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))) {
            Intent back = new Intent();
            back.putExtra("OOH_CONFIGURE", configured);
            setResult(RESULT_CANCELED, back);
            finish();

            // Passing 0 for both animations closes the screen without a transition.
            overridePendingTransition(0, 0);
            return true;
        }

        return false;
    }

    /**
     * Runs the port change off the UI thread. It rereads both fields with forReading false, so the
     * values sent are the ones the user typed.
     */
    public final class PortConfigTask extends LoggingAsyncTask {
        private ConfigureNomadPort activity = ConfigureNomadPort.this;

        @SuppressWarnings("unchecked")
        @Override
        protected final Object doInBackgroundLocal(Object... arg0) {
            int newStartPort = activity.readStartPort(false);
            int newEndPort = activity.readEndPort(false);

            return activity.qewEngine.computeSize(newStartPort, newEndPort);
        }

        @Override
        protected final void onPostExecute(Object size) {
            // A size of 0 counts as success and any other value leads to the error state. On
            // success the start port is stored on the current config through setPath, and
            // configured is set only when such a config exists.
            if (((Integer) size).intValue() == 0) {
                StationDevice config = activity.deviceManager.getCurrentConfig();
                if (config != null) {
                    config.setPath(activity.readStartPort(false) + "");
                    activity.configured = true;
                }

                activity.hideViews();
                activity.messageTextView.setText("Manual port configuration for GenieGO has been successfully completed.");
                activity.messageTextView.setVisibility(View.VISIBLE);

                activity.qewEngine.setMuted(true);
            } else {
                activity.configured = false;
                activity.showError();
            }
        }
    }


    /**
     * These static helpers give the listener classes access to this activity's private members and
     * views.
     */
    public static void openHelpScreen(ConfigureNomadPort act) {
        Intent help = new Intent(act, HelpScreen.class);
        act.startActivity(help);

    }

    public static NetworkManager getNetworkManager(ConfigureNomadPort act) {
        return act.networkManager;
    }

    /**
     * Shows the progress state while the port change runs: the spinner, message and detail are
     * visible, and the inputs and buttons are hidden.
     */
    public static void showConfiguring(ConfigureNomadPort act) {
        act.hideViews();
        act.detailTextView.setText("This may take a few minutes");
        act.messageTextView.setText("Configuring GenieGO Ports\u2026");
        act.progressBar.setVisibility(View.VISIBLE);
        act.detailTextView.setVisibility(View.VISIBLE);
        act.messageTextView.setVisibility(View.VISIBLE);
    }

    public static void showErrorState(ConfigureNomadPort act) {
        act.showError();
    }
}
