/*
 * Reads and writes the set-top-box enabled setting of the currently selected device through the
 * device communication manager, and exposes it as an injected singleton StringSource.
 */
package unnamed;

import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.Nullable;

@Singleton
public class DongleStbController implements StringSource {
  private final DeviceManager settings;
  
  private final DeviceCommunicationManager manager;
  
  @Inject
  public DongleStbController(DeviceManager deviceManager, DeviceCommunicationManager deviceCommunicationManager) {
    this.settings = deviceManager;
    this.manager = deviceCommunicationManager;
  }
  
  @Override
  @Nullable
  public final String getString() { return this.manager.getStbEnabled(this.settings.currentDevice, new DongleResponse()); }
  
  @Override
  @Nullable
  public final String resolveString(String resultValue, boolean materialize) { return this.manager.setStbEnabled(resultValue, materialize, this.settings.currentDevice, new DongleResponse()); }
}
