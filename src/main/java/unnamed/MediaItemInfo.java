/*
 * Holds the public text fields and flags of one media item, together with an untyped list of
 * entries. The getters return fields unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class MediaItemInfo 
{
	public String path;
	public String url;
	public String label;
	public String description;
	public String comment;
	public String keyword;
	public String thumbnail;
	
	public String note;
	
	public String title;
	public boolean visible;
	public boolean enabled;
	public boolean hidden;
	
	public String extra;
	
  public boolean expanded = false;
  
  public ArrayList entries = new ArrayList();
  
  
  public boolean checked = false;
  public boolean selected = false;
  
  
 
  public final String getUrl()
  {
    return this.url;
  }


  public final String getThumbnail()
  {
    return this.thumbnail;
  }

  public final String getDescription()
  {
    return this.description;
  }
	

  /**
   * Returns the first entry cast to UrlMedia, or null when the list is empty; an entry of any
   * other type throws ClassCastException.
   */
  public final UrlMedia getFirstEntry()
  {
		Iterator iterator = this.entries.iterator();
		if (iterator.hasNext())
    {
			return (UrlMedia)iterator.next();
		}
		return null;
	}

  public final String getLabel() {
    return this.label;
  }


  public final String getPath() {
    return this.path;
  }

}
