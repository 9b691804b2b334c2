/*
 * Item-click handler for the font list that selects the clicked font by id, copies the dialog's
 * checked flag onto that row's checkbox and refreshes the font adapter.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class ItemCheckClickListener implements AdapterView.OnItemClickListener{
      ItemCheckClickListener(ClosedCaptionCustomStyleDialog adapter){
            this.adapter=adapter;
      }
      
      @Override
      public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id2) {
            // Selection runs first so fontOption.checked already reflects this click when the
            // checkbox reads it, and the long id is narrowed to int.
            adapter.selectFont((int)id2);
            CheckBox checkBox = (CheckBox)arg1.findViewById(2131558557);
            checkBox.setChecked(adapter.fontOption.checked);
            adapter.fontAdapter.notifyDataSetChanged();
      }
      
      private ClosedCaptionCustomStyleDialog adapter;
}
