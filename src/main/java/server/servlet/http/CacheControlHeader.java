/*
 * Holds a Cache-Control header as a table that maps lower-cased directive names to values. A name
 * maps either to a Vector of lower-cased string values or, after setDirective, to a marker string
 * that means the directive has no value. parse splits a header text on commas outside double
 * quotes and passes each piece to parseDirective, which fills the table. The setters and getters
 * work on the same table, and toString writes it back in header form. A parsed directive without a
 * value gets an empty Vector, not the marker.
 */
package server.servlet.http;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.CSUtil;

public class CacheControlHeader
{
    /**
     * Because this is a Hashtable, the order of the directives in toString is not the order in
     * which they were parsed or set.
     */
    private Hashtable directives;
    /**
     * toString compares against this exact object with !=, so only values stored by setDirective
     * count as the marker.
     */
    private String nullDirective = "XXX_NULL_HEADER";

    public CacheControlHeader()
    {
        this(null);
    }

    public CacheControlHeader(String header)
    {
        directives = new Hashtable(10);

        if (header != null)
            parse(header);
    }

    public void parse(String header)
    {
        int len = header.length();
        byte data[] = new byte[len];
        int start = 0;
       byte bytes[];
       // The header is turned into bytes with CSUtil's URL encoding when one is set and with
       // ISO-8859-1 otherwise; an unsupported encoding falls back to the platform default charset.
       try {
               if(CSUtil.getUrlEncoding()!=null) 
      	   		bytes = header.getBytes(CSUtil.getUrlEncoding());
               else
          			bytes = header.getBytes("ISO-8859-1");
             
        } catch( UnsupportedEncodingException ueex) {
        	bytes = header.getBytes();
        } 
       len = bytes.length;
       data = new byte[len];
       System.arraycopy( bytes, 0, data, 0, len);

        boolean quoted = false;
        // Example: for "no-cache, max-age=60" the comma at index 8 gives parseDirective(0, 8), and
        // the last byte gives parseDirective(9, 20). A comma inside quotes, as in private="a,b",
        // does not split. An empty header runs no iterations and adds nothing.
        for (int i = 0; i < len; i++)
        {
            char c = (char) data[i];

            if (c == '\"')
                quoted = !quoted; // Toggle the quoted flag
            if ((c == ',') && (!quoted))
            {
                parseDirective(data, start, i);
                start = i + 1;
            }
            else
            {
                // The last byte closes the final piece unless it is an unquoted comma, in which
                // case that piece was already parsed and nothing follows it.
                if (i == (len - 1))
                    parseDirective(data, start, i + 1);
            }
        }
    }

    private void parseDirective(byte[] data, int start, int end)
    {
        int tmp;

        // Trim leading spaces and tabs
        while ((start < end) && ((data[start] == ' ') || (data[start] == '\t')))
            start++;

        // The name runs from the first non-blank byte up to '=', a space, a tab or the end of the
        // piece.
        for (tmp = start;
            ((tmp < end) && (data[tmp] != '=') && (data[tmp] != ' ') && (data[tmp] != '\t'));
            tmp++);       
        String tmpString;
       	try {
        	   if(CSUtil.getUrlEncoding()!=null) 
            		
            		tmpString = new String(data, start, tmp - start,CSUtil.getUrlEncoding()).toLowerCase();
           	   else
        			tmpString = new String(data, start, tmp - start,"ISO-8859-1").toLowerCase();
       	  } catch(UnsupportedEncodingException ueex) {
       		  tmpString = new String(data, start, tmp - start).toLowerCase();
       	  }

        Vector vect = new Vector(10);
       
        // When the name reaches the end of the piece, the directive has no value and vect stays
        // empty.
        if (tmp != end)
        {
            while (tmp < end)
            {
                // Spaces, '=', tabs, commas and quotes all act as separators, so private="a, b"
                // gives the two values "a" and "b", and max-age=60 gives "60".
                while ((tmp < end) && ((data[tmp] == ' ') || (data[tmp] == '=') || (data[tmp] == '\t') || (data[tmp] == ',') || (data[tmp] == '\"')))
                    tmp++;

                start = tmp;

                while ((tmp < end) && !((data[tmp] == ' ') || (data[tmp] == '=') || (data[tmp] == '\t') || (data[tmp] == ',') || (data[tmp] == '\"')))
                        tmp++;

                if (start != tmp)
                {
                	String decoded;
                   	try {
                	        	if(CSUtil.getUrlEncoding()!=null) 
                		    	
                		    		decoded = new String(data, start, tmp - start,CSUtil.getUrlEncoding()).toLowerCase();
                	    	   	  else
                		    			decoded = new String(data, start, tmp - start,"ISO-8859-1").toLowerCase();                 		
                       	} catch( UnsupportedEncodingException ueex) {
                    		decoded = new String(data, start, tmp - start).toLowerCase();
                     	}
                    vect.addElement(decoded);
                 }
            }
        }

        
        // A name that repeats in the header replaces its earlier entry.
        directives.put(tmpString, vect);      
    }

