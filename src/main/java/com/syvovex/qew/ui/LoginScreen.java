/*
 * Presents a sign-in form, keeps its button enabled only while both fields hold text, and checks
 * the entered credentials on a background task. attemptLogin is reached from the button listener
 * and from the Enter key listener. It copies the field text into username and password and stores
 * them in the injected StringStore. It then shows a connection error dialog, jumps to
 * AddDeviceScreen when a session is already logged in, or shows a progress dialog and runs
 * LoginTask. LoginTask compares the credentials off the UI thread, then on the UI thread finishes
 * with a result, opens AddDeviceScreen, or shows an error through isQueued. The scenario read from
 * the launch intent chooses between returning a result and moving on.
 */
package com.syvovex.qew.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;

import javax.inject.Inject;

import unnamed.StringStore;
import unnamed.Logger;
import unnamed.LoggingAsyncTask;
import unnamed.Session;
import unnamed.ContentItem;
import unnamed.CustomDialog;
import unnamed.FeaturesConfiguration;
import unnamed.BlackListEntry;
import unnamed.ErrorMessages;
import unnamed.LoginScreenOnClickListener;
import unnamed.OpenLinkOnClickListener;
import unnamed.OpenUrlOnClickListener;
import unnamed.FocusCallback;
import unnamed.PlaybackControl;

public class LoginScreen extends QewActivity
{

   /**
    * Byte table read only by decodeString, which walks it from a start index chosen by its
    * dataOffset argument.
    */
   private static final byte DATA[] =
      {
         36, -42, 34, 56, 43, -52, 27, 12,
         52, 15, 10, -2, 12, 51, 43, -52,
         27, 12, 52, 11, -2, 12, 51
      };
   /**
    * Only the lowest bit of this seed is used, in the arguments onCreate passes to decodeString.
    */
   private static int decodeSeed = 223;

   /**
    * Result code given to setResult when BACK closes the screen; package-private so other classes
    * can compare against it.
    */
   static final int BACK_PRESSED = 1;
   /** The int which indictes a generic error response */
   private static final int GENERIC_ERROR = -1;

   /**
    * Holds the name and value of the latest attempt: attemptLogin and onSaveInstanceState write
    * it, onRestoreInstanceState reads it back, and LoginTask asks it to compare credentials.
    */
   @Inject private StringStore account;
   /**
    * Used only to ask whether a session is already logged in, which lets attemptLogin skip the
    * check.
    */
   @Inject private Session client;
   @Inject private ContentItem activation;
   /**
    * Released before each login attempt unless the scenario is RETURN_RESULT, and taken out of
    * fullscreen when BACK is pressed.
    */
   @Inject private PlaybackControl qewEngine;
   @Inject private FeaturesConfiguration featuresConfiguration;
   @Inject Logger logger;


   /**
    * Snapshot of the username field taken by attemptLogin; LoginTask reads this rather than the
    * live field, so edits made during the task don't change what is checked.
    */
   String username;

   String password;

   /**
    * Created only in attemptLogin's last branch, just before LoginTask starts, and dismissed in
    * LoginTask.onPostExecute on both outcomes.
    */
   ProgressDialog progressDialog;

   /**
    * Stays STANDALONE when the launch intent carries no extras.
    */
   int scenario = LaunchScenario.STANDALONE;
   private TextView headerView;
   public EditText usernameField;
   private EditText passwordField;
   private TextView forgotPasswordLink;
   private TextView createAccountLink;
   private TextView versionView;
   private Button signInButton;
   private LinearLayout forgotPasswordContainer;
   private LinearLayout createAccountContainer;

   private FieldWatcher fieldWatcher;

   private Button pendingButton = null;
   /**
    * Title of the error dialog; LoginTask changes it to "Incorrect" on result code 100001 and
    * nothing here sets it back, so later dialogs keep that title.
    */
   String dialogTitle = "Sign In";

  
   
   /** Stores the entered credentials and starts the login task. */
   public static void attemptLogin(LoginScreen context) {
       // The method is static but nested in this class, so it reads and writes the private fields
       // of the screen it is given.
       context.username = context.usernameField.getText().toString();          
       context.password = context.passwordField.getText().toString();
       
       // Release the QEW Engine unless the caller only expects a result
       if (context.scenario != LaunchScenario.RETURN_RESULT)
       {
           context.qewEngine.release();
       }
       
       context.account.setName(context.username);
       context.account.setValue(context.password);
       
       // Checked before the logged-in state; when it fails, a dialog with the GENERIC_ERROR
       // message is shown and no task starts.
       boolean ipWhitelisted = BlackListEntry.isAllowed(context);
       if (!ipWhitelisted){
           context.getResources();
           context.isQueued(ErrorMessages.getConnectionErrorMessage(GENERIC_ERROR));
       } else if (!(context.scenario == LaunchScenario.RETURN_RESULT)
             && context.client.isLoggedIn())
       {
          // Only outside RETURN_RESULT: an existing session skips the credential check and moves
          // straight on.
          context.startActivity(new Intent(context, AddDeviceScreen.class));
          context.finish();
       }
       else
       {
          // The progress dialog is non-cancelable and indeterminate. onPostExecute dismisses it on
          // failure and on success.
          context.progressDialog =
             ProgressDialog.show(context, "",
                context.getString(R.string.progress_dialog_login_message),
                true);

          /** Begin the task to login the user */
          context.new LoginTask().executeTask();
       }
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.login1_screen);

