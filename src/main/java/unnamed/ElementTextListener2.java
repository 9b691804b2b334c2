package unnamed;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import java.util.LinkedList;

final class ElementTextListener2 implements EndTextElementListener {

    private XmlParser.ResultBox resultBox;

    ElementTextListener2(XmlParser.ResultBox resultValid) {

	this.resultBox = resultValid;

    }

    /**
     * Sets the flag on the newest UrlMedia entry of the newest MediaItemInfo. Once
     * XmlParser.channelIndex exceeds 3000 the text is ignored.
     */
    public final void end(String body) {

	if (XmlParser.channelIndex > 3000) {

	    return;

	}

	// update the flag in the last UrlMedia of the last MediaItemInfo
	int count = ((MediaItemInfo) ((LinkedList) this.resultBox.value).getLast()).entries.size();

	UrlMedia urlMedia = (UrlMedia) ((MediaItemInfo) ((LinkedList) this.resultBox.value).getLast()).entries.get(count - 1);

	// Non-empty text is parsed by XmlParser, and empty or null text leaves the flag false.
	if (!TextUtils.isEmpty(body)) {

	    urlMedia.flag = XmlParser.isAffirmative(body);

	} else {

	    // an empty body means the flag is false
	    urlMedia.flag = false;

	}

    }

}
