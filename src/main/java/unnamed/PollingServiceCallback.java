/*
 * When the import polling service connects, logs, registers the adapter's single cached import
 * polling task with its media library, and then redraws the list.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;

final class PollingServiceCallback
    implements ImportPollingService.PollingCallback
{

    private GroupingShowAdapter adapter;

   PollingServiceCallback(GroupingShowAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onServiceConnected(ImportPollingService service)
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onServiceConnected()");
        adapter.notifier.addCallback(adapter.getImportPollingListener());
        adapter.notifyDataSetChanged();
    }
}
