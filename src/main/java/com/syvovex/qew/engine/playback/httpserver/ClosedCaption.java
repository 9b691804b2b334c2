/*
 * Holds one caption fragment: its text, a timestamp, a grid row and column, font attributes and a
 * session ID, read and updated through accessors. The constructor sets only the timestamp, text,
 * row and column.
 */
package com.syvovex.qew.engine.playback.httpserver;

public class ClosedCaption {

	private long mTimestamp;
	private String mClosedCaption;
	private int mRow;
	private int mColumn;
	/**
	 * Font size and session ID stay 0 until their setters run. Font style has only a getter, so it
	 * keeps its default of 0.
	 */
	private int mFontSize;
	private int mFontStyle;
	private int mCurrentSeesionID;

	/**
	 * The text is stored as given, so a null caption is kept and later returned as null.
	 */
	public ClosedCaption(long timestamp, String closedCaption, int row, int column) {
		mRow = row;
		mTimestamp = timestamp;
		mClosedCaption = closedCaption;
		mColumn = column;
	}

	public long getTimeStamp() {
		return mTimestamp;
	}

	public void setTimeStamp(long timestamp) {
		mTimestamp = timestamp;
	}

	public String getClosedCaption() {
		return mClosedCaption;
	}

	public void setClosedCaption(String closedCaption) {
		mClosedCaption = closedCaption;
	}

	public int getRow() {
		return mRow;
	}

	public void setRow(int row) {
		mRow = row;
	}

	public int getColumn() {
		return mColumn;
	}

	public void setColumn(int column) {
		mColumn = column;
	}

	public int getFontSize() {
		return mFontSize;
	}

	public void setFontSize(int mFontSize) {
		this.mFontSize = mFontSize;
	}

	public int getFontStyle() {
		return mFontStyle;
	}

	public int getSessionID() {
		return mCurrentSeesionID;
	}

	public void setSessionID(int sessionID) {
		mCurrentSeesionID = sessionID;
	}
}
