/*
 * Keeps a cross-reference store, held by one CrossRefManager, in step with a universe's database
 * objects, business-logic cube nodes and report files. One shared instance is tied to the current
 * universe, and getInstance replaces it, exiting the old manager, when a different universe is
 * passed. Edits arrive through insert, remove, modify, rename and the report methods. Each first
 * passes isValidToUpdate, turns objects into name, type and data-source keys through getName,
 * ReferTool.getType and getDatabase, and sends ReferRelation rows or deletions to the manager.
 * CreateCatalog rebuilds every relation from scratch, and registered IReferenceListener objects
 * get refRefresh after most changes.
 */
package jet.universe;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import jet.controls.JetObject;
import jet.log.JRLogger;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptChartPlatform;
import jet.report.JetRptQueryFloat;
import jet.report.JetRptSubReport;
import jet.reportset.JetRptReportSet;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.FilterInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.impl.BLNodeImpl;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.Category;
import jet.universe.businesslogic.impl.DataElement;
import jet.universe.businesslogic.impl.DetailInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.businesslogic.impl.Measure;
import jet.util.CrossRefException;
import jet.util.CrossRefManager;
import jet.util.ReferObject;
import jet.util.ReferRelation;

public class ReferenceResource {

	/**
	 * Listeners told of changes through notifyRefChanged; addRefListener keeps each at most once.
	 */
	private Vector allListeners = new Vector();
	/**
	 * Null until the constructor loads a stored reference database or CreateCatalog builds one;
	 * isCreated tests this, and the update methods return early while it is null.
	 */
	private CrossRefManager refManager = null;
	
	/**
	 * Universe whose file path and name locate the reference database; getInstance compares it
	 * with equals to decide whether the shared instance can be reused.
	 */
	private JetUUniverse currUniverse = null;
	private ReferTool refTool = null;
	
	/**
	 * Shared instance; exit and deleteDatabase clear it, and getInstance replaces it.
	 */
	private static ReferenceResource instance = null;
	
	/**
	 * Constant true, so saveAsReport always imports the new report's relations.
	 */
	private static final boolean bRealTimeUpdateReport = true;
	
	private static JRLogger logger
        = JRLogger.getLogger(ReferenceResource.class.getName());
	
    /**
     * get the singleton instance
     * @param uni
     * @return
     * @throws RefResourceException
     */
    public synchronized static ReferenceResource getInstance(JetUUniverse uni) throws RefResourceException {
    	// A null universe is rejected before the shared instance is touched, so the current
    	// instance survives a bad call.
    	if(uni == null){
    		throw new RefResourceException("Universe is null, can not initialize ReferenceResource");
    	}
    	if(instance == null){
    		instance = new ReferenceResource(uni);
    	}else{
    		// Comparison uses equals on the universe. For a different one, an existing manager is
    		// exited first, with a failure only logged, and the finally block clears instance
    		// before the new one is built.
    		if(!instance.currUniverse.equals(uni)){
    			// another Universe
    			if(instance.isCreated()){
    				try {
						instance.refManager.exit();
					} catch (CrossRefException e) {
						if (logger.isErrorEnabled()) {
							logger.error("refManager.exit() failed", e);
						}
					}finally{
        				instance = null;
        			}
    			}
    			// A constructor failure propagates to the caller.
    			instance = new ReferenceResource(uni);
    		}
    	}
    	return instance;
    }
    
	/**
	 * Closes the manager and clears both the manager and the shared static instance; the finally
	 * block does this even when the manager's exit fails. An instance without a manager is left as
	 * it is.
	 */
	public void exit(){
		if(isCreated()){
			try {
				refManager.exit();
			} catch (CrossRefException e) {
				if (logger.isErrorEnabled()) {
					logger.error("exit failed", e);
				}
			}finally{
				refManager = null;
				instance = null;
			}
		}
	}
	
	/**
	 * Private, so instances come only from getInstance; it stores the universe and opens an
	 * existing reference database if there is one.
	 */
	private ReferenceResource(JetUUniverse uni) throws RefResourceException {
        currUniverse = uni;
        initializeRefManager();
    }
    
    private void initializeRefManager() throws RefResourceException{
    	refTool = ReferTool.getInstance();
    	
    	String catPath = currUniverse.getFilePath();
    	String catName = currUniverse.getName();
    	// Nothing is created when the universe never had a reference database, so refManager stays
    	// null until CreateCatalog runs. A load failure is rethrown as RefResourceException.
    	if((refManager == null) && refTool.isEverCreatedDB(catPath, catName)){
    		try {
				refManager = getOldRefManagerFromFile();
			} catch (CrossRefException e) {
				throw new RefResourceException("Load CrossRefManager failed", e);
			}
    	}
    }
    
    /**
     * get all user data source names configed in ref table
     * @return
     */
    public Vector getCfgDsNames(){
    	// Returns a shallow clone, so callers can change the list without altering the manager's
    	// configured data sources.
    	Vector ds = (Vector)refManager.getDataSources().clone();
    	return ds;
    }
    
    /**
     * get all object types configed in ref table
     * @return
     */
    public Vector getCfgTypes(){
    	Vector types = (Vector)refManager.getReferTypes().clone();
    	
    	// Type code 0 is stripped from the copy because CreateCatalog adds it back through
    	// addFiledTypes; RefreshCatalog relies on this round trip.
    	removeFieldType(types);
    	
    	return types;
    }
    
    /**
     * insert a JetObject to ref table
     * @param obj
     * @throws RefResourceException
     */
	public void insert(JetObject obj) throws RefResourceException{
    	// An object failing isValidToUpdate is ignored without error or notification.
    	if(!isValidToUpdate(obj)){
			return;
		}
		// Collects what obj refers to, then keeps only the non-null objects whose type is
		// configured in the manager.
		Vector allReferring = refTool.getReferringObj(obj, currUniverse, null);
		allReferring = filterByTypes(allReferring, refManager.getReferTypes());
		
		Vector referRelations = new Vector();
		String dsName = getDataSourceName(obj);
		
		// For a cube node, each referred formula, field, parameter or query field is also recorded
		// as referred to by the query that owns the node's business logic. One relation is built
		// per object, under obj's data source.
		if(obj instanceof BLNodeImpl) {
			BLNodeImpl node = (BLNodeImpl) obj;
			int iLen = allReferring.size();
			for(int i=0; i<iLen; i++){
				Object o = allReferring.get(i);
				if(o instanceof JetUFormula || o instanceof JetUField || o instanceof JetUParameter 
						|| o instanceof JetUFileQueryField || o instanceof JetUUDSField || o instanceof JetUProcField){
					Vector v = new Vector();
					v.add(o);
					referRelations.addAll(getReferRelations(((BusinessLogic)node.getBusinessLogic()).getQuery(), v, dsName));
				}
			}
		}
		
		// Relations from obj itself are appended last; keepUnique then drops any repeated relation
		// before the batch import.
		referRelations.addAll(getReferRelations(obj, allReferring, dsName));
		keepUnique(referRelations);

		try {
			refManager.importReferences(referRelations);
		} catch (CrossRefException e) {
			throw new RefResourceException("Insert to CrossRefManager failed", e);
		}
        // Listeners are notified only after the import succeeded.
        notifyRefChanged();
    }
	
	/**
	 * Collects the data source of each data set in the report, walking the ids from last to first.
	 * The order does not matter because isValidToUpdate only uses containsAll. A null report gives
	 * an empty list.
	 */
	private List getDataSourceNames(RefReport rpt) {
		List result = new Vector();
		if (rpt == null) { return result; }
		JetRptReportSet rptSet = rpt.getReport();
		String[] datasetids = rptSet.getDataSetIds();
		for (int i = datasetids.length; i-- > 0; ) {
			result.add(rptSet.getDataSet(datasetids[i]).getDataSourceName());
		}
		return result; 
	}
	
