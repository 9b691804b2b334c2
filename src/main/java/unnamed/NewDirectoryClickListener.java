/*
 * On click, builds and shows a dialog asking for a new folder name. The dialog object is created
 * first because the OK, Cancel and Enter-key listeners all receive it. OK goes to
 * CreateFolderClickListener with a shared DataHolder, Cancel goes to ClearDialogClickListener, and
 * Enter is routed to the OK button. Input is limited by NameInputFilter. Any exception while
 * building or showing the dialog is only logged, and the click returns normally.
 */
package unnamed;


import com.syvovex.qew.R;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovex.qew.ui.screens.DirectoryBrowserScreen;

public final class NewDirectoryClickListener implements View.OnClickListener { 
	public final DirectoryBrowserScreen screen;
	
	public NewDirectoryClickListener(DirectoryBrowserScreen screen) { 
		this.screen = screen; 
	}

	@Override 
	public final void onClick(View v) {
		// Create the new directory, using a custom dialog for input validation
		try {
			CustomDialog dialog = new CustomDialog();
			
			final String title = screen.getString(R.string.new_directory);
	        
	        final DataHolder dataHolder = new DataHolder(this);
	        
	        final NameInputFilter nameFilter = new NameInputFilter(this);
			
			String positiveText = screen.getString(R.string.ok);
			String negativeText = screen.getString(R.string.cancel);
			
			LayoutInflater inflater = LayoutInflater.from(screen);
			View customView = inflater.inflate(R.layout.custom_dialog, null);
			TextView message = (TextView) customView.findViewById(R.id.custom_dialog_message);
			// The layout's message line is hidden; this dialog uses the title, the input field and
			// the buttons instead.
			message.setVisibility(View.GONE);
			
			Button positiveButton = (Button) customView.findViewById(R.id.custom_dialog_onclick);
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(new CreateFolderClickListener(dialog,screen,dataHolder));
			Button negativeButton = (Button) customView.findViewById(R.id.custom_dialog_cancel);
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(new ClearDialogClickListener(dialog,screen));
			
			dialog.inputField = (EditText) customView.findViewById(R.id.custom_dialog_input);
			// setFilters replaces any filters the layout set, leaving NameInputFilter as the only
			// one on the field.
			dialog.inputField.setFilters(new InputFilter[] {nameFilter});
			dialog.inputField.setOnKeyListener(new EnterKeyClickListener(dialog,positiveButton));
			
			AlertDialog.Builder cbuilder = new AlertDialog.Builder(screen);
			
			View combinedTitle = inflater.inflate(R.layout.common_dialog_title, null);
			cbuilder.setCustomTitle(combinedTitle);
	        
	        TextView titleTextView = (TextView) combinedTitle.findViewById(R.id.title_text_view);
	        titleTextView.setText(title);
	        cbuilder.setIcon(R.drawable.logo);
	        
			dialog.configureBuilder(cbuilder, false, null);
			
			dialog.showBuilder(cbuilder.setView(customView), screen);
			
		} catch(Exception e) {
			// If we failed to create the new directory, log an exception and continue
			LogUtil.logException("DirectoryBrowserScreen", "Caught exception creating new directory", e);
		}			
	}
}
