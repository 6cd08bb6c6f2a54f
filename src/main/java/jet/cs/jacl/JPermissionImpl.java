package jet.cs.jacl;

import java.io.Serializable;

/**
 * Basic implementation of permissions, implements all basic functions of JPermission,
 * including creation, union, calculation and so on.<p>
 * JPermissionImpl is created from a privilege whose name identifies it,
 * such as "read", "write" and so on.<p>
 * A JPermissionImpl may carry a policy that further restricts the permission.<p>
 * <b>Example:</b>
 * <pre>
 * try{
 *   JPermissionImpl perRead1 = new JPermissionImpl(JPrivilege.READ, 0, jPolicyA);//jPolicyA is a JPolicy for conditions
 *   JPermissionImpl perRead2 = new JPermissionImpl(JPrivilege.READ, 0, jPolicyB);//jPolicyB is a JPolicy for conditions
 *   JPermission per1 = perRead1.union(perRead2);
 * } catch(JPolicyLinkException ple){
 *   ple.printStackTrace();
 * } catch(JPermissionLinkException ple){
 *   ple.printStackTrace();
 * }
 * </pre>
 * <tt>union()</tt> and <tt>intersect()</tt> replace the policy of the current instance
 * with the combined policy and return the current instance.
 */
public class JPermissionImpl implements JPermission, Serializable {

    /**
     * Null for the constant permissions; union() and intersect() call methods on it, so a
     * permission that is not BASIC_NULL_TYPE needs a policy before it is combined.
     */
    private JPolicy jPolicy;
    private String name;
    private int type;// one of BASIC_NULL_TYPE, BASIC_TYPE, RLS_TYPE, CLS_TYPE

    /**
     * Used only for the shared constants below: each is a BASIC_NULL_TYPE permission with no
     * policy, named after its privilege.
     */
    private JPermissionImpl(JPrivilege pri) {
        this.name = pri.getName();
        this.type = JPermissionImpl.BASIC_NULL_TYPE;
    }

    /**
     * BASIC_NULL_TYPE is declared further down but is a compile-time constant, so these instances
     * get -1. If it stopped being a constant they would get 0.
     */
    public static final JPermissionImpl VISIBLE = new JPermissionImpl(JPrivilege.VISIBLE);
    public static final JPermissionImpl READ = new JPermissionImpl(JPrivilege.READ);
    public static final JPermissionImpl WRITE = new JPermissionImpl(JPrivilege.WRITE);
    public static final JPermissionImpl EXECUTE = new JPermissionImpl(JPrivilege.EXECUTE);
    public static final JPermissionImpl SCHEDULE = new JPermissionImpl(JPrivilege.SCHEDULE);
    public static final JPermissionImpl DELETE = new JPermissionImpl(JPrivilege.DELETE);
    public static final JPermissionImpl GRANT = new JPermissionImpl(JPrivilege.GRANT);
    public static final JPermissionImpl UPDATE_STATUS = new JPermissionImpl(JPrivilege.UPDATE_STATUS);
    public static final JPermissionImpl EDIT = new JPermissionImpl(JPrivilege.EDIT);
    public static final JPermissionImpl CREATE_ANALYSIS_REPORT = new JPermissionImpl(JPrivilege.CREATE_ANALYSIS_REPORT);
    public static final JPermissionImpl DEPLOY_REPORT = new JPermissionImpl(JPrivilege.DEPLOY_REPORT);
    public static final JPermissionImpl ACCESS_ADVANCED_PROPERTIES = new JPermissionImpl(JPrivilege.ACCESS_ADVANCED_PROPERTIES);
    public static final JPermissionImpl MESSAGE_TABLE_MANIPULATION = new JPermissionImpl(JPrivilege.MESSAGE_TABLE_MANIPULATION);

    /**
     * Type codes, with their matching display strings below. Two permissions match only when both
     * type and name match.
     */
    public static final int BASIC_NULL_TYPE = -1;
    public static final int BASIC_TYPE = 0;
    public static final int RLS_TYPE = 1;
    public static final int CLS_TYPE = 2;
    public static final String BASIC_NULL_STR = "basic_null";
    public static final String BASIC_STR = "basic";
    public static final String RLS_STR = "RLS";
    public static final String CLS_STR = "CLS";

    /**
     * Construct a <code>JPermissionImpl</code> object from a privilege.
     *
     * @param pri the privilege whose name this permission takes
     * @param type the type value of this permission.
     * @param jPolicy the policy of this permission, may be <code>null</code>
     */
    public JPermissionImpl(JPrivilege pri, int type, JPolicy jPolicy) {
        this.name = pri.getName();
        this.type = type;
        this.jPolicy = jPolicy;
    }

    /**
     * Get the type of this permission instance.
     */
    public int getType() {
        return type;
    }

    public void setPolicy(JPolicy policy) {
        this.jPolicy = policy;
    }

    /**
     * Returns a clone, so changes to the returned policy do not reach this permission. Returns
     * null when there is no policy.
     */
    public JPolicy getPolicy() {
        if (this.jPolicy == null)
            return null;
        return (JPolicy) jPolicy.clone();
    }

