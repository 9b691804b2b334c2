/*
 * Turns a list of opacity labels into check-box rows for the closed-caption style dialog. Each row
 * shows its label and is checked when the matching FlexibleValue is enabled; that value comes from
 * the dialog's static cache for this adapter's opacity type. Rows reuse inflated views through a
 * holder stored as the view tag.
 */
package unnamed;


import com.syvovex.qew.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public final class ClosedCaptionOpacityAdapter extends BaseAdapter {
    private ArrayList items;
    private LayoutInflater inflater;
    private  OpacityType type;
    private  FlexibleValue opacity;
    private DownloadListItemHolder holder;
    private Logger logger;

    /**
     * Items must be Strings; any other element type makes this cast throw ClassCastException.
     */
    @Override
    public final Object getItem(int i) {
        return (String) items.get(i);
    }
    
    public ClosedCaptionOpacityAdapter(Context context, ArrayList arrayList, OpacityType opacityType, Logger logger1) {
        this.items = arrayList;
        this.inflater = LayoutInflater.from(context);
        this.type = opacityType;
        this.logger = logger1;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // label and check box are cached in a holder tag. Recycled rows reuse that holder instead
        // of searching the view tree again.
        if (convertView == null) {
            holder = new DownloadListItemHolder();

            convertView = inflater.inflate(R.layout.download_vertical_list_content_item, parent,
                    false);

            holder.label = (TextView)convertView.findViewById(R.id.label);

            holder.checkBox = (CheckBox)convertView.findViewById(R.id.check_box);

            convertView.setTag(holder);
        } else {
            holder = (DownloadListItemHolder)convertView.getTag();
        }

        holder.label.setText((String)items.get(i));


        boolean state  = false;

        // Cache keys are the enum name followed by the label, so a FOREGROUND_OPACITY row labelled
        // "Low" is looked up as "FOREGROUND_OPACITYLow". A missing key yields null, and the box
        // then stays unchecked.
        switch (type) {
            case FOREGROUND_OPACITY:
                opacity = (FlexibleValue) ClosedCaptionCustomStyleDialog.foregroundOpacityCache.get(type + (String)items.get(i));
                break;
            case BACKGROUND_OPACITY:
                opacity = (FlexibleValue) ClosedCaptionCustomStyleDialog.backgroundOpacityCache.get(type + (String)items.get(i));
                break;
            case CAPTION_WINDOW_OPACITY:
                opacity = (FlexibleValue) ClosedCaptionCustomStyleDialog.captionWindowOpacityCache.get(type + (String)items.get(i));
                break;
            default :
                logger.debug("[ClosedCaptionOpacityAdapter] No such opacity item!");
                break;
        }

        if (opacity != null) {
            state = opacity.enabled;
        }

        // Child widgets are made non-focusable and non-clickable so the list row itself receives
        // focus and clicks.
        holder.label.setFocusable(false);
        holder.checkBox.setFocusable(false);

        holder.label.setClickable(false);
        holder.checkBox.setClickable(false);

        holder.checkBox.setChecked(state);

        return convertView;
    }

    public enum OpacityType {
        FOREGROUND_OPACITY,
        BACKGROUND_OPACITY,
        CAPTION_WINDOW_OPACITY;
    }
}
