/*
 * Redraws the listener's adapter; MediaListener.begin posts it to the UI thread.
 */
package unnamed;

final class MediaUpdatedTask
    implements Runnable
{

   private MediaListener listener;

   MediaUpdatedTask(MediaListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        listener.adapter.notifyDataSetChanged();
    }
}
