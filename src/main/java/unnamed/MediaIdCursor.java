/*
 * Exposes a list of media items as a read-only cursor. Its row count is the list size and its
 * column names come from MediaFieldNames. Only string reads of the column named mediaId return
 * data: the id of the item at the current position. Each numeric getter checks the column index
 * and then throws, so numeric reads never return a value.
 */
package unnamed;

import android.database.AbstractCursor;

import java.util.ArrayList;

/**
 * A cursor implementation that uses a given list of media items as the data
 * source; only the media id column has a value.
 */
public final class MediaIdCursor extends AbstractCursor{
	private final ArrayList items;
	

	public MediaIdCursor( ArrayList items) {
		this.items = items;
	}

    @Override
    public final int getCount() {
        return items.size();
    }
    
	@Override
	public final String[] getColumnNames() {
		return MediaFieldNames.FIELD_NAMES;
	}
	
    @Override
    public final String getString(int column){
		Object value = getValue(column);
		if (value instanceof String) {
			return (String) value;
		}
		
		// A null value, as for any column other than mediaId, is not a String and so throws.
		throw new IllegalArgumentException("unable to cast to string");
	}
	
	
	private String getValue(int column) {
		// Only indexes 0 to 2 are accepted; column 3 or -1 throws here.
		if (column >= 3 || column < 0) {
			throw new IllegalArgumentException("unable to cast to string");
		}
		
    	String field = MediaFieldNames.FIELD_NAMES[column];
    	return getColumnValue(field);
	}


	private String getColumnValue(String field) {
    	// AbstractCursor starts at position -1, so a move call must come first. The item at that
    	// position is cast to MediaItemInfo3.
    	final MediaItemInfo3 item = (MediaItemInfo3) items.get(getPosition());
    	
    	if (field.equals("mediaId")) {
    		return item.getId();
    	}
    	return null;
	}
    
    @Override
    public final short getShort(int column){
		// getValue runs for its index check: a bad index throws from there, and a valid one throws
		// here.
		getValue(column);
		throw new IllegalArgumentException("unable to cast to short");
		
    }
    
    @Override
    public final int getInt(int column){
		getValue(column);
		throw new IllegalArgumentException("unable to cast to int");
		
    }
    
    @Override
    public final long getLong(int column){
		getValue(column);
		throw new IllegalArgumentException("unable to cast to long");
    }
    
    @Override
    public final float getFloat(int column){
		getValue(column);
		throw new IllegalArgumentException("unable to cast to long");
	}
    
    @Override
    public final double getDouble(int column){
		getValue(column);
		throw new IllegalArgumentException("unable to cast to long");
	}
	
	@Override
	public final boolean isNull(int column) {
		// Unlike getString, this returns true rather than throwing for a column other than
		// mediaId.
		return getValue(column) == null;
	}
}
