package jet.api;

import com.mirevo.api.datatypes.Types;
import com.mirevo.security.api.Permissions;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.dataengine.api.expression.ConditionException;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.RefResourceException;
import jet.universe.ReferenceResource;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.impl.Aggregation;
import jet.universe.businesslogic.impl.DataElement;
import jet.universe.businesslogic.impl.Detail;
import jet.universe.businesslogic.impl.Group;

/**
 * Exposes a catalog's business views and their nodes through string handles registered in handles.
 * Failures are reported through setError and empty or null results rather than exceptions.
 */
public class CatalogAPI extends API {
    JetUUniverse cat;
    ReferenceResource referResource = null;

    /**
     * isBV selects getBV over getBL. A null queriable, or one of an unlisted type, gives null.
     */
    private static JBusinessLogic getBLByUQueriable(JetUQueriable uQueriable, boolean isBV) {
        JBusinessLogic ret = null;
        if (uQueriable != null) {
            if (uQueriable instanceof JetUQuery) {
                if (isBV)
                    ret = ((JetUQuery)uQueriable).getBV();
                else
                    ret = ((JetUQuery)uQueriable).getBL();
            }
            else if (uQueriable instanceof JetUProcedure) {
                if (isBV)
                    ret = ((JetUProcedure)uQueriable).getBV();
                else
                    ret = ((JetUProcedure)uQueriable).getBL();
            }
            else if (uQueriable instanceof JetUFileQuery) {
                if (isBV)
                    ret = ((JetUFileQuery)uQueriable).getBV();
                else
                    ret = ((JetUFileQuery)uQueriable).getBL();
            }
            else if (uQueriable instanceof JetUUserDataSource) {
                if (isBV)
                    ret = ((JetUUserDataSource)uQueriable).getBV();
                else
                    ret = ((JetUUserDataSource)uQueriable).getBL();
            }
        }
        return ret;
    }

    public String[] getBLCategoryHandles(String handle, String uID) {
            clearMsg();
            // An unknown handle, or an object of the wrong kind, gives an empty array plus an
            // error message, never null.
            JetObject obj = (JetObject)handles.get(handle);
            if (obj != null) {
                if (obj instanceof CategoryInfo) {
                    BLNode[] tmp = ((BLContainer)obj).getBLChildren();
                    // Sized for every child. Only children with element type 3 that are visible to
                    // uID are stored, then trimmed to size below.
                    String[] retTmp = new String[tmp.length];
                    int size = 0;
                    for(int i=0; i< tmp.length; i++) {
                        if (tmp[i].getElementType() == 3) {
                            if(hasPermission(uID, tmp[i].getBLQualifyName(), cat.getFullFileName(),Permissions.P_VISIBLE)){
                                   retTmp[size++] = ((JetObject)tmp[i]).getQualifyName();
                        }
                    }
                }
                    String[] ret = new String[size];
                    System.arraycopy(retTmp, 0, ret, 0, size);
                    return ret;
                }
                else {
                    setError("getBLCategoryHandles("+handle+","+uID+"): invalid handle "+handle);
                }
            }
            else {
                setError("getBLCategoryHandles("+handle+","+uID+"): invalid handle "+handle);
            }
            return new String[0];
    }

    public String[] getBLDetailHandles(String handle, String uID) {
            clearMsg();
            JetObject obj = (JetObject)handles.get(handle);
            if (obj != null) {
                // Unlike the category, measure and dimension lookups, this also accepts a
                // DimensionInfo as the container.
                if (obj instanceof CategoryInfo || obj instanceof DimensionInfo) {
                    BLNode[] tmp = ((BLContainer)obj).getBLChildren();
                    String[] retTmp = new String[tmp.length];
                    int size = 0;
                    for(int i=0; i< tmp.length; i++) {
                        // Keeps only children with element type 7 that are visible to uID.
                        if (tmp[i].getElementType() == 7)
                            if(hasPermission(uID, tmp[i].getBLQualifyName(), cat.getFullFileName(),Permissions.P_VISIBLE)){
                                retTmp[size++] = ((JetObject)tmp[i]).getQualifyName();
                            }
                    }
                    String[] ret = new String[size];
                    System.arraycopy(retTmp, 0, ret, 0, size);
                    return ret;
                }
                else {
                    setError("getBLDetailHandles("+handle+"): invalid handle "+handle);
                }
            }
            else {
                setError("getBLDetailHandles("+handle+"): invalid handle "+handle);
            }
            return new String[0];
    }

