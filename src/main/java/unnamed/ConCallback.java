package unnamed;

final class ConCallback extends ListenerRegistry<ImportController>.Callback {
  private ImportRetryTask task;

  ConCallback(ImportRetryTask _this,
      ListenerRegistry p1) {
    p1.super();
    task = _this;
  }

  /**
   * Hands the retry task's import id, read at call time, to each ImportController.
   */
  @Override
  public final void invoke(ImportController listener) {
    ((ImportController) listener).setPath(task.importId);
  }
}
