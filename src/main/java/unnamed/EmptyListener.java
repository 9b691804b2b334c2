/*
 * Callback whose invoke does nothing, so downloaded-file events leave the owning adapter
 * unchanged.
 */
package unnamed;

final class EmptyListener implements Callback2 {
        private MediaListAdapter owner;
        EmptyListener(MediaListAdapter owner) {
            this.owner = owner;
        }


        @Override
        public final void invoke() {

        }
    }