    private String getDataSourceName(JetObject obj) throws RefResourceException{ 
        // Resolves the owning database through getDatabase and uses its name property as the
        // data-source key.
        return getDatabase(obj).name.get();
	}
    
    /**
     * Gate for every update: a manager must exist, obj's type must be configured, and its data
     * source must be one of the manager's. For a report, every data source used by its data sets
     * must be configured. With {A, B} configured, a report using A and C is rejected.
     */
    private boolean isValidToUpdate(JetObject obj) {
    	if(!isCreated()){
    		return false;
    	}
    	
    	Vector types = refManager.getReferTypes();
    	if(!refTool.isRequired(obj, types)) {
			return false;
    	}
    	Vector allDs = refManager.getDataSources();
    	if (obj instanceof RefReport) {
    		List dsNames = getDataSourceNames((RefReport)obj);
    		return allDs.containsAll(dsNames);
    	}
    	// an object whose data source can not be resolved is not valid to update
    	String dsName = null;
		try {
			dsName = getDataSourceName(obj);
		} catch (RefResourceException e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
			return false;
		}
		
		if (!allDs.contains(dsName)){
			return false;
		}
    	return true;
    }
    
	/**
	 * remove a JetObject from ref table
	 * @param obj
	 * @throws RefResourceException
	 */
	public void remove(JetObject obj) throws RefResourceException{
        
        // Listeners are notified only after every deletion succeeded.
        if(!isValidToUpdate(obj)){
			return;
		}
        String name = null;
        String dsName = getDataSourceName(obj);
        int type = refTool.getType(obj);
        
        // Removing business logic deletes its cube nodes (dimensions, measures, detail infos,
        // categories) first, then the business logic itself, then its query, all under the data
        // source resolved from obj. The first failure aborts with RefResourceException and leaves
        // earlier deletions in place.
        if (obj instanceof BusinessLogic){
            BusinessLogic bl = (BusinessLogic)obj;
            Vector refNodes = new Vector();
            refNodes.addAll(refTool.getDimension(bl));
            refNodes.addAll(refTool.getMeasure(bl));
            refNodes.addAll(refTool.getDetailInfo(bl));
            refNodes.addAll(refTool.getCategory(bl));
            
            JetObject tmpo = null;
            int iLen = refNodes.size();
            for(int i=0; i<iLen; i++){
            	tmpo = (JetObject)refNodes.get(i);
            	// name and type are reused for each node, overwriting the values computed for obj
            	// before the loop; the business logic's own values are recomputed after it.
            	name = getName(tmpo);
            	type = refTool.getType(tmpo);
            	try {
    				refManager.delObject(name, type, dsName);
    			} catch (CrossRefException e) {
    				throw new RefResourceException("Remove object from CrossRefManager failed", e);
    			}
            }
            
            name = getName(obj);
            type = refTool.getType(obj);
            
            try {
				refManager.delObject(name, type, dsName);
			} catch (CrossRefException e) {
				throw new RefResourceException("Remove object from CrossRefManager failed", e);
			}
            
            JetObject query = bl.getQuery();
            name = getName(query);
            
            try {
				refManager.delObject(name, refTool.getType(query), dsName);
			} catch (CrossRefException e) {
				throw new RefResourceException("Remove object from CrossRefManager failed", e);
			}
           
        }else{
            // Any other object is deleted by its own key, using the type computed above.
            name = getName(obj);
            try {
				refManager.delObject(name, type, dsName);
			} catch (CrossRefException e) {
				throw new RefResourceException("Remove object from CrossRefManager failed", e);
			}
        }
        notifyRefChanged();
    }
	
	/**
	 * modify a JetObject in ref table
	 * @param obj
	 * @throws RefResourceException
	 */
	public void modify(JetObject obj) throws RefResourceException {
		// Replaces obj's outgoing references: removeRefferring drops the rows recorded for what
		// obj refers to, and insert records what it refers to now. insert notifies listeners
		// itself when it imports, so they can be notified twice.
		removeRefferring(obj);
		insert(obj);
        notifyRefChanged();
	}
	
	/**
	 * Deletes, one by one, each reference from obj to the objects the manager lists for its key. A
	 * null or empty list means nothing to delete, and the first failure aborts with
	 * RefResourceException.
	 */
	private void removeRefferring(JetObject obj) throws RefResourceException {
        if(!isValidToUpdate(obj)){
			return;
		}
        String dsName = getDataSourceName(obj);
        String name = getName(obj);
        int type = refTool.getType(obj);
        
        Vector referrings;
        try {
            referrings = refManager.getReferObjects(name,type,dsName);
            
            if(referrings == null || referrings.size() <= 0) {
            	return;
            }

            for (int i = 0; i < referrings.size(); i++){
                ReferObject referringObj = (ReferObject) referrings.elementAt(i);
                refManager.delReference(name, type, referringObj.getName(), referringObj.getType(),dsName);
            }
        } catch (CrossRefException e) {
            throw new RefResourceException("Remove object from CrossRefManager failed", e);
        }
    }
    
	/**
	 * insert an object into a report
	 * @param obj
	 * @param reportpanel
	 * @throws RefResourceException
	 */
    public void insertIntoReport(Object obj,JetRptReportSet reportpanel) throws RefResourceException{
        //obj:the affected object in report
        //reportpanel:which report has been affected
        Vector referobjs = new Vector();
        // Report names get a supported extension: a name not ending in .cls, .rpt or .cls.xml has
        // .cls appended, so Sales becomes Sales.cls while Sales.rpt is kept.
        String rptName = reportpanel.getInstName();
        if(!(rptName.endsWith(".cls")||rptName.endsWith(".rpt") || rptName.endsWith(".cls.xml")))
        	rptName = rptName + ".cls";
        //JetRptChartPlatform
        if(obj instanceof JetRptChartPlatform){
            // Container elements (charts, crosstabs, query floats, subreports) are expanded into
            // the objects they refer to, and each is linked to the report on its own.
            referobjs = ReferTool.getInstance().getReferringObj((JetRptChartPlatform)obj, currUniverse, reportpanel);
        } else if(obj instanceof JetRptCTCrossTab) {
            referobjs = ReferTool.getInstance().getReferringObj((JetRptCTCrossTab)obj, currUniverse, reportpanel);
        } else if(obj instanceof JetRptQueryFloat) {
            referobjs = ReferTool.getInstance().getReferringObj((JetRptQueryFloat)obj, currUniverse, reportpanel);
        } else if(obj instanceof JetRptSubReport) {
            referobjs = ReferTool.getInstance().getReferringObj((JetRptSubReport)obj, currUniverse, reportpanel);
        }else{
            // Anything else is linked directly and must be a JetObject or the cast fails.
            insertIntoReport(reportpanel,rptName,(JetObject)obj);
            return;
        }
        for(int i=0;i<referobjs.size();i++){
        	insertIntoReport(reportpanel,rptName,(JetObject) referobjs.elementAt(i));
        }
    }

