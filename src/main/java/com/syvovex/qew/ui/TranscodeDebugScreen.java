/*
 * Debug activity that lists a fixed set of ContentCommand values in a spinner and sends each
 * selection to TranscodeDebugItemSelectListener along with the output TextView. Static getters
 * expose the injected managers to that listener. showTranscoderStatus reads the transcoder status,
 * requests the opposite transcode state, and prints both results.
 */
package com.syvovex.qew.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.jnilayer.TranscoderAllStatus;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import unnamed.ContentCommand;
import unnamed.ContentListTask;
import unnamed.Logger;
import unnamed.StationConfigManager;
import unnamed.TranscodeDebugItemSelectListener;
import unnamed.TranscodeManager;
import unnamed.TranscoderStatusProvider;

public class TranscodeDebugScreen extends QewActivity  {

    /**
     * Fixed-size list whose order is the order shown in the spinner.
     */
    private static final List<ContentCommand> allowedCommands = Arrays.asList(
            ContentCommand.GetContentEpisodeFilter,
            ContentCommand.GetContentIdFilter,
            ContentCommand.GetCurrentTask,
            ContentCommand.ContentList,
            ContentCommand.RemoveContentIdFilter,
            ContentCommand.RemoveContentEpisodeFilter,
            ContentCommand.GetBlackList,
            ContentCommand.GetStationInfo,
            ContentCommand.SendTranscodeAll);      
   
    /**
     * Filled by injection; the static getters below return the manager fields to callers outside
     * the class.
     */
    @Inject private Logger  logger;
    @Inject private TranscodeManager transcodeManager;
    @Inject private StationConfigManager deviceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transcoderesponse);        
        logger.error("[TranscoderDebugScreen] -------------------TranscodeDebugScreen");
        Spinner debugSpinner = (Spinner) findViewById(R.id.debugSpinner);
        TextView debugOutput = (TextView) findViewById(R.id.debugOutput);
        // The numeric resource is passed as the adapter's row layout, and each row shows a
        // command's toString.
        ArrayAdapter<ContentCommand> adapter = new ArrayAdapter<ContentCommand>(this,2130903109,allowedCommands);
        debugSpinner.setAdapter(adapter);
        // The listener gets the output view so command results can be written to it.
        debugSpinner.setOnItemSelectedListener(new TranscodeDebugItemSelectListener(this, debugOutput));
    }
       
     public static List getAllowedCommands() {
        return allowedCommands;
    }

    public static StationConfigManager getDeviceManager(TranscodeDebugScreen transcodeDebugScreen) {
        return transcodeDebugScreen.deviceManager;
    }

    
    
    /**
     * Reads the status, then calls getStatus with the negation of isTranscodeOn to flip it, and
     * writes a "Before" line and an "After" line. For example, a status that is on prints
     * Before:true, requests false, then prints After:false. Each line shows the error name instead
     * when that call reports errors.
     */
    public static void showTranscoderStatus(TextView view) {
        TranscoderStatusProvider transcoderStatusProvider = (TranscoderStatusProvider)ContentListTask.getInstance(TranscoderStatusProvider.class);
        TranscoderAllStatus transcoderAllStatus = transcoderStatusProvider.getStatus();
        StringBuilder builder = new StringBuilder();        
        if (transcoderAllStatus.hasNoErrors()) {
            builder.append("TranscoderAllStatus Before:")
                   .append(transcoderAllStatus.isTranscodeOn());                   
        } else {
            builder.append("TranscoderAllStatus Error:")
                   .append(transcoderAllStatus.getError().name());
        }
        builder.append("\n");
        // The second call requests the opposite of the first call's transcode state.
        transcoderAllStatus = transcoderStatusProvider.getStatus(!transcoderAllStatus.isTranscodeOn());
        if (transcoderAllStatus.hasNoErrors()) {
            builder.append("TranscoderAllStatus After:")
                   .append(transcoderAllStatus.isTranscodeOn());                  
        } else {
            builder.append("TranscoderAllStatus After Error:")
                   .append(transcoderAllStatus.getError().name());
        }        
        // Both lines are written to the view in one setText call.
        view.setText(builder.toString());
    }

    
    public static TranscodeManager getTranscodeManager(TranscodeDebugScreen transcodeDebugScreen) {
        return transcodeDebugScreen.transcodeManager;
    }

}
