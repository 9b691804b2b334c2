package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

/**
 * Stores the text of a schedule's rentalMinutes element as the notes of the newest entry of the last parsed
 * channel, ignored once channelIndex exceeds 3000.
 */
final class TextElementListener5 implements EndTextElementListener {
  private XmlParser.ResultBox channelState;

  TextElementListener5(XmlParser.ResultBox resultBox) { this.channelState = resultBox; }

  @Override
  public final void end(String body) {
    if (XmlParser.channelIndex <= 3000) {
      int size = ((MediaItemInfo)((LinkedList)this.channelState.value).getLast()).entries.size();
      ((UrlMedia)((MediaItemInfo)((LinkedList)this.channelState.value).getLast()).entries.get(size - 1)).notes = body;
    }
  }
}
