/*
 * SAX end-of-text handler that sets the selected flag on the last item in the shared result list
 * from the element text.
 */
package unnamed;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import java.util.LinkedList;

final class ParentalFlagListener implements EndTextElementListener {
    private XmlParser.ResultBox state;

    ParentalFlagListener(XmlParser.ResultBox resultBox) {
        this.state = resultBox;
    }

    @Override
    public final void end(String text) {
        // Past channel index 3000 the text is ignored and the item is left untouched.
        if (XmlParser.channelIndex > 3000) {
            return;
        }
        // Non-empty text is judged by isAffirmative. Null or empty text sets selected to false.
        if (!TextUtils.isEmpty(text)) {
            MediaItemInfo item = (MediaItemInfo) ((LinkedList) this.state.value).getLast();
            boolean bool = XmlParser.isAffirmative(text);
            item.selected = bool;
            return;
        }
        ((MediaItemInfo) ((LinkedList) this.state.value).getLast()).selected = false;
    }
}
