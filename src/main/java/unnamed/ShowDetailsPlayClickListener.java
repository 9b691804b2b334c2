package unnamed;

import android.view.View;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;

public final class ShowDetailsPlayClickListener implements View.OnClickListener
{
    private ShowDetailsScreen screen;
    private Media media;
    
    public ShowDetailsPlayClickListener(ShowDetailsScreen screen, Media media)
    {
        this.screen = screen;
        this.media = media;
    }
    
    /**
     * Confirms the cancel: isSupported cancels the downloads of the series and clears its
     * auto-download flags. The series title is read at click time from the media given at
     * construction; a null media throws here.
     */
    public final void onClick(View v)
    {
        ShowDetailsScreen.getDownloadFileManager(this.screen).isSupported(this.media.getSeriesTitle());
    }
}