    /**
     * Adds one reference from the report to obj, keyed by obj's data source rather than the
     * report's. Skipped when obj fails isValidToUpdate or the report name has an unsupported type;
     * the report itself is not validated here.
     */
    private void insertIntoReport(JetRptReportSet rptSet,String rptName,JetObject obj) throws RefResourceException{
    	if(!isValidToUpdate(obj)){
			return;
    	}
    	if(!refTool.isSupportReportType(rptName)){
    		return;
    	}
    	// The RefReport is built from the catalog path and report name and given the open report
    	// set before its type code is read.
    	RefReport refRpt = new RefReport(currUniverse.getFilePath(),rptName);
    	refRpt.setReport(rptSet);
    	String ObjDsName = getDataSourceName(obj);
		try {
    		refManager.addReference(rptName,refTool.getType(refRpt),getName(obj),refTool.getType(obj),ObjDsName);
		} catch (CrossRefException e) {
			throw new RefResourceException("Remove object from report " +rptName + " failed", e);
		}
		catch (RefResourceException e) {
			throw new RefResourceException("Remove object from report " +rptName + " failed", e);
		}
		notifyRefChanged();
    }
    

    /**
     * Drops the report's own entry under each data source its data sets use, saving the report in
     * the manager after each deletion. Unlike the other report methods, it reads the report from
     * disk with loadReport instead of taking an open report set.
     */
    public void removeReport(String rptName) throws RefResourceException{
    	if(!refTool.isSupportReportType(rptName)){
    		return;
    	}
    	
    	RefReport refRpt = new RefReport(currUniverse.getFilePath(),rptName);
    	JetRptReportSet rptSet = refRpt.loadReport(currUniverse);
    	// Checked after loading because validity depends on the data sources of the report's data
    	// sets.
    	if(!isValidToUpdate(refRpt)){
    		return;
    	}
    	
    	String dsName = "";
    	int type = -1;
    	String[] dataSetIds = rptSet.getDataSetIds();
    	for(int i=0; i<dataSetIds.length; i++){
    		dsName = rptSet.getDataSet(dataSetIds[i]).getDataSourceName();
    		type = refTool.getType(refRpt);
    		try {
				refManager.delObject(rptName, type, dsName);
				
				refManager.saveReport(rptName);
			} catch (CrossRefException e) {
				throw new RefResourceException("Remove object from CrossRefManager failed", e);
			}
    	}
        notifyRefChanged();
    }
    /**
     * Uses the same name normalisation and expansion of container elements as insertIntoReport,
     * but each resulting object is unlinked from the report.
     */
    public void removeFromReport(JetObject obj,JetRptReportSet reportpanel) throws RefResourceException{
        //obj:the affected object in report
        //reportpanel:which report has been affected
        Vector referobjs = new Vector();
        String rptName = reportpanel.getInstName();
        if(!(rptName.endsWith(".cls")||rptName.endsWith(".rpt") || rptName.endsWith(".cls.xml")))
        	rptName = rptName + ".cls";
        //JetRptChartPlatform
        if(obj instanceof JetRptChartPlatform){
            referobjs = ReferTool.getInstance().getReferringObj((JetRptChartPlatform)obj, currUniverse, reportpanel);
            for(int i=0;i<referobjs.size();i++){
            	removeFromReport(reportpanel,rptName,(JetObject) referobjs.elementAt(i));
            }
        } else if(obj instanceof JetRptCTCrossTab) {
            referobjs = ReferTool.getInstance().getReferringObj((JetRptCTCrossTab)obj, currUniverse, reportpanel);
            for(int i=0;i<referobjs.size();i++){
            	removeFromReport(reportpanel,rptName,(JetObject) referobjs.elementAt(i));
            }
        } else if(obj instanceof JetRptQueryFloat) {
            referobjs = ReferTool.getInstance().getReferringObj((JetRptQueryFloat)obj, currUniverse, reportpanel);
            for(int i=0;i<referobjs.size();i++){
            	removeFromReport(reportpanel,rptName,(JetObject) referobjs.elementAt(i));
            }
        } else if(obj instanceof JetRptSubReport) {
            referobjs = ReferTool.getInstance().getReferringObj((JetRptSubReport)obj, currUniverse, reportpanel);
            for(int i=0;i<referobjs.size();i++){
            	removeFromReport(reportpanel,rptName,(JetObject) referobjs.elementAt(i));
            }
        }else{
        	removeFromReport(reportpanel,rptName,obj);
        }
    }
    
    /**
     * Deletes the reference from the report to obj under every data source the report uses, not
     * just obj's. Both obj and the report must pass isValidToUpdate.
     */
    private void removeFromReport(JetRptReportSet rptSet,String rptName,JetObject obj) throws RefResourceException{
    	if(!isValidToUpdate(obj)){
			return;
    	}
    	if(!refTool.isSupportReportType(rptName)){
    		return;
    	}
    	RefReport refRpt = new RefReport(currUniverse.getFilePath(),rptName);
    	refRpt.setReport(rptSet);
    	if(!isValidToUpdate(refRpt)){
    		return;
    	}
    	
    	String dsName = "";
    	int type = -1;
    	String[] dataSetIds = rptSet.getDataSetIds();
    	for(int i=0; i<dataSetIds.length; i++){
    		dsName = rptSet.getDataSet(dataSetIds[i]).getDataSourceName();
    		type = refTool.getType(refRpt);
    		try {
    			refManager.delReference(rptName, type, getName(obj), refTool.getType(obj), dsName);
			} catch (CrossRefException e) {
				throw new RefResourceException("Remove object from report " +rptName + " failed", e);
			}
    	}
		notifyRefChanged();
    }

	
    /**
     * The old key and data source are read first, from the object as passed, before anything is
     * renamed.
     */
    public void renameRefBeforeAction(JetObject objWithOldName, String newName, boolean renameReferredBy, Hashtable allOpenReferredReports) throws RefResourceException {
		String oldName = getName(objWithOldName);
		String dsName = getDataSourceName(objWithOldName);
		
		// Validity is captured before renameAllReferredBy, which can rewrite referring entities;
		// those entities are renamed even when obj itself is not tracked.
		boolean isValid = isValidToUpdate(objWithOldName);

		if(renameReferredBy){
			
			renameAllReferredBy(objWithOldName, newName, oldName, renameReferredBy, allOpenReferredReports);
		}
		
		if(!isValid){
		    return;
		}
		
		int type = refTool.getType(objWithOldName);
		try {
			// Without renameReferredBy, only obj's outgoing references are re-keyed: each row
			// under the old name is deleted and re-added under the new one, with the same referred
			// object and data source.
			if(!renameReferredBy){
				Vector referringObjs = refManager.getReferObjects(oldName,type,dsName);
				for (int i = 0; i < referringObjs.size(); i++){
					ReferObject refObj = (ReferObject)referringObjs.elementAt(i);
					
					refManager.delReference(oldName, type, refObj.getName(), refObj.getType(), dsName);
					refManager.addReference(newName, type, refObj.getName(), refObj.getType(), dsName);
				}
			}else{
				// With renameReferredBy, a database rename changes the data-source name throughout
				// the manager, and anything else has its stored name altered in place.
				if(objWithOldName instanceof JetUDatabase){
                    refManager.updataDataSource(oldName, newName);
                }else{
                    // For a query-like object, configured cube nodes of both its business logic
                    // and its business view are re-keyed too; a null one contributes nothing. With
                    // database Sales, new name Q2 and qualify name Cat1.Amount, the new key is
                    // Sales.Q2.Cat1.Amount.
                    refManager.alterObjName(oldName, type, newName, dsName);
                    // the nodes of a query's views are kept under the query's name: they take its new one
                    for(JBusinessLogic bl : objWithOldName instanceof JetUQueriable ? new JBusinessLogic[] { getBusinessLogic((JetUQueriable)objWithOldName), getBusinessView((JetUQueriable)objWithOldName) } : new JBusinessLogic[0])
                        for(Object node : bl == null ? new Vector() : List.of(refTool.getCategory(bl), refTool.getDimension(bl), refTool.getMeasure(bl), refTool.getDetailInfo(bl)).stream().flatMap(Vector::stream).toList())
                            if(refManager.getReferTypes().contains(refTool.getType((JetObject)node)))
                                refManager.alterObjName(getName((JetObject)node), refTool.getType((JetObject)node), ((JetUQueriable)objWithOldName).getDatabase().name.get() + "." + newName + "." + ((BLNodeImpl)node).getBLQualifyName(), dsName);
                }
			}
		} catch (CrossRefException e) {
			throw new RefResourceException("Rename RefObject in CrossRefManager failed", e);
		}
	}
	
