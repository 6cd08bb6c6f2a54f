/*
 * Merges the resources one report uses from a source MultiUserDesigner into the catalog of a
 * destination designer. Resources are gathered into nine-bucket Resources arrays: the source side
 * holds duplicates of only what the report references, and the destination side holds locked
 * objects plus the catalog of the same data source. A first pass adds resources that do not clash
 * into the destination API's edit catalog under locks, and records each clash in a MergeInfos. If
 * there is no clash, the catalog is saved, the data source is unlocked and the report's
 * sub-resources are merged the same way. Otherwise the caller sets a flag on each entry (0 rename,
 * 1 override, 2 drop) and calls merge(MergeInfos) until no entry remains. Renames are then written
 * into queries, formulas, summaries and report properties, and the sub-resource files are copied.
 */
package jet.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetVector;
import jet.exception.UserException;
import jet.jetc.WriteFailureException;
import jet.report.JReportUtil;
import jet.report.JetRptDataSource;
import jet.report.JetRptReportPanel;
import jet.universe.JetUConnection;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUSummary;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.exception.FMLFileException;
import jet.universe.psql.FileQuery;
import jet.universe.psql.RptPsqlQuery;
import jet.util.TreeIterater;

import toolkit.db.DbTools;
import toolkit.db.PsqlUnion;

public class MergeResourceTool
{
	/**
	 * Labels each bucket index by position, so CLASSTYPE[QUERY] is "QUERY" and CLASSTYPE[SUMMARY]
	 * is "SUMMARY".
	 */
	public static final String[] CLASSTYPE = {"DBFIELD", "TABLE", "PROCEDURE", "SQLFILE", "USERDS", "QUERY", "PARAM", "FORMULA", "SUMMARY"};
	//各类资源
	public static final int DBFIELD = 0;
	public static final int TABLE = 1;
	public static final int PROCEDURE = 2;
	public static final int SQLFILE = 3;
	public static final int USERDS = 4;
	public static final int QUERY = 5;
	public static final int PARAM = 6;
	public static final int FORMULA = 7;
	public static final int SUMMARY = 8;

	/**
	 * Length of every Resources[] built here, one bucket for each index 0 to 8. These indexes are
	 * not the class-type codes returned by getClassType; the switches below map those codes onto
	 * the indexes.
	 */
	public static final int ARRAYSIZE = 9;
	/**
	 * 合并源设计器与目的设计器的控件
	 * @param src 源设计器
	 * @param dest 目的设计器
	 * @param rpthandle 需要合并的报表对象的句柄
	 * @return 存在冲突时返回冲突信息,否则返回null
	 */
	public MergeInfos merge(MultiUserDesigner src, MultiUserDesigner dest, String rpthandle, String uID)
	throws IOException, WriteFailureException, FMLFileException
	{
		// Even when conflicts are returned, the source resources that did not clash are already in
		// the destination's edit catalog by then.
		return getConflict(src, dest, rpthandle, uID);
	}

	/**
	 * 用于在用户选择了合并方式后,再执行合并的操作,仍有冲突时返回冲突信息,否则返回null
	 */
	public MergeInfos merge(MergeInfos mis) throws IOException, WriteFailureException, FMLFileException
	{
		// While entries remain, the same MergeInfos is handed back, now holding only the
		// unresolved entries, so the user can choose again.
		return checkConflict(mis) ? mis : null;
	}

	public void cancel(MergeInfos mis)
	{
		MultiUserCatalogAPI api = mis.dest.getMultiUserCatalogAPI();
		String sourceName = ((JetRptReportPanel)mis.src.getObj(mis.rpthandle)).getDataSource().sourceName.get();
		// Only the lock on the report's data source name is released for this user.
		api.unlock(sourceName, mis.uID);
	}
	/**
	 * 获取合并的源设计器中的控件资源与目的资源的冲突结果
	 * @param src 源设计器
	 * @param dest 目的设计器
	 * @param rpthandle 需要合并的报表对象的句柄
	 * @return null:表示无冲突,完成合并
	 * 非null:表示有冲突,需选择合并方式
	 */
	MergeInfos getConflict(MultiUserDesigner src, MultiUserDesigner dest, String rpthandle, String uID)
	throws IOException, WriteFailureException, FMLFileException
	{
		MultiUserCatalogAPI api = (MultiUserCatalogAPI)dest.catapi;
		MergeInfos mis = new MergeInfos(src, dest, rpthandle, uID);
		// Collects the source duplicates, keyed by the report's handle. The destination buckets
		// are then built for the same data source name read from the report.
		mis.rsc = getResource(src, rpthandle, uID);
		String sourceName = "";
		sourceName = ((JetRptReportPanel)src.getObj(rpthandle)).getDataSource().sourceName.get();
		Resources[] drsc = getResource(dest, sourceName);
		// Fields and tables are settled first by checkTable, which may rename source fields. The
		// loop below covers only the indexes PROCEDURE to SUMMARY.
		checkTable(mis, drsc);
		// Walks the source types from SUMMARY (8) down to PROCEDURE (2). For each node it searches
		// the destination buckets in the same order and stops at the first bucket that holds the
		// upper-cased name.
		for (int type = ARRAYSIZE; --type >= PROCEDURE;)
		{
			for (int i = mis.rsc[type].length; --i >= 0;)
			{
				JetUDBTreeNode node = mis.rsc[type].get(i);
				String name = node.getResourceName();
				JetUDBTreeNode dnode = null;
				for (int dtype = ARRAYSIZE; --dtype >= PROCEDURE;)
				{	//查找同一类型中有相同名称的控件,并根据查找到或未查找到做出不同的处理
					if ((dnode = (JetUDBTreeNode)drsc[dtype].info.get(name.toUpperCase())) != null)
					{
						String handle = dnode.getQualifyName();
						if (dtype == type)
						{	//同类型中的控件有冲突,将源设计器中的改变了的资源信息添加到api编辑资源信息库中
							// The name and content are both the same, so no choice is needed: the
							// source node replaces the destination node in the edit catalog and
							// becomes the object stored under the lock. This happens only if this
							// user can take the lock; otherwise a conflict is recorded whose last
							// argument is true.
							if (node.isEqual(dnode))
							{
								if (api.lock(handle, uID))
								{
									api.replace(node, api.editCat);
									((UserData)api.lockList.get(handle)).obj = node;
								}
								else
								{
									mis.add(new MergeInfo(name, name, type, 0, false, true));
								}
							}
							else
							{
								// The name is the same but the content differs, so this always
								// becomes a conflict. The lock attempt only sets the last
								// argument, which is true when the lock was refused.
								mis.add(new MergeInfo(name, name, type, 0, false, !api.lock(handle, uID)));
							}
						}
						else if ((dtype > QUERY && type > QUERY) || (dtype <= QUERY && type <= QUERY))
						{	//不同类型资源名中的有冲突
							// The two groups are PROCEDURE..QUERY and PARAM..SUMMARY. A clash
							// across the groups, for example a query and a parameter both named
							// TOTAL, is not recorded. Yet dnode stays non-null, so the source node
							// is not added below either.
							mis.add(new MergeInfo(name, name, type, 0, false, true));
						}
						// Only the first bucket that matches is considered.
						break;
					}
				}
				// No bucket had the name, so the node is new to the destination. It is added under
				// the data source and locked with the node as its stored object.
				if (dnode == null)
				{	//控件在目的资源中不存在,将源中的资源添加到api编辑资源信息库中
					api.replace(node, api.editCat, sourceName);
					api.lock(node.getQualifyName(), uID, node);
				}
			}
		}
		// The resources are saved and the data source is unlocked only when no conflict was found.
		// Sub-resources are merged after that, and the first conflict of one is returned.
		if (mis.length == 0)
		{
			((MultiUserCatalogAPI)mis.dest.catapi).save1(mis.uID, sourceName);
			((MultiUserCatalogAPI)mis.dest.catapi).unlock(sourceName, mis.uID);
			return mergeSubs(src, dest, rpthandle, uID);
		}
		// The entries are returned with the data source still locked; they wait for merge(mis) or
		// cancel.
		return mis;
	}

