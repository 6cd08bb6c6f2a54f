/*
 * Describes a user data source by class name, cursor name and parameter string, and loads it.
 * initialize resolves the parameter references in the string, creates the named class by
 * reflection and, when no columns are known yet, asks it for a result set that is passed to the
 * inherited setResultSet. Parameter values come from the host-variable container, formatted
 * through paramNameFormatPair when a format is registered for the name. For the Oracle procedure
 * class the bOracleRS flag makes values escape their separator characters, and connection details
 * can come from the universe's JDBC connection. Loading problems are reported as
 * LoadUserDataSourceException with a numeric code.
 */
package toolkit.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.datasource.JRParameter;
import jet.datasource.JRResultSet;
import jet.datasource.JRUDSHostVariableContainer;
import jet.datasource.JRUserDataSource;
import jet.datasource.LoadUserDataSourceException;
import jet.datasource.oracle.OracleProcedureUDS;
import jet.formula.ParamDesc;
import jet.log.JRLogger;
import jet.universe.JetUConnection;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;

public class DataSourceInfo extends ResultSetInfo
{
    /**
     * User data source cursor name. 
     */
    protected String strDSName;
    
    /**
     * Description. 
     */
    protected String strDescription;
    
    /**
     * User data source class name. 
     */
    protected String strClassName;
    
    /**
     * Paramters. 
     */
    protected String strParameter;
    
    /**
     * If specify the returning meta data. 
     */
    protected boolean bSpecifyMetaData = false;
    
    /**
     * Parameter container object. 
     */
    JRUDSHostVariableContainer parameterContainer;
    
    
    /**
     * Set only by the six-argument constructor; initialize uses it with databaseName to find the
     * JDBC connection for an Oracle procedure source whose parameters carry no DRIVER or URL.
     */
    private JetUUniverse universe;
    
    /**
     * Name looked up in universe to find the database whose connection an Oracle procedure source
     * borrows.
     */
    private String databaseName;
    
    private static JRLogger logger = JRLogger.getLogger(DataSourceInfo.class.getName());
    
    /**
     * Constructor. 
     */
    public DataSourceInfo(){}
    
    /**
     * Constructor. 
     * 
     * @param strDSName       Cursor name. 
     * @param strClassName    Class name. 
     * @param strParameter    Parameters. 
     */
    public DataSourceInfo( String strDSName, String strClassName, String strParameter )
    {
        this.strDSName = strDSName;
        this.strClassName = strClassName;
        this.strParameter = strParameter;
    }
    
    /**
     * Constructor. 
     * 
     * @param strDSName       Cursor name. 
     * @param strClassName    Class name. 
     * @param strParameter    Parameters. 
     * @param parameterContainer Parameter container. 
     */
    public DataSourceInfo( String strDSName,
                           String strClassName,
                           String strParameter,
                           JRUDSHostVariableContainer parameterContainer )
    {
        this.strDSName = strDSName;
        this.strClassName = strClassName;
        this.strParameter = strParameter;
        this.parameterContainer = parameterContainer;
    }
    
    /**
     * Only constructor that sets universe and databaseName, which the Oracle procedure path in
     * initialize needs when the parameter string names no driver or URL.
     */
    public DataSourceInfo (    JetUUniverse universe,
                                String databaseName,
                                String strDSName,
                              String strClassName,
                              String strParameter,
                              JRUDSHostVariableContainer parameterContainer )
    {
        this.universe = universe;
        this.databaseName = databaseName;
        this.strDSName = strDSName;
        this.strClassName = strClassName;
        this.strParameter = strParameter;
        this.parameterContainer = parameterContainer;
    }
    
    /**
     * Constructor. 
     * 
     * @param strDSName       Cursor name. 
     * @param strClassName    Class name. 
     * @param strParameter    Parameters. 
     * @param vecColumns      Returning meta data. 
     */
    public DataSourceInfo( String strDSName, String strClassName, String strParameter, Vector vecColumns )
    {
        // Supplying columns marks the metadata as specified, so initialize never replaces these
        // columns with the result set's own.
        this.strDSName = strDSName;
        this.strClassName = strClassName;
        this.strParameter = strParameter;
        this.vecColumns = vecColumns;
        bSpecifyMetaData = true;
    }
    
