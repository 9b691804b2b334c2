package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.syvovex.qew.ui.activation.LoginAddYourDeviceScreen;

/**
 * Text watcher allowing for a valid name to be entered and a summary and restrictions to be displayed
 *
 */
public final class ActivationCodeTextWatcher implements TextWatcher {

    /**
     * Stores an instance of LoginAddYourDeviceScreen
     */
    private LoginAddYourDeviceScreen screen;

    /**
     * Format string for the message about the invalid characters
     */
    private String originalText;

    /**
     * Constructor
     * @param loginAddYourDeviceScreen
     */
    public ActivationCodeTextWatcher(LoginAddYourDeviceScreen loginAddYourDeviceScreen, String activation_code_weird_characters) {
        this.screen = loginAddYourDeviceScreen;
        this.originalText = activation_code_weird_characters;
    }

    /**
     * The text is read from the name field on the screen, not from the passed Editable.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        boolean isValid = true;
        String cleaned = LoginAddYourDeviceScreen.getNameInput(screen).getText().toString();
        // A non-empty result marks the input as invalid and is inserted into the message format
        // shown in the error text.
        String stripped = StringHelper.uniqueJoin(cleaned, " ");

        if (stripped.length() > 0) {
            // this name is not valid, disable the submit button
            LoginAddYourDeviceScreen.getSubmitButton(screen).setEnabled(false);
            LoginAddYourDeviceScreen.getErrorText(screen).setText(String.format(originalText, stripped));
            LoginAddYourDeviceScreen.getErrorText(screen).setVisibility(View.VISIBLE);
            LoginAddYourDeviceScreen.getErrorPanel(screen).setVisibility(View.VISIBLE);
            isValid = false;
        } else if (LoginAddYourDeviceScreen.getNameInput(screen).getText().toString().length() > 0 && !cleaned.trim().equals("")) {
            LoginAddYourDeviceScreen.getSubmitButton(screen).setEnabled(true);
        } else {
            LoginAddYourDeviceScreen.getSubmitButton(screen).setEnabled(false);
        }

        // The error views are hidden only when the input is valid and getUnableAddDeviceCode is 0,
        // so that error stays visible while the user types.
        if (isValid && LoginAddYourDeviceScreen.getUnableAddDeviceCode(screen) == 0) {
            LoginAddYourDeviceScreen.getErrorText(screen).setVisibility(View.GONE);
            LoginAddYourDeviceScreen.getErrorPanel(screen).setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }

}
