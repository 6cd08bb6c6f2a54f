package jet.api;
import com.mirevo.security.api.AuthorizeManager;
import com.mirevo.security.api.SecurityService;
import com.mirevo.security.api.exception.InvalidResource;
import java.security.acl.Permission;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.datasource.LoadUserDataSourceException;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUDatabase;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUField;
import jet.universe.JetUFormula;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUTableView;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DTInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.impl.Aggregation;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.Category;
import jet.universe.businesslogic.impl.DataElement;
import jet.universe.businesslogic.impl.Detail;
import jet.universe.businesslogic.impl.DetailInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.businesslogic.impl.Group;
import jet.universe.businesslogic.impl.Hierarchy;
import jet.universe.businesslogic.impl.Measure;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.psql.RptPsqlTools;

import toolkit.db.ColumnInfo;
import toolkit.db.ColumnInfoTree;
import toolkit.db.DataSourceInfo;
import toolkit.db.PsqlTable;

public class CatalogAPI extends API
{
	JetUUniverse cat;

	private Dimension createDimension(BLDimensionInfo info)
			throws BLDupleNameException, BLIlegalNameException
	{
		Dimension dim = null;

		// The concrete type follows the info type: a BVGroupInfo yields a Group, and anything else
		// a plain Dimension.
		if (info instanceof BVGroupInfo)
			dim = new Group();
		else
			dim = new Dimension();
		// When the display name is null, the name is used as the display name.
		dim.setDisplayName(info.getDisplayName() == null ? info.getName() : info
				.getDisplayName());
		dim.setDescription(info.getDescription());
		dim.setName(info.getName());
		dim.setPrompt(info.getPrompt());
		dim.setRefMappingName(info.getRefMappingName());
		return dim;
	}

	private void createMeasureChildren(JetUDatabase db, BLMeasureInfo info,
			MeasureInfo ms) throws BLDupleNameException, BLIlegalNameException
	{
		BLDetailInfo[] details = info.getDetailInfos();

		// Each detail is attached to the measure before its referenced tables are added.
		for (int i = 0; i < details.length; ++i)
		{
			DetailInfo di = createDetail(details[i]);

			ms.addInfo(di);
			this.addRefTables(di);
		}

	}

	/**
	 * Creates a measure; when a reference mapping name is given, the field and
	 * function are taken from the summary of that name, if there is one.
	 */
	private Measure createMeasure(JetUDatabase db, BLMeasureInfo info)
			throws BLDupleNameException, BLIlegalNameException
	{
		Measure ms = null;

		if (info instanceof BVAggregationInfo)
			ms = new Aggregation();
		else
			ms = new Measure();
		ms
				.setDisplayName(info.getDisplayName() == null ? info.getName()
						: info.getDisplayName());
		ms.setDescription(info.getDescription());
		ms.setName(info.getName());
		ms.setPrompt(info.getPrompt());
		if (info.getRefMappingName() != null)
		{
			Vector summaries = db.getSummaries();
			JetUSummary sum = null;

			int i = summaries.size();

			// Summaries are searched from the end, so when several share the name, ignoring case,
			// the last one wins. If none match, the measure's mapping name and function stay
			// unset.
			while (--i >= 0)
			{
				sum = (JetUSummary) summaries.elementAt(i);
				if (sum.getResourceName().equalsIgnoreCase(
						info.getRefMappingName()))
				{
					ms.setRefMappingName(sum.fldName.get());
					ms.setAggFunction(sum.function.get());
					break;
				}
			}
		}
		else
		{
			ms.setRefMappingName(info.getAggField());
			ms.setAggFunction(info.getAggFunction());
		}
		return ms;
	}

	private DetailInfo createDetail(BLDetailInfo info)
			throws BLDupleNameException, BLIlegalNameException
	{
		DetailInfo di = null;

		if (info instanceof BVDetailInfo)
			di = new Detail();
		else
			di = new DetailInfo();

		di.setDisplayName(info.getDisplayName() == null ? info.getName() : info
				.getDisplayName());
		di.setDescription(info.getDescription());
		di.setName(info.getName());
		di.setPrompt(info.getPrompt());
		di.setRefMappingName(info.getRefMappingName());
		return di;
	}