    /**
     * Constructor. 
     * 
     * @param strDSName       Cursor name. 
     * @param strClassName    Class name. 
     * @param strParameter    Parameters. 
     * @param vecColumns      Returning meta data. 
     * @param parameterContainer Parameter container. 
     */
    public DataSourceInfo( String strDSName,
                           String strClassName,
                           String strParameter,
                           Vector vecColumns,
                           JRUDSHostVariableContainer parameterContainer )
    {
        // Same as the four-argument column constructor, and also sets the container that parameter
        // references are resolved against.
        this.strDSName = strDSName;
        this.strClassName = strClassName;
        this.strParameter = strParameter;
        this.vecColumns = vecColumns;
        this.parameterContainer = parameterContainer;
        bSpecifyMetaData = true;
    }
    
    /**
     * Initialize. 
     * 
     * @throws LoadUserDataSourceException
     */
    public void initialize() throws LoadUserDataSourceException
    {
        // Resolution happens before the class is loaded, so an unknown parameter fails with code 7
        // before any data source object is created.
        String resolvedParaString = resolveParaString(strParameter);
        
        if(logger.isDebugEnabled())
            logger.debug("Catalog\n" + resolvedParaString);
        try
        {
            Class                clsUDS = null;
            Object               objUDS = null;
            
            // Needs the fully qualified class name and a public no-argument constructor; the three
            // reflective failures become codes 1, 2 and 3 below.
            clsUDS = Class.forName( strClassName );
            objUDS = clsUDS.newInstance( );
            
            //If data source is a oracle procedure we need mark it.
            if(strClassName.equals("jet.datasource.oracle.OracleProcedureUDS"))
                bOracleRS = true;
            
            // Any other type is rejected with code 6; a plain JRResultSet passes this check but
            // the block below only acts on JRUserDataSource.
            if( objUDS instanceof JRResultSet || objUDS instanceof JRUserDataSource )
            {
                // A result set is only fetched when no columns are held yet; with declared columns
                // nothing is fetched and initialize returns without work.
                if (vecColumns.size() == 0 && objUDS instanceof JRUserDataSource)
                {
                	//Add the connection for Oracle procedure data source.
                	if(bOracleRS){
                		// A parameter string containing DRIVER or URL anywhere is taken to carry
                		// its own connection details, so the universe's connection is not passed
                		// on.
                		if(resolvedParaString.indexOf("DRIVER") != -1 || resolvedParaString.indexOf("URL") != -1){
                		}else{
                			JetUConnection connection = ((universe.getDatabase(databaseName)).getConnection());
                			// Only a JDBC connection can supply URL, driver, user and password;
                			// any other connection type leaves the procedure source without
                			// catalog connection info.
                			if(connection instanceof JetUJDBCConnection){
	                			JetUJDBCConnection jetUJDBCConnection = (JetUJDBCConnection)connection;	                			
	                			((OracleProcedureUDS)objUDS).setCatalogConnectionInfo(jetUJDBCConnection.getURL(),jetUJDBCConnection.getJdbcDriver(),jetUJDBCConnection.getUID(),jetUJDBCConnection.getPSWD());
                			}
                		}
                	}
                    // A null result set is reported as code 8, and releaseResultSet still runs.
                    // If this call throws, releaseResultSet is not reached.
                    ResultSet rs = ((JRUserDataSource)objUDS).getResultSet( resolvedParaString );
                    try
                    {
                    if (rs == null)
                        throw new LoadUserDataSourceException(8, strClassName);

                    // Declared metadata takes priority, so the fetched result set is only opened
                    // and released, not stored.
                    if( !bSpecifyMetaData )
                    {
                        setResultSet( rs );
                    }
                     
                    
                    }
                    finally
                    {
                        ((JRUserDataSource)objUDS).releaseResultSet();
                    }
                }
            }
            else
                throw new LoadUserDataSourceException( 6,
                                                       strClassName );
        }
        catch( ClassNotFoundException e )
        {
 
            // Each reflective failure is turned into a coded exception carrying the class name;
            // the original exception is not attached.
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
            // SQL errors from the data source become code -1 with the driver's message instead of
            // the class name.
            throw new LoadUserDataSourceException(-1, e.getMessage());
        }
    }

