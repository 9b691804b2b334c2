package unnamed;

import com.google.inject.ImplementedBy;

/**
 * Hands work to the application's main thread. The injector supplies the Context and main-looper
 * Handler backed HandlerAwareComponent where one is asked for.
 */
@ImplementedBy(HandlerAwareComponent.class)
public interface Dispatcher {
}
