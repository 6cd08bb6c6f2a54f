/*
 * Converts between three forms of access rights: permission objects held in a JAclEntry, an int
 * bit mask where each JPrivilege owns the bit at index getPermissionCode() mod 32, and, for the
 * four report privileges only, string names such as "jrs.privilege_publish_report". Every mask
 * operation goes through bit, so a mask built by addPermissionToCode is read back by
 * checkPermissionCode and cleared by removePermissionFromCode on the same bit. Entry-to-mask
 * conversion maps each permission through toPrivilege. Mask-to-entry conversion is split between
 * nine ordinary permissions and four report privileges.
 */
package jet.server.jrc.security;

import java.util.Enumeration;
import java.util.Vector;

import jet.cs.jacl.JAclEntry;
import jet.cs.jacl.JPermission;
import jet.cs.jacl.JPrivilege;

public class PermissionUtil {
  /**
   * Adds one permission for each set bit among the nine ordinary kinds, VISIBLE through EDIT. Bits
   * of the four report privileges are ignored here and are handled by addPrivilegeToAclEntry. The
   * same entry is changed and returned, and a code of 0 leaves it unchanged.
   */
  public static JAclEntry addPermissionToAclEntry(JAclEntry aclEntry, int permissionsCode) {

    if (checkPermissionCode(permissionsCode, JPrivilege.VISIBLE)) {
      aclEntry.addPermission(JSPermissionImpl.VISIBLE);
    }

    if (checkPermissionCode(permissionsCode, JPrivilege.READ)) {
      aclEntry.addPermission(JSPermissionImpl.READ);
    }

    if (checkPermissionCode(permissionsCode, JPrivilege.WRITE)) {
      aclEntry.addPermission(JSPermissionImpl.WRITE);
    }

    if (checkPermissionCode(permissionsCode, JPrivilege.EXECUTE)) {
      aclEntry.addPermission(JSPermissionImpl.EXECUTE);
    }

    if (checkPermissionCode(permissionsCode, JPrivilege.SCHEDULE)) {
      aclEntry.addPermission(JSPermissionImpl.SCHEDULE);
    }

    if (checkPermissionCode(permissionsCode, JPrivilege.DELETE)) {
      aclEntry.addPermission(JSPermissionImpl.DELETE);
    }

    if (checkPermissionCode(permissionsCode, JPrivilege.GRANT)) {
      aclEntry.addPermission(JSPermissionImpl.GRANT);
    }

    if (checkPermissionCode(permissionsCode, JPrivilege.UPDATE_STATUS)) {
      aclEntry.addPermission(JSPermissionImpl.UPDATE_STATUS);
    }

    if (checkPermissionCode(permissionsCode, JPrivilege.EDIT)) {
      aclEntry.addPermission(JSPermissionImpl.EDIT);
    }

    return aclEntry;
  }


  /**
   * Folds a Vector of JPermission objects into a mask, and an empty Vector gives 0. A permission
   * that toPrivilege does not recognise yields null, so the getPermissionCode call inside
   * addPermissionToCode throws NullPointerException.
   */
  public static int truePermisisonVectorToCode(Vector permissions) {
    int permissionsCode = 0;

    for (int i = 0; i < permissions.size(); i++) {
      JPermission permission = (JPermission) permissions.elementAt(i);
      JPrivilege privilege = PermissionUtil.toPrivilege(permission);
      permissionsCode = PermissionUtil.addPermissionToCode(permissionsCode, privilege);
    }

    return permissionsCode;
  }

  /**
   * Counterpart of addPermissionToAclEntry for the four report privileges only, so rebuilding an
   * entry from a full mask needs both methods.
   */
  public static JAclEntry addPrivilegeToAclEntry(JAclEntry aclEntry, int privilegeCode) {
    if (checkPermissionCode(privilegeCode, JPrivilege.CREATE_ANALYSIS_REPORT)) {
      aclEntry.addPermission(JSPermissionImpl.CREATE_ANALYSIS_REPORT);
    }

    if (checkPermissionCode(privilegeCode, JPrivilege.DEPLOY_REPORT)) {
      aclEntry.addPermission(JSPermissionImpl.DEPLOY_REPORT);
    }

    if (checkPermissionCode(privilegeCode, JPrivilege.ACCESS_ADVANCED_PROPERTIES)) {
      aclEntry.addPermission(JSPermissionImpl.ACCESS_ADVANCED_PROPERTIES);
    }


    if (checkPermissionCode(privilegeCode, JPrivilege.MESSAGE_TABLE_MANIPULATION)) {
      aclEntry.addPermission(JSPermissionImpl.MESSAGE_TABLE_MANIPULATION);
    }


    return aclEntry;
  }

