/*
 * Runs on its own named thread and asks the main screen's error reporter to prepare an incident
 * report with the stored previous-run pid and the current thread.
 */
package unnamed;

import com.syvovex.qew.ui.MainScreen;

public final class AbruptEndLogTask extends NamedThread {
	
    private MainScreen screen;
    
    public AbruptEndLogTask(MainScreen mainScreen, String name) {
        super(name);
        screen = mainScreen;
    }
    
    @Override
    public final void runTask() {
        MainScreen.getQewErrorReporter(screen).prepareIncidentReport("Previous run ended abruptly", PreferencesManager.getPreviousAppPid(), Thread.currentThread(), null);
    }
}