    public String[] getBLMeasureHandles(String handle, String uID) {
            clearMsg();
            JetObject obj = (JetObject)handles.get(handle);
            if (obj != null) {
                if (obj instanceof CategoryInfo) {
                    BLNode[] tmp = ((BLContainer)obj).getBLChildren();
                    String[] retTmp = new String[tmp.length];
                    int size = 0;
                    for(int i=0; i< tmp.length; i++) {
                        // Keeps only children with element type 5 that are visible to uID.
                        if (tmp[i].getElementType() == 5)
                            if(hasPermission(uID, tmp[i].getBLQualifyName(), cat.getFullFileName(),Permissions.P_VISIBLE)){
                            retTmp[size++] = ((JetObject)tmp[i]).getQualifyName();
                            }

                    }
                    String[] ret = new String[size];
                    System.arraycopy(retTmp, 0, ret, 0, size);
                    return ret;
                }
                else {
                    setError("getBLMeasureHandles("+handle+"): invalid handle "+handle);
                }
            }
            else {
                setError("getBLMeasureHandles("+handle+"): invalid handle "+handle);
            }
            return new String[0];
    }

        public String[] getBLViewHandles(String dataSourceName, String uID) {
            clearMsg();
            cat.setUniverse(cat);
            JetUDatabase db = null;
                // A null or empty name selects the catalog's default database.
                if (dataSourceName!=null && dataSourceName.length() != 0)
                    db = cat.getDatabase(dataSourceName);
                else
                    db = cat.getDatabase();
                    // An unknown data source gives an empty array plus an error message, never
                    // null.
                    if (db == null) {
                        setError("getBLViewHandles(\""+dataSourceName+"\")Invalid data source name.");
                        return new String[0];
                    }
            Vector views = getBVs(db, uID, Permissions.P_VISIBLE);
            String[] names = new String[views.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = ((JetObject)views.get(i)).getQualifyName();
            }
            return names;
    }

    public String[] getBusinessViewHandles(String dataSourceName, String uID) {
        clearMsg();
        cat.setUniverse(cat);
        JetUDatabase db = null;
            if (dataSourceName!=null && dataSourceName.length() != 0)
                db = cat.getDatabase(dataSourceName);
            else
                db = cat.getDatabase();
                if (db == null) {
                    setError("getBLViewHandles(\""+dataSourceName+"\","+"\""+uID+"\")Invalid data source name.");
                    return new String[0];
                }
        // Differs from getBLViewHandles(String, String) only by the extra true argument to getBVs.
        Vector views = getBVs(db, uID, Permissions.P_VISIBLE, true);
        String[] names = new String[views.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((JetObject)views.get(i)).getQualifyName();
        }
        return names;
    }



        public String[] getBLViewHandles(String dataSourceName, int queryType, String uID) {
                clearMsg();
                cat.setUniverse(cat);
                JetUDatabase db = null;
                if (dataSourceName!=null && dataSourceName.length() != 0)
                    db = cat.getDatabase(dataSourceName);
                else
                    db = cat.getDatabase();
                        if (db == null) {
                            setError("getBLViewHandles(\""+dataSourceName+","+queryType+"\")Invalid data source name.");
                            return new String[0];
                        }
                        // Same as the two-argument form but narrowed by queryType.
                        Vector views = getBVs(db, queryType, uID, Permissions.P_VISIBLE);
            String[] names = new String[views.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = ((JetObject)views.get(i)).getQualifyName();
            }
            return names;
    }

        public String[] getBLViewNames(String dataSourceName, int queryType, String uID) {
            clearMsg();
            cat.setUniverse(cat);
            JetUDatabase db = null;
            if (dataSourceName!=null && dataSourceName.length() != 0)
                db = cat.getDatabase(dataSourceName);
            else
                db = cat.getDatabase();
                    if (db == null) {
                            setError("getBLViewNames(\""+dataSourceName+", "+queryType+"\")Invalid data source name.");
                            return new String[0];
                }
                Vector views = getBVs(db, queryType, uID, Permissions.P_VISIBLE);
                String[] names = new String[views.size()];
        for (int i = 0; i < names.length; i++) {
                // Returns plain view names, whereas getBLViewHandles returns qualified names
                // usable as handles.
                names[i] = ((JBusinessLogic)views.get(i)).getName();
        }
        return names;
    }