  /**
   * Tests a single bit: if getPermissionCode() returned 3, the bit is 8, so a code of 10 (binary
   * 1010) gives true and a code of 5 (binary 0101) gives false.
   */
  public static boolean checkPermissionCode(int permissionsCode, JPrivilege permission) {
    boolean isSuc = (permissionsCode & bit(permission.getPermissionCode())) != 0;

    return isSuc;
  }

  /**
   * The 0x1F mask keeps the shift within 0..31, so index 33 selects the same bit as index 1. Index
   * 31 gives Integer.MIN_VALUE, which checkPermissionCode still handles because it compares with
   * != 0.
   */
  private static int bit(int bitIndex) {
    return (1 << (bitIndex & 0x1F));
  }

  /**
   * Builds the mask from every permission in the entry, ordinary and report kinds alike. An entry
   * holding an unrecognised permission throws NullPointerException, as in
   * truePermisisonVectorToCode.
   */
  public static int turnPermissionsToCode(JAclEntry jaclEntry) {
    int permissionsCode = 0;
    Enumeration enu = jaclEntry.permissions();

    while (enu.hasMoreElements()) {
      JPrivilege privilege = PermissionUtil.toPrivilege((JPermission) enu.nextElement());
      permissionsCode = PermissionUtil.addPermissionToCode(permissionsCode, privilege);
    }
    return permissionsCode;
  }

  /**
   * Runs the same loop as turnPermissionsToCode, so it also sets bits for ordinary permissions,
   * not only for report privileges.
   */
  public static int turnPrivilegesToCode(JAclEntry jaclEntry) {
    int permissionsCode = 0;
    Enumeration enu = jaclEntry.permissions();

    while (enu.hasMoreElements()) {
      JPrivilege privilege = PermissionUtil.toPrivilege((JPermission) enu.nextElement());
      permissionsCode = PermissionUtil.addPermissionToCode(permissionsCode, privilege);
    }
    return permissionsCode;
  }

  /**
   * Compares with equals against each JSPermissionImpl constant in turn and returns null when none
   * matches. Callers that pass the result straight to the bit methods must not receive null.
   */
  public static JPrivilege toPrivilege(JPermission per) {
    if (per.equals(JSPermissionImpl.VISIBLE)) {
      return JPrivilege.VISIBLE;
    } else if (per.equals(JSPermissionImpl.READ)) {
      return JPrivilege.READ;
    } else if (per.equals(JSPermissionImpl.WRITE)) {
      return JPrivilege.WRITE;
    } else if (per.equals(JSPermissionImpl.EXECUTE)) {
      return JPrivilege.EXECUTE;
    } else if (per.equals(JSPermissionImpl.SCHEDULE)) {
      return JPrivilege.SCHEDULE;
    } else if (per.equals(JSPermissionImpl.DELETE)) {
      return JPrivilege.DELETE;
    } else if (per.equals(JSPermissionImpl.GRANT)) {
      return JPrivilege.GRANT;
    } else if (per.equals(JSPermissionImpl.UPDATE_STATUS)) {
      return JPrivilege.UPDATE_STATUS;
    } else if (per.equals(JSPermissionImpl.EDIT)) {
      return JPrivilege.EDIT;
    } else if (per.equals(JSPermissionImpl.CREATE_ANALYSIS_REPORT)) {
      return JPrivilege.CREATE_ANALYSIS_REPORT;
    } else if (per.equals(JSPermissionImpl.DEPLOY_REPORT)) {
      return JPrivilege.DEPLOY_REPORT;
    } else if (per.equals(JSPermissionImpl.ACCESS_ADVANCED_PROPERTIES)) {
      return JPrivilege.ACCESS_ADVANCED_PROPERTIES;
    } else if (per.equals(JSPermissionImpl.MESSAGE_TABLE_MANIPULATION)) {
      return JPrivilege.MESSAGE_TABLE_MANIPULATION;
    }
    return null;
  }

  public static int addPermissionToCode(int permissionsCode, JPrivilege permission) {
    return permissionsCode | bit(permission.getPermissionCode());
  }

  /**
   * Identical to addPermissionToCode. OR is idempotent, so adding a bit that is already set
   * returns the code unchanged.
   */
  public static int addPrivilegeToCode(int permissionsCode, JPrivilege permission) {
    return permissionsCode | bit(permission.getPermissionCode());

  }

