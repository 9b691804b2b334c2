/*
 * Orders directory name strings alphabetically without regard to case.
 */
package unnamed;

import com.syvovex.qew.ui.screens.DirectoryBrowserScreen;

import java.util.Comparator;

public final class DirectoryNameComparator implements Comparator {
    private DirectoryBrowserScreen screen;

    public DirectoryNameComparator(DirectoryBrowserScreen screen) {
        this.screen = screen;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        String str = (String) obj;
        String str2 = (String) obj2;
        if (str != null) {
            return str.compareToIgnoreCase(str2);
        }
        // With a null left name, two nulls compare equal and a non-null right name returns 1,
        // putting the null after it.
        if (str2 == null) {
            return 0;
        }
        return 1;
    }
}
