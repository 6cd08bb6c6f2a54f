package jet.ie;

import java.io.DataInput;
import java.io.DataOutputStream;

/**
 * An object that reads or writes its data in a result data (RSD) file.
 */
public interface RSDObject {

	public void save(DataOutputStream out) throws VersionException;

	public Object load(DataInput in) throws VersionException;

	public boolean manage() throws VersionException;

	public void setSrc(Object obj);

	public Object getSrc();

	public void clear();

}
