/*
 * Registry callback that logs the connection state held by a DiscoveryNotifyRunnable and passes it
 * to the holder's screen through onStatusChanged.
 */
package unnamed;

import com.syvovex.qew.ui.ContentScreen;

final class ContentStatusListener extends ListenerRegistry<ScreenHolder>.Callback {
  private DiscoveryNotifyRunnable owner;

  ContentStatusListener(DiscoveryNotifyRunnable owner, ListenerRegistry registry) {
    registry.super();
    this.owner = owner;
  }

  @Override
  public final void invoke(ScreenHolder a) {

    ScreenHolder holder = (ScreenHolder) a;
    // The state is read from the owner on each call, not captured at construction; holder.screen
    // must be a ContentScreen or the casts below throw ClassCastException.
    ScreenHolder.ConnectionState state = owner.state;

    ((ContentScreen) holder.screen).logger.error("ContentScreen got call onStatusChanged() " + state);

    FeaturesConfiguration.getInstance();
    FeaturesConfiguration.isDebugMode();
    ((ContentScreen) holder.screen).onStatusChanged(state);

  }
}
