/*
 * On a click, puts the screen's playback engine back into the NORMAL app phase and then calls
 * launchPendingDownloadsScreen2 on the screen.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.ContentScreen;

public final class RefreshClickListener3 implements View.OnClickListener {
    private ContentScreen screen;

    public RefreshClickListener3(ContentScreen owner) {
        this.screen = owner;
    }

    public final void onClick(View view) {
        PlaybackControl engine = this.screen.qewEngine;
        engine.setAppPhase(PlaybackControl.AppPhase.NORMAL);
        this.screen.launchPendingDownloadsScreen2();
    }
}
