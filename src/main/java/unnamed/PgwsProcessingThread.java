/*
 * Background loop that drives the service's poster and request processing. It marks the service
 * running, returns at once unless the feature is forced, and otherwise loops at minimum priority
 * while the running flag stays true. While the content manager is disabled, each round only sleeps
 * a second. When remote devices are enabled and the service's enabled flag is set, one batch pass
 * collects vendor ids lacking posters, requests their image XML and queues load tasks for vendors
 * still missing a URL, then clears the flag. Poster and request processing follow on every enabled
 * round.
 */
package unnamed;

import android.text.TextUtils;

import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.media.Media;

import java.util.ArrayList;
import java.util.Set;

import org.xml.sax.SAXException;

/* A new thread, running in background */
public final class PgwsProcessingThread extends NamedThread {

    
    private DirectvService directvService;
    
    public PgwsProcessingThread(final DirectvService d, String operationName) {
        super(operationName);
        directvService = d;
    }
    
    @Override
    public final void runTask() {

        String batchVendorId = "";
        DirectvService ds = directvService;

        // Set before the feature check, so the flag is true even when the method returns early.
        ds.running = true;
        ds.logger.error("DirectvService", "Starting processPGWSRequests thread");
        
        if (!FeaturesConfiguration.isForced()) {
            ds.logger.info("DirectvServicePGWS processing disabled.  Will not process PGWS requests.");
            return;
        }
        
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        while (ds.running) {
            // The continue skips poster and request processing until the manager is enabled.
            if (!ds.allContentManager.isEnabled()) {
                try {
                    QewSettings.getPollMs();
                    Thread.sleep(1000L);
                    continue;
                } catch (InterruptedException e) {
                    ds.logger.debug("DirectvServiceschedulePGWS:  sleep was interrupted", e);
                    continue;
                }
            }
            
            // Clearing ds.enabled at the end limits this batch to one pass each time the flag is
            // set.
            if (FeaturesConfiguration.isRemoteDeviceEnabled() && ds.enabled) {
                // do batch GetPrimaryImage 
                ds.logger.info("DirectvService processGetBatchPrimaryImagesXML");
                batchVendorId = "";

                for (MediaItemInfo3 item : (ArrayList<MediaItemInfo3>) ds.allContentManager.getAllItems()) {
                    
                    // Items with a valid poster file or an already processed vendor id are
                    // skipped; items with an empty vendor id are never marked processed, so they
                    // are checked again on the next pass.
                    if (item == null) continue;
                    String vendorId = item.getVendorId();
                    if (ds.posterManager.createLoadTask(item).isPosterFileValid ()) {
                    	continue;
                    }
            		

                    if (ds.processedIds.contains(vendorId)) {
                        continue;   // Was already processed
                    }
                    
                    if (!TextUtils.isEmpty(vendorId)) {
                        // Media ids per vendor are joined with commas, so an entry "10" plus item
                        // 11 becomes "10,11"; these are later split to find each media item.
                        String ids = (String) ds.groupedMediaIds.get(vendorId);
                        if (TextUtils.isEmpty(ids)) {
                            ids = item.getId();
                        } else {
                            ids = ids + "," + item.getId();
                        }
                        ds.groupedMediaIds.put(vendorId, ids);
                        
                        batchVendorId = batchVendorId + (TextUtils.isEmpty(batchVendorId) ? "" : ",") + vendorId;
                        ds.processedIds.add(vendorId);
                        			            
                    }
                }
                
                String queuedIds = ds.processThumbnailQueue();
                // The comma goes in only when both parts are non-empty: "V1,V2" and "V3" give
                // "V1,V2,V3", while an empty batch gives just "V3".
                batchVendorId = batchVendorId + (TextUtils.isEmpty(batchVendorId) || TextUtils.isEmpty(queuedIds) ? "" : ",") + queuedIds;
               
                DongleResponse result = new DongleResponse();
                if (!TextUtils.isEmpty(batchVendorId)) {
                    ds.logger.info("DirectvService processGetBatchPrimaryImagesXML - vendor " + batchVendorId);      
                   String xml = ds.getBatchPrimaryImagesXML(batchVendorId, result);

                    if (result.errCode == 0 && !TextUtils.isEmpty(xml)) {
                        try {
                            ds.logger.error("DirectvService BatchPrimaryImageXml reponse = " + xml);
                            XmlParser.parsePrimaryImages(xml, ds.posterUrls);
                            Set<String> ids = ds.posterUrls.keySet();

                            ds.logger.error("DirectvServiceBatchPrimaryImageList:");
                            for (String id : (Set<String>)ids) {
                                    ds.logger.error("DirectvService VendorID(" + id + "), Url(" + (String) ds.posterUrls.get(id) + ")");
                            }
                            
                            // Each vendor id without a parsed URL gets a poster load task queued
                            // for every media item grouped under it; an interrupted put is logged
                            // and the loop moves on.
                            ArrayList<String> missingList  = DirectvService.filterMissingPosters(batchVendorId, ds.posterUrls);
                            for (String id : missingList) {   //pick up item one by one
                                final String mediaIds = (String) ds.groupedMediaIds.get(id);
                
                                String[] ids2 = mediaIds.split(",");
                                for (String id2 : ids2) {                                     //one item can contain more than one media id
                                    Media m = ds.allContentManager.findMediaById(id2);
                                    if (m != null) {
                                        try {
                                        	Poster p = ds.posterManager.createLoadTask(m);
                                            ds.posterQueue.put(p);
                                        } catch (InterruptedException e1) {
                                            ds.logger.error("DirectvService when adding request to thumbnail Q, it got an exception ", e1);
                                        }
                                    }
                                
                                }
                            }
                        } catch (SAXException ex) {
                            ds.logger.error("DirectvService processGetBatchPrimaryImagesXML(): exception", ex);
                        }
                    }
                }
                
                ds.processBatchThumbnailRequests();
                ds.enabled = false;
            }
            
            // These run on every enabled round, whether or not the batch pass ran; this path has
            // no sleep of its own.
            ds.processPosterRequests();
            ds.processPgwsRequests();
        }
    }
}
