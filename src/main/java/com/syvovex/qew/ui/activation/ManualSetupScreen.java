/*
 * Lets the user type a device serial number and checks it against the station configuration before
 * moving on to device activation. onCreate wires the serial field, the next and submit buttons and
 * the help link to listener objects built around this screen, and the submit button starts
 * disabled. verifySerial and verifyDevice show a progress dialog, store it in progressDialog and
 * start VerifyDeviceTask. That task runs the status check off the UI thread, then in onPostExecute
 * dismisses the dialog and either opens the next activation screen or shows an error dialog.
 * Static accessors hand the submit button and serial field to callers that hold a screen
 * reference.
 */
package com.syvovex.qew.ui.activation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.AddDeviceScreen;
import com.syvovex.qew.ui.screens.HelpScreen;

import java.util.Locale;

import javax.inject.Inject;

import unnamed.ActivityLauncher;
import unnamed.ConnectionCheckResult;
import unnamed.ContentItem;
import unnamed.CustomDialog;
import unnamed.PlaybackControl;
import unnamed.ErrorMessages;
import unnamed.ContentListTask;
import unnamed.LoggingAsyncTask;
import unnamed.Logger;
import unnamed.ManualSetupClickListener;
import unnamed.ManualSetupConnectClickListener;
import unnamed.ManualSetupDoneListener;
import unnamed.ManualSetupEditorActionListener;
import unnamed.ManualSetupHelpClickListener;
import unnamed.ManualSetupTextWatcher;
import unnamed.NamedItem;
import unnamed.QewEngineManager;
import unnamed.Session;
import unnamed.StationConfigManager;

public class ManualSetupScreen extends QewActivity {
    
    private Button submitButton;
    private TextView serialNumberLabel;
    private EditText serialNumberField;
    private TextView manualSetupLink;
    private TextView helpLink;
    private Button nextButton = null;   
    /**
     * Set by verifySerial or verifyDevice just before a VerifyDeviceTask starts, and dismissed in
     * that task's onPostExecute, so it must be assigned before a task is started.
     */
    ProgressDialog progressDialog;
    
    @Inject
    private Logger logger;
    @Inject
    private Session client;
    @Inject
    QewEngineManager qewEngine; 
    @Inject
    ContentItem activation;
    @Inject
    StationConfigManager deviceManager; 
    @Inject
    private ActivityLauncher defaultActivityManager;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Fills the @Inject fields, so it must run before logger, activation and the other
        // injected members are used below.
        ContentListTask.injectInto(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(2130903158);
        logger.error("ManualSetupScreen","------------------ManualSetupScreen");
        serialNumberLabel = (TextView) findViewById(R.id.serialNumberLabel);
        serialNumberField = (EditText) this.findViewById(R.id.serialNumberField);
        serialNumberField.requestFocus();
        serialNumberField.setSelection(1);
        manualSetupLink = (TextView)this.findViewById(R.id.manualSetupLink);
        
        serialNumberLabel.setText("Enter Serial Number");            
        // The caps-characters flag only makes the soft keyboard default to upper case and does not
        // block typed or pasted lowercase, which is why verifySerial upper-cases the text itself.
        serialNumberField.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);         
        serialNumberField.setOnEditorActionListener(new ManualSetupEditorActionListener(this)); 
        serialNumberField.addTextChangedListener(new ManualSetupTextWatcher(this));
        
        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setClickable(true);
        nextButton.setOnClickListener(new ManualSetupClickListener(this));
        
