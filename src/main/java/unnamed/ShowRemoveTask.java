/*
 * Removes a show key on the UI thread through removeItem, so the adapter's key set drops it along
 * with the row.
 */
package unnamed;

final class ShowRemoveTask
    implements Runnable
{

     private MediaListener listener;
     private String showId;

   ShowRemoveTask(MediaListener listener, String showId )
    {
        this.listener = listener;
        this.showId = showId;
    }

    @Override
    public final void run()
    {
        listener.adapter.removeItem(showId);
    }
}
