package unnamed;

final class StreamStartTask implements Runnable {
  private LiveProgramsManager owner;
  
  private String streamUrl;
  
  StreamStartTask(LiveProgramsManager liveProgramsManager, String url) {
    this.owner = liveProgramsManager;
    this.streamUrl = url;
  }
  
  /**
   * Dispatches a new NoOpCallback2, bound to this task and to the owner's listener list, to every
   * listener of that list.
   */
  @Override
  public final void run() { this.owner.liveProgramLoadListeners.dispatch(new NoOpCallback2(this, this.owner.liveProgramLoadListeners)); }
}
