/*
 * Registry callback that calls onReady on a MediaEventListener; PostUpdateTask creates it and
 * posts it.
 */
package unnamed;

final class ItemCallback extends ListenerRegistry<MediaEventListener>.Callback {
  private PostUpdateTask task;

  ItemCallback(PostUpdateTask _this,
      ListenerRegistry p1) {
    p1.super();
    task = _this;
  }

  @Override
  public final void invoke(MediaEventListener listener) {
    ((MediaEventListener) listener).onReady();
  }
}
