/*
 * Runnable that calls MainScreen.onSigninRequested with the screen carried by its ScreenHolder2,
 * so sign-in can be triggered from a posted task.
 */
package unnamed;

import com.syvovex.qew.ui.MainScreen;

final class MainScreenRefreshTask2 implements Runnable {
  private DrmUpgradeController owner;
  
  private ScreenHolder2 task;
  
  MainScreenRefreshTask2(DrmUpgradeController drmUpgradeController, ScreenHolder2 screenHolder) {
    this.owner = drmUpgradeController;
    this.task = screenHolder;
  }
  
  @Override
  public final void run() { MainScreen.onSigninRequested(this.task.screen); }
}