	/**
	 * Merges each sub-resource of the report through getConflict, after copying its file to the
	 * destination path. It returns null when all of them merge without conflict.
	 */
	MergeInfos mergeSubs(MultiUserDesigner src, MultiUserDesigner dest, String rpthandle, String uID)
	throws IOException, WriteFailureException, FMLFileException
	{
		JetRptReportPanel rpt = (JetRptReportPanel)src.getObj(rpthandle);
		Vector sub[] = getSubElement(rpt);
		String srcPath = src.getFilePath();
		String tagPath = dest.getFilePath();
		// A report without sub-resources ends the merge here with no conflict.
		if (sub == null || sub.length == 0)
		{
			return null;
		}
		for (int i = sub.length; --i >= 0;)
		{
			// Empty kinds and the style-group kind (JReportUtil.IRT_STYLEGROUP) are skipped. The
			// kinds are walked from the last index down.
			if (sub[i] != null && sub[i].size() > 0 && i != JReportUtil.IRT_STYLEGROUP)
			{
				for (int j = 0; j < sub[i].size(); j++)
				{
					String strFileName = (String)sub[i].elementAt(j);
					// The sub-resource must open in the source designer. Its handle is what the
					// recursive getConflict works on; a null handle skips the file.
					String handle = src.open(strFileName);
					if (handle != null)
					{
						File fileSrc = new File(srcPath, strFileName);
						if(fileSrc.exists()&&fileSrc.isFile())
						{
							File fileTarget = new File(tagPath, strFileName);
							// File.compareTo compares abstract pathnames. The copy is therefore
							// skipped only when both designers resolve the file to the same path,
							// which would copy the file onto itself.
							if (fileTarget.compareTo(fileSrc) != 0)
								{
									copy(fileSrc, fileTarget);
								}
								// Merges the opened sub-resource by the same rules as the report.
								// A conflict of it is returned at once; sub-resources after it are not merged.
								MergeInfos smis = getConflict(src, dest, handle, uID);
								if (smis != null)
								{
									return smis;
								}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Reconciles the source fields and tables with the destination before the other types are
	 * merged. It adds fields and tables the destination lacks and locks the tables that exist.
	 */
	void checkTable(MergeInfos mis, Resources[] drsc)
	{
		String sourceName = "";
		sourceName = ((JetRptReportPanel)mis.src.getObj(mis.rpthandle)).getDataSource().sourceName.get();
		MultiUserCatalogAPI dapi = mis.dest.getMultiUserCatalogAPI();
		Resources stabs = mis.rsc[TABLE];
		Resources dtabs = drsc[TABLE];
		Resources sflds = mis.rsc[DBFIELD];
		Resources dflds = drsc[DBFIELD];
		JetUDBTreeNode stnode,dtnode,sfnode,dfnode;
		for(int i=sflds.length;--i>=0;)
		{
			sfnode = sflds.get(i);
			// The field is renamed first, so the name checked and added below is the name free of
			// parameter, summary and formula clashes.
			checkFieldName(mis, sfnode, drsc);
			stnode = (JetUDBTreeNode)sfnode.getParent();
			// The parent table is matched by name. The field is grafted into the destination table
			// only when the table exists there and no destination field of any table already has
			// the field's name.
			dtnode = (JetUDBTreeNode)dtabs.info.get(stnode.getResourceName().toUpperCase());
			if(dtnode != null)
			{
				dfnode = (JetUDBTreeNode)dflds.info.get(sfnode.getResourceName().toUpperCase());
				if(dfnode == null){((JetUTableView)dtnode).addField((JetUField)sfnode);}
			}
		}
		// A table missing from the destination is added to the edit catalog and locked with the
		// source node as its stored object. An existing destination table, which may just have
		// received fields above, is locked under its own handle.
		for(int i=stabs.length;--i>=0;)
		{
			stnode = stabs.get(i);
			if((dtnode = (JetUDBTreeNode)dtabs.info.get(stnode.getResourceName().toUpperCase()))==null)
			{
				dapi.replace(stnode, dapi.editCat, sourceName);
				dapi.lock(stnode.getQualifyName(), mis.uID, stnode);
			}
			else
			{
				dapi.lock(dtnode.getQualifyName(), mis.uID);
			}
		}
	}

	/**
	 * Renames a source database field while its name clashes with a destination parameter, summary
	 * or formula, then pushes the new name into everything that refers to it.
	 */
	void checkFieldName(MergeInfos mis, JetUDBTreeNode node, Resources[] drsc)
	{
		String name = node.getResourceName();
		String oname = name;
		// Each clash prefixes the parent table name. For example, field ID of table ORDERS becomes
		// ORDERS_ID when a parameter ID exists, and becomes ORDERS_ORDERS_ID if ORDERS_ID is also
		// taken. The loop stops only at a name found in none of the three buckets.
		while(true)
		{
			if(drsc[PARAM].info.get(name.toUpperCase())!=null)
			{
				name = ((JetUTableView)node.getParent()).getResourceName()+"_" +name;
			}
			else if(drsc[SUMMARY].info.get(name.toUpperCase())!=null)
			{
				name = ((JetUTableView)node.getParent()).getResourceName()+"_" +name;
			}
			else if(drsc[FORMULA].info.get(name.toUpperCase())!=null)
			{
				name = ((JetUTableView)node.getParent()).getResourceName()+"_" +name;
			}
			else break;
		}
		JetRptReportPanel report = (JetRptReportPanel)mis.src.getObj(mis.rpthandle);
		node.name.set(name);
		// When no prefix was added, name is still the same String object as oname, so
		// updateRefNode does nothing. The two report updates below then only set the name that is
		// already there.
		updateRefNode(mis, oname, name);
		updateReportEntity(report, oname, name);
		updateReportQueriable(report, oname, name);
	}

	/**
	 * Applies the user's choice to each conflict entry of one type in TABLE..QUERY. Entries that
	 * are resolved are removed from mis; entries that are still blocked stay in mis with conflict
	 * set.
	 */
	void checkQueriable(MergeInfos mis, Resources dest, int type)
	{
		Resources rsc = mis.rsc[type];
		MergeInfo info;
		String name;
		JetUDBTreeNode rnode;
		JetUDBTreeNode dnode;
		String handle;
		MultiUserCatalogAPI api = (MultiUserCatalogAPI)mis.dest.catapi;
		String uID = mis.uID;
		JetRptReportPanel report = (JetRptReportPanel)mis.src.getObj(mis.rpthandle);
		String sourceName = report.getDataSource().sourceName.get();
		// Walks the entries from the last one down while entries can be removed inside the loop.
		for (int i = mis.length; --i >= 0;)
		{
			info = mis.mInfo[i];
			if (info.type == type)
			{
				switch (info.flag)
				{
				case 0:	//将源资源名称修改成指定的正确名称
					name = info.oName;
					// A rename to the same name, ignoring case, does nothing and leaves the entry
					// in place.
					if (!name.equalsIgnoreCase(info.nName))
					{
						dnode = (JetUDBTreeNode)dest.info.get(name.toUpperCase());
						rnode = (JetUDBTreeNode)rsc.info.get(name.toUpperCase());
						name = info.nName;
						for (int j = TABLE; j <= QUERY; j++)
						{//查找第目标是不是名称或存在
							if (j != type && mis.info[j].get(name.toUpperCase()) != null)
							{
							}
						}
						// When info.locked is false, the lock taken on the destination node with
						// the old name is released, because the source node moves to the new name.
						if (!info.locked)
						{
							api.unlock(sourceName, dnode.getQualifyName(), uID);
						}
						dnode = (JetUDBTreeNode)dest.info.get(name.toUpperCase());
						// The new name is free in the destination. The renamed source node is
						// added and locked, and the report's query name and the edit catalog's
						// queries are rewritten.
						if (dnode == null)
						{
							rnode.name.set(name);
							api.replace(rnode, api.editCat);
							api.lock(rnode.getQualifyName(), uID, rnode);
							updateReportQueriable(report, info.oName, name);
							updateQuery(api, sourceName, info.oName, name);
							mis.remove(info);
							info = null;
						}
						else
						{
							handle = dnode.getQualifyName();
							// The new name is also taken. This follows the first pass: equal
							// content replaces the destination node if the lock is granted;
							// different content or a refused lock keeps the entry.
							if (rnode.isEqual(dnode))
							{
								if (api.lock(handle, uID))
								{
									rnode.name.set(name);
									api.replace(rnode, api.editCat);
									((UserData)api.lockList.get(handle)).obj = rnode;
									updateReportQueriable(report, info.oName, name);
									updateQuery(api, sourceName, info.oName, name);
									mis.remove(info);
									info = null;
								}
								else
								{
									info.locked = true;
								}
							}
							else
							{
								info.locked = !api.lock(handle, uID);
							}

							// The entry survives this round, so it is marked as a conflict again
							// for the next choice.
							if (info != null)
							{
								info.conflict = true;
							}
						}
					}
					break;
				case 1:	//覆盖,用目的资源覆改源资源
					name = info.oName;
					rnode = (JetUDBTreeNode)rsc.info.get(name.toUpperCase());
					dnode = (JetUDBTreeNode)dest.info.get(name.toUpperCase());
					// The handle and instance name are read from the destination node. The source
					// node is then stored in the edit catalog and put under that destination
					// handle's lock.
					handle = dnode.getQualifyName();
					name = dnode.getInstName();
					api.replace(rnode, api.editCat);
					api.lock(handle, uID, rnode);
					rnode.setInstName(name);
					mis.remove(info);
					break;
				case 2:	//去除
					// Dropping only removes the entry; nothing is written for this resource.
					mis.remove(info);
					break;
				}
			}
		}
	}



	boolean checkConflict(MergeInfos mis) throws IOException, WriteFailureException, FMLFileException
	{
		// The destination view is rebuilt because the first pass changed the edit catalog and the
		// lock list.
		Resources[] dest = getResource(mis.dest, ((JetRptReportPanel)mis.src.getObj(mis.rpthandle)).getDataSource().sourceName.get());
		for (int i = TABLE; i <= QUERY; i++)
		{
			checkQueriable(mis, dest[i], i);
		}
		for (int i = PARAM; i <= SUMMARY; i++)
		{
			checkMappingName(mis, dest[i], i);
		}
		// All entries were resolved: merge1 finishes the merge, and false tells merge(MergeInfos)
		// to return null.
		if (mis.length == 0)
		{
			merge1(mis);
			return false;
		}
		return true;
	}



	/**
	 * Completes a merge resolved by the user. It saves the edit catalog for this user, copies the
	 * sub-resource files from the source path to the destination path, and releases the
	 * data-source lock. It always returns true.
	 */
	boolean merge1(MergeInfos mis) throws IOException, WriteFailureException, FMLFileException
	{
		Resources rsc = mis.rsc[QUERY];
		MultiUserDesigner src = mis.src;
		MultiUserDesigner des = mis.dest;
		String srcPath = src.getFilePath();
		String tagPath = des.getFilePath();
		JetRptReportPanel rpt = (JetRptReportPanel)src.getObj(mis.rpthandle);
		Vector[] sub = getSubElement(rpt);

		((MultiUserCatalogAPI)mis.dest.catapi).save(mis.uID);
		// Unlike mergeSubs, the files are copied without any conflict check. Null and empty lists
		// are skipped, the style-group kind explicitly and the rest by copyFiles.
		for (int i = sub.length; --i >= 0;)
		{
			if (sub[i] != null && i != JReportUtil.IRT_STYLEGROUP)
			{
				copyFiles(srcPath, tagPath, sub[i]);
			}
		}
		((MultiUserCatalogAPI)mis.dest.catapi).unlock(rpt.getDataSource().sourceName.get(), mis.uID);
		return true;
	}

	void updateRefNode(MergeInfos mis, String oldname, String newname)
	{
		Resources rsc[] = mis.rsc;
		Resources qinfo = rsc[QUERY];
		Resources finfo = rsc[FORMULA];
		Resources sinfo = rsc[SUMMARY];
		// The destination's edit catalog is made the current universe before the collected queries
		// are rewritten.
		JetUUniverse.setUniverse(((MultiUserCatalogAPI) mis.dest.catapi).editCat);

		// This compares references, not text. A caller passing the very same String skips the
		// rewrite; a caller passing an equal copy does not.
		if (oldname != newname)
		{
			updateQuery((MultiUserCatalogAPI) mis.dest.catapi, qinfo, oldname, newname);

			updateSummary(sinfo, oldname, newname);

			updateFormula(finfo, oldname, newname);
		}
	}

	/**
	 * Rewrites every query of the edit catalog's database for sourceName, not only the collected
	 * ones. Union references are matched ignoring case, field names go through replaceFieldName,
	 * and condition operands go through updateCondition.
	 */
	void updateQuery(MultiUserCatalogAPI api, String sourceName, String oldname, String newname)
	{
		Vector queries = api.editCat.getDatabase(sourceName).getQueries();
		int i = queries.size();
		while (--i >= 0)
		{
			JetUQuery qry = (JetUQuery) queries.elementAt(i);
			RptPsqlQuery sqlqry = qry.getPsqlQuery();
			// Binds the psql query to the edit catalog and data source before its unions are read.
			sqlqry.setUniverse(api.editCat, sourceName);
			Vector temp = sqlqry.getUnionVector();
			for (int j = 0; j < temp.size(); j++)
			{
				PsqlUnion union = (PsqlUnion) temp.elementAt(j);
				if (union.getUnionQuery().equalsIgnoreCase(oldname))
				{
					union.setUnionQuery(newname);
				}
			}
			qry.replaceFieldName(oldname, newname);
			updateCondition(api, qry, oldname, newname);
		}
	}

	void updateQuery(MultiUserCatalogAPI api, Resources queries, String oldname, String newname)
	{
		for (int i = queries.length; --i >= 0;)
		{
			// Same rewrite as the overload above, but over the collected source queries and
			// without rebinding their universe.
			JetUQuery qry = (JetUQuery) queries.rscs[i];
			RptPsqlQuery sqlqry = qry.getPsqlQuery();
			Vector temp = sqlqry.getUnionVector();
			for (int j = 0; j < temp.size(); j++)
			{
				PsqlUnion union = (PsqlUnion) temp.elementAt(j);
				if (union.getUnionQuery().equalsIgnoreCase(oldname))
				{
					union.setUnionQuery(newname);
				}
			}
			qry.replaceFieldName(oldname, newname);
			updateCondition(api, qry, oldname, newname);
		}
	}

	void updateCondition(MultiUserCatalogAPI api, JetUQuery qry, String oldname, String newname)
	{
		String row[] = null;
		//strs[0]-组操作符(and, or),strs[1]-左操作数,strs[2]-操作符,strs[3]-右操作数
		String[][] cond = api.getAndConditions(qry);
		for (int i = cond.length; --i >= 0;)
		{	//处理"And"判据
			row = cond[i];
			// Only the operands, index 1 and index 3, of each And row are checked. The row is
			// written back at position i only if one of them changed.
			if (updateMappingName(row, 1, oldname, newname)
			| updateMappingName(row, 3, oldname, newname))
			{
				// Reached when either operand changed. The single | in the test evaluates both
				// calls, so a match in the left operand still lets the right operand be rewritten.
				api.set(qry, row[1], row[2], row[3], row[0], i);
			}
		}
		cond = api.getQBEInfo(qry);//strs[0]-查询或排序操作类型(1:表示排序,0表示查询)
		for (int i = cond.length; --i >= 0;)
		{
			row = cond[i];
			// Checks the cells from index 2 upward and writes each changed one back at j-2. A row
			// of length 5 checks cells 4, 3 and 2 and writes at positions 2, 1 and 0.
			for (int j = row.length; --j >= 2;)
			{
				if (row[j] != null && updateMappingName(row, j, oldname, newname))
				{
					api.set(qry, row[0], row[1], row[j], j-2);
				}
			}
		}
	}

	boolean updateMappingName(String[] row, int idx, String oName, String nName)
	{
		String name = row[idx];
		//新的映射名前缀
		int index = name.indexOf('@');
		if (index == -1)
		{
			index = name.indexOf(':');
		}
		if (index != -1)
		{
			// A space or ')' ends an unquoted name.
			String operators = " )";
			StringBuffer buf = new StringBuffer();
			index++;
			buf.append(name.substring(0, index));
			name = name.substring(index);
			boolean space = nName.indexOf(' ')!=-1;
			// The prefix up to and including the marker is already in buf; what follows is either
			// a bare name or a name in double quotes.
			char ch = name.charAt(0);
			if (ch != '"')
			{
				if(space) buf.append('"');
				index = 0;
				while (operators.indexOf(name.charAt(index)) == -1)
				{
					if (++index >= name.length())
					{
						break;
					}
				}
				// This branch needs a terminator inside the text. A name running to the end is
				// handled by the next branch, which compares the whole remainder. The opening
				// quote appended above is discarded when neither branch matches.
				if (index < name.length() && name.substring(0, index).equalsIgnoreCase(oName))
				{
					buf.append(nName);
					if (space)
					{
						buf.append('"');
					}
					buf.append(name.substring(index));
					row[idx] = buf.toString();
					return true;
				}
				else if (name.equalsIgnoreCase(oName))
				{
					buf.append(nName);
					if (space)
					{
						buf.append('"');
					}
					row[idx] = buf.toString();
					return true;
				}
			}
			else
			{
				buf.append(ch);
				// A quoted name runs to the last '"'. Its inner text is compared and replaced, and
				// the closing quote and everything after it are kept. nName gets no extra quotes
				// here.
				index = name.lastIndexOf('"');
				if (index > 0 && name.substring(1, index).equalsIgnoreCase(oName))
				{
					buf.append(nName).append(name.substring(index));
					row[idx] = buf.toString();
					return true;
				}
			}
		}
		// No marker was found or the name did not match; the row is left untouched.
		return false;
	}

	/**
	 * Rewrites each collected formula's expression, first for names after '@' and then for names
	 * after ':', and stores the result even when nothing changed.
	 */
	void updateFormula(Resources formulae, String oldname, String newname)
	{
		for (int i = formulae.length; --i >= 0;)
		{
			JetUFormula fml = (JetUFormula) formulae.rscs[i];
			String exp = fml.getExpression();
			exp = replaceMappingName(exp, oldname, newname, '@');
			exp = replaceMappingName(exp, oldname, newname, ':');
			fml.expr.set(exp);
		}
	}

	/**
	 * Renames, ignoring case, both the summarised field and the group-by field of each collected
	 * summary; the group-by field may be null.
	 */
	void updateSummary(Resources summaries, String oldname, String newname)
	{
		for (int i = summaries.length; --i >= 0;)
		{
			JetUSummary sum = (JetUSummary) summaries.rscs[i];
			String name = sum.getFieldName();
			if (name.equalsIgnoreCase(oldname))
			{
				sum.setFieldName(newname);
			}
			name = sum.getGroupByFld();
			if (name != null && name.equalsIgnoreCase(oldname))
			{
				sum.setGroupByFld(newname);
			}
		}
	}

	String replaceMappingName(String expression, String oldName, String newName, char sch)
	{
		StringBuffer buf = new StringBuffer();//替换后的字符串
		String operators = " */-%+<>=|&!)}";//可以判断为公式的结束符
		int index = 0;//索引
		int last = 0;//最后的索引位置
		int length = expression.length();//表达式的长度
		boolean space = newName.indexOf(' ') != -1;//新名称中有空格

		while ((index = expression.indexOf(sch, last)) != -1)
		{	//表达式中@号(参数名)或:号(汇总名),用来查找名称
			buf.append(expression.substring(last, ++index));//添加中间的字符串
			last = index;
			// A marker at the very end has no name after it and is copied as it is.
			if (index < length)//表达式的最后一个字符不是符号
			{
				StringBuffer oName = new StringBuffer();//当前值
				char ch = expression.charAt(index);
				int idx = 0;
				if (ch != '"')//名称中无空格
				{
					idx = index;
					// Collects characters until a terminator. At the last character idx is moved
					// one past it, so last becomes the length and the final substring is empty.
					while (operators.indexOf(ch) == -1)
					{
						oName.append(ch);
						if (idx >= expression.length()-1)
						{
							idx++;
							break;
						}
						ch = expression.charAt(++idx);
					}
				}
				else//可能有空格,直接处理
				{
					// A quoted name runs to the next '"'. Only the opening quote is written here;
					// the closing quote is copied with the following text because last points at
					// it.
					idx = expression.indexOf('"', ++index);
					buf.append(ch);
					oName.append(expression.substring(index, idx));
				}

				if (oName.toString().equalsIgnoreCase(oldName))
				{
					// An unquoted old name is quoted when the new name contains a space; a name
					// already quoted keeps its own quotes.
					if(space && ch != '"')
					{
						buf.append('"').append(newName).append('"');
					}
					else
					{
						buf.append(newName);
					}
				}
				else
				{
					buf.append(oName);
				}
				// Copying resumes at the terminator or closing quote, so those characters are
				// kept.
				last = idx;
			}
		}

		buf.append(expression.substring(last));//添加最后的字符串
		return buf.toString();
	}

	void updateReportQueriable(JetRptReportPanel report, String oldname, String newname)
	{
		JetRptDataSource ds = report.getDataSource();
		String oldvalue = "";
		String newvalue = null;

		// The data source's query name is renamed only when it equals oldname, ignoring case.
		oldvalue = ds.uQueryName.get();
		newvalue = (oldname.toUpperCase().equals(oldvalue.toUpperCase()))? newname: null;
		if (newvalue != null)
		{
			ds.uQueryName.set(newvalue);
		}
	}

	/**
	 * Walks every object of the report tree and replaces property values that equal oldname,
	 * ignoring case, with newname. It covers properties changed by another object, column-name
	 * properties and every element of vector properties.
	 */
	void updateReportEntity(JetRptReportPanel report, String oldname, String newname)
	{
		TreeIterater t = new TreeIterater(report, false);
		JetObject o = null;
		while ((o = (JetObject)t.next()) != null)
		{
			Hashtable props = o.getProperties();
			for (Enumeration e1=props.keys();e1.hasMoreElements();)
			{
				JetProperty prop = (JetProperty) props.get(e1.nextElement());
				String oldvalue = "";
				String newvalue = null;

				// A property changed by another object holds the referenced name in its change-by
				// object, which is compared instead of its own value.
				if (prop.isChangeByOther())//若果已被其他属性改变的操作
				{
					oldvalue = ((String)prop.getChangeByObject()).toUpperCase();
					newvalue = (oldname.toUpperCase().equals(oldvalue.toUpperCase()))? newname: null;
					if (newvalue != null)
					{
						prop.setChangeByObject((Object)newvalue);
					}
				}
				else if (prop instanceof JetColumnable)
				{
					if (prop instanceof JetColumnName)
					{
						oldvalue = prop.getInspValue().toUpperCase();
						newvalue = (oldname.toUpperCase().equals(oldvalue.toUpperCase()))? newname: null;
						if (newvalue != null)
						{
							prop.set(newvalue);
						}
					}
					else if (prop instanceof JetVector)
					{
						Vector vct = ((JetVector)prop).get();
						for (int i = 0; i < vct.size(); i++)
						{
							oldvalue = vct.elementAt(i).toString().toUpperCase();;
							newvalue = (oldname.toUpperCase().equals(oldvalue.toUpperCase()))? newname: null;
							if (newvalue != null)
							{
								vct.setElementAt(newvalue, i);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Applies the user's choice to each conflict entry of one type in PARAM..SUMMARY. It works
	 * like checkQueriable, but a rename is also pushed into the collected queries, formulas and
	 * summaries and into the report properties.
	 */
	void checkMappingName(MergeInfos mis, Resources dest, int type)
	{
		Resources rsc = mis.rsc[type];
		MergeInfo info;
		String name;
		JetUDBTreeNode rnode;
		JetUDBTreeNode dnode;
		MultiUserCatalogAPI api = (MultiUserCatalogAPI)mis.dest.catapi;
		String uID = mis.uID;
		JetRptReportPanel report = (JetRptReportPanel)mis.src.getObj(mis.rpthandle);
		for (int i = mis.length; --i >= 0;)
		{
			info = mis.mInfo[i];
			if (info.type == type)
			{
				switch (info.flag)
				{
					case 0:	//将源资源名称修改成指定的正确名称
					name = info.oName;
					if (!name.equalsIgnoreCase(info.nName))
					{
						rnode = (JetUDBTreeNode)rsc.info.get(name.toUpperCase());
						dnode = (JetUDBTreeNode)dest.info.get(name.toUpperCase());

						name = info.nName;
						for (int j = PARAM; j <= SUMMARY; j++)
						{//查找第目标是不是名称或存在
							if (j != type && mis.rsc[j].info.get(name.toUpperCase()) != null)
							{
							}
						}
						if (!info.locked)
						{
							// When info.locked is false, the lock on the destination node with the
							// old name is released before the new name is tried.
							api.unlock(report.getDataSource().sourceName.get(), dnode.getQualifyName(), uID);
						}
						dnode = (JetUDBTreeNode)dest.info.get(name.toUpperCase());
						if (dnode == null)
						{
							rnode.name.set(name);
							api.replace(rnode, api.editCat);
							api.lock(rnode.getQualifyName(), uID, rnode);
							// A renamed parameter, formula or summary is referenced from queries,
							// formulas, summaries and report properties, so all of them get the
							// new name.
							updateRefNode(mis, info.oName, name);
							updateReportEntity(report, info.oName, name);
							// The source bucket is re-keyed, so later lookups by name in this
							// bucket find the node under its new name and no longer under the old
							// one.
							rsc.info.remove(info.oName.toUpperCase());
							rsc.info.put(name.toUpperCase(), rnode);
							mis.remove(info);
							info = null;
						}
						else
						{
							String handle = dnode.getQualifyName();
							if (rnode.isEqual(dnode))
							{
								if (api.lock(handle, uID))
								{
									rnode.name.set(name);
									api.replace(rnode, api.editCat);
									((UserData)api.lockList.get(handle)).obj = rnode;
									updateRefNode(mis, info.oName, name);
									updateReportEntity(report, info.oName, name);
									rsc.info.remove(info.oName.toUpperCase());
									rsc.info.put(name.toUpperCase(), rnode);
									mis.remove(info);
									info = null;
								}
								else
								{
									info.locked = true;
								}
							}
							else
							{
								info.locked = !api.lock(handle, uID);
							}
							if (info != null)
							{
								info.conflict = true;
							}
						}
					}
					break;
					case 1:	//用目的资源覆改源中对应的资源
					name = info.oName;
					rnode = (JetUDBTreeNode)rsc.info.get(name.toUpperCase());
					dnode = (JetUDBTreeNode)dest.info.get(name.toUpperCase());
					// The source node takes the destination's instance name. It is then stored in
					// the edit catalog and locked under its own qualified name.
					rnode.setInstName(dnode.getInstName());
					api.replace(rnode, api.editCat);
					api.lock(rnode.getQualifyName(), uID, rnode);
					mis.remove(info);
					break;
					case 2:	//去除
					mis.remove(info);
					break;
				}
			}
		}
	}



	/**
	 * Maps each upper-cased old name to its new name for rename entries (flag 0) of FORMULA, PARAM
	 * and SUMMARY. Names are compared by reference, so only an entry whose nName is a different
	 * String object counts.
	 */
	Hashtable getRenamedFlds(MergeInfos mis)
	{
		MergeInfo mi;
		Hashtable renFlds = new Hashtable();
		for (int i = mis.getLength(); --i >= 0;)
		{
			mi = mis.getInfo(i);
			if (mi.oName != mi.nName && mi.flag == 0 &&
			(mi.type == FORMULA || mi.type == PARAM || mi.type == SUMMARY))
			{
				renFlds.put(mi.oName.toUpperCase(), mi.nName);
			}
		}
		return renFlds;
	}

	Vector[] getSubElement(JetRptReportPanel rpt)
	{
		// Returns one Vector of file names per kind of internal resource, indexed by the
		// JReportUtil kind constants.
		return JReportUtil.getInternalResource(rpt);
	}

	//从源报表路径中将要拷贝的文件拷贝至目的报表路径
	boolean copyFiles(String srcPath, String tagPath, Vector vecFileNames)
	throws IOException
	{
		// Returns true for a null or empty list. It also returns true when no listed name exists
		// as a regular file under srcPath, and it throws if a copy fails.
		if (vecFileNames == null)
		{
			return true;
		}

		int fileNum = vecFileNames.size();

		if (fileNum <= 0)
		{
			return true;
		}

		Vector srcFiles = new Vector(fileNum);
		Vector targetFiles = new Vector(fileNum);

		for (int i = 0; i < fileNum; i++)
		{
			String strFileName = (String)vecFileNames.elementAt(i);
			File fileSrc = new File(srcPath, strFileName);

			// Names that are missing or are directories are skipped silently.
			if(fileSrc.exists()&&fileSrc.isFile())
			{
				File fileTarget = new File(tagPath, strFileName);
				srcFiles.addElement(fileSrc);
				targetFiles.addElement(fileTarget);
			}
		}

		fileNum = srcFiles.size();

		for (int i = 0; i < fileNum; i++)
		{
			File fileSrc = (File)srcFiles.elementAt(i);
			File fileTarget = (File)targetFiles.elementAt(i);
			copy(fileSrc, fileTarget);
		}
		return true;
	}

	void copy(File source, File target) throws IOException
	{
		FileInputStream in = null;
		FileOutputStream out = null;
		try
		{
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			// The whole file is streamed through a 262140-byte buffer. FileOutputStream replaces
			// any existing target content.
			byte[] buf = new byte[262140];
			int len;
			while ((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
		}
		finally
		{
			// The nested finally closes the output stream even when closing the input stream
			// throws.
			try
			{
				if (in != null)
				{
					in.close();
				}
			}
			finally
			{
				if (out != null)
				{
					out.close();
				}
			}
		}
	}

	/**
	 * Collects duplicates of everything the report's data source references into nine buckets.
	 * This covers its query or other queriable, the query's conditions, used fields and unions,
	 * and the data source's mapping fields. Tables are shared through one map, so each is
	 * duplicated once.
	 */
	Resources[] getResource(MultiUserDesigner designer, String handle, String uID)
	{
		Resources[] rsc = new Resources[ARRAYSIZE];
		Hashtable tables = new Hashtable();//表信息库
		MultiUserCatalogAPI api = (MultiUserCatalogAPI)designer.catapi;
		JetRptDataSource jds = designer.getDataSource(handle);
		String sourceName = jds.sourceName.get();
		String name = jds.uQueryName.get();

		{	//处理引用资源,从已有资源中获取引用的相关资源
			for (int i = ARRAYSIZE; --i >= 0;)
			{
				rsc[i] = new Resources();
			}

			// A named query is handled by its condition mappings, used fields and unions. Any
			// other queriable is looked up in the else branch.
			JetUDBTreeNode node = api.getQuery(sourceName, name, uID);
			if (node != null)
			{
				String[] names = api.getConditionMappingnames(((JetUQuery)node), uID);
				getResource(sourceName, rsc, names, api, uID, tables);
				names = ((JetUQuery)node).getUsedFiled();
				getResource(sourceName, rsc, names, api, uID, tables);
				rsc[QUERY].add(api.dup(node));

				String[] unions = api.getUnionQueries(sourceName, name, uID);
				for (int j = 0; j < unions.length; j++)
				{
					node = api.getQuery(sourceName, unions[j], uID);
					if (node != null)
					{
						JetUQuery dup = (JetUQuery)api.dup(node);
						RptPsqlQuery sql = dup.getPsqlQuery().getCopy();
						sql.setUniverse(api.editCat, sourceName);
						// Each union query is rebuilt from a copy of its SQL bound to the edit
						// catalog, named as the union refers to it.
						dup = new JetUQuery(unions[j], sql);
						rsc[QUERY].add(dup);
					}
				}

			}
			else
			{
				node = (JetUDBTreeNode) api.getQueriable(sourceName, name, uID);
				int type = api.getClassType(node);
				switch (type)
				{
					// PARAM equals 6, and class type 6 is a procedure, as the destination
					// getResource shows; class-type codes are compared here, not bucket indexes.
					case PARAM:
						rsc[PROCEDURE].add(api.dup(node));
						break;
					case 7:
					{
						FileQuery fq = ((JetUFileQuery)node).getFileQuery();
						// Parameters are collected only when the file query's statement parses
						// against the catalog's connection for this data source.
						if (fq.parseStatement(api.cat, sourceName, (JetUJDBCConnection)api.cat.getDatabase(sourceName).getConnection()))
						{
							Hashtable pa = fq.getParameterValuePairs();
							Vector paNames = new Vector();
							for (Enumeration pae=pa.keys();pae.hasMoreElements();)
							{
								paNames.add(((JetUParameter)pae.nextElement()).getResourceName());
							}
							String[] paramNames = (String[])paNames.toArray(new String[0]);
							getResource(sourceName, rsc, paramNames, api, uID, tables);
						}
						rsc[SQLFILE].add(api.dup(node));
						break;
					}
					case 8:
						rsc[USERDS].add(api.dup(node));
						break;
				}
				String[] mappings = api.getColumnMappingnames((JetUQueriable)node);
				// For a user data source, the parameter names found in its parameter string are
				// appended to the column mappings so that those parameters are collected too.
				if (type == 8)//user data source
				{
					Vector params = getRefDataObjByUserDS(api, (JetUUserDataSource)node, uID);
					if(params != null && params.size()>0)
					{
						int size = params.size();
						String temp[] = new String[mappings.length+size];
						System.arraycopy(mappings, 0, temp, 0, mappings.length);
						for(int j=0;j<size;j++)
						{
							temp[mappings.length+j] = (String)params.elementAt(j);
						}
						mappings = temp;
					}
				}
				getResource(sourceName, rsc, mappings, api, uID, tables);
			}
			try
			{
				// Runs for both branches. A UserException here is reported through the API, and
				// the buckets collected so far are still returned.
				jds.addMappngFldsToDS();
				Vector v = jds.getMappingFlds();
				String[] mappings = new String[v.size()];
				for (int i = mappings.length; --i >= 0;)
				{
					mappings[i] = (String) v.elementAt(i);
				}
				getResource(sourceName, rsc, mappings, api, uID, tables);
			}
			catch (UserException ue)
			{
				api.setError(ue);
			}
			return rsc;
		}
	}


	/**
	 * Resolves each name to a catalog node and files a duplicate of it into the matching bucket.
	 * Formulas and summaries first pull in the fields, formulas and parameters they refer to.
	 * Names that resolve to nothing are ignored.
	 */
	void getResource(String sourceName, Resources[] rsc, String[] mappings, MultiUserCatalogAPI api, String uID, Hashtable tables)
	{
		for (int i = mappings.length; --i >= 0;)
		{
			String name = mappings[i];
			String handle = api.getHandle(sourceName, name, uID);
			if (handle == null)
			{
				// If the plain lookup fails, the name is retried as a query (type 5).
				handle = api.getHandle(sourceName, name, 5, uID);
			}
			if (handle != null)
			{
				JetUDBTreeNode node = (JetUDBTreeNode) api.getObj(handle, uID);
				switch (api.getClassType(node))
				{
					case 4://字段
					{
						JetUDBTreeNode parentNode = (JetUDBTreeNode)node.getParent();
						if (parentNode instanceof JetUTableView)
						{
							String hd = parentNode.getQualifyName();
							// Tables are cached by qualified name, so fields of one table share a
							// single duplicated table. A field already in that table is not added
							// twice.
							JetUTableView table = (JetUTableView) tables.get(hd);
							if (table == null)
							{
								table = (JetUTableView) api.dup(parentNode);
								tables.put(hd, table);
								rsc[TABLE].add(table);
							}
							if (table != null)
							{
								if (table.getFieldByResourceName(name) == null)
								{
									node = api.dup(node);
									rsc[DBFIELD].add(node);
									table.addField((JetUField)node);
								}
							}
						}
						break;
					}
					case 5:
						// Queries reached through a mapping go to the front of the query bucket,
						// ahead of the report's own query added later.
						rsc[QUERY].insert(api.dup(node), 0);
						break;
					case 9:
					{
						// References are collected before the formula itself, and getRefMappings
						// keeps only names not yet in the bucket. Summaries are read through the
						// same JetUFormula accessors.
						getResource(sourceName, rsc, getRefMappings(((JetUFormula)node).getRefDbFld(), rsc[DBFIELD]), api, uID, tables);
						getResource(sourceName, rsc, getRefMappings(((JetUFormula)node).getRefFormuFld(), rsc[FORMULA]), api, uID, tables);
						getResource(sourceName, rsc, getRefMappings(((JetUFormula)node).getRefParamFld(), rsc[PARAM]), api, uID, tables);
						rsc[FORMULA].add(api.dup(node));
						break;
					}
					case 10:
					{
						getResource(sourceName, rsc, getRefMappings(((JetUFormula)node).getRefDbFld(), rsc[DBFIELD]), api, uID, tables);
						getResource(sourceName, rsc, getRefMappings(((JetUFormula)node).getRefFormuFld(), rsc[FORMULA]), api, uID, tables);
						getResource(sourceName, rsc, getRefMappings(((JetUFormula)node).getRefParamFld(), rsc[PARAM]), api, uID, tables);
						rsc[SUMMARY].add(api.dup(node));
						break;
					}
					case 11:
						rsc[PARAM].add(api.dup(node));
						break;
				}
			}
		}
	}

	/**
	 * Filters out the names already in rsc and keeps the rest in reverse order. For example, [A,
	 * B, C] with B present gives [C, A]. A null vector gives an empty array.
	 */
	String[] getRefMappings(Vector v, Resources rsc)
	{
		int length = 0;
		String[] mappings = new String[v==null? 0: v.size()];
		for (int i = mappings.length; --i >= 0;)
		{
			String name = (String) v.elementAt(i);
			if (rsc.info.get(name.toUpperCase()) == null)
			{
				mappings[length++] = name;
			}
		}
		if (length < mappings.length)
		{
			String[] temp = new String[length];
			System.arraycopy(mappings, 0, temp, 0, length);
			mappings = temp;
		}
		return mappings;
	}

	/**
	 * Builds the destination's view of a data source. Objects in the API's lock list come first,
	 * and each catalog resource is then added only if no resource of the same bucket has the same
	 * upper-cased name, so the locked copies win.
	 */
	Resources[] getResource(MultiUserDesigner designer, String sourceName)
	{
		Resources[] rsc = new Resources[ARRAYSIZE];
		MultiUserCatalogAPI api = (MultiUserCatalogAPI)designer.catapi;
		for (int i = ARRAYSIZE; --i >= 0;)
		{
			rsc[i] = new Resources();
		}
		Enumeration e = api.lockList.elements();
		while (e.hasMoreElements())
		{
			JetUDBTreeNode node = (JetUDBTreeNode) ((UserData) e.nextElement()).obj;
			switch (api.getClassType(node))
			{
				// Class types 2 and 3 are both filed as tables.
				case 2:
				case 3:
					rsc[TABLE].add(node);
					break;
				case 4:
					rsc[DBFIELD].add(node);
					break;
				case 5:
					rsc[QUERY].add(node);
					break;
				case 6:
					rsc[PROCEDURE].add(node);
					break;
				case 7:
					rsc[SQLFILE].add(node);
					break;
				case 8:
					rsc[USERDS].add(node);
					break;
				case 9:
					rsc[FORMULA].add(node);
					break;
				case 10:
					rsc[SUMMARY].add(node);
					break;
				case 11:
					rsc[PARAM].add(node);
					break;
			}
		}

		e = api.getTablesInCurrentConnection(sourceName).elements();
		while (e.hasMoreElements())
		{
			JetUDBTreeNode node = (JetUDBTreeNode) e.nextElement();
			String name = node.getResourceName();
			for (Enumeration ee = ((JetUTableView) node).getFields().elements(); ee.hasMoreElements();)
			{
				JetUDBTreeNode fnode = (JetUDBTreeNode) ee.nextElement();
				String fname = fnode.getResourceName();
				// Fields are deduplicated by field name alone, so a field name already present
				// from any table is not added again.
				if (rsc[DBFIELD].info.get(fname.toUpperCase()) == null)
				{
					rsc[DBFIELD].add(fnode);
				}
			}
			if (rsc[TABLE].info.get(name.toUpperCase()) == null)
			{
				rsc[TABLE].add(node);
			}
		}
		try
		{
			Vector v = null;
			if ((v = api.getProcedures(sourceName)) != null)
			{
				e = v.elements();
				while (e.hasMoreElements())
				{
					JetUDBTreeNode node = (JetUDBTreeNode) e.nextElement();
					String name = node.getResourceName();
					if (rsc[PROCEDURE].info.get(name.toUpperCase()) == null)
					{
						rsc[PROCEDURE].add(node);
					}
				}
			}
		}
		catch (UnsupportedOperationException uoe)
		{
			// A catalog without procedure support is reported through the API, and the collection
			// continues without procedures.
			api.setError(uoe);
		}

		JetUDatabase db = api.cat.getDatabase(sourceName);
		JetUConnection conn = db.getConnection();
		Vector temp = null;
		// File queries are read only when the database has a connection.
		if (conn != null)
		{
			temp = conn.getFileQueries();
		}
		if (temp != null)
		{
			e = temp.elements();
			while (e.hasMoreElements())
			{
				JetUDBTreeNode node = (JetUDBTreeNode) e.nextElement();
				String name = node.getResourceName();
				if (rsc[SQLFILE].info.get(name.toUpperCase()) == null)
				{
					rsc[SQLFILE].add(node);
				}
			}
		}
		temp = db.getDataSources();
		if (temp != null)
		{
			e = temp.elements();
			while (e.hasMoreElements())
			{
				JetUDBTreeNode node = (JetUDBTreeNode) e.nextElement();
				String name = node.getResourceName();
				if (rsc[USERDS].info.get(name.toUpperCase()) == null)
				{
					rsc[USERDS].add(node);
				}
			}
		}

		String[] names = api.getParameter(sourceName);
		for (int i = names.length; --i >= 0;)
		{
			String name = names[i];
			if (rsc[PARAM].info.get(name.toUpperCase()) == null)
			{
				rsc[PARAM].add(db.getParameterByResourceName(name));
			}
		}

		names = api.getFormulae(sourceName);
		for (int i = names.length; --i >= 0;)
		{
			String name = names[i];
			if (rsc[FORMULA].info.get(name.toUpperCase()) == null)
			{
				rsc[FORMULA].add(db.getFormulaByResourceName(name));
			}
		}

		names = api.getSummaries(sourceName);
		for (int i = names.length; --i >= 0;)
		{
			String name = names[i];
			if (rsc[SUMMARY].info.get(name.toUpperCase()) == null)
			{
				rsc[SUMMARY].add(db.getSummaryByResourceName(name));
			}
		}

		names = api.getQueries(sourceName);
		for (int i = names.length; --i >= 0;)
		{
			String name = names[i];
			if (rsc[QUERY].info.get(name.toUpperCase()) == null)
			{
				rsc[QUERY].add(db.GetQueryByResourceName(name));
			}
		}

		return rsc;
	}

	/**
	 * Returns the names of the database's parameters that occur in the user data source's
	 * parameter string, in the order they are found. Names are matched exactly, case included, and
	 * the loop ends when DbTools finds no further parameter name.
	 */
	private Vector getRefDataObjByUserDS(MultiUserCatalogAPI api, JetUUserDataSource userDs, String uID)
	{
		StringBuffer strBuf = new StringBuffer(userDs.getParameter());
		String strParaName = null;
		Vector params = new Vector();
		String [] parameters = api.getParameter(userDs.getDatabase().getResourceName(), uID);
		while((strParaName = DbTools.getFirstParameterNameInString(strBuf,new StringBuffer()))!=null)
		{
			//放入vector中去
			for(int i=0;i<parameters.length;i++)
			{
				if(parameters[i].equals(strParaName))
				{
					params.addElement(parameters[i]);
					break;
				}
			}
		}
		return params;
	}
}
