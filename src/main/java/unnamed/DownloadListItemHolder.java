/*
 * View holder caching the label and checkbox of one download-list row.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

public final class DownloadListItemHolder {
    public TextView label;
    public CheckBox checkBox;
}
