package unnamed;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

final class TextCollector implements EndTextElementListener {

    private ArrayList list;

    TextCollector(ArrayList list) {
        this.list = list;
    }

    @Override
    public final void end(String body) {
        list.add(body);
    }

}
