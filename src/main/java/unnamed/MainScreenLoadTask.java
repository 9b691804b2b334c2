/*
 * AsyncTask that clears the main screen's client on a background thread, then calls
 * MainScreen.onVerify on the UI thread once the clear has returned.
 */
package unnamed;

import android.os.AsyncTask;

import com.syvovex.qew.ui.MainScreen;

public final class MainScreenLoadTask extends AsyncTask
{
	public MainScreenLoadTask(MainScreen owner)
	{
		super();
		this.screen = owner;
	}
	
	@Override
	protected final Object doInBackground(Object[] params)
	{
		MainScreen.getClient(this.screen).clear();
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		MainScreen.onVerify(this.screen);
	}
	
	private MainScreen screen;
}
