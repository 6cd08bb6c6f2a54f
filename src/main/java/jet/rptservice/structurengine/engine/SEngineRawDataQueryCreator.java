/*
 * Supplies the pieces that the inherited raw-data query builder asks for, taken from one report
 * view: report-level on-the-fly formulas, a combined Java formula object, parameter values,
 * special fields and the constant-formula check. The constructor gets the universe through the
 * view engine's report-set engine. When the engine environment offers a dynamic query info
 * provider, the constructor also fills dqInfo for the data source. getJavaFormula stacks the
 * universe formula, the view's class formula and, when blName is set, the on-the-fly formula into
 * one container, then stamps locale, security context, report name, user and current date and time
 * on it. Parameters and special fields are read fresh from the view engine and its environment on
 * each request.
 */
package jet.rptservice.structurengine.engine;

import com.mirevo.util.JRLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Time;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbSecurityContext;
import jet.connect.DbTime;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.SpecialFields;
import jet.exception.InvalidParameterException;
import jet.formula.ExecutableJavaFormula;
import jet.formula.JavaFormula;
import jet.formula.JavaFormulaContainer;
import jet.formula.ParamDesc;
import jet.jetc.ReadFailureException;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.reportset.JetRptReport;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.JetUFormula;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.universe.exception.LoadJavaFormulaException;
import jet.util.GeneralRawDataQueryCreator;

public class SEngineRawDataQueryCreator extends GeneralRawDataQueryCreator {
    private SReportViewEngine viewEngine;
    /**
     * Business-logic type; getReportFormulas yields formulas only when this is 1 or 2 and returns
     * null for any other value.
     */
    private final int blType;
    /**
     * Part of the Scope used to find on-the-fly formulas; when null or empty, getJavaFormula skips
     * the on-the-fly Java formula.
     */
    private String blName = null;

    public SEngineRawDataQueryCreator(SReportViewEngine viewEngine,
                                      String dataSourceName,
                                      String queryName,
                                      String[] mappingNames,
                                      int blType,
                                      String blName) {
        // The superclass receives the universe from the view engine's report-set engine, so
        // viewEngine and its report-set engine must already be non-null here.
        super(viewEngine.getRptSetEngine().getUniverse(), dataSourceName, queryName, mappingNames);

        this.viewEngine = viewEngine;
        this.blType = blType;
        this.blName = blName;

        SRptSetEngine rptSetEngine = viewEngine.getRptSetEngine();
        EngineEnv env = rptSetEngine.getEngineEnv();
        IDynamicQueryInfoProvider provider = env.getDynamicQueryInfoProvider();

        // Without a provider, dqInfo keeps whatever the superclass left in it.
        if (provider != null)
            dqInfo = provider.getDynamicQueryInfo(dataSourceName);
    }

    /**
     * Returns the universe's Java formula for this data source, or null after logging any of the
     * listed failures at error level 2, so callers must cope with a null result.
     */
    private JavaFormula loadJavaFormula() {
        JRLog.trace(6, "before load java formula, universe: " + unv.hashCode());

        try {
            return unv.loadJavaFormula(dataSourceName);
        } catch (ReadFailureException e) {
            JRLog.error(2, e);
        } catch (FileNotFoundException e) {
            JRLog.error(2, e);
        } catch (GenerateFormulasCodeException e) {
            JRLog.error(2, e);
        } catch (ClassNotFoundException e) {
            JRLog.error(2, e);
        } catch (IOException e) {
            JRLog.error(2, e);
        } catch (InstantiationException e) {
            JRLog.error(2, e);
        } catch (IllegalAccessException e) {
            JRLog.error(2, e);
        } catch (LoadJavaFormulaException e) {
            JRLog.error(2, e);
        }

        return null;
    }

    private void prepareJavaFormula(JavaFormula jf) {
        SRptSetEngine rptSetEngine = viewEngine.getRptSetEngine();
        EngineEnv engineEnv = rptSetEngine.getEngineEnv();
        Locale loc = engineEnv.getLocale();
        // Falls back to the JVM default locale, and only its language code is handed to the
        // formula.
        if (loc == null)
            loc = Locale.getDefault();
        jf.LOCAL_LANGUAGE(loc.getLanguage());

        //security context
        DbSecurityContext context = new DbSecurityContext();
        // The new DbSecurityContext is filled from the environment's context through set, and the
        // formula holds this new object.
        context.set(engineEnv.getSecurityContext());
        jf.setSecurityContext(context);

        //Report Name
        jf.REPORT_NAME(rptSetEngine.getReportSet().getInstName());

        /*
         *  "__USERNAME": the name of the current user.
         *  "__MODIFIEDDATE" / "__MODIFIEDTIME": set to the current date and time.
         */
        jf.__sys__USERNAME(new DbChar(engineEnv.getUserName()));
        Date modifiedDate = new Date();
        if (modifiedDate != null) {
            // Date and time are both taken from the single instant captured in modifiedDate, so
            // they always agree.
            jf.__sys__MODIFIEDDATE(new DbDate(new java.sql.Date(modifiedDate.getTime())));
            jf.__sys__MODIFIEDTIME(new DbTime(new Time(modifiedDate.getTime())));
        }
    }

