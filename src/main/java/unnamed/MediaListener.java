/*
 * Turns media parse events into UI work for a GroupingShowAdapter: each method logs a fixed
 * message and, only while the adapter's notifyEnabled is true, posts a Runnable to the activity's
 * UI thread. end reloads all keys, beginText inserts a show key, endText removes one, and the
 * remaining three methods only redraw.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;

final class MediaListener
    implements MediaParseListener
{

     /**
      * Package-visible so the posted tasks can reach the adapter through this listener.
      */
     final GroupingShowAdapter adapter;

   MediaListener(GroupingShowAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void end()
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onInitialized()");
        if(adapter.notifyEnabled){
        	// Posting keeps every list change on the UI thread, where ArrayAdapter contents are
        	// changed.
        	adapter.activity.runOnUiThread( new ShowsReloadTask(this) );
        }
    }
    

    @Override
    public final void endMedia(Media media)
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onMediaAdded()");
        if(adapter.notifyEnabled){
        	adapter.activity.runOnUiThread( new MediaAddedTask(this) );
        }
    }

    @Override
    public final void beginMedia(Media media)
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onMediaRemoved()");
        if(adapter.notifyEnabled){
        	adapter.activity.runOnUiThread( new MediaRemovedTask(this) );
        }
    }
    
    @Override
    public final void begin()
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onMediaUpdated()");
    	
        if(adapter.notifyEnabled){
        	adapter.activity.runOnUiThread( new MediaUpdatedTask(this) );
        }
    }
    
    @Override
    public final void beginText(String s)
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onShowAdded()");
        if(adapter.notifyEnabled){
        	adapter.activity.runOnUiThread( new ShowInsertTask(this,s) );
        }
    }

    @Override
    public final void endText(String s)
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onShowRemoved()");
        if(adapter.notifyEnabled){
        	adapter.activity.runOnUiThread( new ShowRemoveTask(this,s) );
        }
    }
}