	/**
	 * Inserts a detail info to a info(MeasureInfo,CategoryInfo,DimensionInfo)
	 *
	 * @param parentHandle
	 *                   the parentHandle,may be a category info,dimension info or
	 *                   measure info.
	 * @param info
	 *                   A detailInfo
	 * @return The detail info handle
	 * @exception DesignerErrorException
	 *
	 */
	public String insertBLDetail(String parentHandle, BLDetailInfo info)
			throws DesignerErrorException
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetObject obj = (JetObject) handles.get(parentHandle);

		// Any BLContainer passes this check, but only a Category, DimensionInfo or MeasureInfo
		// parent receives the detail.
		if (obj != null && obj instanceof BLContainer)
		{
			try
			{
				DetailInfo de = createDetail(info);

				if (obj instanceof Category)
					((Category) obj).addDetailInformation(de);
				else if (obj instanceof DimensionInfo)
					((Dimension) obj).addInfo(de);
				else if (obj instanceof MeasureInfo)
					((Measure) obj).addInfo(de);
				// The detail is attached above before its tables are added, its qualify name is
				// read and it is registered.
				this.addRefTables(de);
				handle = de.getQualifyName();
				handles.put(handle, de);
				this.notifyReference(de, INSERT);
			}
			catch (BLDupleNameException e)
			{
				setError("insertMeasure(" + handle + "," + info
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			}
			catch (BLIlegalNameException b)
			{
				setError("insertBLMeasure(" + handle + "," + info
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		else
		{
			setError("insertBLDetail(" + parentHandle + "," + info
					+ "\")Invalid handle.");
		}
		return handle;
	}

	public String insertBusinessViewDetail(String parentHandle,
			BVDetailInfo info) throws DesignerErrorException
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetObject obj = (JetObject) handles.get(parentHandle);

		if (obj != null && obj instanceof BLContainer)
		{
			try
			{
				DetailInfo de = createDetail(info);

				if (obj instanceof Category)
					((Category) obj).addDetail((DTInformation) de);
				else if (obj instanceof Group)
					((Group) obj).addDTInfo((DTInformation) de);
				else if (obj instanceof Aggregation)
					((Aggregation) obj).addDTInfo((DTInformation) de);

				handle = de.getQualifyName();
				handles.put(handle, de);
				this.notifyReference(de, INSERT);
			}
			catch (BLDupleNameException e)
			{
				setError("insertMeasure(" + handle + "," + info
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			}
			catch (BLIlegalNameException b)
			{
				setError("insertBLMeasure(" + handle + "," + info
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		else
		{
			setError("insertBusinessViewDetail(" + parentHandle + "," + info
					+ "\")Invalid handle.");
		}
		return handle;
	}

	/**
	 * Finds the database of the nearest business logic or database ancestor.
	 *
	 * @param node
	 *                   the node to start from
	 * @return the database, or null if none is found
	 */
	private JetUDatabase getBLDB(JetObject node)
	{
		// Walks up from the node's parent, and the nearest match decides. A BusinessLogic yields
		// the database of its query, and a JetUDatabase yields itself.
		for (JetContainable parent = node.getParent(); parent != null; parent = ((JetObject) parent)
				.getParent())
		{
			if (parent instanceof BusinessLogic)
			{
				return ((JetUQuery) ((BusinessLogic) parent).getQuery())
						.getDatabase();
			}
			if (parent instanceof JetUDatabase)
			{
				return (JetUDatabase) parent;
			}
		}
		return null;
	}

	/**
	 * Inserts a BLMeasureInfo to the category info.
	 *
	 * @param parentHandle
	 *                   The parent category info qualify name
	 * @param info
	 *                   The measure info.
	 * @return The measure qualify name
	 * @exception DesignerErrorException
	 *                   throws if the measure name is not unique or illegal.
	 *
	 */
	public String insertBLMeasure(String parentHandle, BLMeasureInfo info)
			throws DesignerErrorException
	{
		clearMsg();
		// Every public insert first makes this catalog the current universe, before any element is
		// built.
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetObject obj = (JetObject) handles.get(parentHandle);

		// The parent must be a CategoryInfo. Any other handle, or an unknown one, sets an error
		// and returns null without throwing.
		if (obj != null && obj instanceof CategoryInfo)
		{
			try
			{
				Measure me = createMeasure(getBLDB(obj), info);

				((CategoryInfo) obj).addMeasure(me);
				this.addRefTables(me);
				createMeasureChildren(getBLDB(obj), info, me);
				handle = me.getQualifyName();
				handles.put(handle, me);
				// The measure's own handle is put first, then handles for its subtree, and the
				// insert is announced last.
				createHandles(me, handle);
				this.notifyReference(me, INSERT);
			}
			catch (BLDupleNameException e)
			{
				setError("insertMeasure(" + handle + "," + info
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			}
			catch (BLIlegalNameException b)
			{
				setError("insertBLMeasure(" + handle + "," + info
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		else
		{
			setError("insertBLMeasure(" + parentHandle + "," + info
					+ "\")Invalid handle.");
		}
		return handle;
	}

	public String insertBusinessViewAggregation(String parentHandle,
			BVAggregationInfo info) throws DesignerErrorException
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetObject obj = (JetObject) handles.get(parentHandle);

		if (obj != null && obj instanceof CategoryInfo)
		{
			try
			{
				Measure me = createMeasure(getBLDB(obj), info);

				((CategoryInfo) obj).addAggregation((Aggregation) me);
				handle = me.getQualifyName();
				handles.put(handle, me);
				createHandles(me, handle);
				this.notifyReference(me, INSERT);
			}
			catch (BLDupleNameException e)
			{
				setError("insertMeasure(" + handle + "," + info
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			}
			catch (BLIlegalNameException b)
			{
				setError("insertBLMeasure(" + handle + "," + info
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		else
		{
			setError("insertBLMeasure(" + parentHandle + "," + info
					+ "\")Invalid handle.");
		}
		return handle;
	}

	/**
	 * Inserts a Dimension to a category.
	 *
	 * @param parentHandle
	 *                   The parent handle to be inserted.
	 * @param info
	 *                   Describes the BLDimension.
	 * @return handle of inserted BLDimension.
	 * @exception DesignerErrorException
	 *                   throws if the dimension name is not unique under the
	 *                   parent or illegal.
	 */
	public String insertBLDimension(String parentHandle, BLDimensionInfo info)
			throws DesignerErrorException
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetObject obj = (JetObject) handles.get(parentHandle);

		if (obj != null && obj instanceof CategoryInfo)
		{
			try
			{
				Dimension dim = createDimension(info);

				((CategoryInfo) obj).addDimension(dim);
				this.addRefTables(dim);
				createDimensionChildren(info, dim);
				handle = dim.getQualifyName();
				handles.put(handle, dim);
				createHandles(dim, handle);
				this.notifyReference(dim, INSERT);
			}
			catch (BLDupleNameException e)
			{
				setError("insertBLDimension(" + handle + "," + info
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			}
			catch (BLIlegalNameException b)
			{
				setError("insertBLDimension(" + handle + "," + info
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		else
		{
			setError("insertDimension(" + parentHandle + "," + info
					+ "\")Invalid handle.");
		}
		return handle;
	}

	/**
	 * Adds the tables that the element references to the RptPsqlQuery of the
	 * business logic's JetUDemandQuery.
	 *
	 * @param dim
	 *                   the element whose referenced tables are added
	 */
	private void addRefTables(DataElement dim)
	{
		JBusinessLogic bl = dim.getBusinessLogic();
		JetObject qry = bl.getQuery();

		// Tables are added only when the business logic's query is a JetUDemandQuery; other
		// queries are left alone.
		if (qry instanceof JetUDemandQuery)
		{
			JetUDatabase udb = ((JetUDemandQuery) qry).getDatabase();
			RptPsqlQuery sqlQuery = ((JetUDemandQuery) qry).getPsqlQuery();
			udb.getConnection().getResourceName();
			String colName = dim.getRefMappingName();
			JetObject col = udb.getResourceByName(colName);
			String tableName = null;
			JetUTableView table = null;

			if (col != null)
			{
				// A formula brings in every table it references, without a column. A field brings
				// in its own table and its column.
				if (col instanceof JetUFormula)
				{
					Vector v = RptPsqlTools.getRefTablesOfFormula(
							((JetUDemandQuery) qry).getUniverse(),
							(JetUFormula) col);
					int sz = v.size();

					for (int i = 0; i < sz; i++)
					{
						JetUTableView utbl = (JetUTableView) v.elementAt(i);

						if (utbl != null)
						{
							this.addRefTable((JetUDemandQuery) qry, utbl, null);
						}
					}
				}
				else if (col instanceof JetUResourceEntity)
				{
					table = ((JetUField) col).getTable();
					tableName = table.getResourceName();
					this.addRefTable((JetUDemandQuery) qry, table, colName);
				}
			}
			((JetUDemandQuery) qry).setPsqlQuery(sqlQuery);
		}

	}

	private void addRefTable(JetUDemandQuery qry, JetUTableView table,
			String colName)
	{
		RptPsqlQuery sqlQuery = qry.getPsqlQuery();
		PsqlTable psqlTable = RptPsqlTools.UTableToPsqlTable(table, false);
		Vector tables = sqlQuery.getPsqlTables();
		Vector tableNames = new Vector();

		for (int i = 0; i < tables.size(); ++i)
		{
			tableNames.add(((PsqlTable) tables.get(i)).getMappingName());
		}

		// Tables are deduplicated by mapping name, so adding the same table twice leaves one
		// entry.
		if (!tableNames.contains(psqlTable.getMappingName()))
		{
			sqlQuery.addPsqlTable(psqlTable);
		}
		if (colName != null)
		{
			Vector flds = table.getFields();

			for (int j = 0; j < flds.size(); j++)
			{
				JetUField fld = (JetUField) flds.elementAt(j);

				// The column is added once for each field of the table whose name matches it,
				// ignoring case.
				if (colName.equalsIgnoreCase(fld.getResourceName()))
				{
					sqlQuery.addUFieldByName(colName).setMappingName(colName);
				}
			}
		}
	}

	public String insertBusinessViewGroup(String parentHandle, BVGroupInfo info)
			throws DesignerErrorException
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetObject obj = (JetObject) handles.get(parentHandle);

		if (obj != null && obj instanceof CategoryInfo)
		{
			try
			{
				Dimension dim = createDimension(info);

				((CategoryInfo) obj).addGroup((Group) dim);
				handle = dim.getQualifyName();
				handles.put(handle, dim);
				createHandles(dim, handle);
				this.notifyReference(dim, INSERT);
			}
			catch (BLDupleNameException e)
			{
				setError("insertBLDimension(" + handle + "," + info
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(e);
			}
			catch (BLIlegalNameException b)
			{
				setError("insertBLDimension(" + handle + "," + info
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		else
		{
			setError("insertDimension(" + parentHandle + "," + info
					+ "\")Invalid handle.");
		}
		return handle;

	}

	public String insertBLHierarchy(String blViewHandle, BLHierarchyInfo info)
			throws DesignerErrorException
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetObject obj = (JetObject) handles.get(blViewHandle);

		if (obj != null && obj instanceof BusinessLogic)
		{
			try
			{
				Hierarchy hi = this.createHierarchy(info);

				((BusinessLogic) obj).getHierarchyContainer().addHierarchy(hi);
				handle = hi.getQualifyName();
				handles.put(handle, hi);
				this.notifyReference(hi, INSERT);
			}
			catch (BLDupleNameException e)
			{
				setError("insertBLHierarchy(" + handle + "," + info
						+ "\"):Invalid Hierarchy info: name already exists.");
				throw new DesignerErrorException(e);
			}
			catch (BLIlegalNameException b)
			{
				setError("insertBLHierarchy(" + handle + "," + info
						+ "\"):Invalid Hierarchy info: illegal Name.");
				throw new DesignerErrorException(b);
			}
		}
		else
		{
			setError("insertBLHierarchy(" + blViewHandle + "," + info
					+ "\")Invalid handle.");
		}
		return handle;
	}

	private Hierarchy createHierarchy(BLHierarchyInfo info)
			throws BLDupleNameException, BLIlegalNameException
	{
		Hierarchy hi = new Hierarchy();

		hi.setDescription(info.getDescription());
		hi.setName(info.getName());
		// The dimensions are given by their qualify names.
		hi.setDimensions(info.getDimensionQualifyNames());
		return hi;

	}

	/**
	 * Set just before recursing into a JetUQuery child, and read at the top of that call. The flag
	 * carries the fact that the node is a query without changing the signature of createHandles.
	 */
	boolean isquery = false;
	/**
	 * These are the change kinds passed to notifyReference.
	 */
	private static final int INSERT = 0;
	private static final int DELETE = 1;
	private static final int MODIFY = 2;

	@Override
	protected void createHandles(JetContainable node, String name)
	{
		Vector children = node.getChildren();

		// Each child's handle is its parent's handle plus '.' plus its instance name. For example,
		// a child "Qty" under "Sales" becomes "Sales.Qty".
		name = name + '.';
		// Computed-column fields of a query get handles as well. The flag is cleared once used, so
		// later siblings and deeper nodes are not treated as queries.
		if (isquery)
		{
			Vector fields = ((JetUQuery) node).getFields();
			int i = fields.size();

			while (--i >= 0)
			{
				JetObject child = (JetObject) fields.elementAt(i);

				if (child instanceof JetUCompColQueryField)
				{
					String handle = name + child.getInstName();

					handles.put(handle, child);
				}
			}
			isquery = false;
		}

		// Children are walked from the last to the first. If two children share an instance name,
		// the lower-indexed one is put last and keeps the handle.
		int i = children.size();

		while (--i >= 0)
		{
			JetObject child = (JetObject) children.elementAt(i);
			String handle = name + child.getInstName();

			handles.put(handle, child);
			if (child instanceof JetContainable)
			{
				if (child instanceof JetUQuery)
					isquery = true;
				createHandles((JetContainable) child, handle);
			}
		}
	}

	public boolean updateUDS(String userDataSourceName)
	{
		// This form uses the default data source name.
		return this.updateUDS(this.getDefaultDataSourceName(),
				userDataSourceName);
	}

	public boolean updateUDS(String dataSourceName, String userDataSourceName)
	{
		boolean status = false;
		String dsName = null;

		// A null name is passed on as "" rather than resolved through getDataSourceByName.
		if (dataSourceName == null)
		{
			dsName = "";
		}
		else
		{
			dsName = this.getDataSourceByName(dataSourceName);
		}

		// A resolved name of "NULL" is treated as a missing data source.
		if (!dsName.equals("NULL"))
		{
			Vector UDSVec = cat.getDatabase(dsName).getDataSources();

			JetUUserDataSource uds = null;
			boolean exist = false;
			String className = null;
			String strParameter = null;
			DataSourceInfo dsInfo = null;
			Vector columnInfos = null;
			Vector udsFields = null;
			ColumnInfo columnInfo = null;
			JetUUDSField field = null;
			boolean hasColumn = false;
			boolean hasField = false;
			String strMappingName = null;

			for (int i = 0; i < UDSVec.size(); i++)
			{
				uds = (JetUUserDataSource) UDSVec.get(i);

				// The loop does not stop at the first name match, so every entry with this name is
				// updated. Status becomes true once any one of them succeeds, and a later failure
				// does not reset it.
				if (uds.getUDSName().equalsIgnoreCase(userDataSourceName))
				{
					exist = true;
					className = uds.getUDSClassName();
					strParameter = uds.getParameter();
					// Columns are refreshed only when checkClass accepts the class name; otherwise
					// only the error is set.
					if (checkClass(className))
					{
						dsInfo = new DataSourceInfo(userDataSourceName,
								className, strParameter,
								new JRUDSHostVariableContainerAPI(cat));
						try
						{
							dsInfo.initialize();
							columnInfos = dsInfo.getColumns();

							// add the columns that the data source has but the fields lack
							udsFields = uds.getColumns();
							// Column and field names are compared without regard to case, so a
							// column "ID" matches a field "id" and no field is added for it.
							for (int col = 0; col < columnInfos.size(); col++)
							{
								columnInfo = (ColumnInfo) columnInfos.get(col);
								hasColumn = false;
								for (int fld = 0; fld < udsFields.size(); fld++)
								{
									field = (JetUUDSField) udsFields.get(fld);
									if (field.getFldName()
											.equalsIgnoreCase(
													columnInfo.getName()))
									{
										hasColumn = true;
										break;
									}
								}
								if (!hasColumn)
								{
									strMappingName = uds
											.getMappingName(columnInfo.strName);
									field = new JetUUDSField(strMappingName,
											"",
											ColumnInfoTree.strRoot, columnInfo);
									uds.addColumn(field);
								}
							}

							// remove the fields that the data source no longer has
							udsFields = uds.getColumns();
							for (int fld = 0; fld < udsFields.size(); fld++)
							{
								field = (JetUUDSField) udsFields.get(fld);
								hasField = false;
								for (int col = 0; col < columnInfos.size(); col++)
								{
									columnInfo = (ColumnInfo) columnInfos
											.get(col);
									if (columnInfo.getName().equalsIgnoreCase(
											field.getFldName()))
									{
										hasField = true;
										break;
									}
								}
								if (!hasField)
								{
									// Stepping fld back after a removal keeps the element that
									// shifted into this slot from being skipped. For example, with
									// fields [A, B, C], removing B at index 1 moves C to index 1,
									// and that index is checked next.
									udsFields.remove(fld);
									fld--;
								}
							}

							this.notifyReference(uds, MODIFY);
							status = true;
						}
						catch (LoadUserDataSourceException le)
						{
							this.setError("updateUDS(\"" + dataSourceName
									+ "\",\"" + userDataSourceName + "\"):"
									+ le.getMessage());
						}
					}
					else
					{
						this.setError("updateUDS(\"" + dataSourceName + "\",\""
								+ userDataSourceName
								+ "\"):can not load class " + className + ".");
					}
				}
			}
			if (!exist)
			{
				this.setError("updateUDS(\"" + dataSourceName + "\",\""
						+ userDataSourceName + "\"): UserDataSource "
						+ userDataSourceName + " is not exist in "
						+ "DataSource " + dataSourceName + ".");
			}
		}
		else
		{
			this.setError("updateUDS(\"" + dataSourceName + "\",\""
					+ userDataSourceName + "\"): DataSource " + dataSourceName
					+ " does not exist in current catalog.");
		}
		return status;
	}

	private boolean hasPermission(String userName, String resourceName,
			String catName, Permission permission)
	{
		SecurityService ss = SecurityService.getInstance();
		// Permissions are checked against the authorize manager of the named catalog.
		AuthorizeManager am = ss.getCubeAuthorizeManager(catName);
		boolean ret = false;

		try
		{
			// An InvalidResource leaves the result false, so an unknown resource is reported as
			// having no permission.
			ret = am.checkPermission(userName, resourceName, permission);
		}
		catch (InvalidResource e)
		{
		}

		return ret;
	}

}
