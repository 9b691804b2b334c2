/*
 * Runnable that posts a fresh ClosableTask to the TranscodeManager's listener registry each time
 * it runs.
 */
package unnamed;

public final class PostEventRunnable
  implements Runnable
{
  private TranscodeManager owner;

  public PostEventRunnable(TranscodeManager paramTranscodeManager)
  {
    this.owner = paramTranscodeManager;
  }

  @Override
  public final void run()
  {
    this.owner.listeners.post(new ClosableTask(this, this.owner.listeners));
  }
}
