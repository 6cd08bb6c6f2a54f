/*
 * Keeps three static tables that link report-server command strings to the permissions they need.
 * The permissions vector lists the nine grantable permissions exposed by getPermission, elements
 * and size; htPers gives, for each of them, one command string that getCmd returns; htCmds maps
 * every known command to a Vector holding the single permission that guards it, read back by
 * parseCmds. All three are private, filled once in the static block and only read afterwards, so
 * lookups need no setup call.
 */
package jet.server.jrc.security;

import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.jacl.JPermissionImpl;
import jet.cs.jacl.JPolicy;
import jet.cs.jacl.JPrivilege;

public class JSPermissionImpl extends JPermissionImpl
{
	private static Vector permissions;
	private static Hashtable htCmds;
	private static Hashtable htPers;
	
	static{
		// This order is the order elements() enumerates and getPermission searches; getPermission
		// casts each entry to JSPermissionImpl, so every constant added here must be one.
		permissions = new Vector();
		permissions.addElement(VISIBLE); 
		permissions.addElement(READ); 
		permissions.addElement(WRITE); 
		permissions.addElement(EXECUTE); 
		permissions.addElement(SCHEDULE); 
		permissions.addElement(DELETE); 
		permissions.addElement(GRANT);
		permissions.addElement(UPDATE_STATUS);
		permissions.addElement(EDIT);
		
		htCmds = new Hashtable();
		htPers = new Hashtable();
		// For most entries the command maps back through htCmds to the same permission, e.g. READ
		// gives "jrs.get_cat_rpts", whose Vector holds READ; the commands stored for UPDATE_STATUS
		// and EDIT have no htCmds entry.
		htPers.put(VISIBLE, "jrs.cmd_visible");
		htPers.put(READ, "jrs.get_cat_rpts");
		htPers.put(WRITE, "jrs.test_before_deploycat");
		htPers.put(EXECUTE, "jrs.exp_rst");
		htPers.put(SCHEDULE, "jrs.submit_schedule");
		htPers.put(DELETE, "jrs.del_rpt_ver");
		htPers.put(GRANT, "jrs.cmd_grant");
		htPers.put(UPDATE_STATUS, "jrs.cmd_update_status");
		htPers.put(EDIT, "jrs.cmd_edit");
		
		// One Vector is built per permission and the same instance is stored under every command
		// of that group, so parseCmds hands out shared objects that callers must not modify.
		Vector v;
		//VISIBLE 
		v = new Vector(); v.addElement(VISIBLE); 
		htCmds.put("jrs.cmd_visible", v);
		//READ 
		v = new Vector(); v.addElement(READ); 
		htCmds.put("jrs.get_cat_rpts", v);
		htCmds.put("jrs.get_cat_rpts_new", v);
		htCmds.put("jrs.get_schedules", v);
		htCmds.put("jrs.get_completed", v);
		htCmds.put("jrs.get_active", v);
		htCmds.put("jrs.get_node_refer_info", v);
		htCmds.put("jrs.get_node_info", v);
		htCmds.put("jrs.get_subnodes", v);
		htCmds.put("jrs.get_subfiledirs", v);
		htCmds.put("jrs.get_realpath", v);
		htCmds.put("jrs.get_rpt_realpath", v);
		htCmds.put("jrs.get_servlet_path", v);
		htCmds.put("jrs.remove_base", v);
		htCmds.put("jrs.get_large_reports", v);
		htCmds.put("jrs.get_active_param", v);
		htCmds.put("jrs.open_report", v); 
		htCmds.put("jrs.open_catalog", v); 
		htCmds.put("jrs.get_rst_vers", v); 
		htCmds.put("jrs.get_ver_rst", v); 
		htCmds.put("jrs.view_ver_rst", v); 
		htCmds.put("jrs.view_ver_def", v);
		htCmds.put("jrs.get_ver_rst_page", v);
		htCmds.put("jrs.get_ver_param", v);
		htCmds.put("jrs.get_cat_vers", v);
		htCmds.put("jrs.get_rpt_vers", v);
		htCmds.put("jrs.get_rst_doc_vers", v);
		//WRITE
		v = new Vector(); v.addElement(WRITE);
		htCmds.put("jrs.test_before_deploycat", v);
		htCmds.put("jrs.post_catalog_report", v);
		htCmds.put("jrs.test_before_deployfont", v);
		htCmds.put("jrs.create_report", v);
		htCmds.put("jrs.modify_report", v);
		htCmds.put("jrs.modify_catalog", v);
		htCmds.put("jrs.sub_maxversion", v);
		htCmds.put("jrs.import_resource", v);
		//EXECUTE
		v = new Vector(); v.addElement(EXECUTE); 
		htCmds.put("jrs.exp_rst", v);
		htCmds.put("jrs.get_temp_result", v);
		htCmds.put("jrs.wait_temp_result", v);
		htCmds.put("jrs.remove_temp_result", v);
		htCmds.put("jrs.web_vw", v);
		htCmds.put("jrs.run_vw", v);
		htCmds.put("jrs.try_vw", v);
		htCmds.put("jrs.get_rpt_desc_page", v);
		htCmds.put("jrs.get_rpt_param_page", v);
		htCmds.put("jrs.is_temp_result_ready", v);
		htCmds.put("jrs.publishto_version", v);

		
		//SCHEDULE 
		v = new Vector(); v.addElement(SCHEDULE);
		htCmds.put("jrs.submit_schedule", v);
		htCmds.put("jrs.submit_schedule_form", v);
		htCmds.put("jrs.get_new_schd_page", v);
		htCmds.put("jrs.get_edit_schd_page", v);
		htCmds.put("jrs.stop_task", v);
		htCmds.put("jrs.del_schedule", v);
		htCmds.put("jrs.del_completed", v);
		htCmds.put("jrs.del_all_completed", v);
		htCmds.put("jrs.enable_schedule", v);
		htCmds.put("jrs.disable_schedule", v);
		htCmds.put("jrs.export_schedule_to_script_file", v);
		htCmds.put("jrs.import_schedule_from_script_file", v);
		htCmds.put("jrs.import_schedule_from_script_file_submit", v);
		//DELETE 
		v = new Vector(); v.addElement(DELETE);
		htCmds.put("jrs.del_rpt_ver", v); 
		htCmds.put("jrs.delete_report", v); 
		htCmds.put("jrs.delete_catalog", v); 
		//GRANT
		v = new Vector(); v.addElement(GRANT);
		htCmds.put("jrs.cmd_grant", v);
		//CREATE_ANALYSIS_REPORT
		v = new Vector(); v.addElement(CREATE_ANALYSIS_REPORT);
		// This and the next three privileges appear only in htCmds, not in permissions or htPers,
		// so parseCmds resolves their commands while getPermission and elements never return them
		// and getCmd gives null for them.
		htCmds.put("jrs.privilege_create_analysis_report", v);
		//DEPLOY_REPORT
		v = new Vector(); v.addElement(DEPLOY_REPORT);
		htCmds.put("jrs.privilege_publish_report", v);
		htCmds.put("jrs.privilege_deploy_report", v);
		//ACCESS_ADVANCED_PROPERTIES
		v = new Vector(); v.addElement(ACCESS_ADVANCED_PROPERTIES);
		htCmds.put("jrs.privilege_access_advanced_properties", v);
		//MESSAGE_TABLE_MANIPULATION
		v = new Vector(); v.addElement(MESSAGE_TABLE_MANIPULATION);
		htCmds.put("jrs.privilege_message_table_manipulation", v);
		//EDIT
		v = new Vector(); v.addElement(EDIT);
		htCmds.put("jrs.edit_dashboard", v);
	}

