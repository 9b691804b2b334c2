package unnamed;

/** 
 * Holds media details.
 */
public final class MediaDetails {

	/** Media title. */
	public String title;
	
	/** Media duration. */
	public String duration;
	
	/** Media rating. */
	public String rating;
	
	/** Media description. */
	public String description;
	
	/** Media poster. */
	public String poster;
	
	/** Channel name. */
	public String channelName;
	
	/** Channel Number. */
	public String channelNumber;
	
	/** Media Genre. */
	public String genre;
	
	/** Media Category. */
	public String category;
	
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		// Returns the field as set. All fields are public, may be changed directly at any time,
		// and may be null.
		return this.title;
	}
	
	
	/**
	 * @return the poster
	 */
	public String getPoster() {
		return this.poster;
	}
	
	/**
	 * @return the rating
	 */
	public String getRating() {
		return this.rating;
	}
	
	/**
	 * @return the description
	 */
	public String getDescription() {
		return this.description;
	}

}
