/*
 * Base class for navigation actions. It holds the view center, root and view that the subclass
 * prepare fills in, and it can snapshot and restore a navigator's state. Backup saves the stack of
 * the requested navigator if it exists; if not, it saves the current values of the other navigator
 * type. Restore puts the stack back, or clears the navigator when no stack was saved, and then
 * pushes any saved current values into the other navigator.
 */
package jet.reportLogic.action;

import java.util.HashMap;
import java.util.List;

import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.reportLogic.objectInfo.NavigatorInfo;
import jet.rptservice.api.infocenter.IReportViewCenter;

public abstract class NavigationInfoAction extends AtomicAction {

	protected IReportViewCenter viewCenter;	
	protected JetObject root;
	
	protected IReport view;	
	
    protected abstract void prepare(IReportViewCenter viewCenter,JetObject root);
	
    protected NavigationInfoAction(int actionType) {
		super(actionType);		
	}

	/**
	 * Stack snapshot of the NORMAL navigator, used by restoreNavigatorInfo(NORMAL).
	 */
	private List<Object> backupInfo = null;

	private List<Object> backupBuildInInfo = null;
	
	/**
	 * Current values of the other navigator type, saved only when the requested navigator was
	 * missing during backup.
	 */
	private HashMap<String,List<String>> currentValues = null;
    
	/** Navigator types. */
	public static final int NORMAL = 0;
	public static final int BUILD_IN = 1;
	
	protected void backupNavigatorInfo(int type){
		NavigatorInfo nv = viewCenter.getNavigatorInfo(type);	
		// Reset on every backup so that values from an earlier backup are never restored.
		currentValues = null;
		switch (type) {
		case NORMAL:  
		    if(nv==null){  
		    	nv = viewCenter.getNavigatorInfo(BUILD_IN);
		    	if(nv!=null)currentValues = nv.getCurrentValues(); 
			}else
			   backupInfo = nv.getNavigatorStackInfo();
			break;		  
		case BUILD_IN:
			if(nv==null){ 				
			 	nv = viewCenter.getNavigatorInfo(NORMAL);
				if(nv!=null)currentValues = nv.getCurrentValues(); 
			}else
				backupBuildInInfo = nv.getNavigatorStackInfo();
			break; 
		}
	} 
	protected void restoreNavigatorInfo(int type){		
		List<Object> info;
		switch (type) {
			case NORMAL:
				info = backupInfo;
				break;
			case BUILD_IN:
				info = backupBuildInInfo;
				break;				
			default:
				return;
		}
		
		NavigatorInfo nv = viewCenter.getNavigatorInfo(type);	  
	    if(info!=null){
	    	if(nv!=null)nv.refreshNavigatorStackInfo(info);
	    }else{
	    	// With no snapshot the navigator is cleared rather than left as it is.
	    	if(nv!=null)nv.clearFilterCtrlValue();
	    }     	    
	    if(currentValues!=null)
		{			
			switch (type) {
			case NORMAL:
				nv = viewCenter.getNavigatorInfo(BUILD_IN);
				break;
			case BUILD_IN:
				nv = viewCenter.getNavigatorInfo(NORMAL);
				break;							
			default:
				nv = null;			
			}
			if(nv!=null) nv.refreshCurrentValues(currentValues);
		}
	}
	
}
