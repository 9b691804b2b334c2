/*
 * SAX start-element listener that copies the element's port attribute into the config's url field.
 * If the attribute is absent, url becomes null.
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class PortElementListener implements StartElementListener
{
	private ProgramSettings config;
	
	PortElementListener(ProgramSettings config)
	{
		this.config = config;
	}
	
	@Override
	public final void start(Attributes attributes)
	{
		this.config.url = attributes.getValue("port");
	}
}
