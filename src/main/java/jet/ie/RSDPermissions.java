/*
 * Maps an int permission to an array of names and reads and writes that map as an int entry count,
 * then for each entry its int key, an int name count and that many UTF names. getPermissionNames
 * returns null for an unknown key or after clear.
 */
package jet.ie;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class RSDPermissions implements RSDObject
{
	private Hashtable permisions;

	public RSDPermissions()
	{
		permisions = new Hashtable();
	}

	public Object getSrc()
	{
		return permisions;
	}

	public Object load(DataInput in) throws VersionException
	{
		try
		{
			int size = in.readInt();
			// A zero or negative entry count runs no iterations and leaves the table unchanged;
			// entries from repeated loads accumulate.
			for (int i = 0; i < size; i++)
			{
				int key = in.readInt();
				int length = in.readInt();
				// A negative name count is rejected instead of being read as an empty list.
				if (length < 0)
				{
					throw new IOException("Invalid name count: " + length);
				}
				ArrayList nameList = new ArrayList();
				for(int j=0; j<length; j++)
				{
					nameList.add(in.readUTF());
				}
				String[] names = (String[]) nameList.toArray(new String[nameList.size()]);
				permisions.put(new Integer(key), names);
			}
			return permisions;
		}
		catch (IOException e)
		{
			throw new VersionException(e);
		}
	}

	public boolean manage() throws VersionException
	{
		return false;
	}

	public void save(DataOutputStream out) throws VersionException
	{
		try
		{
			Enumeration keys = permisions.keys();
			out.writeInt(permisions.size());
			while (keys.hasMoreElements())
			{
				Integer key = (Integer) keys.nextElement();
				out.writeInt(key.intValue());
				String[] names = (String[]) permisions.get(key);
				out.writeInt(names.length);
				for(int i=0; i<names.length; i++)
				{
					out.writeUTF(names[i]);
				}
			}
		}
		catch (IOException e)
		{
			throw new VersionException(e);
		}
	}

	public void setSrc(Object obj)
	{
		permisions = (Hashtable) obj;
	}

	public String[] getPermissionNames(int permission)
	{
		if (permisions != null)
		{
			return (String[]) permisions.get(new Integer(permission));
		}
		else
			return null;
	}

	public void clear()
	{
		if(permisions != null)
		{
			permisions.clear();
			permisions = null;
		}
	}
}
