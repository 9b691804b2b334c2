/*
 * Status values 1, 3 and 4; being set in a static block, they are not compile-time constants and
 * cannot serve as switch labels.
 */
package unnamed;

public final class StatusCodes
{
	public static final int STATUS_READY;
	public static final int STATUS_ACTIVE;
	public static final int STATUS_DONE;
	
	static {
		STATUS_READY = 1;
		STATUS_ACTIVE = 3;
		STATUS_DONE = 4;
	}

	protected StatusCodes() {
	}
}
