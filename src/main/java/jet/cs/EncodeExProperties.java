/*
 * Stores property files with every physical line Base64-encoded, by overriding the readLine and
 * writeLine hooks of ExProperties, so parsing, continuation and backup logic stay in the base
 * class. Bytes are converted using CSUtil's URL encoding, or ISO-8859-1 when none is set.
 */
package jet.cs;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.StringTokenizer;

import jet.util.Base64Ex;

public class EncodeExProperties extends ExProperties
{
	public EncodeExProperties( )
	{
		super();
	}
	
	public EncodeExProperties( Properties props ) 
	{
		super(props);
	}

	protected String readLine( LineNumberReader in ) throws IOException 
	{
		final String line = super.readLine(in);
		if ( line == null )
			return null;
		// Each line is decoded as one whole Base64 unit.
		byte[] bytes = Base64Ex.decode(line);
		String s = null;
		try	
		{
			if ( CSUtil.getUrlEncoding() != null)
      	   		s = new String(bytes, CSUtil.getUrlEncoding());
			else
      	   		s = new String(bytes, "ISO-8859-1");
      	}
      	catch(UnsupportedEncodingException e)
      	{
              // Falls back to the platform default charset.
              s = new String(bytes);
      	}
        return s;
	}
	
	protected void writeLine( PrintWriter out, String s )
	{
		String src = null;
		// StringTokenizer drops empty pieces, so a blank string writes nothing and each CR- or
		// LF-separated piece becomes its own encoded line.
		final StringTokenizer st = new StringTokenizer(s, "\n\r" );
		while( st.hasMoreTokens() )
		{
		      byte[] bytes = Base64Ex.encode(st.nextToken());
		      
			  try	
			  {
				  if ( CSUtil.getUrlEncoding() != null )
		      	   	 src = new String(bytes, CSUtil.getUrlEncoding());
				  else
		      	     src = new String(bytes, "ISO-8859-1");
			  }
	      	  catch(UnsupportedEncodingException e)
	      	  {
	              src = new String(bytes);
	      	  }
		      
		      super.writeLine( out, src );
		}
	}
}