    /**
     * Return cursor name. 
     * 
     * @return Cursor name. 
     */
    public String getDSName()
    {
        return strDSName;
    }

    /**
     * Set cursor name. 
     * @param strDSName 
     *               Cursor name. 
     */
    public void setDSName( String strDSName )
    {
        this.strDSName = strDSName;
    }

    /**
     * Return description. 
     * 
     * @return Description. 
     */
    public String getDescription()
    {
        return strDescription;
    }

    /**
     * Set description. 
     * 
     * @param strDescription  Description. 
     */
    public void setDescription( String strDescription )
    {
        this.strDescription = strDescription;
    }

    /**
     * Return user data source class name. 
     * 
     * @return User data source class name. 
     */
    public String getClassName()
    {
        return strClassName;
    }

    /**
     * Set user data source class name. 
     * 
     * @param strClassName   User data source class name. 
     */
    public void setClassName( String strClassName )
    {
        this.strClassName = strClassName;
    }

    /**
     * Return parameters. 
     * 
     * @return Parameters. 
     */
    public String getParameter( )
    {
        return strParameter;
    }

    /**
     * Set parameters. 
     * 
     * @param strParameter Parameters. 
     */
    public void setParameter( String strParameter )
    {
        // Besides being resolved in initialize, this raw string decides the escape mode: if it
        // contains INPARAMVALUE, returnValue keeps the last two commas of a value unescaped.
        this.strParameter = strParameter;
    }
    
    /**
     * If specify meta data. 
     * 
     * @return boolean      True, if specify meta data. 
     */
    public boolean isSpecifyMetaData( )
    {
        return bSpecifyMetaData;
    }
    
    /**
     * Set that if specify meta data. 
     * 
     * @param bSpecify     If specify meta data. 
     */
    public void setSpecifyMetaData( boolean bSpecify )
    {
        // When true, initialize fetches a result set but does not store it, keeping the current
        // columns.
        bSpecifyMetaData = bSpecify;
    }

    /**
     * Resove parametes string , replacing each parameter reference by its value.
     * 
     * @param strParameter   Parameters string. 
     *       
     * @return String        Parameter string which parameter has resolved. 
     * 
     * @throws LoadUserDataSourceException If a parameter cannot be resolved. 
     */
    public String resolveParaString( String strParameter )
                                   throws LoadUserDataSourceException
    {
        // Builds the result from the text around each reference plus the replacement for it, so
        // unreferenced text passes through unchanged.
        StringBuffer retStr = new StringBuffer();
        StringBuffer strTemp = new StringBuffer(strParameter);
        StringBuffer strBefore = new StringBuffer();
        String strName = null;
        
        // The helper returns one parameter name per call and fills strBefore with the text
        // preceding it; the loop ends when it returns null.
        while( (strName = DbTools.getFirstParameterNameInString( strTemp, strBefore )) != null )
        {
            retStr.append( strBefore );
            // Ordinary names (isSpecialField gives -1) are replaced by their value; special fields
            // are written back as @name for later handling.
            if( DbTools.isSpecialField( strName ) == -1 )
                retStr.append( getParaDefaultValue( strName ) );
            else
                retStr.append( "@"+strName );
        }
        // Appends whatever strBefore holds after the last reference, so trailing text after the
        // final parameter is kept.
        retStr.append( strBefore );
        return retStr.toString();
    }
    

    /**
     * Maps a parameter name to a display format string; getParaDefaultValue calls get on it
     * unconditionally, so it must be set before any parameter reference is resolved.
     */
    private Hashtable paramNameFormatPair;

