/*
 * Relays player callbacks. The class acts as one player listener and one release listener, and it
 * hands each callback it receives, with the same arguments, to the listeners in its two lists, in
 * the order they were added. Listeners are registered and unregistered through the add and remove
 * methods, which turn away null, and getCount reports the size of each list by interface class. An
 * optional extension is also linked back to this forwarder by setExtension and is given Event
 * objects through sendEvent. Dispatch and registration share the two unsynchronized ArrayLists, so
 * a listener must not change them from inside a callback.
 */
package com.lanlaza.nexplayerengine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

class NexEventForwarder implements NexPlayer.IListener, NexPlayer.IReleaseListener {
    /**
     * Optional hook. It receives a back-reference to the forwarder once, and its boolean answer to
     * each Event is what sendEvent returns.
     */
    public interface IExtension {
        void setForwarder(NexEventForwarder forwarder);
        boolean sendEvent(Event event);
    }

    /**
     * Bundles one notification for the extension: the player, an event code, four int arguments
     * and one object. Event is a non-static inner class, so each Event also holds a reference to
     * the forwarder that built it.
     */
    public class Event {
        NexPlayer nexplayer;
        int what;
        int[] args;
        Object obj;

        protected Event(NexPlayer nexplayer, int what, int arg0, int arg1, int arg2, int arg3,
                        Object obj)
        {
            this.nexplayer = nexplayer;
            this.what = what;
            this.obj = obj;

            // The array always has length four, so indexes 0 to 3 are valid for every Event,
            // however many of the values an event really uses.
            this.args = new int[4];
            this.args[0] = arg0;
            this.args[1] = arg1;
            this.args[2] = arg2;
            this.args[3] = arg3;
        }
    }
    
    /**
     * Receivers of every IListener callback, in registration order. Duplicates are kept, so a
     * listener added twice is called twice for each event.
     */
    private ArrayList<NexPlayer.IListener> mListenerList = new ArrayList<NexPlayer.IListener>();
    /**
     * Receivers of onPlayerRelease only. This list is separate from mListenerList, so an object
     * that wants both kinds of callback must be added to each list.
     */
    private ArrayList<NexPlayer.IReleaseListener> mReleaseListenerList = new ArrayList<NexPlayer.IReleaseListener>();
    /**
     * Null until setExtension is given an extension. While it is null, sendEvent returns false.
     */
    private IExtension mExtension;
    
    protected NexEventForwarder() {
    }
    
    /**
     * Replaces any earlier extension without telling the old one. A non-null extension then gets
     * this forwarder as its back-reference, and passing null just detaches.
     */
    protected void setExtension(IExtension ext) {
        mExtension = ext;
        if (mExtension != null) {
            mExtension.setForwarder(this);
        }
    }
    
    /**
     * Returns the extension's answer unchanged, or false when no extension is set.
     */
    protected boolean sendEvent(Event event) {
        if (mExtension != null) {
            return mExtension.sendEvent(event);
        }
        else {
            return false;
        }
    }
    
    /**
     * Iterates over the live list, not a copy. Calling remove, add or set through this iterator
     * changes which listeners later callbacks reach.
     */
    protected ListIterator<NexPlayer.IListener> getListeners(){
        return mListenerList.listIterator();
    }
    
    /**
     * Null is refused with false. Otherwise ArrayList.add appends the listener and returns true,
     * even when it is already in the list.
     */
    protected boolean addListener(NexPlayer.IListener listener){
        if(listener != null){
            return mListenerList.add(listener);
        }
        
        return false;
    }
    
    /**
     * Returns null for a null argument. Otherwise it returns the boxed result of ArrayList.remove:
     * TRUE when the first equal entry was removed, FALSE when nothing matched. With duplicates,
     * one call removes only one copy.
     */
    protected Object removeListener(NexPlayer.IListener listener){
        if(listener != null){
            return mListenerList.remove(listener);
        }
        
        return null;
    }
    
