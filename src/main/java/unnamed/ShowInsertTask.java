/*
 * Inserts a show key on the UI thread at the index given by the download repository's count for
 * that show.
 */
package unnamed;

final class ShowInsertTask
    implements Runnable
{

     private MediaListener listener;
     private String showId;

   ShowInsertTask(MediaListener listener, String showId )
    {
        this.listener = listener;
        this.showId = showId;
    }

    @Override
    public final void run()
    {
        int count = ((GroupingShowAdapter)listener.adapter).mediaSource.countDownloads(showId);
        listener.adapter.insert(showId, count);
    }
}
