/*
 * Represents a named formula in a universe database, holding its expression and column metadata
 * (SQL type, precision, length, scale, radix) as properties that init() creates. Parsing goes
 * through a JetRptFormula. createNewByName hands one to HandleRptFormula, and setFormulaType
 * copies its parse result into the shared formulainfo, deriving the SQL type from the formula's
 * data type. Renaming, changing the expression and InitAfterCreate notify the owning database
 * through FormulaModified. Column descriptions, report-formula instances and reference lists are
 * read from formulainfo, and two static tables give property names an index and a display group.
 */
package jet.universe;

import com.mirevo.datatypes.DataTypeUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.exception.FormulaSyntaxErrorException;
import jet.formula.DataTypeDef;
import jet.formula.FormulaInfo;
import jet.formula.JetRptFormula;
import jet.formula.SqlwNode;
import jet.log.JRLogger;
import jet.util.HashVector;

import toolkit.db.gui.MappingSQLType;

/**
 * Provides some basic functionalities for formula in Universe.
 */
public class JetUFormula extends JetUResourceField implements JetUFormulaInterface, JetUCloneable{

    /**
     * Typed properties owned by this object, created in init(); sqlType is edited through a combo
     * box whose choices come from DataTypeUtils.
     */
    public JetNumber sqlType;
    public JetNumber precision;
    public JetNumber length;
    public JetNumber scale;
    public JetNumber radix;
    public JetString expr;

    /**
     * Cached report formula: createRptFormula fills it, getRptFormula returns it when present, and
     * HandleRptFormula consumes it and resets it to null.
     */
    protected JetRptFormula rptFormula = null;
    public FormulaInfo formulainfo;

    /**
     * Mirrors the last parse outcome; it is set by HandleRptFormula and, after loading, copied
     * from formulainfo.parseOK.
     */
    protected boolean bParsedOK = false;

    private static JRLogger logger = JRLogger.getLogger(JetUFormula.class.getName()); 

    public JetUFormula() { 
    }

    public JetUFormula(String strName, String strDesc, String strExpression) {
        super(strName, strDesc);
        // Relies on expr already being non-null here, which init() provides by creating the
        // Expression property.
        expr.set(strExpression);
    }
    
    /**
     * @see jet.controls.JetObject#init()
     */
    void init() {
        // The superclass properties are set up first, then this class adds its own typed
        // properties on the same object.
        super.init();
	
        sqlType = new JetNumber(this, "SQLType");
        sqlType.setPropertyChoice(DataTypeUtils.getSQLTypeChoiceVector());
        sqlType.setEditorType(JetProperty.COMBO_EDITOR);
	
        precision = new JetNumber(this, "Precision");
        length = new JetNumber(this, "Length");
        scale = new JetNumber(this, "Scale");
        radix = new JetNumber(this, "Radix");

        expr = new JetString(this, "Expression");
        
        formulainfo = new FormulaInfo(this,"formulainfo");
    }

    public JetUFormula createNew(){
        return createNewByName(getResourceName());
    }

    /**
     * Copies this formula with all its properties under a name that does not
     * exist yet in the database ("Copy_of_name", then "Copy_(2)_of_name", ...).
     */
    public JetUDBTreeNode copy() {
        // Probes names until one is free. For a formula named Sales, "Copy_of_Sales" is tried
        // first. If that exists, i becomes 2 and "Copy_(2)_of_Sales" is tried, then
        // "Copy_(3)_of_Sales", and so on.
        JetUDatabase db = getDatabase();
        String strName = getResourceName();
        String strTmp = "Copy_of_" + strName;
        int i = 1;
        while (db.IsMappingNameExist(strTmp)) {
            i++;
            strTmp =
                "Copy_("
                    + String.valueOf(i)
                    + ")_of_"
                    + strName;
        }
        JetUFormula newFml = createNewByName(strTmp);
        // The resource name is set again after the bulk property copy so the copy keeps the free
        // name found above; the overridden setResourceName also calls FormulaModified.
        JetObject.copyProperties(newFml, this);
        newFml.setResourceName(strTmp);
        return newFml;
    }