	/**
	 * Entities returned by the last renameAllReferredBy; each rename replaces the vector rather
	 * than merging into it, and getUpdatedObjects returns this same vector.
	 */
	private Vector updatedObjects = new Vector();
	public Vector getUpdatedObjects() {
		return updatedObjects;
	}
	
    /**
     * Looks up every entity the manager says refers to renamedObj and hands them to ReferTool to
     * rename, together with the owning database and the open reports.
     */
    private void renameAllReferredBy(JetObject renamedObj, String oldName, String newName, boolean renameReferredBy, Hashtable allOpenReport) throws RefResourceException {
		if(!renameReferredBy){
			return;
		}
		
		Vector entities = getReferredEntityFromManager(renamedObj);
		updatedObjects = refTool.renameReferredEntities(renamedObj, entities, oldName, newName, getDatabase(renamedObj), allOpenReport);
	}
	
    /**
     * Database owning obj: tree nodes know it directly, and cube nodes reach it through their
     * business logic's query. Any other type throws IllegalArgumentException.
     */
    private JetUDatabase getDatabase(JetObject renamedObj) {
    	if(renamedObj instanceof JetUDBTreeNode) {
    		return ((JetUDBTreeNode)renamedObj).getDatabase();
    	} else if(renamedObj instanceof BLNodeImpl) {
    		return ((JetUQueriable)(((BLNodeImpl)renamedObj).getBusinessLogic().getQuery())).getDatabase();
    	} else {
    		throw new IllegalArgumentException();
    	}
	}
	
	/**
	 * get all objects which refer to the parameter object
	 * @param dbTreeNode
	 * @return
	 * @throws RefResourceException 
	 */
	public Vector getReferredEntityFromManager(JetObject dbTreeNode) throws RefResourceException{
		Vector objs = null;
		Vector objSet = null;
		Vector dbReport = new Vector();
		
		// db's static type binds this call to the JetUDatabase overload, which returns report rows
		// for that data source; the call below, with a JetObject argument, binds to the general
		// overload.
		if(dbTreeNode instanceof JetUDatabase){
			JetUDatabase db = (JetUDatabase)dbTreeNode;
			dbReport = getReferedFromManager(db);
		}
		objSet = getReferedFromManager(dbTreeNode);
		
		// Report rows are appended after the ordinary referred-by rows, before conversion.
		for (int i=0; i < dbReport.size(); i++) {
			objSet.add(dbReport.get(i));
		}
		// ReferObject rows are turned back into live objects, resolved within the node's database;
		// a node of neither kind yields null.
		if(dbTreeNode instanceof JetUDBTreeNode) {
			objs = refTool.convertReferObjectToJetObject(objSet, ((JetUDBTreeNode)dbTreeNode).getDatabase());
		} else if(dbTreeNode instanceof BLNodeImpl) {
			objs = refTool.convertReferObjectToJetObject(objSet, ((JetUQueriable)(((BLNodeImpl)dbTreeNode).getBusinessLogic().getQuery())).getDatabase());
		}
		return objs;
	}
	
	/*
	 * ****************************************************************************************
	 * following methos are for store and restore
	 * ****************************************************************************************
	 */

	/**
	 * export ref table to a file when store catalog
	 * @param fullFileName
	 * @throws RefResourceException
	 */
	public void exportToFile (String fullFileName) throws RefResourceException {
		try {
			refManager.exportReferences(fullFileName);
		} catch (CrossRefException e) {
			throw new RefResourceException("export to file: " + fullFileName + " failed", e);
		}

	}
	
	/**
	 * Create the ref table catalog for the given data sources and types
	 * @param allDS
	 * @param types
	 * @throws RefResourceException
	 */
	public void CreateCatalog(Vector allDS,Vector types) throws RefResourceException{
		// Type code 0 is added to the caller's own vector before use. The manager is then reset or
		// created for the given sources and types, every relation is imported, and the catalog is
		// saved, in that order. A failure at any step aborts with RefResourceException and no
		// notification.
		addFiledTypes(types);
		try {
			loadCrossRefManager(allDS, types);
			insertAllRefObjects(allDS, types);
			refManager.saveCatalog();
		} catch (CrossRefException e) {
			throw new RefResourceException("Create CrossRef Table failed", e);
		}
		notifyRefChanged();
	}
	
	private void addCubeTypes(Vector types){
		Integer dimType = new Integer(12);
    	if(!types.contains(dimType)){
    		types.add(dimType);
    	}
    	
    	Integer meaType = new Integer(13);
    	if(!types.contains(meaType)){
    		types.add(meaType);
    	}
    	
    	Integer dtiType = new Integer(14);
    	if(!types.contains(dtiType)){
    		types.add(dtiType);
    	}
    	
    	Integer dqType = new Integer(15);
    	if(!types.contains(dqType)){
    		types.add(dqType);
    	}
    	
    	Integer blType = new Integer(17);
    	if(!types.contains(blType)){
    		types.add(blType);
    	}
    	
    	Integer cType = new Integer(16);
    	if(!types.contains(cType)){
    		types.add(cType);
    	}
    	
    	Integer bvType = new Integer(17);
    	if(!types.contains(bvType)){
    		types.add(bvType);
    	}

		Integer gpType = new Integer(12);
    	if(!types.contains(gpType)){
    		types.add(gpType);
    	}
		Integer aggType = new Integer(13);
    	if(!types.contains(aggType)){
    		types.add(aggType);
    	}
		Integer detType = new Integer(14);
    	if(!types.contains(detType)){
    		types.add(detType);
    	}
	}
	
	/**
	 * Rebuilds the whole catalog with the currently configured data sources and types; does
	 * nothing without a manager.
	 */
	public void RefreshCatalog() throws RefResourceException{
		if(!isCreated()){
			return;
		}
		CreateCatalog(getCfgDsNames(), getCfgTypes());
		
	}

	/**
	 * Adds code 0 only when it is absent; Integer equals makes the contains check compare by
	 * value, and removeFieldType undoes the addition.
	 */
	private void addFiledTypes(Vector types){
    	Integer fieldType = new Integer(0);
    	if(!types.contains(fieldType)){
    		types.add(fieldType);
    	}
    }
    
	private void removeFieldType(Vector types){
		Integer fieldType = new Integer(0);
		if(types.contains(fieldType)){
			types.remove(fieldType);
		}
	}
	
	/**
	 * Gathers relations among database tree nodes, then report relations. Reports are taken off
	 * the end of the vector as they are processed, so indices stay valid, and keepUnique removes
	 * repeats before the single import.
	 */
	private void insertAllRefObjects(Vector ds,Vector types) throws CrossRefException{
	    Vector refRelations = new Vector();
	    refRelations.addAll(getReferRelations(ds, types));
	    Vector allRefRpt = getAllRefReport();
	    for(int i=allRefRpt.size(); i-->0;){
	        refRelations.addAll(getReferRealtion(ds, types, (RefReport)allRefRpt.remove(i)));
	    }
	    keepUnique(refRelations);
	    refManager.importReferences(refRelations);
    }
    
