/*
 * A one-method callback that holders run through perform, with no arguments.
 */
package unnamed;

public interface Action {
	
	void perform();
	
}
