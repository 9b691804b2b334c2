/*
 * Shows a list of strings as reusable check-box rows. A row is checked when
 * ClosedCaptionCustomStyleDialog.edgeStyleCache holds an entry for its position whose pinned flag
 * is set. Row views are recycled through the holder kept in the view tag, and both child views are
 * made non-focusable and non-clickable so the taps go to the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

public final class StringListAdapter extends BaseAdapter {
  /**
   * Holder of the row bound last; each getView reassigns it before use.
   */
  private DownloadListItemHolder holder;
  
  private List<String> items;
  
  private Context context;
  
  @Override
  public final Object getItem(int position) { return this.items.get(position); }
  
  public StringListAdapter(Context context, List<String> items) {
    this.context = context;
    this.items = items;
  }
  
  @Override
  public final int getCount() { return this.items.size(); }
  
  @Override
  public final long getItemId(int position) { return position; }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(this.context);
    if (convertView == null) {
      this.holder = new DownloadListItemHolder();
      convertView = inflater.inflate(2130903079, parent, false);
      this.holder.label = (TextView)convertView.findViewById(2131558556);
      this.holder.checkBox = (CheckBox)convertView.findViewById(2131558557);
      convertView.setTag(this.holder);
    } else {
      this.holder = (DownloadListItemHolder)convertView.getTag();
    } 
    this.holder.label.setText(this.items.get(position));
    boolean defaultChecked = false;
    // The cache is keyed by row position, not by text, so reordering items moves the checked state
    // to other strings.
    GestureState style = (GestureState)ClosedCaptionCustomStyleDialog.edgeStyleCache.get(position);
    boolean checked = defaultChecked;
    if (style != null)
      checked = style.pinned; 
    this.holder.label.setFocusable(false);
    this.holder.checkBox.setFocusable(false);
    this.holder.label.setClickable(false);
    this.holder.checkBox.setClickable(false);
    this.holder.checkBox.setChecked(checked);
    return convertView;
  }
}