    /**
     * Same rules as addListener, applied to the release list.
     */
    protected boolean addReleaseListener(NexPlayer.IReleaseListener listener){
        if(listener != null){
            return mReleaseListenerList.add(listener);
        }
        
        return false;
    }
    
    /**
     * Same rules as removeListener: null in gives null out, and otherwise a boxed boolean for the
     * release list.
     */
    protected Object removeReleaseListener(NexPlayer.IReleaseListener listener){
        if(listener != null){
            return mReleaseListenerList.remove(listener);
        }
        
        return null;
    }
    
    /**
     * Picks a list by comparing obj with the two interface Class objects.
     * NexPlayer.IListener.class gives the listener count, NexPlayer.IReleaseListener.class gives
     * the release count, and any other object gives 0. A null obj throws NullPointerException
     * because equals is called on it.
     */
    protected int getCount(Object obj) {
        if(obj.equals(NexPlayer.IListener.class)) {
            return mListenerList.size();
        }
        else if (obj.equals(NexPlayer.IReleaseListener.class )) {
            return mReleaseListenerList.size();
        }
        else {
            return 0;
        }
    }

    /**
     * Calls each registered listener in turn. Nothing here catches exceptions, so a listener that
     * throws stops delivery to the listeners after it. The same holds for each forwarding method
     * in this class.
     */
    @Override
    public void onEndOfContent(NexPlayer player) {
        // ArrayList iterators are fail-fast: calling addListener or removeListener while this loop
        // runs can make next() throw ConcurrentModificationException. The same applies to every
        // loop below.
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onEndOfContent(player);
        }    
    }
    
    /**
     * Takes only the player argument, which is handed to each listener as received.
     */
    @Override
    public void onStartVideoTask(NexPlayer player) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onStartVideoTask(player);
        }
    }
    
    /**
     * Only the player is passed on, in the same way as onStartVideoTask.
     */
    @Override
    public void onStartAudioTask(NexPlayer player) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onStartAudioTask(player);
        }
    }
    
    /**
     * data goes to each listener unchanged; nothing here converts or filters it.
     */
    @Override
    public void onTime(NexPlayer player, int data) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onTime(player, data);
        }
    }
    
    /**
     * uri and programTime reach each listener exactly as given, including a null uri.
     */
    @Override
    public void onProgramTime(NexPlayer player, String uri, int programTime) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onProgramTime(player, uri, programTime);
        }
    }
    
    /**
     * Each listener gets the same NexErrorCode value that was passed in.
     */
    @Override
    public void onError(NexPlayer player, NexPlayer.NexErrorCode data) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onError(player, data);
        }
    }
    
    /**
     * status and strength are forwarded in that order.
     */
    @Override
    public void onSignalStatusChanged(NexPlayer player, int status, int strength) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onSignalStatusChanged(player, status, strength);
        }
    }
    
    /**
     * Argument order here is previous state, then next state. onDownloaderEventState below takes
     * its current state first.
     */
    @Override
    public void onStateChanged(NexPlayer player, int prevState, int nextState) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onStateChanged(player, prevState, nextState);
        }
    }

    /**
     * result is handed on as the int received, with no check of its value.
     */
    @Override
    public void onRecordingErr(NexPlayer player, int result) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onRecordingErr(player, result);
        }
    }
    
    /**
     * Same pass-through as onRecordingErr, for the end-of-recording notice.
     */
    @Override
    public void onRecordingEnd(NexPlayer player, int result) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onRecordingEnd(player, result);
        }
    }

    /**
     * sec and size go to each listener in that order, and onTimeshift uses the same pair.
     */
    @Override
    public void onRecording(NexPlayer player, int sec, int size) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onRecording(player, sec, size);
        }
    }

    /**
     * result is forwarded unchanged, in the same shape as onRecordingErr.
     */
    @Override
    public void onTimeshiftErr(NexPlayer player, int result) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onTimeshiftErr(player, result);
        }
    }

    /**
     * sec and size are passed in the same order as in onRecording.
     */
    @Override
    public void onTimeshift(NexPlayer player, int sec, int size) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onTimeshift(player, sec, size);
        }
    }

    /**
     * The four ints after the player are passed by position: command, asyncResult, param1, param2.
     * Reordering them here would change what every listener receives.
     */
    @Override
    public void onAsyncCmdComplete(NexPlayer player, int command,
            int asyncResult, int param1, int param2) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onAsyncCmdComplete(player, command, asyncResult, param1, param2);
        }
    }
    
    /**
     * Player-only notification, relayed in registration order.
     */
    @Override
    public void onRTSPCommandTimeOut(NexPlayer player) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onRTSPCommandTimeOut(player);
        }
    }

    /**
     * Player-only notification, relayed the same way as onRTSPCommandTimeOut.
     */
    @Override
    public void onPauseSupervisionTimeOut(NexPlayer player) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onPauseSupervisionTimeOut(player);
        }
    }
    
    /**
     * Player-only notification, relayed the same way as the other timeouts.
     */
    @Override
    public void onDataInactivityTimeOut(NexPlayer player) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onDataInactivityTimeOut(player);
        }
    }
    
    /**
     * Player-only notification. Listeners see it before any onBuffering or onBufferingEnd only if
     * the player raises them in that order.
     */
    @Override
    public void onBufferingBegin(NexPlayer player) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onBufferingBegin(player);
        }
    }

    /**
     * Player-only notification, relayed unchanged.
     */
    @Override
    public void onBufferingEnd(NexPlayer player) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onBufferingEnd(player);
        }
    }

    /**
     * percent is passed through with no range check.
     */
    @Override
    public void onBuffering(NexPlayer player, int percent) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onBuffering(player, percent);
        }
    }

    /**
     * Player-only notification, relayed unchanged.
     */
    @Override
    public void onAudioRenderPrepared(NexPlayer player) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onAudioRenderPrepared(player);
        }
    }
    
    /**
     * mixerID comes before codecType in both the incoming call and the outgoing calls.
     */
    @Override
    public void onAudioRenderCreate(NexPlayer player, int mixerID, int codecType) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onAudioRenderCreate(player, mixerID, codecType);
        }        
    }

    /**
     * Player-only notification, relayed unchanged.
     */
    @Override
    public void onAudioRenderDelete(NexPlayer player) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onAudioRenderDelete(player);
        }    
    }
    /**
     * Player-only notification, relayed unchanged.
     */
    @Override
    public void onVideoRenderPrepared(NexPlayer player) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onVideoRenderPrepared(player);
        }    
    }

    /**
     * renderInfo is one object shared by reference among all listeners, so any change one listener
     * makes to it is visible to the listeners called after it.
     */
    @Override
    public void onVideoRenderCreate(NexPlayer player, int codecType,
            int frameWidth, Object renderInfo) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onVideoRenderCreate(player, codecType, frameWidth, renderInfo);
        }      
    }

    /**
     * Player-only notification, relayed unchanged.
     */
    @Override
    public void onVideoRenderDelete(NexPlayer player) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onVideoRenderDelete(player);
        }    
    }

    /**
     * Takes no arguments besides the player.
     */
    @Override
    public void onVideoRenderRender(NexPlayer player) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onVideoRenderRender(player);
        }
    }
    
    /**
     * frameData is the same object for every listener. width, height and timestamp are forwarded
     * as received.
     */
    @Override
    public void onVideoRenderCapture(NexPlayer player, int width, int height,
            int timestamp, Object frameData) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onVideoRenderCapture(player, width, height, timestamp, frameData);
        }   
    }
    
    /**
     * display_number is passed through unchanged.
     */
    @Override
    public void onTextRenderInit(NexPlayer player, int display_number) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onTextRenderInit(player, display_number);
        }
    }

    /**
     * The caption object is handed by reference to each listener in turn.
     */
    @Override
    public void onTextRenderRender(NexPlayer player, int display_number, NexClosedCaption caption) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onTextRenderRender(player, display_number, caption);
        }    
    }

    /**
     * The NexID3TagInformation parameter is named caption here, and it is forwarded as is.
     */
    @Override
    public void onTimedMetaRenderRender(NexPlayer player,
            NexID3TagInformation caption) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onTimedMetaRenderRender(player, caption);
        }    
    }

    /**
     * timeStamp and curFPS are forwarded in that order.
     */
    @Override
    public void onStatusReport(NexPlayer player, int timeStamp, int curFPS) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onStatusReport(player, timeStamp, curFPS);
        }    
    }

    /**
     * errorCode comes before errorSubCode in the outgoing call too.
     */
    @Override
    public void onDownloaderError(NexPlayer player, int errorCode,
            int errorSubCode) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onDownloaderError(player, errorCode, errorSubCode);
        }    
    }
    
    /**
     * cmdId, errorCode and errorSubCode are forwarded by position.
     */
    @Override
    public void onDownloaderAsyncCmdComplete(NexPlayer player, int cmdId,
            int errorCode, int errorSubCode) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onDownloaderAsyncCmdComplete(player, cmdId, errorCode, errorSubCode);
        }    
    }

    /**
     * The two ints are forwarded in the order received.
     */
    @Override
    public void onDownloaderEventBegin(NexPlayer player, int errorCode,
            int errorSubCode) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onDownloaderEventBegin(player, errorCode, errorSubCode);
        }    
    }

    /**
     * param1 and param2 are longs, unlike the int arguments elsewhere, and are passed on without
     * narrowing.
     */
    @Override
    public void onDownloaderEventProgress(NexPlayer player, int nProgressType,
            int paramID, long param1, long param2) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onDownloaderEventProgress(player, nProgressType, paramID, param1, param2);
        }    
    }
    
    /**
     * errorCode is the only value besides the player.
     */
    @Override
    public void onDownloaderEventComplete(NexPlayer player, int errorCode) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onDownloaderEventComplete(player, errorCode);
        }    
    }
    /**
     * curState comes before prevState here, the reverse of onStateChanged.
     */
    @Override
    public void onDownloaderEventState(NexPlayer player, int curState, int prevState) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onDownloaderEventState(player, curState, prevState);
        }    
    }

    /**
     * The timingInfo array itself is shared, so every listener sees the same elements.
     */
    @Override
    public void onPictureTimingInfo(NexPlayer player, NexPictureTimingInfo[] timingInfo) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onPictureTimingInfo(player, timingInfo);
        }    
    }

    /**
     * str is forwarded as received, including null.
     */
    @Override
    public void onHTTPResponse(NexPlayer player, String str) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onHTTPResponse(player, str);
        }    
    }
    
    /**
     * Same pass-through as onHTTPResponse, for the request text.
     */
    @Override
    public void onHTTPRequest(NexPlayer player, String str) {
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();
            
            listener.onHTTPRequest(player, str);
        }    
    }
    
    /**
     * Every listener is called; the last non-empty string returned by a listener is passed back,
     * or null when none returns one (an empty string means "no change", as the screens return).
     */
    @Override
    public String onModifyHttpRequest(NexPlayer player, int typeError,
            Object object) {
        // Starts as null, so a call with no listeners, or with none returning text, gives the
        // caller null.
        String result = null;
        Iterator<NexPlayer.IListener> itr = mListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IListener listener = itr.next();

            String modified = listener.onModifyHttpRequest(player, typeError, object);
            // Example: if the listeners return "a", then null, then "b", the result is "b". If
            // they return only empty strings and null, the result is null. Each listener gets the
            // original object, not an earlier listener's string.
            if (modified != null && modified.length() > 0) {
                result = modified;
            }
        }
        return result;
    }
    
    /**
     * Walks only the release list, so IListener entries are not told about the release.
     */
    @Override
    public void onPlayerRelease(NexPlayer player) {
        // Release listeners must not unregister themselves from within this call, because the list
        // is being iterated.
        Iterator<NexPlayer.IReleaseListener> itr = mReleaseListenerList.iterator();
        while(itr.hasNext()){
            NexPlayer.IReleaseListener listener = itr.next();
            
            listener.onPlayerRelease(player);
        }
    }
}
