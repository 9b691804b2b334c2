/*
 * Registry callback that casts the listener it is given to MediaEventListener and calls its
 * onStop.
 */
package unnamed;

final class ResultCallbackAdapter extends ListenerRegistry.Callback {

    private RefreshOwnerTask owner;

    ResultCallbackAdapter(RefreshOwnerTask task, ListenerRegistry listenerRegistry) {
        // The qualified super call supplies the enclosing ListenerRegistry that the inner Callback
        // class needs.
        listenerRegistry.super();
        this.owner = task;
    }

    @Override
    public final void invoke(Object obj) {

        MediaEventListener mediaEventListener = (MediaEventListener) obj;
        mediaEventListener.onStop();
    }

}