    /**
     * This is used to keep the display format of parameters user traced in SQL.
     *
     * @param paramNameFormatPair
     */
    public void setParamNameFormatPair(Hashtable paramNameFormatPair) {
        this.paramNameFormatPair = paramNameFormatPair;
    }
    
    public Hashtable getParamNameFormatPair() {
        return paramNameFormatPair;
    }

    /**
     * Return the value of parameter. 
     * 
     * @param strParaName Parameter name. 
     * 
     * @return String   Parameter value. 
     * 
     * @throws LoadUserDataSourceException If parameter is invalid. 
     */
    public String getParaDefaultValue(String strParaName)
                               throws LoadUserDataSourceException
    {
        // Requires parameterContainer to be set; names are matched against it case-insensitively
        // when a format is registered, otherwise through getHostVariable.
        Vector params = parameterContainer.getHostVariables();
        JetUParameter p;
        JRParameter para;
        String format = (String)paramNameFormatPair.get(strParaName);
        // A registered format means the value must be rendered with that format instead of the
        // parameter's own.
        if (format != null) {
            for(int i = 0; i<params.size(); i++){
                p=(JetUParameter)params.elementAt(i);
                if(p.getParamDesc().name.equalsIgnoreCase(strParaName)){
                    ParamDesc pd=p.getParamDesc();
                    // String parameters ignore the registered format and return their default
                    // value directly.
                    if(pd.type.equalsIgnoreCase("String")){
                        if (bOracleRS)
                            return addEscapeChar(pd.getDefaultValue(), strParameter);
                        else
                            return pd.getDefaultValue();
                    }
                    // The format is swapped in only for this one getDisplayValue call and then
                    // restored, so the shared ParamDesc keeps its own format afterwards.
                    String oldFormat = pd.getFormat();
                    pd.setFormat(format);
                    String val = pd.getDisplayValue(pd.getValue(), Locale.getDefault());
                    pd.setFormat(oldFormat);
                    if (bOracleRS){
                        return addEscapeChar(val, strParameter);
                    }
                    else{
                        return val;
                    }
                }
            }
            // No host variable with a matching name gives code 7, the same code as for an unknown
            // name without a format.
            throw new LoadUserDataSourceException(7, strParaName);
        }

        // Without a registered format, the raw value's toString is used, with no locale or format
        // applied.
        para = parameterContainer.getHostVariable(strParaName);
        if (para != null){
            if(bOracleRS)
                return addEscapeChar(para.getValue().toString(), strParameter);
            else
                return para.getValue().toString();
        }
        else
            throw new LoadUserDataSourceException(7, strParaName);
    }
    
    
    /**
     * Comma separator; addEscapeChar checks for it and returnValue escapes it (in INPARAMVALUE
     * mode only from the third comma from the end).
     */
    private static char strParaValueSeparator = ',';
    /**
     * Escape symbol; every escaped separator is preceded by two of these backslash characters.
     */
    private static char strParaValueTranferSymbol = '\\';
    /**
     * Marker searched for in the unresolved parameter string to choose the escape mode in
     * returnValue.
     */
    private static String inparamvalue = "INPARAMVALUE";

    /**
     *  Escapes the separator characters ',', ';' and '&' in variable value.
     */
    private String addEscapeChar(String value, String originality)
    {
        // Null passes through unchanged; a value with no comma, semicolon or ampersand is also
        // returned as is.
        if(value == null)
            return null;
        else
        {
            if( value.indexOf(strParaValueSeparator) != -1  || // There exist comma.
                value.indexOf(strParaValueSeparatorSeamless) != -1 ||
                value.indexOf(strParaSeparator)  != -1 )        // There exist '& '
            {
                // The unresolved parameter string decides how the value is escaped.
                value = returnValue(value, originality);
            }
        }
        return value;
    }
    

    
    /**
     * Semicolon; escaped only in INPARAMVALUE mode, and left as is otherwise.
     */
    private static char strParaValueSeparatorSeamless = ';';
    
