package unnamed;


import com.syvovex.qew.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.AddDeviceScreen;
import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.activation.ActivationClientList;

import java.util.Timer;

/**
 * Builds and shows the app's dialogs. One instance holds one current dialog in the dialog field.
 * Each show method overwrites that field and the callback fields, and the listener classes read
 * them back through this owner. A second dialog shown from the same instance therefore changes
 * what the first one's listeners see.
 */
public final class CustomDialog
{
    /**
     * Set by configureBuilder only when the back key may cancel. Otherwise the value from an
     * earlier dialog stays.
     */
    CancelCallback dismissListener;

    public EditText inputField;

    /**
     * The dialog currently shown
     */
    public Dialog dialog = null;
    /**
     * Whether the back key may cancel the current dialog. Every configureBuilder call rewrites it.
     */
    boolean backCancelable = false;

    public CheckBox checkBox = null;

    CheckBox autoCheckBox = null;

    private BackKeyListener keyListener = null;

    /**
     * Callback set by the retry and option dialogs
     */
    public Action confirmCallback = null;

    /**
     * Callback set by the neutral and action dialogs
     */
    Action cancelCallback;

    /**
     * Callback used by the Closed Caption dialog
     */
    ViewStateListener ccCallback = null;

    CheckBox optionCheckBox = null;

    /**
     * Callback used by the external storage dialog
     */
    public ActionCallback storageCallback = null;

    /**
     * Callback used by the "device list" dialog
     */
    ResultCallback deviceCallback = null;

    /**
     * Callback used by both buttons and the back key of the "trial" dialog
     */
    ViewActionListener actionCallback;

    /**
     * Callback used by the "activation client list" dialog
     */
    ActivationLauncher clientCallback = null;

    /**
     * Adapted data source for the "activation client list" dialog
     */
    LicenseTransferAdapter clientAdapter = null;

    /**
     * Closed Caption dialog buttons
     */
    private Button leftButton, rightButton, closeButton;

    /**
     * Whether the left option of the Closed Caption dialog is selected
     */
    boolean leftSelected;

    /**
     * OK button for the "trial" dialog
     */
    Button okButton = null;

    /**
     * Cancel button for the "trial" dialog
     */
    Button cancelButton = null;

    ConfirmAction keyHandler = null;

    /**
     * Tracks which item in the <em>Device List</em> dialog is selected
     */
    NamedItem selectedDevice = null;

    /**
     * Adapted data source for the "device list" dialog
     */
    DeviceListAdapter deviceList = null;

    /**
     * Tracks which item in the <em>Activation Client</em> dialog is selected
     */
    ProgramInfo selectedClient = null;
    /**
     * Pops up a dialog with a given message and a single neutral button.
     *
     * @param ctxt the hosting UI context
     * @param msg the message to display
     * @param cb the callback kept for the neutral button
     * @param title the label of the neutral button
     */
    public final void showNeutralDialog(Context ctxt, String msg, Action cb, String title)
    {
        // Kept on the instance rather than in the listener, so a later neutral or action dialog
        // replaces it.
        cancelCallback = cb;

        AlertDialog.Builder builder = new AlertDialog.Builder(ctxt);

        // The back key may not cancel, and no cancel callback is given.
        configureBuilder(builder, false, null);

        builder.setMessage(msg);
        builder.setNeutralButton(title, new DialogActionListener(this, ctxt));

        showBuilder(builder, ctxt);
    }

    /**
     * Pop up a customized dialog with title, message text, and two button labels.
     *
     * @param ctxt the hosting UI context
     * @param title the text to display in the title bar; may be null or empty
     * @param message the text content displayed in the dialog body
     * @param negCb callback to invoke on confirming the "negative" action; may be null
     * @param posCb callback to invoke on confirming the "positive" action; may be null
     * @param negBtn the text to display on the button initiating the "negative" action
     * @param posBtn the text to display on the button initiating the "positive" action
     */
    public final void showTwoButtonDialog(Context ctxt, String title, String message,
                    View.OnClickListener negCb, View.OnClickListener posCb,
                    String negBtn, String posBtn)
    {
    	LayoutInflater inflater = LayoutInflater.from(ctxt);

    	// The two-button dialogs and the storage dialog share this layout, which supplies
    	// text_gray_info, btnLeft and btnRight.
    	View content = inflater.inflate(R.layout.login_failure, null);
        TextView msg = (TextView) content.findViewById(R.id.text_gray_info);
        msg.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctxt);