    //dbtreeNode to dbtreeNode
    private Vector getReferRelations(Vector ds,Vector requiredTypes){
    	Vector result = new Vector();
        // Walks every database of the universe but keeps only those whose resource name is in ds.
        // A database whose relations fail is logged and skipped, so one bad database does not stop
        // the rebuild.
        Vector allDS = currUniverse.getAllDatabases();
        Vector relationsInUDB = null;
        JetUDatabase udb = null;
        
        for(int i=0; i< allDS.size(); i++){
	        udb = (JetUDatabase)allDS.elementAt(i);
        	String dsName = udb.getResourceName();
        	if(ds.contains(dsName)){
        		try{
        			relationsInUDB = getReferRelations(udb, requiredTypes);
        		}catch(RefResourceException e){
        			if(logger.isErrorEnabled()){
        	            logger.error(e);
        	        }
        			continue;
        		}
        		result.addAll(relationsInUDB);
        	}
        }
        return result;
    }
    
    /**
     * Builds all relations for one database. For each connection, it records the database itself,
     * its tables, views, procedures and file queries, plus the cube nodes of each procedure's and
     * file query's business logic. The database's own relations repeat per connection and are
     * deduplicated later by insertAllRefObjects.
     */
    private Vector getReferRelations(JetUDatabase udb, Vector requiredTypes) throws RefResourceException{
        Vector relations = new Vector();
    	String udbName = udb.name.get();
    	Vector dbChildren = udb.getChildren();
    	Vector cnns = udb.getConnections();
    	JetUConnection conn = null;
    	for(int i=0; i<cnns.size(); i++){
    		conn = (JetUConnection)cnns.elementAt(i);
    		Vector tables = conn.getTables();
    		Vector views = conn.getViews();
    		Vector procedures = conn.getProcedures();
    		Vector fileQrys = conn.getFileQueries();
    		
    		Vector database = new Vector();
            database.add(udb);
            relations.addAll(getReferRelations(database, requiredTypes, udbName));
            
            relations.addAll(getReferRelations(tables, requiredTypes, udbName));
            relations.addAll(getReferRelations(views, requiredTypes, udbName));
            relations.addAll(getReferRelations(procedures, requiredTypes, udbName));
            BusinessLogic bl = null;
            int jLen = procedures.size();
            // A procedure's cube nodes are added whenever it has business logic, whether or not
            // the procedure's type is required.
            for(int j=0; j<jLen; j++){
            	bl = (BusinessLogic)getBusinessLogic((JetUQueriable)procedures.get(j));
                if(bl != null){
                	addBLNode(udb, relations, udbName, bl);
                }
            }

            relations.addAll(getReferRelations(fileQrys, requiredTypes, udbName));
            bl = null;
            int jLen1 = fileQrys.size();
            for(int j=0; j<jLen1; j++){
            	bl = (BusinessLogic)getBusinessLogic((JetUQueriable)fileQrys.get(j));
                if(bl != null){
                	addBLNode(udb, relations, udbName, bl);
                }
            }
    	}
    	
        // Then the database's direct children: JDBC connections are skipped, and demand queries
        // are processed even when their type is not configured. Queriable children also add the
        // nodes of their business logic and business view.
        for(int i=0; i<dbChildren.size(); i++){
            JetUDBTreeNode dbChild = (JetUDBTreeNode)dbChildren.elementAt(i);
            if (dbChild instanceof JetUJDBCConnection){
            	// don't save connection to ref DB
            	continue;
            }
            if(refTool.isRequired(dbChild, requiredTypes) || dbChild instanceof JetUDemandQuery){
                Vector referringObjs = refTool.getReferringObj(dbChild, currUniverse, null);
				referringObjs = filterByTypes(referringObjs, requiredTypes);
				relations.addAll(getReferRelations(dbChild, referringObjs, udbName));
				
				if(dbChild instanceof JetUQueriable && (getBusinessLogic((JetUQueriable)dbChild) != null)) {
					BusinessLogic bl = (BusinessLogic)getBusinessLogic((JetUQueriable)dbChild);
					addBLNode(udb, relations, udbName, bl);
				}
				if(dbChild instanceof JetUQueriable && (getBusinessView((JetUQueriable)dbChild) != null)){
					BusinessLogic bl = (BusinessLogic)getBusinessView((JetUQueriable)dbChild);
					addBLNode(udb, relations, udbName, bl);
				}
            }
        }
        return relations;
    }

	/**
	 * Records the four kinds of cube nodes under the business logic, each kind recursed
	 * separately, then the relations of its filters.
	 */
	private void addBLNode(JetUDatabase udb, Vector relations, String udbName, BusinessLogic bl) {
		DimensionInfo[] dims = bl.getDimensions();
		addCurrentCubeItem(udb, relations, udbName, bl, dims);
		                        
		MeasureInfo[] meas = bl.getMeasures();
		addCurrentCubeItem(udb, relations, udbName, bl, meas);
		                        
		DetailInformation[] dtis = bl.getDetailInfos();
		addCurrentCubeItem(udb, relations, udbName, bl, dtis);
		                        
		CategoryInfo[] categories = bl.getCategories();
		addCurrentCubeItem(udb, relations, udbName, bl, categories);
		addPrefilters(udb, relations, udbName, bl);
	}

	/**
	 * Each query kind holds its business logic itself, so the concrete type is tested; any other
	 * queriable gets null.
	 */
	public static JBusinessLogic getBusinessLogic(JetUQueriable jetUQueriable) {
		if(jetUQueriable instanceof JetUFileQuery){
		    return ((JetUFileQuery) jetUQueriable).getBL();
		}else if(jetUQueriable instanceof JetUProcedure){
		    return ((JetUProcedure) jetUQueriable).getBL();
		}else if(jetUQueriable instanceof JetUQuery){
		    return ((JetUQuery) jetUQueriable).getBL();
		}else if(jetUQueriable instanceof JetUUserDataSource){
			return ((JetUUserDataSource)jetUQueriable).getBL();
		}
		return null;
	}
	
	/**
	 * Same dispatch as getBusinessLogic, returning the business view instead.
	 */
	public static JBusinessLogic getBusinessView(JetUQueriable jetUQueriable) {
		if(jetUQueriable instanceof JetUFileQuery){
		    return ((JetUFileQuery) jetUQueriable).getBV();
		}else if(jetUQueriable instanceof JetUProcedure){
		    return ((JetUProcedure) jetUQueriable).getBV();
		}else if(jetUQueriable instanceof JetUQuery){
		    return ((JetUQuery) jetUQueriable).getBV();
		}else if(jetUQueriable instanceof JetUUserDataSource){
		    return ((JetUUserDataSource) jetUQueriable).getBV();
		}
		return null;
	}
	
	/**
	 * The business-level filter adds the resource entities it refers to, and each prefilter adds
	 * both its resource entities and its data elements; either may be absent.
	 */
	private void addPrefilters(JetUDatabase udb, Vector relations, String udbName, JBusinessLogic bl) {
		FilterInfo bcFilter = bl.getBCFilterInfo();
		Vector tmp = null;
		if(bcFilter != null) {
			tmp = getReferRelations((JetObject)bcFilter, bcFilter.getReferredResourceEntities(), udbName);
			relations.addAll(tmp);
		}
		 
		FilterInfo[] prefilters = bl.getPrefilterInfo();
		if(prefilters != null) {
			for(int j = 0; j < prefilters.length; j++) {
				tmp = getReferRelations((JetObject)prefilters[j], prefilters[j].getReferredResourceEntities(), udbName);
				relations.addAll(tmp);
				tmp = getReferRelations((JetObject)prefilters[j], prefilters[j].getReferredDataElements(), udbName);
				relations.addAll(tmp);
			} 
		}
	}
    
