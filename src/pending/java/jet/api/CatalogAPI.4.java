package jet.api;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import jet.controls.JetObject;
import jet.datasource.JRHierarchicalDataSource;
import jet.datasource.JRHierarchicalDataset;
import jet.datasource.JRHierarchicalDatasetMetaData;
import jet.datasource.JRUserDataSourceException;
import jet.datasource.hds.AnalyXSD;
import jet.datasource.hds.HDSElementNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUHDSField;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.psql.RptPsqlTools;
import jet.xml.model.AttValuesNode;
import jet.xml.model.ElementNode;
import jet.xml.model.FetchXMLStruct;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;

public class CatalogAPI extends API {

	JetUUniverse cat;

	JetUQuery createQuery(String dataSourceName, String qryName,
			QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo,
			QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo,
			QuerySubQueryInfo subqueryInfo) {

		Vector vDSPsqlTables = new Vector();
		RptPsqlQuery sqlqry = new RptPsqlQuery();
		sqlqry.setUniverse(cat, dataSourceName);
		sqlqry.setShowMappingName(true);

		// Without field info, no query is built or added and the join, QBE, AND and subquery
		// arguments are ignored.
		if (queryFieldInfo != null) {
			Hashtable fields = queryFieldInfo.fields;
			Vector tables = queryFieldInfo.tables;
			Vector formulae = queryFieldInfo.formulae;

			if (tables != null) {
				// Tables are walked from last to first, so they are added to the query in reverse
				// order.
				for (int tmpi = tables.size(); --tmpi >= 0;) {
					JetUTableView tv = getConnection(dataSourceName)
							.GetTableOrViewByResourceName(
									(String) tables.elementAt(tmpi));
					if (tv != null) {
						PsqlTable table = RptPsqlTools.UTableToPsqlTable(tv,
								true);
						sqlqry.addPsqlTable(table);
						vDSPsqlTables.addElement(table);

						Vector flds = tv.getFields();
						for (int j = 0; j < flds.size(); j++) {
							JetUField fld = (JetUField) flds.elementAt(j);
							String mappingname = fld.getResourceName();
							sqlqry.addUFieldByName(mappingname)
									.setMappingName(mappingname);
						}
					} else {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void"
								+ " table name [" + (String) tables.elementAt(tmpi)
								+ "]");
					}
				}
			}
			if (formulae != null) {
				for (int tmpi = formulae.size(); --tmpi >= 0;) {
					String mappingname = (String) formulae.elementAt(tmpi);
					if (checkFmlName(dataSourceName, mappingname)) {
						sqlqry.addUFieldByName(mappingname).setMappingName(
								mappingname);
					} else {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void"
								+ " formula name [" + mappingname + "]");
					}
				}
			}
			if (fields != null) {
				// Keys are table names and each value is a Vector of field names; a field is
				// matched by field name first, then by resource name.
				for (Enumeration e = fields.keys(); e.hasMoreElements();) {
					String tableName = (String) e.nextElement();
					JetUTableView tv = getConnection(dataSourceName)
							.GetTableOrViewByResourceName(tableName);
					if (tv != null) {
						PsqlTable table = RptPsqlTools.UTableToPsqlTable(tv,
								true);
						sqlqry.addPsqlTable(table);
						vDSPsqlTables.addElement(table);

						Vector flds = (Vector) fields.get(tableName);
						for (int tmpi = flds.size(); --tmpi >= 0;) {
							String fldname = (String) flds.elementAt(tmpi);
							JetUField fld = tv.getFieldByFieldName(fldname);
							if (fld == null) {
								fld = tv.getFieldByResourceName(fldname);
							}
							if (fld != null) {
								String mappingname = fld.getResourceName();
								sqlqry.addUFieldByName(mappingname)
										.setMappingName(mappingname);
							} else {
								setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void"
										+ " field name [" + fldname + "]");
							}
						}
					} else {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void"
								+ " table name [" + tableName + "]");
					}
				}
			}

			// This snapshot is taken after every table, formula and field has been added, so joins
			// and QBE conditions can only refer to columns selected above.
			Vector columns = sqlqry.getSelColsVector();

			if (queryJoinInfo != null) {
				Vector joins = queryJoinInfo.getJoinInfo();
				Vector psqljoins = new Vector();
				// Tables are initialised before joins are built, and again after QBE conditions
				// are attached.
				sqlqry.initialPsqlTables(vDSPsqlTables);
				for (int tmpi = joins.size(); --tmpi >= 0;) {
					QueryJoinInfo info = (QueryJoinInfo) joins.elementAt(tmpi);
					// Each join end is looked up first with the flag set to true and, only if that
					// fails, again with false; columns are resolved the same way.
					PsqlTable tf = PsqlTable.getTableByWitchName(vDSPsqlTables,
							info.getTableFrom(), true);
					if (tf == null) {
						tf = PsqlTable.getTableByWitchName(vDSPsqlTables, info.getTableFrom(),
										false);
					}
					PsqlTable tt = PsqlTable.getTableByWitchName(vDSPsqlTables,
							info.getTableTo(), true);
					if (tt == null) {
						tt = PsqlTable.getTableByWitchName(vDSPsqlTables,
								info.getTableTo(), false);
					}
					PsqlColumn cf = PsqlSelColumn.getSelColByName(columns,
							info.getColumnFrom(), true);
					if (cf == null) {
						cf = PsqlSelColumn.getSelColByName(columns, info
								.getColumnFrom(), false);
					}
					PsqlColumn ct = PsqlSelColumn.getSelColByName(columns,
							info.getColumnTo(), true);
					if (ct == null) {
						ct = PsqlSelColumn.getSelColByName(columns, info
								.getColumnTo(), false);
					}
					// Only the first unresolved part is reported, and a join with any unresolved
					// part is left out while the remaining joins are still built.
					if (tf == null) {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void"
								+ " \"FROM\" table name ["
								+ info.getTableFrom() + "]");
					} else if (tt == null) {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void"
								+ " \"TO\" table name ["
								+ info.getTableTo() + "]");
					} else if (cf == null) {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void"
								+ " \"FROM\" column name ["
								+ info.getTableFrom() + "."
								+ info.getColumnFrom() + "]");
					} else if (ct == null) {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void"
								+ " \"TO\" column name ["
								+ info.getTableTo() + "."
								+ info.getColumnTo() + "]");
					} else {
						PsqlJoin join = new PsqlJoin(vDSPsqlTables, tf, tt,
								cf, ct, info.getOperator());
						join.setSql92(info.isSQL92());
						join.setOuterJoin(info.getType());
						psqljoins.addElement(join);
					}
				}
				sqlqry.setPsqlJoinsVector(psqljoins);
			}

			if (queryQBEInfo != null) {
				Vector qbes = queryQBEInfo.getQBEInfo();
				PsqlSelColumn psc = null;
				for (int tmpi = qbes.size(); --tmpi >= 0;) {
					QueryQBEInfo qbe = (QueryQBEInfo) qbes.elementAt(tmpi);
					// 以名称为检索条件
					psc = PsqlSelColumn.getSelColByName(columns, qbe
							.getColumnName(), true);
					if (psc == null) {
						psc = PsqlSelColumn.getSelColByName(columns, qbe
								.getColumnName(), false);
					}
					if (psc != null) {
						// A QBE entry whose column cannot be found is skipped without recording an
						// error.
						psc.vConditions.addElement(qbe.getExpression());
					}
				}
				sqlqry.initialPsqlTables(vDSPsqlTables);
			}

			// AND groups are added to the list before subquery groups, and both are turned into
			// one set of search condition groups in a single call.
			if (queryAndInfo != null || subqueryInfo != null) {
				// and condition和subquery会产生searchconditiongroups,所以先将其组合起来
				Vector temp = new Vector();
				Vector vAnd = new Vector();
				if (queryAndInfo != null) {
					Vector andInfo = queryAndInfo.getAndInfoVector();
					if (andInfo.size() > 0) {
						// Each AND condition takes four consecutive strings; a trailing remainder
						// is dropped, so a vector of 10 entries gives 2 conditions and ignores the
						// last 2.
						for (int tmpi = 0; tmpi < andInfo.size() / 4; tmpi++) {
							String cons[] = new String[4];
							cons[0] = (String) andInfo.elementAt(tmpi * 4);
							cons[1] = (String) andInfo.elementAt(tmpi * 4 + 1);
							cons[2] = (String) andInfo.elementAt(tmpi * 4 + 2);
							cons[3] = (String) andInfo.elementAt(tmpi * 4 + 3);
							temp.add(cons);
						}
					}
				}
				if (subqueryInfo != null) {
					Vector subInfo = subqueryInfo.getSubQueryInfoVector();
					if (subInfo.size() > 0) {
						// Subquery info uses the same four-string layout, so a size that is not a
						// multiple of four loses its tail.
						for (int tmpi = 0; tmpi < subInfo.size() / 4; tmpi++) {
							String cons[] = new String[4];
							cons[0] = (String) subInfo.elementAt(tmpi * 4);
							cons[1] = (String) subInfo.elementAt(tmpi * 4 + 1);
							cons[2] = (String) subInfo.elementAt(tmpi * 4 + 2);
							cons[3] = (String) subInfo.elementAt(tmpi * 4 + 3);
							temp.add(cons);
						}
					}
				}
				sqlqry.setSearchConditionGroups(RptPsqlQuery
						.scGroup2scExpression(temp));
			}

			JetUQuery qry = getConnection(dataSourceName).getDatabase().addQuery(
					qryName, sqlqry);

			return qry;
		}
		return null;
	}
	
	/**
	 *  插入层次数据源的XML引用
	 */
	public String insertXMLHDS(String dataSourceName, String name, String xmlPath,
			String xsdPath) {
		clearMsg();
		// The catalog is made the current universe before any lookup, as in every public entry
		// point here.
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = null;
		if (dataSourceName != null && dataSourceName.length() != 0) {
			db = cat.getDatabase(dataSourceName);
		} else {
			db = cat.getDatabase();
		}
		if(db == null){
			setError("insert(\"" + dataSourceName + "\",\"" + name + "\",\"" + xmlPath
			+ "\",\"" + xsdPath + "\"" + "):insert HDS failed. Invalid data source name.");
			return null;
		}
		
		if (xmlPath != null && xmlPath.length() > 0) {
			JetUHierDataSource hds = null;
			// A path ending in ".xml" is used as is; anything else is treated as a parameter
			// reference and resolved to that parameter's first value.
			String xml = xmlPath.endsWith(".xml") ? xmlPath : findParamDefault(
					db, xmlPath);
			if (xsdPath != null && xsdPath.length() > 0) {
				if (xml != null && xml.trim().length() > 0) {
					hds = db.addHierDataSource(parsing(xsdPath, xml, db),
							getURI(xmlPath, xsdPath));
				}
			} else {
				if (xml != null && xml.trim().length() > 0) {
					ElementNode n = read(xml);
					hds = db.addHierDataSource(n, getURI(xmlPath, xsdPath));
				}
			}
			if (hds != null) {
				hds.setResourceName(name);
				String handle = hds.getQualifyName();
				// The qualified name becomes the handle under which the data source is kept in
				// handles and returned to the caller.
				handles.put(handle, hds);
				this.notifyReference(hds, 0);
				return handle;
			}
			setError("insert(\"" + dataSourceName + "\",\"" + name + "\",\"" + xmlPath
					+ "\",\"" + xsdPath + "\"" + "):insert HDS failed.");
		}
		return null;
	}

	private ElementNode parsing(String xsd, String xml, JetUDatabase db) {

		ElementNode xmlRoot = FetchXMLStruct.fetch(xml);
		String strRoot = null;
		if (xmlRoot != null) {
			strRoot = xmlRoot.getName();
		}

		AnalyXSD alyXsd = new AnalyXSD(xml, xsd, strRoot, db.getUniverse()
				.getFilePath());

		ElementNode root = alyXsd.getRootNode();
		if (root != null) {
			buildTreeNode(root);
		}
		return root;
	}

	private ElementNode read(String uri) {
		ElementNode root = null;
		if (uri != null && uri.length() > 0) {
			root = FetchXMLStruct.fetch(uri);
		}
		if (root != null) {
			buildTreeNode(root);
		}
		return root;
	}

	private String findParamDefault(JetUDatabase db, String param) {
		String pName = null;
		// Only names starting with "@" or ":" count as parameters; "@src" is matched against "src"
		// ignoring case, and any other input returns null.
		if (param.startsWith("@") || param.startsWith(":")) {
			pName = param.substring(1);
		}
		if (pName != null) {
			Vector params = db.getParameters();
			for (int i = 0; i < params.size(); i++) {
				JetUParameter para = (JetUParameter) params.elementAt(i);
				if (para.getResourceName().equalsIgnoreCase(pName)) {
					Vector val = para.getValues();
					if (val != null && val.size() > 0) {
						String pValue = (String) val.elementAt(0);
						// A value with no file separator is taken as relative to the universe
						// folder, so "a.xml" becomes the universe file path followed by "a.xml".
						if (pValue.indexOf(File.separator) <= -1) {
							pValue = db.getUniverse().getFilePath() + pValue;
						}
						return pValue;
					}
				}
			}
		}
		return null;
	}

	public String getURI(String xmlPath, String xsdPath) {
		// The XSD path wins when given; xmlPath must then be non-null. If the directory part
		// equals the catalog path, ignoring case and including the trailing separator, only the
		// file name is kept: "/data/x.xsd" with catalog path "/data/" gives "x.xsd".
		String path = (xsdPath != null && xsdPath.trim().length() > 0) ? xsdPath
				.trim()
				: xmlPath.trim();
		int idx = path.lastIndexOf(File.separator);
		if (idx > -1
				&& cat.getFilePath().equalsIgnoreCase(
						path.substring(0, idx + 1))) {
			path = path.substring(idx + 1);
		}
		return path;
	}

	/**
	 * Callers ignore the returned tree; the work that matters is attaching a JetUHDSField to every
	 * attribute and leaf element, recursing into non-leaf elements.
	 */
	private DefaultMutableTreeNode buildTreeNode(Object pNode) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(pNode);
		ElementNode parentNode = null;
		Vector vChild = null;
		if (pNode instanceof ElementNode) {
			parentNode = (ElementNode) pNode;
			// The children are cloned so that adding the attributes below does not change the
			// element's own child list.
			vChild = (Vector) parentNode.getChildren().clone();
			vChild.addAll(parentNode.getAttributs().values());
		}

		DefaultMutableTreeNode node = null;

		JetUHDSField hdsFld = null;
		for (int i = 0; i < vChild.size(); i++) {

			String name = null;
			String fullPath = null;
			if (vChild.elementAt(i) instanceof AttValuesNode) {
				AttValuesNode attNode = (AttValuesNode) vChild.elementAt(i);
				name = attNode.getName();
				// An attribute's path is its parent element's full path, the delimiter and the
				// attribute name.
				fullPath = ElementNode.getFullPath(parentNode)
						+ ElementNode.pathDelimer + name;
				hdsFld = new JetUHDSField(name, "",
						name,
						fullPath, "", 12, 255, 0, 1,
						false, true, false);
				// A field already attached to a node is kept and not replaced.
				if (attNode.getObject() == null) {
					attNode.setObject(hdsFld);
				}

			} else if (vChild.elementAt(i) instanceof ElementNode) {
				ElementNode xmlNode = (ElementNode) vChild.elementAt(i);

				if (!xmlNode.isLeaf()) {
					node = buildTreeNode(xmlNode);
					root.add(node);
				} else {
					name = xmlNode.getName();
					fullPath = ElementNode.getFullPath(xmlNode);
					// Leaf element fields differ from attribute fields only in the tenth argument,
					// false here and true for attributes.
					hdsFld = new JetUHDSField(name, "",
							name,
							fullPath, "", 12, 255, 0,
							1, false, false, false);
					if (xmlNode.getObject() == null) {
						xmlNode.setObject(hdsFld);
					}
				}

			}
		}
		return root;
	}

	/**
	 * 
	 * 插入层次数据源的Class引用
	 */
	public String insertClassHDS(String dataSourceName, String name, String classPath,
			String parameter) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = null;
		if (dataSourceName != null && dataSourceName.length() != 0) {
			db = cat.getDatabase(dataSourceName);
		} else {
			db = cat.getDatabase();
		}
		if(db == null){
			setError("insert(\"" + dataSourceName + "\",\"" + name + "\",\""
					+ classPath + "\",\"" + parameter + "\""
					+ "):insert HDS failed. Invalid data source name.");
			return null;
		}
		
		if (classPath != null && classPath.length() > 0) {
			JetUHierDataSource hds = null;
			// An exception from the data source leaves hds null and is not reported here.
			Object obj = checkHDSClass(classPath);
			if (obj != null) {
				try {
					JRHierarchicalDataset dset = ((JRHierarchicalDataSource) obj)
							.getHierarchicalDataset(parameter);
					JRHierarchicalDatasetMetaData meta = dset
							.getMetaData();
					String rName = meta.getRoot();
					ElementNode root = new ElementNode(rName);

					buildClassTreeNode(meta, root);
					hds = new JetUHierDataSource(root.getName(), classPath, parameter);
					hds.hidePros();
					hds.setEltRoot(root);

				} catch (JRUserDataSourceException je) {

				}
			}

			// The handle is stored and returned only when the database accepts the new data
			// source.
			if (db.addHierDataSource(hds)) {
				hds.setResourceName(name);
				String handle = hds.getQualifyName();
				handles.put(handle, hds);
				this.notifyReference(hds, 0);
				return handle;
			} else {
				setError("insert(\"" + dataSourceName + "\",\"" + name + "\",\""
						+ classPath + "\",\"" + parameter + "\""
						+ "):insert HDS failed.");
			}
		}
		return null;
	}

	private void buildClassTreeNode(JRHierarchicalDatasetMetaData meta,
			ElementNode node) {

		// Leaves are attached before branches, and every metadata call is keyed by the parent's
		// full path plus the child name.
		String[] leaves = meta.getLeafNames(node.getFullPath());
		for (int i = 0; i < leaves.length; i++) {
			HDSElementNode hdselementnode = new HDSElementNode(leaves[i]);
			node.appendChild(hdselementnode);

			String parentFull = node.getFullPath();
			String name = hdselementnode.getName();
			int type = meta.getLeafType(parentFull, name);
			int precision = meta.getPrecision(parentFull, name);
			int scale = meta.getScale(parentFull, name);
			int nll = meta.isNullable(parentFull, name);
			boolean curren = meta.isCurrency(parentFull, name);
			boolean array = meta.isArray(parentFull, name);

			JetUHDSField fld = new JetUHDSField(name, "",
					name,
					hdselementnode.getFullPath(), "", type, precision, scale,
					nll, curren, array);

			hdselementnode.setObject(fld);
		}

		String[] as1 = meta.getBranchNames(node.getFullPath());
		for (int i = 0; i < as1.length; i++) {
			node.appendChild(new ElementNode(as1[i]));
			// The branch just appended is found again by name so that recursion continues on the
			// node that is actually in the tree.
			buildClassTreeNode(meta, node.findChildByName(as1[i]));
		}
	}

	/**
	 * The class needs a public no-argument constructor; an instance is returned even when it does
	 * not implement JRHierarchicalDataSource, with only an error recorded, and any failure to load
	 * or create it returns null.
	 */
	private Object checkHDSClass(String className) {
		Object obj = null;
		try {
			Class clsHDS = Class.forName(className);
			obj = clsHDS.newInstance();
			if (!(obj instanceof JRHierarchicalDataSource)) {
				setError(clsHDS.getName()
						+ " can not implement JRHierarchicalDataSource, please reload a proper class file.");
			}
		} catch (Exception e) {
			setError(e);
		}
		return obj;
	}

	/**
	 * 从数据库目录中删除指定的数据对象
	 * 
	 * @param qryName
	 *            数据对象名
	 * @return 是否成功
	 */
	public boolean deleteQuery(String qryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase jd = cat.getDatabase();
		// The handle is dropped from handles before removeQuery runs, so it is gone even if the
		// removal fails.
		handles.remove(getHandle(this.getDefaultDataSourceName(), qryName, 5));
		return jd.removeQuery(qryName);
	}
	
	/**
	 * 从数据库目录中删除指定的数据对象
	 * @param dataSourceName 数据库名
	 * @param qryName 数据对象名
	 * @return 是否成功
	 */
	public boolean deleteQuery(String dataSourceName, String qryName){
		JetUUniverse.setUniverse(cat);
		JetUDatabase jd = getDatabase(dataSourceName, cat);
		handles.remove(getHandle(dataSourceName, qryName, 5));
		// An unknown data source name returns false, but its handle is still removed first.
		return jd == null ? false : jd.removeQuery(qryName);
	}

	/**
	 * 删除默认数据源中指定QUERY中的表
	 */
	public boolean delete(String qryName, String tablename) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject obj = cat.getDatabase().GetQueryByResourceName(qryName);
		return this.delete(cat, obj, tablename);
	}

	/**
	 * 删除指定QUERY中的表
	 */
	public boolean deleteQueryTable(String dataSourceName , String qryName, String tablename){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dataSourceName, cat);
		JetObject obj = null;
		// With an unknown data source, obj stays null and is passed on as null.
		if(db != null){
			obj = db.GetQueryByResourceName(qryName);
		}
		return this.delete(cat, obj, tablename);
	}

}
