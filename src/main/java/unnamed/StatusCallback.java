/*
 * Callback for open, for failure with an error text, and for close events.
 */
package unnamed;

public interface StatusCallback 
{
	public void onOpen();
	public void onFailure(String error);
	public void onClose();

}
