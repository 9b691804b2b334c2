package unnamed;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Stage;

import java.util.List;

/**
 * Holder for the Guice Injector.
 *
 **/
public final class InjectorHolder {

	public InjectorHolder() {
		// default constructor
	}
	
	/**
     * The injector created by initInjector.
     */
    public Injector injector;

    /**
     * Initialize injector.
     * @param modules the guice modules for the production injector
     */
    public final void initInjector(final List modules) {
        // In Stage.PRODUCTION Guice creates singletons eagerly, so binding errors are thrown from
        // this call.
        this.injector = Guice.createInjector(Stage.PRODUCTION, modules);
        // The holder is registered only after injector is assigned, so it is never published with
        // the previous value.
        QewActivityAction.setInstance(this);
    }

    /**
     * The holder registered by the last initInjector call.
     */
    public static InjectorHolder getInstance() {
        return QewActivityAction.getInstance();
    }

    public static InjectorHolder getInjector() {
        return QewActivityAction.getInstance();
    }
}
