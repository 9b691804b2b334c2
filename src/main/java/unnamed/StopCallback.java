/*
 * Registry callback that pauses the ImportController it is invoked on; RegisterCallbackTask
 * creates it and dispatches it.
 */
package unnamed;

final class StopCallback extends ListenerRegistry<ImportController>.Callback {
  private RegisterCallbackTask owner;

  StopCallback(RegisterCallbackTask _this,
      ListenerRegistry p1) {
    p1.super();
    owner = _this;
  }

  @Override
  public final void invoke(ImportController listener) {
    ((ImportController) listener).pause();
  }
}
