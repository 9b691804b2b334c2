/*
 * Callback that makes its owning media list adapter redraw its rows whenever execute is called.
 */
package unnamed;

final class AdapterRefreshListener implements ActionCallback2 {

        private MediaListAdapter owner;
        AdapterRefreshListener(MediaListAdapter owner) {
            this.owner = owner;
        }

        @Override
        public final void execute() {
            owner.notifyDataSetChanged();
        }
    }
