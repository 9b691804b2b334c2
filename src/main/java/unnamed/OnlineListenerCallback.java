/*
 * Dispatch callback that calls onSuccess on each device-state listener it is handed by its
 * registry.
 */
package unnamed;

final class OnlineListenerCallback extends ListenerRegistry<DeviceStateListener>.Callback {
	OnlineListenerCallback(OnlineNotifyRunnable runnable, ListenerRegistry listeners) {
		listeners.super();
		this.runnable = runnable;
	}

	@Override
	public final void invoke(DeviceStateListener listener) {
		((DeviceStateListener) listener).onSuccess();
	}

	private OnlineNotifyRunnable runnable;
}
