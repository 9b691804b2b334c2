/*
 * Callback that receives the new value each time a selected index changes.
 */
package unnamed;

public interface IndexListener
{
	public void onIndexChanged(int index);

}
