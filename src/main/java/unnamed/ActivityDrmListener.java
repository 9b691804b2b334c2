/*
 * Turns the two answers of an action prompt into navigation. A positive answer returns result code
 * 1 to the activity and switches playback control to fullscreen. A negative answer records a
 * failed add-device registration and opens the main screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syvovex.qew.ui.MainScreen;

public final class ActivityDrmListener implements ActionCallback {

    private Activity activity;

    public ActivityDrmListener(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPositive() {
        this.activity.setResult(1, null);
        ContentListTask.getInstance(PlaybackControl.class).setFullscreen(true, 3);
    }

    @Override
    public final void onNegative() {
        ContentListTask.getInstance(PlaybackControl.class).setRegistrationState(PlaybackControl.RegistrationState.ADDDEVICEFAIL);
        Intent intent = new Intent(this.activity, MainScreen.class);
        this.activity.startActivity(intent);
    }
}
