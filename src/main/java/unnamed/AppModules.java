/*
 * Holds a shared injector holder and builds the application's fixed list of configuration modules
 * from the running application.
 */
package unnamed;

import com.syvovex.qew.application.DirectTvApplication;
import com.syvovex.qew.application.GenieGoFeatureModule;
import com.syvovex.qew.application.GenieGoQewEngineDTVModule;
import com.syvovex.qew.application.modules.ApplicationModule;
import com.syvovex.qew.module.AndroidConfigModule;

import java.util.Arrays;
import java.util.List;

/**
 * Guice module setup for the application
 */
public final class AppModules {
    
    public static InjectorHolder moduleHolder = new InjectorHolder();
    
    /**
     * @return the Guice modules for the application
     */
    public static List createModules(DirectTvApplication application) {
        // The list has exactly these four modules in this order and is fixed-size, so callers can
        // replace entries but cannot add or remove any.
        return Arrays.asList(
            new AndroidConfigModule(application),
            new GenieGoQewEngineDTVModule(),
            new ApplicationModule(),
            new GenieGoFeatureModule()
        );
    }
    
}
