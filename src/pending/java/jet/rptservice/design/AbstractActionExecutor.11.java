package jet.rptservice.design;

import com.mirevo.dataservice.expression.tuple.MultiLogicExpressionImpl;
import com.mirevo.dataservice.expression.tuple.op.AndImpl;
import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IParameter;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.naming.EnumerationConstant;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.OnScreenFilter;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.builder.CreateFilterControlActionBuilder;
import jet.reportLogic.builder.CreateNavigationActionBuilder;
import jet.reportLogic.builder.CreateParamFormActionBuilder;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.ParamFormInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IDrillFilter;
import jet.rptservice.api.exception.JRInvalidActionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.universe.JetUDatabase;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;

import toolkit.db.gui.MappingSQLType;

public abstract class AbstractActionExecutor {

	/**
	 * When isFlowAction is set, insertion uses offset and lineType. Otherwise it uses index.
	 */
	private class InsertingInfo {
		boolean isFlowAction = false;
		int		index;
		int		offset;
		int		lineType;
	}
	
	private class IncreasingContainerInfo {
		boolean	isIncContainer = true;
		boolean	autoResetPage = false;
	}
	
	/**
	 * Drilling up removes every condition on the drill destination from the current drill filter,
	 * then drills to that destination with whatever conditions remain.
	 */
	private Vector drillUp() throws ConditionException,JRScheduleException{
		String fromName = (String)props.get("drill_source");
		String drillDestName = (String)props.get("drill_destination");
		if( drillDestName == null || fromName == null )
			throw new JRScheduleException(250004,
										  new String[] { drillDestName,fromName}, null);
		JetRptObject comp = (JetRptObject)view.nameToObject(fromName);
		if( comp == null )
			throw new JRScheduleException(250004,
										  new String[] {fromName}, null);
		
		// The type check below uses the raw drill filter, but the rewriting works on the
		// compressed form, so both must describe the same conditions.
		JetRptDataContainer dc = ObjectLogicFactory.getDataContainerLogic().getBindDataContainer(comp);
		IExpression drillFilter = ObjectLogicFactory.getDataContainerLogic().getDrillIExpression( dc );
		IExpression filter = ExpressionToolKit.compressExpression(drillFilter);
		
		IExpression newFilter = null;
		boolean modifiedFilter = false;
		// only multi-logic and binary condition drill filters are rewritten
		if(drillFilter != null && (drillFilter.expressionType() == 3149825
									|| drillFilter.expressionType() == 1314818	))
		{
			// Conditions to keep. Those whose left or right side names the drill destination are
			// dropped and mark the filter as modified.
			List<IExpression> newMultiExpresiions = new ArrayList<IExpression>(); 
			if( filter instanceof IMultiLogicExpression )
			{
				IExpression[] filters = ((IMultiLogicExpression)filter).getExpressions();
				for( IExpression f:filters )
					if( f instanceof IBooleanExpression )
					{
						if( f instanceof IBinaryConditionExpression )
						{
							IExpression e1 = ((IBinaryConditionExpression)f).getExpression1();
							if( e1 instanceof IVariableExpression )
							{
								String s = getVariableExpressionRscName((IVariableExpression)e1);
								if( drillDestName.equals(s) )
								{
									modifiedFilter = true;
									continue;
								}
								else
								{
									IExpression e2 = ((IBinaryConditionExpression)f).getExpression2();
									// A name of null never equals the destination, so operands of
									// other variable types keep their condition.
									s = getVariableExpressionRscName((IVariableExpression)e2);
									if( drillDestName.equals(s) )
									{
										modifiedFilter = true;
										continue;
									}
								}
							}
							newMultiExpresiions.add(f);
						}
						else
							newMultiExpresiions.add(f);
					}
					else if( f instanceof IVariableExpression )
						newMultiExpresiions.add(f);
				
				// Two or more survivors are joined again with an AND operator. One survivor is
				// used as is, and none leaves no filter. For example, conditions on A, Dest and B
				// become A AND B.
				if( newMultiExpresiions.size() > 1 )
				{
					IExpression[] newIExpressions = newMultiExpresiions.toArray(new IExpression[0]);
					IMultiLogicOperator o = new AndImpl();
					newFilter = new MultiLogicExpressionImpl(o,newIExpressions);
				}
				else if( newMultiExpresiions.size() == 1 )
					newFilter = newMultiExpresiions.get(0);
				else
					newFilter = null;
			}
			else if( filter instanceof IBinaryConditionExpression )
			{
				IExpression e1 = ((IBinaryConditionExpression)filter).getExpression1();
				if( e1 instanceof IVariableExpression )
				{
					String s = getVariableExpressionRscName((IVariableExpression)e1);
					if( drillDestName.equals(s) )
						modifiedFilter = true;
					else
					{
						IExpression e2 = ((IBinaryConditionExpression)filter).getExpression2();
						s = getVariableExpressionRscName((IVariableExpression)e2);
						if( drillDestName.equals(s) )
							modifiedFilter = true;
					}
				}
				// A single condition on the destination is removed entirely, leaving no filter.
				if( modifiedFilter )
					newFilter = null;
			}
		}
		
		IExpression nIE = null;
		// When nothing was removed, the compressed filter is passed on unchanged. When everything
		// was removed, null is passed.
		if( modifiedFilter )		// remove the old related filter information
		{
			if( newFilter != null )
				nIE = newFilter;
		}
		else
			if( filter != null )
				nIE = filter;
		
		// A crosstab header field drills through its own service call and needs no group panel.
		// That is why this check comes before the parent lookup.
		if(comp instanceof JetRptCTHdDBField) {
			return editService.drillCTColumnToOther(am,report,dc,((JetRptCTHdDBField)comp).isXheader.get(), ((JetRptCTHdDBField)comp).depth.get(),"","",drillDestName,props,nIE, true, rptViewCenter);
		}
		
		JetRptGroupPanel p = getParentGroupPanel(comp);
		if(p == null) 
			throw new JRScheduleException(250004,
										  new String[] {fromName}, null);
		
		return editService.drillGroupToOther(am, report, p, "", drillDestName, nIE, rptViewCenter);
	}
	
