package unnamed;

import javax.inject.Inject;

/**
 * Keeps no state: every getter and setter reads or writes ParentalControlsSettings directly.
 */
public class ParentalControlsStore implements BooleanSettings {
  @Inject
  public ParentalControlsStore() {}
  @Override
  public final boolean isLocked() {
    return ParentalControlsSettings.isBlockAdultTitles();
  }

  @Override
  public final void setLocked(boolean locked) {
    ParentalControlsSettings.setBlockAdultTitles(locked);
  }

  @Override
  public final boolean isHidden() {
    return ParentalControlsSettings.isCurrentUserEnabled();
  }
  @Override
  public final void setHidden(boolean hidden) {
    ParentalControlsSettings.setCurrentUserEnabled(hidden);
  }

  @Override
  public final void setVisible(boolean visible) {
    ParentalControlsSettings.setParentalControlsLocked(visible);
  }

  @Override
  public final boolean isVisible() {
    return ParentalControlsSettings.isParentalControlsLocked();
  }

  /**
   * Reads the same flag as isVisible, so the two always return the same value.
   */
  @Override
  public final boolean isDefault() {
    return ParentalControlsSettings.isParentalControlsLocked();
  }
}
