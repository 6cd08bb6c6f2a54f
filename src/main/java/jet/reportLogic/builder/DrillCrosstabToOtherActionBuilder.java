/*
 * Builds an action that points a crosstab row or column header at another field at a given depth,
 * and can add a drill filter on the same crosstab. The first constructor reads the crosstab's
 * current drill filter through the data-container logic. It ANDs that filter with the new
 * expression and converts the result into a filter expression. The second constructor takes the
 * expression and the filter flag as given. build() fills a header info from the fields, queues the
 * reset action and then, if withDrillFilter is set, the filter action, all on the one Action held
 * by the base class.
 */
package jet.reportLogic.builder;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.ireport.IReport;
import jet.report.JetRptCTCrossTab;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.report.filter.convert.CvJetExpression;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.CrosstableAction;
import jet.reportLogic.action.DataContainerFilterAction;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

/**
 * crosstab已经存在，应该根据原来的条件进行过滤
 */
public class DrillCrosstabToOtherActionBuilder extends DrillingActionBuilder {

	private IReport report;
	private JetRptCTCrossTab crosstab;
	private boolean isXheader;
	private int depth;
	private String newLabel;
	private String name;
	private String blName;
	private Hashtable props;
	private JetFilterExpression expression;
	private boolean withDrillFilter = false;
	
	/**
	 * When iExp is null no expression is built, so withDrillFilter stays false and build() adds no
	 * filter, even if the crosstab already has a drill filter.
	 */
	public DrillCrosstabToOtherActionBuilder(Object report,Object crosstab , boolean isXheader, int depth,String newLabel, String toMappingName, String blColumnName, Hashtable props, IExpression iExp) throws ConditionException {
		super(10);
		this.report = report == null ? null: (IReport) report;
		this.crosstab = (JetRptCTCrossTab) crosstab;
		this.isXheader = isXheader;
		this.depth = depth;
		this.newLabel = newLabel;
		this.name = toMappingName;
		this.blName = blColumnName;
		// A null props becomes an empty table, so the enumeration in build() runs zero times.
		this.props = props == null ? new Hashtable(): props;
		//转换原有的filter
		IExpression oldExp= new CvJetExpression().cvExpression(((JetFilterExpLogic)ObjectLogicFactory.getDataContainerLogic()).getDrillJetFilterExpression(this.crosstab));
		//转换将要加入的
		if(iExp != null){
			if(oldExp !=null ){
				// Joining with the existing condition narrows the current drill. For example, an
				// existing region = East joined with a new year = 2020 keeps only rows matching
				// both; with no existing filter iExp is used alone.
				iExp = ExpressionToolKit.buildAndExpression(oldExp,iExp);
			}
			this.expression =new CvIExpression().cvIExpresstion(iExp);
		}
		if(this.expression != null)
			withDrillFilter = true;
	}
	
	/**
	 * Unlike the first constructor, this one does not merge with the crosstab's existing drill
	 * filter, and the caller's flag alone decides whether build() adds the filter action.
	 */
	public DrillCrosstabToOtherActionBuilder(Object report,Object crosstab , boolean isXheader, int depth,String newLabel, String toMappingName, String blColumnName, Hashtable props, IExpression iExp,boolean withDrillFilter) throws ConditionException {
		super(10);
		this.report = report == null ? null: (IReport) report;
		this.crosstab = (JetRptCTCrossTab) crosstab;
		this.isXheader = isXheader;
		this.depth = depth;
		this.newLabel = newLabel;
		this.name = toMappingName;
		this.blName = blColumnName;
		this.props = props == null ? new Hashtable(): props;
		this.expression = new CvIExpression().cvIExpresstion(iExp);
		this.withDrillFilter = withDrillFilter;
	}
	
	@Override
	public Action build() {
		CrosstableAction ctAction = new CrosstableAction();
		DataContainerFilterAction filterAction = null;
		CTHdFldInfo hdinfo = new CTHdFldInfo(this.name,this.isXheader,this.newLabel);
		Enumeration keys = this.props.keys();
		// Only String values are copied onto the header info; entries with other value types are
		// skipped.
		while(keys.hasMoreElements()){
			String name = (String) keys.nextElement();
			Object value = this.props.get(name);
			if(value instanceof String){
				hdinfo.setProperty(name,(String) value);
			}
		}
		hdinfo.set_blColumnName(this.blName);
		//and set new field value
		if(this.isXheader)					
			ctAction.prepareToResetColumn(crosstab,hdinfo, this.depth);
		else
			ctAction.prepareToResetRow(crosstab,hdinfo, this.depth);
		// The header reset is queued ahead of the filter action in the shared Action.
		getAction().addAtomicAction(ctAction);
		//Drill filter......
		if(this.withDrillFilter){
			filterAction = new DataContainerFilterAction();
			try {
				filterAction.prepareToSetDrillFilter(crosstab, this.expression);
			} catch (ActionException e) {
				// The ActionException is rethrown as ActionBuilderException; the reset action
				// already added stays in the shared Action.
				throw new ActionBuilderException(e);
			}
			getAction().addAtomicAction(filterAction);
		}
		return getAction();
	}



}
