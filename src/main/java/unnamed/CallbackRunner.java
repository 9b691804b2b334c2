/*
 * Runnable that calls reportSuccess on the verify task's activity, and does nothing if that
 * activity is null when it runs.
 */
package unnamed;

final class CallbackRunner
  implements Runnable
{
  private CodeSignVerifyTask holder;

  CallbackRunner(CodeSignVerifyTask paramCodeSignVerifyTask)
  {
    this.holder = paramCodeSignVerifyTask;
  }

  @Override
  public final void run()
  {
    if (this.holder.activity != null)
      this.holder.activity.reportSuccess();
  }
}
