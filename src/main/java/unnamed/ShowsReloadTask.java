/*
 * Rebuilds the adapter on the UI thread: clear empties the rows and key bookkeeping, then each
 * favorite is re-added through addItem, which pads placeholders and skips duplicates.
 */
package unnamed;

import java.util.Iterator;

final class ShowsReloadTask
    implements Runnable
{

     private MediaListener listener;

   ShowsReloadTask(MediaListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        listener.adapter.clear();
        Iterator iterator = listener.adapter.mediaSource.getFavorites().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                return;
            }
            String s = (String)iterator.next();
            listener.adapter.addItem(s);
        }
        while (true);
    }
}
