package unnamed;

import android.sax.EndElementListener;

import java.util.HashMap;

/**
 * A later params element replaces the earlier "params" entry.
 */
public final class ParamsEndListener implements EndElementListener {
    private HashMap rootMap;
    private HashMap paramsMap;

    /**
     * Creates a listener that puts a copy of the parsed parameters into the collector map and then clears the parameters map
     * @param element the map that collects all the parsed lists and their data
     * @param childMap the live map that collects the parameters
     */
    public ParamsEndListener(HashMap element, HashMap childMap) {
        rootMap = element;
        paramsMap = childMap;
    }

    @Override
    public final void end() {
        // The shallow clone survives the clear, which empties paramsMap for reuse.
        rootMap.put("params", paramsMap.clone());
        paramsMap.clear();
    }
}
