/*
 * Lists font names, each drawn in its own typeface, as reusable check-box rows. The checked state
 * comes from ClosedCaptionCustomStyleDialog.fontOptionsCache, keyed by the name string. Both child
 * views are made non-focusable and non-clickable so the list takes the taps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public final class TypefaceListAdapter extends BaseAdapter {
  /**
   * Public list of names; getView casts each entry to CharSequence and to String, so the list must
   * hold strings.
   */
  public ArrayList items;
  
  private Context context;
  
  private DownloadListItemHolder holder;
  
  /**
   * Parallel to items: entry i is the Typeface for row i, so this list needs at least as many
   * entries as items.
   */
  private ArrayList typefaces;
  
  @Override
  public final Object getItem(int position) { return (String)this.items.get(position); }
  
  public TypefaceListAdapter(Context context, ArrayList names, ArrayList typefaces) {
    this.items = names;
    this.context = context;
    this.typefaces = typefaces;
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
    this.holder.label.setText((CharSequence)this.items.get(position));
    this.holder.label.setTypeface((Typeface)this.typefaces.get(position));
    boolean defaultChecked = false;
    // Keyed by name, so two rows with the same name share one checked state.
    ColorOption fontOption = (ColorOption)ClosedCaptionCustomStyleDialog.fontOptionsCache.get((String)this.items.get(position));
    boolean checked = defaultChecked;
    if (fontOption != null)
      checked = fontOption.checked; 
    this.holder.label.setFocusable(false);
    this.holder.checkBox.setFocusable(false);
    this.holder.label.setClickable(false);
    this.holder.checkBox.setClickable(false);
    this.holder.checkBox.setChecked(checked);
    return convertView;
  }
}
