package jet.cs;

import guitools.toolkit.JDebug;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This class provides some simple extensions to the java.util.Properties class.
 * It enhances java.util.Properties by allowing for the following:
 *
 * <ol>
 *    <li>One line of text can be continued a subsequent line by the use of '\'.
 *
 * </ol>
 */
public class ExProperties extends Properties 
{

	/**
	 * This is 0 before any load. It is -1 after a load whose data has no BuildNumber, an empty
	 * one, or a non-numeric one.
	 */
	protected int BuildNumber = 0;

	public static String BUILDNUMBER			=	"BuildNumber";
    

	/**
	* Constructor.
	*/
	public ExProperties() 
	{
		super();
	}

	/**
	* Constructor.
	*/
	public ExProperties( Properties props ) 
	{
		super(props);
	}

    public int getBuildNumber( )
    {
    	return BuildNumber;
    }
    
    public void updateBuildNumber( )
    {
    	BuildNumber = 1101;
	    // This also stores the value as a string property, so the next save writes it out.
	    setProperty(BUILDNUMBER, BuildNumber);
    }
    
	/**
	* Loads the properties defined in file with the name of fileName
	* @param fileName the properties file to load
	*/
	public void load( String fileName ) throws IOException 
	{
		IOException error = null;
		
		// The stream is closed in finally, and a load failure is rethrown only after the close.
		final BufferedInputStream is = new BufferedInputStream( new FileInputStream(fileName) );
		try
		{
			load( is );
		}
		catch(IOException e)
		{
			error = e;
		}
		finally
		{
			is.close();
		}
			
		if ( error != null )
			throw error;
	}
		
	/**
	* Loads the properties defined in the InputStream
	* @param is the InputStream from which to read properties
	*/
  	public void load( InputStream is ) throws IOException
  	{
  		loadFrom(is);
  		
  		try
  		{
			// A missing or empty entry yields the default of -1.
			BuildNumber = getProperty(BUILDNUMBER, -1);
  		}
  		catch(NumberFormatException nfe)
  		{
  			BuildNumber = -1;
  		}
  	}
  	
	/**
	* Loads the properties defined in the given file
	* @param file the properties file to load
	*/
	public void load( File file ) throws IOException 
	{
    	load(file.getPath());
	}
		
	/**
	* Saves the properties to the file with the name of <code>oldfilename</code>.
	* Note that a backup file of name oldfilename.bak is created prior to saving
	* the new properties file.
	* @param oldfilename the properties file to save to.
	* @param comment the comment to place in the properties file.
	*/
	public void save( String oldfilename, String comment ) throws IOException 
	{
		backUpAndSave( oldfilename, comment );
	}
		
	/**
	* Saves the properties to the given OutputStream.
	* @param output the stream to which to save the properties
	* @param comment the comment to place in the properties file.
	*/
  	public void save( OutputStream output, String comment )
  	{
  		saveTo(output, comment);
  	}

	/**
	* Saves the properties to the given file.
	* Note that a backup file with the extension .bak is created prior to saving
	* the new properties file.
	* @param file the properties file to save to.
	* @param comment the comment to place in the properties file.
	*/
	public void save( File file, String comment ) throws IOException 
	{
		save( file.getPath(), comment );
	}
		
    /**
     * Unlike replace, this adds new keys as well as overwriting existing ones. propertyNames also
     * covers defaults of props.
     */
    public void merge( ExProperties props )
    {
    	final Enumeration e = props.propertyNames();
    	String propName;
    	while( e.hasMoreElements() )
    	{
    		propName = (String)e.nextElement();
			put(propName, props.getProperty(propName));
    	}
    }

	/**
	* Replaces any existing properties with this object with
	* those defined in the passed in ExProperties Object.
	* No new properties are added (i.e. only replacement is used)
	*/
	public void replace( ExProperties props )
	{
    	final Enumeration e = props.propertyNames();
    	while( e.hasMoreElements() )
    	{
    		final String key = (String)e.nextElement();
			if ( containsKey(key) )			
    			put(key, props.getProperty(key));
    	}
	}

