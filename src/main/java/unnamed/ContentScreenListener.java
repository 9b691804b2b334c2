package unnamed;

import com.syvovex.qew.ui.ContentScreen;

/**
 * When an item is chosen, starts a transcoder switch on the screen. A null result or a cancel does
 * nothing.
 */
public final class ContentScreenListener implements ResultCallback {

	private ContentScreen screen;
	
	public ContentScreenListener(ContentScreen screen) {
		super();
		this.screen = screen;
	}

	@Override 
	public final void onResult(NamedItem result) {
		// If there is an item to switch to, switch to it
        if(result != null)
        	screen.new SwitchTranscoderTask(result).executeTask();
	}

	@Override 
	public final void onCancel() {
	}
}
