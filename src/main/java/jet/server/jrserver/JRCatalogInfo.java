/*
 * Resolves a catalog's version and file path for one user at construction and builds a CatalogKey
 * from the catalog name, the file's modification time and the version. It then answers questions
 * about that catalog. Most query methods load a JetUUniverse through getUniverse with that key and
 * user, read its databases, queriables, business views or parameters, and free the universe
 * afterwards. Connection and data source lookups instead use a standardized form of the real path.
 * canCreateReport and canCreateStudioReport share one lazily run check whose result is cached.
 * getParameterManager registers the loaded universe with the data service under the key and undoes
 * that on failure.
 */
package jet.server.jrserver;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.api.objectmanager.CatalogKeyImp;
import com.mirevo.api.objectmanager.ObjectManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.JException;
import jet.bean.JREngine;
import jet.cs.CSUtil;
import jet.dataengine.api.DSException;
import jet.dataservice.api.JDataService;
import jet.rptservice.api.CatalogParameterEnvFactory;
import jet.rptservice.api.ParameterEnv;
import jet.server.api.CatalogInfo;
import jet.server.api.ParameterManager;
import jet.server.api.RptServerException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.lc.FieldInfo;
import jet.server.jrc.resource.lc.JRFieldInfo;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.log.ServiceLogger;
import jet.server.objmanager.ObjectManagerImpl;
import jet.server.schedule.JRServerEnv;
import jet.server.schedule.jrtasks.JRTUtil;
import jet.server.util.RefResource;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.UniverseToolkit;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DTInformation;
import jet.universe.businesslogic.GroupInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.util.EngineTools;

/**
 * JRCatalogInfo implements the interface of CatalogInfo.
 * JRCatalogInfo is the server side implementation of CatalogInfo.
 */
public class JRCatalogInfo implements CatalogInfo
{
	
	/**
	 * Id of a logon user 
	 */
	private String user = null;
	
	/**
	 * Id of a catalog
	 */
	private String catalog = null;
	
	/**
	 * version number of a catalog
	 */
	private int catVersion = -1;
	
	/**
	 * Resource manager passed to the constructor; only the constructor uses it, to look up the
	 * latest version and the real path.
	 */
	private JRServerEnv env = null;
	
	/**
	 * real path of a catalog file
	 */
	private String realCat = null;
	
	/**
	 * the CatalogKey of this catalog
	 */
	private CatalogKey catKey = null;
	
	/**
	 * Both flags are filled by checkCatalog and mean something only once hasCheckCat is true.
	 */
	private boolean canCreateReport = false;
	private boolean canCreateStudioReport = false;
	/**
	 * Set only after checkCatalog returns normally, so a check that threw runs again on the next
	 * call.
	 */
	private boolean hasCheckCat = false;
	
	public JRCatalogInfo(String user, String catalog,int catVersion,JRResourceManager env)
	{
		this.user = user;
		this.catalog = catalog;
		this.catVersion = catVersion;
		
		this.env = env;
		
		try
		{
			// -1 means "latest": for example, a requested version of -1 is replaced by the newest
			// number the resource manager reports, and that number is then used for the path and
			// the key.
			if (catVersion == -1)
			{
				this.catVersion = env.getLatestVersionNumber(catalog,user);
			}
			realCat = env.getRealPath(user,catalog,this.catVersion);
		}
		catch (UnknownResource e)
		{
			// Lookup failures are only logged, so construction continues with realCat left null.
			ServiceLogger.logError(e);
		}
		catch(Exception e)
		{
			ServiceLogger.logError(e);
		}
		// With no real path the key gets a timestamp of 0L; File.lastModified also gives 0L for a
		// file that does not exist.
		File catFile = (realCat == null) ? null : new File(realCat);
		catKey = new CatalogKeyImp(catalog,(catFile == null) ? 0L : catFile.lastModified(),this.catVersion);
	}

	/**
	 * Gets a Vector instance which holds JRConnectionInfo instances of this 
	 * catalog, each JRConnectionInfo instance which contains information on 
	 * connecting to a database.
	 */
	public Vector getCatConnectionInfos() throws RptServerException
	{
		ServiceLogger.logDebug(6620022,new Object[]{user,catalog,String.valueOf(catVersion)},6);
		try 
		{
			// A null or empty catalog name yields null rather than an exception.
			if ((catalog == null) || (catalog.length() <= 0))
			{
				return null;
			}

			// getStdName may return null, in which case the raw real path is used as the lookup
			// name.
			String s = CSUtil.getStdName(realCat);
			if (s == null)
			{
				s = realCat;
			}
			return RefResource.getCatConnectionInfo(s);
		} 
		catch (Exception e) 
		{
			ServiceLogger.logError(e);
			throw new RptServerException(e);
		}
	}