	/**
	 * Walks up the parents to the nearest group panel. A report object is skipped even though it
	 * passes the group panel check. Returns null when the walk runs out of parents.
	 */
	private JetRptGroupPanel getParentGroupPanel(JetRptObject o) {
		if( o == null )
			return null;
		if( !(o instanceof JetRptGroupPanel) || (o instanceof JetRptReport))
			return getParentGroupPanel((JetRptObject)o.getParent());
		return (JetRptGroupPanel)o;
	}
	
	/**
	 * Returns the name for the five variable kinds handled here and null for any other kind.
	 */
	private String getVariableExpressionRscName( IVariableExpression e ) throws ConditionException {
		int type = e.expressionType();
		if( type == 32770 )
			return ((IConstant)e).getName();
		if( type == 32772 )
			return ((IFormula)e).getName();
		if( type == 32776 )
			return ((IParameter)e).getName();
		if( type == 32769 )
			return ((IReference)e).getName();
		if( type == 32784 )
			return ((IVariableList)e).getName();
		return null;
	}
	
	private Vector setDrillFilter() throws JRScheduleException,ConditionException {
		String compName = (String)props.get("comp_name");
		IDrillFilter[] filter = (IDrillFilter[])props.get("filter");
		JetRptObject comp = (JetRptObject)view.nameToObject(compName);
		if( comp == null || !(comp instanceof JetRptDataContainer) )
			throw new JRScheduleException(250004,
										  new String[] { compName }, null);
		ObjectLogicFactory.getDataContainerLogic().getBindDataContainer(comp);
		
		IExpressionFactory IEfactory;
		IOperatorFactory	IOfactory;
		IExpression 		IE;
		
        IEfactory = ExpressionFactoryCreator.getIExpressionFactory();
        IOfactory = ExpressionFactoryCreator.getIOperatorFactory();
		
        IE = null;
        // Each drill filter becomes "resource op value". The conditions are chained left to right,
        // so three filters give ((f1 op f2) op f3). A null or empty array leaves the expression
        // null.
        if( filter != null )
        	for( IDrillFilter f:filter )
        	{
        		IReference l = IEfactory.createReference(f.getResourceName(), true);
        		IConstant r = IEfactory.createConstant(f.getValue());
  				
    			IBinaryConditionOperator op = IOfactory.createBinaryConditionOp(556793872); 
    			IBinaryConditionExpression ie = IEfactory.createBinaryConditionExp(op,l,r);
 
    			IBinaryLogicOperator lOp = IOfactory.createBinaryLogicOp(-2125463550);			
    	        if( IE == null )
    	        	IE = ie;
    	        else
    	        	IE = IEfactory.createBinaryLogicExp(lOp, (IBooleanExpression)IE, ie);
        	}
        return editService.setDataContainerFilter(am, report, comp, IE, true, rptViewCenter);
	}
	
