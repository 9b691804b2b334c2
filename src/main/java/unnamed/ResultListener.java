/*
 * Registry callback that calls finish on each ImportController it is invoked with; the stored
 * ImportDownloadTask is not used here.
 */
package unnamed;

final class ResultListener
  extends ListenerRegistry<ImportController>.Callback {
	private ImportDownloadTask target;
	ResultListener(ImportDownloadTask task, ListenerRegistry registry) {
		registry.super();
		this.target = task;
	}
	@Override
	public final void invoke(ImportController controller) {
		((ImportController) controller).finish();
	}
}