	/**
	 * Gets all the data sources config in this catalog who has connections that can be accessed.
	 */
	public String[] getAllDataSource() throws RptServerException
	{
		ServiceLogger.logDebug(6620023,new Object[]{user,catalog,String.valueOf(catVersion)},6);
		try 
		{
			if ((catalog == null) || (catalog.length() <= 0))
			{
				return null;
			}

			String s = CSUtil.getStdName(realCat);
			if (s == null)
			{
				s = realCat;
			}
			return JREngine.getAllDataSource(s);
		} 
		catch (Exception e) 
		{
			ServiceLogger.logError(e);
			throw new RptServerException(e);
		}
	}
	
	private void checkCatalog() throws RptServerException
	{
		JetUUniverse unv = null;
		try
		{
			// With no catalog name both flags stay false and no universe is loaded.
			if ((catalog != null) && (catalog.length() > 0))
			{
				unv = getUniverse();
					
                // canCreateReport depends on EngineTools.getBVs and canCreateStudioReport on
                // UniverseToolkit.getBusinessViews, so the two results can differ for the same
                // catalog.
                Vector vec = EngineTools.getBVs(unv);
                if (!vec.isEmpty())
                {
                    canCreateReport = true;
                }
                
                vec = UniverseToolkit.getBusinessViews(unv);
                if (!vec.isEmpty())
                {
                    canCreateStudioReport = true;
                }
                
                unv.free();
			}
			return;
		}
			catch (Exception e)
		{
				if (unv != null)
				{
					unv.free();
				}
			ServiceLogger.logError(e);
			throw new RptServerException(e);
		}
	}
	
	public boolean canCreateReport() throws RptServerException
	{
		if (!hasCheckCat)
		{
			checkCatalog();
			hasCheckCat = true;
		}
		return this.canCreateReport;
	}
	
	public boolean canCreateStudioReport() throws RptServerException
	{
		if (!hasCheckCat)
		{
			checkCatalog();
			hasCheckCat = true;
		}
		return this.canCreateStudioReport;
	}
	
	/**
	 * Gets all the queries which belong to a specified data source, sorted by their types.
	 */
	public Vector[] getAllQueriesByDataSource(String dataSrcName) throws RptServerException
	{
		// Returns null when the catalog name is empty or when loading raises a JException, which
		// is logged and swallowed; the universe is freed in every case.
		if ((catalog != null) && (catalog.length() > 0))
		{
			JetUUniverse unv = null;
			try
			{
				unv = getUniverse();
				return getAllQueriesByDataSource(unv,dataSrcName);
			}
			catch (JException e)
			{
				ServiceLogger.logError(e,3);
			}
			finally
			{
				if (unv != null)
				{
					unv.free();
				}
			}
		}
		return null;
	}
	