	/**
	* Removes any existing properties with this object with
	* those defined in the passed in ExProperties Object.
	*/
	public void delete( ExProperties props )
	{
    	// Keys not present here are ignored.
    	final Enumeration e = props.propertyNames();
    	while( e.hasMoreElements() )
    	{
    		final String key = (String)e.nextElement();
    		remove(key);
    	}
	}

	public int getProperty( String name, int d ) throws NumberFormatException 
	{
		final String value = getProperty(name);
		if ( value != null && value.length() > 0 )
	   		 return Integer.parseInt(value);
		else
	     	 return d;
  	}


	public long getProperty( String name, long d ) throws NumberFormatException 
	{
		final String value = getProperty(name);
		if ( value != null && value.length() > 0 )
	   		 return Long.parseLong(value);
		else
	     	 return d;
  	}


	/**
	 * Only the exact text "true" gives true. Any other non-empty value, such as "TRUE", gives
	 * false rather than the default.
	 */
	public boolean getProperty( String name, boolean b )
	{
		final String value = getProperty(name);
		if ( value != null && value.length() > 0 )
	   		 return value.equals("true");
		else
	     	 return b;
	}


    public Object setProperty( String key, String value ) 
    {
	    return put( key, value );
	}

	public void setProperty( String key, int iValue ) 
	{
		put( key, ""+iValue );
	}


	public void setProperty( String key, long lValue ) 
	{
		put( key, ""+lValue );
	}


	public void setProperty( String key, boolean b ) 
	{
		put( key, ((b) ? "true" : "false") );
	}

	/**
	 * This parsing is simpler than Properties. Only the first '=' splits a line, the name is kept
	 * untrimmed, and the value is trimmed. For example, "a = b " gives key "a " and value "b".
	 * Lines without '=' and lines starting with '#' are skipped, and no escapes are decoded.
	 */
	private void loadFrom( InputStream out ) throws IOException
	{	
		LineNumberReader in = null;
		if ( CSUtil.getUrlEncoding() != null)
       	  	in = new LineNumberReader( new BufferedReader(new InputStreamReader(out, CSUtil.getUrlEncoding())));
		else
       	  	in = new LineNumberReader( new BufferedReader(new InputStreamReader(out, "ISO-8859-1")));
   	  	
		String line = null;
		while ( (line = getLine(in)) != null )
  		{
			String name = null;
			String value = null;
			
		    if ( line.startsWith("#"))
		    	continue;	// skip comments
						
			int indexOfEqualSign = line.indexOf("=");
			if (indexOfEqualSign == -1)
				continue; // no equals sign
				
			name = line.substring(0, indexOfEqualSign);
			value = line.substring(indexOfEqualSign + 1, line.length());
								
			if (name != null && value != null)
				put(name,value.trim());
		}
	}

	/**
	 * A trailing backslash is dropped and the next line is trimmed and appended. For example,
	 * "k=a\" then "  b" gives "k=ab". At end of input the backslash is kept. Comment lines are
	 * never continued.
	 */
	private String getLine( LineNumberReader in ) throws IOException
  	{
  		String line = readLine(in);
  		if ( line == null )
  			return line;

  		if ( line.startsWith("#"))
  			return line;	// a comment

  		String line2 = null;
    	while ( line.endsWith("\\") )
    	{
    		line2 = readLine(in);
    		if ( line2 == null )
    			return line;
    		line = line.substring( 0, line.length()-1 ) + line2.trim();
    	}

  		return line;
  	}

	protected void saveTo( OutputStream output, String header )
	{
		try	
		{
			PrintWriter out;
			if ( CSUtil.getUrlEncoding() != null )
      	   	    out = new PrintWriter(new OutputStreamWriter(output, CSUtil.getUrlEncoding()));
			else
      	   	    out = new PrintWriter(new OutputStreamWriter(output, "ISO-8859-1"));
			      	   	
			final Enumeration e = keys();
			String value = null;
			if ( header != null && header.length() != 0 )
				writeLine(out, "# " + header);
			while (e.hasMoreElements()) 
			{
				String key = (String)e.nextElement();
				value = (String)get(key);
				// The added space stops a value ending in a backslash from being read back as a
				// continuation. Loading trims the space off again.
				if ( value.endsWith("\\"))
					value = value + " ";
				writeLine(out, key + "=" + value);
			}
			writeLine(out, "");
			out.close();
		}
		catch ( UnsupportedEncodingException e )
		{
			JDebug.WARNING(e);
		}
	}
		
