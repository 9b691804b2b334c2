package unnamed;

import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.TranscoderAllStatus;

import javax.inject.Inject;

/**
 * provides the state of transcoding.
 */
public class TranscodeStateProvider implements TranscoderStatusProvider
{
    private final DeviceCommunicationManager manager;

    /**
     * Creates a new instance of this class.
     *
     * @param deviceCommunicationManager the device communication manager
     */
    @Inject
    public TranscodeStateProvider(DeviceCommunicationManager deviceCommunicationManager)
    {
        this.manager = deviceCommunicationManager;
    }

    /**
     * returns the current state of transcoding.
     */
    @Override
    public TranscoderAllStatus getStatus()
    {
        // Only reads; every call asks the manager again.
        return manager.getTranscodeAllState();
    }

    /**
     * changes the transcoding state.
     *
     * @param  running  a boolean flag to set transcoding to running or not.
     *
     * @return  the resulting state.
     */
    @Override
    public TranscoderAllStatus getStatus(boolean running)
    {
        return manager.setTranscodeAllState(running);
    }
}
