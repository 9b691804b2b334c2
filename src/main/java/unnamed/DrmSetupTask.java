/*
 * Named background thread that, when run, passes its preferences manager to
 * PreferencesManager.persistLoop and does nothing else.
 */
package unnamed;

final class DrmSetupTask extends NamedThread {
    private PreferencesManager owner;

    DrmSetupTask(PreferencesManager appPreferences, String str) {
        super(str);
        this.owner = appPreferences;
    }

    @Override
    public final void runTask() {
        PreferencesManager.persistLoop(owner);
    }
}
