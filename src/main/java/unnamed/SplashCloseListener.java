/*
 * Click listener that ends the splash screen with result code 11 and an empty Intent, without any
 * transition animation.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.SplashScreen;

public final class SplashCloseListener
  implements View.OnClickListener
{
  private SplashScreen activity;

  public SplashCloseListener(SplashScreen paramSplashActivity)
  {
    this.activity = paramSplashActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    SplashScreen localSplashActivity = this.activity;
    localSplashActivity.setResult(11, new Intent());
    localSplashActivity.finish();
    // Called right after finish, passing 0 for both animations replaces the exit and enter
    // transitions with none.
    localSplashActivity.overridePendingTransition(0, 0);
  }
}
