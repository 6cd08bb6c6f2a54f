/*
 * Collects the report's formulas, summaries and where-condition formulas from a universe, parses
 * them, orders them so each formula follows the formulas it refers to, and places each one in a
 * FormulaQueue by the section, group and pass it is evaluated in. Formulas enter lazily through
 * getFormula and the putFormula overloads, which pull in everything they reference;
 * setFormulaWhere does the same into a separate where set. checkDAG sorts the set (doSort,
 * topsort), derives each formula's section kind and group (setGUIinfo, handinGUIinfo), then fills
 * the queue (groupFormulas). When a field-to-branch map has been set, it also works out branch
 * names for a parallel report. The setters supply the section, break container, group model,
 * parameter and special-formula tables that this work reads.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.groupengine.GroupModel;
import jet.exception.FormulaRingException;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.ParseFormulaFailedException;
import jet.exception.UserException;
import jet.formula.AggDesc;
import jet.formula.Aggregation;
import jet.formula.FormulaContainer;
import jet.formula.FormulaInfo;
import jet.formula.FormulaQueue;
import jet.formula.FormulatoJava;
import jet.formula.JetRptFormula;
import jet.formula.JetRptSummary;
import jet.formula.ParamDesc;
import jet.formula.ParserOption;
import jet.formula.SymbolInfo;
import jet.formula.VarsTable;
import jet.formula.syntaxtree.Symbol;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptCompDetailPanel;
import jet.report.JetRptCompFooterPanel;
import jet.report.JetRptCompGroupFooterPanel;
import jet.report.JetRptCompGroupHeaderPanel;
import jet.report.JetRptCompHeaderPanel;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptSection;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.rptservice.util.GroupStructionInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;
import jet.util.HashVector;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

public class RptFormulaContainer implements FormulaContainer {

    private JetUUniverse unv;
    private String queryName;
    /**
     * Registered report formulas keyed by upper-case name; the element order is the iteration
     * order, which doSort rewrites into dependency order with referenced formulas first.
     */
    private HashVector jetRptFormulas = null;
    /**
     * Where-condition formulas, kept apart from the report set; created on the first
     * setFormulaWhere call and filled by swapping it into jetRptFormulas for the duration of a
     * putFormula call.
     */
    private HashVector whereFormulas = null;
    /**
     * Maps a group or field name to a ParamDesc; wherever a name is found here, its parameter
     * value is used in its place when groups and branches are looked up. It must be non-null
     * before groupFormulas or getAvailableBranch runs.
     */
    private Hashtable parameters = null;
    /**
     * Global variable table; parseFormulas replaces it with the table it is given.
     */
    private VarsTable gmem = new VarsTable();
    /**
     * Formula name to the JetRptSection it appears in, or to a Vector of sections; always this
     * container's own clone of a caller's map, and setGUIinfo adds entries for referenced formulas
     * to it.
     */
    private Hashtable formulaToSection = null;
    /**
     * Group names indexed by group index; every group index in this class is a position in this
     * vector.
     */
    private java.util.Vector GroupOrder;
    private java.util.Vector fmlwhere; //record the JetRptFormulas used in the whereFormulas

    private String sourceName = "";
    /**
     * Field name to branch name of a parallel report; a non-null map is what switches on the
     * branch work in the placement and queue-building methods.
     */
    private Hashtable fldToBranch;
    /**
     * Per-formula branch cache filled by getAvailableBranch, keyed by upper-case formula name;
     * null until the first branch is worked out.
     */
    private Hashtable formulaToBranch;
    /**
     * Branch name to group index; a sum or aggregation whose branch equals a key, or lies under it
     * after a dot, moves to that index when both indexes name the same group.
     */
    private Hashtable branchToGroupIdx;
    /**
     * Formulas placed in no section, mapped to a GroupStructionInfo or another object; such
     * formulas get kind 2 and are also put in the container queue.
     */
    private Hashtable fmlWithoutSec;
    /**
     * Names of dynamic summary formulas; each is queued at its group index as well as in its usual
     * place.
     */
    private Vector vecDynamicSummary;
    /**
     * Head of the GroupModel chain walked through nextToMe; rootGMIdx is the group index
     * REPORT-level sums and globals get, or -1 when unset.
     */
    private GroupModel rootModel;
    private int rootGMIdx = -1;

    /**
     * Starts with empty formula and custom-formula sets and an empty sourceName, which is passed
     * as is to every universe lookup and to getSQLType.
     */
    public RptFormulaContainer(JetUUniverse unv, String queryName) {
        this.unv = unv;
        this.queryName = queryName;
        jetRptFormulas = new HashVector();
        this.cfFormulas = new HashVector();
    }

    /**
     * Returns the formula info's own aggregation vector, not a copy, so getDependFormulaPass
     * writing pass values into its AggDesc entries changes the formula itself.
     */
    private Vector getRefAggs(JetRptFormula f) {
        Vector v = f.formulainfo.refAggregation;
        return v;
    }

    /**
     * Lists the names a formula refers to, formulas first and then measures, in a new vector. For
     * a dynamic-summary formula each name is swapped for the first runtime column name that starts
     * with it and ends with the text after the formula's #_# marker; names with no match stay as
     * they are.
     */
    private Vector getRefFormulas(JetRptFormula f) {
        Vector v = new Vector(f.formulainfo.refFormula);
        Vector vm = f.formulainfo.refMeasure;
        v.addAll(vm);
        if (htRefDymSumFormulas != null) {
            String formulaName = f.name.get().toUpperCase();
            if (htRefDymSumFormulas.containsKey(formulaName)) {
                Hashtable<String, String> nameMapping = new Hashtable<String, String>();
                Vector ret = new Vector();
                // Example: for F#_#G1 the suffix is G1, so a reference to X becomes X#_#G1 when
                // that runtime column exists, and X to X#_#G1 goes into the formula's name
                // mapping. Without a marker indexOf gives -1 and the suffix starts at the third
                // character.
                String suffix = formulaName.substring(
                        formulaName.indexOf("#_#") + 3);
                for (int i = 0; i < v.size(); i++) {
                    String prefix = (String) v.get(i);
                    boolean found = false;
                    for (int j = 0; j < allRefDymSumFormulaRuntimeColumnNames.size(); j++) {
                        String s = allRefDymSumFormulaRuntimeColumnNames.
                                get(j);
                        if (s.startsWith(prefix) && s.endsWith(suffix)) {
                            ret.add(s);
                            nameMapping.put(prefix, s);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        ret.add(prefix);
                    }
                }
                f.setNameMapping(nameMapping);
                return ret;
            }
        }
        return v;
    }

    /**
     * Returns the entity's own referenced formula and field names; the entity is cast to
     * JetUFormula, so it must be one.
     */
    private Vector getRefFormuFld(JetUFormulaInterface f) {
        Vector v = f.getRefFormuFld();
        JetUFormula ff = (JetUFormula) f;
        Vector ms = ff.formulainfo.refMeasure;
        return v;
    }

    private void debug() {

    }

    /**
     * Same as the two-argument constructor, but universe lookups use the given source name.
     */
    public RptFormulaContainer(JetUUniverse unv, String sourceName, String queryName) {
        this(unv, queryName);
        this.sourceName = sourceName;
    }

    public void setFldToBranch(java.util.Hashtable FtoB) {
        fldToBranch = FtoB;
    }

    public void setBranchToGroupIdx(Hashtable BtoGIdx) {
        branchToGroupIdx = BtoGIdx;
    }

    public void setFmlWithoutSec(Hashtable FWS) {
        fmlWithoutSec = FWS;
    }

    public void setDynamicSummary(Vector DSummary) {
        vecDynamicSummary = DSummary;
    }

    public void setGroupModel(GroupModel root) {
        rootModel = root;
    }

    public void setRootGMIdx(int idx) {
        rootGMIdx = idx;
    }

    public Hashtable getFormulaToBranch() {
        return formulaToBranch;
    }

    /**
     * The name must resolve to a JetUParameter; for any other entity the lookup returns null and
     * getInfo is called on null, throwing NullPointerException.
     */
    public SymbolInfo getParameterType(String paramname) {
        return this.getParameterByResourceName(paramname).getInfo();
    }

    /**
     * Get the parameter by resource name .
     * @param strRscParamName Resource parameter name.
     * @return JetUParameter
     */
    private JetUParameter getParameterByResourceName(String strRscParamName) {
        JetUResourceEntity re = getResourceByName(strRscParamName);
        return (re instanceof JetUParameter) ? (JetUParameter) re : null;
    }

    public VarsTable getGVarTable() {
        return gmem;
    }

    public void setGVarTable(VarsTable _gmem) {
        gmem = _gmem;
    }

    public HashVector getFormulas() {
        return jetRptFormulas;
    }

    /**
     * Checks only formulas already registered; unlike getFormula it never loads one from the
     * universe.
     */
    public boolean containsReal(String fmlaName) {
        return jetRptFormulas.contains(fmlaName);
    }

    /**
     * Uses this container's source name; the query name plays no part in this lookup.
     */
    public DbColDesc getSQLType(String dbfld) {
        return unv.getSQLType(sourceName, dbfld);
    }

    /**
     * Returns the column descriptor when the name resolves to a database field, and null for
     * formulas, parameters or unknown names.
     */
    public DbColDesc getDbSQLType(String dbf) {
        JetUResourceEntity jure = getResourceByName(dbf);
        if (jure instanceof JetUDBField) {
            return ((JetUDBField) jure).getColDesc();
        }
        return null;
    }

    /**
     * Parses with a new, empty variable table, which replaces the current global table.
     */
    public void parseFormulas(boolean reParse) throws FormulaRingException,
            ParseFormulaFailedException {
        VarsTable gVarTable = new VarsTable();
        gVarTable.clear();
        parseFormulas(reParse, gVarTable);
    }

    /**
     * Parses every registered formula in up to two passes. A syntax error in the first pass
     * triggers a second pass over all formulas, and only errors from that second pass are
     * collected and thrown together; a clean first pass ends the loop.
     */
    public void parseFormulas(boolean reParse, VarsTable gVarTable) throws
            FormulaRingException, ParseFormulaFailedException {
        if (jetRptFormulas != null) {
            // On reparse every formula is marked unparsed and the old global table cleared, before
            // setGVarTable swaps in the new one.
            if (reParse) {
                Enumeration e = jetRptFormulas.Elements();
                gmem.clearUp();
                while (e.hasMoreElements()) {
                    ( (JetRptFormula) e.nextElement()).setParseStatus(false);
                }
            }
            try {
                Vector failedFormulas = new Vector();
                FormulatoJava f2j = new
                                    FormulatoJava(
                                            "fmlwhere", null);
                setGVarTable(gVarTable);
                boolean pass1OK = true;
                // The size is read on every step, so formulas registered while parsing are parsed
                // in the same pass. Example: A fails in pass one and B parses; pass two parses A
                // and B again and throws only if A fails again.
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < jetRptFormulas.size(); j++) {
                        try {
                            String strRptFormula = (String) jetRptFormulas.
                                    elementAt(j);
                            // Global support is turned off for on-the-fly and dynamic-summary
                            // formulas and back on for all others; the shared parserOption keeps
                            // whatever the last formula set.
                            if (htOnTheFlyFlms != null &&
                                htOnTheFlyFlms.containsKey(strRptFormula)) {
                                parserOption.setSupportGlobal(false);
                            }
                            else if (htRefDymSumFormulas != null &&
                                     htRefDymSumFormulas.containsKey(
                                             strRptFormula)) {
                                parserOption.setSupportGlobal(false);
                            }
                            else {
                                parserOption.setSupportGlobal(true);
                            }
                            getFormula(strRptFormula).parseFormula(f2j);
                        }
                        catch (FormulaSyntaxErrorException fe) {
                            if (i == 0) { //pass1
                                pass1OK = false;
                            }
                            else {
                                failedFormulas.addElement(fe);
                            }
                        }

                    }
                    if (pass1OK) {
                        break;
                    }
                }
                if (failedFormulas.size() > 0) {
                    throw new ParseFormulaFailedException(failedFormulas);
                }
            }
            catch (ParseFormulaFailedException e) {
                // Only the collected-failure exception is logged here, at level 2 when enabled; it
                // is rethrown unchanged, while a FormulaRingException passes through unlogged.
                if(JRLog.isError(2)){
                    JRLog.error(2, e);
                }
                throw e;
            }
        }
    }

    /**
     * Shared by all parses; parseFormulas flips its global-support flag per formula, and
     * getParserOption hands out this same object.
     */
    private ParserOption parserOption = new ParserOption();

    public ParserOption getParserOption() {
        return parserOption;
    }

    /**
     * Looks the name up in the universe for this source and query, then in the on-the-fly and
     * dynamic-summary tables.
     */
    public JetUResourceEntity getResourceByName(String name) {
        return getResourceByName(sourceName, queryName, name);
    }

    /**
     * getRefDbFlds
     * 获取公式引用的数据库字段
     *
     * @return Hashtable
     * @exception CannotFindFrmlRefFld
     * @exception FormulaHasGrammarError
     */
    public Hashtable getRefDbFlds() throws CannotFindFrmlRefFld,
            FormulaHasGrammarError {
        // Maps each upper-case database field name referenced by any formula to its JetUDBField; a
        // field used by several formulas appears once. A reference that is not a database field is
        // allowed only when the formula is in the table given to setRptFormulas; otherwise
        // CannotFindFrmlRefFld is thrown.
        Vector refFields = null;
        Hashtable ret = new Hashtable();
        Enumeration e = jetRptFormulas.keys();
        // 遍历公式
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            JetRptFormula formula = (JetRptFormula) jetRptFormulas.get(key);
            refFields = formula.getRefDbFld();
            int iRefFldCount = refFields.size();
            for (int j = 0; j < iRefFldCount; j++) {
                String refName = ( (String) refFields.elementAt(j)).toUpperCase();
                JetUResourceEntity entity = getResourceByName(sourceName,
                        queryName,
                        refName);
                // 保留数据库字段
                if (entity != null && entity instanceof JetUDBField) {
                    ret.put(refName, entity);
                }
                else if (getRptFormula(formula.name.get().toUpperCase()) == null)
                {
                    throw new CannotFindFrmlRefFld(formula.name.get(), refName);
                }
            }
        }

        return ret;
    }

    /**
     * getNameOfRefFields
     *
     * @return Vector
     * @exception CannotFindFrmlRefFld
     * @exception FormulaHasGrammarError
     */
    public Vector getNameOfRefDbFlds() throws CannotFindFrmlRefFld,
            FormulaHasGrammarError {
        // Collects each referenced database field name once, upper-cased, in first-seen order;
        // unlike getRefDbFlds, any reference that is not a database field throws, whatever the
        // formula.
        Vector refFields = null;
        Vector ret = new Vector();
        Enumeration e = jetRptFormulas.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            JetRptFormula formula = (JetRptFormula) jetRptFormulas.get(key);
            refFields = formula.getRefDbFld();
            int iRefFldCount = refFields.size();
            for (int j = 0; j < iRefFldCount; j++) {
                String refName = ( (String) refFields.elementAt(j)).toUpperCase();
                JetUResourceEntity entity = getResourceByName(sourceName,
                        queryName,
                        refName);
                if (entity != null && entity instanceof JetUDBField) {
                    if (!ret.contains(refName)) {
                        ret.addElement(refName);
                    }
                }
                else {
                    throw new CannotFindFrmlRefFld(formula.name.get(), refName);
                }
            }
        }
        return ret;
    }

    /**
     * getRefFieldNames
     *
     * @return Vector
     */
    public Vector getRefDbFldsNameOnly() {
        // Lists every referenced database field name, upper-cased, without any lookup; duplicates
        // stay, and the result is null, not empty, when no formula refers to a field.
        Vector refFields = null;
        Vector ret = null;
        Enumeration e = jetRptFormulas.keys();
        while (e.hasMoreElements()) {
            JetRptFormula formula = (JetRptFormula) jetRptFormulas.get(e.
                    nextElement());
            refFields = formula.getRefDbFld();
            int iRefFldCount = refFields.size();
            for (int j = 0; j < iRefFldCount; j++) {
                String refName = ( (String) refFields.elementAt(j)).toUpperCase();
                if (ret == null) {
                    ret = new Vector(1);
                }
                ret.addElement(refName);
            }
        }
        return ret;
    }

    /**
     * getRefParameters
     * 获取参数引用字段
     *
     * @return Hashtable
     * @exception CannotFindFrmlRefFld
     */
    public Hashtable getRefParameters() throws CannotFindFrmlRefFld {
        // Maps each upper-case parameter name referenced by a formula to its JetUParameter; a name
        // that resolves to anything else throws CannotFindFrmlRefFld naming the formula's key.
        Hashtable ret = new Hashtable();
        boolean bFind = false;
        Enumeration e = jetRptFormulas.keys();
        // 遍历公式
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            Vector refParams = ( (JetRptFormula) jetRptFormulas.get(key)).
                    getRefParamFld();
            int iParamCount = refParams.size();
            for (int i = 0; i < iParamCount; i++) {
                String refName = ( (String) refParams.elementAt(i)).toUpperCase();
                JetUResourceEntity entity = getResourceByName(sourceName,
                        queryName,
                        refName);
                if (entity != null && entity instanceof JetUParameter) {
                    ret.put(refName, entity);
                }
                else {
                    throw new CannotFindFrmlRefFld(key, refName);
                }
            }
        }
        return ret;
    }

    /**
     * getRefParameterNames
     *
     * @return Vector
     */
    public Vector getRefParameterNames() {
        // Lists referenced parameter names upper-cased, duplicates kept, and returns null when
        // there are none.
        Vector ret = null;
        Enumeration e = jetRptFormulas.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            Vector refParams = ( (JetRptFormula) jetRptFormulas.get(key)).
                    getRefParamFld();
            int iParamCount = refParams.size();
            for (int i = 0; i < iParamCount; i++) {
                if (ret == null) {
                    ret = new Vector(1);
                }
                ret.addElement( ( (String) refParams.elementAt(i)).toUpperCase());
            }
        }
        return ret;
    }

    /**
     * Returns the registered formula, or builds and registers it on first request when the name
     * resolves to a formula entity; anything else gives null. A name not in upper case misses this
     * lookup, but putFormula upper-cases it and then returns any formula already registered under
     * that form.
     */
    public JetRptFormula getFormula(String name) {
        JetRptFormula rptFormula = (JetRptFormula) jetRptFormulas.get(name);
        if (rptFormula == null) {
            JetUResourceEntity formulaEntity = getResourceByName(sourceName,
                    queryName, name);
            if (formulaEntity != null &&
                formulaEntity instanceof JetUFormulaInterface) {
                return putFormula(name, (JetUFormulaInterface) formulaEntity);
            }
            return null;
        }
        return rptFormula;
    }

    /**
     * putFormula
     *
     * @param colName String
     * @param rptFormula JetRptFormula
     */
    private void putFormula(String colName, JetRptFormula rptFormula) {
        // Registers a built formula under its name as given, without upper-casing, and records it
        // in cfFormulas when it is also in the report formula table. Each name the entity refers
        // to must be a formula entity and is registered in turn; any other reference throws
        // IllegalArgumentException. A name already present ends the work, which also stops
        // recursion on repeated references.
        String key = rptFormula.name.get();
        if (!jetRptFormulas.containsKey(key)) {
            jetRptFormulas.put(key, rptFormula);

            JetUResourceEntity formulaEntity = (JetUResourceEntity) getRptFormula(key.
                    toUpperCase());

            if (formulaEntity == null) {
                formulaEntity = getResourceByName(sourceName, queryName, key);
            }
            else { //如果有定制公式，存到cfFormulas中
                if (!cfFormulas.containsKey(key)) {
                    cfFormulas.put(key, rptFormula);
                }
            }

            if (formulaEntity != null &&
                formulaEntity instanceof JetUFormulaInterface) {
                Vector relvec = getRefFormuFld( (JetUFormulaInterface)
                        formulaEntity);
                int size = relvec.size();
                for (int i = 0; i < size; i++) {
                    key = (String) relvec.elementAt(i);
                    formulaEntity = getResourceByName(sourceName, queryName, key);

                    if (formulaEntity != null &&
                        formulaEntity instanceof JetUFormulaInterface) {
                        putFormula(key, (JetUFormulaInterface) formulaEntity);
                    }
                    else {
                        throw new IllegalArgumentException("Can not find the referred field \"" +
                                                           key +
                                                           "\" in formula \"" +
                                                           rptFormula.name.get() +
                                                           "\".");
                    }
                }
            }
        }
    }

    /**
     * putFormula
     *
     * @param colName String
     * @param formEntity JetUFormulaInterface
     */
    public JetRptFormula putFormula(String colName,
                                    JetUFormulaInterface formEntity) {
        // Builds the report-side formula for a universe entity once per upper-case name and
        // returns the registered one on later calls. Summaries become a JetRptSummary built from
        // function, field and group-by; other entities become a JetRptFormula from their
        // expression.
        String fname = colName.toUpperCase();
        JetRptFormula formula = (JetRptFormula) jetRptFormulas.get(fname);
        if (formula == null) {
            int sumSqlType = 0;
            if (formEntity instanceof JetUSummary) {
                JetUSummary usummary = (JetUSummary) formEntity;
                sumSqlType = usummary.getSqlType();
                // build a summary
                formula = new JetRptSummary();
                formula.setDataSource(this);
                formula.setName(fname);

                // A non-empty special function key selects the four-argument form of
                // setExpression.
                String specF = usummary.getSpecFuncKey();
                if (specF != null && specF.length() > 0) {
                    ( (JetRptSummary) formula).setExpression(usummary.getFunction(),
                            usummary.getFieldName(), usummary.getGroupByFld(),
                            specF);
                }
                else {
                    ( (JetRptSummary) formula).setExpression(usummary.getFunction(),
                            usummary.getFieldName(), usummary.getGroupByFld());
                }
            }
            else
            {
                formula = new JetRptFormula(fname,
                                            formEntity.getExpression(),
                                            this);
            }
            // Works on clones of the entity's formula info and, below, its column descriptor,
            // which get the upper-case name, rather than on the entity's own objects.
            formula.formulainfo = (FormulaInfo) formEntity.getFormulaInfo().clone();

            // Only a summary sql type of 3 is passed on; sumSqlType stays 0 for entities that are
            // not summaries.
            if (sumSqlType == 3) {
                // pass the summary's sql type on to the AggDesc of every referred aggregation
                Vector refAgg = getRefAggs(formula);
                for (int i = 0; i < refAgg.size(); i++) {
                    Aggregation temp = (Aggregation) refAgg.elementAt(i);
                    temp.getAggDesc().setSumSqlType(sumSqlType);
                }

                if (formula.formulainfo.aggdesc != null) {
                    formula.formulainfo.aggdesc.setSumSqlType(sumSqlType);
                }
            }

            // The type symbol takes the upper-case name too, so it matches the key the formula is
            // registered under.
            SymbolInfo sInfo = formula.formulainfo.formulatype;
            if (sInfo != null) {
                sInfo.setSymName(fname);
            }
            DbColDesc colDesc = (DbColDesc) ( (JetUResourceEntity) formEntity).
                                getColDesc().clone();
            colDesc.setColName(fname);
            formula.setColDesc(colDesc);
            // Registering pulls in the formulas this one refers to; the returned value is not
            // needed because formula already holds the new object.
            putFormula(formula);
        }
        return formula;
    }

    /**
     * putFormula
     * @param rptFormula JetRptFormula
     * @return JetRptFormula
     */
    public JetRptFormula putFormula(JetRptFormula rptFormula) {
        // Registers a built formula under its upper-case name, then each referenced name that
        // resolves to a formula entity, through the other overload and so recursively; references
        // resolving to nothing or to non-formulas are skipped. Returns the formula already
        // registered under the name, or null when this call registered it.
        String fname = rptFormula.name.get().toUpperCase();
        //由于已经有公式放入JetRptFormula，这里不用做任何转换
        JetRptFormula formula = (JetRptFormula) jetRptFormulas.get(fname);
        if (formula == null) {
            jetRptFormulas.put(fname, rptFormula);

            // 如果有定制公式，存到cfFormulas中
            JetUResourceEntity ufml = (JetUResourceEntity) getRptFormula(fname);
            // A formula whose name is also in the report formula table is remembered in
            // cfFormulas, the set getReportFormulas returns.
            if (ufml != null) {
                if (!cfFormulas.containsKey(fname)) {
                    cfFormulas.put(fname, rptFormula);
                }
            }

            Vector relvec = getRefFormulas(rptFormula);
            int size = relvec.size();
            for (int i = 0; i < size; i++) {
                fname = (String) relvec.elementAt(i);
                JetUResourceEntity formulaEntity = getResourceByName(sourceName,
                        queryName,
                        fname);

                if (formulaEntity != null &&
                    formulaEntity instanceof JetUFormulaInterface) {
                    putFormula(fname, (JetUFormulaInterface) formulaEntity);
                }
            }
        }
        return formula;
    }

    /**
     * setFormulaWhere
     *
     * @param strRscName String
     * @param formEntity JetUFormulaInterface
     */
    public void setFormulaWhere(String strRscName,
                                JetUFormulaInterface formEntity) {
        // Registers a where-condition formula and its dependencies in the where set, not the
        // report set: the where set is swapped into jetRptFormulas for the putFormula call and the
        // report set put back afterwards. The first call creates both the where set and the
        // fmlwhere name list.
        HashVector tmp = jetRptFormulas;
        if (whereFormulas == null) {
            jetRptFormulas = new HashVector();
            fmlwhere = new java.util.Vector();
        }
        else {
            jetRptFormulas = whereFormulas;
        }
        // A name is added on every call, even if already listed; groupFormulas walks this list to
        // queue the where formulas.
        fmlwhere.addElement(strRscName.toUpperCase());
        putFormula(strRscName, formEntity);
        whereFormulas = jetRptFormulas;
        jetRptFormulas = tmp;
    }

    /**
     * removeFrml
     *
     * @param realName String
     */
    public void removeFrml(String realName) {
        // Removes by the exact key given; names registered through the public putFormula overloads
        // are upper-case.
        jetRptFormulas.remove(realName);
    }

    /**
     * True once doSort has completed; checkDAG skips sorting while it is true and no extra
     * formulas are added.
     */
    boolean hasSort = false;

    /**
     * checkDAG1
     *
     * @param frame Frame
     * @param formulaToSection Hashtable
     * @param GroupOrder Vector
     * @param parameters Hashtable
     * @throws UserException
     * @return HashVector
     */
    public HashVector checkDAG1(Frame frame, Hashtable formulaToSection,
                                java.util.Vector GroupOrder, Hashtable parameters) throws
            UserException {
        // Sorts this container's own formula set in place and queues it with groupFormulas_S,
        // without rebuilding the group index table or any branch information. The previous section
        // map is this container's own clone, so clearing it leaves the caller's map alone.
        if (this.formulaToSection != null) {
            this.formulaToSection.clear();
        }
        this.formulaToSection = (java.util.Hashtable) formulaToSection.clone();
        this.GroupOrder = GroupOrder;
        this.parameters = parameters;
        HashVector jetRptFormulas = this.jetRptFormulas;
        doSort(jetRptFormulas);
        groupFormulas_S(jetRptFormulas);

        // Returns the container's own set, now in dependency order.
        return jetRptFormulas;

    }

    /**
     * checkDAG
     *
     * @param frame Frame
     * @param formulaToSection Hashtable
     * @param GroupOrder Vector
     * @param parameters Hashtable
     * @throws UserException
     * @return HashVector
     */
    public HashVector checkDAG(Frame frame, Hashtable formulaToSection,
                               java.util.Vector GroupOrder, Hashtable parameters) throws
            UserException {
        // Same as the five-argument form with no extra formulas.
        return checkDAG(frame, formulaToSection, GroupOrder, parameters, null);
    }

    /**
     * 对checkDAG()进行修改，增加一个参数供内部逻辑使用
     * @param frame Frame
     * @param formulaToSection Hashtable
     * @param GroupOrder Vector
     * @param parameters Hashtable
     * @param appFormulars HashVector
     * @throws UserException
     * @return HashVector
     */
    public HashVector checkDAG(Frame frame, Hashtable formulaToSection,
                               java.util.Vector GroupOrder, Hashtable parameters,
                               HashVector appFormulars) throws
            UserException {

        // Sorts, places and queues the registered formulas plus extras, and returns the sorted
        // working copy. The extras never enter the registered set, which takes the sorted order
        // only when a sort runs with no extras. The queue is replaced by a new one, and the branch
        // cache is cleared so branches are worked out again.
        if (formulaqueue != null) {
            formulaqueue = new FormulaQueue();
        }

        if (this.formulaToSection != null) {
            this.formulaToSection.clear();
        }
        this.formulaToSection = (java.util.Hashtable) formulaToSection.clone();
        // The caller's map itself, not a clone, is kept to tell a formula placed in a section
        // directly from one placed only through setGUIinfo's propagation.
        formulaToSection_original = formulaToSection;
        if (formulaToBranch != null) {
            formulaToBranch.clear();
        }
        this.GroupOrder = GroupOrder;
        this.parameters = parameters;

        // Extras are added to a clone so that they reach the queue for this call only.
        HashVector currJetRptFormulas = (HashVector) jetRptFormulas.clone();
        boolean needSort = false;

        // Extras are read by the names in their own order; only those missing from the clone are
        // added, and any addition forces a sort.
        if (appFormulars != null) {
            for (int i = 0; i < appFormulars.size(); i++) {
                JetRptFormula formula = (JetRptFormula) appFormulars.get(
                        appFormulars.elementAt(i));
                String key = formula.name.get();
                if (!currJetRptFormulas.containsKey(key)) {
                    currJetRptFormulas.put(key, formula);
                    if (!needSort) {
                        needSort = true;
                    }
                }
            }
        }

        // doSort sets hasSort; when extras were added the old value is restored, so the next call
        // without extras still sorts the registered set. Example: a first call with extras sorts
        // the clone and leaves hasSort false; a later call without extras sorts again and stores
        // the order in jetRptFormulas.
        if (!hasSort || needSort) {
            boolean sortedBefore = hasSort;
            doSort(currJetRptFormulas);
            if (needSort) {
                hasSort = sortedBefore;
            }
            else if (hasSort) {
                // keep the dependency order for later checks
                jetRptFormulas = (HashVector) currJetRptFormulas.clone();
            }
        }

        // Group indexes must be known before groupFormulas, which reads htGuiInfo for every sum
        // and aggregation.
        setGUIinfo(currJetRptFormulas);
        groupFormulas(currJetRptFormulas);

        return currJetRptFormulas;

    }

    /**
     * Rewrites the order of the given set so each formula comes after those it refers to: topsort
     * takes out one formula with no unsorted references per round, and the taken names are added
     * back in that order. It then passes flags and sections along references with handinGUIinfo
     * and marks the set sorted.
     */
    private void doSort(HashVector jetRptFormulas) throws UserException {

        // 对所有报表公式进行拓扑排序
        Vector sortformulas = new Vector();
        // Example: order A, B where A refers to B. Round one takes B, since A still waits on B;
        // round two takes A; the set ends as B, A.
        while (jetRptFormulas.size() != 0) {

            Vector ts = topsort(jetRptFormulas);
            for (int i = 0; i < ts.size(); ++i) {
                sortformulas.addElement(ts.elementAt(i));
            }
            // When no formula can be taken, which happens when the rest refer to each other in a
            // ring, the sorted names are put back in front of the remaining ones, hasSort stays
            // false, and the ring is reported.
            if (ts.size() == 0 && jetRptFormulas.size() != 0) {
                String ring = jetRptFormulas.toString();
                jetRptFormulas.addAll(0, sortformulas);
                throw new UserException("Formulas refer to each other in a ring: " + ring);
            }
        }

        // The loop leaves the order empty, so adding the names back gives exactly the sorted
        // order; handinGUIinfo relies on it to see each referenced formula before those that use
        // it.
        int size = sortformulas.size();
        for (int i = 0; i < size; ++i) {
            jetRptFormulas.addElement(sortformulas.elementAt(i));
        }
        handinGUIinfo(jetRptFormulas);
        hasSort = true;
    }

    // jetRptFormulas的拓扑排序（对所有公式从被引公式到引用公式排序）
    private Vector topsort(HashVector unsortformulas) {

        // Takes at most one formula per call, the first in order that refers to no formula still
        // unsorted, and removes its name from the set; an empty result means every remaining
        // formula waits on another.
        Vector sortformulas = new Vector();
        int size = unsortformulas.size();
        for (int i = 0; i < size; ++i) { // 没有被引公式（孤儿公式）
            if (isOrphan(i, unsortformulas)) {
                sortformulas.addElement(unsortformulas.elementAt(i));
                break;
            }
        }

        size = sortformulas.size();
        for (int i = 0; i < size; ++i) {
            unsortformulas.removeElement(sortformulas.elementAt(i));
        }
        return sortformulas;

    }

    /**
     * 查看当前指定的公式是否不引用任何待排序公式
     * @param idx int
     * @param unsort HashVector
     * @return boolean
     */
    private boolean isOrphan(int idx, HashVector unsort) {
        // A formula with no section kind and no group yet gets them here from setGUIinfo, so
        // placement is worked out as the sort reaches each formula. References to names outside
        // the unsorted set, such as formulas already taken or measures, never hold a formula back.
        JetRptFormula formula = (JetRptFormula) unsort.get( (String)
                unsort.elementAt(idx));
        if (formula.expectGroup == null &&
            formula.GUIinfo == -1) {
            setGUIinfo(formula);
        }
        Vector relation = getRefFormulas(formula);
        int size = relation.size();
        for (int i = 0; i < size; ++i) { // 判断所有被引公式是否在待排序公式中
            // 有被引公式
            if (unsort.contains( (String) relation.elementAt(i))) {
                return false;
            }
        }

        return true;

    }

    /**
     * Formula name to group index, rebuilt by setGUIinfo(HashVector) from htExpectGroupInfo; a
     * formula missing here is treated as group index 0 wherever it is read.
     */
    Hashtable htGuiInfo = new Hashtable();
    /**
     * Formula name to the object that gave it its group: a group panel or other section parent, or
     * a GroupStructionInfo for formulas in no section.
     */
    Hashtable htExpectGroupInfo = new Hashtable();

    public Hashtable getHtExpectGroupInfo() {
        return htExpectGroupInfo;
    }

    /**
     * 设置公式归属的section信息
     */
    private void setGUIinfo(JetRptFormula f) {

        // Derives a formula's section kind (GUIinfo) and group. Sections from formulaToSection
        // come first, each passed to the two-argument form; without one, a break container gives
        // kind 2 and its group name, or REPORT for other containers, and fmlWithoutSec can then
        // set kind 2 and its own group. The old group record is dropped first so only the current
        // placement counts.
        htExpectGroupInfo.remove(f.getName());

        Object o1 = formulaToSection.get(f.getName());

        if (o1 != null) {
            if (o1 instanceof Vector) {
                Vector v = (Vector) o1;
                for (int i = 0; i < v.size(); i++) {
                    setGUIinfo(f, (JetRptSection) v.elementAt(i));
                }
            }
            else {
                JetRptSection sec = (JetRptSection) o1;
                setGUIinfo(f, sec);
            }
        }
        else {
            if (formulaToBreakContainer != null) {
                o1 = formulaToBreakContainer.get(f.getName());
                if (o1 != null) {
                    JetRptBreakContainer bc = null;
                    if (o1 instanceof Vector) {
                        Vector v = (Vector) o1;
                        bc = (JetRptBreakContainer) v.lastElement();
                    }
                    else {
                        bc = (JetRptBreakContainer) o1;
                    }
                    f.GUIinfo = 2;

                    if (bc instanceof JetRptGroupPanel) {
                        f.expectGroup = ( (JetRptGroupPanel) bc).getInstName();
                        htExpectGroupInfo.put(f.name.get(),
                                              bc);
                    }
                    else {
                        f.expectGroup = "REPORT";
                    }
                }
            }

            // A GroupStructionInfo with no key name counts as the report level. When fmlWithoutSec
            // is null the group becomes REPORT even after a break container set one, kind 2
            // staying; when it is set but lacks the formula, the earlier group and kind are kept.
            if (fmlWithoutSec != null) {
                if (fmlWithoutSec.containsKey(f.getName())) {
                    f.GUIinfo = 2;
                    Object oo = fmlWithoutSec.get(f.getName());
                    if (oo instanceof GroupStructionInfo) {
                        f.expectGroup = ( (GroupStructionInfo)
                                         oo).getKeyName();
                        if (f.expectGroup == null || f.expectGroup.length() == 0) {
                            f.expectGroup = "REPORT";
                        }
                        htExpectGroupInfo.put(f.name.get(),
                                              oo);
                    }
                    else {
                        f.expectGroup = "REPORT";
                    }
                }
            }
            else {
                f.expectGroup = "REPORT";
            }
        }
    }

    /**
     * 按单个sec设置公式的归属信息
     * @param f JetRptFormula
     * @param sec JetRptSection
     */
    protected final void setGUIinfo(JetRptFormula f, JetRptSection sec) {
        // Sets kind 2 for header sections, 3 for footers, 1 for details and -1 for any other
        // section; the group is the instance name of the section's parent when that is a group
        // panel, or REPORT.
        int iGUIinfo = -1;
        String expectGroup = null;
        if ( (sec instanceof JetRptGroupHeaderPanel) ||
            (sec instanceof JetRptReportHeaderPanel) ||
            (sec instanceof JetRptCompGroupHeaderPanel) ||
            (sec instanceof JetRptCompHeaderPanel) ||
            (sec instanceof JetRptTableHeader) ||
            (sec instanceof JetRptTableGroupHeader))
        {
            iGUIinfo = 2;
        }
        else if ( (sec instanceof JetRptGroupFooterPanel) ||
                  (sec instanceof JetRptReportFooterPanel) ||
                  (sec instanceof JetRptCompGroupFooterPanel) ||
                  (sec instanceof JetRptCompFooterPanel) ||
                  (sec instanceof JetRptTableFooter) ||
                  (sec instanceof JetRptTableGroupFooter))
        {
            iGUIinfo = 3;
        }
        else if ( (sec instanceof JetRptDetailPanel) ||
                  (sec instanceof JetRptCompDetailPanel) ||
                  (sec instanceof JetRptTableDetail)) {
            iGUIinfo = 1;
        }
        JetRptObject secParent = (JetRptObject) sec.getParent();
        if (secParent instanceof JetRptGroupPanel) {
            expectGroup = ( (JetRptGroupPanel) secParent).getInstName();
        }
        else {
            expectGroup = "REPORT";
        }
        // Keeps the stronger placement when a formula sits in several sections. A detail placement
        // yields only to a report footer whose parent is not the recorded group panel. Within the
        // recorded group, a footer yields only to a detail and a header to anything but -1;
        // placements elsewhere replace. Example: a formula in group G's header, then G's footer,
        // then G's detail goes from 2 to 3 to 1.
        boolean bReplace = true;
        if (f.GUIinfo == 1 &&
            !(sec instanceof JetRptReportFooterPanel)) {
            bReplace = false;
        }
        else {
            Object oo = htExpectGroupInfo.get(f.name.get());
            if (oo != null) {
                if (oo instanceof JetRptGroupPanel) {
                    if ( ( (JetRptGroupPanel) oo).getInstName().equals(secParent.getInstName())) {
                        if (f.GUIinfo != iGUIinfo) {
                            if (f.GUIinfo == 1) {
                                bReplace = false;
                            }
                            else if (f.GUIinfo == 3) {
                                if (iGUIinfo != 1) {
                                    bReplace = false;
                                }
                            }
                            else if (f.GUIinfo == 2) {
                                if (iGUIinfo == -1) {
                                    bReplace = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (bReplace == true) {
            f.GUIinfo = iGUIinfo;
            f.expectGroup = expectGroup;
            // Without a parent the group record is left as it is.
            if (secParent != null) {
                htExpectGroupInfo.put(f.name.get(), secParent);
            }
        }
    }

    /**
     * Turns each recorded group object into a group index by matching GroupModel creators, 0 when
     * none matches, then walks the formulas to give REPORT-level sums and globals the root index
     * and to pass group, section and break container information from each formula to those it
     * refers to. In parallel reports it also collects, for referenced formulas not placed
     * directly, every section of the formulas that use them.
     */
    private void setGUIinfo(HashVector jetRptFormulas) {
        htGuiInfo.clear();

        int idx = -1;

        Enumeration e = htExpectGroupInfo.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            Object oo = htExpectGroupInfo.get(key);
            idx = getGroupIndexByGUi(rootModel, oo);
            if (idx != -1) {
                // Example: a formula recorded under group panel P gets the index of the model P
                // created.
                htGuiInfo.put(key, new Integer(idx));
            }
            else {
                htGuiInfo.put(key, new Integer(0));
            }
        }

        int size = jetRptFormulas.size();
        // 在这里也需要解决每个公式对应的哪个sec的问题，只好在这里也需要解决
        if (formulaToSection_noDirectInfo != null) {
            formulaToSection_noDirectInfo.clear();
        }
        else {
            formulaToSection_noDirectInfo = new java.util.Hashtable();
        }

        boolean isParallel = fldToBranch != null;
        for (int i = 0; i < size; ++i) {
            JetRptFormula formula = (JetRptFormula) jetRptFormulas.get(
                    jetRptFormulas.elementAt(i));

            // 对不隶属于任何sec的公式的隶属判断.主要是全局的sum，还有就是全局的公式
            if (rootGMIdx != -1) {
                // With a root index set, a sum or global formula outside the detail whose group is
                // REPORT is evaluated at that index instead.
                if (formula.GUIinfo != 1 &&
                    formula.expectGroup != null &&
                    formula.expectGroup.equals("REPORT")) {
                    if (formula.isSumFormula() || formula.isGlobal()) {
                        htGuiInfo.put(formula.name.get(),
                                      new Integer(rootGMIdx));
                    }
                }
            }

            Vector relation = getRefFormulas(formula);
            int relsize = relation.size();
            for (int j = 0; j < relsize; ++j) {
                JetRptFormula masterformula = (JetRptFormula) jetRptFormulas.get(
                        relation.elementAt(j));
                // A global formula referred to from a placed formula takes that formula's group
                // index unless it already has one.
                if (masterformula.isGlobal()) {
                    if (masterformula.expectGroup != null) {
                        if (formula.GUIinfo != -1) {
                            Integer gidx = (Integer) htGuiInfo.get(formula.name.
                                    get());
                            if (gidx != null) {
                                if (htGuiInfo.get(masterformula.name.get()) ==
                                    null) {
                                    htGuiInfo.put(masterformula.name.get(),
                                                  gidx);
                                }
                            }
                        }
                    }
                }

                // A referenced formula with no section inherits the referencing formula's entry,
                // the whole vector when there are several; the first formula to reach it wins.
                // Example: A in footer S refers to unplaced B, so B maps to S.
                if (formulaToSection != null) {
                    Object o = formulaToSection.get(masterformula.getName());
                    JetRptSection sec1 = null;
                    if (o instanceof Vector) {
                        sec1 = (JetRptSection) ( (Vector) o).lastElement();
                    }
                    else if (o != null) {
                        sec1 = (JetRptSection) o;
                    }

                    o = formulaToSection.get(formula.getName());
                    JetRptSection sec2 = null;
                    if (o instanceof Vector) {
                        sec2 = (JetRptSection) ( (Vector) o).lastElement();
                    }
                    else if (o != null) {
                        sec2 = (JetRptSection) o;
                    }

                    if (sec1 == null && sec2 != null) {
                        if (formulaToSection.get(masterformula.getName()) ==
                            null) {
                            if (o instanceof Vector) {
                                formulaToSection.put(masterformula.getName(), o);
                            }
                            else {
                                formulaToSection.put(masterformula.getName(),
                                                     sec2);
                            }
                        }
                    }

                    // 在这里也需要解决每个公式隶属不直接依赖fld的公式的问题
                    if (o != null && isParallel &&
                        formulaToSection_original != null) {
                        // Only formulas absent from the caller's original section map collect
                        // sections here, from o, the referencing formula's entry;
                        // getAvailableBranch later narrows their branch to what those sections
                        // share.
                        if (!formulaToSection_original.containsKey(
                                masterformula.
                                getName())) {
                            Vector secs = (Vector)
                                          formulaToSection_noDirectInfo.get(
                                                  masterformula.getName());
                            if (secs == null) {
                                secs = new Vector();
                                formulaToSection_noDirectInfo.put(masterformula.
                                        getName(),
                                        secs);
                            }
                            if (o instanceof Vector) {
                                secs.addAll( (Vector) o);
                            }
                            else {
                                secs.add( (JetRptSection) o);
                            }
                        }
                    }
                }

                // Break containers pass to referenced formulas by the same rule as sections.
                if (formulaToBreakContainer != null) {
                    Object o = formulaToBreakContainer.get(masterformula.
                            getName());
                    JetRptBreakContainer bc1 = null;
                    if (o instanceof Vector) {
                        bc1 = (JetRptBreakContainer) ( (Vector) o).lastElement();
                    }
                    else if (o != null) {
                        bc1 = (JetRptBreakContainer) o;
                    }

                    o = formulaToBreakContainer.get(formula.getName());
                    JetRptBreakContainer bc2 = null;
                    if (o instanceof Vector) {
                        bc2 = (JetRptBreakContainer) ( (Vector) o).lastElement();
                    }
                    else if (o != null) {
                        bc2 = (JetRptBreakContainer) o;
                    }

                    if (bc1 == null && bc2 != null) {
                        if (formulaToBreakContainer.get(masterformula.getName()) ==
                            null) {
                            if (o instanceof Vector) {
                                formulaToBreakContainer.put(masterformula.
                                        getName(),
                                        o);
                            }
                            else {
                                formulaToBreakContainer.put(masterformula.getName(),
                                        bc2);
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * Runs right after the sort, in dependency order. Global formulas in a header or footer are
     * marked as sums, sections and break containers flow to referenced formulas as in
     * setGUIinfo(HashVector), and the use of system variables, page variables, next/previous
     * access and no-record calls flows from a referenced formula to each formula using it.
     */
    private void handinGUIinfo(HashVector jetRptFormulas) {
        int size = jetRptFormulas.size();

        // 在这里也需要解决每个公式对应的哪个sec的问题，只好在这里也需要解决
        if (formulaToSection_noDirectInfo != null) {
            formulaToSection_noDirectInfo.clear();
        }
        else {
            formulaToSection_noDirectInfo = new java.util.Hashtable();
        }

        boolean isParallel = fldToBranch != null;

        for (int i = 0; i < size; ++i) {
            JetRptFormula formula = (JetRptFormula) jetRptFormulas.get(
                    jetRptFormulas.elementAt(i));

            // System-variable formulas are never marked as sums here.
            if (!formula.formulainfo.isSysVar() == true) {
                if (formula.formulainfo.isGlobal) {
                    // 全局的公式，如果是头，或尾的，也表示是有sum
                    if (formula.GUIinfo ==
                                    2 ||
                                    formula.GUIinfo ==
                                    3) {
                        formula.formulainfo.formulatype.setSum(true);
                    }
                }
            }

            Vector relation = getRefFormulas(formula);
            int relsize = relation.size();
            for (int j = 0; j < relsize; ++j) {
                JetRptFormula masterformula = (JetRptFormula) jetRptFormulas.get(
                        relation.elementAt(j));

                if (formulaToSection != null) {
                    Object o = formulaToSection.get(masterformula.getName());
                    JetRptSection sec1 = null;
                    if (o instanceof Vector) {
                        sec1 = (JetRptSection) ( (Vector) o).lastElement();
                    }
                    else if (o != null) {
                        sec1 = (JetRptSection) o;
                    }

                    o = formulaToSection.get(formula.getName());
                    JetRptSection sec2 = null;
                    if (o instanceof Vector) {
                        sec2 = (JetRptSection) ( (Vector) o).lastElement();
                    }
                    else if (o != null) {
                        sec2 = (JetRptSection) o;
                    }

                    if (sec1 == null && sec2 != null) {
                        if (formulaToSection.get(masterformula.getName()) ==
                            null) {
                            if (o instanceof Vector) {
                                formulaToSection.put(masterformula.getName(), o);
                            }
                            else {
                                formulaToSection.put(masterformula.getName(),
                                                     sec2);
                            }
                        }
                    }

                    // 在这里也需要解决每个公式隶属不直接依赖fld的公式的问题
                    if (o != null && isParallel &&
                        formulaToSection_original != null) {
                        if (!formulaToSection_original.containsKey(
                                masterformula.
                                getName())) {
                            Vector secs = (Vector)
                                          formulaToSection_noDirectInfo.get(
                                                  masterformula.getName());
                            if (secs == null) {
                                secs = new Vector();
                                formulaToSection_noDirectInfo.put(masterformula.
                                        getName(),
                                        secs);
                            }
                            if (o instanceof Vector) {
                                secs.addAll( (Vector) o);
                            }
                            else {
                                secs.add( (JetRptSection) o);
                            }
                        }
                    }
                }

                if (formulaToBreakContainer != null) {
                    Object o = formulaToBreakContainer.get(masterformula.
                            getName());
                    JetRptBreakContainer bc1 = null;
                    if (o instanceof Vector) {
                        bc1 = (JetRptBreakContainer) ( (Vector) o).lastElement();
                    }
                    else if (o != null) {
                        bc1 = (JetRptBreakContainer) o;
                    }

                    o = formulaToBreakContainer.get(formula.getName());
                    JetRptBreakContainer bc2 = null;
                    if (o instanceof Vector) {
                        bc2 = (JetRptBreakContainer) ( (Vector) o).lastElement();
                    }
                    else if (o != null) {
                        bc2 = (JetRptBreakContainer) o;
                    }

                    if (bc1 == null && bc2 != null) {
                        if (formulaToBreakContainer.get(masterformula.getName()) ==
                            null) {
                            if (o instanceof Vector) {
                                formulaToBreakContainer.put(masterformula.
                                        getName(),
                                        o);
                            }
                            else {
                                formulaToBreakContainer.put(masterformula.getName(),
                                        bc2);
                            }
                        }
                    }
                }

                // Because referenced formulas come first, these flags pass along whole chains.
                // Example: A uses B, B uses C, C uses page variables; B is marked when reached,
                // then A sees B's flag.
                if (masterformula.useSysVars() == true &&
                    formula.useSysVars() == false) {
                    formula.formulainfo.setUseSysVar(true);
                }
                if (masterformula.usePageVars() == true &&
                    formula.usePageVars() == false) {
                    formula.formulainfo.setUsePageVar(true);
                }
                if (masterformula.isNextPrev() == true &&
                    formula.isNextPrev() == false) {
                    formula.formulainfo.setNextPrev(true);
                }
                if (masterformula.isNoRecordCalled() == true &&
                    formula.isNoRecordCalled() == false) {
                    formula.formulainfo.setIsNoRecordCalled(true);
                }

                // A global formula still unplaced takes the kind and group of a formula that
                // refers to it.
                if (masterformula.isGlobal()) {
                    if (masterformula.GUIinfo == -1 &&
                        formula.GUIinfo != -1) {
                        masterformula.GUIinfo = formula.GUIinfo;
                        masterformula.expectGroup = formula.expectGroup;
                    }
                }
            }

        }
    }

    /**
     * Replaced by each five-argument checkDAG call; callers read it through getFormulaQueue.
     */
    FormulaQueue formulaqueue = new FormulaQueue();

    protected void setGroupOrder(Vector GroupOrder) {
        this.GroupOrder = GroupOrder;
    }

    /**
     * A null table is replaced by an empty one so the parameter lookups during grouping never hit
     * null.
     */
    protected void setParameter(Hashtable parameters) {
        if (parameters != null) {
            this.parameters = parameters;
        }
        else {
            this.parameters = new Hashtable();
        }
    }

    /**
     * Works out the branch a formula is evaluated on in a parallel report and caches it by
     * upper-case name; a cached result is returned without looking at the arguments. Candidates
     * come from referenced fields, formulas and aggregations, the section, the break container's
     * group, the group at groupIdx and, for global formulas, the section's fields; the longest
     * wins. Requires fldToBranch and parameters to be set.
     */
    private String getAvailableBranch(JetRptFormula formula, JetRptSection sec,
                                      int groupIdx, JetRptBreakContainer bc) throws
            UserException {
        String ret = "";
        Vector relation = null;
        Aggregation sumfunc = null;
        ParamDesc par = null;

        if (formulaToBranch == null) {
            formulaToBranch = new java.util.Hashtable();
        }
        else {
            ret = (String) formulaToBranch.get(formula.name.get().toUpperCase());
            if (ret != null) {
                return ret;
            }

        }

        // Length stands for depth: with candidates A and A.B from two fields, A.B is kept. The
        // result starts empty and stays empty when nothing maps.
        ret = "";

        relation = formula.getRefDbFld();
        int size = relation.size();
        String temp;
        for (int i = 0; i < size; i++) {
            temp = (String) fldToBranch.get( (String) relation.elementAt(i));
            if (temp != null && temp.length() > ret.length()) {
                ret = temp;
            }
        }

        relation = getRefFormulas(formula);
        size = relation.size();
        for (int i = 0; i < size; i++) {
            temp = (String) formulaToBranch.get( (String) relation.elementAt(i));
            if (temp != null && temp.length() > ret.length()) {
                ret = temp;
            }
        }

        relation = getRefAggs(formula);
        size = relation.size();
        for (int i = 0; i < size; i++) {
            sumfunc = (Aggregation) relation.elementAt(i);

            temp = (String) fldToBranch.get(sumfunc.getAggDesc().fieldname);
            if (temp != null) {
                if (temp.length() > ret.length()) {
                    ret = temp;
                }
            }
            else {
                temp = (String) formulaToBranch.get(sumfunc.getAggDesc().
                        fieldname);
                if (temp != null && temp.length() > ret.length()) {
                    ret = temp;
                }
            }

            // A group name that is a parameter name is replaced by the parameter's value before
            // the branch lookup, here and for the container and group index below.
            String grpname;
            try {
                grpname = getGroupName(sumfunc.getAggDesc(), formula);
            }
            catch (DSException dse) {
                throw new UserException(225020,
                                        new String[] {" formula [" +
                                        formula.getName() + "]"}, dse);
            }
            par = (ParamDesc) parameters.get(grpname);
            if (par != null) {
                grpname = par.getValue().toString();
            }
            temp = (String) fldToBranch.get(grpname);

            if (temp != null) {
                if (temp.length() > ret.length()) {
                    ret = temp;
                }
            }
            else {
                temp = (String) formulaToBranch.get(grpname);
                if (temp != null && temp.length() > ret.length()) {
                    ret = temp;
                }
            }
        }

        if (sec != null) {
            temp = getBranchName(sec);
            if (temp != null && temp.length() > ret.length()) {
                ret = temp;
            }
        }

        if (bc != null && bc instanceof JetRptGroupPanel) {
            String grpname = JGroupInitializer.
                             getBasedGroupByInfofromGroupPanel(
                                     (JetRptGroupPanel) bc, unv, sourceName,
                                     queryName, "");
            par = (ParamDesc) parameters.get(grpname);
            if (par != null) {
                grpname = par.getValue().toString();
            }
            temp = (String) fldToBranch.get(grpname);
            if (temp != null) {
                if (temp.length() > ret.length()) {
                    ret = temp;
                }
            }
            else {
                temp = (String) formulaToBranch.get(grpname);
                if (temp != null && temp.length() > ret.length()) {
                    ret = temp;
                }
            }
        }

        // Only the part of the group name before AggDesc.delim is looked up.
        if (groupIdx != -1) {
            String grpname = (String) GroupOrder.elementAt(groupIdx);
            int dx = grpname.indexOf(AggDesc.delim);
            if (dx != -1) {
                grpname = grpname.substring(0, dx);
            }
            par = (ParamDesc) parameters.get(grpname);
            if (par != null) {
                grpname = par.getValue().toString();
            }
            temp = (String) fldToBranch.get(grpname);
            if (temp != null) {
                if (temp.length() > ret.length()) {
                    ret = temp;
                }
            }
            else {
                temp = (String) formulaToBranch.get(grpname);
                if (temp != null && temp.length() > ret.length()) {
                    ret = temp;
                }
            }
        }

        if (sec != null) {
            // a global formula also takes the branches of the fields in its section
            if (formula.isGlobal()) {
                // Every field shown in the section counts as a candidate, by field branch first
                // and formula branch otherwise.
                Vector vFields = sec.getSectionFields();
                int iSize = vFields.size();
                for (int i = 0; i < iSize; i++) {
                    String cur = (String) vFields.elementAt(i);
                    temp = (String) fldToBranch.get(cur);
                    if (temp != null) {
                        if (temp.length() > ret.length()) {
                            ret = temp;
                        }
                    }
                    else {
                        temp = (String) formulaToBranch.get(cur);
                        if (temp != null && temp.length() > ret.length()) {
                            ret = temp;
                        }
                    }
                }
            }
        }
        // 下面部分解决公式直接没有依赖字段，但是却从属于某个SEC的问题
        Vector vecSecs = (Vector) formulaToSection_noDirectInfo.get(formula.
                getName());
        // For formulas given sections only through other formulas, the result is combined with
        // each such section's branch through getShareBranchName; this runs only when a section was
        // passed in.
        boolean noDirectGuiInfo = false;
        if (vecSecs != null && vecSecs.size() > 0) {
            noDirectGuiInfo = true;
        }
        if (sec != null && noDirectGuiInfo) {
            JetRptSection tempSec = null;
            Vector vecBranchNames = new Vector();
            Object tempParent = null;
            String tempBName = null;
            for (int i = 0; i < vecSecs.size(); i++) {
                tempSec = (JetRptSection) vecSecs.elementAt(i);
                temp = getBranchName(tempSec);
                ret = getShareBranchName(temp, ret);
            }
        }

        // An empty result is cached too, so later calls for this formula return it.
        formulaToBranch.put(formula.name.get().toUpperCase(), ret);

        return ret;
    }

    /**
     * Fills the queue for the five-argument checkDAG: where formulas first, then each formula in
     * sorted order by kind, with custom, on-the-fly and dynamic-summary formulas also registered
     * in their own queues. getDependFormulaPass must run before getAggDescInfo, which enqueues
     * each aggregation at the pass that call wrote into its AggDesc.
     */
    private void groupFormulas(HashVector jetRptFormulas) throws
            UserException {

        Hashtable sectionQ = formulaqueue.getSectionQueue();
        if (sectionQ != null) {
            sectionQ.clear();
        }

        // extractFmlWhere queues each where formula after the where formulas it refers to.
        int size = fmlwhere == null ? 0 : fmlwhere.size();
        for (int i = 0; i < size; i++) {
            extractFmlWhere( (String) fmlwhere.elementAt(i));
        }

        boolean isParallel = fldToBranch != null;
        size = jetRptFormulas.size();
        int groupsize = GroupOrder.size();
        // The queue is sized to the group count before anything indexed by group is added.
        formulaqueue.setGroupSize(groupsize);
        for (int i = 0; i < size; i++) {
            JetRptFormula formula = (JetRptFormula) jetRptFormulas.get(
                    jetRptFormulas.elementAt(i));

            String name = formula.getName();
            // Custom report formulas are registered as such; those in the ignore list also get
            // their branch worked out in parallel reports and are then left out of every other
            // queue.
            if (rptFmls != null && rptFmls.containsKey(name)) {
                if (vecCFFlmsForIgnore != null &&
                    vecCFFlmsForIgnore.contains(name)) {
                    JetUFormula uFml = (JetUFormula) rptFmls.get(name);
                    formulaqueue.addCFFormulas(name, uFml);

                    // update the available branch
                    if (isParallel) {
                        String fname = formula.getName();
                        Object o = formulaToSection.get(fname);
                        JetRptSection sec = null;
                        if (o instanceof Vector) {
                            sec = (JetRptSection) ( (Vector) o).elementAt(0);
                        }
                        else {
                            sec = (JetRptSection) o;
                        }

                        o = formulaToBreakContainer.get(fname);

                        JetRptBreakContainer bc = null;
                        if (o instanceof Vector) {
                            bc = (JetRptBreakContainer) ( (Vector) o).elementAt(
                                    0);
                        }
                        else {
                            bc = (JetRptBreakContainer) o;
                        }

                        getAvailableBranch(formula, sec, -1, bc);
                    }

                    continue;
                }

                JetUFormula uFml = (JetUFormula) rptFmls.get(name);
                formulaqueue.addCFFormulas(name, uFml);

            }

            // A formula that references dynamic summaries is queued at its own group index, 0 when
            // it has none, and still goes through the usual placement below.
            if (htRefDymSumFormulas != null && htRefDymSumFormulas.containsKey(name)) {
                // 动态聚合函数跟普通聚合函数一样处理
                int curIndex = 0;
                Integer idx = (Integer) htGuiInfo.get(formula.name.get());

                if (idx != null) {
                    curIndex = idx.intValue();
                }
                formulaqueue.addFmlToGroupIdx(formula,
                                              curIndex);
            }
            else if (htOnTheFlyFlms != null && htOnTheFlyFlms.containsKey(name)) {
                JetUFormula uFml = (JetUFormula) htOnTheFlyFlms.get(name);
                formulaqueue.addFlyFormulas(name, uFml);

            }

            // handling dynamic summary
            if (vecDynamicSummary != null && vecDynamicSummary.contains(name)) {
                // Dynamic summaries listed through setDynamicSummary are queued at their group
                // index, 0 when none, in addition to their placement below.
                int curIndex = 0;
                Integer idx = (Integer) htGuiInfo.get(formula.name.get());

                if (idx != null) {
                    curIndex = idx.intValue();
                }
                formulaqueue.addFmlToGroupIdx(formula, curIndex);
            }

            // Example: a formula referring to formula M with pass 2 and to an aggregation over a
            // field gets pass max(2, 0 + 1) = 2.
            int pass = getDependFormulaPass(formula, jetRptFormulas);
            int grpIdx_agg = getAggDescInfo(formula);

            // constant formula
            if (formula.formulainfo.formulatype.getAttr() == 9) {
                formulaqueue.addConstFmlQueue(formula);

                // Only the first section and container listed are used for the branch, here and in
                // the other branch calls of this method.
                if (isParallel) {
                    String fname = formula.getName();
                    Object o = formulaToSection.get(fname);
                    JetRptSection sec = null;
                    if (o instanceof Vector) {
                        sec = (JetRptSection) ( (Vector) o).elementAt(0);
                    }
                    else {
                        sec = (JetRptSection) o;
                    }

                    o = formulaToBreakContainer.get(fname);

                    JetRptBreakContainer bc = null;
                    if (o instanceof Vector) {
                        bc = (JetRptBreakContainer) ( (Vector) o).elementAt(0);
                    }
                    else {
                        bc = (JetRptBreakContainer) o;
                    }

                    getAvailableBranch(formula, sec, -1, bc);
                }
            }
            else if (!formula.usePageVars() && !formula.isNextPrev() &&
                     !formula.isNoRecordCalled()) {
                // Formulas without page variables, next/previous access or no-record calls are
                // evaluated per record or as sums; the rest go to section queues below.
                String fname = formula.getName();
                JetRptSection sec = null;
                Object o = formulaToSection.get(fname);
                if (o != null) {
                    if (o instanceof JetRptSection) {
                        sec = (JetRptSection) o;
                    }
                    else {
                        sec = (JetRptSection) ( (Vector) o).elementAt(0);
                    }
                }

                JetRptBreakContainer bc = null;
                if (formulaToBreakContainer != null) {
                    o = formulaToBreakContainer.get(fname);
                    if (o instanceof Vector) {
                        bc = (JetRptBreakContainer) ( (Vector) o).elementAt(0);
                    }
                    else {
                        bc = (JetRptBreakContainer) o;
                    }
                }

                // The summary group index is the largest of the aggregation indexes, the indexes
                // of the formula's full group names and its own group index, so the sum runs at
                // the deepest group it needs. A name found nowhere gives -1 and never lowers it.
                if (formula.isSumFormula()) {
                    // 计算这个formula所需要的汇总的groupindx
                    int grpidx = grpIdx_agg;
                    Vector grpnames = formula.getFullGroup();
                    int j = grpnames.size();
                    int idx = -1;
                    ParamDesc par = null;

                    for (--j; j >= 0; --j) {
                        String grpname = (String) grpnames.elementAt(j);
                        par = (ParamDesc) parameters.get(grpname);
                        if (par != null) {
                            grpname = par.getValue().toString().toUpperCase();
                        }

                        idx = GroupOrder.indexOf(grpname);
                        // Example of the fallback: for name G2 and an entry G2;G1 in GroupOrder,
                        // the text before the semicolon matches, so that entry's index is taken.
                        if (idx == -1) {
                            // 找不到只有为以下两种情况
                            //      1. grpname 为父group，并且在GroupOrder中有子group，如'父group2;子group1',选出子group的idx
                            //      2. grpname 为子group1，并且在GroupOrder中对应存在父group2，如'父group2;子group1',选出子group的idx

                            int groupSize = GroupOrder.size();
                            for (int k = 0; k < groupSize; k++) {
                                String str = (String) GroupOrder.elementAt(k);
                                if (str.startsWith(grpname + AggDesc.delim) ||
                                    grpname.startsWith(str + AggDesc.delim)) {
                                    idx = k;
                                    break;
                                }
                                if (idx == -1) {
                                    int iDel = str.indexOf(";");
                                    if (iDel != -1) {
                                        String newKey = str.substring(0, iDel);
                                        if (newKey.equals(grpname)) {
                                            idx = k;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        grpidx = idx < grpidx ? grpidx : idx;
                    }

                    // 如果指定的组并不存在于模板中，那么默认为从这个公式所在的最小的那个组开始运算
                    Integer idex = (Integer) htGuiInfo.get(formula.name.get());
                    if (idex != null) {
                        idx = idex.intValue();
                    }
                    else
                    {
                        idx = 0; // 设为根idx，表示从根开始处理。
                    }
                    grpidx = idx < grpidx ? grpidx : idx;

                    // A branch equal to a branchToGroupIdx key, or under it after a dot, moves the
                    // sum to that key's index when both indexes name the same group. Example:
                    // branch B.C with key B mapped to 4, where GroupOrder holds the same name at
                    // grpidx and at 4, gives 4.
                    if (isParallel) {
                        String branch = getAvailableBranch(formula, sec, grpidx,
                                bc);
                        if (branchToGroupIdx != null) {
                            Enumeration e = branchToGroupIdx.keys();
                            while (e.hasMoreElements()) {
                                String key = (String) e.nextElement();
                                if (branch.equals(key) ||
                                    branch.startsWith(key + ".")) {
                                    int newIdx = ( (Integer) branchToGroupIdx.get(
                                            key)).intValue();
                                    if (GroupOrder.elementAt(grpidx).equals(
                                            GroupOrder.elementAt(newIdx))) {
                                        grpidx = newIdx;
                                    }
                                }
                            }
                        }
                    }
                    // Global sums go by kind: header and footer sums to their own queues, detail
                    // ones per record plus the detail sum queue; a global sum of any other kind is
                    // not queued here.
                    if (formula.isGlobal()) {
                        if (formula.GUIinfo == 2) {
                            formulaqueue.addGlobalHSumQueue(formula, grpidx,
                                    groupsize);
                        }
                        else if (formula.GUIinfo == 3) {
                            formulaqueue.addGlobalFSumQueue(formula, grpidx,
                                    groupsize);
                        }
                        else if (formula.GUIinfo == 1) {
                            formulaqueue.addByRecordFormula(formula, pass < 1 ? 1 : pass);
                            formulaqueue.addGlobalDSumQueue(formula);
                        }
                    }
                    else {
                        formulaqueue.addSumFormula(formula, pass < 1 ? 1 : 1,
                                                   grpidx, groupsize);
                    }
                }
                else {
                    if (isParallel) {
                        getAvailableBranch(formula, sec, -1, bc);
                    }

                    // Group-by formulas run per record at their dependency pass, at least 1; the
                    // others at pass 0.
                    if (formula.formulainfo.isGroupby) {
                        formulaqueue.addByRecordFormula(formula, pass < 1 ? 1 : pass);
                    }
                    else {
                        formulaqueue.addByRecordFormula(formula, 0);
                    }
                }
            }
            else {
                // Formulas needing page variables, next/previous access or no-record calls are
                // queued by section; the summary-referenced flag is set once, by the first such
                // formula a summary refers to.
                formulaqueue.putSectionQueue(formula, formulaToSection);
                if (fmlWithoutSec != null &&
                    fmlWithoutSec.containsKey(formula.getName())) {
                    formulaqueue.addContainerQueue(formula);
                }
                if (!formulaqueue.hasSummaryReferncedFml()) {
                    if (ReportTools.isSummaryRefernced(formula, unv, sourceName,
                            queryName)) {
                        formulaqueue.setHasSummaryReferncedFml(true);
                    }
                }
                if (isParallel) {
                    String fname = formula.getName();
                    Object o = formulaToSection.get(fname);
                    JetRptSection sec = null;
                    if (o instanceof Vector) {
                        sec = (JetRptSection) ( (Vector) o).elementAt(0);
                    }
                    else {
                        sec = (JetRptSection) o;
                    }

                    o = formulaToBreakContainer.get(fname);

                    JetRptBreakContainer bc = null;
                    if (o instanceof Vector) {
                        bc = (JetRptBreakContainer) ( (Vector) o).elementAt(0);
                    }
                    else {
                        bc = (JetRptBreakContainer) o;
                    }

                    getAvailableBranch(formula, sec, -1, bc);
                }

            }

        }
    }

    /**
     * Reduced queue fill for checkDAG1: every sum runs at group index 0, no branches are worked
     * out, and ignored custom formulas are skipped entirely. Unlike groupFormulas, formulas with
     * page variables, next/previous access or no-record calls go to section queues before the sum
     * test, and referenced aggregations are not added to the queue.
     */
    private void groupFormulas_S(HashVector jetRptFormulas) throws
            UserException {

        Hashtable sectionQ = formulaqueue.getSectionQueue();
        if (sectionQ != null) {
            sectionQ.clear();
        }

        int size = fmlwhere == null ? 0 : fmlwhere.size();
        for (int i = 0; i < size; i++) {
            extractFmlWhere( (String) fmlwhere.elementAt(i));
        }

        size = jetRptFormulas.size();
        int groupsize = GroupOrder.size();
        formulaqueue.setGroupSize(groupsize);
        for (int i = 0; i < size; i++) {
            JetRptFormula formula = (JetRptFormula) jetRptFormulas.get(
                    jetRptFormulas.elementAt(i));

            String name = formula.getName();
            if (rptFmls != null && rptFmls.containsKey(name)) {
                // 如果标记要跳过这个定制公式则跳过
                if (vecCFFlmsForIgnore != null &&
                    vecCFFlmsForIgnore.contains(name)) {
                    continue;
                }
                JetUFormula uFml = (JetUFormula) rptFmls.get(name);
                formulaqueue.addCFFormulas(name, uFml);

            }
            if (htOnTheFlyFlms != null && htOnTheFlyFlms.containsKey(name)) {
                JetUFormula uFml = (JetUFormula) htOnTheFlyFlms.get(name);
                formulaqueue.addFlyFormulas(formula.getName(), uFml);

            }

            int pass = getDependFormulaPass(formula, jetRptFormulas);

            // constant formula
            if (formula.formulainfo.formulatype.getAttr() == 9) {
                formulaqueue.addConstFmlQueue(formula);
            }
            else if (formula.usePageVars() || formula.isNextPrev() ||
                     formula.isNoRecordCalled()) {
                formulaqueue.putSectionQueue(formula, formulaToSection);
                if (fmlWithoutSec != null &&
                    fmlWithoutSec.containsKey(formula.getName())) {
                    formulaqueue.addContainerQueue(formula);
                }
            }
            else if (formula.isSumFormula()) {
                int grpidx = 0;
                if (formula.isGlobal()) {
                    if (formula.GUIinfo == 2) {
                        formulaqueue.addGlobalHSumQueue(formula, grpidx,
                                groupsize);
                    }
                    else if (formula.GUIinfo == 3) {
                        formulaqueue.addGlobalFSumQueue(formula, grpidx,
                                groupsize);
                    }
                    else if (formula.GUIinfo == 1) {
                        formulaqueue.addByRecordFormula(formula, pass < 1 ? 1 : pass);
                        formulaqueue.addGlobalDSumQueue(formula);
                    }
                }
                else {
                    formulaqueue.addSumFormula(formula, pass < 1 ? 1 : pass,
                                               grpidx, groupsize);
                }

            }
            else {
                if (formula.formulainfo.isGroupby) {
                    formulaqueue.addByRecordFormula(formula, pass < 1 ? 1 : pass);
                }
                else {
                    formulaqueue.addByRecordFormula(formula, 0);
                }
            }
        }
    }

    /**
     * Queue fill over the registered set with group indexes from full group names and aggregations
     * through getGroupIndex, and no custom, on-the-fly or branch handling. It also marks global
     * header and footer formulas as sums, as handinGUIinfo does.
     */
    protected void groupFormulas_S() throws UserException {

        Hashtable sectionQ = formulaqueue.getSectionQueue();
        if (sectionQ != null) {
            sectionQ.clear();
        }

        int size = fmlwhere == null ? 0 : fmlwhere.size();
        for (int i = 0; i < size; i++) {
            extractFmlWhere( (String) fmlwhere.elementAt(i));
        }

        size = jetRptFormulas.size();
        int groupsize = GroupOrder.size();
        formulaqueue.setGroupSize(groupsize);
        for (int i = 0; i < size; i++) {
            JetRptFormula formula = (JetRptFormula) jetRptFormulas.get(
                    jetRptFormulas.elementAt(i));

            if (!formula.formulainfo.isSysVar() == true) {
                if (formula.formulainfo.isGlobal) {
                    // 全局的公式，如果是头，或尾的，也表示是有sum
                    if (formula.GUIinfo == 2 ||
                        formula.GUIinfo == 3) {
                        formula.formulainfo.formulatype.setSum(true);
                    }
                }
            }
            int pass = getDependFormulaPass(formula, jetRptFormulas);

            // constant formula
            if (formula.formulainfo.formulatype.getAttr() == 9) {
                formulaqueue.addConstFmlQueue(formula);
            }
            else if (formula.usePageVars() || formula.isNextPrev() ||
                     formula.isNoRecordCalled()) {
                formulaqueue.putSectionQueue(formula, formulaToSection);
            }
            else if (formula.isSumFormula()) {
                int grpidx = -1;
                Vector grpnames = formula.getFullGroup();
                int j = grpnames.size();
                int idx = -1;
                ParamDesc par = null;

                for (--j; j >= 0; --j) {
                    String grpname = (String) grpnames.elementAt(j);
                    par = (ParamDesc) parameters.get(grpname);
                    if (par != null) {
                        grpname = par.getValue().toString().toUpperCase();
                    }

                    idx = GroupOrder.indexOf(grpname);
                    if (idx == -1) {
                        // 找不到只有为以下两种情况
                        //      1. grpname 为父group，并且在GroupOrder中有子group，如'父group2;子group1',选出子group的idx
                        //      2. grpname 为子group1，并且在GroupOrder中对应存在父group2，如'父group2;子group1',选出子group的idx

                        int groupSize = GroupOrder.size();
                        for (int k = 0; k < groupSize; k++) {
                            String str = (String) GroupOrder.elementAt(k);
                            if (str.startsWith(grpname + AggDesc.delim) ||
                                grpname.startsWith(str + AggDesc.delim)) {
                                idx = k;
                                break;
                            }
                            if (idx == -1) {
                                int iDel = str.indexOf(";");
                                if (iDel != -1) {
                                    String newKey = str.substring(0, iDel);
                                    if (newKey.equals(grpname)) {
                                        idx = k;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    grpidx = idx < grpidx ? grpidx : idx;
                }

                // Aggregation indexes raise the group index the same way, though the aggregations
                // are not queued in this method.
                Vector aggs = getRefAggs(formula);
                for (int k = 0, isize = aggs.size(); k < isize; ++k) {
                    Aggregation sumfunc = (Aggregation) aggs.elementAt(k);
                    AggDesc aggDesc = sumfunc.getAggDesc();
                    try {
                        idx = getGroupIndex(aggDesc, formula);
                    }
                    catch (DSException dse) {
                        throw new UserException(225020,
                                                new String[] {" formula [" +
                                                formula.getName() + "]"}, dse);
                    }
                    grpidx = idx < grpidx ? grpidx : idx;

                }
                Integer idex = (Integer) htGuiInfo.get(formula.name.get());
                if (idex != null) {
                    idx = idex.intValue();
                }
                else {
                    idx = 0;
                }
                grpidx = idx < grpidx ? grpidx : idx;

                if (formula.isGlobal()) {
                    if (formula.GUIinfo == 2) {
                        formulaqueue.addGlobalHSumQueue(formula, grpidx,
                                groupsize);
                    }
                    else if (formula.GUIinfo == 3) {
                        formulaqueue.addGlobalFSumQueue(formula, grpidx,
                                groupsize);
                    }
                    else if (formula.GUIinfo == 1) {
                        formulaqueue.addByRecordFormula(formula, pass < 1 ? 1 : pass);
                        formulaqueue.addGlobalDSumQueue(formula);
                    }
                }
                else {
                    formulaqueue.addSumFormula(formula, pass < 1 ? 1 : pass,
                                               grpidx, groupsize);
                }

            }
            else {
                if (formula.formulainfo.isGroupby) {
                    formulaqueue.addByRecordFormula(formula, pass < 1 ? 1 : pass);
                }
                else {
                    formulaqueue.addByRecordFormula(formula, 0);
                }
            }
        }
    }

    /**
     * getGroupName
     *
     * @return String
     */
    private String getGroupName(AggDesc aggDesc, JetRptFormula formula) throws
            DSException {
        // For a dynamic summary the group is found relative to the formula's own group model: the
        // part of the name before AggDesc.delim is resolved with jumpGMByParam from the model at
        // the formula's group index, and that model's full group-by name returned. Other
        // summaries, and dynamic ones with no model at that index, keep the full group name.
        String groupName = aggDesc.getFullGroupName();
        if (aggDesc.isDynamicSummary()) {
            int curIndex = 0;
            Integer idx = (Integer) htGuiInfo.get(formula.name.get());
            if (idx != null) {
                curIndex = idx.intValue();
            }
            GroupModel g = getGroupModelByGroupIndex(rootModel, curIndex);

            if (g != null) {
                int dx = groupName.indexOf(AggDesc.delim);
                if (dx != -1) {
                    groupName = groupName.substring(0, dx);
                }
                groupName = g.jumpGMByParam(groupName).getFullGroupByName();
            }
        }
        return groupName;
    }

    /**
     * getGroupIndex
     *
     * @return int
     */
    private int getGroupIndex(AggDesc aggDesc, JetRptFormula formula) throws
            DSException {
        // Returns the GroupOrder index of the group an aggregation sums over, or -1 when it cannot
        // be found. Dynamic summaries resolve through the group model as in getGroupName. Others
        // have parameter names replaced by their upper-case values, first the group field at the
        // start of the full name, then the whole name, before the lookup with the same prefix
        // fallback as groupFormulas.
        int ret = -1;
        String groupName = aggDesc.getFullGroupName();
        if (aggDesc.isDynamicSummary()) {
            int curIndex = 0;
            Integer idx = (Integer) htGuiInfo.get(formula.name.get());
            if (idx != null) {
                curIndex = idx.intValue();
            }
            GroupModel g = getGroupModelByGroupIndex(rootModel, curIndex);

            if (g != null) {
                int dx = groupName.indexOf(AggDesc.delim);
                if (dx != -1) {
                    groupName = groupName.substring(0, dx);
                }
                ret = g.jumpGMByParam(groupName).getGroupIndex();
            }
        }
        else {
            String groupFld = aggDesc.groupname;
            if (groupName.length() > groupFld.length() &&
                groupName.startsWith(groupFld + AggDesc.delim)) {
                ParamDesc par = (ParamDesc) parameters.get(groupFld);
                if (par != null) {
                    String groupValue = par.getValue().toString().toUpperCase();
                    groupName = groupName.replaceFirst(groupFld, groupValue);
                }
            }
            ParamDesc par = (ParamDesc) parameters.get(groupName);
            if (par != null) {
                groupName = par.getValue().toString().toUpperCase();
            }

            ret = GroupOrder.indexOf(groupName);
            if (ret == -1) {
                // 找不到只有为以下两种情况
                //      1. groupName 为父group，并且在GroupOrder中有子group，如'父group2;子group1',选出子group的idx
                //      2. groupName 为子group1，并且在GroupOrder中对应存在父group2，如'父group2;子group1',选出子group的idx

                int groupSize = GroupOrder.size();
                for (int k = 0; k < groupSize; k++) {
                    String str = (String) GroupOrder.elementAt(k);
                    if (str.startsWith(groupName + AggDesc.delim) ||
                        groupName.startsWith(str + AggDesc.delim)) {
                        ret = k;
                        break;
                    }
                    if (ret == -1) {
                        int iDel = str.indexOf(";");
                        if (iDel != -1) {
                            String newKey = str.substring(0, iDel);
                            if (newKey.equals(groupName)) {
                                ret = k;
                                break;
                            }
                        }
                    }
                }
            }
            // When the found group has the same name as the group at the formula's own index, that
            // index is used, so a group repeated in GroupOrder resolves to the copy the formula
            // sits in. Example: GroupOrder G, H, G with the formula at index 2 turns a match at 0
            // into 2. With a root index set, a match at 0 also becomes the formula's index.
            if (ret != -1) {
                int curIndex = 0;
                Integer idx = (Integer) htGuiInfo.get(formula.name.get());
                if (idx != null) {
                    curIndex = idx.intValue();
                }
                if (ret == 0 && rootGMIdx != -1) {
                    if (curIndex != ret) {
                        ret = curIndex;
                    }
                }
                if (GroupOrder.elementAt(ret).equals(GroupOrder.elementAt(
                        curIndex))) {
                    ret = curIndex;
                }
            }
        }
        return ret;
    }

    /**
     * Follows the nextToMe chain from root; null when no model has the index.
     */
    private GroupModel getGroupModelByGroupIndex(GroupModel root,
            int gIndex) {
        GroupModel g = root;
        while (g != null) {
            if (g.getGroupIndex() == gIndex) {
                break;
            }
            g = g.nextToMe();
        }
        return g;
    }

    /**
     * 获得model的grpidx
     * @param root GroupModel
     * @param obj Object
     * @return int
     */
    private int getGroupIndexByGUi(GroupModel root, Object obj) {
        // Matches a JetObject by instance name against creators that are JetObjects too, and
        // anything else by identity; -1 when no model in the chain matches.
        boolean useInstName = false;
        String strInstName = null;
        if (obj instanceof JetObject) {
            useInstName = true;
            strInstName = ( (JetObject) obj).getInstName();
        }
        int ret = -1;
        GroupModel g = root;
        Object creator = null;
        while (g != null) {
            creator = g.getModelCreater();
            if (useInstName == true && creator instanceof JetObject) {
                if ( ( (JetObject) creator).getInstName().equals(strInstName) == true) {
                    ret = g.getGroupIndex();
                    break;
                }
            }
            else {
                if (creator == obj) {
                    ret = g.getGroupIndex();
                    break;
                }
            }
            g = g.nextToMe();
        }
        return ret;
    }

    /**
     * Queues a where formula after recursively queuing the where formulas it refers to, so each
     * follows its inputs; a formula reached along several paths is passed to addFWhere once per
     * path. Referenced names are looked up in the where set only.
     */
    private void extractFmlWhere(String fmlwhere) {
        if (fmlwhere == null) {
            return;
        }
        JetRptFormula where = (JetRptFormula) whereFormulas.get(fmlwhere);
        Vector relation = getRefFormulas(where);
        int size = relation.size();
        if (size == 0) {
            formulaqueue.addFWhere(where);
        }
        else {
            String master = null;
            for (int i = 0; i < size; i++) {
                master = (String) relation.elementAt(i);
                extractFmlWhere(master);
            }

            formulaqueue.addFWhere(where);
        }
    }

    /**
     * Returns the largest of the passes of the referenced formulas and, for each aggregation, one
     * more than its own pass; -1 when there are none, which callers raise to 1 or use 0. Each
     * AggDesc's pass is set here, to the pass of the formula it aggregates or 0 for a field.
     * Example: an aggregation over formula M with pass 2 gives 3.
     */
    private int getDependFormulaPass(JetRptFormula formula,
                                     HashVector jetRptFormulas) throws
            UserException {
        int pass = -1;
        int groupsize = GroupOrder.size();
        JetRptFormula master = null;
        Vector relation = getRefFormulas(formula);

        int size = relation.size();
        for (int i = 0; i < size; i++) {
            master = (JetRptFormula) jetRptFormulas.get( (String)
                    relation.elementAt(i));

            pass = master.pass < pass ? pass : master.pass;

        }
        Aggregation sumfunc = null;
        relation = getRefAggs(formula);
        size = relation.size();
        for (int i = 0; i < size; ++i) {

            sumfunc = (Aggregation) relation.elementAt(i);
            if (sumfunc.getAggDesc().onFml == true) {
                master = (JetRptFormula) jetRptFormulas.get(sumfunc.getAggDesc().
                        fieldname);
                sumfunc.getAggDesc().pass = master.pass;

            }
            else {
                sumfunc.getAggDesc().pass = 0;
            }

            pass = sumfunc.getAggDesc().pass + 1 < pass ? pass
                    : sumfunc.getAggDesc().pass + 1;

        }

        return pass;
    }

    /**
     * 把公式引用的每个聚合函数加入队列，并返回其中最大的组索引
     */
    private int getAggDescInfo(JetRptFormula formula) throws UserException {
        // Adds each aggregation the formula refers to to the queue at its pass and group index and
        // returns the largest index found by getGroupIndex, before any branch change. In parallel
        // reports a found index can move to a branch's index as for sums in groupFormulas. An
        // ArrayIndexOutOfBoundsException from the queue becomes a UserException naming the formula
        // and group.
        int idx = -1;
        boolean isParallel = fldToBranch != null;
        int groupsize = GroupOrder.size();
        String groupName;
        AggDesc aggDesc;
        Aggregation sumfunc;
        Vector aggs = getRefAggs(formula);
        int grpidx = -1;
        for (int k = 0, isize = aggs.size(); k < isize; ++k) {
            sumfunc = (Aggregation) aggs.elementAt(k);
            aggDesc = sumfunc.getAggDesc();
            idx = -1;
            groupName = aggDesc.getFullGroupName();
            try {
                idx = getGroupIndex(aggDesc, formula);
                grpidx = idx < grpidx ? grpidx : idx;
            }
            catch (DSException dse) {
                throw new UserException(225020,
                                        new String[] {" formula [" +
                                        formula.getName() + "]"}, dse);
            }

            // In groupFormulas this is the first getAvailableBranch call for the formula, and it
            // passes no section or container. Its result is dropped from the per-name cache, so
            // the later call with the section and container works the branch out in full.
            if (isParallel) {
                String branch = getAvailableBranch(formula, null, idx, null);
                formulaToBranch.remove(formula.name.get().toUpperCase());
                if (branchToGroupIdx != null) {
                    Enumeration e = branchToGroupIdx.keys();
                    while (e.hasMoreElements()) {
                        String key = (String) e.nextElement();
                        if (branch.equals(key) ||
                            branch.startsWith(key + ".")) {
                            int newIdx = ( (Integer) branchToGroupIdx.get(key)).
                                         intValue();
                            if (idx != -1 && GroupOrder.elementAt(idx).equals(GroupOrder.
                                    elementAt(newIdx))) {
                                idx = newIdx;
                            }
                        }
                    }
                }
            }

            try {
                formulaqueue.addSumFunction(sumfunc, sumfunc.getAggDesc().pass,
                                            idx, groupsize);
            }
            catch (ArrayIndexOutOfBoundsException ae) {
                throw new UserException(225020,
                                        new String[] {
                                        "The formula [" + formula.getName() +
                                        "] request the group which group by [" +
                                        groupName +
                                        "] , but report template  does not contains such a group"},
                                        null);
            }
        }
        return grpidx;
    }

    public FormulaQueue getFormulaQueue() {
        return formulaqueue;
    }

    public Hashtable getFormulaToSection() {
        return formulaToSection;
    }

    /**
     * Keeps a clone and clears the previous clone first, so later additions by setGUIinfo go into
     * the clone and the caller's map is not changed.
     */
    public void setFormulaToSection(Hashtable formulaToSection) {
        if (this.formulaToSection != null) {
            this.formulaToSection.clear();
        }
        this.formulaToSection = (java.util.Hashtable) formulaToSection.clone();
    }

    /**
     * Custom report formulas by upper-case name; a formula found here is treated as custom during
     * registration and queuing.
     */
    private Hashtable rptFmls = null;
    private HashVector cfFormulas = null; //定制公式

    public void setRptFormulas(Hashtable rptFmls) {
        this.rptFmls = rptFmls;
    }

    /**
     * getRptFormula
     *
     * @param name String
     * @return Object
     */
    private Object getRptFormula(String name) {
        // Null when no table was set or the name is absent.
        Object fml = null;
        if (rptFmls != null) {
            fml = rptFmls.get(name);
        }
        return fml;
    }

    /**
     * 获得条件公式形式的定制公式
     * @return HashVector
     */
    public HashVector getReportFormulas() {
        return cfFormulas;
    }

    /**
     * On-the-fly formulas by upper-case name; they are resolved after the universe, parsed without
     * global support and queued as fly formulas.
     */
    private Hashtable htOnTheFlyFlms;

    /**
     * setHtOnTheFlyFlms
     *
     * @param htOnTheFlyFlms Hashtable
     */
    public void setHtOnTheFlyFlms(Hashtable htOnTheFlyFlms) {
        this.htOnTheFlyFlms = htOnTheFlyFlms;
    }

    /**
     * 内部方法，首先在unv中找，如果找不到再在htOnTheFlyFlms和htRefDymSumFormulas中找
     * @param sourceName String
     * @param queryName String
     * @param key String
     * @return JetUResourceEntity
     */
    private JetUResourceEntity getResourceByName(String sourceName,
            String queryName,
            String key) {
        // The universe is searched first, so a universe resource hides an on-the-fly or
        // dynamic-summary formula of the same name; those two tables are searched by upper-case
        // key.
        JetUResourceEntity formulaEntity = unv.getResourceByName(sourceName,
                queryName, key);
        if (formulaEntity == null) {
            if (htOnTheFlyFlms != null) {
                formulaEntity = (JetUFormula) htOnTheFlyFlms.get(key.
                        toUpperCase());
            }
        }
        if (formulaEntity == null) {
            if (htRefDymSumFormulas != null) {
                formulaEntity = htRefDymSumFormulas.get(key.toUpperCase());
            }
        }
        return formulaEntity;
    }

    /**
     * Custom formulas to keep out of the normal queues.
     */
    private Vector vecCFFlmsForIgnore = null;
    /**
     * Formulas that reference dynamic summaries, by upper-case name; they are resolved last,
     * parsed without global support, queued at their group index and have their references renamed
     * by getRefFormulas.
     */
    private java.util.Hashtable<String,jet.universe.JetUFormula> htRefDymSumFormulas;

    public void setCFFlmsForIgnore(Vector vecCFFlmsForIgnore) {
        this.vecCFFlmsForIgnore = vecCFFlmsForIgnore;
    }

    /**
     * Set the htRefDymSumFormulas by htRefDymSumFormulas .
     * @param htRefDymSumFormulas htRefDymSumFormulas
     */
    public void setHtRefDymSumFormulas(java.util.Hashtable<String,jet.universe.JetUFormula> htRefDymSumFormulas) {
        this.htRefDymSumFormulas = htRefDymSumFormulas;
    }

    /**
     * Runtime column names that getRefFormulas searches for a prefix and suffix match; read only
     * while htRefDymSumFormulas is set.
     */
    private Vector<String> allRefDymSumFormulaRuntimeColumnNames = null;
    /**
     * Set the allRefDymSumFormulaRuntimeColumnNames by allRefDymSumFormulaRuntimeColumnNames .
     * @param allRefDymSumFormulaRuntimeColumnNames allRefDymSumFormulaRuntimeColumnNames
     */
    public void setAllRefDymSumFormulaRuntimeColumnNames(Vector<String> allRefDymSumFormulaRuntimeColumnNames) {
        this.allRefDymSumFormulaRuntimeColumnNames = allRefDymSumFormulaRuntimeColumnNames;
    }

    public SymbolInfo getMeasure(String
            measureName) {
        throw new NotImplementedException();
    }

    /**
     * A new empty table on every call, so entries put into it are not kept.
     */
    public Hashtable<String, Symbol> getGlobalVarContainer() {
        return new Hashtable<String, Symbol>();
    }

    /**
     * Formula name to the break container it belongs to, or a Vector of them; like
     * formulaToSection it holds a clone that placement adds to.
     */
    private Hashtable formulaToBreakContainer = null;

    public Hashtable getFormulaToBreakContainer() {
        return formulaToBreakContainer;
    }

    public void setFormulaToBreakContainer(Hashtable breakCon) {
        if (formulaToBreakContainer != null) {
            formulaToBreakContainer.clear();
        }
        formulaToBreakContainer = (java.util.Hashtable) breakCon.clone();
    }

    /**
     * The caller's section map as given to checkDAG, neither cloned nor changed here.
     */
    private Hashtable formulaToSection_original = null;

    // no direct gui info formula
    private Hashtable<String, Vector<JetRptSection>> formulaToSection_noDirectInfo = null;

    /**
     * Adds a branch name while keeping no entry that is a prefix of another: a name some entry
     * already starts with is dropped, and a name extending the first entry it starts with replaces
     * that entry at the end of the list. Example: with A.B held, adding A changes nothing and
     * adding A.B.C leaves only A.B.C.
     */
    private void collectBranchName(Vector<String> vecBranchNames, String bName) {
        if (bName == null) {
            return;
        }

        int i = 0;
        String name = null;
        for (; i < vecBranchNames.size(); i++) {
            name = vecBranchNames.elementAt(i);
            if (name.startsWith(bName) == true) {
                return;
            }
            if (bName.startsWith(name) == true) {
                vecBranchNames.remove(i);
                vecBranchNames.add(bName);
                return;
            }
        }
        vecBranchNames.addElement(bName);
    }

    /**
     * 获得公共的分支名
     * @param bName1 String  分支名1
     * @param bName2 String    分支名2
     * @return String
     */

    private String getShareBranchName(String bName1, String bName2) {
        // When one name starts with the other, the longer one is returned, and a null name gives
        // way to the other; two nulls give empty. Otherwise the result is the longest run of
        // leading dotted segments the two share, built from the segments of bName1 that end in a
        // dot. Example: A.B.C and A.B.D give A.B; A.C and B.C give empty.
        String strSBName;
        if ( (bName2 != null) &&
            ( (bName1 == null) || (bName2.startsWith(bName1) == true))) {
            strSBName = bName2;
        }
        else if ( (bName1 != null) &&
                 ( (bName2 == null) || (bName1.startsWith(bName2) == true))) {
            strSBName = bName1;
        }
        else if ( (bName1 == null) && (bName2 == null)) {
            strSBName = "";
        }
        else {
            strSBName = "";
            String temp = "";
            int index = 0;
            String left = bName1;
            while ( (index = left.indexOf(".")) != -1) {
                temp = left.substring(0, index);
                left = left.substring(index + 1);
                if (strSBName.equals("") == true) {
                    temp = strSBName + temp;
                }
                else {
                    temp = strSBName + "." + temp;
                }
                if ( (bName2.equals(temp) == true) ||
                    (bName2.startsWith(temp + ".") == true)) {
                    strSBName = temp;
                }
                else {
                    break;
                }
            }
        }
        return strSBName;
    }

    /**
     * 获得分支名
     * @param sec JetRptSection
     * @return String
     */

    private String getBranchName(JetRptSection sec) {
        // A parallel detail panel, or a section inside a parallel group panel, gives its own
        // branch name. Inside an ordinary group panel the branch is the one mapped to its group-by
        // name, parameter value first, from fldToBranch and then formulaToBranch, and may be null;
        // any other section gives empty.
        if (sec instanceof JetRptParallelDetailPanel) {
            return ( (JetRptParallelDetailPanel) sec).branchName.get();
        }
        Object parent = sec.getParent();
        if (parent instanceof JetRptParallelGroupPanel) {
            return ( (JetRptParallelGroupPanel) parent).branchName.get();
        }
        else {
            if (parent instanceof JetRptGroupPanel) {
                String grpname = JGroupInitializer.
                                 getBasedGroupByInfofromGroupPanel(
                                         (JetRptGroupPanel) parent, unv,
                                         sourceName, queryName, "");
                ParamDesc par = (ParamDesc) parameters.get(grpname);
                if (par != null) {
                    grpname = par.getValue().toString();
                }
                String temp = (String) fldToBranch.get(grpname);
                if (temp == null) {
                    temp = (String) formulaToBranch.get(grpname);
                }
                return temp;
            }
        }
        return "";

    }

} // end RptFormulaContainer
