/*
 * Holder for a gesture's mode, flags, velocities and pressure. The one-argument constructor sets
 * only mode, leaving the others zero and pinned false.
 */
package unnamed;

public final class GestureState
{
	public GestureState(int mode, int flags, float velocityX, float velocityY, float pressure)
	{
		super();
		this.mode = mode;
		this.flags = flags;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.pressure = pressure;
	}
	
	public GestureState(int mode)
	{
		super();
		this.mode = mode;
	}
	
	public int mode;
	public boolean pinned;
	int flags;
	public float velocityX;
	public float velocityY;
	public float pressure;
}
