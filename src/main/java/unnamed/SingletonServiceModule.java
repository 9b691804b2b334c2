/*
 * Adds nothing to NativeSecurityContextProvider; @Singleton asks the injector to share one
 * instance.
 */
package unnamed;

import javax.inject.Singleton;

@Singleton
public class SingletonServiceModule extends NativeSecurityContextProvider
{
}