    private JetUFormula createNewByName(String strNewName) {
        // The new formula starts with this formula's description and expression. It takes the
        // cached report formula if there is one, otherwise a freshly built one that shares this
        // formulainfo.
        JetUFormula newFormula = new JetUFormula(strNewName, getDesc(), getExpression());
        newFormula.rptFormula = getRptFormula();
        // Must run before createProperties: HandleRptFormula sets the SQL type through
        // setFormulaType, and createProperties derives precision and scale from that type.
        // getRptFormula never returns null, so HandleRptFormula has a formula to dereference.
        newFormula.HandleRptFormula();
        newFormula.createProperties();
        return newFormula;
    }

    public void InitAfterCreate() {
	super.InitAfterCreate();
	// A newly created formula counts as a change to the database, so the database is notified once
	// creation finishes.
	FormulaModified();
    }
	
    public void InitAfterLoad() {
        super.InitAfterLoad();
        // The SQL type is recomputed from the parsed formula type unless this is a JetUSummary
        // whose SQL type is already 3; in that case the stored type is kept. sqlType.set is used
        // rather than setSqlType, so loading never resets alignment defaults.
        if(formulainfo.formulatype != null && (getSqlType() != 3 || !(this instanceof JetUSummary))){
            if(DataTypeDef.isArray(formulainfo.formulatype.getDataType())){
                // For array data types the code subtracts 11 from the data type and maps the
                // resulting value. For example, array type d maps as FmlToSql(d - 11).
                int dataType = formulainfo.formulatype.getDataType();
                sqlType.set(DataTypeDef.FmlToSql(dataType - 11));
            }else
                sqlType.set(DataTypeDef.FmlToSql(formulainfo.formulatype.getDataType()));
        }
        // A precision of 0 is treated as "properties never filled", so precision and scale are
        // derived from the SQL type.
        if (getPrecision() == 0)
            createProperties();
        bParsedOK = formulainfo.parseOK;
    }
	
    public void FormulaModified() {
        // A formula without a parent database is changed silently; nothing is notified.
        JetUDatabase db = getDatabase();
        if (db != null) {
            db.FormulaModified();
        }
    }

    public FormulaInfo getFormulaInfo() {
        return formulainfo;
    }

    public void setResourceName(String strNewName) {
        super.setResourceName(strNewName);
        FormulaModified();
    }

    public String getExpression() {
        return expr.get();
    }

    public void setExpression(String strExpr) {
        expr.set(strExpr);
        FormulaModified();
    }

    public int getSqlType() {
        return sqlType.get();
    }

    public void setSqlType(int iSQLType) {
        // Alignment defaults are reset only when the type really changes, so setting the same type
        // again keeps any alignment the user chose.
        if (sqlType.get() != iSQLType) {
            setHAlignmentDefault(iSQLType);
            setVAlignmentDefault(iSQLType);
        }
        sqlType.set(iSQLType);
    }

    public int getPrecision() {
        return precision.get();
    }

    public void setPrecision(int iPrecision) {
        precision.set(iPrecision);
    }

    public int getLength() {
        return length.get();
    }

    public void setLength(int iLength) {
        length.set(iLength);
    }

    public int getScale() {
        return scale.get();
    }

    public void setScale(int iScale) {
        scale.set(iScale);
    }

    public int getRadix() {
        return radix.get();
    }

    public void setRadix(int iRadix) {
        radix.set(iRadix);
    }

    public JetUDatabase getDatabase() {
        // The parent is cast to JetUDatabase, so a parent of another type throws
        // ClassCastException here.
        return  (JetUDatabase)getParent();
    }

    public DbColDesc getColDesc() {
        // Returns null unless parsing succeeded. formulatype is dereferenced without a check, so a
        // formulainfo with parseOK set is expected to carry a type.
        if(formulainfo != null && formulainfo.parseOK){
            int type = formulainfo.formulatype.getDataType();
            // The column uses this formula's name and its current SQL type, precision and scale,
            // with a fixed last argument of 2.
            DbColDesc coldesc = new DbColDesc(getResourceName(),getSqlType(), getPrecision(), getScale(), 2);
            // A formula data type of 3 marks the column as currency. Groupability follows the
            // formula type's IsSum flag.
            if ( type == 3)
                coldesc.setCurrency(true);
            coldesc.setGroupable(formulainfo.formulatype.IsSum());
            addCaseSensitiveInfo(coldesc);
            // to support some special encoding pattern
            addEncodingPattern(coldesc);
            return coldesc;
        }
        return null;
    }

