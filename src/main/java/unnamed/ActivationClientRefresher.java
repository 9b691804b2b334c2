/*
 * Adapts an activation client list to the Action interface; the list is kept from construction and
 * perform runs no steps.
 */
package unnamed;

import com.syvovex.qew.ui.activation.ActivationClientList;

public final class ActivationClientRefresher implements Action {
    private ActivationClientList clientList;

    public ActivationClientRefresher(ActivationClientList clientList) {
        this.clientList = clientList;
    }

    @Override
    public final void perform() {
    }
}