        public String[] getBLViewNames(String dataSourceName, String uID) {
                clearMsg();
                cat.setUniverse(cat);
                JetUDatabase db = null;
                if (dataSourceName!=null && dataSourceName.length() != 0)
                    db = cat.getDatabase(dataSourceName);
                else
                    db = cat.getDatabase();
                        if (db == null) {
                            setError("getBLViewNames(\""+dataSourceName+", "+uID+"\")Invalid data source name.");
                            return new String[0];
                }
                Vector views = getBVs(db, uID, Permissions.P_VISIBLE);
                String[] names = new String[views.size()];
        for (int i = 0; i < names.length; i++) {
                names[i] = ((JBusinessLogic)views.get(i)).getName();
        }
        return names;
    }


        public String[] getBusinessNodeNames(String dataSourceName, String businessViewName, String uID) {
            clearMsg();
            cat.setUniverse(cat);
            JetUDatabase db = null;
            if (dataSourceName!=null && dataSourceName.length() != 0)
                db = cat.getDatabase(dataSourceName);
            else
                db = cat.getDatabase();
                String[] ret = new String[0];
                    if (db == null) {
                            setError("getBusinessNodeNames(\""+dataSourceName+","+businessViewName+"\")Invalid data source name.");
                return ret;
            }
            Vector views = getBVs(db, uID, Permissions.P_VISIBLE);
            JBusinessLogic view = null;
            // There is no break, so when several visible views match case-insensitively, the last
            // one wins. A null name never matches.
            for (int i=0; i<views.size(); i++) {
                if (((JBusinessLogic)views.get(i)).getName().equalsIgnoreCase(businessViewName))
                    view = (JBusinessLogic)views.get(i);
            }
            // With no matching view, the result is an empty array and no error is set.
            if (view != null) {
                BLNode[] nodes = view.getBLChildren();
                String[] retTmp = new String[nodes.length];
                int size = 0;
                // Node names are returned here, not qualified handles. Only nodes visible to uID
                // are kept.
                for (int i=0; i<nodes.length; i++)
                    if (hasPermission(uID, nodes[i].getBLQualifyName(), cat.getFullFileName(), Permissions.P_VISIBLE)){
                        retTmp[size++] = nodes[i].getName();
                        }
            ret = new String[size];
            System.arraycopy(retTmp, 0, ret, 0, size);
            }
            return ret;
    }


    public String[] getBLDimensionHandles(String handle, String uID) {
            clearMsg();
            JetObject obj = (JetObject)handles.get(handle);
            if (obj != null) {
                if (obj instanceof CategoryInfo) {
                    BLNode[] tmp = ((BLContainer)obj).getBLChildren();
                    String[] retTmp = new String[tmp.length];
                    int size = 0;
                    for(int i=0; i< tmp.length; i++) {
                        // Keeps only children with element type 4 that are visible to uID.
                        if (tmp[i].getElementType() == 4)
                            if(hasPermission(uID, tmp[i].getBLQualifyName(), cat.getFullFileName(),Permissions.P_VISIBLE)){
                            retTmp[size++] = ((JetObject)tmp[i]).getQualifyName();
                         }
                    }
                    String[] ret = new String[size];
                    System.arraycopy(retTmp, 0, ret, 0, size);
                    return ret;
                }
                else {
                    setError("getBLDimensionHandles("+handle+"): invalid handle "+handle);
                }
            }
            else {
                setError("getBLDimensionHandles("+handle+"): invalid handle "+handle);
            }
            return new String[0];
    }

    public BLFilterInformation[] getBLFilterInfos(String handle) {
        JetObject obj = (JetObject)handles.get(handle);
        // Returns null for an unknown handle, an object that is not business logic, or no
        // prefilter info. Unlike the handle-listing methods, this does not clear messages.
        if (obj != null && obj instanceof JBusinessLogic) {
            jet.universe.businesslogic.FilterInfo[] finfos = ((JBusinessLogic)obj).getPrefilterInfo();
            if ( finfos != null ) {
                BLFilterInformation[] infos = new BLFilterInformation[finfos.length];
                BLFilterInformation info = null;
                for (int i = 0; i < finfos.length; i++) {
                    info = new BLFilterInformation(finfos[i].getBLQualifyName());
                    info.setDisplayName(finfos[i].getTitle());
                    info.setDescription(finfos[i].getComment());
                    // A filter whose condition fails to load still gets an entry carrying the
                    // exception, so the array has no null gaps.
                    try {
                        info.setIExpression(finfos[i].getFilter());
                    } catch (ConditionException e) {
                        info.setException(e);
                    }
                    infos[i] = info;
                }
                return infos;
            }
        }
        return null;
    }

    private JetUResourceEntity getRefObj(DataElement node) {
        JetContainable o = node.getParent();
        // walk up to the owning database
        while(o!=null && !(((JetObject)o) instanceof JetUDatabase)) o = ((JetObject)o).getParent();
        JetUResourceEntity obj =  ( (JetUDatabase) o ).getResourceByName(node.getRefMappingName());
        return obj;
    }


