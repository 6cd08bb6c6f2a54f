/*
 * Holds per-report NLS managers keyed by a string built from the report and view names. load reads
 * an int byte length, that many bytes decoded into an array of managers, then an int count and
 * that many UTF keys paired with the array by position. save writes the same layout back.
 */
package jet.ie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;

public class RSDNlsManager implements RSDObject
{
	private Hashtable nls;

	/* (non-Javadoc)
	 * @see jet.ie.RSDObject#getSrc()
	 */
	public Object getSrc()
	{
		return nls;
	}

	/* (non-Javadoc)
	 * @see jet.ie.RSDObject#load(java.io.DataInput)
	 */
	public Object load(DataInput in) throws VersionException
	{
		try
		{
			int length = in.readInt();
			if (length < 0)
			{
				throw new IOException("Invalid data length: " + length);
			}
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int remaining = length;
			// Bytes are read in chunks of at most 4096, so the buffer grows only as data actually
			// arrives and is not sized from the length field up front.
			while (remaining > 0)
			{
				int count = Math.min(remaining, chunk.length);
				in.readFully(chunk, 0, count);
				data.write(chunk, 0, count);
				remaining -= count;
			}
			ByteArrayInputStream stream = new ByteArrayInputStream(data.toByteArray());
			JFieldValueNLSManager[] nlsmanager = JFieldValueNLSManager.readFieldValueNLSManager(stream );
			// A second load merges into the existing table instead of replacing it.
			if(nls == null)
			{
				nls = new Hashtable();
			}
			int size = in.readInt();
			int available = nlsmanager == null ? 0 : nlsmanager.length;
			// The key count may not exceed the decoded array length, which keeps nlsmanager[i] in
			// bounds.
			if (size < 0 || size > available)
			{
				throw new IOException("Invalid entry count: " + size);
			}
			for(int i=0; i<size; i++)
			{
				String key = in.readUTF();
				nls.put( key , nlsmanager[i]);
			}
			return nls;
		}
		catch(JRInterruptedException jie)
		{
			throw jie;		
		}
		catch(Exception e)
		{
			throw new VersionException(e);
		}
	}
	
	public JFieldValueNLSManager getNLSManager(String rptName, String rptViewName)
	{
		if (nls != null)
		{
			// The key joins each name's length with the name; "sales" and "main" give
			// "5sales4main".
			String key = rptName.length() + rptName + rptViewName.length() + rptViewName;
			return (JFieldValueNLSManager) nls.get(key);
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see jet.ie.RSDObject#manage()
	 */
	public boolean manage() throws VersionException
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see jet.ie.RSDObject#save(java.io.DataOutputStream)
	 */
	public void save(DataOutputStream out) throws VersionException
	{
		try
		{
	        Collection values = nls.values();
	        ByteArrayOutputStream stream = new ByteArrayOutputStream();
	        JFieldValueNLSManager[] managers = new JFieldValueNLSManager[values.size()];
	        values.toArray(managers);
	        JFieldValueNLSManager.writeFieldValueNLSManager(managers, stream );
	        out.writeInt(stream.size());
	        out.write(stream.toByteArray());
	        // Keys are written in keys() order after the managers in values() order, so pairing
	        // them on reload depends on both enumerating the table in the same order.
	        Enumeration keys = nls.keys();
	        out.writeInt(nls.size());
	        while(keys.hasMoreElements())
	        {
	        	String key = (String)keys.nextElement();
	        	out.writeUTF(key);
	        }
		}
		catch(IOException e)
		{
			throw new VersionException(e);
		}
	}

	/* (non-Javadoc)
	 * @see jet.ie.RSDObject#setSrc(java.lang.Object)
	 */
	public void setSrc(Object obj)
	{
		nls = (Hashtable)obj;
	}
	
	public void clear()
	{
		if (nls != null)
		{
			nls.clear();
			nls = null;
		}
	}
}
