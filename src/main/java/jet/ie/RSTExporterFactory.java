package jet.ie;

/**
 *	Factory class to create RSTExport object.
 */
public class RSTExporterFactory
{
	/** represent whole model */
	public static final int WHOLE_MODEL = 0;

	/** represent segment model */
	public static final int SEGMENT_MODEL = 1;

	/**
	 * Create RSTExport by detecting model and the file name.
	 * 
	 * @param model
	 * @param fileName
	 * @return RSTExporter
	 * @throws VersionException
	 */
	public static RSTExporter createRSTExporter( int model, String fileName )
			throws VersionException
	{
		if ( model == WHOLE_MODEL )
		{
			return new RSTSaveControler( fileName );
		}
		else if ( model == SEGMENT_MODEL )
		{
			return new RSTBlockSaveController( fileName );
		}
		else
		{
			throw new VersionException( );
		}
	}
	
	/**
	 * Create RSTExport by detecting model .
	 * 
	 * @param model
	 * 
	 * @return RSTExporter
	 * @throws VersionException
	 */
	public static RSTExporter createRSTExporter( int model )
			throws VersionException
	{
		if ( model == WHOLE_MODEL )
		{
			return new RSTSaveControler();
		}
		else if ( model == SEGMENT_MODEL )
		{
			return new RSTBlockSaveController();
		}
		else
		{
			throw new VersionException( );
		}
	}	
}
