/*
 * Handles the Don't send choice of the error report dialog by doing nothing on click.
 */
package unnamed;

import android.view.View;

final class NoOpClickListener2 implements View.OnClickListener {

	NoOpClickListener2(ErrorReportClickListener reportClickListener) {
		this.listener = reportClickListener;
	}

	@Override
	public final void onClick(View view) {
		
	}

	private ErrorReportClickListener listener;
}