    /**
     * Appends to the existing values; a missing entry or a marker entry is replaced by a new
     * Vector first.
     */
    public void addStringDirective(String name, String value)
    {
        name = name.toLowerCase();
        value = value.toLowerCase();

        Object existing = directives.get(name);
        if (existing == null)
        {
            existing = new Vector(10);
            directives.put(name, existing);
        }

        if (!(existing instanceof Vector))
        {
            existing = new Vector(10);
            directives.put(name, existing);
        }

        ((Vector) existing).addElement(value);
    }

    /**
     * Replaces any values with the marker, which toString writes as the bare name.
     */
    public void setDirective(String name)
    {
        name = name.toLowerCase();
        directives.put(name, nullDirective);
    }

    /**
     * Replaces any previous values or marker with this one value.
     */
    public void setStringDirective(String name, String value)
    {
        name = name.toLowerCase();
        value = value.toLowerCase();

        Vector v3 = new Vector(10);
        v3.addElement(value);

        directives.put(name, v3);
    }

    public void setIntDirective(String name, int i)
    {
        setStringDirective(name, String.valueOf(i));
    }

    /**
     * A missing or marker entry is replaced by an empty Vector and stored, so after this call
     * isDirectiveSet is true for the name and toString lists it.
     */
    public Enumeration getStringDirective(String name)
    {
        name = name.toLowerCase();

        Object existing = directives.get(name);

        if (existing == null)
        {
            existing = new Vector(10);
            directives.put(name, existing);
        }

        if (!(existing instanceof Vector))
        {
            existing = new Vector(10);
            directives.put(name, existing);
        }

        return ((Vector) existing).elements();
    }

    /**
     * Returns 0 for a missing name, a marker, an empty value list or a first value that is not an
     * integer; only the first value is read.
     */
    public int getIntDirective(String name)
    {
        name = name.toLowerCase();

        Object value = directives.get(name);

        if ((value == null) || (!(value instanceof Vector)))
            return 0;

        if (((Vector) value).size() < 1)
            return 0;

        String first = (String)((Vector) value).elementAt(0);

        try
        {
            return Integer.parseInt(first);
        }
        catch (NumberFormatException nfe)
        {
            return 0;
        }
    }

    /**
     * True for any entry, including the marker and an empty Vector.
     */
    public boolean isDirectiveSet(String name)
    {
        name = name.toLowerCase();
        Object value = directives.get(name);

        if (value == null)
            return false;

        return true;
    }

    /**
     * Example: max-age → ["60"] gives max-age=60, private → ["a","b"] gives private="a,b", a
     * single non-numeric value x gives ="x", and a marker or an empty Vector gives the bare name.
     * An empty table gives "".
     */
    public String toString()
    {
        Enumeration keys = directives.keys();
        StringBuffer buff = null;

        while (keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            Object value = directives.get(key);

            if (buff == null)
                buff = new StringBuffer(key);
            else
                buff.append("," + key);

            if ((value != nullDirective) && (value instanceof Vector))
            {
                boolean first = true;
                Enumeration elements = ((Vector) value).elements();

                // An empty value list leaves just the name.
                if (!elements.hasMoreElements())
                    continue;

                while (elements.hasMoreElements())
                {
                    String element = (String)elements.nextElement();

                    if (first)
                    {
                        // A single value that parses as an integer is written without quotes; the
                        // break also skips the closing quote below.
                        if (((Vector) value).size() == 1)
                        {
                            try
                            {
                                Integer.valueOf(element);
                                buff.append("=" + element);
                                break;
                            }
                            catch (NumberFormatException ne)
                            {}
                        }

                        buff.append("=\"" + element);
                        first = false;
                    }
                    else
                        buff.append("," + element);
                }

                if (first == false)
                    buff.append("\"");
            }
        }

        return (buff == null) ? "" : buff.toString();
    }

}
