package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

// Handles clicks on multi-select list items of the font color adapter
final class MultiSelectItemClickListener implements AdapterView.OnItemClickListener {
      MultiSelectItemClickListener(ClosedCaptionCustomStyleDialog dialog,
              ListView list, FontColorAdapter adapter) {
            this.mDialog = dialog;
            this.mListView = list;
            this.mAdapter = adapter;
      }

      @Override
      public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                  long id2) {
            // Acts only for a non-negative id and when the clicked view is the ListView child at
            // index arg2.
            if (id2 >= 0) {
                  if (arg1.equals(mListView.getChildAt(arg2))) {
                        // The size is selected before the checkbox is set, so the checkbox reads
                        // the updated option.
                        ClosedCaptionCustomStyleDialog.onFontSizeSelected(mDialog, id2);
                        CheckBox checkBox = (CheckBox) arg1.findViewById(2131558557);
                        checkBox.setChecked(mDialog.fontSizeOption.checked);
                        mAdapter.notifyDataSetChanged();
                  }
            }
      }

      private ClosedCaptionCustomStyleDialog mDialog;
      private ListView mListView;
      private FontColorAdapter mAdapter;
}
