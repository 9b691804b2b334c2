/*
 * Holds one event's id, channel id, start time and end time as strings. Code in this package fills
 * them through the package-private setters after construction, and other callers read them through
 * the VGDrmEventInfo getters. Any field that is never set stays null.
 */
package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.media.VGDrmEventInfo;

/**
 * Event details of a stream viewing session, filled from the native event info slots.
 */
public class VGDrmEventInfoImpl implements VGDrmEventInfo {

    private VGDrmStreamViewingSessionImpl viewingSession;
    private String eventId;
    private String channelId;
    private String startTime;
    private String endTime;

    public VGDrmEventInfoImpl(VGDrmStreamViewingSessionImpl viewingSession) {
        this.viewingSession = viewingSession;
    }

    /**
     * The setters have package access, so only code in com.solvolia.vgdrm.impl.media can change an
     * event after it is built.
     */
    void setEventId(String eventId) {
        this.eventId = eventId;
    }

    void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String getEventId() {
        return eventId;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public String getStartTime() {
        return startTime;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }
}