	private Vector insertParameterForm() throws ActionException , JRScheduleException
	{
		String compName = (String)props.get("parent_container");
		ParamFormInfo info = (ParamFormInfo)props.get("object_info");
		String x = (String)props.get("x");
		String y = (String)props.get("y");
		JetObject parent = view.nameToObject(compName);
		if( parent == null || !(parent instanceof JetContainable ) )
			throw new JRSInvalidParameterException();
		
		// Coordinates default to 0. If x parses but y does not, x keeps its value, so x="12" with
		// y missing gives (12, 0).
		int ix = 0;
		int iy = 0;
		try{
			ix = Integer.parseInt(x);
			iy = Integer.parseInt(y);
		}catch(NumberFormatException e){}
		
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		InsertingInfo inserting = isInsertAsFlowAction((JetRptObject)parent);
		
		JetUUniverse unv = getUniverse();
		// Only parameters with a data source whose database holds a resource of the same name get
		// field info. Property maps already supplied for a parameter are added to, not replaced.
		List<String> paramNames = info.getParamOrder();
		Map<String,Map<String,String>> parametersprops = info.getParamToProperties();
		if( parametersprops == null )
			parametersprops = new HashMap<String,Map<String,String>>();
		Map<String,String> dsc = info.getParamToDataSourceMap();
		for( String n:paramNames )
		{
			String dscName = dsc.get(n);
			if( dscName == null )
				continue;
			JetUDatabase dbase = unv.getDatabase(dscName);
			JetUResourceEntity en = dbase==null?null:dbase.getResourceByName(n);
			if( en != null )
			{
				Map<String,String> pProps = parametersprops.get(n);
				if( pProps == null )
					pProps = new HashMap<String,String>();
				fillFieldInfo(pProps,en,null);
				parametersprops.put(n,pProps);
			}
		}
		info.setParameterPropeties(parametersprops);
		
		CreateParamFormActionBuilder builder = new CreateParamFormActionBuilder(info);
		Action action = builder.build();
		Vector v = action.doAction();
		// Only the first object the build action returns is inserted.
		JetRptObject o = (JetRptObject)v.elementAt(0);
    	// A flow insert places the object by offset and line type. Otherwise it is placed by index
    	// and x/y.
    	if( inserting.isFlowAction ){
       		Vector parents = new Vector();parents.add(parent);
    		Vector objs = new Vector();objs.add(o);
    		Vector offsets = new Vector();offsets.add(new Integer(inserting.offset));
    		Vector vlineType = new Vector();vlineType.add(new Integer(inserting.lineType));
    		
    		return insertService.replaceObjectsInDifferentParents(am, report, parents, objs, offsets, vlineType, false, incinfo.isIncContainer, rptViewCenter);
    	}
    	
		return insertService.insertOtherObject(am, report, parent, o,inserting.index, ix, iy, false, incinfo.isIncContainer, rptViewCenter);
	}
	
