package toolkit.db;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import jet.datasource.JREnhancedUserDataSource;
import jet.datasource.JRUserDataSource;
import jet.datasource.LoadUserDataSourceException;
import jet.log.JRLogger;

/**
 * Holds information about an Enhanced datasource.
 */
public class EnhancedDataSourceInfo extends DataSourceInfo
{
	/**
	 * Creates the info from a parameter string and a Vector containing ColumnInfos.
	 */
	public EnhancedDataSourceInfo( String strDSName, String strClassName, String strParameter,
								   Vector vecColumns )
	{
		super( strDSName, strClassName, strParameter, vecColumns );
		this.bUsingProperties = false;
	}

	/**
	 * Creates the info from a parameter string.
	 */
	public EnhancedDataSourceInfo( String strDSName, String strClassName, String strParameter )
	{
		super( strDSName, strClassName, strParameter );
		this.bUsingProperties = false;
	}
	
	/**
	 * In Properties mode the parameter string starts empty and is rewritten from props each time
	 * getParameterString runs.
	 */
	public EnhancedDataSourceInfo( String strDSName, String strClassName, Properties props )
	{
		super( strDSName, strClassName, "" ); 
		this.bUsingProperties = true;
		this.props = props;
	}
	
	public EnhancedDataSourceInfo( String strDSName, String strClassName )
	{
		this( strDSName, strClassName, new Properties() );
	}

	/**
	 * Initializes the DataSource by instantiating the specified DataSource class,
	 * passing it the parameters (or Properties) specified by the user, and setting
	 * the ResultSet inherited from the parent DataSourceInfo.
	 * @throws LoadUserDataSourceException When the user-specified DataSource class (strClassName)
	 * is not found, when strParameter is invalid, or when the
	 * instantiated object is not an instance of JREnhancedUserDataSource.
	 * @see jet.datasource.JREnhancedUserDataSource 
	 * @see jet.datasource.JRUserDataSource
	 */
    @Override
    public void initialize() throws LoadUserDataSourceException
    {
    	// Unlike the parent, parameter references are not resolved and bOracleRS is not set, so
    	// the string reaches the source as is.
    	String resolvedParaString = getParameterString();
     
     	logger.debug("Catalog\n" + resolvedParaString);
        try
        {
            Class                clsUDS = null;
            Object               objUDS = null;
            
            clsUDS = Class.forName( strClassName );
            objUDS = clsUDS.newInstance( );
            
            if( objUDS instanceof JREnhancedUserDataSource )
            {
                // The source is always queried and its result set always applied, even when
                // columns were given to the constructor.
                ResultSet rs = ((JREnhancedUserDataSource)objUDS).getResultSet(
                										resolvedParaString, null, false); 

                try
                {
                if (rs == null)
                    throw new LoadUserDataSourceException(8, strClassName);

               	setResultSet( rs );
                }
                finally
                {
                ((JRUserDataSource)objUDS).releaseResultSet();
                }
            }
            else
                throw new LoadUserDataSourceException( 6,
                                                       strClassName );
        }
        catch( ClassNotFoundException e )
        {
 
            throw new LoadUserDataSourceException(1, strClassName  );
        }
        catch( InstantiationException e )
        {

            throw new LoadUserDataSourceException(2, strClassName);
        }
        catch( IllegalAccessException e )
        {

            throw new LoadUserDataSourceException(3, strClassName);
        }
        catch( SQLException e)
        {
            throw new LoadUserDataSourceException(-1, e.getMessage());
        }
        
        // Reached only after a successful load, so the tree gets vecColumns as they stand after
        // setResultSet.
        if( colinfoTree != null )
        	colinfoTree.setColumnInfos( vecColumns );
    }

	/**
	 * @param key
	 * @param value
	 */
	public void setProperty(String key, String value)
	{
		props.put( key, value );
	}
 	
	/**
	 * @return Returns the colinfoTree.
	 */
	public ColumnInfoTree getColumnInfoTree()
	{
		return colinfoTree;
	}
	/**
	 * @param colinfoTree The colinfoTree to set.
	 */
	public void setColumnInfoTree( ColumnInfoTree colinfoTree )
	{
		this.colinfoTree = colinfoTree;
	}
	/**
	 * @return Returns the selChanged.
	 */
	public boolean isSelChanged()
	{
		return bSelChanged;
	}
	/**
	 * @param selChanged
	 */
	public void setSelChanged( boolean selChanged )
	{
		this.bSelChanged = selChanged;
	}

	/**
	 * Returns the parameter string; when Properties are used they are serialized
	 * and stored as the parameter.
	 * @throws LoadUserDataSourceException
	 */
	public String getParameterString() throws LoadUserDataSourceException
	{
		if( this.bUsingProperties )
		{
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// Properties.save writes a date comment line, so the text differs between calls even
			// for unchanged properties.
			props.save( os, "" );
			String strProps = null;
			try {
				// ISO-8859-1 maps each byte to one char and every Java platform must support it,
				// so this catch is not expected to run.
				strProps = os.toString("8859_1");
			} catch (UnsupportedEncodingException e) {
				throw new LoadUserDataSourceException(77777777, "UnsupportedEncodingException 8859_1");
			}
			// After this call, getParameter also returns the serialized text.
			setParameter( strProps );
			return strProps;
		}

		return super.getParameter();
	}
	
	/**
	 * Every constructor assigns this flag, so the default is never observed.
	 */
	boolean bUsingProperties = true;
    protected Properties props = new Properties();
	boolean bSelChanged = false;
	protected ColumnInfoTree colinfoTree = null;
	private static JRLogger logger = JRLogger.getLogger(EnhancedDataSourceInfo.class.getName());
}
