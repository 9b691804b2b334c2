/*
 * Background task that fetches the client list and maximum client count from the DirectvService
 * and reports them to an ActivationLicenseListener. Before running it requires Wi-Fi to be
 * enabled; otherwise it reports -1 and cancels itself. The background step fills clients and
 * maxClients, and onPostExecute then reads them, so these fields carry results from the worker to
 * the result callback. The returned ClnResultCode decides between onItemsLoaded and
 * onCountChanged.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.syvovex.qew.engine.directv.DirectvService;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ClientListTask extends LoggingAsyncTask
{
    /**
     * Set in the background step and read again in onPostExecute for GOTMAXCLNNUM.
     */
    private DirectvService service;
    
    @NotNull
    private final ArrayList clients = new ArrayList();

    /**
     * Stays 0 unless the background step sees GOTCLNLIST.
     */
    private int maxClients = 0;

    private final Context context;
    
    private final ActivationLicenseListener listener;

    @Override
    protected final Object doInBackgroundLocal(Object[] objectArr)
    {
    	// Names the worker thread after this class, "ClientListTask", so it can be told apart in
    	// thread listings.
    	String format = getClass().getSimpleName();
    	
    	Thread.currentThread().setName(format);

    	service = DirectvService.getInstance();
    	
    	// Remains GOTCLNLISTFAIL when secondTimesInit returns nonzero, which makes the listener
    	// receive -1.
    	ClnResultCode result = ClnResultCode.GOTCLNLISTFAIL;
    	
        if (service.secondTimesInit() == 0)
        {
            result = service.getClientListStatus();
            
            switch (result)
            {
                case GOTCLNLIST:
                    ArrayList clientList = service.parseClientList();
                    
                    // Cleared first so entries from an earlier fill are not kept alongside the new
                    // list.
                    clients.clear();
                    clients.addAll(clientList);
                    
                    DirectvService service2 = service;
                    
                    // An unparseable maximum becomes 0, and GOTCLNLIST passes it on unchanged,
                    // even when it is 0.
                    maxClients = StringUtils.parseIntOrDefault(service2.GetMaxClient(), 0, service2.logger);
                    
                    break;
	                default:
	                	break;
            }
        }
        
        return result;
    }

    @Override
    protected final void onPostExecute(Object arg)
    {
    	int value = 0;
    	
    	ClnResultCode result = (ClnResultCode)arg;
    	
    	logStart();
    	
        switch (result)
        {
            case GOTCLNLIST:
                listener.onItemsLoaded(clients, maxClients);
                break;
            // GOTMAXCLNNUM rereads the maximum because maxClients is only set for GOTCLNLIST. A
            // parsed value of 0 or below becomes 5, so "0" or unparseable text gives 5 while "8"
            // stays 8. Here clients is still empty, since only GOTCLNLIST fills it.
            case GOTMAXCLNNUM:
            	DirectvService service2 = service;
            
            	value = StringUtils.parseIntOrDefault(service2.GetMaxClient(), 0, service2.logger);
            	if (value <= 0)
            	{
            		value = 5;
            	}
            	listener.onItemsLoaded(clients, value);
            	
                break;
            // The listener gets -1 for a failed list and 16 for a time discrepancy; any other code
            // produces no callback.
            case GOTCLNLISTFAIL:
            	listener.onCountChanged(-1); 
                break;
            case GOTTIMEDISCREPANCY:
            	listener.onCountChanged(16);
                break;
            default:
                break;
        }
        
        logEnd();
    }
    
    public ClientListTask(@NotNull Context context1, @NotNull ActivationLicenseListener listener1)
    {
    	context = context1;
    	listener = listener1;
    }

    @Override
    protected final void onCancelled()
    {
    }

    @Override
    protected final void onPreExecute()
    {
        boolean nwCheck = true;
        
        WifiManager wm = (WifiManager) context.getSystemService("wifi");
        
        // 3 == WifiManager.WIFI_STATE_ENABLED
        if(wm.getWifiState() != 3)
        {
            nwCheck = false;
        }
        // Without enabled Wi-Fi the listener gets -1, the same value as a failed list fetch, and
        // the task is cancelled with interruption allowed.
        if(!nwCheck)
        {
            listener.onCountChanged(-1);
            cancel(true);
        }
    }
}
