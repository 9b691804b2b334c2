/*
 * Advances a four-frame animation each time a message arrives. Every image view of the progress
 * bar carries its frame number, 1 to 4, as a string tag. The number is stepped and then used to
 * pick the drawable name from the bar's image name list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.syvovex.qew.ui.widget.CandyCaneProgressBarAnimated;

public final class CandyCaneAnimationHandler extends Handler {
	
	private CandyCaneProgressBarAnimated progressBar;
	
	public CandyCaneAnimationHandler(CandyCaneProgressBarAnimated pb) {
		super();
		progressBar = pb;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		for(ImageView imageView : CandyCaneProgressBarAnimated.getImageViews(progressBar)) {
			// The tag must be a numeric string or parseInt throws. For example, tag "4" becomes 1
			// and loads image name 0, and tag "2" becomes 3 and loads image name 2.
			int index = Integer.parseInt(imageView.getTag().toString());
			if(index < 4) {
				index = index + 1;
			} else {
				index = 1;
			}
			imageView.setTag(String.valueOf(index));
			// Drawables are looked up by name in a fixed package; an unknown name yields id 0.
			imageView.setImageResource(
			progressBar.getResources().getIdentifier(CandyCaneProgressBarAnimated.getImageNames(progressBar).get(index - 1), "drawable",
			"com.troubadorian.mobile.android.androidfancyprogressbar"));
		}
		super.handleMessage(msg);
	}
}
