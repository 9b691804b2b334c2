package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public final class NameInputFilter implements InputFilter { 
	private NewDirectoryClickListener owner;
	
	NameInputFilter(NewDirectoryClickListener owner) { 
		this.owner = owner;
	}

	// Filters input to textbox 
	@Override 
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Check each character against the white list for filesystem characters
		for (int i = start; i < end; i++) { 
			// Drops the whole inserted chunk if any character is not a letter, digit, dot,
			// underscore, hyphen or space.
			if (!Character.isLetterOrDigit(source.charAt(i)) && source.charAt(i) != '.' && source.charAt(i) != '_' && source.charAt(i) != '-' && source.charAt(i) != ' ')
				return ""; 
		} 
		// Returning null keeps the typed text unchanged.
		return null; 
	} 
}