	public JSPermissionImpl(JPrivilege privilege, int type, JPolicy jPolicy) {
		super(privilege, type, jPolicy);
	}

	/**
	 * Returns null for any permission without an htPers entry, such as DEPLOY_REPORT; the lookup
	 * relies on the permission's equals and hashCode.
	 */
	public static String getCmd(Permission permission){
		return (String)htPers.get(permission);
	}
	
	/**
	 * Linear search by name over the nine listed permissions; a null name or one matching none
	 * gives null.
	 */
	public static JSPermissionImpl getPermission(String permissionName){
		if (permissionName!=null){
			for (int i=0; i<permissions.size(); ++i){
				JSPermissionImpl pi = (JSPermissionImpl)permissions.elementAt(i);
				if (pi.getName().equals(permissionName))
					return pi;
			}
		}
		return null;
	}
	
	public static Enumeration elements(){
		return permissions.elements();
	}
	
	public static int size(){
		return permissions.size();
	}
	
	/**
	 * Never returns null: a null command gets a fresh empty Vector and an unknown one an empty
	 * Vector of capacity 0, so callers can iterate without checking.
	 */
	public static Vector parseCmds(String cmd){
		if (cmd==null){
			return new Vector();
		}
		Vector ret = (Vector)htCmds.get(cmd);
		if (ret==null){
			ret=new Vector(0);
		}
		return ret;
	}
	
}