  /**
   * Clears only the chosen bit: with bit 8, 15 (1111) becomes 7 (0111), and a code without that
   * bit is returned as is.
   */
  public static int removePermissionFromCode(int permissionsCode, JPrivilege permission) {
    int temp = permissionsCode & ~bit(permission.getPermissionCode());

    return temp;
  }

  /**
   * Matching ignores case, and both the publish name and the deploy name map to DEPLOY_REPORT. An
   * unknown name gives null, and a null argument throws NullPointerException.
   */
  public static JPrivilege turnStringToPrivilege(String strPrivilege) {
    JPrivilege privilege = null;

    if (strPrivilege.equalsIgnoreCase("jrs.privilege_create_analysis_report")) {
      privilege = JPrivilege.CREATE_ANALYSIS_REPORT;
    } else if (strPrivilege.equalsIgnoreCase("jrs.privilege_publish_report")) {
      privilege = JPrivilege.DEPLOY_REPORT;
    } else if (strPrivilege.equalsIgnoreCase("jrs.privilege_access_advanced_properties")) {
      privilege = JPrivilege.ACCESS_ADVANCED_PROPERTIES;
    } else if (strPrivilege.equalsIgnoreCase("jrs.privilege_message_table_manipulation")) {
      privilege = JPrivilege.MESSAGE_TABLE_MANIPULATION;
    } else if (strPrivilege.equalsIgnoreCase("jrs.privilege_deploy_report")) {
      privilege = JPrivilege.DEPLOY_REPORT;
    }


    return privilege;
  }

  /**
   * Compares by getName rather than by identity, and any ordinary permission yields null.
   * DEPLOY_REPORT always yields the publish name, so "jrs.privilege_deploy_report" does not come
   * back unchanged after a trip through turnStringToPrivilege and this method.
   */
  public static String turnPrivilegeToString(JPrivilege privilege) {
    String name = privilege.getName();
    String value = null;

    if (name.equals(JPrivilege.CREATE_ANALYSIS_REPORT.getName())) {
      value = "jrs.privilege_create_analysis_report";
    }

    if (name.equals(JPrivilege.DEPLOY_REPORT.getName())) {
      value = "jrs.privilege_publish_report";
    }


    if (name.equals(JPrivilege.ACCESS_ADVANCED_PROPERTIES.getName())) {
      value = "jrs.privilege_access_advanced_properties";
    }


    if (name.equals(JPrivilege.MESSAGE_TABLE_MANIPULATION.getName())) {
      value = "jrs.privilege_message_table_manipulation";
    }


    return value;
  }


  /**
   * The order of the result follows the checks below, not the bit order.
   */
  public static String[] getPrivilegesFromPrivilegesCode(int privilegeCode) {
    Vector ret = new Vector();

    if (checkPermissionCode(privilegeCode, JPrivilege.CREATE_ANALYSIS_REPORT)) {
      ret.add("jrs.privilege_create_analysis_report");
    }


    // One DEPLOY_REPORT bit produces both accepted names, so a code holding only that bit gives a
    // two-element array.
    if (checkPermissionCode(privilegeCode, JPrivilege.DEPLOY_REPORT)) {
      ret.add("jrs.privilege_publish_report");
      ret.add("jrs.privilege_deploy_report");
    }


    if (checkPermissionCode(privilegeCode, JPrivilege.ACCESS_ADVANCED_PROPERTIES)) {
      ret.add("jrs.privilege_access_advanced_properties");
    }


    if (checkPermissionCode(privilegeCode, JPrivilege.MESSAGE_TABLE_MANIPULATION)) {
      ret.add("jrs.privilege_message_table_manipulation");
    }


    String[] privileges = new String[ret.size()];

    return (String[]) ret.toArray(privileges);
  }


  /**
   * Unknown names are skipped rather than failing. Duplicates, and the publish/deploy pair, set
   * the same bit only once, so {"jrs.privilege_publish_report", "jrs.privilege_deploy_report"}
   * gives the same code as either name alone.
   */
  public static int getPrivilegesCodeFromPrivilegeNames(String[] privilegesNames) {
    int permissionsCode = 0;

    for (int i = 0; i < privilegesNames.length; i++) {
      String privilegeName = privilegesNames[i];

      JPrivilege privilege = turnStringToPrivilege(privilegeName);

      if (privilege != null) {
        permissionsCode = addPrivilegeToCode(permissionsCode, privilege);
      }

    }

    return permissionsCode;
  }
}