	/**
	 * Finds the first database whose resource name equals dataSrcName and returns seven slots: 0
	 * the connection name, 1 file queries, 2 procedures, 3 user data sources, 4 hierarchical
	 * sources, 5 plain queries, 6 parameter names. Returns null when no database matches.
	 */
	public static Vector[] getAllQueriesByDataSource(JetUUniverse unv,String dataSrcName) throws RptServerException
	{
		try
		{
			Vector dbs = unv.getAllDatabases();
			for (Iterator iter = dbs.iterator();iter.hasNext(); )
			{
				JetUDatabase db = (JetUDatabase)iter.next();
				String dsName = db.getResourceName();
				if ((dsName != null) && ( dsName.equals(dataSrcName)))
				{
					Vector[] ret = new Vector[7];
					Vector queries = db.getQueriables();
					// The slots are allocated only when the data source has at least one
					// queriable; otherwise slots 0 to 5 stay null and slot 6 is allocated only
					// for column-bound parameters.
					if ((queries != null) && (queries.size() > 0))
					{
						ret[0] = new Vector();
						ret[1] = new Vector();
						ret[2] = new Vector();
						ret[3] = new Vector();
						ret[4] = new Vector();
						ret[5] = new Vector();
						ret[6] = new Vector();

						JetUConnection conn = db.getConnection();
						if (conn != null)
						{
							ret[0].addElement(conn.getResourceName());
						}
						for (int i = 0;i < queries.size();i ++)
						{
							Object obj = queries.elementAt(i);
							String resName;
							// The instanceof tests run in this order and the chain stops at the
							// first match, so each queriable lands in at most one slot.
							if (obj instanceof JetUFileQuery)
							{
								resName = ((JetUFileQuery)obj).getResourceName();
								
								// A name is added only when validQueryForCRD accepts it for this
								// data source.
								if (UniverseToolkit.validQueryForCRD(unv,dsName,resName))
								{
									ret[1].addElement(resName);
								}
							}
							else if (obj instanceof JetUProcedure)
							{
								resName = ((JetUProcedure)obj).getResourceName();
								
								if (UniverseToolkit.validQueryForCRD(unv,dsName,resName))
								{
									ret[2].addElement(resName);
								}
							}
							else if (obj instanceof JetUUserDataSource)
							{
								resName = ((JetUUserDataSource)obj).getResourceName();
								
								if (UniverseToolkit.validQueryForCRD(unv,dsName,resName))
								{
									ret[3].addElement(resName);
								}
							}
							else if (obj instanceof JetUHierDataSource)
							{
								resName = ((JetUHierDataSource)obj).getResourceName();
								
								if (UniverseToolkit.validQueryForCRD(unv,dsName,resName))
								{
									ret[4].addElement(resName);
								}
							}
							else if (obj instanceof JetUQuery)
							{
								resName = ((JetUQuery)obj).getResourceName();
								
								if (UniverseToolkit.validQueryForCRD(unv,dsName,resName))
								{
									ret[5].addElement(resName);
								}
							}
						}
					}
					
					Vector params = db.getParameters();
					for(int i=0;i<params.size();i++)
					{
						JetUParameter parameter=(JetUParameter)params.elementAt(i);
						// Parameters with no bound column are skipped entirely.
						if (parameter.column.get()==null || parameter.column.get().length()<=0)
							continue;
						if (ret[6] == null)
							ret[6] = new Vector();
						// A cascading parameter contributes its chain ID once per chain; for
						// example, two parameters in chain "c1" produce a single "c1" entry. A
						// non-cascading parameter contributes its own name if validParamForCRD
						// accepts it.
						if(parameter.isCascading.get())
						{
							String paramName=parameter.chainID.get();
							if(!ret[6].contains(paramName))
								ret[6].addElement(paramName);
						}
						else
						{
							String paramName=parameter.getResourceName();
							if(UniverseToolkit.validParamForCRD(unv,dsName,paramName))
								ret[6].addElement(paramName);
						}
					}
					
					return ret;
				}
			}
		}
		catch (Exception e)
		{
			ServiceLogger.logError(e);
			throw new RptServerException(e);
		}
		return null;
	}
	
	public ParameterManager getParameterManager(
		String dataSrcName,
		String[] queryNames)
		throws RptServerException
	{
		JetUUniverse unv = null;
		JDataService dataService = UserDataToolkit.getJDataService();
		try
		{
	         ParameterManager paramMan = null;
	         ObjectManager OM = ObjectManagerImpl.getInstance();
	         // Loading the universe and registering it with the data service happen while holding
	         // the ObjectManager singleton's monitor.
	         synchronized(OM)
	         {
					 unv = getUniverse();
					 dataService.registCatalog(catKey, unv);
	         }

		if ((catalog == null) || (catalog.length() <= 0))
		{
			return null;
		}

			// On success the universe is not freed here; it is handed to the JRParameterManager
			// together with the data service and key.
			ParameterEnv paramEnv = CatalogParameterEnvFactory.createCatalogQueryParameterEnv(unv,dataSrcName,queryNames,new RuntimeEnvImpl(user),dataService,catKey);
			paramMan = new JRParameterManager(paramEnv,unv,dataService,catKey);
		return paramMan;
		}
		catch (Exception e)
		{
			ServiceLogger.logError(e);
			// On failure the registration is undone before the universe is freed; a failure to
			// unregister is only logged, so the original exception is still the one rethrown.
			if (unv != null)
			{
		        try
		        {
					dataService.unregistCatalog(catKey);
		        }
		        catch(DSException e1)
				{
					ServiceLogger.logError(e1,3);
				}
				
				unv.free();
			}
			throw new RptServerException(e);
		}
		}
	
	public JetUUniverse getUniverse() throws JException
	{
		// Each call loads the universe anew from the key and user; callers are responsible for
		// freeing it.
		return JRTUtil.getCatalog(catKey, user);
	}
	
