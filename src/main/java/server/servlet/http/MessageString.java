/*
 * Holds a header value either as a String or as the byte range inherited from MessageBytes. While
 * str is non-null every accessor answers from it; otherwise each call falls through to the
 * superclass. setString clears the inherited bytes and setBytes clears str, so after a setter only
 * one representation is in use, and reset clears both.
 */
package server.servlet.http;

import java.io.IOException;

import javax.servlet.ServletOutputStream;

import jet.cs.CSUtil;

public class MessageString extends MessageBytes
{
	/**
	 * When non-null, takes precedence over the inherited byte range in every query.
	 */
	protected String str;

	public MessageString()
	{
	}

	public MessageString( String string )
	{
		this.str = string;
	}

	public MessageString( byte data[], int off, int len )
	{
		super( data, off, len );
	}

	public void reset()
	{
		super.reset();
		str = null;
	}

	public void setString( String string )
	{
		super.reset();
		str = string;
	}

	public void setBytes( byte data[], int off, int len )
	{
		super.setBytes( data, off, len );
		str = null;
	}

	public boolean isSet()
	{
		if ( str == null )
		{
			return super.isSet();
		}
		else
		{
			return true;
		}
	}

        /**
         * Encodes str with the charset named by CSUtil.getUrlEncoding, or ISO-8859-1 when that is
         * null, copies the bytes into buf from bufoff and returns how many were written; buf must
         * have room for all of them or arraycopy throws.
         */
        public int getBytes(byte[] buf, int bufoff) {
                if (str != null) {
                        int len = str.length();
                        byte[] bytes;
                        try {
                                String s;
                                if ((s = CSUtil.getUrlEncoding()) != null)
                                        bytes = str.getBytes(s);
                                else
                                        bytes = str.getBytes("ISO-8859-1");
                        } catch (Exception e) {
                                // An unsupported charset name lands here, and the platform default
                                // charset is used instead.
                                bytes = str.getBytes();
                        }
                        // The byte count is returned, not the char count: under UTF-8, for
                        // instance, the one-char string "é" gives 2.
                        len = bytes.length;
                        System.arraycopy( bytes, 0, buf, bufoff, len );
                        return len;
                } else {
                        return super.getBytes( buf, bufoff );
                }
        }

	public String toString()
	{
		if ( str != null )
		{
			return str;
		}
		else
		{
			return super.toString();
		}
	}

	public int toInteger() throws NumberFormatException
	{
		if ( str != null )
		{
			return Integer.parseInt( str );
		}
		else
		{
			return super.toInteger();
		}
	}

	public long toDate( HttpDate container ) throws IllegalArgumentException
	{
		if ( str != null )
		{
			container.parse( str );
			return container.getTime();
		}
		else
		{
			return super.toDate( container );
		}
	}

	public boolean equals( String string )
	{
		if ( str != null )
		{
			return str.equals( string );
		}
		else
		{
			return super.equals( string );
		}
	}

	public boolean equalsIgnoreCase( String string )
	{
		if ( str != null )
		{
			return str.equalsIgnoreCase( string );
		}
		else
		{
			return super.equalsIgnoreCase( string );
		}
	}

	/**
	 * Matches only if len equals the char count, then compares each byte with the char at the same
	 * position, with no charset decoding.
	 */
	public boolean equals( byte b1[], int off, int len )
	{
		if ( str != null )
		{
			int l = str.length();
			if ( len != l )
			{
				return false;
			}

			for ( int i = 0; i < len; i++ )
			{
				if ( b1[off++] != str.charAt( i ) )
				{
					return false;
				}
			}
			return true;
		}
		else
		{
			return super.equals( b1, off, len );
		}
	}

	public boolean equalsIgnoreCase( byte b1[], int off, int len )
	{
		if ( str != null )
		{
			int l = str.length();
			if ( len != l )
			{
				return false;
			}

			for ( int i = 0; i < len; i++ )
			{
				// Both sides are folded through the inherited toLower before they are compared.
				if ( toLower( b1[off++] ) != toLower( str.charAt( i ) ) )
				{
					return false;
				}
			}
			return true;
		}
		else
		{
			return super.equalsIgnoreCase( b1, off, len );
		}
	}

	public boolean startsWith( String string )
	{
		if ( str != null )
		{
			return str.startsWith( string );
		}
		else
		{
			return super.startsWith( string );
		}
	}

	public void write( ServletOutputStream out ) throws IOException
	{
		if ( str != null )
		{
			out.print( str );
		}
		else
		{
			super.write( out );
		}
	}

	public int length()
	{
		if ( str != null )
		{
			return str.length();
		}
		else
		{
			return super.length();
		}
	}
}