    /**
     * Null when the handle is not registered.
     */
    public BLNodeInformation getBLNodeInformation(String handle)
    {
        JetObject obj = (JetObject)handles.get(handle);
        BLNodeInformation info = null;
        if (obj != null) {
            return getBLNodeInformation(obj);
        }
        return info;
    }

        public BLNodeInformation[] getBLNodeInformations(String handle, String uID)
        {
                JetObject obj = (JetObject)handles.get(handle);
                // instanceof is false for null, so an unknown handle gives null here, not an empty
                // array, and no error is set.
                if (obj instanceof BLContainer)
                {
                        BLNode[] tmp = ((BLContainer)obj).getBLChildren();
                BLNodeInformation[] retTmp = new BLNodeInformation[tmp.length];
                int size = 0;
                // Children keep their original order. Only those visible to uID are kept, and the
                // trimmed copy drops the unused tail.
                for (int i = 0; i < tmp.length; i++)
                {
                    if(hasPermission(uID, tmp[i].getBLQualifyName(), cat.getFullFileName(),Permissions.P_VISIBLE)){
                        retTmp[size++] = getBLNodeInformation((JetObject)tmp[i]);
                }
                }
                BLNodeInformation[] ret = new BLNodeInformation[size];
                System.arraycopy(retTmp, 0, ret, 0, size);
                return ret;
                }
                return null;
        }

        private BLNodeInformation getBLNodeInformation(JetObject obj)
        {
                BLNodeInformation info = null;
                String name = null;
                String displayName = null;
                String description = null;
                int sqlType = -1;
                int elementType = -1;
                boolean isFormula = false;
                if (obj != null)
                {
                        // Every handled kind reads its description from the "Description" property
                        // cast to JetString.
                        JetProperty prop = obj.nameToProperty("Description");
                        // The element type is set from the concrete class. Subclasses checked
                        // inside a branch (Group, Aggregation, Detail) get their own value, so any
                        // new subclass test must stay inside its branch.
                        if (obj instanceof CategoryInfo)
                        {
                                name = ((CategoryInfo)obj).getBLQualifyName();
                                displayName = ((CategoryInfo)obj).getDisplayName();
                                description = ((JetString)prop).get();
                                elementType = 18;
                        }
                        else if (obj instanceof DimensionInfo)
                        {
                                name = ((DimensionInfo)obj).getBLQualifyName();
                                displayName = ((DimensionInfo)obj).getDisplayName();
                                description = ((JetString)prop).get();
                                sqlType = getBlSqlType((DataElement)obj);
                                JetUResourceEntity re = getRefObj((DataElement)obj);
                                if (re != null && re instanceof JetUFormula)
                                        isFormula = true;

                                if (obj instanceof Group)
                                        elementType = 28;
                                else
                                        elementType = 19;
                        }
                        else if (obj instanceof MeasureInfo)
                        {
                                name = ((MeasureInfo)obj).getBLQualifyName();
                                displayName = ((MeasureInfo)obj).getDisplayName();
                                description = ((JetString)prop).get();
                                sqlType = getBlSqlType((DataElement)obj);
                                if (obj instanceof Aggregation)
                                        elementType = 29;
                                else
                                        elementType = 20;
                        }
                        else if (obj instanceof DetailInformation)
                        {
                                name = ((DetailInformation)obj).getBLQualifyName();
                                displayName = ((DetailInformation)obj).getDisplayName();
                                description = ((JetString)prop).get();
                                sqlType = getBlSqlType((DataElement)obj);
                                JetUResourceEntity re = getRefObj((DataElement)obj);
                                if (re != null && re instanceof JetUFormula)
                                        isFormula = true;
                                if (obj instanceof Detail)
                                        elementType = 30;
                                else
                                        elementType = 22;
                        }
                        // An object of none of the four kinds still yields an info object, with
                        // null names and -1 for both types.
                        info = new BLNodeInformation(name, displayName, description, sqlType);
                        info.setIsFormula(isFormula);
                        info.setElementType(elementType);
                        info.setHandle(obj.getQualifyName());
                }
                return info;
	}


