/*
 * Registry callback that passes its owning task's media to onMediaChanged on the listener it is
 * invoked with.
 */
package unnamed;

final class MediaNotifyEvent extends ListenerRegistry<MediaEventListener>.Callback {
    private MediaNotifyTask owner;

    MediaNotifyEvent(MediaNotifyTask mediaNotifyTask, ListenerRegistry listenerRegistry) {
        listenerRegistry.super();
        this.owner = mediaNotifyTask;
    }

    @Override
    public final void invoke(MediaEventListener obj) {
        obj.onMediaChanged(this.owner.media);
    }
}
