/*
 * Runs a transcode debug command when one is selected: the position indexes the screen's allowed
 * command list, the command goes through the device communication manager to the current station
 * config, and the text reply is shown in the output view. Clearing a filter, reading station info
 * or reading the black list also starts a transcode refresh; selecting nothing has no effect.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.ui.TranscodeDebugScreen;

import java.util.ArrayList;

public final class TranscodeDebugItemSelectListener implements AdapterView.OnItemSelectedListener {
    private TranscodeDebugScreen screen;
    private TextView outputView;

    public TranscodeDebugItemSelectListener(TranscodeDebugScreen screen, TextView textView) {
        this.screen = screen;
        this.outputView = textView;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        // The current config is read on each selection, so a device change applies to the next
        // command.
        StationDevice currentConfig = TranscodeDebugScreen.getDeviceManager(this.screen).getCurrentConfig();
        ContentCommand contentCommand = (ContentCommand) TranscodeDebugScreen.getAllowedCommands().get(i);
        // Each call gets a new response object.
        DongleResponse dongleResponse = new DongleResponse();
        DeviceCommunicationManager instance = DeviceCommunicationManager.getInstance();
        switch (contentCommand) {
            case ContentList:
                this.outputView.setText(instance.getContentList(currentConfig, dongleResponse));
                return;
            case GetContentIdFilter:
                this.outputView.setText(instance.getContentIdFilter(currentConfig, dongleResponse));
                return;
            case GetContentEpisodeFilter:
                // The episode filter command reads the series title filter.
                this.outputView.setText(instance.getSeriesTitleFilter(currentConfig, dongleResponse));
                return;
            case SendTranscodeAll:
                // This command shows the transcoder status instead of calling the communication
                // manager.
                TranscodeDebugScreen.showTranscoderStatus(this.outputView);
                return;
            case RemoveContentIdFilter:
                // An empty list clears the content id filter before the refresh starts.
                this.outputView.setText(instance.setContentIdFilter(new ArrayList(), currentConfig, dongleResponse));
                TranscodeDebugScreen.getTranscodeManager(this.screen).startRefresh();
                return;
            case RemoveContentEpisodeFilter:
                // An empty list clears the series title filter.
                this.outputView.setText(instance.setSeriesTitleFilter(new ArrayList(), currentConfig, dongleResponse));
                TranscodeDebugScreen.getTranscodeManager(this.screen).startRefresh();
                return;
            case GetStationInfo:
                this.outputView.setText(instance.getStationInfo(currentConfig, dongleResponse));
                TranscodeDebugScreen.getTranscodeManager(this.screen).startRefresh();
                return;
            case GetBlackList:
                this.outputView.setText(instance.getBlackList(currentConfig, dongleResponse));
                TranscodeDebugScreen.getTranscodeManager(this.screen).startRefresh();
                return;
            case GetCurrentTask:
                this.outputView.setText(instance.getCurrentTask(currentConfig, dongleResponse));
                return;
            // A command with no case leaves the output as it was.
            default:
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
