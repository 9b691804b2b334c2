/*
 * Declares paired start and end callbacks for a whole parse, for each Media and for text elements.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;

/**
 * listener for media callbacks.
 */
public interface MediaParseListener {
    void begin();

    void beginMedia(Media program);

    void beginText(String body);

    void end();

    void endMedia(Media program);

    void endText(String tag);
}
