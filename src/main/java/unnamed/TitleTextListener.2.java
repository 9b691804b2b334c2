package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class TitleTextListener implements EndTextElementListener {
    private XmlParser.ResultBox holder;
    
    TitleTextListener(final XmlParser.ResultBox holder) {
        this.holder = holder;
    }
    
    @Override
    public final void end(final String text) {
        // set the title on the last media parsed
        ((Media)((LinkedList)holder.value).getLast()).setTitle(text);
    }
}
