/*
 * Command whose execute() always returns true and does nothing else.
 */
package unnamed;

public class AlwaysEnabledSetting extends Command
{
	@Override
	public boolean execute()
	{
		return true;
	}
}