        submitButton = (Button)this.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new ManualSetupConnectClickListener(this));
        // Starts disabled; getSubmitButton exposes it so its enabled state can be changed from
        // outside this class.
        submitButton.setEnabled(false);
        manualSetupLink = (TextView)this.findViewById(R.id.manualSetupLink);
        manualSetupLink.setClickable(true);
        manualSetupLink.setOnClickListener(new ManualSetupHelpClickListener(this));
        
        helpLink = (TextView)this.findViewById(R.id.what_is_your_serial_number);
        // Turns any web, email, phone or map text in the help label into tappable links.
        Linkify.addLinks(helpLink, Linkify.ALL);    
        
        // When activation is live, exit is signalled on the engine singleton from getInstance, not
        // on the injected qewEngine field.
        if (activation.isLive()) {
            QewEngineManager.getInstance().notifyExit();      
        }
        
    }
    
      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
          // Back returns to AddDeviceScreen through the launcher and finishes this screen. Menu
          // and search return true, so they are consumed and do nothing. Every other key returns
          // false so default handling still runs.
          switch(keyCode) {
              case KeyEvent.KEYCODE_BACK:
                  defaultActivityManager.closeToActivity(this, AddDeviceScreen.class);
                  this.finish() ;
                  return true;
              case KeyEvent.KEYCODE_MENU:
              case KeyEvent.KEYCODE_SEARCH:
                  return true;
              default:
                  break ;
          }
          return false;
      }
      
      
    /**
     * Upper-cases with Locale.US so the result does not depend on the device locale; a Turkish
     * locale, for example, would map 'i' to a dotted capital. serial must be non-null because it
     * is converted before the emptiness check, and an empty string starts no dialog and no task.
     */
    public static void verifySerial(ManualSetupScreen screen, String serial) {  
        String realSerial = serial.toUpperCase(Locale.US);
        if(!TextUtils.isEmpty(realSerial)) {
            screen.progressDialog = ProgressDialog.show(screen, "", "Verifying your GenieGO. Please wait\u2026", true );
            (screen.new VerifyDeviceTask()).executeTask(new String[]{realSerial});
        }
    }
    
    /**
     * Unlike verifySerial, the serial is passed as given, without upper-casing, and nothing
     * happens if either value is null or empty. The two-element array makes the task use the
     * key-based check.
     */
    public static void verifyDevice(ManualSetupScreen screen, String serial, String key) {
        if(!TextUtils.isEmpty(serial) && !TextUtils.isEmpty(key)) {
            screen.progressDialog = ProgressDialog.show(screen, "", "Verifying your GenieGO. Please wait\u2026", true );
            (screen.new VerifyDeviceTask()).executeTask(new String[]{serial, key});
        }
    }    
    
    /**
     * Inner task bound to the screen that created it through screen.new; the number of parameters
     * it receives selects which status check runs.
     */
    public final class VerifyDeviceTask extends LoggingAsyncTask {
        // UI field going to be used by inner class
        private ManualSetupScreen screen = ManualSetupScreen.this;
        private String status = "0";

        private VerifyDeviceTask() {
        }

        /**
         * Runs off the UI thread. One parameter calls checkStatus, two call checkStatusForKey, and
         * any other length returns null.
         */
        @Override
        protected final Object doInBackgroundLocal(Object[] currentParams) {
            ConnectionCheckResult result = null;
            String[] params = (String[]) currentParams; 
            if (params.length == 1) {
                String serial = params[0];
                result = screen.deviceManager.checkStatus(serial);
            } else if (params.length == 2) {
                String serial = params[0];
                String key    = params[1];
                result = screen.deviceManager.checkStatusForKey(serial, key);
            }

            return result;
        }

        @Override
        protected final void onPostExecute(Object result) {
            ConnectionCheckResult checkResult = (ConnectionCheckResult)result;
            // Dismisses the dialog shown by verifySerial or verifyDevice before any outcome is
            // handled.
            progressDialog.dismiss();
            CustomDialog dialog = new CustomDialog();
            ManualSetupDoneListener listener = new ManualSetupDoneListener(this);
            String pauseTitle = "Your Acme GenieGO was not found.";
            String emptyString = "";
            String iButton = "OK";
            // Success leaves this screen. The three not-found outcomes show the same title with a
            // message looked up for the result, and a missing network shows a fixed message. A
            // result with no case here only closes the progress dialog.
            switch (checkResult)
            {
                case EXIST:
                    screen.progressDialog.dismiss();
                    
                    // Updates the engine's registration state before leaving this screen.
                    screen.qewEngine.setRegistrationState(PlaybackControl.RegistrationState.NOMANDDISCOVERSUCCESS);
                    
                    NamedItem deviceNamedItem = screen.deviceManager.getCurrentConfig();

                    Intent intent;
                    // A live activation continues to LoginAddYourDeviceScreen, otherwise to
                    // ActivationScreen; either one receives the current config's category under
                    // the extra key below.
                    if (screen.activation.isLive()) {
                        intent = new Intent(screen, LoginAddYourDeviceScreen.class);
                    } else {
                        intent = new Intent(screen, ActivationScreen.class);
                    }
                    intent.putExtra("ACTIVATIONCLIENTLIST_DEVICE_UUID_PARAM", deviceNamedItem.getCategory());
                    startActivity(intent);
                    
                    // Finishing removes this screen from the back stack, so Back from the next
                    // screen does not return here.
                    screen.finish();
                    break;
                case UNKNOWN:
                    String result1 = ErrorMessages.getFindErrorMessage(checkResult);
                    dialog.showTwoButtonDialog(screen,
                            pauseTitle,emptyString,result1,listener, null, iButton);                    
                    break;
                case NONEXIST:
                    String result2 = ErrorMessages.getFindErrorMessage(checkResult);
                    dialog.showTwoButtonDialog(screen,
                            pauseTitle,emptyString,result2,listener, null, iButton);                    
                    break;
                case NONEXISTINNETWORK:
                    String result3 = ErrorMessages.getFindErrorMessage(checkResult);
                    dialog.showTwoButtonDialog(screen,
                            pauseTitle,emptyString,result3,listener, null,iButton);                    
                    break;
                case NONNETWORK:
                    String notConnectedEntity = "You are not connected.";
                    dialog.showTwoButtonDialog(screen,
                            pauseTitle,emptyString,notConnectedEntity,listener, null,iButton);
                    break;
            }
        }
    }
    
    /**
     * Gives a caller holding a screen reference the submit button without making the field public;
     * getSerialNumberField does the same for the text field.
     */
    public static Button getSubmitButton(ManualSetupScreen screen) {
        return screen.submitButton;
    }

    public static void openHelp(ManualSetupScreen screen) {
        screen.startActivity(new Intent(screen, HelpScreen.class));
    }
    
    public static EditText getSerialNumberField(ManualSetupScreen screen) {
        return screen.serialNumberField;
    }
    

}
