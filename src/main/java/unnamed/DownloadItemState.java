package unnamed;

/*
 * quick helper class for DownloadListAdapter
 */
public final class DownloadItemState {
	/**
	 * Whether the row is selected. It is false until set otherwise.
	 */
	public boolean selected;

	public String key;

	public DownloadItemState(String key) {
		this.key = key;
		this.selected = false;
	}
}
