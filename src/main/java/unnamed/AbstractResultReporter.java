/*
 * Reports a startup outcome by setting the PlaybackControl, fetched from the QewActivityAction
 * singleton's injector, to the SUCCESS or FAILURE startup state.
 */
package unnamed;

public abstract class AbstractResultReporter
{
	public void reportSuccess()
	{
		QewActivityAction.getInstance()
				.injector.getInstance(PlaybackControl.class)
				.setStartupState(PlaybackControl.StartupState.SUCCESS);
	}

	public void reportFailure(String errorMessage)
	{
		QewActivityAction.getInstance()
				.injector.getInstance(PlaybackControl.class)
				.setStartupState(PlaybackControl.StartupState.FAILURE);
	}
}
