/*
 * Retry-button handler for the all-content screen. It resets the launch status to success, shows
 * either a loading state or the no-internet message depending on connectivity, and always shows
 * the screen at the end.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

final class RetryClickListener2 implements View.OnClickListener
{    
	final AllContentScreenListener listener;

    RetryClickListener2(AllContentScreenListener paramAllContentScreenListener)
    {
      listener = paramAllContentScreenListener;
    }

    @Override
    public final void onClick(View paramView)
    {
      this.listener.screen.showNomadSearchingBar(true);
      QewUIUtility.setEnabled(true);
      AllContentScreen.setLaunchStatus(this.listener.screen, ContentScreen.ResultCode.SUCCESS);
      if (this.listener.screen.networkManager.isConnected())
      {
        // With search enabled, the utility is switched back off and no playlist load starts here;
        // otherwise a DvrPlaylistLoadTask runs with an empty argument array.
        if (this.listener.screen.isSearchEnabled())
        {
          QewUIUtility.setEnabled(false);
          this.listener.screen.showLoading();
          // 8 is View.GONE, so these views are hidden and take no layout space.
          this.listener.screen.cancelButton.setVisibility(8);
          this.listener.screen.posterImage.setVisibility(8);
        } else {
        	this.listener.screen.showLoading();
        	this.listener.screen.cancelButton.setVisibility(8);
        	this.listener.screen.posterImage.setVisibility(8);
        	DvrPlaylistLoadTask loadTask = new DvrPlaylistLoadTask(this);
        	Void[] arrayOfVoid = new Void[0];
        	loadTask.executeTask(arrayOfVoid);
        }
      }
      else
        AllContentScreen.displayNoInternetConnection(this.listener.screen);

      // Runs on both the connected path and the offline path.
      AllContentScreen.showScreen(this.listener.screen);
    }
}
