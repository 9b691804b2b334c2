/*
 * Binds text labels to reusable check-box rows. Each row's checked state comes from
 * ClosedCaptionCustomStyleDialog.fontSizeCache, keyed by the int at the same index of a parallel
 * values array. Rows are recycled through the holder kept in the view tag, and both child views
 * are made non-focusable and non-clickable so the list handles the taps.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public final class FontColorAdapter extends BaseAdapter {
  private Context context;
  
  /**
   * Parallel to items: colors[i] is the cache key for row i, so the array needs at least
   * getCount() entries or getView fails with an index error.
   */
  private int[] colors;
  
  private ArrayList items = new ArrayList();
  
  private DownloadListItemHolder holder;
  
  @Override
  public final Object getItem(int position) { return (String)this.items.get(position); }
  
  public FontColorAdapter(Context context, ArrayList labels, int[] values) {
    this.context = context;
    this.items = labels;
    this.colors = values;
  }
  
  @Override
  public final int getCount() { return this.items.size(); }
  
  @Override
  public final long getItemId(int position) { return position; }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // A fresh inflater is fetched on every call but is used only when no recycled view is passed
    // in.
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
    this.holder.label.setText((CharSequence)this.items.get(position));
    boolean defaultChecked = false;
    ValueHolder2 holder = (ValueHolder2)ClosedCaptionCustomStyleDialog.fontSizeCache.get(this.colors[position]);
    // A row with no cache entry is shown unchecked.
    boolean checked = defaultChecked;
    if (holder != null)
      checked = holder.checked; 
    this.holder.label.setFocusable(false);
    this.holder.checkBox.setFocusable(false);
    this.holder.label.setClickable(false);
    this.holder.checkBox.setClickable(false);
    this.holder.checkBox.setChecked(checked);
    return convertView;
  }
}
