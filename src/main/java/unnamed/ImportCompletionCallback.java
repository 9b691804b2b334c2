/*
 * Dispatch callback that cancels each import controller it is handed, built as an inner class of
 * the given listener registry.
 */
package unnamed;

final class ImportCompletionCallback extends ListenerRegistry<ImportController>.Callback {
      ImportCompletionCallback(ImportDownloadStarter starter, ListenerRegistry listeners) {
            listeners.super();
            this.starter = starter;
      }

      @Override
      public final void invoke(ImportController listener) {
            ((ImportController) listener).cancel();
      }

      private ImportDownloadStarter starter;

}
