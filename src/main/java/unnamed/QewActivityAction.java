/*
 * Action that, when performed, clears the activity's current dialog and sets the out-of-home
 * reminder setup preference. It then uses the mapped case of its action number to either clear the
 * remote-access-worked flag or mark the reminder as no longer working. It also holds a static
 * injector holder, read and written through synchronized methods.
 */
package unnamed;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.application.QewActivity$1;

public final class QewActivityAction implements Action
{
    
    private QewActivity activity;
    private static InjectorHolder instance;
    private int action;
    
    public QewActivityAction()
    {
    }
    
    public static synchronized InjectorHolder getInstance()
    {
        return QewActivityAction.instance;
    }
    
    public static synchronized void setInstance(final InjectorHolder instance)
    {
        QewActivityAction.instance = instance;
    }
    
    public QewActivityAction(final QewActivity activity, final int action)
    {
        this.activity = activity;
        this.action = action;
    }
    
    public void perform()
    {
        QewActivity.clearCurrentDialog(this.activity);
        QewEngineManager.getInstance();
        PreferencesManager.setReminderSetupOutOfHomeAccess(true);
        // the action is looked up in QewActivity's switch map
        switch (QewActivity$1.actionSwitchMap[this.action - 1]) {
            // The map is indexed with action minus 1, so an action of 0 throws
            // ArrayIndexOutOfBoundsException; mapped values other than 1 and 2 do nothing.
            case 1: {
                QewEngineManager.getInstance();
                PreferencesManager.setRemoteAccessWorkedBefore(false);
                break;
            }
            case 2: {
                QewEngineManager.getInstance();
                PreferencesManager.markReminderNoLongerWorking();
                break;
            }
        }
    }
}
