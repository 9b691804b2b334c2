/*
 * Fills a list with color swatches, one row per color string, for picking one kind of caption
 * color. getView reuses a row view through the holder in its tag and paints the label with the
 * parsed color. It sets the check box from one of four static caches on
 * ClosedCaptionCustomStyleDialog, chosen by colorType. Both child views are made non-focusable and
 * non-clickable, so the list row itself takes the taps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public final class CaptionColorAdapter extends BaseAdapter {
  /**
   * Color strings in a form Color.parseColor accepts; getView parses one per row, and a string it
   * cannot parse makes that call throw.
   */
  private ArrayList items;
  
  private Logger logger;
  
  private CaptionColorType colorType;
  
  private LayoutInflater inflater;
  
  private DownloadListItemHolder holder;
  
  private ColorItem currentStyle;
  
  @Override
  public final Object getItem(int position) { return (String)this.items.get(position); }
  
  public CaptionColorAdapter(Context context, ArrayList colors, CaptionColorType type, Logger logger) {
    this.items = colors;
    this.inflater = LayoutInflater.from(context);
    this.colorType = type;
    this.logger = logger;
  }
  
  @Override
  public final int getCount() { return this.items.size(); }
  
  @Override
  public final long getItemId(int position) { return this.items.indexOf(this.items.get(position)); }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row already carries its holder in the tag, so findViewById runs only once for
    // each inflated row.
    if (convertView == null) {
      this.holder = new DownloadListItemHolder();
      convertView = this.inflater.inflate(2130903079, parent, false);
      this.holder.label = (TextView)convertView.findViewById(2131558556);
      this.holder.checkBox = (CheckBox)convertView.findViewById(2131558557);
      convertView.setTag(this.holder);
    } else {
      this.holder = (DownloadListItemHolder)convertView.getTag();
    } 
    this.holder.label.setBackgroundColor(Color.parseColor((String)this.items.get(position)));
    boolean defaultChecked = false;
    switch (this.colorType) {
      case FOREGROUND_COLOR:
        // The cache key joins the enum name and the color string, so FOREGROUND_COLOR with
        // "#FFFFFF" looks up "FOREGROUND_COLOR#FFFFFF".
        this.currentStyle = (ColorItem)ClosedCaptionCustomStyleDialog.foregroundColorCache.get(this.colorType + (String)this.items.get(position));
        break;
      case BACKGROUND_COLOR:
        this.currentStyle = (ColorItem)ClosedCaptionCustomStyleDialog.backgroundColorCache.get(this.colorType + (String)this.items.get(position));
        break;
      case CAPTION_WINDOW_COLOR:
        this.currentStyle = (ColorItem)ClosedCaptionCustomStyleDialog.captionWindowColorCache.get(this.colorType + (String)this.items.get(position));
        break;
      case EDGE_COLOR:
        this.currentStyle = (ColorItem)ClosedCaptionCustomStyleDialog.edgeColorCache.get(this.colorType + (String)this.items.get(position));
        break;
      default:
        this.logger.debug("[ClosedCaptionColorAdapter] No Such Custom Sytle Item Exist.");
        break;
    } 
    // A color with no cache entry is shown unchecked.
    boolean checked = defaultChecked;
    if (this.currentStyle != null)
      checked = this.currentStyle.checked; 
    this.holder.label.setFocusable(false);
    this.holder.checkBox.setFocusable(false);
    this.holder.label.setClickable(false);
    this.holder.checkBox.setClickable(false);
    this.holder.checkBox.setChecked(checked);
    return convertView;
  }
  
  @Override
  public final int getItemViewType(int position) { return position; }
  
  public enum CaptionColorType {
    EDGE_COLOR, FOREGROUND_COLOR, BACKGROUND_COLOR, CAPTION_WINDOW_COLOR;
  }
}
