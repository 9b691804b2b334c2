/*
 * Forwards a tap on a settings list row to SettingsScreen.openSettingsItem, passing only the row's
 * position; the view and row id are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.settings.SettingsScreen;

public final class SettingsItemClickListener
        implements AdapterView.OnItemClickListener
{
    private SettingsScreen screen;

    public SettingsItemClickListener(SettingsScreen paramh)
    {
        screen = paramh;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        SettingsScreen.openSettingsItem(screen, paramInt);
    }
}
