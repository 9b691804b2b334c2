/*
 * Boolean-settings adapter for parental controls that maps each interface property onto a
 * persisted preferences flag.
 */
package unnamed;

import javax.inject.Inject;

/**
 * Keeps no state: every getter and setter reads or writes PreferencesManager directly.
 */
public class ParentalControlsStore implements BooleanSettings {
  /**
   * Has no dependencies to inject, because all access goes through static preference calls.
   */
  @Inject
  public ParentalControlsStore() {}
  @Override
  public final boolean isLocked() {
    return PreferencesManager.isBlockAdultTitles();
  }

  @Override
  public final void setLocked(boolean locked) {
    PreferencesManager.setBlockAdultTitles(locked);
  }

  @Override
  public final boolean isHidden() {
    return PreferencesManager.isCurrentUserEnabled();
  }
  @Override
  public final void setHidden(boolean hidden) {
    PreferencesManager.setCurrentUserEnabled(hidden);
  }

  @Override
  public final void setVisible(boolean visible) {
    PreferencesManager.setParentalControlsLocked(visible);
  }

  @Override
  public final boolean isVisible() {
    return PreferencesManager.isParentalControlsLocked();
  }

  /**
   * Reads the same flag as isVisible, so the two always return the same value.
   */
  @Override
  public final boolean isDefault() {
    return PreferencesManager.isParentalControlsLocked();
  }
}