    /**
     * save all objects in current Cube to ref table
     * @param udb
     * @param relations
     * @param udbName
     * @param bl
     * @param nodes
     */
    private void addCurrentCubeItem(JetUDatabase udb, Vector relations, String udbName, Category bl, BLNode[] nodes) {
    	// Each node becomes a child of bl. A data element is also linked to the resource its
    	// mapping name finds in the database, and that link is skipped when no resource matches.
    	Vector chilren = new Vector();
    	BLNode node = null;
    	DataElement element = null;
    	
    	int jLen = nodes.length;
		for(int i=0; i<jLen; i++) {
			node = nodes[i];
			chilren.add(node);
			
			if(node instanceof DataElement) {
				element = (DataElement)node;
				
				Vector tmp = new Vector();
				Object o = udb.getResourceByName(null, element.getRefMappingName());
				if(o != null) {
					tmp.add(o);
					
					relations.addAll(getReferRelations(element, tmp, udbName));
				}
			}
		}
		// One relation from bl to every node of this kind.
		relations.addAll(getReferRelations(bl, chilren, udbName));
		
		// recurse into sub categories
		if (chilren.size() > 0 && chilren.get(0) != null && chilren.get(0) instanceof CategoryInfo) {
			// Callers pass one typed array per kind, so a category as the first element means the
			// array holds only categories; each is recursed into for its own four kinds, and an
			// empty array ends the recursion.
			CategoryInfo category = null;
			int iLen = nodes.length;
			for (int i = 0; i < iLen; i++) {
				category = (CategoryInfo)chilren.get(i);
				
				DimensionInfo[] dims = category.getDimensions();
				addCurrentCubeItem(udb, relations, udbName, (Category)category, dims);
		                        
				MeasureInfo[] meas = category.getMeasures();
				addCurrentCubeItem(udb, relations, udbName, (Category)category, meas);
		                        
				DetailInformation[] dtis = category.getDetailInfos();
				addCurrentCubeItem(udb, relations, udbName, (Category)category, dtis);
		                        
				CategoryInfo[] categories = category.getCategories();
				addCurrentCubeItem(udb, relations, udbName, (Category)category, categories);
			}
		}
	}
    
    /**
     * For each required tree node, its referring objects of configured types are turned into
     * relations under udbName.
     */
    private Vector getReferRelations(Vector dbTreeNodes, Vector requiredTypes, String udbName) throws RefResourceException {
        Vector result = new Vector();
        for(int i=0; i<dbTreeNodes.size(); i++){
	        JetUDBTreeNode dbChild = (JetUDBTreeNode)dbTreeNodes.elementAt(i);
	        if(refTool.isRequired(dbChild, requiredTypes)){
	            Vector referringObjs = refTool.getReferringObj(dbChild, currUniverse, null);
				referringObjs = filterByTypes(referringObjs, requiredTypes);
				result.addAll(getReferRelations(dbChild, referringObjs, udbName));
	        }
        }
        return result;
    }
    
    //report to dbtreenode
    private Vector getReferRelations(Vector ds, Vector requiredTypes, Vector allReports){
        // all Reports
        Vector relations = new Vector();
        if(!refTool.isRequired(11, requiredTypes)){
            return relations;
        }
        
        RefReport refRpt = null;
        for(int i=0; i< allReports.size(); i++){
            refRpt = (RefReport)allReports.elementAt(i);
            //all DataSource
            relations.addAll(getReferRealtion(ds, requiredTypes, refRpt));
        }
        return relations;
    }
    
    /**
     * Loads the report from disk; if loading fails, the failure is logged and the report adds
     * nothing. Relations to its referring objects are added once per data set whose source is in
     * ds, so a report using two configured sources yields a copy for each.
     */
    private Vector getReferRealtion(Vector ds, Vector requiredTypes, RefReport refRpt){
        Vector relations = new Vector();
        JetRptReportSet rptSet = null;
        try {
            rptSet = refRpt.loadReport(currUniverse);
        } catch (RefResourceException e) {
            if(logger.isErrorEnabled()){
                logger.error(e);
            }
            return relations;
        }
        refRpt.setReport(rptSet);
        
        Vector rptReferringObjs = null;
        String dsName = null;
		String[] dataSetIds = rptSet.getDataSetIds();
		for(int j=0; j<dataSetIds.length; j++){
			dsName = rptSet.getDataSet(dataSetIds[j]).getDataSourceName();
			if(ds.contains(dsName)){
				try {
					rptReferringObjs = refTool.getReferringObj(refRpt, currUniverse, rptSet);
					rptReferringObjs = filterByTypes(rptReferringObjs, requiredTypes);
					relations.addAll(getReferRelations(refRpt, rptReferringObjs, dsName));
				} catch (RefResourceException e) {
					if(logger.isErrorEnabled()){
						logger.error("Load Report Panel failed", e);
					}
				}
			}
		}
		return relations;
    }

    /**
     * Returns a new vector of the non-null objects whose type is in requiredTypes, in their
     * original order; the input is not changed.
     */
    private Vector filterByTypes(Vector referringObjs, Vector requiredTypes) {
		Vector requiredObjs = new Vector();
		for (int i = 0; i < referringObjs.size(); i++) {
			JetObject obj = (JetObject) referringObjs.elementAt(i);
			if(obj != null && refTool.isRequired(obj, requiredTypes)){
				requiredObjs.add(obj);
			}
		}
		return requiredObjs;
	}

	/**
	 * keep an element only once in a vector
	 * @param objects
	 */
	private void keepUnique(Vector objects) {
		// Keeps the first occurrence of each element by equals, preserving order, so [a, b, a, c,
		// b] becomes [a, b, c]. j advances only when nothing was removed, because a removal shifts
		// the next element into position j. Time grows quadratically with size.
		for (int i = 0; i < objects.size() - 1; i++) {
			for (int j = i + 1; j < objects.size(); ) {
				Object first = objects.elementAt(i);
				Object second = objects.elementAt(j);
				if (first.equals(second)) {
					objects.remove(j);
				} else {
					j++;
				}
			}
		}
	}
    
    /**
     * Builds the referred-by row from the node's composite name and a fixed code per node class:
     * 16 category, 12 dimension, 13 measure, 14 detail info. Other classes throw.
     */
    private ReferObject getReferredByObject(BLNodeImpl node) throws RefResourceException{
    	String name = getName(node);
    	if(node instanceof Category) {
			return new ReferObject(name, 16);
		} 
		if(node instanceof Dimension) {
			return new ReferObject(name, 12);
		} 
		if(node instanceof Measure) {
			return new ReferObject(name, 13);
		} 
    	if(node instanceof DetailInfo) {
    		return new ReferObject(name, 14);
		} else{
			throw new RefResourceException("Unknow Node Type!");
		}
    }
    
	/**
	 * get relations between one object and its all referring
	 * @param from
	 * @param referringObjs
	 * @param dsName
	 * @return
	 */
	private Vector getReferRelations(JetObject from, Vector referringObjs, String dsName) {
		// A pair whose name cannot be built is logged and skipped, so the remaining pairs are
		// still returned.
		Vector result = new Vector();
		for (int i = 0; i < referringObjs.size(); i++) {
			JetObject obj = (JetObject) referringObjs.elementAt(i);
			
			ReferRelation relation = null;
			try{
				relation = convertToRefReferlation(from, obj, dsName);
			}catch(RefResourceException e){
				if(logger.isErrorEnabled()){
		            logger.error(e);
		        }
				continue;
			}
			result.add(relation);
		}
		return result;
	}
	
	/**
	 * Both ends are keyed by getName and ReferTool.getType; the relation carries dsName, fromName,
	 * fromType, toName and toType.
	 */
	private ReferRelation convertToRefReferlation(JetObject from, JetObject to, String dsName) throws RefResourceException{
		String fromName = getName(from);
		int fromType = refTool.getType(from);
		
		String toName = getName(to);
		int toType = refTool.getType(to);
		
		return new ReferRelation(dsName,fromName,fromType,toName,toType);
	}
	
