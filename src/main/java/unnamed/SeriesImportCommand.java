/*
 * Polling command that adds a series title to the device's series title filter. It refreshes
 * filters first, then whitelists the title together with the IDs of media tagged with it. It then
 * appends the title to the series filter and sends the list to the device, parsing the reply.
 * Every exit sets started to the result and calls the base execute before returning that result. A
 * title already in the filter counts as success without contacting the device.
 */
package unnamed;

import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public final class SeriesImportCommand extends PollingCommand
{
	private final Logger logger;
	private final DeviceManager settings;
	private final TranscodeManager filterManager;
	private String seriesTitle;
	
	public SeriesImportCommand(String seriesTitle, DeviceManager settings, Logger logger, TranscodeManager filterManager)
	{
		super.setValue(seriesTitle);
		this.logger = logger;
		this.settings = settings;
		this.filterManager = filterManager;
		this.seriesTitle = seriesTitle;
	}
	
	@Override
	public final boolean execute()
	{
		if(!this.filterManager.refreshFilters())
		{
			this.started = false;
			super.execute();
			return false;
		}
		
		List<String> seriesFilter = this.filterManager.getSeriesFilter(); 
		try
		{
			// The list holds the title first, then the ID of each non-null item that findTags
			// returns for that title.
			ArrayList<String> seriesIds = new ArrayList<String>();
			seriesIds.add(this.seriesTitle);
			for(MediaItemInfo3 mediaItemInfo : AllContentManager.getInstance().findTags(this.seriesTitle))
			{
				if(mediaItemInfo != null)
				{
					seriesIds.add(mediaItemInfo.getId());
				}
			}
			if(!this.filterManager.whitelistBlacklisted(seriesIds))
			{
				this.logger.info("[ImportSeries] SetContentEpisodeFilter failed");
				this.started = false;
				super.execute();
				return false;
			}
			// The title is added to the list object returned by getSeriesFilter before the send,
			// and it is not removed if the send fails.
			if(!seriesFilter.contains(this.seriesTitle))
			{
				seriesFilter.add(this.seriesTitle);

				DongleResponse dongleResponse = new DongleResponse();
				// The device reply is written into dongleResponse, while success comes only from
				// parsing the returned value with XmlParser.
				boolean ok = XmlParser.isSeriesTitleFilterSet(DeviceCommunicationManager.getInstance().setSeriesTitleFilter(seriesFilter, this.settings.currentDevice, dongleResponse));
				if (ok)
				{
					this.logger.error("[ImportSeries] SetContentEpisodeFilter succeeded");
					this.started = true;
					super.execute();
					return true;
				}
				this.logger.info("[ImportSeries] SetContentEpisodeFilter failed");

				this.started = false;
				super.execute();
				return false;
			}
			this.logger.info("[ImportSeriesCommand] series " + this.seriesTitle + " was already in filter list");
			this.started = true;
			super.execute();
			return true;
		}
		catch(SAXException e)
		{
			// A SAXException from parsing the reply is logged and falls through to the failure
			// exit below.
			this.logger.error("Exception", e);
		}
		this.started = false;
		super.execute();
		return false;
	}
}
