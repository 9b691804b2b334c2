/*
 * Background task that rebuilds saved remote devices from their stored XML. It fills an adapter as
 * each device is parsed and returns the full list when done. Entries that are null, fail to parse,
 * or parse to null are skipped, so one bad entry does not stop the rest from loading.
 */
package com.syvovex.qew.engine.jnilayer;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

import unnamed.LoggingAsyncTask;
import unnamed.Logger;
import unnamed.RemoteDeviceStore;
import unnamed.StationDevice;
import unnamed.XmlParser;

public class LoadRemoteDevicesTask extends LoggingAsyncTask<Object, StationDevice, List<StationDevice>>
{
    private final Logger logger;
    private final ArrayAdapter<StationDevice> mAdapter;
    private final RemoteDeviceStore persistentStoreManager; 

    public LoadRemoteDevicesTask(final ArrayAdapter<StationDevice> adapter, final Logger logger, final RemoteDeviceStore persistentStoreManager)
    {
        this.logger = logger;
        this.mAdapter = adapter;
        this.persistentStoreManager = persistentStoreManager;
    }

    @Override
    protected List<StationDevice> doInBackgroundLocal(final Object... params)
    {
        // The worker thread is renamed after this class so its log lines and thread dumps can be
        // told apart.
        Thread.currentThread().setName(this.getClass().getSimpleName());
        
        this.logger.error("[DeviceCommunication] attempting to load saved remote devices...");
        List<StationDevice> remoteDevices = new ArrayList<StationDevice>();
        // The store hands back one XML string per saved device, and each one is parsed on its own.
        ArrayList<String> xmlList = this.persistentStoreManager.listDevices();
        for (String xml : xmlList)
        {
            if (xml != null)
            {
                logger.error("[DeviceCommunication] parsing saved remote device xml:" + xml);
                try
                {
                    // A SAXException is caught per entry. That entry is logged and the loop goes
                    // on to the next one.
                    StationDevice device = XmlParser.parseRemoteDevice(xml);
                    if (device != null)
                    {
                        remoteDevices.add(device);
                        // Each device goes to onProgressUpdate as soon as it is parsed, so the
                        // adapter grows step by step instead of waiting for the whole list.
                        publishProgress(device);                        
                    }
                }
                catch (SAXException e)
                {
                    logger.error("Exception:error parsing saved remote device xml ", e);
                }
            }
        }
        // The returned list holds the same devices already sent through publishProgress.
        return remoteDevices;
    }
    
    @Override
    protected void onProgressUpdate(StationDevice... devices)
    {
    	// Null progress arrays are ignored; each device in a non-null array is added to the
    	// adapter in order.
    	if (devices != null)
    	{
    		for(StationDevice device : devices)
    		{
    			this.mAdapter.add(device);
    		}
    	}
    }

}
