/*
 * Named content commands, each holding a text label that can differ from its constant name, e.g.
 * RemoveContentIdFilter holds "remove content id filters".
 */
package unnamed;

public enum ContentCommand {
	GetContentEpisodeFilter("GetContentEpisodeFilter"), 
	GetContentIdFilter("GetContentIdFilter"), 
	GetCurrentTask("GetCurrentTask"), 
	ContentList("ContentList"), 
	RemoveContentIdFilter("remove content id filters"), 
	RemoveContentEpisodeFilter("remove content episode filters"), 
	GetBlackList("GetBlackList"), 
	GetStationInfo("GetStationInfo"), 
	SendTranscodeAll("Send Transcode All"),
	;

	/**
	 * The label passed to each constant's constructor.
	 */
	private final String command;
	
	private ContentCommand(String command) {
		this.command = command;
	}
}