      final Bundle extras = this.getIntent().getExtras();
      if (extras != null)
      {
         // The extra is an index into getValues(), so 0 maps to STANDALONE and 1 to RETURN_RESULT;
         // Bundle.getInt returns 0 for a missing key, and 2 or more throws
         // ArrayIndexOutOfBoundsException.
         scenario = LaunchScenario.getValues()[extras.getInt("LAUNCHER_SCENARIO_PARAM")];
      }
      else {
         logger.debug("LoginScree: extras were null");
      }

      headerView = (TextView) findViewById(R.id.login1_header1);
      usernameField = (EditText) findViewById(R.id.email_field);
      passwordLabel = (TextView) findViewById(R.id.password_label);
      passwordField = (EditText) findViewById(R.id.password_field);
      // Gives the password field the same default typeface that the username field gets a few
      // lines below.
      passwordField.setTypeface(Typeface.DEFAULT);
      passwordField.setTransformationMethod(new PasswordTransformationMethod());
      signInButton = (Button) findViewById(R.id.login1_next_button);
      

      usernameField.setTypeface(Typeface.DEFAULT);
      signInButton.setOnClickListener(new LoginScreenOnClickListener(LoginScreen.this));
      // Starts disabled; FieldWatcher enables it once both fields hold text.
      signInButton.setEnabled(false);
      
      // One watcher serves both fields and rereads both on every change, so it doesn't matter
      // which field changed.
      fieldWatcher = new FieldWatcher( usernameField, passwordField,signInButton);

      passwordField.addTextChangedListener(fieldWatcher);
      usernameField.addTextChangedListener(fieldWatcher);

      // Each listener gets the opposite field, so Enter moves focus there while either field is
      // empty.
      usernameField.setOnKeyListener(new EnterKeyListener(passwordField));
      passwordField.setOnKeyListener(new EnterKeyListener(usernameField));

      String version = "";
      String environment = "";
      versionView = (TextView) findViewById(R.id.version_text);
      // Prefills happen only when debug is enabled and activation is live; OFF, S5 and S2 fall
      // through to the same case, while PI and E2E set only the environment label.
      if (ContentItem.isDebugEnabled())
      {
         if (activation.isLive()){
	         switch(activation.getConfig()){
	         	case OFF:
	         	case S5:
	         	case S2:
  	               environment = "S2";
  	               usernameField.setText("tester27@qa.example");
	               (passwordField).setText(decodeString((short) 0, (short) 0, 0).intern());
                  break;
	         	case PI:
		               environment = "PI";
		               break;
	            case CE:
		               environment = "CE";
		               usernameField.setText("tester17@mail.example");
		               (passwordField).setText(decodeString((byte) (decodeSeed & 1), (byte) ((decodeSeed & 1) - 1), (byte) (decodeSeed & 1)).intern());
                   break;
	         	case E2E:
		               environment = "E2E";
		               break;
	         	case PRODUCT:
		               environment = "PRODUCT";
		               usernameField.setText("tester18@mail.example");
		               (passwordField).setText(decodeString((byte) (decodeSeed & 1), (byte) ((decodeSeed & 1) - 1), (byte) (decodeSeed & 1)).intern());
                   break;
	         	default:
	         	   break;
	        }
	      }
      }
      
      try
      {
         // If the lookup throws, version stays "" and the subtitle reads just "Version: ".
         version 
             = getPackageManager().
                 getPackageInfo(getPackageName(), 0).
                 versionName;
      }
      catch (final PackageManager.NameNotFoundException e)
      {
         logger.error("[LoggingScreen] Exception", e);
      }

      getResources();
      String headerSubtitle = String.format("Version: %s", version) ;
      // The environment is prefixed with no separator; for example environment "PI" and version
      // "2.3" give "PIVersion: 2.3", followed by "-DEBUGGABLE" when the app's debuggable flag is
      // set.
      headerSubtitle = environment + headerSubtitle;
      if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
      {
    	  headerSubtitle = headerSubtitle + "-DEBUGGABLE";
      }
      