    public void createProperties() {
        // Only elements 0 (precision) and 2 (scale) of the returned array are used. Length and
        // radix keep their current values.
        int[] iProperties = MappingSQLType.getColumnProperty(getSqlType());
        setPrecision(iProperties[0]);
        setScale(iProperties[2]);
    }

    public JetRptFormula createRptFormula() {
        // The cached instance is reused when present, and its data source, name and expression are
        // refreshed from this formula. Unlike getRptFormula, no FormulaInfo or column description
        // is attached here.
        if(rptFormula == null)
            rptFormula = new JetRptFormula();
        rptFormula.setDataSource(getDatabase());
        rptFormula.setName(getResourceName());
        rptFormula.setExpression(getExpression());

        return rptFormula;
    }

    public boolean isParsedOK() {
        return bParsedOK;
    }

    public JetRptFormula getRptFormula() {
        // Without a cache, a new instance is built on every call and not stored. Each such
        // instance shares this object's formulainfo rather than a copy of it.
        if(rptFormula != null)
            return rptFormula;
        JetRptFormula formula = new JetRptFormula();
        formula.setDataSource(getDatabase());
        formula.setName(getResourceName());
        formula.setExpression(getExpression());
        formula.setFormulaInfo(formulainfo);
        formula.setColDesc(getColDesc());
        return formula;
    }

    public void HandleRptFormula() {
        try {
            // a formula that this round did not parse (a catalog's other formulas when one is parsed) is parsed now, so it keeps its type
            rptFormula.getFormulaInfo(null);
            // A successful parse copies the parsed type and references into formulainfo. A failed
            // parse resets formulainfo to an empty, unparsed state through setFormulaType(null).
            if(rptFormula.isparsedOK()){
                bParsedOK = true;
                setFormulaType(rptFormula.getFormulaInfo(null));
            } else {
                bParsedOK = false;
                setFormulaType(null);
            }
        } catch (FormulaSyntaxErrorException e) {
                // On a syntax exception the error is only logged; bParsedOK and formulainfo keep
                // their previous values.
                if(logger.isErrorEnabled())
                    logger.error("",e);
        }
        // The cache is cleared in every case, so the next getRptFormula builds a fresh instance
        // from the current expression.
        rptFormula = null;
    }

