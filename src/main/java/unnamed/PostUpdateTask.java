package unnamed;

final class PostUpdateTask implements Runnable {
  private AllContentManager owner;

  PostUpdateTask(AllContentManager _this) {
    super();
    owner = _this;
  }

  /**
   * Posts on listeners3 a callback that calls onReady on each MediaEventListener.
   */
  @Override
  public final void run() {
    ItemCallback callback = new ItemCallback(this, owner.listeners3);
    owner.listeners3.post(callback);
  }
}
