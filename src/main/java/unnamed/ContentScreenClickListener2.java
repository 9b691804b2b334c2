package unnamed;

import android.view.View;

import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.PhoneContentScreen;

/**
 * Click listener that updates the button state for the download task
 */
public final class ContentScreenClickListener2 implements View.OnClickListener {
    private PhoneContentScreen screen;

    public ContentScreenClickListener2(PhoneContentScreen phoneContentScreen) {
        this.screen = phoneContentScreen;
    }

    @Override
    public final void onClick(View view) {
        // Every click recomputes the download button state; the clicked view is not used.
        screen.updateButtonState(ContentScreen.TaskType.DOWNLOAD);
    }
}