    /**
     * Does nothing when there is no policy.
     */
    public void setPolicyIndividual(boolean individual) {
        if (this.jPolicy != null)
            this.jPolicy.setIndividual(individual);
    }

    public String getName() {
        return this.name;
    }

    /**
     * Links <code>anotherPermission</code> with the current permission by "UNION".
     * The policy of the current <code>JPermissionImpl</code> is replaced by the union of its policy
     * and the policy of <code>anotherPermission</code>.
     *
     * @param anotherPermission another permission, its type and name must be equal to those of <a>this</a>.
     * @return <a>this</a> with the combined policy.
     * @exception jet.cs.jacl.JPolicyLinkException if the policies cannot be linked
     * @exception jet.cs.jacl.JPermissionLinkException if the permissions differ in type or name
     * @see JPolicy
     */
    public JPermission union(JPermission anotherPermission)
            throws JPolicyLinkException, JPermissionLinkException {
        // The other permission must have the same type and name. Policies are not compared here.
        if (anotherPermission.typeEquals(this)) {
            // Two BASIC_NULL_TYPE permissions carry no policy, so there is nothing to combine.
            if (anotherPermission.getType() == JPermissionImpl.BASIC_NULL_TYPE) {
                return this;
            }
            // This is a clone, so the other permission is not changed by the union.
            JPolicy anotherJPolicy = anotherPermission.getPolicy();
            JPolicy newJPolicy = this.jPolicy.union(anotherJPolicy);
            this.setPolicy(newJPolicy);
            return this;
        } else {
            // The union error key differs from the intersect key (850002), so the message can tell
            // the two operations apart.
            throw new JPermissionLinkException(850001, new String[]{this.name}, null);
        }
    }

    /**
     * <tt>intersect()</tt> is to calculate the intersect set of structures expressions(JPolicy) of permission.
     * The policy of the current <code>JPermissionImpl</code> instance is replaced by the result of <tt>intersect()</tt>.
     *
     * @param anotherPermission another permission, its type and name must be equal to those of <a>this</a>.
     * @return <a>this</a> with the combined policy.
     * @exception jet.cs.jacl.JPolicyLinkException if the policies cannot be linked
     * @exception jet.cs.jacl.JPermissionLinkException if the permissions differ in type or name
     * @see JPolicy
     */
    public JPermission intersect(JPermission anotherPermission)
            throws JPolicyLinkException, JPermissionLinkException {
        // Same rules as union(): type and name must match, and a BASIC_NULL_TYPE pair returns this
        // untouched.
        if (anotherPermission.typeEquals(this)) {
            if (anotherPermission.getType() == JPermissionImpl.BASIC_NULL_TYPE) {
                return this;
            }
            JPolicy anotherJPolicy = anotherPermission.getPolicy();
            JPolicy newJPolicy = this.jPolicy.intersect(anotherJPolicy);
            this.setPolicy(newJPolicy);
            return this;
        } else {
            throw new JPermissionLinkException(850002, new String[]{this.name}, null);
        }
    }

    /**
     * JPermission cannot calculate between each other by mutex condition; the current instance is returned unchanged.
     *
     * @see JPolicy
     */
    public JPermission mutex(JPermission anotherPermission)
            throws JPolicyLinkException, JPermissionLinkException {
        // Always returns this unchanged. The argument is ignored.
        return this;
    }

    public boolean calculate(Object obj) {
        // Always false, whatever object is given.
        return false;
    }

    public boolean equals(Object anotherObject) {
        // For BASIC_NULL_TYPE only type and name are compared, and any policy is ignored.
        if (this.type == JPermissionImpl.BASIC_NULL_TYPE) {
            return typeEquals(anotherObject);
        }
        if (this.typeEquals(anotherObject)) {
            JPermission anotherPermission = (JPermission) anotherObject;
            // Two absent policies count as equal. An absent policy never equals a present one.
            // getPolicy() returns clones, so the final check relies on JPolicy.equals and not on
            // identity.
            if (anotherPermission.getPolicy() == null) {
                if (this.jPolicy != null)
                    return false;
                else
                    return true;
            }
            if (this.jPolicy == null) {
                if (anotherPermission.getPolicy() != null)
                    return false;
                else
                    return true;
            }
            return this.jPolicy.equals(anotherPermission.getPolicy());
        } else
            return false;
    }

    public int hashCode() {
        // Only type and name, since equals() may ignore the policy.
        return 31 * type + name.hashCode();
    }

    public boolean typeEquals(Object anotherObject) {
        // Null and objects that are not a JPermission give false.
        if (anotherObject instanceof JPermission) {
            JPermission anotherPermission = (JPermission) anotherObject;
            if (this.type != anotherPermission.getType() || !this.name.equals(anotherPermission.getName()))
                return false;
            else
                return true;
        } else
            return false;
    }

    public String toString() {
        // The READ constant prints as "JPermission[read : -1]". The policy part appears only when
        // a policy is set.
        return "JPermission[" + name + " : " + type + (jPolicy == null ? "" : " : " + jPolicy.toString()) + "]";
    }
}