	private Vector insertFilterCtrl() throws ActionException , JRScheduleException {
		String compName = (String)props.get("parent_container");
		FilterControlInfo fldInfo = (FilterControlInfo)props.get("object_info");
		String x = (String)props.get("x");
		String y = (String)props.get("y");
		String sFCType = (String)props.get("filter_control_type");
		
		// A missing or unparseable type is treated as 1. Type 2 ignores parent_container and x/y
		// and goes to the built-in filter control container.
		int type = 1;
		try{
			type = Integer.parseInt(sFCType);
		}catch(NumberFormatException e){}
		
		InsertingInfo inserting = null;
		JetObject parent;
		int index = 0;
		int ix = 0;
		int iy = 0;
		if( type == 2 )	{
			parent = view.getBuildInFilterCtrlContainer();
			index = getInsertingIndex((JetRptObject)parent);
		}
		else {
			parent = view.nameToObject(compName);
			if( parent == null || !(parent instanceof JetContainable ) )
				throw new JRSInvalidParameterException();	
			
			try{
				ix = Integer.parseInt(x);
				iy = Integer.parseInt(y);
			}catch(NumberFormatException e){}
			
			inserting = isInsertAsFlowAction((JetRptObject)parent);
			index = inserting.index;
		}
		
		JetUResourceEntity en = null;
		String func = null;
		List<OnScreenFilter.OSFEntry> newentries = fldInfo.getOSFEntryList();
		OnScreenFilter.OSFEntry newEntry = (newentries.size() > 0)?(newentries.get(0)):null;
		// Defaults are filled only when the format or one of the two alignment properties is
		// missing.
		if( fldInfo.getFormat() == null || fldInfo.getPropertyValue(PropertyNameConstant.getNameByID(979)) == null
				|| fldInfo.getPropertyValue(PropertyNameConstant.getNameByID(1760)) == null ) {
			checkDataRelatedProperties(fldInfo);
		}
			
		CreateFilterControlActionBuilder  builder = new CreateFilterControlActionBuilder(fldInfo);
		Action action = builder.build();
		Vector v = action.doAction();
		JetRptObject o = (JetRptObject)v.elementAt(0);
		
		// The build action must yield a filter control. Anything else is reported as an error with
		// the info that was passed in.
		if( !(o instanceof JetRptFilterControl) )
			throw new JRScheduleException(250004,
									new Object[] { fldInfo }, null);
    	
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
    	// Only non-built-in inserts have flow information. A built-in insert always goes through
    	// the positional call below.
    	if( inserting != null ){
	    	if( inserting.isFlowAction ){
	       		Vector parents = new Vector();parents.add(parent);
	    		Vector objs = new Vector();objs.add(o);
	    		Vector offsets = new Vector();offsets.add(new Integer(inserting.offset));
	    		Vector vlinetype = new Vector();vlinetype.add(new Integer(inserting.lineType));
	    		
	    		return insertService.replaceObjectsInDifferentParents(am, report, parents, objs, offsets, vlinetype, false, incinfo.isIncContainer, rptViewCenter);
	    	}
    	}
    	return insertService.insertFilterCtrl(am, report, parent, (JetRptFilterControl)o, index, ix, iy, fldInfo, incinfo.isIncContainer, rptViewCenter);
	}
	
