/*
 * Runnable that shows a message as a short toast on an activity, so the toast can be posted to the
 * UI thread from elsewhere.
 */
package unnamed;

import android.widget.Toast;

import com.syvovex.qew.application.QewActivity;

public final class ToastTask implements Runnable {
  private QewActivity activity;
  private String message;

  public ToastTask(QewActivity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public final void run() {
    Toast.makeText(this.activity, this.message, /* Toast.LENGTH_SHORT */
        0).show();
  }
}