    /**
     * parameter ti may be null
     * @param ti
     */
    public void setFormulaType(FormulaInfo ti){
        // Fields are assigned by reference, so after this call formulainfo shares the same
        // Vectors, Hashtable and parse tree as ti. Later changes to those collections through ti
        // are seen here too.
        if(ti != null){
        	formulainfo.formulatype = ti.formulatype;
        	// The rule for the SQL type is the same as in InitAfterLoad, including the minus-11
        	// mapping for arrays. Here setSqlType is used, so a changed type also resets the
        	// alignment defaults.
        	if ( getSqlType() != 3 || !(this instanceof JetUSummary)) {
        	    if(DataTypeDef.isArray(formulainfo.formulatype.getDataType())){
        	        int dataType = ti.formulatype.getDataType();
        	        setSqlType(DataTypeDef.FmlToSql(dataType - 11));
        	    }else
        	        setSqlType(DataTypeDef.FmlToSql(ti.formulatype.getDataType()));
            }

            formulainfo.setState(ti.getState());
            formulainfo.isGlobal = ti.isGlobal;
            formulainfo.isGroupby = ti.isGroupby;
            formulainfo.GroupbyNames = ti.GroupbyNames;
            formulainfo.refFormula = ti.refFormula;
            formulainfo.refDBfield = ti.refDBfield;
            formulainfo.refParameter = ti.refParameter;
            formulainfo.refAggregation = ti.refAggregation;
            formulainfo.callee = ti.callee;
            formulainfo.parseOK = ti.parseOK;
            formulainfo.root = ti.root;
            formulainfo.aggdesc = ti.aggdesc;
            
            formulainfo.refEnFormula = ti.refEnFormula;
            formulainfo.refEnDbField = ti.refEnDbField;
            formulainfo.refEnParameter = ti.refEnParameter;
            formulainfo.refUDFClass = ti.refUDFClass;
            formulainfo.refSysVars = ti.refSysVars;
            formulainfo.globalVars = ti.globalVars;
            formulainfo.refBuildInFunctions = ti.refBuildInFunctions;
            formulainfo.importInfo = ti.importInfo;
            formulainfo.UDFPrototypes = ti.UDFPrototypes;
            //formulas referenced by UDFs
            formulainfo.refFormulaByUDF = ti.getRefFormulaByUDF();
        }else{
            // Clearing gives each reference list a new empty collection rather than null, so
            // callers such as getRefAllDbFld and isGroupBy can iterate without null checks.
            formulainfo.formulatype = null;

            formulainfo.setState((byte)0);
            formulainfo.isGlobal = false;
            formulainfo.isGroupby = false;
            formulainfo.GroupbyNames = new Vector();
            formulainfo.refFormula = new Vector();
            formulainfo.refDBfield = new Vector();
            formulainfo.refParameter = new Vector();
            formulainfo.refAggregation = new Vector();
            formulainfo.callee = 0;
            formulainfo.parseOK = false;
            formulainfo.root = null;
            formulainfo.aggdesc = null;
            
            formulainfo.refEnFormula = new Vector();
            formulainfo.refEnDbField = new Vector();
            formulainfo.refEnParameter = new Vector();
            formulainfo.refUDFClass = new Vector();
            formulainfo.refSysVars = new Vector();
            formulainfo.globalVars = new Hashtable();
            formulainfo.refBuildInFunctions = new Vector();
            formulainfo.importInfo = new Vector();
            formulainfo.UDFPrototypes = new Vector();
            //formulas referenced by UDFs
            formulainfo.refFormulaByUDF = new Vector();
        }
    }

    public boolean useSysVars(){
        return formulainfo.isSysVar();
    }

    public boolean isConstant(){
        // With no parsed type a formula is never constant; otherwise it is constant when the type
        // attribute equals 9.
        if(formulainfo.formulatype != null)
            return formulainfo.formulatype.getAttr() == 9;
        else
            return false;
    }

    /**
     * @return true if this formula is using page variables
     */
    public boolean isUsePageVars() {
        return formulainfo.isUsePageVar();
    }

    public Vector getRefDbFld(){
        return formulainfo.refDBfield;
    }
    public Vector getRefAllDbFld(){
        // Collects the direct database fields, then recursively appends the fields of each
        // referenced formula, looked up by name in the parent database. A field reached through
        // several formulas appears once per path.
        Vector ret = new Vector();
        ret.addAll(formulainfo.refDBfield);
        Vector formuls = formulainfo.refFormula;
        int size = formuls.size();
        for(int i = 0; i < size; i++){
            String formulaName = (String)formuls.get(i);
            JetUFormula formula = getDatabase().getFormulaByResourceName(formulaName);
            ret.addAll(formula.getRefAllDbFld());
        }
        return ret;
    }
    public Vector getRefFormuFld(){
        return formulainfo.refFormula;
    }
    public Vector getRefParamFld(){
        return formulainfo.refParameter;
    }

    public Vector getGroupByVector(){
        return formulainfo.GroupbyNames;
    }
    /**
     * @return true if fields with this name are groupby fields, false otherwise.
     */
    public boolean isGroupBy(String groupName) {
        // The argument is upper-cased before the lookup, so GroupbyNames is matched against
        // upper-case names. A null name throws NullPointerException.
        return formulainfo.GroupbyNames.contains(groupName.toUpperCase());
    }

    /**
     * @return true if this formula is has a nonempty groupby field list, false otherwise.
     */
    public boolean isGroupBy() {
        return formulainfo.GroupbyNames.size() != 0;
    }


    public String getDefinition() {
        return "expression: " + getExpression();
    }

    /**
     * Gets description of this object.
     * @return string description of parameter object
     */
    public String toString() {
        String strParam = "Formula [ " + getExpression() + " ]";
        return strParam;
    }

