package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class PathAttributeListener implements StartElementListener {
    /**
     * Reference to a ProgramSettings whose name we will set in the path
     * attribute listener.
     */
    private ProgramSettings target;

    PathAttributeListener(final ProgramSettings theTarget) {
        this.target = theTarget;
    }

    /**
     * Read the path attribute of the element's start tag.
     */
    public final void start(final Attributes aList) {
        // getValue returns null when there is no path attribute, so name may become null,
        // replacing any earlier value.
        this.target.name = aList.getValue("path");
    }
}
