/*
 * Serves as the adapter's downloaded-files listener and only logs a fixed message when invoked;
 * the list is not redrawn.
 */
package unnamed;

final class ScanCallback
    implements Callback2
{

    private GroupingShowAdapter adapter;

   ScanCallback(GroupingShowAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void invoke()
    {
        adapter.logger.info("[GroupingShowAdapter]callback onScanComplete()");
    }
}