        // A custom title view is added only for a non-empty title. A null or empty title sets no
        // title.
        if(title != null && title.length() > 0)
        {
            View dTitle = inflater.inflate(R.layout.custom_title, null);
            builder.setCustomTitle(dTitle);
            ((TextView) dTitle.findViewById(R.id.title)).setText(title);
        }

        builder.setIcon(R.drawable.error_pop_up_icon);

        configureBuilder(builder, false, null);

        Button btnNeg = (Button) content.findViewById(R.id.btnLeft);
        Button btnPos = (Button) content.findViewById(R.id.btnRight);

        btnNeg.setText(negBtn);
        btnPos.setText(posBtn);

        // Each button gets its own listener holding the caller's callback. Either callback may be
        // null.
        btnNeg.setOnClickListener(new DelegatingClickListener(this, ctxt, negCb));
        btnPos.setOnClickListener(new ForwardClickListener(this, ctxt, posCb));

        builder.setView(content);
        
        showBuilder(builder, ctxt);
    }

    /**
     * Pop up a customized dialog with title, message text, and two button labels.
     * note that this is designed to be used with an android Activity.
     *
     * @param activity the hosting UI activity
     * @param title the text to display in the title bar
     * @param message the text content displayed in the dialog body
     * @param negCb callback to invoke on confirming the "negative" action; may be null
     * @param posCb callback to invoke on confirming the "positive" action; may be null
     * @param negBtn the text to display on the button initiating the "negative" action; may be null
     * @param posBtn the text to display on the button initiating the "positive" action; may be null
     */
    public final void showTwoButtonActivityDialog(Activity activity, String title, String message,
                    View.OnClickListener negCb, View.OnClickListener posCb,
                    String negBtn, String posBtn)
    {
        LayoutInflater inflater = LayoutInflater.from(activity);

        View content = inflater.inflate(R.layout.login_failure, null);
        TextView msg = (TextView) content.findViewById(R.id.text_gray_info);
        msg.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Unlike showTwoButtonDialog, this always adds the title view, even for a null or empty
        // title.
        View dTitle = inflater.inflate(R.layout.custom_title, null);
        builder.setCustomTitle(dTitle);
        ((TextView) dTitle.findViewById(R.id.title)).setText(title);
        builder.setIcon(R.drawable.mail_icon_label);

        configureBuilder(builder, false, null);

        Button btnNeg = (Button) content.findViewById(R.id.btnLeft);
        Button btnPos = (Button) content.findViewById(R.id.btnRight);

        // A null label keeps the text the layout already has.
        if(negBtn != null)
        {
            btnNeg.setText(negBtn);
        }
        if(posBtn != null)
        {
            btnPos.setText(posBtn);
        }

        btnNeg.setOnClickListener(new ActivityClickListener(this, activity, negCb));
        btnPos.setOnClickListener(new ForwardClickListener4(this, activity, posCb));

        builder.setView(content);

        showBuilder(builder, activity);
    }

    /**
     * Pops up a single-button dialog. The button runs {@link #confirmCallback} and dismisses the dialog;
     * its label reads "Retry" when <em>extra</em> is "LoginScreen".
     *
     * @param activity the hosting QewActivity
     * @param title the dialog title
     * @param extra the name of the calling screen
     * @param message the message to display in the dialog body
     * @param cb the callback to invoke on user interaction
     */
    public final void showRetryDialog(QewActivity activity, String title, String extra, String message, Action cb)
    {
        // RetryClickListener reads this field at click time, so it must be set before the dialog
        // is shown.
        confirmCallback = cb;

    	LayoutInflater inflater = LayoutInflater.from(activity);

        View error = inflater.inflate(R.layout.error, null);
        TextView msg = (TextView) error.findViewById(R.id.text_gray_info);
        msg.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View dTitle = inflater.inflate(R.layout.custom_title, null);
        builder.setCustomTitle(dTitle);
        ((TextView) dTitle.findViewById(R.id.title)).setText(title);
        builder.setIcon(R.drawable.mail_icon_label);
        builder.setInverseBackgroundForced(true);

        configureBuilder(builder, false, null);

        Button btnOK = (Button) error.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new RetryClickListener(this, activity));

        // extra must not be null. The match ignores case, so "loginscreen" also relabels the
        // button.
        if (extra.equalsIgnoreCase("LoginScreen")) {
            btnOK.setText("Retry");
        }

        builder.setView(error);

        showBuilder(builder, activity);
    }

    /**
     * Pops up the client list dialog.  This dialog displays a set of activation clients.
     *
     * @param list the containing activation list activities
     * @param title the dialog title
     * @param clientAdapter data source used to populate the dialog
     * @param callback the user feedback callback
     */
    public final void showClientListDialog(ActivationClientList list, String title,
                                        LicenseTransferAdapter clientAdapter, ActivationLauncher callback)
    {
        // Reset so a client picked in an earlier list cannot be confirmed before the user picks
        // again.
        selectedClient = null;
        this.clientAdapter = clientAdapter;
        clientCallback = callback;

        // A null item leaves a null entry, which keeps each array index equal to its adapter
        // position. ClientSelectListener relies on that.
        CharSequence[] clientUrls = new CharSequence[clientAdapter.getCount()];
        for (int i = 0, n = clientAdapter.getCount(); i < n; i++)
        {
           ProgramInfo program = clientAdapter.getItem(i);
           if (program != null)
           {
               clientUrls[i] = program.getUrl();
           }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(list);
        builder.setIcon(R.drawable.devices_small);
        builder.setTitle(title);

        // The back key may cancel. Cancelling ends the application through
        // ClientListCancelListener.
        configureBuilder(builder, true, new ClientListCancelListener(this, list));
        // -1 means no item is checked at first.
        builder.setSingleChoiceItems(clientUrls, -1, new ClientSelectListener(this));
        builder.setPositiveButton(R.string.str_ok, new ClientConfirmListener(this));

        // showBuilder is not used here because the positive button can only be looked up after
        // show().
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // disable the "OK" button until a valid selection is made
        Button targetButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        list.getResources();
        targetButton.setDrawingCacheBackgroundColor(0xff333333);
        // ClientSelectListener enables it again once a non-null item is picked.
        targetButton.setEnabled(false);
    }

    /**
     * Pops up the device list dialog.  This dialog displays a set of devices.
     *
     * @param screen the containing add device screen
     * @param title the dialog title
     * @param deviceList data source used to populate the dialog
     * @param callback notification interface for device selection events
     */
    public final void showDeviceListDialog(AddDeviceScreen screen, String title,
                                        DeviceListAdapter deviceList, AddDeviceCallback callback)
    {
        // Reset so a device from an earlier list cannot be added before the user picks again.
        selectedDevice = null;
        this.deviceList = deviceList;
        deviceCallback = callback;

        // Each label is the description, two spaces, then the id, e.g. "Living room  42". Null
        // items leave a null entry so positions match the adapter.
        CharSequence[] deviceUrls = new CharSequence[deviceList.getCount()];
        for (int i = 0, n = deviceList.getCount(); i < n; i++)
        {
           NamedItem ni = deviceList.getItem(i);
           if (ni != null)
           {
               deviceUrls[i] = ni.getDescription() + "  " + ni.getId();
           }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(screen);
        builder.setIcon(R.drawable.devices_small);
        builder.setTitle(title);

        // A back-key cancel dismisses the dialog and notifies deviceCallback.
        configureBuilder(builder, true, new DismissAndNotifyListener(this));
        builder.setSingleChoiceItems(deviceUrls, -1, new ItemSelectListener(this));
        builder.setPositiveButton(R.string.setting_screen_add_device, new ItemConfirmListener(this));
        // A cancel also closes back to the login screen and finishes this screen.
        builder.setOnCancelListener(new LoginRedirectCancelListener(this, screen));

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // disable the "OK" button until a valid selection is made
        Button targetButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        // ItemSelectListener enables it again once a valid item is picked.
        targetButton.setEnabled(false);
    }


    /**
     * Pops up the trial dialog with OK and Cancel buttons and a checkbox.
     * The message body is formatted with the trial period "30 days".
     *
     * @param act the hosting UI context
     * @param title the title of the dialog
     * @param cb the callback invoked on the dialog buttons and the back key
     */
    public final void showTrialDialog(Context act, String title, ViewActionListener cb)
    {
        // Drops the device-list selection and adapter left by showDeviceListDialog.
        selectedDevice = null;
        deviceList = null;

        actionCallback = cb;

    	LayoutInflater inflater = LayoutInflater.from(act);

        View layout = inflater.inflate(R.layout.download_list_dialog, null);
        View dTitle = inflater.inflate(R.layout.custom_dialog_title, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setCustomTitle(dTitle);
    	TextView dialogTitle = (TextView) dTitle.findViewById(R.id.title);
        dialogTitle.setText(title);

        TextView msgView = (TextView) layout.findViewById(R.id.dialog_msg);
        // The layout's dialog_msg text is the format string, and "30 days" fills its single
        // placeholder. A second placeholder would make String.format throw.
        msgView.setText(String.format(msgView.getText().toString(), "30 days"));

        okButton = (Button) layout.findViewById(R.id.btnOK);
        okButton.setEnabled(true);
        cancelButton = (Button) layout.findViewById(R.id.btnCancel);
        cancelButton.setEnabled(true);
        // Found by the appcompat checkbox id and kept in the public checkBox field.
        checkBox = (CheckBox) layout.findViewById(android.support.v7.appcompat.R.id.checkbox);

        // The back key may cancel, using the default cancel callback because none is given.
        configureBuilder(builder, true, null);

        dialog = builder.setView(layout).create();
        dialog.setCanceledOnTouchOutside(false);

        okButton.setOnClickListener(new PositiveButtonListener(this));

        cancelButton.setOnClickListener(new NegativeButtonListener(this));

        // Replaces the key listener that configureBuilder put on the builder, since a dialog holds
        // only one key listener.
        dialog.setOnKeyListener(new BackKeyListener2(this));

        // Must run before show(), because a window feature cannot be requested once the content is
        // added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Pops up the content dialog.  This basic dialog displays a generalized message
     * with positive/negative selection capability.
     *
     * @param screen the containing all-content screen
     * @param title the dialog title
     * @param msg the message to display in the dialog body
     * @param posLabel the message to display on the positive button; the button is hidden when empty
     * @param negLabel the message to display on the negative button; the button is hidden when empty
     * @param cb callback invoked on success or failure
     */
    public final void showContentDialog(AllContentScreen screen, String title, String msg,
                                    String posLabel, String negLabel, ToggleListener cb)
    {
        LayoutInflater inflater = LayoutInflater.from(screen);

        View layout = inflater.inflate(R.layout.full_content, null);
        View dTitle = inflater.inflate(R.layout.full_content_title, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(screen);
        builder.setCustomTitle(dTitle);
        TextView dialogTitle = (TextView) dTitle.findViewById(R.id.title);
        dialogTitle.setText(title);

        TextView dialogMessage = (TextView) layout.findViewById(R.id.dialog_msg);
        dialogMessage.setText(msg);

        // These locals shadow the trial-dialog button fields, which stay untouched.
        Button okButton = (Button) layout.findViewById(R.id.btnLeft);
        Button cancelButton = (Button) layout.findViewById(R.id.btnRight);

        // An empty or null label hides its button and attaches no listener. With both labels
        // empty, the dialog shows no buttons.
        if (! TextUtils.isEmpty(posLabel))
        {
            okButton.setText(posLabel);
            okButton.setOnClickListener(new CheckedPositiveClickListener(this, cb));
        }
        else
        {
            okButton.setVisibility(View.GONE);
        }
        if (! TextUtils.isEmpty(negLabel))
        {
            cancelButton.setText(negLabel);
            cancelButton.setOnClickListener(new CheckedNegativeClickListener(this, cb));
        }
        else
        {
            cancelButton.setVisibility(View.GONE);
        }

        // Kept in optionCheckBox, separate from the checkBox that the trial dialog uses.
        optionCheckBox = (CheckBox) layout.findViewById(android.support.v7.appcompat.R.id.checkbox);

        configureBuilder(builder, true, null);

        dialog = builder.setView(layout).create();
        dialog.setCanceledOnTouchOutside(false);

        // Replaces the configureBuilder key listener, so the back key goes to
        // CheckedBackKeyListener with the same cb.
        dialog.setOnKeyListener(new CheckedBackKeyListener(this, cb));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Pop up a customized dialog to display information regarding the detected *external* mount point (SD card).
     *
     * @param activity the hosting UI activity
     * @param di the callback kept for the dialog buttons
     */
    public final void showStorageDialog(QewActivity activity, DeviceIdentifier di)
    {
        // Stored on the instance because the button listeners receive only this owner and the
        // activity.
        storageCallback = di;

        String storageString = "An external storage device has been detected. Would you like to use this device to expand your storage?\n\nPlease note that this new storage device will be reformatted and all existing data will be lost.";

        LayoutInflater inflater = LayoutInflater.from(activity);

    	View content = inflater.inflate(R.layout.login_failure, null);
        TextView msg = (TextView) content.findViewById(R.id.text_gray_info);
        msg.setText(storageString);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View dTitle = inflater.inflate(R.layout.custom_title, null);
        builder.setCustomTitle(dTitle);
        ((TextView) dTitle.findViewById(R.id.title)).setText("New Storage Device");
        builder.setIcon(R.drawable.mail_icon_label);

        // The back key may not cancel this dialog.
        configureBuilder(builder, false, null);

        Button btnNo = (Button) content.findViewById(R.id.btnLeft);
        Button btnYes = (Button) content.findViewById(R.id.btnRight);

        btnNo.setText(R.string.str_external_storage_no);
        btnYes.setText(R.string.str_external_storage_yes);

        btnNo.setOnClickListener(new SecondaryClickListener(this, activity));
        btnYes.setOnClickListener(new PrimaryClickListener(this, activity));

        builder.setView(content);

        showBuilder(builder, activity);
    }

    /**
     * Cancel hook that configureBuilder stores in dismissListener for dialogs that allow the back
     * key.
     */
    public interface CancelCallback
    {
        void onDialogCancel(DialogInterface dialog);
    }

    /**
     * Pop up the progress dialog.  Used to present a busy spinner to indicate progress during asynchronous tasks.
     *
     * @param activity the hosting UI activity
     * @param msgId the id resource for the desired progress message
     * @param labelId the id resource for the positive button label; no button when not positive
     * @param showProgress whether to show the progress spinner
     * @param allowBackKey whether to allow the back key to close the dialog
     */
    public final void showProgressDialog(QewActivity activity, int msgId, int labelId, boolean showProgress, boolean allowBackKey)
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
    	View layout = inflater.inflate(R.layout.progress, null);

        TextView textView = (TextView) layout.findViewById(R.id.progress_txt);
        // msgId is a string resource id, which setText(int) resolves.
        textView.setText(msgId);

        ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progress_wheel);
        if(showProgress) progressBar.setVisibility(View.VISIBLE);
        else progressBar.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Resource ids are positive, so 0 or a negative labelId adds no button. The button only
        // does the standard AlertDialog dismiss.
        if(labelId > 0)
        {
            builder.setPositiveButton(labelId, new NoOpDialogListener(this));
        }

        configureBuilder(builder, allowBackKey, null);

        builder.setView(layout);
        showBuilder(builder, activity);
    }

    /**
     * Pop up a customized dialog with title, message text, and a single button.
     *
     * @param activity the hosting UI activity
     * @param title the text to display in the title bar
     * @param message the text content displayed in the dialog body
     * @param cb the callback kept for the button
     * @param btnTitle the text to display on the button; may be null
     */
    public final void showActionDialog(QewActivity activity, String title, String message,
                    Action cb, String btnTitle)
    {
        // Same field that showNeutralDialog uses, so whichever of the two was shown last wins.
        cancelCallback = cb;

        LayoutInflater inflater = LayoutInflater.from(activity);

        View content = inflater.inflate(R.layout.submit_feedback, null);
        TextView msg = (TextView) content.findViewById(R.id.text_gray_info);
        msg.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View dTitle = inflater.inflate(R.layout.custom_title, null);
        builder.setCustomTitle(dTitle);
        ((TextView) dTitle.findViewById(R.id.title)).setText(title);
        builder.setIcon(R.drawable.mail_icon_label);

        configureBuilder(builder, false, null);

        // The id is written as a literal. It must match a button in submit_feedback, or btnOne is
        // null and setOnClickListener throws.
        Button btnOne = (Button) content.findViewById(2131559000);
        if(btnTitle != null) btnOne.setText(btnTitle);

        btnOne.setOnClickListener(new SubmitClickListener(this, activity));

        builder.setView(content);
        showBuilder(builder, activity);
    }

    /**
     * Pops up a single-button dialog with a title and a message.
     * The button label reads "Retry" when <em>extra</em> is "LoginScreen".
     *
     * @param activity the hosting UI context
     * @param title the dialog title
     * @param extra the name of the calling screen
     * @param message the message to display
     * @param cb the callback to invoke on user interaction
     * @param obj listener notified when the dialog is dismissed; may be null
     * @param action the message to display on the action button; may be null
     */
    public final void showOptionDialog(Context activity, String title, String extra, String message, Action cb,
            final ActivityDismissListener obj, String action)
    {
        // Shares confirmCallback with showRetryDialog, so it replaces any callback a retry dialog
        // left.
        confirmCallback = cb;
        LayoutInflater inflater = LayoutInflater.from(activity);

        View error = inflater.inflate(R.layout.submit_feedback, null);
        TextView msg = (TextView) error.findViewById(R.id.text_gray_info);
        msg.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View dTitle = inflater.inflate(R.layout.custom_title, null);
        builder.setCustomTitle(dTitle);
        ((TextView) dTitle.findViewById(R.id.title)).setText(title);
        builder.setIcon(R.drawable.mail_icon_label);

        configureBuilder(builder, false, null);

        Button btnOK = (Button) error.findViewById(2131559000);
        // A null action keeps the label from the layout.
        if(action != null)
        {
            btnOK.setText(action);
        }
        
        btnOK.setOnClickListener(new ShowClickListener(this, activity));

        // Runs after the action label, so for "LoginScreen" the button always reads "Retry". extra
        // must not be null.
        if (extra.equalsIgnoreCase("LoginScreen")) {
        	btnOK.setText("Retry");
        }

        builder.setView(error);

        showBuilder(builder, activity);
        // Attached after showBuilder because the dialog field only exists once showBuilder has
        // created it.
        if (obj != null) {
            dialog.setOnDismissListener(obj);
        }
    }

    /**
     * Same single-button dialog as {@link #showOptionDialog}, in the argument order the
     * notification dialogs use.
     */
    public final void showTwoButtonDialog(Context ctxt, String title, String extra, String message,
                    Action cb, ActivityDismissListener obj, String btnTitle)
    {
        showOptionDialog(ctxt, title, extra, message, cb, obj, btnTitle);
    }

    /**
     * Same single-button dialog as {@link #showOptionDialog}, in the argument order the
     * notification and license dialogs use. Every caller leaves the second label null; the dialog
     * has the one button labelled btnTitle.
     */
    public final void showTwoButtonActivityDialog(Activity activity, String title, String extra, String message,
                    Action cb, String secondBtnTitle, String btnTitle)
    {
        showOptionDialog(activity, title, extra, message, cb, null, btnTitle);
    }

    /**
     * Same as {@link #showTwoButtonDialog(Context, String, String, View.OnClickListener,
     * View.OnClickListener, String, String)}, by the name the download listeners use.
     */
    public final void showConfirmDialog(Context ctxt, String title, String message,
                    View.OnClickListener negCb, View.OnClickListener posCb,
                    String negBtn, String posBtn)
    {
        showTwoButtonDialog(ctxt, title, message, negCb, posCb, negBtn, posBtn);
    }

    /**
     * Same as {@link #showOptionDialog}, by the name the stream click listener uses.
     */
    public final void showAlertDialog(Context activity, String title, String extra, String message, Action cb,
            ActivityDismissListener obj, String action)
    {
        showOptionDialog(activity, title, extra, message, cb, obj, action);
    }

    /**
     * Same as {@link #showOptionDialog}, by the name the streaming network task uses.
     */
    public final void showDialog(Context activity, String title, String extra, String message, Action cb,
            ActivityDismissListener obj, String action)
    {
        showOptionDialog(activity, title, extra, message, cb, obj, action);
    }

    /**
     * Same as {@link #showOptionDialog}, by the name the deprecated streaming screen uses.
     */
    public final void showMessageDialog(Context activity, String title, String extra, String message, Action cb,
            ActivityDismissListener obj, String action)
    {
        showOptionDialog(activity, title, extra, message, cb, obj, action);
    }

    /**
     * Same as {@link #showRetryDialog}, by the name the content list callback uses.
     */
    public final void show(QewActivity activity, String title, String extra, String message, Action cb)
    {
        showRetryDialog(activity, title, extra, message, cb);
    }

    /**
     * Display the Closed Caption dialog at the bottom right of the screen, sized to half the screen height
     * and about half its width. The dialog is scheduled to be handled again after a brief interval.
     *
     * @param context the source context for the dialog
     * @param msgTop vertical offset of the dialog
     * @param position position handed to the close button listener
     * @param ccSupportedLanguages languages handed to the close button listener
     * @param ccStyleListener the listener kept for the dialog
     * @param log the logger used for the dialog geometry
     */

    public final void  showCCDialog(Context context, int msgTop,
            int position, int[] ccSupportedLanguages, ViewStateListener ccStyleListener, Logger log)
    {
        ccCallback = ccStyleListener;
        // The initial selection comes from the stored preference, not from an earlier CC dialog.
        leftSelected = PreferencesManager.isVideoPlayerCcEnabled();

        // A plain Dialog with its own style, so configureBuilder and its back-key handling are not
        // involved.
        dialog = new Dialog(context, R.style.CCDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater factory = LayoutInflater.from(context);
        View episodeList = factory.inflate(
                        R.layout.cc_style_dialog, null);

        leftButton = (Button) episodeList.findViewById(R.id.leftbutton);
        rightButton = (Button) episodeList.findViewById(R.id.rightbutton);
        closeButton = (Button) episodeList.findViewById(R.id.cancelCustomCc);

        leftButton.setOnClickListener(new EnableClickListener(this));

        rightButton.setOnClickListener(new DisableClickListener(this));

        // Paints the button backgrounds to match the stored state.
        setLeftSelected(leftSelected);

        closeButton.setOnClickListener(new CreateDialogClickListener(
                this, context, position, ccSupportedLanguages,log));

        dialog.setOnShowListener(new NoOpShowListener(this));

        dialog.setOnDismissListener(new DismissListener(this));

        WindowManager windowManager = (WindowManager) context.
                getSystemService(context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        //default fallback (but this doesn't account for nav bars and such)
        int Displayheight = outMetrics.heightPixels;
        int Displaywidth  = outMetrics.widthPixels;

        // Unlike the metrics above, the raw or real size includes system bars. API 14 to 16 use
        // getRawWidth and getRawHeight, API 17 and later use getRealSize, and older versions use
        // the plain getters. If a call throws, the values keep whatever was assigned before the
        // throw.
        try
        {
            if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17)
            {
                Displaywidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                Displayheight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);

            }
            else if (Build.VERSION.SDK_INT >= 17)
            {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                Displaywidth = realSize.x;
                Displayheight = realSize.y;

            }else
            {
                Displayheight = display.getHeight();
                Displaywidth  = display.getWidth();
            }
        }catch(Exception exx)
        {
            LogUtil.logException("CustomDialog", "showCCTrackDialog caught exception: getSize("
                                + Displayheight + ", " + Displaywidth + ").invoke(" + display + ")", exx);
        }

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // For example, on a 1920x1080 display the height is 540 and the width is (int)(0.48*1920)
        // = 921.
        lp.height = Displayheight / 2;
        lp.width = (int) (0.48 * Displaywidth);
        // With BOTTOM|RIGHT gravity, x and y are offsets from the right and bottom edges, so
        // msgTop raises the dialog from the bottom.
        lp.x = 0;
        lp.y = msgTop;
        log.error("[CustomDialog] custom cc dialog: [height: "
                + lp.height + "], [width: " + lp.width
                + "], position: (" + lp.x + ", " + lp.y +")");
        // One copy of the parameters goes to both the window and the content view.
        WindowManager.LayoutParams lpt = new WindowManager.LayoutParams();
        lpt.copyFrom(lp);
        dialog.getWindow().setAttributes(lpt);
        // set the content view and dimension here
        dialog.setContentView(episodeList, lpt);

        log.error("[CustomDialog] custom cc dialog params: " + lpt.toString());

        // Unlike the other dialogs, this one closes on a touch outside it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // make sure the CC dialog disappears after a set time elapses
        episodeList.postDelayed(new DismissTask(this), 3500);
    }

    /**
     * Records the CC choice and swaps the button backgrounds. leftButton and rightButton must
     * already be set by showCCDialog.
     */
    final void setLeftSelected(boolean select)
    {
        leftSelected = select;
        if(leftSelected)
        {
            leftButton.setBackgroundResource(R.drawable.left_border_button_selected);
            rightButton.setBackgroundResource(R.drawable.right_border_button_unselected);
        }
        else
        {
            leftButton.setBackgroundResource(R.drawable.right_border_button_unselected);
            rightButton.setBackgroundResource(R.drawable.left_border_button_selected);
        }
    }
    /**
     * Every builder-based dialog passes through here. It records whether the back key may cancel
     * and, only in that case, stores cb, falling back to DefaultCancelCallback when cb is null. A
     * fresh BackKeyListener is installed each time; a later dialog.setOnKeyListener replaces it.
     */
    public final void configureBuilder(AlertDialog.Builder builder, boolean allowBackKey, CancelCallback cb)
    {
        backCancelable = allowBackKey;
        if (allowBackKey)
        {
            if (cb != null)
            {
                dismissListener = cb;
            }
            else
            {
                dismissListener = new DefaultCancelCallback(this);
            }
        }

        keyListener = new BackKeyListener(this);

        builder.setOnKeyListener(keyListener);
    }

    /**
     * Perform the final configuration and display steps for the dialog of interest.
     *
     * @param builder builder holding the configured dialog
     * @param ctxt the source activity for the dialog
     */
    public final void showBuilder(AlertDialog.Builder builder, Context ctxt)
    {
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // onReady is called before show() for every QewActivity host.
        if (ctxt instanceof QewActivity)
        {
            ((QewActivity) ctxt).onReady();
        }

        dialog.show();
    }


    /**
     * @return true while the dialog shown last from this instance is showing
     */
    public final boolean isShow()
    {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Runs, in order, whichever of the two callbacks and the listener are non-null, then dismisses
     * the current dialog if it is showing. The listener receives a null view, so it must not rely
     * on its argument.
     */
    final void runCallbacksAndDismiss(Action cb1, Action cb2, View.OnClickListener listener)
    {
        if(cb1 != null)
        {
            cb1.perform();
        }

        if (cb2 != null)
        {
            cb2.perform();
        }

        if(listener != null)
        {
            listener.onClick(null);
        }

        // This is the dialog shown last from this instance, which need not be the one that was
        // clicked.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }
}