	/**
	 * Rewrites the file while keeping the layout of its previous version. The original is renamed
	 * to .bak and its lines are replayed. Keys still held get their current values, keys no longer
	 * held are dropped, and keys new to this object are appended at the end.
	 */
	protected void backUpAndSave( String filename, String comment) throws IOException 
  	{
  		final File file = new File(filename);
  		File bakFile = new File( filename + ".bak" );
    	IOException error = null;
			    	
		// backup the original file if it exists
		if ( file.exists() )
		{
			bakFile.delete();
			file.renameTo(bakFile);
			bakFile = new File( filename + ".bak" );
		}

		// The backup is absent when there was no original file or the rename failed. The whole
		// table is then written as a plain save.
		if ( !bakFile.exists() )
		{	
			final BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(filename));
			saveTo(out, comment);
			out.close();
		}
		else
		{
			LineNumberReader bakIn = null;
			if ( CSUtil.getUrlEncoding() != null)
       	   	    bakIn = new LineNumberReader( new BufferedReader( new InputStreamReader(new FileInputStream(bakFile), CSUtil.getUrlEncoding() )));
			else
       	   	    bakIn = new LineNumberReader( new BufferedReader( new InputStreamReader(new FileInputStream(bakFile), "ISO-8859-1" )));
       	   	    
			BufferedWriter out = null;
			if ( CSUtil.getUrlEncoding() != null)
				out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), CSUtil.getUrlEncoding()));
			else
				out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), "ISO-8859-1"));

			PrintWriter srcOut = new PrintWriter( out );
			String line  = null;
			try
			{
				// This copy tracks keys not yet written. Whatever remains after the old lines is
				// appended below them.
				Hashtable left = (Hashtable)clone();
				String value;
				
				if ( comment != null && comment.length() != 0 )
				{
					// write the header comment
					writeLine(srcOut, "# " + comment);
					writeLine(srcOut, "");
				}

		    	// getLine joins continued lines, so an entry that spanned several lines is written
		    	// back as a single line.
		    	while ( ( line = getLine(bakIn) ) != null )
			   	{
					// empty lines, comments and lines without an equals sign are copied unchanged
					if ( !line.equals("") && !line.equals("\n") && !line.startsWith("#") )
					{
						int indexOfEqualSign = line.indexOf("=");
						if (indexOfEqualSign != -1)
						{
							String key = line.substring(0, indexOfEqualSign);
							value = line.substring(indexOfEqualSign + 1, line.length()).trim();
							if (key != null && value != null)
							{
								if ( containsKey(key) )
								{
									// if it does contain the key then update it
									left.remove(key);
									value = (String)get(key);
									if ( value.endsWith("\\"))
										value = value + " ";
									line = key + "=" + value;
								}
								else
								{
									// A blank line marks a key no longer held, so the entry is not
									// written.
									line = "";
								}
							}
						}
					}
			     	if ( line != "" )
				    {
				     	writeLine(srcOut, line );
					}
		     		srcOut.flush(); 
				}

				Enumeration keys = left.keys();			
				while (keys.hasMoreElements()) 
				{
					String key = (String)keys.nextElement();
					value = (String)get(key);
					if ( value.endsWith("\\"))
						value = value + " ";
					writeLine(srcOut, key + "=" + value);
				}
			}
			catch (IOException e) 
			{
			    error = e;
			}
			finally
			{
				bakIn.close();
				srcOut.close();
			}
			
			if (error != null)
				throw error;	    	
		}
	}
	
	protected String readLine( LineNumberReader in ) throws IOException 
	{
		final String line = in.readLine();
		return line;
	}
	
	protected void writeLine( PrintWriter out, String s )
	{
		out.println(s);
	}

}