	/**
	 * Each default is derived from the SQL type mapped from the artificial data type. Each is set
	 * only when absent, so values the caller supplied are kept.
	 */
	private void checkDataRelatedProperties(FilterControlInfo fldInfo) {
		String artType = fldInfo.getArtificialDataType();
		int sqlType = MappingSQLType.mergeParamTypeToSQLType(artType);
		if( fldInfo.getFormat() == null )
			fldInfo.setFormat(DataTypeUtils.getDefaultFormat(sqlType));
		if( fldInfo.getPropertyValue(PropertyNameConstant.getNameByID(979)) == null )
			fldInfo.setPropertyValue(PropertyNameConstant.getNameByID(979)
										, EnumerationConstant.ALIGNMENT_VER_STR_NAMES[DataTypeUtils.getDefaultHAlignment(sqlType)]);
		if( fldInfo.getPropertyValue(PropertyNameConstant.getNameByID(1760)) == null )
			fldInfo.setPropertyValue(PropertyNameConstant.getNameByID(1760)
										, EnumerationConstant.ALIGNMENT_VER_STR_NAMES[DataTypeUtils.getDefaultVAlignment(sqlType)]);
	}
	
	private Vector insertNavigator() throws ActionException , JRScheduleException {
		String compName = (String)props.get("parent_container");
		int[] buttonOrder = (int[])props.get("navigation_button_order");
		String x = (String)props.get("x");
		String y = (String)props.get("y");
		Hashtable objProps = (Hashtable)props.get("properties");
		JetObject parent = view.nameToObject(compName);
		if( parent == null || !(parent instanceof JetContainable ) )
			throw new JRSInvalidParameterException();
		
		int ix = 0;
		int iy = 0;
		try{
			ix = Integer.parseInt(x);
			iy = Integer.parseInt(y);
		}catch(NumberFormatException e){}
		
		InsertingInfo inserting = isInsertAsFlowAction((JetRptObject)parent);
		
		CreateNavigationActionBuilder  builder = new CreateNavigationActionBuilder(buttonOrder);
		Action action = builder.build();
		Vector v = action.doAction();
		JetRptObject o = (JetRptObject)v.elementAt(0);

		// The position is stored on the object itself, which is why the positional insert below
		// passes 0, 0.
		if( o instanceof JRObjectTemplate)
		{
			((JRObjectTemplate)o).x.setUnitValue(ix);
			((JRObjectTemplate)o).y.setUnitValue(iy);
		}
		// Caller properties are applied after the position is set.
		setProperties(o,objProps,null);
		
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		if( inserting.isFlowAction ){
       		Vector parents = new Vector();parents.add(parent);
    		Vector objs = new Vector();objs.add(o);
    		Vector offsets = new Vector();offsets.add(new Integer(inserting.offset));
    		Vector vlinetype = new Vector();vlinetype.add(new Integer(inserting.lineType));

    		return insertService.replaceObjectsInDifferentParents(am, report, parents, objs, offsets, vlinetype, false, incinfo.isIncContainer, rptViewCenter);
    	}
		
		return insertService.insertOtherObject(am, report, parent, o, inserting.index, 0 , 0, false, incinfo.isIncContainer, rptViewCenter );
	}
	
	private Vector doNavigate() throws ActionException ,JRScheduleException {
		String navigateType = (String)props.get("navigate_type");
		String sFCType = (String)props.get("filter_control_type");
		int fctype = 1;
		try{
			fctype = Integer.parseInt(sFCType);
		}catch(NumberFormatException e){}
		
		// map the filter control type to the index used by the edit service
		if( fctype == 1 )
			fctype = 0;
		else if( fctype == 2 )
			fctype = 1;
		
		// Unlike the filter control type, the navigate type has no default. An unparseable value
		// is rejected.
		int type = -1;
		try{
			type = Integer.parseInt(navigateType);
		}catch(NumberFormatException e) {
			throw new JRSInvalidParameterException();
		}
		
		return editService.doNavigate(am, report, type, fctype, rptViewCenter);
	}
	
	/**
	 * Names of filter controls whose selections are affected by setting the given value on the
	 * given control.
	 */
	abstract protected List<String> getClearFCNames(JetRptFilterControl fc,List value) throws ConditionException, DSException, JRScheduleException;
	
