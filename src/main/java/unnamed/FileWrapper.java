package unnamed;

import java.io.File;

/**
 * Holds a StorageManager, which the no-argument constructor leaves null.
 */
public final class FileWrapper
{
    /**
     * Builds a file from the label of the given object.
     *
     * @param storage the object holding the path label
     * @return the file for that label
     */
    public static File toFile(Object storage)
    {
    	// storage must be a FlaggedText, or the cast throws ClassCastException.
    	FlaggedText flaggedObject = (FlaggedText) storage;
        return new File(flaggedObject.label);
    }

	private StorageManager fileSource;
	
    public FileWrapper(StorageManager fileLocator)
    {
    	fileSource = fileLocator;

    }
    
    public FileWrapper()
    {
    }
}
