/*
 * Redraws the listener's adapter; MediaListener.endMedia posts it to the UI thread.
 */
package unnamed;

final class MediaAddedTask
    implements Runnable
{

     private MediaListener listener;

   MediaAddedTask(MediaListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        listener.adapter.notifyDataSetChanged();
    }
}
