package com.solvolia.vgdrm.api.media;

import java.io.Serializable;

/**
 * The current event of a stream viewing session: event id, channel id, start and end time.
 * Sent in the event change broadcast.
 */
public interface VGDrmEventInfo extends Serializable
{
    public String getEventId();

    public String getChannelId();

    public String getStartTime();

    public String getEndTime();
}