	/**
	 * Collects other affected filter controls that currently hold a non-empty selection, each
	 * mapped to null. The control being filtered is never included. A null name list gives an
	 * empty map.
	 */
	private Map<String,List<String>> getRelatedFCValue(JetRptFilterControl fc,List value) throws JRInvalidActionException,ConditionException, DSException, JRScheduleException
	{
		HashMap<String,List<String>> rst = new HashMap<String,List<String>>();
		List<String> fcnames = getClearFCNames(fc,value);
		// The trace message is built only when that trace level is on.
		if(JRLog.isTrace(6))
			JRLog.trace(6, "Clearing filter control names:"+fcnames, null);
		if( fcnames == null )
			return rst;
		
		for( String name:fcnames )
		{
			JetRptFilterControl rfc = (JetRptFilterControl)view.nameToObject(name);
			List<String> v = rptViewCenter.getFilterCtrlValue(rfc);
			if( rfc != fc && v != null && v.size() != 0 )
			{
				rst.put(name, null);
			}
		}
		return rst;
	}
	
	private Vector onScreenFilter() throws ActionException , JRScheduleException,ConditionException{
		String compName = (String)props.get("comp_name");
		List value = (List)props.get("value");
		JetObject o = view.nameToObject(compName);
		if( o == null || !(o instanceof JetRptFilterControl) )
			throw new JRScheduleException(250004,
										  new String[] {compName}, null);
		Map<String,List<String>> relatedFCValue = new HashMap<String,List<String>>();
		// Related controls are looked up only for a non-empty value. Otherwise an empty map is
		// passed on.
		if( value != null && value.size() != 0 )
			try {
				relatedFCValue = getRelatedFCValue((JetRptFilterControl)o,value);
			} catch (DSException e) {
				throw new JRScheduleException(e);
			}
		return editService.onScreenFilter(am, report, (JetRptFilterControl)o, value, relatedFCValue, rptViewCenter);
	}
	
	private Vector clearFilterCtrlSelection() throws ActionException , JRScheduleException{
		String compName = (String)props.get("comp_name");
		JetObject o = view.nameToObject(compName);
		if( o == null || !(o instanceof JetRptFilterControl) )
			throw new JRScheduleException(250004,
										  new String[] {compName}, null);	
		return editService.clearFilterCtrlSelection(am, report, (JetRptFilterControl)o, rptViewCenter);
	}
	
	private Vector changeFilterCtrlColumn() throws ActionException ,JRScheduleException{
		String compName = (String)props.get("comp_name");
		FilterControlInfo info =  (FilterControlInfo)props.get("object_info");
		
		JetObject o = view.nameToObject(compName);
		if( o == null || !(o instanceof JetRptFilterControl) || info == null)
			throw new JRScheduleException(250004,
										  new String[] {compName}, null);	
		return editService.changeFilterCtrlColumn(am, report, (JetRptFilterControl)o,info,rptViewCenter);
	}
	
	private Vector sliderFilter() throws ActionException , JRScheduleException{
		List<String> comps = (List<String>)props.get("comp_name");
		List<JetObject> objs = new ArrayList<JetObject>();
		// Duplicate names resolving to the same object are passed only once, in first-seen order.
		for( String s:comps ) {
			JetObject o = view.nameToObject(s);
			if( !objs.contains(o) )
				objs.add(o);
		}
		return editService.sliderFilter(objs);
	}
	
	/**
	 * Shared by all executors, unlike the per-request fields below.
	 */
	static protected EditObjectService		editService;
	private static InsertObjectService		insertService;
	
	protected ActionManagerForService am = null;
	protected IReportViewCenter rptViewCenter = null;
	/**
	 * Action arguments keyed by name, such as "comp_name", "x" and "y". Their values are cast to
	 * the type each action expects.
	 */
	protected Hashtable props = null;
	protected JetRptReport report = null;
	/**
	 * Object names are resolved against this report. The report field is the one handed to the
	 * services.
	 */
	protected JetRptReport view = null;	
}
