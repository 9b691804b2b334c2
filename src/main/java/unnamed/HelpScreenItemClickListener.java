/*
 * Starts one of four help intents, supplied at construction, according to the position of the
 * tapped list row.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.screens.HelpScreen;

public final class HelpScreenItemClickListener implements AdapterView.OnItemClickListener {
    private Intent firstIntent;
    private HelpScreen screen;
    private Intent secondIntent;
    private Intent thirdIntent;
    private Intent fourthIntent;

    /**
     * The intents are stored as given and started from the help screen, so each tap on a row
     * reuses the same Intent object.
     */
    public HelpScreenItemClickListener(HelpScreen screen, Intent intent, Intent intent2, Intent intent3, Intent intent4) {
        this.screen = screen;
        this.firstIntent = intent;
        this.secondIntent = intent2;
        this.thirdIntent = intent3;
        this.fourthIntent = intent4;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Positions 0 to 3 start the first to fourth intent in order; any other position, such as
        // 4, starts nothing.
        switch (i) {
            case 0:
                this.screen.startActivity(this.firstIntent);
                return;
            case 1:
                this.screen.startActivity(this.secondIntent);
                return;
            case 2:
                this.screen.startActivity(this.thirdIntent);
                return;
            case 3:
                this.screen.startActivity(this.fourthIntent);
                return;
            default:
                return;
        }
    }
}