    private int getBlSqlType(DataElement node)
    {
        JetContainable o = node.getParent();
        // Stays -1 when no resource matches the node's mapping name or the resource has no column
        // descriptor.
        int iType = -1;
        // walk up to the owning database
        while(o!=null && !(((JetObject)o) instanceof JetUDatabase)) o = ((JetObject)o).getParent();
        JetUResourceEntity obj = ((JetUDatabase)o).getResourceByName( node.getRefMappingName() );
        if (obj != null)
        {
            DbColDesc desc = obj.getColDesc();
                if (desc != null)
                iType = desc.getSqlType();
            // For measures, the column's SQL type is replaced by the type the aggregate function
            // yields. Types.getFuncSqlType gets the column type as its input, which may be -1.
            if(node!=null && node instanceof MeasureInfo){
                    int func = ((MeasureInfo)node).getAggFunction();
                    iType = Types.getFuncSqlType(func, iType);
            }
        }
        return iType;
    }

    public boolean refreshReference(){
        // The default configuration covers every database name in the catalog with the default
        // reference types.
        return refreshReference(new CrossReferenceConfigure(cat.getAllDatabaseNames(), CrossReferenceConfigure.getDefaultTypes()));
    }

    boolean refreshReference(CrossReferenceConfigure referenceConfigure) {
        // Obtain the reference resource lazily. If this fails, the field stays null, so the next
        // call tries again.
        if (referResource == null) {
            try
            {
                referResource = ReferenceResource.getInstance(cat);
            } catch (RefResourceException e)
            {
                setError("Failed to refresh cross reference.");
                setError(e);
                return false;
            }
        }

               // Configurations are compared only for a resource that is already created. An
               // uncreated one always goes on to CreateCatalog.
               if (referResource != null && referResource.isCreated()){
            java.util.Vector oldDsName = referResource.getCfgDsNames();
            java.util.Vector oldTypes = referResource.getCfgTypes();
            java.util.Vector newDSName = referenceConfigure.getDatasourceNames();
            java.util.Vector newTypes = referenceConfigure.getTypes();
            // Skip the rebuild when the stored configuration matches the requested one.
            // Vector.equals compares elements pairwise in order, so the same data source names in
            // a different order still cause a rebuild.
            if (oldDsName.equals(newDSName)&&oldTypes.equals(newTypes)){
                return true;
            }
    }
        try {
                // Fetch the instance again before rebuilding. Any exception from the rebuild, not
                // only RefResourceException, is recorded and reported as false.
                referResource = ReferenceResource.getInstance(cat);
                referResource.CreateCatalog(referenceConfigure.getDatasourceNames(), referenceConfigure.getTypes());
        }catch(Exception ioexception){
            setError("Failed to config refresh reference.");
            setError(ioexception);
            return false;
        }
        return true;

    }



    CrossReferenceConfigure getCrossReferenceConfigure()
    {
        if (referResource == null) {
      try
      {
        referResource = ReferenceResource.getInstance(cat);
      } catch (RefResourceException e)
      {
        setError("Failed to get cross reference.");
                setError(e);
        return null;
      }
        }
    // A created resource reports its stored data source names and types. Otherwise this falls back
    // to the same default that refreshReference() uses. Null is returned only when no instance can
    // be obtained.
    if (referResource != null && referResource.isCreated()){
            java.util.Vector oldDsName = referResource.getCfgDsNames();
            java.util.Vector oldTypes = referResource.getCfgTypes();
            return new CrossReferenceConfigure(oldDsName,oldTypes);
    }
    return new CrossReferenceConfigure(cat.getAllDatabaseNames(), CrossReferenceConfigure.getDefaultTypes());
    }

    public boolean setDefaultDataSource(String datasourceName)
    {
        // The result is the catalog's own answer to the change.
        return cat.setDefaultDatasource(datasourceName);
    }

    public String getDefaultDataSourceName()
    {
        String ret = null;
        // Null when the catalog has no default database.
        JetUDatabase db = cat.getDatabase();
        if(db!=null)
            ret = db.getResourceName();
        return ret;
    }

    /**
     * Type 0 inserts, 1 removes, 2 modifies, and any other value is ignored. Nothing happens until
     * the reference resource has been obtained. Failures are recorded as errors, not thrown.
     */
    private void notifyReference(JetObject obj, int type){
        if( referResource != null ) {
            switch( type ){
                case 0:
                    try {
                        referResource.insert( obj );
                    } catch( RefResourceException re ){
                        setError("Failed to notify cross reference.");
                        setError(re);
                    }
                    break;
                case 1:
                    try {
                        referResource.remove( obj );
                    } catch( RefResourceException re ){
                        setError("Failed to notify cross reference.");
                        setError(re);
                    }
                    break;
                case 2:
                    try {
                        referResource.modify( obj );
                    } catch( RefResourceException re ){
                        setError("Failed to notify cross reference.");
                        setError(re);
                    }
                    break;
                default:
            }
        }
    }
}
