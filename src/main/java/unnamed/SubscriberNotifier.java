/*
 * Registry callback that hands one download's content and callback to each ContentObserver it is
 * invoked for.
 */
package unnamed;

final class SubscriberNotifier extends ListenerRegistry<ContentObserver>.Callback {
  private ContentDownloadWithCallback sourceState;
  
  SubscriberNotifier(ContentDownloadWithCallback state, ListenerRegistry<ContentObserver> contentObserverListener) {
    // The qualified super call binds this inner callback to the given registry instance.
    contentObserverListener.super();
    this.sourceState = state;
  }
  
  @Override
  public final void invoke(ContentObserver o) { ((ContentObserver)o).onContentCallback(this.sourceState.content, this.sourceState.callback); }
}
