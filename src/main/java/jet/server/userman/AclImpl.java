package jet.server.userman;

import java.io.File;
import java.io.IOException;
import java.security.Principal;
import java.security.acl.Acl;
import java.security.acl.AclEntry;
import java.security.acl.Group;
import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.EncodeExProperties;
import jet.server.api.exception.BadRealmException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRealmException;

/**
 * Entries pair a principal with a sign and a permission set. Public mutators and lookups
 * synchronize on this instance.
 */
public class AclImpl extends OwnerImpl implements Acl {
    protected String name;
    protected String realmName;
    /**
     * Holds AclEntryImpl only. addEntry and the collect methods cast to it.
     */
    protected Vector entrys = new Vector();

    public AclImpl() {
    }

    public AclImpl(String name) {
        super((Principal)null);
        this.name = name;
    }

    /** Set the realm name.  */
    synchronized public void setRealmName(String realmName) {
        this.realmName = realmName;
    }

    synchronized public String getRealmName() {
        return realmName;
    }

    /**
     * Any failure resolving the realm yields null.
     */
    synchronized public Realm getRealm() {
        try {
            return Realm.get(realmName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Set the name of this ACL.
     *
     * @param caller the principal invoking this method.
     * @param name the name to be given to this ACL.
     *
     * @see #getName()
     */
    public synchronized void setName(Principal caller, String name)
            throws NotOwnerException {
        this.name = name;
    }

    /**
     * Returns the name of this ACL.
     *
     * @return the name of this ACL.
     * @see #setName(Principal, String)
     */
    public String getName() {
        return name;
    }

    /**
     * Add an ACL entry to this ACL. An entry associates a principal (e.g.,
     * an individual or a group) with a set of permissions.
     *
     * @param caller the principal invoking this method.
     * @param entry the ACL entry to be added to this ACL.
     *
     * @return true on success, false if the entry is null or an entry for the specified principal
     * with the same sign is already part of the ACL.
     *
     * @see #removeEntry(java.security.Principal, java.security.acl.AclEntry)
     */
    public synchronized boolean addEntry(Principal caller, AclEntry entry)
            throws NotOwnerException {
        if (entry == null) {
            return false;
        }
        boolean isNegative = entry.isNegative();
        Principal principal = entry.getPrincipal(); /*用户或权限组*/
        for (int i = 0; i < entrys.size(); i++) {
            AclEntryImpl aclEntryImpl = (AclEntryImpl) entrys.elementAt(i);
            // Duplicates are found by reference identity, not equals. A principal may have one
            // positive and one negative entry.
            if (aclEntryImpl.getPrincipal() == principal &&
                aclEntryImpl.isNegative() == isNegative) {
                return false;
            }
        }
        ( (AclEntryImpl) entry).setRealmName(this.realmName);
        entrys.addElement(entry);
        return true;
    }

    /**
     * Remove an ACL entry from this ACL.
     *
     * @param caller the principal invoking this method.
     * @param entry the ACL entry to be removed from this ACL.
     * @return true on success, false if the entry is not part of this ACL.
     * @see #addEntry(java.security.Principal, java.security.acl.AclEntry)
     */
    public synchronized boolean removeEntry(Principal caller, AclEntry entry)
            throws NotOwnerException {
        if (!entrys.contains(entry)) {
            return false;
        }
        entrys.removeElement(entry);
        Principal principal = entry.getPrincipal(); /*用户或权限组*/
        for (int i = 0; i < entrys.size(); i++) {
            AclEntry aclEntryImpl = (AclEntry) entrys.elementAt(i);
            if (aclEntryImpl.getPrincipal() == principal) {
                return true;
            }
        }
        return true;
    }

    /**
     * Returns an enumeration of the permissions granted to the specified
     * principal. This method returns permissions granted explicitly to the specified
     * principal, as well as those granted to the group to which the principal belongs.
     *
     * @param user the principal for which permissions are to be listed.
     *
     * @return an enumeration of the permissions granted to the specified principal.
     */
    public synchronized Enumeration getPermissions(Principal user) {
        // The result is own grants plus inherited grants, minus inherited grants the principal
        // itself denies. Own denials never cancel own grants. Example: parent grants read and
        // write; the user denies write and grants print; the result is print, read.
        if (!(user instanceof Group) && !(user instanceof User)) {
            return null;
        }

        Vector parentGranted = new Vector();
        Vector parentNegative = new Vector();
        collectParentPermissions(user, parentGranted, parentNegative);

        Vector granted = new Vector();
        Vector negative = new Vector();
        collectPermissions(user, granted, negative);
        for (int i = 0; i < negative.size(); i++) {
            Object p = negative.elementAt(i);
            if (parentGranted.contains(p)) {
                parentGranted.removeElement(p);
            }
        }
        for (int i = 0; i < parentGranted.size(); i++) {
            granted.addElement(parentGranted.elementAt(i));
        }
        return granted.elements();
    }

    /**
     * Merges the entries of the direct parent groups only, without duplicates. A permission
     * granted by one parent and denied by another is dropped from both lists. A missing parent
     * group is skipped. Realm lookup failures are swallowed and leave the lists partly filled.
     */
    private void collectParentPermissions(Principal user, Vector outVectorPositive, Vector outVectorNegative){
        outVectorPositive.removeAllElements();
        outVectorNegative.removeAllElements();

        try {
            Vector pg = null;
            if (user instanceof Group){
                pg = ((GroupImpl)user).getParentGroups();
            }else{
                pg = ((UserImpl)user).getParentGroups();
            }
            Realm realm = Realm.get(realmName);

            Vector out = new Vector();
            Vector neg = new Vector();
            for (int i = 0; i < pg.size(); i++) {
                Group g;
                try {
                    g = realm.getGroup((String) pg.elementAt(i));
                } catch (NoSuchGroupException e) {
                    continue;
                }
                collectPermissions((GroupImpl) g, out, neg);
                for (int k = 0; k < out.size(); k++) {
                    Object p = out.elementAt(k);
                    if (!outVectorPositive.contains(p)) {
                        outVectorPositive.addElement(p);
                    }
                }
                for (int k = 0; k < neg.size(); k++) {
                    Object p = neg.elementAt(k);
                    if (!outVectorNegative.contains(p)) {
                        outVectorNegative.addElement(p);
                    }
                }
            }
            /* if Negative Permission exists in one of the parent Group,
             * remove it from the Positive Permission List
             */
            for (int k = outVectorPositive.size()-1; k >= 0; k--) {
                Object p = outVectorPositive.elementAt(k);
                if (outVectorNegative.contains(p)) {
                    outVectorPositive.removeElement(p);
                    outVectorNegative.removeElement(p);
                }
            }

        } catch (NoSuchRealmException e) {
        } catch (BadRealmException e) {
        }
    }

    /** 收集指定用户所拥有的权限
     */
    private void collectPermissions(Principal user, Vector outVectorPositive, Vector outVectorNegative) {
        // Matches entries by the principal's name via the entry's user field. The output lists may
        // contain duplicates.
        outVectorPositive.removeAllElements();
        outVectorNegative.removeAllElements();
        Enumeration me = entries();
        while (me.hasMoreElements()) {
            AclEntryImpl mi = (AclEntryImpl) me.nextElement();
            if (!mi.user.equals(user.getName())) {
                continue;
            }
            Vector s = null;
            if (mi.isNegative()) {
                s = outVectorNegative;
            } else {
                s = outVectorPositive;
            }

            Enumeration pe = mi.permissions();
            while (pe.hasMoreElements()) {
                Object p = pe.nextElement();
                s.addElement(p);
            }
        }
    }

    protected synchronized boolean checkNegativePermission(Principal user, Permission permission) {
        // True when the permission is among the principal's effective denials.
        Enumeration me = effectivePermissions(user);
        while (me.hasMoreElements()) {
            if (permission.equals(me.nextElement())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Effective denials are own denials plus parent denials the principal does not grant itself.
     * Example: parent denies delete and export; the user grants export; the result is delete.
     */
    private synchronized Enumeration effectivePermissions(Principal user) {
        /* 只允许给用户和权限组分配权限 */
        if (!(user instanceof Group) && !(user instanceof User)) {
            return null;
        }
        Vector parent = new Vector();
        Vector parentNegPermission = new Vector();
        collectParentPermissions(user, parent, parentNegPermission);
        Vector pg = new Vector();
        Vector negNegPermission = new Vector();
        collectPermissions(user, pg, negNegPermission);
        for (int i = 0; i < pg.size(); i++) {
            Object p = pg.elementAt(i);
            if (parentNegPermission.contains(p)) {
                parentNegPermission.removeElement(p);
            }
        }
        for (int i = 0; i < parentNegPermission.size(); i++) {
            negNegPermission.addElement(parentNegPermission.elementAt(i));
        }
        return negNegPermission.elements();
    }

    /**
     * Checks whether the specified principal has a specific permission. More specifically,
     * this method checks whether the specified principal has been granted the specified permission.
     * This check considers not only individual permissions granted to the principal, but also those
     * granted to groups to which the principal belongs.
     *
     * @param principal the principal to be check'ed.
     * @param permission the permission to be checked for.
     *
     *@return true if principal has the specified permission, false if the principal was not granted
     *the specified permission, or it was explicitly denied that permission.
     *
     * @see #getPermissions(java.security.Principal)
     */
    public synchronized boolean checkPermission(Principal user, Permission perm) {
        // Membership is tested with equals against the result of getPermissions.
        Enumeration me = getPermissions(user);
        if (me == null) {
            return false;
        }
        while (me.hasMoreElements()) {
            if (perm.equals(me.nextElement())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an enumeration of the entries in this ACL. Each element in the enumeration is of
     * type java.security.acl.AclEntry.
     *
     * @return an enumeration of the entries in this ACL.
     */
    public synchronized Enumeration entries() {
        // Returns a snapshot, so callers iterating it are unaffected by later add or remove calls.
        return ( (Vector) entrys.clone()).elements();
    }

    public String toString() {
        return "AclImpl:" + hashCode() + " " + name;
    }

    /**
     * Key layout is "name", "entry.count", then the "entry.<i>." prefix for entry i. load reads
     * the same layout.
     */
    public synchronized EncodeExProperties getProperties() throws IOException {
        EncodeExProperties p = new EncodeExProperties();
        p.setProperty("name", name);

        p.setProperty("entry.count", entrys.size());
        for (int i = 0; i < entrys.size(); i++) {
            ( (AclEntryImpl) entrys.elementAt(i)).save(p, "entry." + i + ".");
        }

        return p;
    }

    /**
     * An IOException is swallowed, so a failed save gives no signal.
     */
    public synchronized void save(String filename) {
        try {
            EncodeExProperties p = getProperties();
            p.save(filename, "");
        } catch (IOException e) {
        }
    }

    /**
     * Loaded entries are appended to existing ones and bypass addEntry's duplicate check. Set the
     * realm name before calling, since each entry copies it. A missing file returns false; a
     * missing count loads no entries.
     */
    public synchronized boolean load(String filename) {
        File file = new File(filename);
        if (!file.exists()) {
            return false;
        }

        try {
            EncodeExProperties p = new EncodeExProperties();
            p.load(file);
            this.name = p.getProperty("name", "");

            int count = p.getProperty("entry.count", 0);
            for (int i = 0; i < count; i++) {
                AclEntryImpl ace = new AclEntryImpl();
                ace.setRealmName(this.realmName);
                ace.load(p, "entry." + i + ".");
                entrys.addElement(ace);
            }

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * One line per principal, with group names in brackets and denied permissions prefixed "-".
     * Example: "alice:  read;-write;". Line order follows the Hashtable, not entry order, and
     * entries without a principal are skipped.
     */
    public String listPermissions() {
        Hashtable hp = new Hashtable();
        Enumeration e = entries();
        while (e.hasMoreElements()) {
            AclEntryImpl aclentry = (AclEntryImpl) e.nextElement();
            Principal principal = aclentry.getPrincipal();
            if(principal == null) continue;
            String tag = principal instanceof User ? principal.getName() : "[" + principal.getName() + "]";
            if (!hp.containsKey(tag)) {
                hp.put(tag, tag + ":  ");
            }
            String combp = (String) hp.get(tag);
            Enumeration pe = aclentry.permissions();
            while (pe.hasMoreElements()) {
                PermissionImpl p = (PermissionImpl) pe.nextElement();
                if (aclentry.isNegative()) {
                    combp += "-";
                }
                combp += p.getName() + ";";
            }
            hp.put(tag, combp);
        }
        String temp = "";
        Enumeration ne = hp.elements();
        while (ne.hasMoreElements()) {
            temp += (String) ne.nextElement() + System.getProperty("line.separator");
        }
        return temp;
    }
}
