package jet.web.dhtml;

import java.sql.Types;
import java.util.Arrays;

/**
 * The constants of the web viewer: request parameter keys, filter operators and logic, sort
 * orders, the type names of columns, and the component types each action applies to.
 */
public class DHTMLConstant {
	// ---- request parameter keys of the filter, sort and top N actions
	public static final String URI_COMPONENT = "comp";
	public static final String URI_ISDATASET = "isdataset";
	public static final String URI_SUBREPORTKEY = "subkey";
	public static final String URI_COLUMN = "col";
	public static final String URI_ORDER = "ord";
	public static final String URI_OPERATE = "operate";
	public static final String URI_VALUE = "value";
	public static final String URI_LOGIC = "logic";
	public static final String URI_IS_INPUT = "isinput";
	public static final String URI_FILTERCLEAR = "filterclear";
	public static final String URI_IS_TOPN = "istopn";
	public static final String URI_TOPN_VALUE = "topnvalue";
	public static final String URI_IS_CACHE_ACTION = "iscacheaction";

	// ---- request parameter keys of the search and value dialogs
	public static final String COLUMN_NAME = "column_name";
	public static final String CONTENT = "content";
	public static final String ISCONTENT = "iscontent";
	public static final String ISMATCH_CASE = "ismatchcase";
	public static final String ISWHOLE_WORD = "iswholeword";
	public static final String ISUP = "isup";
	public static final String ISALL = "isall";
	public static final String ISRANGEALL = "israngeall";
	public static final String VALUE_NAME = "value_name";
	public static final String VALUE_RANGE_NAME = "value_range_name";
	/** The value that stands for a list of values. */
	public static final String ISVALUELIST = "_ValueList_";

	// ---- other request and return parameter keys
	public static final String CURRENT_BROWSER_TIME = "current_browser_time";
	public static final String PARAM_OBJ_DEF = "param_obj_def";
	public static final String CATALOG_PATH = "catalog_path";
	public static final String CATALOG_VER_NUM = "catalog_ver_num";
	public static final String REPORT_VER_NUM = "report_ver_num";
	public static final String CROSSTAB_EXPAND_PROPERTY = "expand";
	/** The value of an expanded crosstab member. */
	public static final String CROSSTAB_EXPANDED = "expanded";
	public static final String REFRESH_ARRAY = "refreshArray";
	/** The engine key of the main report, as opposed to subreports. */
	public static final String FILTER_MAIN_REPORT_KEY = "MAIN_REPORT";
	/** The prefix of the ids of the viewer's page elements. */
	public static final String DHTML_PREFIX = "jro_";

	// ---- sort orders
	public static final String ASCENDING = "ASCENDING";
	public static final String DESCENDING = "DESCENDING";

	// ---- filter logic: END closes the last condition
	public static final String AND = "AND";
	public static final String OR = "OR";
	public static final String END = "END";

	// ---- filter operators
	public static final String EQUALS = "EQUALS";
	public static final String NOT_EQUALS = "NOT EQUALS";
	public static final String MORE_THAN = "MORE THAN";
	public static final String MORE_THAN_EQUALS = "MORE THAN EQUALS";
	public static final String LESS_THAN = "LESS THAN";
	public static final String LESS_THAN_EQUALS = "LESS THAN EQUALS";
	public static final String LIKE = "LIKE";
	public static final String NOT_LIKE = "NOT LIKE";
	public static final String IN = "IN";
	public static final String NOT_IN = "NOT IN";
	public static final String BETWEEN = "BETWEEN";
	public static final String NOT_BETWEEN = "NOT BETWEEN";
	public static final String IS_NULL = "ISNULL";
	public static final String IS_NOT_NULL = "NOT ISNULL";

	// ---- type names of columns
	public static final String TYPE_BOOLEAN = "Boolean";
	public static final String TYPE_NUMBER = "Number";
	public static final String TYPE_STRING = "String";
	public static final String TYPE_DATE = "Date";
	public static final String TYPE_TIME = "Time";
	public static final String TYPE_DATETIME = "DateTime";

