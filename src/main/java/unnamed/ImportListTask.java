/*
 * Registry callback that forwards a result as a new ACTION_SIX task, built from the result's
 * onReady and handler and carrying the list given at construction.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;

import java.util.ArrayList;

public final class ImportListTask extends ListenerRegistry<MediaTask>.Callback {

	private ImportPollingService service = null;
	private ArrayList cb = null;

	public ImportListTask(ImportPollingService service, ListenerRegistry reg,
			ArrayList cb) {
		reg.super();
		this.service = service;
		this.cb = cb;
	}

	public final void invoke(MediaTask result) {
		MediaTask target = (MediaTask) result;

		MediaTask item = null;
		if (null != target.onReady)
			item = new MediaTask(target.onReady, "", target.handler);

		if (null == item)
			return;

		item.items = this.cb;
		item.type = MediaTask.ActionType.ACTION_SIX;

		// Without a handler, the task is built but never posted.
		if (null != target.handler)
			target.handler.post(item);
	}
}
