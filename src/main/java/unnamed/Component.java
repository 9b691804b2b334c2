package unnamed;

/**
 * An application component that is built by the injector and dispatches on the main thread.
 */
public interface Component extends Dispatcher {
}
