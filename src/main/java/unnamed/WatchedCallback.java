/*
 * Serves as the adapter's player database listener; each execute call logs a fixed message and
 * redraws the list.
 */
package unnamed;

final class WatchedCallback
    implements ActionCallback2
{

    private GroupingShowAdapter adapter;

   WatchedCallback(GroupingShowAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void execute()
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onSetWatched()");
        adapter.notifyDataSetChanged();
    }
}
