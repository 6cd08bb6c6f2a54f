package jet.dataservice.impl.adapter;

import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;

/**
 * adapter for charts
 */
public final class ChartAdapter extends AbstractAdapter {
    
	
	/**
	 * 
	 * extract chart data from a Group based on the adapter info
	 * 
	 */
	public DataFragment extract(Object obj, AdapterInfo info)  throws DSException {
		    // afterExtract is skipped if model creation throws.
		    super.beforeExtract(info);   
		    // The object must be a Group, otherwise a ClassCastException is thrown before any
		    // model is built.
		    Group gt = (Group)obj;
			ChartDataModelCreator creator = new ChartDataModelCreator(gt, info);
			ChartDataModelImpl dataModel = creator.create();
			super.afterExtract(info);
		    return dataModel;
	}
	
	/**
	 * no dummy data is built for charts
	 */
	public DataFragment buildDummyData(AdapterInfo adin){
		return null;
	}
	
}
