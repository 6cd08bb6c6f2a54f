/*
 * Creates, attaches, detaches or filters a report dataset as one atomic action. A caller first
 * runs one prepare method, which records the action type (1 create, 2 insert, 3 remove, 4 edit)
 * and its arguments in fields; doAtomicAction then dispatches on that type. Creation arguments are
 * kept by position in params and read back by index in create, so the order of adds in each
 * prepareToCreate method must match the branch that reads them. Insert, remove and edit each
 * rebuild rstInfo with one ActionResultInfo for the dataset and its container.
 */
package jet.reportLogic.action;

import com.mirevo.util.JRLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.lc.LCObject;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportSetLogic;
import jet.reportLogic.objectLogic.ReportSetLogicImpl;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptDataSets;
import jet.reportset.JetRptReportSet;

public class DataSetAction
	extends	AtomicAction 
	implements Creatable, Insertable, Removable,Editable
{
	
	/**
	 * Dataset kinds that create switches on through datasetType.
	 */
	public static final int DATA_QUERY = 1;
	public static final int DATA_MODELING = 0 ;
	public static final int DATA_HDS = 3 ;
	public static final int DATA_ON_DEMAND = 4 ;
	
	/**
	 * Picks the filter that edit() applies: 106 sets the filter expression and 131 the pre-filter.
	 * Both filter prepare methods set it on every call.
	 */
	private int editType = 106;
	
	private ReportSetLogic rptSetLogic;
	private JetObject rptset;
	private JetRptDataSet dataset;
	/**
	 * Container the dataset is added to or removed from, resolved in prepareEdit; insert and
	 * remove report it as the parent component in the result info.
	 */
	private JetObject parent;
	private IExpression expression;
	private IExpressionInfo iexpInfo;

	private int datasetType;
	/**
	 * Creation arguments by position. Index 4, where present, holds the data resource type boxed
	 * as an Integer.
	 */
	private List params;
	/**
	 * Only the query and on-demand preparations assign this; create copies it onto any dataset it
	 * produced.
	 */
	private String secuName = null;

	public DataSetAction()
	{
		super(-1);
	}

	/**
	 * Each prepare builds its own ReportSetLogicImpl for the later step.
	 */
	private void prepare(int action_type){
		this.actionType = action_type;
		rptSetLogic = new ReportSetLogicImpl();
	}
	private void prepareToCreate(int dataType) {
		prepare(1);
		this.datasetType = dataType;
	}


	/**
	 * 创建查询数据集，这时需要知道的信息包括：
	 *
	 * @param catalogName String
	 * @param dsName String
	 * @param queryName String
	 * @param blName String
	 * @param dataResourceType int
	 * @param secuName String
	 */
	public void prepareToCreateQueryDS(String catalogName, String dsName,
									   String queryName, String blName,
									   int dataResourceType, String secuName){
		// The order must match the indices the DATA_QUERY branch of create reads: 0 catalogName, 1
		// dsName, 2 queryName, 3 blName, 4 dataResourceType.
		prepareToCreate(DATA_QUERY);

		params = new LinkedList();
		params.add(catalogName);
		params.add(dsName);
		params.add(queryName);
		params.add(blName);
		params.add(new Integer(dataResourceType));
		this.secuName = secuName;
	}

	/**
	 *
	 * @param catalogName String
	 * @param modelingName String
	 */
	public void prepareToCreateModelingDS(String catalogName, String modelingName){
		// The DATA_MODELING branch of create reads index 0 as the catalog and index 1 as the
		// modeling name.
		prepareToCreate(DATA_MODELING);
		params = new LinkedList();
		params.add(catalogName);
		params.add(modelingName);

	}

	/**
	 * 创建hds数据集
	 * @param catalogName String
	 * @param dsName String
	 * @param queryName String
	 */
	public void prepareToCreateHDSDS(String catalogName, String dsName,
									 String queryName){
		// The DATA_HDS branch of create reads indices 0 to 2 in this order.
		prepareToCreate(DATA_HDS);

		params = new LinkedList();
		params.add(catalogName);
		params.add(dsName);
		params.add(queryName);

	}

	/**
	 * 创建OnDemand数据集
	 *
	 * @param catalogName String
	 * @param dataSourceName String
	 * @param onDemandQueryName String
	 * @param blName String
	 * @param dataResourceType int
	 * @param secuName String
	 */
	public void prepareToCreateOnDemandDS(String catalogName,
										  String dataSourceName,
										  String onDemandQueryName,
										  String blName,
										  int dataResourceType, String secuName) {
		// Same layout as the query case, read by the DATA_ON_DEMAND branch of create.
		prepareToCreate(DATA_ON_DEMAND);

		params = new LinkedList();
		params.add(catalogName);
		params.add(dataSourceName);
		params.add(onDemandQueryName);
		params.add(blName);
		params.add( (new Integer(dataResourceType)));
		this.secuName = secuName;
	}



	public void prepareToAdd(Object rptset, Object dataset){
		prepareEdit(rptset,dataset,2);
	}

	public void prepareToRemove(Object rptset, Object dataset){
		prepareEdit(rptset,dataset,3);
	}

	/**
	 * The container is the report set's JetRptDataSets collection, or the data source in an
	 * LCObject's content. For any other rptset, parent keeps its previous value.
	 */
	private void prepareEdit(Object rptset, Object dataset,int edit){
		prepare(edit);
		this.rptset = (JetObject)rptset;
		this.dataset = (JetRptDataSet)dataset;
		if(rptset instanceof JetRptReportSet)
			parent = ((JetRptReportSet)rptset).getDataSets();
		else if(rptset instanceof LCObject)
			parent = (JetObject)(((LCObject)rptset).getContent().getDataSource());

	}

	/**
	 * 设置或取消datasetfilter,由expression是否为null来决定。
	 * @param dataset Object
	 * @param expression Object
	 */
	public void prepareToSetFilter(Object dataset, Object expression){
		// A null expression is passed on unchanged to setIExpression. Unlike add and remove,
		// parent is not resolved here.
		prepare(4);
		editType = 106;
		this.dataset = (JetRptDataSet)dataset;
		this.expression = (IExpression)expression;
	}
	/**
	 * 设置数据集的预过滤条件
	 *
	 * @param dataset Object
	 * @param expression IExpressionInfo
	 */
	public void prepareToSetPreFilter(Object dataset, IExpressionInfo expression){
		prepare(4);
		editType = 131;
		this.dataset = (JetRptDataSet)dataset;
		this.iexpInfo = expression;
	}
	/**
	 * Create does not touch rstInfo. Every branch returns the dataset field, which is null after a
	 * create whose logic call returned null.
	 */
	protected Object doAtomicAction(){
		switch(actionType){
		case 1:
			create();
			break;
		case 2:
			insert();
			refreshActionResultInfo(actionType);
			break;
		case 3:
			remove();
			refreshActionResultInfo(actionType);
			break;
		case 4:
			edit();
			refreshActionResultInfo(actionType);
			break;
		}
		return dataset;
	}

	/**
	 * The action type is always reported as 3, and the local action maps to an operation: insert
	 * (2) gives 1, remove (3) gives 2, edit (4) gives 3. For an edit the parent component is read
	 * from the dataset, because the filter prepare methods leave parent unset.
	 */
	private void refreshActionResultInfo(int action) {
        rstInfo.clear();
        ActionResultInfo info = new ActionResultInfo(dataset);
        info.setActionType(3);
                switch (action) {
                case 2:
                        info.setOperation(1);
                        info.setParentcomponent(parent);
                        break;
                case 3:
                        info.setOperation(2);
                        info.setParentcomponent(parent);
                        break;
                case 4:
                        info.setOperation(3);
                        info.setParentcomponent((JetObject) dataset.getParent());
                        break;
                }
                rstInfo.add(info);
		}

	/**
	 * rptset is null here unless prepareToAdd or prepareToRemove ran on this instance.
	 */
	protected void export(){
		Vector info = new Vector();
		info.add(this.getClass().getName());
		info.add(rptset);
		info.add(dataset);
		exportInfo.add(info);
	}

	public Object getCreation(){
		return dataset;
	}

	/**
	 * An unknown datasetType matches no branch and leaves dataset as it was.
	 */
	public void create() {

		switch(datasetType){
		case DATA_MODELING:
			dataset = rptSetLogic.createModelingDataSet((String)params.get(0),
					 (String)params.get(1));
			break;
		case DATA_QUERY:
		    dataset = rptSetLogic.createQueryDataSet((String)params.get(0),(String)params.get(1),
							(String)params.get(2),(String)params.get(3),
							 ((Integer)params.get(4)).intValue());
			break;
		case DATA_HDS:
			dataset = rptSetLogic.createHDSDataSet((String)params.get(0),(String)params.get(1),
					(String)params.get(2));
			break;
		case DATA_ON_DEMAND:
		    dataset = rptSetLogic.createOnDemandDataSet((String) params.get(0),
                                                            (String)
                params.get(1),
                (String) params.get(2),
                (String) params.get(3),
                ((Integer) params.get(4))
                .intValue());

			break;
		}

		// The logic call may return null, so secuName is set only on a dataset that exists.
		if(dataset != null){
			dataset.secuName.set(secuName);
		}
	}

	/**
	 * Does nothing if the dataset already belongs to rptset. For a report set, the check climbs
	 * from the JetRptDataSets collection to its owner; for an LCObject, the direct parent is
	 * compared.
	 */
	public void insert() {
		Object o = dataset.getParent();
		if (o != null) {
			if (o instanceof JetRptDataSets) {
				o = ( (JetRptDataSets) o).getParent();
				if (o == rptset) {
					return;
				}
			} else if (o instanceof LCObject) {
				if (o == rptset) {
					return;
				}
			}
		}
		if (rptset instanceof JetRptReportSet) {
			rptSetLogic.addDataSet((JetRptReportSet) rptset, dataset);
		} else if (rptset instanceof LCObject) {
			LCObject lc = (LCObject) rptset;
			 ObjectLogicFactory.getBasicComponentLogic().
				add( lc.getContent().getDataSource(), dataset);
			}
	}

	/**
	 * A dataset still referenced by data containers is left in place with only a trace message.
	 * doAtomicAction still refreshes the result info as a remove.
	 */
	public void remove(){
		Vector v = ObjectLogicFactory.getDataSetLogic().getDataContainers(dataset);
		if(v != null && v.size() > 0){
			if(JRLog.isTrace(6)){
				JRLog.trace(6,"Can not remove dataset because it is in use.");
			}
			return;
		}
		ObjectLogicFactory.getBasicComponentLogic().remove(dataset);

	}

	/**
	 * ConditionException from either setter is logged and not rethrown, so the action completes
	 * and still reports an edit.
	 */
	public void edit(){
		switch(editType){

		case 106:
			try{
				dataset.setIExpression(this.expression);
			}catch(ConditionException e1){
				JRLog.error(2,"",e1);
			}
			break;

		case 131:
			try{
				dataset.setPreIExpression(this.iexpInfo);
			}catch(ConditionException e){
				JRLog.error(2,"",e);
			}
			break;
		}
	}

}
