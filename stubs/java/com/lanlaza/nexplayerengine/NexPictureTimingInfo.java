/*
 * Stand-in for the native video player SDK (com.lanlaza.nexplayerengine), which can't be had
 * here. Only the members that the app uses are written. It decodes and draws nothing.
 */
package com.lanlaza.nexplayerengine;

/** Picture timing of a video frame passed to onPictureTimingInfo; the stand-in decodes none. */
public class NexPictureTimingInfo {
}
