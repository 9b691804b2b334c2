/*
 * Click handler for the all-content screen that opens the WhatOutHomeAccess screen through the
 * static launchScreen helper, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.outhomeaccess.WhatOutHomeAccess;

public final class WhatOutHomeAccessClickListener2 implements View.OnClickListener {
    private AllContentScreen screen;

    public WhatOutHomeAccessClickListener2(AllContentScreen allContentScreen) {
        this.screen = allContentScreen;
    }

    @Override
    public final void onClick(View v) {
        AllContentScreen.launchScreen(this.screen, WhatOutHomeAccess.class);
    }
}