	/**
	 * Key rules: a demand query is database.query, such as Sales.Q1; a cube node is
	 * database.queryResourceName.qualifyName; another tree node is its resource name; a report is
	 * its file name. The demand-query test comes first because demand queries are also tree nodes
	 * and would otherwise get the plain name.
	 */
	private String getName(JetObject obj) throws RefResourceException{
		String name = null;
		if(obj instanceof JetUDemandQuery){
		    name = ((JetUDemandQuery)obj).getDatabase().name.get() + 
		    "." + ((JetUDemandQuery)obj).name.get();
		}else if(obj instanceof BLNodeImpl){
		    BLNodeImpl dataElement = (BLNodeImpl)obj;
		    name = ((JetUQueriable)dataElement.getBusinessLogic().getQuery()).getDatabase().name.get() +
		    "." + ((JetUQueriable)dataElement.getBusinessLogic().getQuery()).getResourceName() + "." + dataElement.getBLQualifyName();
		}else if(obj instanceof JetUDBTreeNode) {
			name = ((JetUDBTreeNode) obj).getResourceName();
		} else if(obj instanceof  RefReport){
			name = ((RefReport)obj).getFileName();
		}else{
			RefResourceException e = new RefResourceException("Can not get Name of Unknown type: " + obj);
			throw e;
		}
		return name;
	}

	/*****************************************************************************
	 * following methos are for manipulate CrossRefManager
	 *****************************************************************************/
	
	
    private void loadCrossRefManager(Vector dataSources, Vector requiredTypes) throws CrossRefException {

        String catPath = currUniverse.getFilePath();
        String catName = currUniverse.getName();

        // When a database exists, the manager is reused or loaded, then reset to the given sources
        // and types; otherwise, a new one is created with them.
        if(refTool.isEverCreatedDB(catPath, catName)) {
            refManager = loadOldRefManager(dataSources, requiredTypes);
        }else{
        	refManager = createNewRefManager(dataSources, requiredTypes);
        }
    }
    
    /**
     * Registers each data source name and each Integer type code with the manager.
     */
    private void refreshRefManager(CrossRefManager referManager, Vector dataSources, Vector requiredTypes){
    	// all Data sources
    	for(int i=0; i<dataSources.size(); i++){
    		String dsName = (String)dataSources.elementAt(i);
    		referManager.addDataSource(dsName);
    	}
    	// all Types
    	for(int i=0; i<requiredTypes.size(); i++){
    		Integer type = (Integer)requiredTypes.elementAt(i);
    		referManager.addType(type);
    	}
    }
    
    /**
     * Copies are walked, so the loops are unaffected if delDataSource or delType change the
     * manager's own vectors.
     */
    private void clearRefManager(CrossRefManager referManager) throws CrossRefException{
    	// remove all Data sources
    	Vector existAllDS = (Vector)referManager.getDataSources().clone();
    	for(int i=0; i<existAllDS.size(); i++){
    		String dsName = (String)existAllDS.elementAt(i);
    		referManager.delDataSource(dsName);
    	}

    	// remove all Types
    	Vector existTypes = (Vector)referManager.getReferTypes().clone();
    	for(int i=0; i<existTypes.size(); i++){
    		Integer type = (Integer)existTypes.elementAt(i);
    		referManager.delType(type);
    	}
    }
    
    /**
     * Creates the store for this catalog's name and path with the given sources and types.
     */
    private CrossRefManager createNewRefManager(Vector dataSources, Vector requiredTypes) throws CrossRefException {
        String catPath = currUniverse.getFilePath();
        String catName = currUniverse.getName();
        
        CrossRefManager referManager = new CrossRefManager(catName, catPath, dataSources, requiredTypes);
        return referManager;
    }
    
    private CrossRefManager getOldRefManagerFromFile() throws CrossRefException {
        String catPath = currUniverse.getFilePath();
        String catName = currUniverse.getName();
        
        // The two-argument constructor opens the catalog's existing store; callers reach it only
        // after isEverCreatedDB reports one.
        CrossRefManager referManager = new CrossRefManager(catName, catPath);
        return referManager;
    }
    
    private CrossRefManager loadOldRefManager(Vector dataSources, Vector requiredTypes) throws CrossRefException {
        CrossRefManager referManager = null;
        // The manager in memory is preferred over reloading. Either way, it is cleared and
        // refilled, so old sources and types missing from the new lists are dropped.
        if(isCreated()){
            // current refManager in memory is the latest
            referManager = refManager;
        }else{
            // get old refManager from files...
            referManager = getOldRefManagerFromFile();
        }
        clearRefManager(referManager);
        refreshRefManager(referManager, dataSources, requiredTypes);
        
        return referManager;
    }
    
    /**
     * return if the CrossRefManager has been created
     * @return
     */
    public boolean isCreated(){
        if(refManager == null){
            return false;
        }else{
            return true;
        }
    }
    
    /**
     * get an Vector contains objects referred by parameter Object
     * @param refereeNode
     * @return
     * @throws RefResourceException
     */
    public Vector getReferredBy(DefaultMutableTreeNode refereeNode) throws RefResourceException {
        // Unlike the update methods, this throws when no manager exists; an object that fails
        // isValidToUpdate yields an empty vector.
        if(!isCreated()){
            throw new RefResourceException("No usable CrossRefManager!");
        }
        // The tree node's user object must be a JetObject or the cast fails.
        JetObject dbTreeNode = (JetObject)refereeNode.getUserObject();
	
        if(!isValidToUpdate(dbTreeNode)){
            return new Vector();
        }
        Vector objs = getReferredEntityFromManager(dbTreeNode);
        return objs;
    }

	/**
	 * Returns the manager's referred-by rows plus a row for every cube node below the object: all
	 * nodes of a queriable tree node's business logic, or the nodes ReferTool collects under a
	 * category.
	 */
	private Vector getReferedFromManager(JetObject jobj) throws RefResourceException {
		String dsName = getDataSourceName(jobj);
		String objName = getName(jobj);
		int objType = refTool.getType(jobj);
		
		Vector allReferredBy = null;
		try {
			allReferredBy = refManager.getReferredByObject(objName, objType, dsName);
		} catch (CrossRefException e) {
			throw new RefResourceException("Get RefferredBy from CrossRefManager failed", e);
		}
		
		Vector cubeNode = new Vector();
		if(jobj instanceof JetUDBTreeNode) {
			JetUDBTreeNode jetUDBTreeNode = (JetUDBTreeNode)jobj; 
			if(jetUDBTreeNode instanceof JetUQueriable){
					JBusinessLogic bl = getBusinessLogic((JetUQueriable)jetUDBTreeNode);
					if(bl != null){
						cubeNode.addAll(refTool.getCategory(bl));
						cubeNode.addAll(refTool.getDimension(bl));
						cubeNode.addAll(refTool.getMeasure(bl));
						cubeNode.addAll(refTool.getDetailInfo(bl));
						
						int iLen = cubeNode.size();
						for(int i=0; i<iLen; i++){
							// Each node's row comes from getReferredByObject, and an unknown node
							// class aborts with RefResourceException.
							allReferredBy.add(getReferredByObject((BLNodeImpl)cubeNode.get(i)));
						}
					}
			}
		} else if(jobj instanceof Category) {
				Category category = (Category) jobj;
				refTool.getCategory(category, cubeNode);
				refTool.getDimension(category, cubeNode);
				refTool.getMeasure(category, cubeNode);
				refTool.getDetailInfo(category, cubeNode);
			
				int iLen = cubeNode.size();
				for (int i = 0; i < iLen; i++) {
					allReferredBy.add(getReferredByObject((BLNodeImpl) cubeNode.get(i)));
				}
		}
		return allReferredBy;
	}
    