    public JetRptFormula createJetRptFormula() {
        // Reuses or creates the cached instance and then attaches this formulainfo, which
        // createRptFormula alone does not do.
        JetRptFormula ret = createRptFormula();
        ret.setFormulaInfo(formulainfo);
        return ret;
    }

    public SqlwNode getSqlWhere() throws Exception
    {
        return formulainfo.root;
    }
    
        /*
        * Formula can be sumable/groupable if following conditions are met:
        * 1. parsed successfully
        * 2. not constant formula
        * 3. not global formula
        * 4. not locally, groupby formula
        *
        */
    public boolean canSummary() {
        // Each check is cheap; isGroupBy() here is the no-argument form, true when any group-by
        // name is listed.
        return isParsedOK() && !isConstant() && !formulainfo.isGlobal
            && !isGroupBy();
    }

    public String getInstancePrefix() {
            return "Formula";
    }

    /*
     * @see jet.universe.JetUResourceEntity#isSimilar(jet.universe.JetUResourceEntity)
     */
    public boolean isSimilar(JetUResourceEntity field) {
        // The cast runs only if the superclass check passes. An argument that is not a JetUFormula
        // then throws ClassCastException. Both the SQL type and the expression must match.
        return super.isSimilar(field)
                && sqlType.equal(((JetUFormula)field).sqlType)
                && expr.equal(((JetUFormula)field).expr);
    }
    /**
     * Checks if the given field has the same properties as this one,
     * except the name.
     */
    public boolean isSimilarExceptName(JetUResourceEntity resEntity) {
        return super.isSimilarExceptName(resEntity)
                && sqlType.equal(((JetUFormula)resEntity).sqlType)
                && expr.equal(((JetUFormula)resEntity).expr);
    }

