package jet.api;
import java.util.Vector;
import jet.controls.JetObject;
import jet.universe.JetUDatabase;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUFileQuery;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceContainer;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUXMLConnection;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.BusinessView;
import jet.universe.businesslogic.impl.Category;
import jet.universe.businesslogic.impl.DetailInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.businesslogic.impl.Measure;
import jet.universe.psql.RptPsqlQuery;

/**
 * Facade over the catalog universe held in cat. Objects are returned as handle strings, their
 * qualified names, and each inserted object is stored in handles under that name. Failures are
 * reported through setError and an empty array or null result. Only the category inserts also
 * throw.
 */
public class CatalogAPI extends API{
	
	/**
	 * Must be set before any method here is called. Every data source lookup dereferences it, so a
	 * null value fails with a NullPointerException.
	 */
	JetUUniverse cat;
	
	/**
	 * get the handles of the bsuiness view groups contains directly in a {@link CategoryInfo}
	 */
	public String[] getBusinessViewGroupHandles(String plHandle){
		clearMsg();
		// A handle that is missing from handles and one that points to a non-CategoryInfo object
		// lead to the same error message and the same empty result.
		JetObject obj=(JetObject)handles.get(plHandle);
		if(obj!=null){
			if(obj instanceof CategoryInfo){
				// This cast assumes every CategoryInfo stored in handles is also a BLContainer.
				// Any other object would throw a ClassCastException here.
				BLNode[] tmp=((BLContainer)obj).getBLChildren();
				// Sized for the worst case, where every child matches. The filled prefix is then
				// trimmed into an exact-length array. For example, 6 children with 2 matches give
				// a returned array of length 2.
				String[] retTmp=new String[tmp.length];
				int size=0;
				for(int i=0;i<tmp.length;i++){
					if(tmp[i].getElementType()==4){
						retTmp[size]=((JetObject)tmp[i]).getQualifyName();
						size++;
					}
				}
				String[] ret=new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);
				return ret;
			}
			setError("getBusinessViewGroupHandles("+plHandle+"): invalid handle "+plHandle);
		}
		else{
			setError("getBusinessViewGroupHandles("+plHandle+"): invalid handle "+plHandle);
		}
		// Failures return an empty array, never null. A caller has to check the message to tell a
		// failure apart from a container that has no matching children.
		return new String[0];
	}
	
	public String[] getBLMeasureHandles(String plHandle){
		clearMsg();
		JetObject obj=(JetObject)handles.get(plHandle);
		if(obj!=null){
			if(obj instanceof CategoryInfo){
				// Same filter-and-trim pattern as getBusinessViewGroupHandles, keeping children
				// whose element type is 5.
				BLNode[] tmp=((BLContainer)obj).getBLChildren();
				String[] retTmp=new String[tmp.length];
				int size=0;
				for(int i=0;i<tmp.length;i++){
					if(tmp[i].getElementType()==5){
						retTmp[size]=((JetObject)tmp[i]).getQualifyName();
						size++;
					}
				}
				String[] ret=new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);
				return ret;
			}
			setError("getBLMeasureHandles("+plHandle+"): invalid handle "+plHandle);
		}
		else{
			setError("getBLMeasureHandles("+plHandle+"): invalid handle "+plHandle);
		}
		return new String[0];
	}
	
	/**
	 * get the handles of the aggregation columns directly children under a {@link jet.universe.businesslogic.CategoryInfo}
	 */
	public String[] getBusinessViewAggregationHandles(String plHandle){
		clearMsg();
		JetObject obj=(JetObject)handles.get(plHandle);
		if(obj!=null){
			if(obj instanceof CategoryInfo){
				// Keeps children whose element type is 5, the same test as getBLMeasureHandles.
				BLNode[] tmp=((BLContainer)obj).getBLChildren();
				String[] retTmp=new String[tmp.length];
				int size=0;
				for(int i=0;i<tmp.length;i++){
					if(tmp[i].getElementType()==5){
						retTmp[size]=((JetObject)tmp[i]).getQualifyName();
						size++;
					}
				}
				String[] ret=new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);
				return ret;
			}
			setError("getBusinessViewAggregationHandles("+plHandle+"): invalid handle "+plHandle);
		}
		else{
			setError("getBusinessViewAggregationHandles("+plHandle+"): invalid handle "+plHandle);
		}
		return new String[0];
	}
	
	/**
	 * Get the handles of all the logic view dummies directly under a {@link jet.universe.JetUDatabase}.
	 * @param dataSourceName the name of the JetUDatabase
	 * @return String[] the handle of logic view dummies
	 */
	public String[] getBLViewHandles(String dataSourceName){
		clearMsg();
		// Set on every call, before cat is used for the lookup.
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		// A null or empty name falls back to cat.getDatabase() with no argument. Any other name
		// that resolves to nothing is reported as an error.
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBLViewHandles(\""+dataSourceName+"\")Invalid data source name.");
			return new String[0];
		}
		Vector views=getBVs(db);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			names[i]=((JetObject)views.get(i)).getQualifyName();
		}
		return names;
	}

	/**
	 * Get the handles of all the business view dummies directly under a {@link jet.universe.JetUDatabase}.
	 * @param dataSourceName the name of the JetUDatabase
	 * @return String[] the handle of business view dummies
	 */
	public String[] getBusinessViewHandles(String dataSourceName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBusinessViewHandles(\""+dataSourceName+"\")Invalid data source name.");
			return new String[0];
		}
		// The extra true argument selects business views instead of logic views from getBVs.
		Vector views=getBVs(db,true);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			names[i]=((JetObject)views.get(i)).getQualifyName();
		}
		return names;
	}
	
	/**
	 * Get business view  (logic view, not business view)dummies, directly under a {@link jet.universe.JetUDatabase} resource, that are of certain type
	 * @param dataSourceName the name of the jet universe associated database
	 * @param queryType the query type for filtering
	 */
	public String[] getBLViewHandles(String dataSourceName,int queryType){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBLViewHandles(\""+dataSourceName+","+queryType+"\")Invalid data source name.");
			return new String[0];
		}
		Vector views=getBVs(db,queryType);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			names[i]=((JetObject)views.get(i)).getQualifyName();
		}
		return names;
	}
	
	/**
	 * Get business view dummies, directly under a {@link jet.universe.JetUDatabase} resource, that are of certain type
	 * @param dataSourceName the name of the jet universe associated database
	 * @param queryType the query type for filtering
	 */
	public String[] getBusinessViewHandles(String dataSourceName,int queryType){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBusinessViewHandles(\""+dataSourceName+","+queryType+"\")Invalid data source name.");
			return new String[0];
		}
		Vector views=getBVs(db,queryType,true);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			names[i]=((JetObject)views.get(i)).getQualifyName();
		}
		return names;
	}
	
	/**
	 * Get names of all the logic view dummies directly under a {@link jet.universe.JetUDatabase}.
	 * @param dataSourceName the name of the JetUDatabase
	 * @return String[] the names of logic view dummies
	 */
	public String[] getBLViewNames(String dataSourceName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBLViewNames(\""+dataSourceName+"\")Invalid data source name.");
			return new String[0];
		}
		Vector views=getBVs(db);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			// Every element returned by getBVs must be a JBusinessLogic, or this cast throws.
			names[i]=((JBusinessLogic)views.get(i)).getName();
		}
		return names;
	}
	
	/**
	 * Get names of all the business view dummies directly under a {@link jet.universe.JetUDatabase}.
	 * @param dataSourceName the name of the JetUDatabase
	 * @return String[] the names of business view dummies
	 */
	public String[] getBusinessViewNames(String dataSourceName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBusinessViewNames(\""+dataSourceName+"\")Invalid data source name.");
			return new String[0];
		}
		Vector views=getBVs(db,true);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			// Business views are read through JBusinessLogic too, so whatever getBVs(db,true)
			// returns must implement it.
			names[i]=((JBusinessLogic)views.get(i)).getName();
		}
		return names;
	}
	
	/**
	 * Get logic view dummy names, directly under a {@link jet.universe.JetUDatabase} resource, that are of certain type
	 * @param dataSourceName the name of the jet universe associated database
	 * @param queryType the query type for filtering
	 */
	public String[] getBLViewNames(String dataSourceName,int queryType){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBLViewNames(\""+dataSourceName+", "+queryType+"\")Invalid data source name.");
			return new String[0];
		}
		Vector views=getBVs(db,queryType);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			names[i]=((JBusinessLogic)views.get(i)).getName();
		}
		return names;
	}
	
	/**
	 * Get business view dummy names, directly under a {@link jet.universe.JetUDatabase} resource, that are of certain type
	 * @param dataSourceName the name of the jet universe associated database
	 * @param queryType the query type for filtering
	 */
	public String[] getBusinessViewNames(String dataSourceName,int queryType){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		if(db==null){
			setError("getBusinessViewNamesViewNames(\""+dataSourceName+", "+queryType+"\")Invalid data source name.");
			return new String[0];
		}
		Vector views=getBVs(db,queryType,true);
		String[] names=new String[views.size()];
		for(int i=0;i<names.length;i++){
			names[i]=((JBusinessLogic)views.get(i)).getName();
		}
		return names;
	}
	
	/**
	 * Get names of all the nodes directly under the named logic view of a {@link jet.universe.JetUDatabase}.
	 * @param dataSourceName the name of the JetUDatabase
	 * @param businessViewName the name of the logic view, compared ignoring case
	 * @return String[] the names of the nodes
	 */
	public String[] getBusinessNodeNames(String dataSourceName,String businessViewName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		String[] ret=new String[0];
		if(db==null){
			setError("getBusinessNodeNames(\""+dataSourceName+","+businessViewName+"\")Invalid data source name.");
			return ret;
		}
		Vector views=getBVs(db);
		JBusinessLogic view=null;
		// The loop does not stop at the first match. When several views share a name ignoring
		// case, the last one wins. A null businessViewName matches nothing.
		for(int i=0;i<views.size();i++){
			if(((JBusinessLogic)views.get(i)).getName().equalsIgnoreCase(businessViewName)){
				view=(JBusinessLogic)views.get(i);
			}
		}
		// An unknown view name returns an empty array without setting an error.
		if(view!=null){
			BLNode[] nodes=view.getBLChildren();
			ret=new String[nodes.length];
			for(int i=0;i<ret.length;i++){
				ret[i]=nodes[i].getName();
			}
		}
		return ret;
	}
	
	/**
	 * insert a new logic view dummy into a data source
	 * 
	 * @param queriableName 
	 *  the name of the queriable resource
	 *  
	 * @param businessViewName
	 * 	the name of the business view
	 * @return String the handle of the inserted logic view dummy 
	 */
	public String insertBusinessView(String dataSourceName,String queriableName,String businessViewName){
		// Defaults to inserting a logic view.
		return insertBusinessView(dataSourceName,queriableName,businessViewName,true);
	}
	
	/**
	 * insert a new business view dummy into a data source
	 * 
	 * @param queriableName 
	 *  the name of the queriable resource; defaults to <code>businessViewName</code> if null
	 *  
	 * @param businessViewName
	 * 	the name of the business view
	 * @param isLogicView
	 * insert a business view (not logic view) dummy if <code>isLogicView</code> is false
	 * @return String the handle of the inserted business view dummy 
	 */
	public String insertBusinessView(String dataSourceName,String queriableName,String businessViewName,boolean isLogicView){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db=null;
		if(dataSourceName==null ||dataSourceName.length()==0){
			db=cat.getDatabase();
		}
		else{
			db=cat.getDatabase(dataSourceName);
		}
		String handle=null;
		if(db==null){
			setError("insertBusinessView("+dataSourceName+","+queriableName+" ,"+businessViewName+","+isLogicView+"\")Invalid data source name.");
			return handle;
		}
		// A null queriable name means the view is built on a queriable that has the same name as
		// the view. An empty string is not treated this way.
		if(queriableName==null){
			queriableName=businessViewName;
		}
		JetUQueriable uQueriable=db.getQueriableByResourceName(queriableName);
		if(isLogicView){
			// An existing queriable gets the new view through createBL. A null result is reported
			// as a duplicate name, although createBL also returns null for queriable types it does
			// not handle.
			if(uQueriable!=null){
				JBusinessLogic bl=createBL(uQueriable,businessViewName);
				if(bl!=null){
					((JetUResourceContainer)uQueriable).add((BusinessLogic)bl);
					handle=((BusinessLogic)bl).getQualifyName();
					handles.put(handle, bl);
				}
				else{
					setError("insertBusinessView("+dataSourceName+","+queriableName+" ,"+businessViewName+"\"):Business View "+businessViewName+" already exists");
				}
			}
			else{
				// no such queriable: create a demand query mapped to the name and build the logic view on it
				JBusinessLogic bl=null;
				// The mapping name and the universe have to be set before getCopy, so that the
				// demand query receives the configured state.
				RptPsqlQuery psqlQuery = new RptPsqlQuery();
				// Only XML connections show the mapping name.
				if (db.getConnection() instanceof JetUXMLConnection)
					psqlQuery.bShowMappingName = true;
				psqlQuery.setMappingName(queriableName);
				psqlQuery.setUniverse(cat, db.getResourceName());
				psqlQuery.setUConnection(db.getConnection());
				JetUDemandQuery demandQuery = new JetUDemandQuery(queriableName, psqlQuery.getCopy());
				boolean suss=db.addQuery(demandQuery);
				// If addQuery refuses the demand query, the method returns null without setting an
				// error.
				if(suss){
					try {
						bl=demandQuery.newBL(businessViewName);
						handle=((BusinessLogic)bl).getQualifyName();
						handles.put(handle, bl);
					} catch (BLIlegalNameException e) {
						setError(e);
					}
					catch (BLDupleNameException bdn) {
						setError(bdn);
					}
				}
			}
		}
		else{
			// Business views, unlike logic views, are never created on the fly. A missing
			// queriable is an error.
			if(uQueriable!=null){
				JBusinessView bl=createBV(uQueriable,businessViewName);
				if(bl!=null){
					((JetUResourceContainer)uQueriable).add((BusinessView)bl);
					handle=((BusinessLogic)bl).getQualifyName();
					handles.put(handle, bl);
				}
				else{
					setError("insertBusinessView("+dataSourceName+","+queriableName+" ,"+businessViewName+"\"):Business View already exists");
				}
			}
			else{
				setError("insertBusinessView("+dataSourceName+","+queriableName+" ,"+businessViewName+"\"):void queriableName name "+queriableName);
			}
		}
		return handle;
	}
	
	 /**
	  * Dispatches on the concrete queriable type. Naming errors are recorded through setError and
	  * turned into null. Any other queriable type also yields null, without an error.
	  */
	 private JBusinessLogic createBL(JetUQueriable uQueriable,String newBLName){
		 if(uQueriable==null){
			 return null;
		 }
		 if (uQueriable instanceof JetUQuery) {
				try {
					JBusinessLogic bl = ((JetUQuery)uQueriable).newBL(newBLName);
					return bl;
				} catch (BLIlegalNameException e) {
					setError(e);
					return null;
				} catch (BLDupleNameException bdn) {
					setError(bdn);
					return null;
				}
		 }
		 else if (uQueriable instanceof JetUProcedure) {
				try {
					return ((JetUProcedure)uQueriable).newBL(newBLName);
				} catch (BLIlegalNameException e) {
					setError(e);
					return null;
				} catch (BLDupleNameException bdn) {
					setError(bdn);
					return null;
				}
		}
		else if (uQueriable instanceof JetUFileQuery) {
			try {
				return ((JetUFileQuery)uQueriable).newBL(newBLName);
			} catch (BLIlegalNameException e) {
				setError(e);
				return null;
			} catch (BLDupleNameException bdn) {
				setError(bdn);
				return null;
			}
		} else if (uQueriable instanceof JetUUserDataSource) {
			try {
				return ((JetUUserDataSource) uQueriable)
						.newBL(newBLName);
			} catch (BLIlegalNameException e) {
				setError(e);
				return null;
			} catch (BLDupleNameException bdn) {
				setError(bdn);
				return null;
			}
		}
			return null;
	}
	 
	 /**
	  * Same dispatch as createBL, but it builds a business view.
	  */
	 private JBusinessView createBV(JetUQueriable uQueriable,String newBVName){
		 if(uQueriable==null){
			 return null;
		 }
		 if (uQueriable instanceof JetUQuery) {
				try {
					JBusinessView bl = ((JetUQuery)uQueriable).newBV(newBVName);
					return bl;
				} catch (BLIlegalNameException e) {
					setError(e);
					return null;
				} catch (BLDupleNameException bdn) {
					setError(bdn);
					return null;
				}
		 }
		 else if (uQueriable instanceof JetUProcedure) {
				try {
					return ((JetUProcedure)uQueriable).newBV(newBVName);
				} catch (BLIlegalNameException e) {
					setError(e);
					return null;
				} catch (BLDupleNameException bdn) {
					setError(bdn);
					return null;
				}
		}
		else if (uQueriable instanceof JetUFileQuery) {
			try {
				return ((JetUFileQuery)uQueriable).newBV(newBVName);
			} catch (BLIlegalNameException e) {
				setError(e);
				return null;
			} catch (BLDupleNameException bdn) {
				setError(bdn);
				return null;
			}
		} else if (uQueriable instanceof JetUUserDataSource) {
			try {
				return ((JetUUserDataSource) uQueriable)
						.newBV(newBVName);
			} catch (BLIlegalNameException e) {
				setError(e);
				return null;
			} catch (BLDupleNameException bdn) {
				setError(bdn);
				return null;
			}
		}
			return null;
	}
	 
	public String insertBLCategory(String parentHandle,BLCategoryInfo info)throws DesignerErrorException{
			clearMsg();
			JetUUniverse.setUniverse(cat);
			String handle=null;
			JetObject obj=(JetObject)handles.get(parentHandle);
			// A null or unknown parent handle, or a parent that is not a CategoryInfo, returns
			// null after setError without throwing.
			if(obj!=null && obj instanceof CategoryInfo){
				try {
					Category ca=createCategory(getBLDB(obj),info);
					((CategoryInfo)obj).addCategory(ca);
					createCategoryChildren(getBLDB(obj),info,ca);
					handle=ca.getQualifyName();
					handles.put(handle,ca);
					// The category's own handle is registered first. Handles for its descendants
					// are created afterwards.
					createHandles(ca,handle);
					return handle;
				} catch (BLDupleNameException e) {
					setError("insertBLCategory("+parentHandle+","+info+"\"):Invalid category info: name already exists.");
					throw new DesignerErrorException(e);
				} catch (BLIlegalNameException b){
					setError("insertBLCategory("+parentHandle+","+info+"\"):Invalid category info: illegal Name.");
					throw new DesignerErrorException(b);
				}
			}
			setError("insertBLCategory("+parentHandle+","+info+"\")Invalid handle.");
			return handle;
	}
	
	public String insertBusinessViewCategory(String parentHandle,BLCategoryInfo info)throws DesignerErrorException{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle=null;
		JetObject obj=(JetObject)handles.get(parentHandle);
		if(obj!=null && obj instanceof CategoryInfo){
			try {
				// Same sequence as insertBLCategory, and error messages still carry the
				// insertBLCategory name.
				Category ca=createCategory(getBLDB(obj),info);
				((CategoryInfo)obj).addCategory(ca);
				createCategoryChildren(getBLDB(obj),info,ca);
				handle=ca.getQualifyName();
				handles.put(handle,ca);
				createHandles(ca,handle);
				return handle;
			} catch (BLDupleNameException e) {
				setError("insertBLCategory("+parentHandle+","+info+"\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			} catch (BLIlegalNameException b){
				setError("insertBLCategory("+parentHandle+","+info+"\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		setError("insertBLCategory("+parentHandle+","+info+"\")Invalid handle.");
		return handle;
	}
	
	public String insertBusinessViewCategory(String parentHandle,BusinessViewCategoryInfo info)throws DesignerErrorException{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle=null;
		JetObject obj=(JetObject)handles.get(parentHandle);
		if(obj!=null && obj instanceof CategoryInfo){
			try {
				Category ca=createCategory(getBLDB(obj),info);
				((CategoryInfo)obj).addCategory(ca);
				createCategoryChildren(getBLDB(obj),info,ca);
				handle=ca.getQualifyName();
				handles.put(handle,ca);
				createHandles(ca,handle);
				return handle;
			} catch (BLDupleNameException e) {
				setError("insertBLCategory("+parentHandle+","+info+"\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			} catch (BLIlegalNameException b){
				setError("insertBLCategory("+parentHandle+","+info+"\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		setError("insertBLCategory("+parentHandle+","+info+"\")Invalid handle.");
		return handle;
	}
	
	/**
	 * Builds the tree depth-first. Each child is attached to its category before its own children
	 * are built, and referenced tables are added after it is attached. Child types other than the
	 * four handled here are skipped silently. A naming exception stops the walk and leaves earlier
	 * siblings attached.
	 */
	private void createCategoryChildren(JetUDatabase db,BLCategoryInfo info,Category ca) throws BLDupleNameException, BLIlegalNameException{
		Vector children=info.getChildren();
		for(int i=0;i<children.size();i++){
			Object obj=children.get(i);
			if(obj instanceof BLCategoryInfo){
				Category c=createCategory(db,(BLCategoryInfo)obj);
				ca.addCategory(c);
				createCategoryChildren(db,(BLCategoryInfo)obj,c);
			}
			else if(obj instanceof BLDimensionInfo){
				Dimension d=createDimension((BLDimensionInfo)obj);
				ca.addDimension(d);
				addRefTables(d);
				createDimensionChildren((BLDimensionInfo)obj,d);
			}
			else if(obj instanceof BLMeasureInfo){
				Measure m=createMeasure(db,(BLMeasureInfo)obj);
				ca.addMeasure(m);
				addRefTables(m);
				createMeasureChildren(db,(BLMeasureInfo)obj,m);
			}
			else if(obj instanceof BLDetailInfo){
				DetailInfo di=createDetail((BLDetailInfo)obj);
				ca.addDetailInformation(di);
				addRefTables(di);
			}
				
		}
	}
	
	private Category createCategory(JetUDatabase db,BLCategoryInfo info)throws BLDupleNameException,BLIlegalNameException{
		Category ca=new Category();
		// A null display name falls back to the internal name. An empty one is kept as is.
		ca.setDisplayName(info.getDisplayName()==null?info.getName():info.getDisplayName());
		ca.setDescription(info.getDescription());
		ca.setName(info.getName());
		return ca;
	}
	
	/**
	 * Each detail info becomes a DetailInfo attached to the dimension, followed by its referenced
	 * tables, in array order.
	 */
	private void createDimensionChildren(BLDimensionInfo info,Dimension dim) throws BLDupleNameException, BLIlegalNameException{
		BLDetailInfo[] details=info.getDetailInfos();
		for(int i=0;i<details.length;i++){
			DetailInfo di=createDetail(details[i]);
			dim.addInfo(di);
			addRefTables(di);
		}
	}

}
