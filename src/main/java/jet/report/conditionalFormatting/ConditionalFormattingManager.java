/*
 * Collects conditional-format lists per data source and compiles them into one generated formula
 * class per data source, which is stored in the report. Objects register through addCompileUnit
 * and removeCompileUnit, which mark a recompile; property changes reported through
 * notifyObjectPropertyChanged do the same. compileCfFormula turns each list into one if / else-if
 * formula per formattable property and hands the formulas to the FormulaCompiler. On success it
 * replaces the data source's formula set and adds the class bytes to the report's class set.
 * Errors arrive through translateComplete, the listener callback, and are kept until the next
 * compile.
 */
package jet.report.conditionalFormatting;

import com.mirevo.common.UUID;
import com.mirevo.util.JRLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetColor;
import jet.controls.JetDoubleNumber;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.controls.JetUnitNumber;
import jet.exception.FormulaSyntaxErrorException;
import jet.formula.FormulaCompiler;
import jet.formula.FormulaCompilerListener;
import jet.formula.JetRptFormula;
import jet.formula.VarsTable;
import jet.ireport.IReport;
import jet.report.JetRptContainer;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.universe.exception.GenerateFormulasCodeException;

/**
 * 该类用来管理所有的条件格式，按数据源编译所有的条件格式公式并生成编译类码。
 */
