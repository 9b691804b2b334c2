/*
 * Shows a sign-in form whose username and password are checked by the account service before
 * parental controls are unlocked or, when the launching intent asks for it, factory defaults are
 * restored. One shared text watcher keeps the verify button enabled only while both fields hold
 * text. The Enter-key listeners and the button's click listener lead to startVerification. That
 * method shows a progress dialog and runs CredentialCheckTask, whose background step calls the
 * credential check. Its result step dismisses the dialog and then either finishes with a result
 * code or shows a connection-error dialog, and the restoreFactoryDefaults flag read in onCreate
 * picks which result code is returned.
 */
package com.syvovex.qew.ui.parentalcontrols;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.jnilayer.DongleResponse;

import javax.inject.Inject;

import unnamed.PreferencesManager;
import unnamed.CustomDialog;
import unnamed.ErrorMessages;
import unnamed.LogUtil;
import unnamed.LoggingAsyncTask;
import unnamed.NoOpFinishCallback;
import unnamed.PasscodeLayoutListener;
import unnamed.ResetPasscodeClickListener2;
import unnamed.ShowSoftInputRunnable;
import unnamed.StringStore;

/**
 * The inner task, watcher and key listener each reach this activity through a screen field bound
 * to the enclosing instance.
 */
public class ResetPasscodeScreen extends QewActivity implements QewActivity.BroadcastData {
    @Inject
    private StringStore account;
    private Button verifyButton;
    /**
     * Set to true through enableVerify and setKeyboardVisible, and read through isVerifyEnabled
     * and isKeyboardVisible; nothing in this class sets it back to false, so once set it stays
     * true for the activity's life.
     */
    private boolean canVerify = false;
    /**
     * Created in startVerification and dismissed on every path of
     * CredentialCheckTask.onPostExecute, so it must exist before the task starts.
     */
    ProgressDialog progressDialog;
    boolean restoreFactoryDefaults;
    private PasscodeTextWatcher watcher;
    private TextView titleView;
    private TextView messageView;
    private EditText usernameField;
    private EditText passwordField;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpasscode);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);

        // A missing extra counts as false, which leaves the layout's own title and message and
        // makes a successful check return result 5 instead of 13.
        restoreFactoryDefaults = getIntent().getBooleanExtra("RestoreFactoryDefaults", false);
        if (restoreFactoryDefaults) {
            titleView.setText("Restore Factory Defaults");
            messageView.setText("Enter your info to restore the application to factory defaults");
        }

        usernameField = findViewById(R.id.username);
        passwordField = findViewById(R.id.password_field);
        verifyButton = findViewById(R.id.verify_button);
        // Starts disabled; only PasscodeTextWatcher turns it on, once both fields have text.
        verifyButton.setEnabled(false);
        // A single watcher can serve both fields because it rereads both fields on every change
        // instead of looking at the edited text.
        watcher = new PasscodeTextWatcher(usernameField, passwordField, verifyButton);

        usernameField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);

        // Each field's key listener is given the other field, so pressing Enter while the partner
        // is still empty moves focus to the partner.
        usernameField.setOnKeyListener(new EnterKeyListener(passwordField));
        passwordField.setOnKeyListener(new EnterKeyListener(usernameField));
        verifyButton.setOnClickListener(new ResetPasscodeClickListener2(this));

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View containerView = findViewById(R.id.signin_container);
        containerView.getViewTreeObserver().addOnGlobalLayoutListener(new PasscodeLayoutListener(this, containerView, imm));
    }

    public void onPause() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The username field's window token identifies the whole window, so it is used to hide the
        // soft keyboard before the activity leaves the foreground.
        imm.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // The null check skips this when the field was never looked up; the keyboard request is
        // posted with a 100 ms delay instead of running at once.
        if(usernameField != null) {
            usernameField.requestFocus();
            usernameField.postDelayed(new ShowSoftInputRunnable(this), 100);
        }
    }

    final class PasscodeTextWatcher implements TextWatcher {
        private ResetPasscodeScreen screen;
        private EditText passwordField;
        private EditText usernameField;
        private Button verifyButton;

        public PasscodeTextWatcher(EditText usernameField, EditText passwordField, Button verifyButton) {
            this.screen = ResetPasscodeScreen.this;
            this.usernameField = usernameField;
            this.passwordField = passwordField;
            this.verifyButton = verifyButton;
            return;
        }

        /**
         * Checks both fields and ignores the edited text: username "abc" with an empty password
         * disables the button, and typing one password character then enables it.
         */
        public final void afterTextChanged(Editable editable) {
            if (usernameField.getText().length() <= 0 || passwordField.getText().length() <= 0) {
                verifyButton.setEnabled(false);
                return;
            }

            verifyButton.setEnabled(true);
            return;
        }

        public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
            return;
        }

        public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
            return;
        }
    }

    final class CredentialCheckTask extends LoggingAsyncTask {
        private ResetPasscodeScreen screen;
        private int errCode;

        /**
         * Runs off the UI thread. The username is lowercased and the password is passed as typed.
         * FALSE is returned, and the engine is told authentication failed, when the call returns
         * false or the response carries a nonzero error code.
         */
        final protected Object doInBackgroundLocal(Object[] parmsArray) {
            DongleResponse response = new DongleResponse();
            boolean authed = DirectvService.getInstance().VerifyUserCredentials(PreferencesManager.getSiteId(), ResetPasscodeScreen.getUsernameField(this.screen).getText().toString().toLowerCase(), this.screen.passwordField.getText().toString(), false, response);
            // Kept in a field so that onPostExecute, which runs later on the UI thread, can choose
            // an error message for it.
            errCode = response.errCode;

            if (errCode != 0 || !authed) {
                screen.logger.debug("ResetPasscodeScreen Failed to authenticate with error \'" + errCode + "\'");
                screen.qewEngine.onAuthenticationFailed();
                return Boolean.FALSE;
            }

            screen.logger.error("[ResetPasscodeScreen] Successfully authenticated with DIRECTV account");
            return Boolean.TRUE;
        }
        final protected void onPostExecute(Object obj) {
            String errorMsg;
            // The background step only ever returns a Boolean, so this cast holds.
            boolean success = ((Boolean) obj).booleanValue();
            if (success) {
                // The factory-defaults flow returns result 13. The unlock flow first clears the
                // parental-controls lock in preferences and then returns result 5.
                if (screen.restoreFactoryDefaults) {
                    screen.progressDialog.dismiss();
                    screen.setResult(13);
                    screen.finish();
                }
                else {
                    screen.progressDialog.dismiss();
                    PreferencesManager.setParentalControlsLocked(false);
                    screen.setResult(5);
                    screen.finish();
                }
                return;
            }

            int code = this.errCode;
            // Starts from the engine's default message and replaces it only when a
            // connection-specific message exists for this code; if that lookup throws, the
            // exception is logged and the default is kept.
            errorMsg = screen.qewEngine.getDefaultErrorMessage();
            try {
                screen.getResources();
                String connectionError = ErrorMessages.getConnectionErrorMessage(code);
                if (connectionError != null) {
                    errorMsg = connectionError;
                }
            }
            catch(Exception e) {
                LogUtil.error("ResetPasscodeScreen", e.toString());
            }

            // The progress dialog is closed before the error dialog opens, and the error dialog's
            // OK button uses a no-op finish callback.
            screen.progressDialog.dismiss();
            (new CustomDialog()).showOptionDialog(screen, screen.getString(R.string.LabelConnectionError), "", errorMsg, new NoOpFinishCallback(screen), null, screen.getString(R.string.LabelOK));
        }
        private CredentialCheckTask() {
            super();
            this.screen = ResetPasscodeScreen.this;
        }

        /**
         * The byte argument is ignored; it only selects this constructor, which delegates to the
         * private one that binds the enclosing screen.
         */
        CredentialCheckTask(byte byte0) {
            this();
        }
    }

    /**
     * Returns early if either field is empty. Otherwise it shows an indeterminate progress dialog
     * and only then starts the task, so the dialog exists when onPostExecute dismisses it.
     */
    public final void startVerification() {
        String userName = usernameField.getText().toString();
        String passCode = passwordField.getText().toString();
        if (userName.length() == 0 || passCode.length() == 0) {
            return;
        } else {
            getResources();
            progressDialog = ProgressDialog.show(this, "", "Verification in progress. Please wait…", true);
            (new CredentialCheckTask((byte) 0)).executeTask();
            return;
        }
    }

    final class EnterKeyListener implements View.OnKeyListener {
        private EditText other;
        private ResetPasscodeScreen screen;

        /**
         * Acts only on key-down of DPAD_CENTER (23) or ENTER (66). When this field and the other
         * both have text it starts verification; otherwise it moves focus to the other field, and
         * either way the key is consumed. Every other key returns false, so the field handles it
         * normally.
         */
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            EditText editText;
            switch (event.getAction()) {
                case 0:
                    switch (keyCode) {
                        case 23:
                        case 66:
                            editText = other;
                            if ((editText.length()) > 0 && ((EditText) v).length() > 0) {
                                screen.startVerification();
                            } else {
                                editText.requestFocus();
                            }
                            return true;
                        default:
                            break;
                    }
            }

            return false;
        }

        EnterKeyListener(EditText otherEdit) {
            this.screen = ResetPasscodeScreen.this;
            other = otherEdit;
        }
    }


    /**
     * Sets canVerify and always returns true; setKeyboardVisible forwards here.
     */
    public static boolean enableVerify(ResetPasscodeScreen res) {
        res.canVerify = true;
        return true;
    }
    public static boolean isVerifyEnabled(ResetPasscodeScreen res) {
        return res.canVerify;
    }
    // The layout listener reads the same flag as the keyboard state.
    public static boolean setKeyboardVisible(ResetPasscodeScreen res) {
        return enableVerify(res);
    }
    public static boolean isKeyboardVisible(ResetPasscodeScreen res) {
        return isVerifyEnabled(res);
    }
    /**
     * Used by CredentialCheckTask to read the username text.
     */
    public static EditText getUsernameField(ResetPasscodeScreen res) {
        return res.usernameField;
    }
    public boolean dispatchKeyEvent(KeyEvent keyevent) {

        // A back key-down (4) finishes without setting a result, so the caller gets
        // RESULT_CANCELED. SEARCH (84) and MENU (82) are swallowed on both key-down and key-up,
        // and everything else goes to the superclass.
        int i = keyevent.getKeyCode();
        if (keyevent.getAction() == 0 && i == 4) {
            finish();
            return true;
        }
        if (i == 84 || i == 82) {
            return true;
        }
        return super.dispatchKeyEvent(keyevent);
    }
}
