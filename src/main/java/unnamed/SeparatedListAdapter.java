/*
 * Joins several ArrayAdapters into one list in which each section is a header row followed by its
 * adapter's rows, so a section of n items takes n+1 positions. Sections live in a LinkedHashMap
 * keyed by header text, and its insertion order fixes the row order. Header views come from a
 * separate ArrayAdapter at the section's index. Each position method walks the sections in order,
 * subtracting each section's size until the position falls inside one. Header rows report view
 * type 0 and are disabled.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.syvovex.qew.ui.DownloadListScreen;

import java.util.Iterator;
import java.util.LinkedHashMap;

public final class SeparatedListAdapter extends BaseAdapter 
{ 
  /**
   * Re-adding an existing header replaces its adapter but keeps its original place in the order.
   */
  private LinkedHashMap sections;
  private ArrayAdapter headerAdapter;
  
  public SeparatedListAdapter(DownloadListScreen context)
  {
    sections = new LinkedHashMap();
    headerAdapter = new ArrayAdapter(context, R.layout.list_header);
  }
  
  public final void addSection(String header, ArrayAdapter adapter)
  {
    // Each header is added only once, so headerAdapter indexes stay aligned with section order;
    // getView relies on this.
    if(headerAdapter.getPosition(header) == -1)
    	headerAdapter.add(header);
    sections.put(header, adapter);
  }
  
  @Override
  public final Object getItem(int position)
  {
    Object key;
    Iterator iterator;
    BaseAdapter adapter;
    int size;
    // Example: sections A with 2 items and B with 1 give positions 0 header A, 1-2 A's items, 3
    // header B, 4 B's item. getItem(4) skips A (size 3), leaving 1, and returns B.getItem(0).
    for(iterator = sections.keySet().iterator(); iterator.hasNext(); position -= size)
    {
      key = iterator.next();
      adapter = (BaseAdapter)sections.get(key);
      size = adapter.getCount() + 1;
      if(position == 0)
        return key;
      if(position < size)
        return adapter.getItem(position - 1);
    }
    
    // Positions at or past getCount() return null.
    return null;
  }
  
  @Override
  public final int getCount()
  {
    int total = 0;
    BaseAdapter adapter;
    for(Iterator iterator = sections.values().iterator(); iterator.hasNext(); total += adapter.getCount() + 1)
      adapter = (BaseAdapter)iterator.next();
    
    return total;
  }
  
  @Override
  public final int getViewTypeCount()
  {
    // Starts at 1 for the shared header type, then adds each section's own type count.
    int total = 1;
    BaseAdapter adapter;
    for(Iterator iterator = sections.values().iterator(); iterator.hasNext(); total += adapter.getViewTypeCount())
      adapter = (BaseAdapter)iterator.next();
    
    return total;
  }
  
  /**
   * A section's adapter and the flat position of its header row.
   */
  final class Section
  {
	public BaseAdapter adapter;
	public int offset;
    
	public Section(BaseAdapter adapter, int offset)
    {
      this.adapter = adapter;
      this.offset = offset;
    }
  }
  
  private Section findSection(int position)
  {
	String key;
    BaseAdapter adapter;
    int size;
    int offset = 0;	
	
    for(Iterator iterator = sections.keySet().iterator(); iterator.hasNext();)
    {    
    	key = (String)iterator.next();
        adapter = (BaseAdapter)sections.get(key);
        size = adapter.getCount() + 1;
        if(position < size)
        	return new Section(adapter,offset);
        position -= size;
        offset += size;
    }
    
    return null;
  }
  
  @Override
  public final int getItemViewType(int position)
  {
    int count = -1;
    
    try
    {
    	/*
    	 * First try to find the section that the position corresponds to,
    	 * if the position beyond the limit, return -1
    	 */
    	Section section = this.findSection(position);
    	if(section==null)
    		return -1; // position is out of bounds
    	
    	/*
    	 * if position refers to the section header, return 0
    	 */
    	if(position == section.offset)
    		return 0;

    	// The first section's row types start at 1, and each later section's types are shifted
    	// past all earlier ones. Example: A with 1 type and B with 2 give header 0, A rows 1, and
    	// B rows 2 or 3.
    	count = 1;
    }
    catch (Exception e) {
    	LogUtil.logException("SeparatedListAdapter","getItemViewType:  caught exception",e);
    }

    
    Object key;
    Iterator iterator;
    BaseAdapter adapter;
    int size;
    for(iterator = sections.keySet().iterator(); iterator.hasNext(); count += adapter.getViewTypeCount())
    {
      key = iterator.next();
      adapter = (BaseAdapter)sections.get(key);
      size = adapter.getCount() + 1;
      if(position == 0)
        return 0;
      if(position < size)
        return adapter.getItemViewType(position - 1) + count;
      position -= size;
    }
    
    return -1;
  }
  
  @Override
  public final boolean areAllItemsEnabled()
  {
	  return false;
  }
  
  @Override
  public final boolean isEnabled(int position)
  {
	Section section = this.findSection(position);
	if(section==null)
		return false;
	
	if(position==section.offset)
		return false;
	
	// Example with the two-section layout above: position 4 has header offset 3, so B is asked
	// about its row 0.
	return section.adapter.isEnabled(position-section.offset-1);
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
	// c counts the sections passed, giving the header's index in headerAdapter.
	int c = 0;
    String key;
    BaseAdapter adapter;
    int size;
    for(Iterator iterator = sections.keySet().iterator(); iterator.hasNext();)
    {    	
      key = (String)iterator.next();
      adapter = (BaseAdapter)sections.get(key);
      size = adapter.getCount() + 1;
      if(position == 0)
        return headerAdapter.getView(c, convertView, parent);
      if(position < size)
        return adapter.getView(position - 1, convertView, parent);
      position -= size;
      c++;
    }
    
    return null;
  }
  
  @Override
  public final long getItemId(int position)
  {
    return (long)position;
  }
  
}
