/*
 * Posts and cancels a single status-bar notification for download events, with tapping opening
 * targetActivity. Each notify method first requires downloads enabled in FeaturesConfiguration and
 * this notifier enabled. notifyForMedia also filters by id and suppresses repeats through
 * shownKeys; notifyWithOptions and notifyNow post or cancel according to their flag. disable and
 * removeNotification share shownKeys and the enabled flag, so the order of calls changes what is
 * remembered.
 */
package unnamed;


import com.syvovex.qew.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.common.base.Optional;
import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.mediadetail.AbstractMediaDetailsScreen;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class DownloadNotifier
{
    public final Context context;
    
    private final int icon;
    
    private final int messageRes;
    
    private final Class<? extends Activity> targetActivity;
    
    /**
     * One fixed id is used for every post and cancel, so each new post replaces the previous
     * notification.
     */
    private final int notificationId = 109989199;
    
    /**
     * Cleared by disable; while false every notify method returns early and removeNotification
     * empties shownKeys.
     */
    public boolean enabled = true;

    /**
     * Title+body concatenations already posted by notifyForMedia; a key blocks repeats until
     * removeNotification drops it. Keys are plain concatenations, so "ab"+"c" and "a"+"bc" both
     * give "abc" and count as the same.
     */
    private final ArrayList shownKeys = new ArrayList();
    
    @Inject
    public DownloadNotifier(Context context, int icon, int messageRes, Class<? extends Activity> targetActivity)
    {
        this.context = context;
        this.icon = icon;
        this.messageRes = messageRes;
        this.targetActivity = targetActivity;
    }
    
    /**
     * Posts only for new title+body pairs. When id is given, that media must not be pending in the
     * import transcode manager, must be found by content name, and must belong to a known series
     * or be transcoding.
     */
    public final void notifyForMedia(String title, String body, String id)
    {
    	QewEngineManager engine = QewEngineManager.getInstance();
    	
    	TranscodeManager manager = QewActivityAction.getInstance().injector.getInstance(TranscodeManager.class);
    	
    	FeaturesConfiguration config = QewActivityAction.getInstance().injector.getInstance(FeaturesConfiguration.class);
    	
        if(!config.downloadEnabled)
        {
            return;
        } 
        if(!this.enabled)
        {
            return;
        } 
        if(shownKeys.contains(title + body))
        {
            return;
        } 
        // With a null id the media checks are skipped, and the notification posts once the earlier
        // checks pass.
        if(id != null) 
        {
            QewEngineManager.getInstance();
            
            if(ImportDownloadManager.getInstance().transcodeManager.getPendingIds().contains(id)) {
                return;
            } 
            List seriesIds = manager.getSeriesIds();
            Optional<Media> opt = AllContentManager.getInstance().findByContentName(id);
            if(!opt.isPresent()) {
                return;
            } 
            // The series title is trimmed before comparison, so " News " matches a series id
            // "News".
            boolean series = seriesIds.contains(opt.get().getSeriesTitle().trim());
            boolean transcoding = manager.getTranscodingIds().contains(id);
            // Only notify for media that belongs to a series or is being transcoded
            if(!(series) && !(transcoding)) {
                return;
            } 
        }
        NotificationManager manager0 = (NotificationManager)this.context.getSystemService("notification");
        this.postNotification(title, body, manager0);
        // The key is recorded only after posting, so a skipped call can be retried later.
        shownKeys.add(title + body);
        return;
    }
    
    /**
     * Posts when enabled is true and cancels when it is false. An id pending in the import
     * transcode manager blocks both, and shownKeys is not checked or added to when posting.
     */
    public final void notifyWithOptions(String title, String body, String id, boolean enabled)
    {
    	final QewEngineManager engine = QewEngineManager.getInstance();
    	
    	FeaturesConfiguration config = QewActivityAction.getInstance().injector.getInstance(FeaturesConfiguration.class);
    	
        if(!config.downloadEnabled)
        {
            return;
        } 
        if(!this.enabled)
        {
            return;
        } 
        
        QewEngineManager.getInstance();
        
        if(ImportDownloadManager.getInstance().transcodeManager.getPendingIds().contains(id)) {
            return;
        } 
        NotificationManager manager = (NotificationManager)this.context.getSystemService("notification");
        
        if(enabled == false)
        {
            this.removeNotification(manager, title, body);
        } else 
        {
            this.postNotification(title, body, manager);
        } 
        return;
    }
    
    /** The name AllContentScreen uses for cancelNotification. */
    public final void clearNotifications()
    {
        cancelNotification();
    }

    /**
     * Null title and body remove no key, but the notification is still cancelled.
     */
    public final void cancelNotification()
    {
    	removeNotification((NotificationManager)this.context.getSystemService("notification"), null, null);
    }
    
    /**
     * Like notifyWithOptions but without any id check.
     */
    public final void notifyNow(String title, String body, boolean enabled)
    {
    	QewEngineManager engine = QewEngineManager.getInstance();
    	
    	FeaturesConfiguration config = QewActivityAction.getInstance().injector.getInstance(FeaturesConfiguration.class);
    	
        if(!config.downloadEnabled)
        {
            return;
        } 
        if(!this.enabled)
        {
            return;
        } 
        
        NotificationManager manager = (NotificationManager)this.context.getSystemService("notification");
        
        if(!enabled)
        {
            this.removeNotification(manager, title, body);
        } else 
        {
            this.postNotification(title, body, manager);
        } 
        return;
    }
    
    /**
     * The positive button is labelled with messageRes and has an empty listener, so pressing it
     * only closes the dialog.
     */
    public final void showConfirmDialog(AbstractMediaDetailsScreen screen)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(screen);
    	
    	builder.setMessage(R.string.nowBackground).setPositiveButton(this.messageRes, new EmptyDialogClickListener(this));
    	
        builder.show();
    }
    
    /**
     * enabled is cleared first so that the removeNotification call also empties shownKeys.
     */
    public final void disable()
    {
        this.enabled = false;
        removeNotification((NotificationManager)this.context.getSystemService("notification"), null, null);
    }
    
    /**
     * Cancels the notification whatever title and body are given; the pair only decides which key,
     * if any, is forgotten.
     */
    public final void removeNotification(NotificationManager manager, String title, String body)
    {
        if(title != null && body != null)
        {
            shownKeys.remove(title + body);
        } 
        manager.cancel(109989199);
        if(!this.enabled)
        {
            shownKeys.clear();
        } 
        return;
    }
    
    private void postNotification(String title, String desc, NotificationManager manager)
    {
        Notification notification = new Notification();
        
        notification.icon = icon;
        notification.when = System.currentTimeMillis();
        
        Intent intent = new Intent(context, targetActivity);
        
        intent.addFlags(4194304);//0x00400000
        
        // FLAG_UPDATE_CURRENT with request code 0 keeps one PendingIntent for this intent and
        // updates it on each post.
        PendingIntent pendingIntent  = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, title, desc, pendingIntent);
        
        manager.notify(notificationId, notification);
    }
}
