/*
 * Serves per-user and realm-wide preference properties for one realm by supplying the three hooks
 * the abstract base class needs: the cluster map used as cache, the save-time key filter (turned
 * off here) and the application default properties. The base constructor calls these hooks before
 * any public method can run, so the defaults built here stay fixed for the life of the instance.
 * The public load and remove methods are thin wrappers that fill or trim the base cache. A lookup
 * resolves a key through the user's stored values, then the realm default values, then these
 * application defaults.
 */
package jet.server.jrserver;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import jet.server.api.UserPreferenceManager;
import jet.server.api.cluster.ClusterException;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.cluster.blocks.MapAttr;
import jet.server.cluster.blocks.MapFactory;
import jet.util.HeadlessHelper;

public class JRUserPreferenceManager extends JRUserPreferenceManagerBase implements
		UserPreferenceManager {
	
	/**
	 * Passed to the base as the storage name: it becomes the cache key ("preference", or
	 * "preference_u1" for user u1) and the file name "preference.properties".
	 */
	private static final String PREFERENCE_NAME = "preference";
	
	/**
	 * Takes the realms directory and the realm name separately; the base joins them into the
	 * canonical realm directory.
	 */
	JRUserPreferenceManager(String remoteRealmsPath, String realmName) throws Exception {
		super(remoteRealmsPath, realmName, PREFERENCE_NAME);
	}
	
	/**
	 * Splits one realm directory path into parent and name so the base can rejoin them; for
	 * example "/data/realms/r1" gives parent "/data/realms" and name "r1", and the base then keeps
	 * the canonical "/data/realms/r1". An IOException from getCanonicalPath passes out through the
	 * declared Exception.
	 */
	JRUserPreferenceManager(String realmPath) throws Exception {
		super(new File(realmPath).getParentFile().getCanonicalPath(), new File(realmPath).getName(),
				PREFERENCE_NAME);
	}

	/**
	 * The returned copy is discarded; the call is made for its side effect of loading the realm
	 * default entries from storage into the cluster map, so later lookups find them in the cache.
	 */
	public void loadDefaultPref() {
		super.getDefaultUserPreference();
	}

	/**
	 * Load the preference for the user.
	 * @param userName
	 */
	public void loadPreference(String userName) {
		// The result is discarded: getUserPreference loads both the realm default entries and this
		// user's stored entries into the cache.
		super.getUserPreference(userName);
	}

	/**
	 * Unload the cached preferences of users not contained in the given names.
	 * @param validUserNames
	 */
	public void removePreferencesByValidUserNames(Enumeration validUserNames) {
		// Only cached entries are dropped; the stored files or table rows of other users are left
		// in place, and the realm default entry is always kept.
		super.unloadInvlaidUserPreferences(validUserNames);
	}

	/**
	 * Get the ClusterMap that caches the preferences of this realm.
	 * @return the cluster map
	 * @throws ClusterException
	 */
	protected ClusterMap getPrefClusterMap() throws ClusterException {
		// Runs from the base constructor after realmName has been assigned, so the realm name is
		// already set here; the map is looked up by that name and the user preference attribute.
		return MapFactory.getMapForRealm(super.realmName, MapAttr.USER_PREFERENCE_MANAGER);
	}

	/**
	 * Does UserPreferenceManager need to filter the retained keys from the
	 * original keys in the preference file to be saved for the user. True means
	 * yes, False means no.
	 * <p>
	 * This implementation returns false.
	 * @return true for yes, otherwise for no.
	 */
	protected boolean isFilterInvalidKeysOnSave() {
		// With false, keys that are absent from the application defaults are still written on
		// save, so arbitrary keys stored through set() are kept.
		return false;
	}

	/**
	 * Get the default implementation-defined Preference. NOTE: don't modify the
	 * content otherwise the result may be unpredictable!
	 */
	protected Properties getAppDefaultPref() {

		// The base calls this only during construction and keeps that one instance, both as the
		// bottom layer of every lookup and as the reference set for the save-time key filter.
		Properties defaultPref = new Properties();
		// Every value is put as a String, numbers included via String.valueOf, because
		// Properties.getProperty returns null for non-String values and Properties.store cannot
		// write them.
		defaultPref.put("page_style", String.valueOf(1));
		defaultPref.put("default_view_format", String.valueOf(8));
		defaultPref.put("days_definition_for_completed", "0");
		defaultPref.put("parameters_display_size", "100");
		
		// Report Information
		defaultPref.put("reports_name", "true");
		defaultPref.put("reports_type", "true");
		defaultPref.put("reports_description", "true");
		defaultPref.put("reports_status", "true");
		defaultPref.put("reports_last_modified", "true");

		// Scheduled
		defaultPref.put("scheduled_task_id", "false");
		defaultPref.put("scheduled_task_name", "true");
		defaultPref.put("scheduled_catalog", "false");
		defaultPref.put("scheduled_report", "true");
		defaultPref.put("scheduled_reports", "false");
		defaultPref.put("scheduled_submitter", "false");
		defaultPref.put("scheduled_launch_type", "false");
		defaultPref.put("scheduled_next_run_at", "true");
		defaultPref.put("scheduled_last_run_at", "false");
		defaultPref.put("scheduled_is_successful", "false");
		defaultPref.put("scheduled_task_type", "true");
		defaultPref.put("scheduled_is_enable", "true");

		// Active
		defaultPref.put("active_task_id", "false");
		defaultPref.put("active_task_name", "true");
		defaultPref.put("active_started_time", "true");
		defaultPref.put("active_engine_status", "false");
		defaultPref.put("active_catalog", "false");
		defaultPref.put("active_report", "true");
		defaultPref.put("active_reports", "false");
		defaultPref.put("active_launch_type", "false");
		defaultPref.put("active_task_type", "true");
		defaultPref.put("active_submitter", "false");
		defaultPref.put("active_parameters", "false");
		defaultPref.put("active_parameters_values", "true");

		// Completed
		defaultPref.put("completed_task_id", "false");
		defaultPref.put("completed_task_name", "true");
		defaultPref.put("completed_completed_time", "true");
		defaultPref.put("completed_is_successful", "true");
		defaultPref.put("completed_catalog", "false");
		defaultPref.put("completed_report", "true");
		defaultPref.put("completed_reports", "false");
		defaultPref.put("completed_parameter_file", "false");
		defaultPref.put("completed_parameters", "false");
		defaultPref.put("completed_result_files", "false");
		defaultPref.put("completed_launch_type", "false");
		defaultPref.put("completed_task_type", "true");
		defaultPref.put("completed_submitter", "false");
		defaultPref.put("completed_error_message", "false");
		defaultPref.put("completed_engine_status", "false");

		// Background
		defaultPref.put("ondemands_report", "true");
		defaultPref.put("ondemands_time", "true");
		defaultPref.put("ondemands_time_elapse", "false");
		defaultPref.put("ondemands_started_time", "true");
		defaultPref.put("ondemands_catalog_version", "false");
		defaultPref.put("background_status", "true");
		defaultPref.put("background_format", "true");
		defaultPref.put("ondemands_report_version", "false");
		defaultPref.put("ondemands_catalog", "false");
		defaultPref.put("ondemands_parameter", "false");
		defaultPref.put("ondemands_cancelled", "false");

		// Output
		defaultPref.put("version_output", "true");
		defaultPref.put("version_number", "true");
		defaultPref.put("version_creator", "true");
		defaultPref.put("version_parameters", "true");
		defaultPref.put("version_parameters_values", "true");

		// Doc Versions
		defaultPref.put("doc_version_output", "true");
		defaultPref.put("doc_version_number", "true");
		defaultPref.put("doc_version_creator", "true");
		defaultPref.put("doc_version_parameters", "true");
		defaultPref.put("doc_version_parameters_values", "true");

		// Versions
		defaultPref.put("cat_version_number", "true");
		defaultPref.put("rpt_version_number", "true");

		// CRD List
		defaultPref.put("crd_list_name", "true");
		defaultPref.put("crd_list_path", "false");
		defaultPref.put("crd_list_catalog", "true");
		defaultPref.put("crd_list_data_source", "true");
		defaultPref.put("crd_list_data_type", "false");
		defaultPref.put("crd_list_last_modified", "true");

		// Scheduled CRD
		defaultPref.put("crd_scheduled_name", "true");
		defaultPref.put("crd_scheduled_path", "false");
		defaultPref.put("crd_scheduled_catalog", "true");
		defaultPref.put("crd_scheduled_data_source", "true");
		defaultPref.put("crd_scheduled_data_type", "false");
		defaultPref.put("crd_scheduled_last_modified", "false");
		defaultPref.put("crd_scheduled_next_run_time", "true");
		defaultPref.put("crd_scheduled_last_run_time", "true");
		defaultPref.put("crd_scheduled_is_successful", "false");

		// Running CRD
		defaultPref.put("crd_running_name", "true");
		defaultPref.put("crd_running_path", "false");
		defaultPref.put("crd_running_catalog", "true");
		defaultPref.put("crd_running_data_source", "true");
		defaultPref.put("crd_running_data_type", "false");
		defaultPref.put("crd_running_start_time", "true");
		defaultPref.put("crd_running_paramters", "false");

		// Completed CRD
		defaultPref.put("crd_completed_name", "true");
		defaultPref.put("crd_completed_path", "false");
		defaultPref.put("crd_completed_catalog", "true");
		defaultPref.put("crd_completed_data_source", "true");
		defaultPref.put("crd_completed_data_type", "false");
		defaultPref.put("crd_completed_is_successful", "true");
		defaultPref.put("crd_completed_completed_time", "true");

		// Wait page
		defaultPref.put("skin_style", "Default");
		defaultPref.put("skin_enable_waitting_page", "true");
		defaultPref.put("skin_format", "standard");
		defaultPref.put("skin_enable_loading_statue", "true");
		defaultPref.put("skin_waitting_statue",
				"loadingxp.gif");
		defaultPref.put("skin_waitting_page",
				"waiting.jsp");
		defaultPref.put("skin_tip_font_family", "Tahoma");
		defaultPref.put("skin_tip_font_size", "11");
		defaultPref.put("skin_tip_font_isblod", "true");
		defaultPref.put("skin_tip_font_isitalic", "false");
		defaultPref.put("skin_tip_font_isunderline", "false");
		defaultPref.put("skin_statue_align", "Bottom");

		// JRS
		defaultPref.put("popup_dhtml_window", "true");
		defaultPref.put("only_css_style", "true");
		defaultPref.put("jrs.enable_to_prefer_server", "true");
		defaultPref.put("jrs.use_section508_compliant_page", "false");
		defaultPref.put("locale_nls", "en_US");
		defaultPref.put("enable_setting_display_language", "false");
		defaultPref.put("is_forced_language", "false");
		defaultPref.put("jrs.zip_result", "false");
		// The resolution is read from HeadlessHelper once, when these defaults are built, and is
		// not read again afterward; the HTML resolution entry below is set the same way.
		defaultPref.put("jrs.dhtml_resolution",
				String.valueOf(HeadlessHelper.getScreenResolution()));
		defaultPref.put("jrs.no_margin_html", "false");

		// HTML
		defaultPref.put("jrs.is_multi_files", "false");
		defaultPref.put("jrs.embedded_css", "false");
		defaultPref.put("jrs.has_hyperlink", "true");
		defaultPref.put("jrs.has_page_number", "true");
		defaultPref.put("jrs.relative_font_size", "false");
		defaultPref.put("jrs.drilldown", "false");
		defaultPref.put("jrs.use_section508_output", "false");
		defaultPref.put("jrs.use_html_table", "false");
		defaultPref.put("jrs.is_applet_chart", "true");
		defaultPref.put("jrs.format_chart", "0");

		defaultPref.put("jrs.html_resolution",
				String.valueOf(HeadlessHelper.getScreenResolution()));
		defaultPref.put("jrs.web_browser", "0");
		defaultPref.put("jrs.text_overflow", "1");

		// PDF
		defaultPref.put("jrs.no_margin_pdf", "false");
		defaultPref.put("jrs.compress_image_pdf", "20");
		defaultPref.put("jrs.print_mode_pdf", "false");
		defaultPref.put("jrs.toc_pdf", "false");
		defaultPref.put("jrs.drilldown_pdf", "false");
		defaultPref.put("jrs.pdf_encrypt", "false");
		defaultPref.put("jrs.pdf_sign", "false");
		defaultPref.put("jrs.is_wordwrap", "0");
		defaultPref.put("jrs.excel2000", "false");
		defaultPref.put("jrs.excel_layout", "true");
		defaultPref.put("jrs.excel_format",
				String.valueOf(1));
		defaultPref.put("jrs.has_shapes", "false");
		defaultPref.put("jrs.excel_advanced", "false");
		// Empty strings still make the key present: getProperty returns "" rather than null, and a
		// save-time key filter would keep such keys.
		defaultPref.put("jrs.print_header", "");
		defaultPref.put("jrs.print_footer", "");
		defaultPref.put("jrs.print_gridlines", "false");

		// TXT
		defaultPref.put("jrs.is_norm_txt", "true");
		defaultPref.put("jrs.is_quotemark", "true");
		defaultPref.put("jrs.is_repeat", "false");
		defaultPref.put("jrs.delimiter", "");
		defaultPref.put("jrs.is_text_delimiter",
				"jrs.is_csv");
		defaultPref.put("jrs.txt_compress", "false");
		defaultPref.put("jrs.udchar_width", "");
		defaultPref.put("jrs.udchar_height", "");
		defaultPref.put("jrs.hasHeadFoot", "true");
		defaultPref.put("jrs.txt_windows", "true");

		// RTF
		defaultPref.put("jrs.best_editing_rtp", "false");
		defaultPref.put("jrs.no_margin_rtf", "false");

		// PS
		defaultPref.put("jrs.is_only_data", "false");

		defaultPref.put("jrs.no_margin_ps", "false");
		defaultPref.put("jrs.frameapplet", "true");
		defaultPref.put("jrs.zip_applet_result", "false");
		defaultPref.put("jrs.applet_type", String
				.valueOf(3));
		defaultPref.put("jrs.pdf_compatibitly", "1");
		defaultPref.put("jrs.password_pdf", "");
		defaultPref.put("jrs.has_pdf_permis_pasw", "false");
		defaultPref.put("jrs.pdf_permis_pasw", "");
		defaultPref.put("jrs.pdf_printallow", "0");
		defaultPref.put("jrs.pdf_changallow", "0");
		defaultPref.put("jrs.pdf_check_enablecopy", "false");
		defaultPref.put("jrs.pdf_check_enableaccess", "true");

		defaultPref.put("jrs.pdf_sign_method", "0");
		defaultPref.put("jrs.pdf_digital_path", "");
		defaultPref.put("jrs.pdf_user_pasw", "");

		defaultPref.put("jrs.pdf_document_reson", "None");
		defaultPref.put("jrs.pdf_edit_yourself", "");
		defaultPref.put("jrs.pdf_location", "");
		defaultPref.put("jrs.pdf_contact_inf", "");

		defaultPref.put("jrs.user_last_login_time", "true");
		defaultPref.put("jrs.user_last_logout_time", "false");
		
		// These entries are plain string defaults like the rest; a user or realm value stored
		// under the same key overrides them through the lookup chain.
		defaultPref.put("max_autocomplete_list_num", "3");
		defaultPref.put("jrs.enable_save_used_parameter_values", "false");
		defaultPref.put("jrs.isAuto_save_used_parameter_values", "false");
		defaultPref.put("jrs.enable_set_default_timezone", "false");
		defaultPref.put("default_timezone", "GMT +0:00");

		// The HTTP report server must be reachable when the manager is constructed, since this
		// code runs inside the base constructor.
		HttpRptServer httpRptServer = HttpUtil.getHttpRptServer();
		Vector fieldNames = httpRptServer.getResourceManager().getEnabledCustomFieldNames();
		// If the resource manager returns no list, no custom field entries are added.
		if (fieldNames != null) {
			for (int i = 0; i < fieldNames.size(); i++) {
				String name = (String) fieldNames.elementAt(i);
				// Each enabled custom field name gets the literal key "PREFERENCE_NAME_" followed
				// by the name, with value "true"; a field named Region gives
				// "PREFERENCE_NAME_Region". The names are read only here, so a field enabled after
				// construction gets no default entry in this instance.
				defaultPref.put("PREFERENCE_NAME_" + name, "true"); 
			}
		}
		
		return defaultPref;
	}
}