	public List<String> getAllBVResourceByDataSource(String datasource) throws RptServerException {
		List<String> ret = null;
		JetUUniverse unv = null;
		JBusinessView bv = null;
		try{
			unv = getUniverse();
			JetUDatabase udb = unv.getDatabase(datasource);
			Vector querys = udb.getQueriables();
			ret = new ArrayList<String>();
			// A database without queriables gives an empty list rather than null.
			int size = querys == null ? 0:querys.size();
			for (int i = 0; i < size; i++) {
				JetUQueriable query = (JetUQueriable)querys.get(i);
				bv = query.getBV();
				if (bv != null)
					ret.add(bv.getDisplayName());
			}	
		}catch (Exception e) {
			ServiceLogger.logError(e);
			throw new RptServerException(e);
		}finally {
			if (unv != null)
				unv.free();
		}		
		return ret;
	}
	
	
	
	public List<String> getAllRCResourceByDataSource(String datasource)
			throws RptServerException {
		List<String> ret = null;
		JetUUniverse unv = null;
		JBusinessLogic bl = null;
		try {
			unv = getUniverse();
			JetUDatabase udb = unv.getDatabase(datasource);
			Vector querys = udb.getQueriables();
			ret = new ArrayList<String>();
			int size = querys == null ? 0 : querys.size();
			for (int i = 0; i < size; i++) {
				JetUQueriable query = (JetUQueriable) querys.get(i);
				bl = query.getBL();
				if (bl != null)
					ret.add(bl.getDisplayName());
			}
		} catch (JException e) {
			ServiceLogger.logError(e);
			throw new RptServerException(e);
		} finally {
			if (unv != null)
				unv.free();
		}
		return ret;
	}
	
	public List<FieldInfo> getAllAliasFieldsByDataSource(String datasource)
			throws RptServerException {
		List<FieldInfo> ret = new ArrayList<FieldInfo>();
		JetUUniverse unv = null;
		try {
			unv = getUniverse();
			JetUDatabase udb = unv.getDatabase(datasource);
			Vector<JetUQueriable> querys = udb.getQueriables();

			if (querys != null) {
				// Only queriables that have a business view contribute fields, and every field
				// path starts with that view's display name.
				for (JetUQueriable query : querys) {
					String qry = query.getResourceName();
					JBusinessView bv = query.getBV();
					if(bv==null){
						continue;
					}
					String bvName = bv.getDisplayName();
					addDetailsFields(ret, catalog, datasource, qry, bv
							.getDetails(), bvName);
					addGroupsFields(ret, catalog, datasource, qry, bv.getGroups(),
							bvName);
					addCategoriesFields(ret, catalog, datasource, qry, bv.getCategories(),bvName);
				}
			}
		} catch (JException e) {
			ServiceLogger.logError(e);
			throw new RptServerException(e);
		} finally {
			if (unv != null)
				unv.free();
		}
		return ret;
	}

	private void addGroupsFields(List<FieldInfo> ret, String catalog,
			String datasource, String qry, GroupInfo[] groups,
			String... parents) {
		if(groups==null)
			return;
		for (GroupInfo gi : groups) {
			String groupName = gi.getDisplayName();
			// Each entry's path is the parents plus its own name; for example, parents ["Sales"]
			// and group "Region" give ["Sales", "Region"].
			String[] paths = Arrays.copyOf(parents, parents.length + 1);
			paths[paths.length - 1] = groupName;
			ret.add(new JRFieldInfo(catalog, datasource, qry, paths));
		}
	}

	/**
	 * Categories themselves add no entry; they only extend the path for their nested details,
	 * groups and categories. For example, view "Sales", category "Geo" and detail "City" give
	 * ["Sales", "Geo", "City"].
	 */
	private void addCategoriesFields(List<FieldInfo> ret, String catalog,
			String datasource, String qry, CategoryInfo[] categories,
			String... parents) {
		if (categories == null)
			return;
		for (CategoryInfo ci : categories) {
			String categoryName = ci.getDisplayName();
			String[] paths = Arrays.copyOf(parents, parents.length + 1);
			paths[paths.length - 1] = categoryName;
			addDetailsFields(ret, catalog, datasource, qry, ci.getDetails(),
					paths);
			addGroupsFields(ret, catalog, datasource, qry, ci.getGroups(),
					paths);
			addCategoriesFields(ret, catalog, datasource, qry, ci
					.getCategories(), paths);
		}
	}

	/**
	 * Details are leaves: each adds one entry and nothing recurses below it.
	 */
	private void addDetailsFields(List<FieldInfo> ret, String catalog,
			String datasource, String qry, DTInformation[] details,
			String... parents) {
		if (details == null)
			return;
		for (DTInformation dt : details) {
			String[] paths = Arrays.copyOf(parents, parents.length + 1);
			paths[paths.length - 1] = dt.getDisplayName();
			ret.add(new JRFieldInfo(catalog, datasource, qry, paths));
		}
	}
}