public final class ConditionalFormattingManager
        implements FormulaCompilerListener
{
    /**
     * Starts true so the first compileCfFormula call does the work. It is cleared only after a
     * compile that attempted every data source with no errors reported.
     */
    private boolean shouldRecompile = true;
    private static final boolean DEBUG = false;

    /**
     * The compiler is given this manager as its listener, so errors come back through
     * translateComplete.
     */
    private FormulaCompiler compiler;
    private IReport report;

    public ConditionalFormattingManager(IReport report)
    {
        this.report = report;
        this.compiler = new FormulaCompiler(this);
    }

    /**
     * Guards cfListHashtable and the recompile flag, together with the instance lock taken by the
     * synchronized methods.
     */
    private Object mutex = new Object();
    /**
     * Maps a data source name to a Vector of the conditional-format lists registered for it; a
     * list added twice is stored twice.
     */
    private Hashtable cfListHashtable = new Hashtable();

    public synchronized void addCompileUnit(ConditionalFormatable object, String dataSourceName, JetRptConditionalFormatList cfList)
    {
        synchronized (mutex)
        {
            if (cfListHashtable.containsKey(dataSourceName))
            {
                Vector v = (Vector) cfListHashtable.get(dataSourceName);
                v.add(cfList);
            }
            else
            {
                Vector v = new Vector();
                v.add(cfList);
                cfListHashtable.put(dataSourceName, v);
            }
            shouldRecompile = true;
        }
    }
    
    /**
     * Removing from an unknown data source changes nothing but still marks a recompile; a Vector
     * that becomes empty stays in the table.
     */
    public synchronized void removeCompileUnit(String dataSourceName, JetRptConditionalFormatList cfList)
    {
        synchronized (mutex)
        {
            if (cfListHashtable.containsKey(dataSourceName))
            {
                Vector v = (Vector) cfListHashtable.get(dataSourceName);
                v.remove(cfList);
            }
            shouldRecompile = true;
        }
    }

    /**
     * Set by translateComplete and cleared at the start of each compileCfFormula call, so it
     * reflects only the latest compile.
     */
    private boolean hasErrorDuringCompile = false;
    public boolean hasErrorDuringCompile()
    {
    	return hasErrorDuringCompile;
    }

    private Vector compileError = new Vector();
    public Vector getCompileError()
    {
    	return compileError;
    }

    /**
     * Error flag for a single data source. It is reset just before each compileFormulas call so
     * compileCfFormula can tell whether that data source's formulas failed.
     */
    private boolean hasErrorDuringCompileTemp = false;

    /**
     * Any errors set both flags, and each error is logged and added to compileError for callers of
     * getCompileError.
     */
    public void translateComplete(Vector err)
    {
        if (err.size() > 0)
        {
            hasErrorDuringCompile = true;
            hasErrorDuringCompileTemp = true;
        }
        for (int i = 0; i < err.size(); i++)
        {
            FormulaSyntaxErrorException ex = (FormulaSyntaxErrorException) err.get(i);
            compileError.add(ex);
            
    		JRLog.trace(6,"[ConditionalFormatting] Compile Error:" +ex.getErrorStr());
        }
    }

    /**
     * Returns true and forces a recompile only when the object has conditional formats and the
     * changed property is one of its conditional-format keys; otherwise nothing changes.
     */
    public boolean notifyObjectPropertyChanged(JetObject obj, String propertyName)
    {
        if (obj instanceof ConditionalFormatable)
        {
            ConditionalFormatable c = (ConditionalFormatable) obj;
            if (c.hasConditionalFormat() && c.getIndecialMapForCF().containsKey(propertyName))
            {
                forceRecompile(true);
                return true;
            }
        }
        return false;
    }

    public void forceRecompile(boolean recompile)
    {
        shouldRecompile = recompile;
    }

    /**
     * Errors are cleared before the early returns, so a call that skips compiling also reports no
     * errors from earlier calls.
     */
    public synchronized void compileCfFormula()
            throws IOException
    {
        synchronized (mutex)
        {
            hasErrorDuringCompile = false;
            compileError.clear();
            if (!shouldRecompile)
            {
                return;
            }
            if (cfListHashtable.size() == 0)
            {
                return;
            }
            JetRptReportFormulaClassSet formulaClassSet = report.getConditionalFormatClassSet();
            // The report's class set is emptied before the loop, so classes for every data source
            // are rebuilt, not only for the ones that changed.
            removeAllChildren(formulaClassSet);
            formulaClassSet.getChildren().clear();
            boolean bCompileAll = false;
            int iCompileCount = 0;
            for (Iterator iterator = cfListHashtable.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry) iterator.next();
                Vector jetRptFormulas = new Vector();
                String dataSourceName = (String) entry.getKey();
                Vector cfListVector = (Vector) entry.getValue();
                boolean bCanNotBeCompiled = false;
                for (int i = 0; i < cfListVector.size(); i++)
                {
                    JetRptConditionalFormatList cflist = (JetRptConditionalFormatList) cfListVector.get(i);
                    // The first object referring to each list supplies the data set, report and
                    // properties. If any of these data sets has no current universe, the whole
                    // data source is skipped.
                    ConditionalFormatable object = (ConditionalFormatable) cflist.getRefObjects().get(0);
                    if (object.getDataSet().getCurrentUniverse() == null)
                    {
                        bCanNotBeCompiled = true;
                        break;
                    }
                    ConditionalFormattingFormulaContainer cffc = new ConditionalFormattingFormulaContainer(object, cflist.getDataSet());
                    Vector fomulas = generateFormulas(cflist, object, cffc);
                    jetRptFormulas.addAll(fomulas);
                }
                // A fresh random class name is made on each compile: C_ followed by the UUID, with
                // dashes turned into underscores.
                String className = getClassName();

                hasErrorDuringCompileTemp = false;
                VarsTable vt = new VarsTable();
                vt.clear();
                String tmpClassFile = null;
                if(!bCanNotBeCompiled){
                	try{
                		tmpClassFile = compiler.compileFormulas(jetRptFormulas,className,vt);
                	}catch(GenerateFormulasCodeException gexc){
                		if (JRLog.isTrace(6)){
                			JRLog.trace(6,"[ConditionalFormatting] Compile Error ... get GenerateFormulasCodeException." ,gexc);
                		}
                	}
                	// A null class file path, whether it comes from a
                	// GenerateFormulasCodeException or from the compiler itself, counts as a
                	// failure for this data source.
                	if(tmpClassFile == null){
                		hasErrorDuringCompileTemp = true;
                	}
                    // Counts attempts, not successes, so bCompileAll only means that every data
                    // source had a universe.
                    iCompileCount++;
                }

                if (!hasErrorDuringCompileTemp && !bCanNotBeCompiled)
                {
                    // On success, the data source's stored formulas are replaced by copies of the
                    // compiled ones, keeping name, expression, parsed formula info, SQL type and
                    // precision.
                    byte[] classBytes = readClassFile(tmpClassFile);
                    JetRptReportFormulaClass formulaClass = new JetRptReportFormulaClass(className, dataSourceName, classBytes);
                    classBytes = null;
                    JetRptReportUFormulaSet jetUFormulaSet = report.getUFormulaSet(dataSourceName);
                    removeAllChildren(jetUFormulaSet);

                    for (int i = 0; i < jetRptFormulas.size(); i++)
                    {
                        JetRptFormula f = (JetRptFormula)jetRptFormulas.get(i);
                        JetRptUFormula juf = new JetRptUFormula(f.getName(), "", f.getExpression(), dataSourceName);
                        juf.formulainfo.setByteArray(f.formulainfo.toByteArray());
                        juf.sqlType.set(f.getColDesc().sqlType);
                        juf.precision.set(f.getColDesc().precision);
                        ObjectLogicFactory.getBasicComponentLogic().add(jetUFormulaSet, juf);
                    }
                    ObjectLogicFactory.getBasicComponentLogic().add(formulaClassSet, formulaClass);
                }
                else
                {
                	if (JRLog.isTrace(6)){
                		JRLog.trace(6,"[ConditionalFormatting] can not compile because ... bCanNotBeCompiled = " + bCanNotBeCompiled + ", hasErrorDuringCompileTemp = " + hasErrorDuringCompileTemp);
                	}
                    // On failure, every conditional-format property of the affected objects is
                    // unbound, so no property keeps naming a formula that was not compiled.
                    for (int i = 0; i < cfListVector.size(); i++)
                    {
                        JetRptConditionalFormatList cflist = (JetRptConditionalFormatList) cfListVector.get(i);
                        ConditionalFormatable object = (ConditionalFormatable) cflist.getRefObjects().get(0);
                        removePropertyChangeByFmtt(object);
                    }
                }
            }
            // Example: two data sources, both with a universe, give iCompileCount 2, equal to the
            // table size. With no reported errors the flag is then cleared. If one data source
            // lacked a universe, the count is 1 and the next call compiles again.
            if (iCompileCount == cfListHashtable.size()) bCompileAll = true;
            if (bCompileAll && hasErrorDuringCompile == false)
            {
                shouldRecompile = false;
            }
        }
    }

    /**
     * Removes the first child until none are left. This relies on the remove call taking the child
     * out of this same Vector; otherwise the loop would not end.
     */
    private void removeAllChildren(JetRptContainer clsSet)
    {
        Vector children = clsSet.getChildren();
        while (children.size() > 0)
        {
            ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) children.get(0));
        }
    }

    /**
     * Reads the compiled class with one read call, into an array sized from the file length.
     */
    private byte[] readClassFile(String tmpClassFile)
            throws IOException
    {
        File file = new File(tmpClassFile);
        byte ret[] = new byte[(int) file.length()];
        FileInputStream fi = new FileInputStream(tmpClassFile);
        fi.read(ret);
        fi.close();
        return ret;
    }

    private String getClassName()
    {
        return "C_" + UUID.randomUUID().toString().replace('-', '_');
    }

    /**
     * Clears the formula binding of every conditional-format property of the object.
     */
    private void removePropertyChangeByFmtt(ConditionalFormatable object)
    {
        HashMap nameIdx = object.getIndecialMapForCF();
        for (Iterator iterator = nameIdx.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            String propertyName = (String) entry.getKey();
            JetProperty prop = object.getPropertyByCFControlName(propertyName);
            prop.setChangeByFmtt((String) null);
        }
    }

    /**
     * Builds one formula per conditional-format key of the object. A property that is already
     * bound keeps its formula name across recompiles. An unbound property gets a new CF_ name,
     * which is bound only after its formula is built. A property that cannot be changed by
     * formatting aborts the whole compile with UnsupportedOperationException.
     */
    private Vector generateFormulas(JetRptConditionalFormatList cflist, ConditionalFormatable object, ConditionalFormattingFormulaContainer cffc)
    {
        Vector ret = new Vector();
        HashMap nameIdx = object.getIndecialMapForCF();
        for (Iterator iterator = nameIdx.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            String propertyName = (String) entry.getKey();
            JetProperty prop = object.getPropertyByCFControlName(propertyName);
            if (!prop.canChangeByFmtt())
            {
                throw new UnsupportedOperationException("" + prop + " does not support change by conditional format");
            }
            String formulaName = null;
            boolean needResetName = false;
            if (prop.isChagneByFmtt())
            {
                formulaName = (String) prop.getChangeByFmtt();
            }
            else
            {
                formulaName = getUniqueFormulaName();
                needResetName = true;
            }
            String formulaExp = getFormulaExp(cflist, object, prop);
            JRLog.trace(6,"[ConditionalFormatting] The expression of formula "+formulaName+" : " + formulaExp);
            JetRptFormula formula = new JetRptFormula(formulaName, formulaExp, cffc);
            ret.add(formula);
            if (needResetName)
                prop.setChangeByFmtt(formulaName);
        }

        return ret;
    }

    /**
     * Chains the conditions in list order into if / else-if branches, each returning this
     * property's value for that condition, then adds a final else. Example with conditions c1 and
     * c2 and a plain default: if (c1) return v1, else if (c2) return v2, else return the
     * property's current value, with line breaks between branches.
     */
    private String getFormulaExp(JetRptConditionalFormatList cflist, ConditionalFormatable object, JetProperty prop)
    {
        StringBuffer exp = new StringBuffer();
        Vector cfs = cflist.getChildren();
        boolean formCrosstab = false;
        for (int i = 0; i < cfs.size(); i++)
        {
            JetRptConditionalFormat f = (JetRptConditionalFormat) cfs.get(i);
            if (i == 0)
            {
                exp.append("if (");
            }
            else
            {
                exp.append("\r\nelse if (");
            }
            String fexp = f.getConditionExpression(object);
            // A "][" found after the first character marks a crosstab cell reference, and that
            // makes the whole expression start with a pagenumber statement.
            if(fexp.indexOf("][") > 0)
            	formCrosstab = true;
            exp.append(fexp);
            exp.append(")\r\n");
            exp.append(" return ");
            exp.append(getReturnPropertyValue(f.getPropertyByName(prop.getName())));
        }

        // The final else returns, in this order of precedence: the on-the-fly formula bound to the
        // property by business logic, another object bound to it, or its own current value as a
        // literal.
        if (prop.isChangeByBL())
        {
            exp.append("\r\nelse return ");
            String ontheFlyFormulaBLQualifyName = "" + prop.getChangeByBL();
            JetRptReport report = object.getRptReport();
            Scope scope = new Scope(report, object.getDataSet());
            JetRptFlyFormula f = (JetRptFlyFormula) scope.getBLNodeByBLQualifyName(ontheFlyFormulaBLQualifyName);
            exp.append("@\"" + f.getMappingName() + "\"");
        }
        else if (prop.isChangeByOther())
        {
            exp.append("\r\nelse return ");
            exp.append("@\"" + prop.getChangeByObject().toString() + "\"");
        }
        else
        {
            exp.append("\r\nelse return ");
            exp.append(getReturnPropertyValue(prop));
        }
        String ret = exp.toString();
        if(formCrosstab)
        	ret = "pagenumber;\r\n"+ret;
        return ret;
    }

    /**
     * Strings, string lists and colors become quoted literals. Enumerations give their value,
     * whole and unit numbers give their integer, and anything else gives its unit string unquoted.
     */
    private String getReturnPropertyValue(JetProperty prop)
    {
        if (prop instanceof JetString || prop instanceof JetStringList || prop instanceof JetColor)
        {
            return "\"" + prop.toUnitString() + "\"";
        }
        if (prop instanceof JetEnumeration)
            return (((JetEnumeration) prop).getValue()).toString();
        if (prop instanceof JetNumber)
            return "" + ((JetNumber) prop).getInt();
        if (prop instanceof JetUnitNumber)
            return "" + ((JetUnitNumber) prop).getInt();
        if (prop instanceof JetDoubleNumber)
            return prop.toUnitString();
        else
            return prop.toUnitString();
    }

    /**
     * Each call draws a new random UUID: CF_ followed by the UUID, with dashes turned into
     * underscores.
     */
    private String getUniqueFormulaName()
    {
        return "CF_" + UUID.randomUUID().toString().replace('-', '_');
    }
}
