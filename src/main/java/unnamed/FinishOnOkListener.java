package unnamed;

// Finishes the activity on click of "Ok" button.
final class FinishOnOkListener implements Action{

	private MediaErrorListener outer;
	
	FinishOnOkListener(MediaErrorListener i_mediaErrorListener) {
		this.outer = i_mediaErrorListener;
	}
	
	@Override
	public final void perform() {
		this.outer.screen.finish();
	}
}