    /**
     * False for null, for non-JetObject values, or when no manager exists; otherwise ReferTool
     * decides by the configured types.
     */
    public boolean isRequired(Object obj){
    	if(obj == null){
    		return false;
    	}
    	if(!(obj instanceof JetObject)){
    		return false;
    	}
    	
    	if(!isCreated()){
    		return false;
    	}
    	Vector requiredTypes = refManager.getReferTypes();
        return refTool.isRequired((JetObject)obj, requiredTypes);
    }
    
    /**
     * One RefReport per report file that ReferTool finds under the catalog path; reports are not
     * loaded here.
     */
    private Vector getAllRefReport(){
        Vector allRefRpt = new Vector();
        Vector allFileNames = refTool.searchReportByCatPath(currUniverse.getFilePath());
        for(int i = 0; i < allFileNames.size(); i++){
            String fileName = (String)allFileNames.elementAt(i);
            RefReport refRpt = new RefReport(currUniverse.getFilePath(),fileName);
            allRefRpt.add(refRpt);
        }
        return allRefRpt;
    }
    
    /**
     * Passes the close, with shouldSave, to the manager. It is skipped without a manager, for
     * unsupported report names, or when the report fails isValidToUpdate.
     */
    public void closeReport(JetRptReportSet rptSet, String reportName, boolean shouldSave) throws RefResourceException {
    	if(!isCreated()){
    		return;
    	}
    	if(!refTool.isSupportReportType(reportName)){
    		return;
    	}
    	
    	RefReport refRpt = new RefReport(currUniverse.getFilePath(),reportName);
    	refRpt.setReport(rptSet);
    	if(!isValidToUpdate(refRpt)){
    		return;
    	}
    	try {
			refManager.closeReport(reportName, shouldSave);
		} catch (CrossRefException e) {
			throw new RefResourceException("Closing report in Reference Table failed: " + reportName, e);
		}
    }

    /**
     * Saves the manager's catalog; no-op without a manager.
     */
    public void saveCatalog() throws RefResourceException{
    	
    	if(!isCreated()){
    		return;
    	}
    	
    	try {
			refManager.saveCatalog();
		} catch (CrossRefException e) {
			throw new RefResourceException("Save Catalog To CrossRef Table failed", e);
		}
    }    
    /**
     * Validity is checked with the new name and the open report set. The old report is closed
     * without saving, and a failure there is only logged, so the new report's relations are still
     * imported.
     */
    public void saveAsReport(JetRptReportSet rptSet, String newRptName, String oldRptName) throws RefResourceException{
    	if(!isCreated()){
    		return;
    	}
    	if(!refTool.isSupportReportType(newRptName)){
    		return;
    	}
    	
    	RefReport refRpt = new RefReport(currUniverse.getFilePath(),newRptName);
    	refRpt.setReport(rptSet);
    	if(!isValidToUpdate(refRpt)){
    		return;
    	}
    	
    	try {
			refManager.closeReport(oldRptName, false);
		} catch (CrossRefException e) {
			if(logger.isErrorEnabled()){
	            logger.error(e);
	        }
		}
    	
    	saveAsReport(newRptName, refRpt);
    }
    
    /**
     * Same guards as closeReport, then the manager saves the report's entries.
     */
    public void saveReport(JetRptReportSet rptSet, String reportName) throws RefResourceException {
    	if(!isCreated()){
    		return;
    	}
    	if(!refTool.isSupportReportType(reportName)){
    		return;
    	}
    	
    	RefReport refRpt = new RefReport(currUniverse.getFilePath(),reportName);
    	refRpt.setReport(rptSet);
    	if(!isValidToUpdate(refRpt)){
    		return;
    	}
    	try {
			refManager.saveReport(reportName);
		} catch (CrossRefException e) {
			throw new RefResourceException("Save report " + reportName + " To CrossRef Table failed", e);
		}
    }
    
    /**
     * Collects what the report refers to, limited to configured types, and imports the relations
     * once per data set, keyed by that data set's source. Each import is its own batch, so a
     * failure leaves earlier data sets imported.
     */
    private void saveAsReport(String reportName,RefReport refRpt) throws RefResourceException{
		Vector allReferring = refTool.getReferringObj(refRpt, currUniverse, null);
		allReferring = filterByTypes(allReferring, refManager.getReferTypes());
		
        Vector referRelations;
		if(bRealTimeUpdateReport) {
			JetRptReportSet rptSet = refRpt.getReport();
			String[] dataSetIds = rptSet.getDataSetIds();
            for(int i=0; i<dataSetIds.length; i++){
				String dsName = rptSet.getDataSet(dataSetIds[i]).getDataSourceName();
				referRelations = getReferRelations(refRpt, allReferring, dsName);
				keepUnique(referRelations);
				try {
					refManager.importReferences(referRelations);
				} catch (CrossRefException e) {
					throw new RefResourceException("Saveas report failed: " + reportName, e);
				}
			}
		} 
        notifyRefChanged();
    }
    
    /**
     * A listener already present is not added again, so it is notified once per change.
     */
    public void addRefListener(IReferenceListener listener){
        if(!allListeners.contains(listener)){
            allListeners.add(listener);
        }
    }
    
    public void removeRefListener(IReferenceListener listener){
        if(allListeners.contains(listener)){
            allListeners.remove(listener);
        }
    }
    
    /**
     * Calls refRefresh on each listener, in the order added, on the calling thread.
     */
    public void notifyRefChanged(){
        IReferenceListener listener;
        for(int i=0; i<allListeners.size(); i++){
            listener = (IReferenceListener)allListeners.elementAt(i);
            listener.refRefresh();
        }
    }
    
    /**
     * Acts only when a shared instance with a manager exists. The path is read before exit clears
     * the instance, and it is plain concatenation: path /cat/ and name Sales give /cat/Sales_ref.
     */
    public static void deleteDatabase(){
    	if((instance!=null) && (instance.currUniverse!=null) && (instance.isCreated())){
    	    String catPath = instance.currUniverse.getFilePath();
        	String catName = instance.currUniverse.getName();
        	String suffix = "_ref";
        	String delStr = catPath + catName + suffix;
        	instance.exit();
        	CrossRefManager.deleteDatabase(delStr);
    	}
    }
	/**
	 * Report rows tied to the database's data source, with repeats removed.
	 */
	private Vector getReferedFromManager(JetUDatabase jobj) throws RefResourceException {
		String dsName = getDataSourceName(jobj);
		String objName = getName(jobj);
		int objType = refTool.getType(jobj);
		
		Vector allReferredBy = null;
		try {
			allReferredBy = refManager.getReportByDataSourceName(objName, objType, dsName);
			keepUnique(allReferredBy);
			return allReferredBy;
		} catch (CrossRefException e) {
			throw new RefResourceException("Get RefferredBy from CrossRefManager failed", e);
		}
	}
	
	/**
     * remove specified ref records.
     * 
     * @param datasourceName
     * @param fromObj
     * @param fromObjType
     */
	public void delReferenceResource(String datasourceName, String fromObj, int fromObjType){
	    // Without a manager this does nothing; a manager failure is logged rather than thrown.
	    try {
            if(refManager != null){
               refManager.delReferResource(datasourceName, fromObj, fromObjType);
            }
            
        } catch (CrossRefException e) {
            if (logger.isErrorEnabled()) {
                logger.error("delReferResource failed", e);
            }
        }
	}
}