      versionView.setText(headerSubtitle);
      
	  forgotPasswordContainer = (LinearLayout) findViewById(R.id.forgot_password_container);
	  forgotPasswordLink = (TextView) findViewById(R.id.forgot_password_link);
	  // The listener receives the activity, which it can use to start the link.
	  forgotPasswordLink.setOnClickListener(new OpenLinkOnClickListener(
	                                                LoginScreen.this));
	  forgotPasswordLink.setClickable(true);
      
      
      createAccountContainer = (LinearLayout) findViewById(R.id.create_account_container);
      createAccountLink = (TextView) findViewById(R.id.create_account_link);
      // Handled by OpenUrlOnClickListener, which also receives the activity.
      createAccountLink.setOnClickListener(
          new OpenUrlOnClickListener(
              LoginScreen.this));
      createAccountLink.setClickable(true);
   }


   @Override
   protected void onSaveInstanceState(final Bundle outState)
   {
      super.onSaveInstanceState(outState);
      
      // The credentials go back into the StringStore, not into outState; both are null if no
      // attempt has been made yet.
      account.setName(username);
      account.setValue(password);
   }

   @Override
   public void onRestoreInstanceState(Bundle savedInstanceState)
   {
      super.onRestoreInstanceState(savedInstanceState);
      // Restores the snapshot from the StringStore, pairing with onSaveInstanceState.
      username = account.getName();
      password = account.getValue();
   }

   
   /** {@inheritDoc} */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      // BACK is consumed without calling super. The result and the fullscreen state are set,
      // then the screen finishes.
      if ((KeyEvent.KEYCODE_BACK == keyCode))
      {
         // BACK_PRESSED with no data intent tells the caller the user left without signing in.
         this.setResult(BACK_PRESSED, null);
         qewEngine.setFullscreen(false, 0);
         this.finish();
         return true;
      }

      // suppress the menu and search keys in all scenarios
      if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH))
      {
         return true;
      }

      // Any other key is left unconsumed for the rest of the key handling.
      return false;
   }

   /**
    * Shows the error in a two-button dialog under the current dialogTitle, with an "OK" label and
    * a FocusCallback built on this screen.
    */
   final void isQueued(final String errorMessage) {
       new CustomDialog().showTwoButtonActivityDialog(
           LoginScreen.this,
           dialogTitle, 
           "", 
           errorMessage, 
           new FocusCallback(this),
           null, 
           "OK");
                   
   }
   

   
   /**
    * Drives the sign-in button's enabled state from the contents of both fields.
    */
   final class FieldWatcher implements TextWatcher {
      
      private LoginScreen owner = LoginScreen.this;
      private EditText usernameInput;
      private EditText passwordInput;
      private Button submitButton;

      public FieldWatcher(final EditText emailInput, final EditText passwordInput, final Button nextButton) {
       this.usernameInput = emailInput;
       this.passwordInput = passwordInput;
       this.submitButton = nextButton;
   }

   @Override
   public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
   }

   @Override
   public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
   }


   @Override
   public final void afterTextChanged(final Editable editable) {
       // Determine the current state of the edit text fields
       final boolean validEmailEntered = !TextUtils.isEmpty(usernameInput.getText().toString());
       final boolean validPasswordEntered = !TextUtils.isEmpty(passwordInput.getText().toString());
       // we enable the button if both fields contain at least 1 character
       if (validEmailEntered && validPasswordEntered){
           submitButton.setEnabled(true);
       } else {
           submitButton.setEnabled(false);
       }
   }

   }
   
   /**
    * Handles any key events and is looking for one of the Enter keys in order
    * to update the screen appropriately
    */
   final class EnterKeyListener implements View.OnKeyListener
   {
     
      private LoginScreen owner = LoginScreen.this;
      
      private EditText otherInput;

      EnterKeyListener(EditText first)
      {
         this.otherInput = first;
      }

      /** {@inheritDoc} */
      @Override
      public final boolean onKey(View view, int keyCode, KeyEvent event)
      {
         boolean eventConsumed = false;
         boolean triggerLogin = false;
         // Only the key-down half of ENTER or DPAD_CENTER counts, so a single press starts at most
         // one attempt.
         if (event.getAction() == KeyEvent.ACTION_DOWN)
         {
            switch (keyCode)
            {
               case KeyEvent.KEYCODE_ENTER:
               case KeyEvent.KEYCODE_DPAD_CENTER:
                  eventConsumed = true;
                  triggerLogin = true;
                  break;
                default:
                    break;
            }
         }
         
         /* if either field is empty, move focus to the other field, otherwise do a login attempt */
         if (triggerLogin)
         {
            // Both fields must be non-empty to log in; for example, Enter in the username field
            // with an empty password moves focus to the password field.
            if (this.otherInput.length() > 0 && ((EditText) view).length() > 0) {
                attemptLogin(owner);
            } else {
                this.otherInput.requestFocus();
            }
         }
         // ENTER and DPAD_CENTER key-downs are consumed even when they only move focus.
         return eventConsumed;
      }
   }


   /**
    * Started by attemptLogin through executeTask; it reads the outer screen's fields instead of
    * taking parameters.
    */
   class LoginTask extends LoggingAsyncTask
   {
      
      private LoginScreen loginScreen = LoginScreen.this;
      
      @Inject private PlaybackControl qweEngine;
      
      /** If the result isn't 0, this integer is the error code. */
      private int resultCode;

      /** Runs in the background and checks the entered credentials. */
      @Override
      protected final Object doInBackgroundLocal(Object... params)
      {
         // A return of 0 means the credentials match; any other value is kept as resultCode for
         // onPostExecute, which runs after this method returns.
         resultCode = loginScreen.account.compareValue(loginScreen.username, loginScreen.password);

         return (Boolean)(resultCode == 0);
      }

      /** Called from the UI thread after the backgroundLocal func returns. */
      @Override
      protected final void onPostExecute(Object result)
      {
         if ((Boolean)result)
         {
            // In RETURN_RESULT the caller gets result code 15 with an empty intent; otherwise
            // AddDeviceScreen starts, and the screen finishes in both cases.
            if (loginScreen.scenario == LaunchScenario.RETURN_RESULT)
            {
               loginScreen.progressDialog.dismiss();
               loginScreen.setResult(15, new Intent());
            }
            else
            {
               loginScreen.progressDialog.dismiss();
               loginScreen.startActivity(new Intent(loginScreen,
                                                    AddDeviceScreen.class));
            }
            loginScreen.finish();
            return;
         }

         try
         {
            int resultCodeInner = resultCode;
            
            loginScreen.progressDialog.dismiss();
             
            String errorMsg = "";
            
            loginScreen.getResources();
            
            // The allow check is repeated, and when it fails the GENERIC_ERROR message replaces
            // whatever code came back.
            if(!BlackListEntry.isAllowed(loginScreen)){
                errorMsg = ErrorMessages.getConnectionErrorMessage(GENERIC_ERROR);
            } else {
                // Code 100001 also changes the dialog title before the message for that code is
                // looked up.
                if (resultCodeInner == 100001){
                    loginScreen.dialogTitle = "Incorrect";
                }
                    
                errorMsg = ErrorMessages.getConnectionErrorMessage(resultCodeInner);
            }
            
            loginScreen.isQueued(errorMsg);

         }
         catch (Exception e)
         {
            // Any exception in the failure path is only logged, so no error dialog is shown for
            // that attempt.
            logger.debug("[LoginScreen] " +  "OnFailureLogin: caught exception " + e.getMessage());

         }
      }
   } /* Login Task */
   
   /**
    * Plain int constants rather than an enum; the order of VALUES fixes how the launch intent's
    * index maps to a scenario.
    */
   public static final class LaunchScenario
   {
      public static final int STANDALONE = 1;
      public static final int RETURN_RESULT = 2;
      
      protected LaunchScenario()
      {
         ;
      }
      
      private static final int[] VALUES = {STANDALONE,RETURN_RESULT};
      
      public static int[] getValues()
      {
         // Returns a copy so callers can't change the shared table.
         return VALUES.clone();
      }
   } /* LaunchScenario */

   private TextView passwordLabel;
   
   /** Rebuilds a string from DATA by applying its entries as running differences. */
   private static String decodeString(final short lengthOffset, final short valueSeed, final int dataOffset)
   {
      // The output length is 10 plus lengthOffset; the first byte is 4 * valueSeed + 0x4d, and
      // reading of DATA starts at index 14 - 10 * dataOffset.
      final byte[] buffer = new byte[10 + lengthOffset];
      int valueAdvance = 4 * valueSeed + 0x4d;
      int dataIndex = 14 - dataOffset * 10;
      
      final int lastIndex = buffer.length - 1;

      int index = 0;

      while (true)
      {
         buffer[index] = (byte)valueAdvance;
         if (index == lastIndex)
         {
            // The (bytes, hibyte) constructor with hibyte 0 turns each byte into the char with
            // that low byte and a zero high byte, without using any charset.
            return new String(buffer, 0);
         }

         index = index + 1;
         {
            // Each following byte is the previous value plus 14 minus the next DATA entry, so the
            // table holds differences, not characters.
            valueAdvance = valueAdvance + -DATA[dataIndex] + 14;
            dataIndex = dataIndex + 1;
            continue;
         }
      }
   }


}
