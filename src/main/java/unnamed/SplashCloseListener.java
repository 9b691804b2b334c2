package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.SplashActivity;

public final class SplashCloseListener
  implements View.OnClickListener
{
  private SplashActivity activity;

  public SplashCloseListener(SplashActivity paramSplashActivity)
  {
    this.activity = paramSplashActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    SplashActivity localSplashActivity = this.activity;
    // Returns result code 11 with an empty intent. The zero transitions turn off the closing
    // animation.
    localSplashActivity.setResult(11, new Intent());
    localSplashActivity.finish();
    localSplashActivity.overridePendingTransition(0, 0);
  }
}
