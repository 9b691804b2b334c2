/*
 * Click listener whose onClick does nothing, so clicks on a view using it have no effect.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.application.QewActivity;

public final class NoOpClickListener3 implements View.OnClickListener {
    private QewActivity activity;

    public NoOpClickListener3(QewActivity qewActivity) {
        this.activity = qewActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
