package jet.server.userman;

import java.security.Principal;
import java.security.acl.LastOwnerException;
import java.security.acl.NotOwnerException;
import java.security.acl.Owner;
import java.util.Vector;

/**
 * The owners of an object; only an owner may add or delete owners, and the last owner stays.
 */
public class OwnerImpl implements Owner {

	protected Vector owners = new Vector();

	public OwnerImpl() {
	}

	/** The given principal, where not null, is the first owner. */
	public OwnerImpl(Principal owner) {
		if (owner != null)
			owners.addElement(owner);
	}

	public synchronized boolean addOwner(Principal caller, Principal owner) throws NotOwnerException {
		if (!isOwner(caller))
			throw new NotOwnerException();
		if (owners.contains(owner))
			return false;
		owners.addElement(owner);
		return true;
	}

	public synchronized boolean deleteOwner(Principal caller, Principal owner) throws NotOwnerException, LastOwnerException {
		if (!isOwner(caller))
			throw new NotOwnerException();
		if (!owners.contains(owner))
			return false;
		if (owners.size() == 1)
			throw new LastOwnerException();
		owners.removeElement(owner);
		return true;
	}

	public synchronized boolean isOwner(Principal owner) {
		return owners.contains(owner);
	}
}
