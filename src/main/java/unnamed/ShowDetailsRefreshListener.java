package unnamed;

import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;

/**
 * Action for the show details screen that does nothing
 * 
 * 
 */
public final class ShowDetailsRefreshListener implements Action {
    
    /**
     * Stores an instance of {@link com.syvovex.qew.ui.mediadetail.ShowDetailsScreen}.
     */
    private ShowDetailsScreen screen;
    
    /**
     * Constructor.
     * @param showDetailsScreen an instance of {@link com.syvovex.qew.ui.mediadetail.ShowDetailsScreen}.
     */
    public ShowDetailsRefreshListener(ShowDetailsScreen showDetailsScreen) {
        this.screen = showDetailsScreen;
    }

    /**
     * Performing this action has no effect on the screen.
     */
    @Override
    public final void perform() {
    }

}
