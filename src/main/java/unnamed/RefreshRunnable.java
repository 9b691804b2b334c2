/*
 * Runnable that makes the adapter behind a MediaListener2 redraw all of its rows.
 */
package unnamed;

final class RefreshRunnable implements Runnable {
        private MediaListener2 owner;
        RefreshRunnable(MediaListener2 owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            owner.owner.notifyDataSetChanged();
        }
    }
