/*
 * Callback interface whose single method receives an Android Activity.
 */
package unnamed;

import android.app.Activity;

public interface ActivityListener {
    void onActivity(Activity act);
}
