/*
 * SAX end-text listener that stores the element text as the series title of the last Media in the
 * parser's shared list.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class TitleEndListener implements EndTextElementListener {

    private XmlParser.ResultBox state;    

    TitleEndListener(XmlParser.ResultBox state) {
        this.state = state;
    }

    @Override
    public void end(String body) {
        LinkedList<Media> assets = (LinkedList<Media>) state.value;
        // The Media must be added before its title element ends; an empty list makes getLast
        // throw.
        assets.getLast().setSeriesTitle(body);
    }

}
