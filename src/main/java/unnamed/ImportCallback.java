/*
 * Registry callback that gives each ImportController the polling service held by its parent
 * ImportPollingTask.
 */
package unnamed;

final class ImportCallback extends ListenerRegistry<ImportController>.Callback {

	private ImportPollingTask parent;

	ImportCallback(ImportPollingTask holder, ListenerRegistry target) {
		// The qualified super call ties this inner Callback to the given listener registry.
		target.super();
		this.parent = holder;
	}
	
	@Override
	public final void invoke(ImportController t) {
		((ImportController) t).attachService(parent.service);
	}
}
