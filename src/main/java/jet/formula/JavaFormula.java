package jet.formula;

import java.util.Hashtable;

import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbInteger;
import jet.connect.DbSecurityContext;
import jet.connect.DbTime;
import jet.connect.Record;
import jet.crosstab.CrosstabDataAdapter;
import jet.dataengine.api.Group;

/**
 * The base of the Java classes compiled from formulas: one method for each formula, and the
 * system variables, record, parameters and scopes the formulas read.
 */
public abstract class JavaFormula implements Cloneable {

	private DbInteger recordNumber = new DbInteger(0);
	private DbInteger pageNumber = new DbInteger(0);
	private DbInteger globalPageNumber = new DbInteger(0);
	private DbInteger totalRecords = new DbInteger(0);
	private DbInteger totalFetchedRecords = new DbInteger(0);
	private DbChar userName = new DbChar("");
	private DbDate fetchDate = new DbDate();
	private DbTime fetchTime = new DbTime();
	private DbDate printDate = new DbDate();
	private DbTime printTime = new DbTime();
	private DbDate modifiedDate;
	private DbTime modifiedTime;
	private String reportName;
	private String localLanguage;

	protected Record record;
	protected CrosstabDataAdapter crosstabRecord;
	protected Hashtable parameters;
	protected boolean noRecord;
	protected DbSecurityContext securityContext;
	protected Hashtable<String, String[]> nameMapping;
	protected Group aggObject;
	private IGlobalVariableScope[] scopes = new IGlobalVariableScope[2];

	public JavaFormula() {
	}

	/**
	 * A copy of the formula class to run apart from this one: it has its own system variable
	 * values and scope slots; the record, parameters and scopes set so far are shared.
	 */
	public Object clone() {
		JavaFormula f;
		try {
			f = (JavaFormula) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
		f.recordNumber = (DbInteger) recordNumber.clone();
		f.pageNumber = (DbInteger) pageNumber.clone();
		f.globalPageNumber = (DbInteger) globalPageNumber.clone();
		f.totalRecords = (DbInteger) totalRecords.clone();
		f.totalFetchedRecords = (DbInteger) totalFetchedRecords.clone();
		f.userName = (DbChar) userName.clone();
		f.fetchDate = (DbDate) fetchDate.clone();
		f.fetchTime = (DbTime) fetchTime.clone();
		f.printDate = (DbDate) printDate.clone();
		f.printTime = (DbTime) printTime.clone();
		f.modifiedDate = modifiedDate == null ? null : (DbDate) modifiedDate.clone();
		f.modifiedTime = modifiedTime == null ? null : (DbTime) modifiedTime.clone();
		f.scopes = (IGlobalVariableScope[]) scopes.clone();
		return f;
	}

	public DbInteger __sys__RECORDNUMBER() {
		return recordNumber;
	}

	public void __sys__RECORDNUMBER(DbInteger v) {
		recordNumber = v;
	}

	public DbInteger __sys__PAGENUMBER() {
		return pageNumber;
	}

	public void __sys__PAGENUMBER(DbInteger v) {
		pageNumber = v;
	}

	public DbInteger __sys__GLOBALPAGENUMBER() {
		return globalPageNumber;
	}

	public void __sys__GLOBALPAGENUMBER(DbInteger v) {
		globalPageNumber = v;
	}

	public DbInteger __sys__TOTALRECORDS() {
		return totalRecords;
	}

	public void __sys__TOTALRECORDS(DbInteger v) {
		totalRecords = v;
	}

	public DbInteger __sys__TOTALFETCHEDRECORDS() {
		return totalFetchedRecords;
	}

	public void __sys__TOTALFETCHEDRECORDS(DbInteger v) {
		totalFetchedRecords = v;
	}

	public DbChar __sys__USERNAME() {
		return userName;
	}

	public void __sys__USERNAME(DbChar v) {
		userName = v;
	}

	public DbDate __sys__FETCHDATE() {
		return fetchDate;
	}

	public void __sys__FETCHDATE(DbDate v) {
		fetchDate = v;
	}

	public DbTime __sys__FETCHTIME() {
		return fetchTime;
	}

	public void __sys__FETCHTIME(DbTime v) {
		fetchTime = v;
	}

	public DbDate __sys__PRINTDATE() {
		return printDate;
	}

	public void __sys__PRINTDATE(DbDate v) {
		printDate = v;
	}

	public DbTime __sys__PRINTTIME() {
		return printTime;
	}

	public void __sys__PRINTTIME(DbTime v) {
		printTime = v;
	}

	/** The modified date of the report, null until set. */
	public DbDate __sys__MODIFIEDDATE() {
		return modifiedDate;
	}

	public void __sys__MODIFIEDDATE(DbDate v) {
		modifiedDate = v;
	}

	/** The modified time of the report, null until set. */
	public DbTime __sys__MODIFIEDTIME() {
		return modifiedTime;
	}

	public void __sys__MODIFIEDTIME(DbTime v) {
		modifiedTime = v;
	}

	public void REPORT_NAME(String name) {
		reportName = name;
	}

	public void LOCAL_LANGUAGE(String language) {
		localLanguage = language;
	}

	/** The record the formulas read their fields from. */
	public void setRecord(Record record) {
		this.record = record;
	}

	/** The crosstab cell data the formulas read their fields from. */
	public void setRecord(CrosstabDataAdapter record) {
		this.crosstabRecord = record;
	}

	/** The parameters (ParamDesc by upper-case name). */
	public void setParameters(Hashtable parameters) {
		this.parameters = parameters;
	}

	public void setNoRecord(boolean b) {
		noRecord = b;
	}

	public void setSecurityContext(DbSecurityContext context) {
		securityContext = context;
	}

	/** Formula names to the names of their methods. */
	public void setNameMapping(Hashtable<String, String[]> mapping) {
		nameMapping = mapping;
	}

	/** The group whose aggregations the summaries read. */
	public void setAggObject(Group group) {
		aggObject = group;
	}

	/** The scope of global variables: 0 report, 1 data container. */
	public IGlobalVariableScope getScope(int which) {
		return scopes[which];
	}

	public void setScope(int which, IGlobalVariableScope scope) {
		scopes[which] = scope;
	}

	protected boolean runningBursting;
	protected Object currentBurstingSchema;

	/** Whether the report runs with bursting. */
	public void setIsRunningBursting(boolean b) {
		runningBursting = b;
	}

	/** The bursting schema of the run. */
	public void setCurrentBurstingSchema(Object schema) {
		currentBurstingSchema = schema;
	}
}
