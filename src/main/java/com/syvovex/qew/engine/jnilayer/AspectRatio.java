/*
 * Plain data holder for a video stream's frame size, sample aspect ratio, frame rate, bit rate and
 * scan flag.
 */
package com.syvovex.qew.engine.jnilayer;

public class AspectRatio
{
	public int horiz_size;
	public int vert_size;
	public int sar_width;
	public int sar_height;
	public double frame_rate;
	public long bit_rate;
	public int progressive;
}