    public JetRptFormula createNewJetRptFmlInstance() {
        // Always builds a new instance, ignoring the cache, with the current formulainfo and
        // column description attached.
        JetRptFormula newFmlInstance = new JetRptFormula();
        newFmlInstance.setDataSource(getDatabase());
        newFmlInstance.setName(getResourceName());
        newFmlInstance.setExpression(getExpression());
        newFmlInstance.setFormulaInfo(formulainfo);
        newFmlInstance.setColDesc(getColDesc());
        return newFmlInstance;
    }
    /*************************************************************************/
    /*                      for display of property list                     */
    /*************************************************************************/
    private final static HashMap nameIdx = new HashMap(41);
    /**
     * Maps each of the 41 property names to a fixed index from 0 to 40; the initial capacity is 41
     * to match.
     */
    private final static HashVector grpDesc;
    static{
    	nameIdx.put(				"SQLType",                 new Integer(0));
    	nameIdx.put(				"padding-right",           new Integer(1));
    	nameIdx.put(				"RightLine",               new Integer(2));
    	nameIdx.put(				"HorizontalAlignment",     new Integer(3));
    	nameIdx.put(				"Expression",              new Integer(4));
    	nameIdx.put(				"PatternStyle",            new Integer(5));
    	nameIdx.put(				"Format",                  new Integer(6));
    	nameIdx.put(				"Precision",               new Integer(7));
    	nameIdx.put(				"Length",                  new Integer(8));
    	nameIdx.put(				"Bold",                    new Integer(9));
    	nameIdx.put(				"AutoFit",                 new Integer(10));
    	nameIdx.put(				"Width",                   new Integer(11));
    	nameIdx.put(		"formulainfo",             new Integer(12));
    	nameIdx.put(				"GUIField",                new Integer(13));
    	nameIdx.put(				"Height",                  new Integer(14));
    	nameIdx.put(				"Radix",                   new Integer(15));
    	nameIdx.put(				"padding-bottom",          new Integer(16));
    	nameIdx.put(				"Name",                    new Integer(17));
    	nameIdx.put(				"ShadowColor",             new Integer(18));
    	nameIdx.put(				"BottomLine",              new Integer(19));
    	nameIdx.put(				"padding-top",             new Integer(20));
    	nameIdx.put(				"Description",             new Integer(21));
    	nameIdx.put(				"BorderWidth",             new Integer(22));
    	nameIdx.put(				"Background",              new Integer(23));
    	nameIdx.put(				"Scale",                   new Integer(24));
    	nameIdx.put(				"DisplayWidth",            new Integer(25));
    	nameIdx.put(				"VerticalAlignment",       new Integer(26));
    	nameIdx.put(				"PatternColor",            new Integer(27));
    	nameIdx.put(				"TopLine",                 new Integer(28));
    	nameIdx.put(				"FontSize",                new Integer(29));
    	nameIdx.put(				"Underline",               new Integer(30));
    	nameIdx.put(				"LeftLine",                new Integer(31));
    	nameIdx.put(				"FontFace",                new Integer(32));
    	nameIdx.put(				"Alignment",               new Integer(33));
    	nameIdx.put(				"padding-left",            new Integer(34));
    	nameIdx.put(				"WordWrap",                new Integer(35));
    	nameIdx.put(				"Italic",                  new Integer(36));
    	nameIdx.put(				"StrikeOut",               new Integer(37));
    	nameIdx.put(				"BorderColor",             new Integer(38));
    	nameIdx.put(				"Foreground",              new Integer(39));
    	nameIdx.put(				"Shadow",                  new Integer(40));
    	
    	// Seven display groups, each listing property names that also appear in nameIdx. "Name",
    	// "Description" and the other entries of the General group give the first group ten items.
    	grpDesc = new HashVector(7);
        String grpName = null;
        Vector grpItems = null;
        
        grpName = "General";				grpItems = new Vector(11);
        grpItems.add(						"Name" );
    	grpItems.add(						"Description" );
    	grpItems.add(						"GUIField" );
    	grpItems.add(						"DisplayWidth" );
    	grpItems.add(						"SQLType" );
    	grpItems.add(						"Precision" );
    	grpItems.add(						"Scale" );
    	grpItems.add(						"Length" );
    	grpItems.add(						"Radix" );  
    	grpItems.add(						"Expression" );
    	grpDesc.put(grpName,				grpItems);

        grpName = "TextFormat";				grpItems = new Vector(11);
    	grpItems.add(						"FontFace" );
    	grpItems.add(						"FontSize" );
    	grpItems.add(						"Bold" );
    	grpItems.add(						"Italic" );
    	grpItems.add(						"StrikeOut" );
    	grpItems.add(						"Underline" );
    	grpItems.add(						"Format" );
    	grpItems.add(						"AutoFit" );
    	grpItems.add(						"WordWrap" );
    	grpItems.add(						"VerticalAlignment" );
    	grpItems.add(						"HorizontalAlignment" );
    	grpDesc.put(grpName,				grpItems);

        grpName = "Padding";				grpItems = new Vector(4);
    	grpItems.add(						"padding-top" );
    	grpItems.add(						"padding-bottom" );
    	grpItems.add(						"padding-left" );
    	grpItems.add(						"padding-right" );
    	grpDesc.put(grpName,				grpItems);
    	
        grpName = "Geometry";				grpItems = new Vector(2);
    	grpItems.add(						"Width" );
    	grpItems.add(						"Height" );
    	grpDesc.put(grpName,				grpItems);
    	
        grpName = "Color";					grpItems = new Vector(2);
    	grpItems.add(						"Background" );
    	grpItems.add(						"Foreground" );
    	grpDesc.put(grpName,				grpItems);
    	
        grpName = "Border";					grpItems = new Vector(8);
    	grpItems.add(						"BorderWidth" );
    	grpItems.add(						"TopLine" );
    	grpItems.add(						"BottomLine" );
    	grpItems.add(						"LeftLine" );
    	grpItems.add(						"RightLine" );
    	grpItems.add(						"Shadow" );
    	grpItems.add(						"BorderColor" );
    	grpItems.add(						"ShadowColor" );
    	grpDesc.put(grpName,				grpItems);

        grpName = "Pattern";				grpItems = new Vector(2);
    	grpItems.add(						"PatternColor" );
    	grpItems.add(						"PatternStyle" );
    	grpDesc.put(grpName,				grpItems);
    }
    public HashMap getIndecialMap() {
        // Returns the shared static map itself, so any change a caller makes is seen by every
        // JetUFormula.
        return nameIdx;
    }
    
    public HashVector getPropGrpsDesc() {
        // Returns the shared static group table, so changes made by callers affect all instances.
        return grpDesc;
    }

}