    /**
     * Ampersand; escaped in both modes of returnValue.
     */
    private static char strParaSeparator = '&';

    private String returnValue(String value, String originality) 
    {
        // Prefixes separator characters with two escape symbols.
        StringBuffer temp = new StringBuffer();
        char[] tempChar = value.toCharArray();
        String result = "";
        // Plain mode: each comma and ampersand gets two backslashes in front, semicolons are
        // copied unchanged, for example a,b&c becomes a\\,b\\&c.
        if( originality.indexOf( inparamvalue ) == -1 )
        {
            for(int i = 0; i<tempChar.length; i++)
            {
                if(tempChar[i]==strParaValueSeparator )
                {
                    temp.append(strParaValueTranferSymbol);
                    temp.append(strParaValueTranferSymbol);
                }
                else if( tempChar[i] == strParaSeparator )
                {
                    temp.append(strParaValueTranferSymbol);
                    temp.append(strParaValueTranferSymbol);                    
                }
                
                temp.append(tempChar[i]);
            }
            
            result = temp.toString();
        }
        else
        {
            // Walk backwards so that the last two commas stay unescaped.
            int directionComma = 0;
            // Scanning from the end counts commas, so only the third and earlier commas from the
            // end are escaped; semicolons and ampersands are always escaped.
            for(int i= tempChar.length-1; i>=0; i--)
            {
                if( tempChar[ i ]== strParaValueSeparatorSeamless )
                {
                    temp.append(strParaValueTranferSymbol);
                    temp.append(strParaValueTranferSymbol);
                }
                else if( tempChar[ i ] == strParaValueSeparator )
                {
                    directionComma++;
                    // Example: x,y,z,w gives counts 1, 2, 3 from the right, so only the comma
                    // after x is escaped and the result is x\\,y,z,w.
                    if( directionComma > 2 )
                    {
                        temp.append(strParaValueTranferSymbol);
                        temp.append(strParaValueTranferSymbol);
                    }
                }
                else if( tempChar[ i ] == strParaSeparator )
                {
                    temp.append(strParaValueTranferSymbol);
                    temp.append(strParaValueTranferSymbol);
                }
                
                temp.append(tempChar[i]);
            }
            
            // Reverse back into the original order, keeping escapes in front of their characters.
            char[] charStr = temp.toString().toCharArray();
            // The reversed buffer holds each escape after its character; reading it backwards
            // restores the order, and on a separator preceded by an escape the loop writes two
            // escapes then the character and skips the two escape positions.
            for(int j= charStr.length-1; j>=0;j--)
            {
                if(charStr[j]== strParaValueSeparatorSeamless )
                {
                    if(j > 0 && charStr[j-1]== strParaValueTranferSymbol)
                    {
                      result+= String.valueOf(charStr[j-1]);
                      result+= String.valueOf(charStr[j-1]);
                      result+= String.valueOf(charStr[j]);
                      j-=2;
                    }
                    else
                      result+= String.valueOf(charStr[j]);
                }
                else if( charStr[ j ] == strParaValueSeparator )
                {
                    if( j > 0 && charStr[ j - 1 ] ==  strParaValueTranferSymbol )
                    {
                        result+= String.valueOf(charStr[j-1]);
                        result+= String.valueOf(charStr[j-1]);
                        result+= String.valueOf(charStr[j]);
                        j-=2;
                    }
                    else
                      result+= String.valueOf(charStr[j]);
                }
                else if( charStr[ j ] == strParaSeparator )
                {
                    if(j > 0 && charStr[j-1]==strParaValueTranferSymbol)
                    {
                      result+= String.valueOf(charStr[j-1]);
                      result+= String.valueOf(charStr[j-1]);
                      result+= String.valueOf(charStr[j]);
                      j-=2;
                    }
                    else
                      result+= String.valueOf(charStr[j]);                    
                }
                else
                {
                  result+=String.valueOf(charStr[j]);
                }
            }
        }
        return result;
    }
}