	/** The binary SQL types. */
	public static final int[] SQL_BINARY_TYPES = {Types.BINARY, Types.VARBINARY, Types.LONGVARBINARY, Types.BLOB};

	// ---- component types (as RptToolkit names them) each action applies to
	public static final String[] canDoFilterComponentTypes = {"CrossTab", "Chart", "NewTable", "GroupPanel",
		"DetailPanel", "SectionObject"};
	public static final String[] canDoSortComponentTypes = {"CrossTab", "Chart", "NewTable", "GroupPanel",
		"DetailPanel", "SectionObject"};
	public static final String[] canDoSearchByValueComponentTypes = {"CrossTab", "Chart", "NewTable",
		"GroupPanel", "DetailPanel", "SectionObject"};
	public static final String[] canDoSortComponentTypes_fromContextMenu = {"CrossTab", "Chart", "NewTable",
		"GroupPanel", "DetailPanel", "SectionObject"};
	public static final String[] canDoTopNComponentTypes_fromContextMenu = {"CrossTab", "Chart", "NewTable",
		"GroupPanel", "DetailPanel", "SectionObject"};

	// ---- toolbar item ids (as DHTMLConfigImpl's feature map numbers them)
	/** The page navigation items (feature_Navigation), left out of views that are not page laid out. */
	public static final int[] PAGE_CONTROL_TOOLBAR = {2, 3, 4, 5, 6};
	/** The items of the simple view toolbar: save result, print, search, filter, sort and zoom. */
	public static final int[] SIMPLE_VIEW_TOOLBAR = {20, 22, 9, 25, 24, 1};

	/**
	 * The design service actions that change the layout of the report: properties, crosstab
	 * pivots, dimensions and measures, groups, merge and split, moves and resizes, fields, table
	 * columns, rotation, chart format, removals and the detail and aggregate changes of tables.
	 */
	public static final int[] OP_CAN_MODIFIED_REPORT = {11, 22, 23, 24, 25, 26, 27, 50, 51, 52, 53, 54, 56, 57, 58,
		61, 62, 63, 64, 73, 74, 75, 76, 89, 97, 98, 99, 114, 116, 117, 121};

	/**
	 * The web viewer actions (op ids, as DHTMLActLogic.dispatch handles them) that may be done
	 * without the ad hoc licence. They are the plain viewer actions, whose features are not
	 * switched off when the licence has no ad hoc: paging, zoom, search, table of contents, group
	 * and crosstab expansion, filter, sort, record number, print, export, save, undo and redo,
	 * refresh, reset, style, parameters, filter controls, the page sources and embedded files of
	 * the report (19, 108), and the menus, dialogs, toolbars and tasks of the viewer itself.
	 */
	private static final int[] OPS_WITHOUT_ADHOC = {10, 11, 12, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 34,
		37, 47, 48, 50, 51, 53, 58, 60, 61, 63, 66, 76, 82, 83, 84, 85, 92, 108, 109, 111, 123, 128, 129, 131,
		138, 141, 142, 148, 163, 164, 172, 175, 176, 177, 178, 179, 180, 181, 182, 183, 184, 186, 187, 188};

	/**
	 * For each op id of the web viewer: 1 when the action needs the ad hoc licence, 2 when it needs
	 * it unless its parameters ask for a plain view change only (the property change, op 52),
	 * 0 when it doesn't. Every action not known to be a plain viewer action needs the licence.
	 */
	public static final int[] OPS_ADHOC = adhocOps();

	private static int[] adhocOps() {
		int[] ops = new int[191];
		Arrays.fill(ops, 1);
		for (int i = 0; i < OPS_WITHOUT_ADHOC.length; i++)
			ops[OPS_WITHOUT_ADHOC[i]] = 0;
		ops[52] = 2;
		return ops;
	}
}