    @Override
    protected Hashtable getReportFormulas() {
        // Any type other than 1 or 2 has no report formulas, so null is returned before any scope
        // is built.
        if (blType != 2 &&
                blType != 1)
            return null;

        // The scope is built on the original report view, together with the creator's universe,
        // data source, query and business-logic name and type.
        JetRptReport view = viewEngine.getReportViewCenter().getOriReportView();
        Scope scope = new Scope(
                view, unv, dataSourceName, queryName, blName, blType);

        // update or get rpt formula items
        OnTheFlyFormulaMeasureLogic onTheFlyFLogic =
                ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        Vector<JetRptFlyFormula> list =
                onTheFlyFLogic.getJetRptFlyFormulaList(scope);

        Hashtable ht = null;
        // A null or empty list gives null rather than an empty table.
        if (list != null && !list.isEmpty()) {
            ht = new Hashtable();
            Iterator<JetRptFlyFormula> itr = list.iterator();
            while (itr.hasNext()) {
                JetRptFlyFormula fml = itr.next();
                JetUFormula entity = fml.getJetUFormula();
                // Keys are upper-cased, so mapping names that differ only by case share one key
                // and the later one in the list wins; for example "Amt" then "AMT" leave only the
                // second under "AMT".
                String mappingName = fml.getMappingName().toUpperCase();
                ht.put(mappingName, entity);
            }
        }
        return ht;
    }

    @Override
    protected JavaFormula getJavaFormula() throws JRScheduleException {
        //load java formula
        JavaFormulaContainer jfc = new JavaFormulaContainer();

        // load java formula from universe
        JavaFormula javaFormula = loadJavaFormula();
        // Formulas go into the container in this order: universe first, then the view's class
        // formula, then the on-the-fly formula.
        jfc.addJavaFormula((ExecutableJavaFormula) javaFormula);

        // load current class formula
        javaFormula = viewEngine.getCFJavaFormula(dataSourceName);
        if (javaFormula != null)
            jfc.addJavaFormula((ExecutableJavaFormula) javaFormula);

        // load java formula of onthefly formula
        if (blName != null && !blName.equals("")) {
            javaFormula = viewEngine.getFlyJavaFormula(dataSourceName, queryName, blName);
            if (javaFormula != null)
                jfc.addJavaFormula((ExecutableJavaFormula) javaFormula);
        }

        // Locale, security and system fields are applied to the container after all parts have
        // been added.
        prepareJavaFormula(jfc);
        return jfc;
    }

    @Override
    protected ParameterValueList getParamValues() throws DSException, InvalidParameterException {
        Hashtable<String, ParamDesc> paramBuff = viewEngine.getParameters();
        // With no parameter table, null is returned; an empty table gives an empty list.
        if (paramBuff == null)
            return null;

        ParameterValueList list = new ParameterValueList();

        Iterator<ParamDesc> ite = paramBuff.values().iterator();
        while (ite.hasNext()) {
            ParamDesc desc = ite.next();

            // Values are added in Hashtable iteration order, which need not match the order in
            // which the parameters were defined.
            list.addParameterValue(desc);
        }
        return list;
    }

    @Override
    protected SpecialFields getSpecialFields() {
        SRptSetEngine rptSetEngine = viewEngine.getRptSetEngine();
        EngineEnv engineEnv = rptSetEngine.getEngineEnv();
        SpecialFields sf = new SpecialFields();
        sf.setUserName(new DbChar(engineEnv.getUserName()));
        // One Date feeds the modified and print fields, so all four share one instant; this is
        // read separately from the one in prepareJavaFormula.
        Date date = new Date();
        sf.setModifiedDate(new DbDate(new java.sql.Date(date.getTime())));
        sf.setModifiedTime(new DbTime(new Time(date.getTime())));
        sf.setPrintDate(new DbDate(new java.sql.Date(date.getTime())));
        sf.setPrintTime(new DbTime(new Time(date.getTime())));

        return sf;
    }

    /*
     * check whether all formulas are constant.
     */
    @Override
    protected boolean isAllConstantFormula(Hashtable<String, JetUFormula> rptFormulas) {
        // Delegates to the inherited overload, supplying this creator's universe, data source,
        // query and mapping names.
        return isAllConstantFormula(unv, dataSourceName, queryName, rptFormulas, mappingNames);
    }
}
