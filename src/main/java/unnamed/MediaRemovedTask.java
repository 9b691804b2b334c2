/*
 * Redraws the listener's adapter; MediaListener.beginMedia posts it to the UI thread.
 */
package unnamed;

final class MediaRemovedTask
    implements Runnable
{

   private MediaListener listener;

   MediaRemovedTask(MediaListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        listener.adapter.notifyDataSetChanged();
    }
}
