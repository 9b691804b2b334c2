/*
 * Click listener that, for any clicked view, clears the activity's current dialog through
 * QewActivity's static clearCurrentDialog.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.application.QewActivity;

public final class QewClickListener implements View.OnClickListener
{
    private QewActivity activity;

    public QewClickListener(QewActivity activity1)
    {
    	this.activity = activity1;
    }

    @Override
    public final void onClick(View view)
    {
    	QewActivity.clearCurrentDialog(activity);
    }
}
