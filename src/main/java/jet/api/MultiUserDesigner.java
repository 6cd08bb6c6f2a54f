/*
 * Adds per-user catalog views to the report designer, so several users can edit one catalog at
 * once. Every list a caller may map objects to (queries, database fields, formulae, summaries,
 * parameters) is built from the base list plus whatever the given user has locked in the catalog
 * API's editCat universe. The constructors locate or build the catalog. The insert methods resolve
 * a parent through the shared handles map, validate mapping names against those per-user lists,
 * attach the new report object and register its handles. Errors and warnings go through clearMsg,
 * setError and setWarning rather than exceptions, and failures return null or false.
 */
package jet.api;

import guitools.GuiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import jet.Env;
import jet.JResource;
import jet.connect.DbColDesc;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.exception.UserException;
import jet.jetc.ReadFailureException;
import jet.report.APICrossTabController;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBarcode;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTDBField;
import jet.report.JetRptChartPlatform;
import jet.report.JetRptDBField;
import jet.report.JetRptDataSource;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptParameterField;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptTextObject;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUFormula;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.InvalidEntityException;
import jet.universe.exception.UniverseFileException;

public class MultiUserDesigner extends Designer
{
	/**
	 * Wraps a catalog API the caller already built instead of opening one from disk; the public
	 * constructors below build their own.
	 */
	MultiUserDesigner(MultiUserCatalogAPI muCatapi)
	{
		super(muCatapi);
		// Uses the same designer type code as the public constructor, so both construction paths
		// leave iType equal.
		iType = 3;
	}

	/**
	* MultiUserDesigner constructor.
	* <br>Used to browse/modify report classes.
	, @throws ReadFailureException when read the catalog failed
	, @throws UniverseFileException when the universe parse failed
	*/
	public MultiUserDesigner(String path,String name) throws ReadFailureException,UniverseFileException 
	{
		// With a null user no uid, key or callerid is taken, so the constructor skips checkUser
		// and only does the catalog lookup.
		this(path, name,(DesignerUserInfo) null);
	}

	/**
	* MultiUserDesigner constructor for designer use.
	* <br>Used to browse/modify reports, this constructor supports many people browse/modify the same catalog at 
	* the same time.
	, @throws ReadFailureException when read the catalog failed
	, @throws UniverseFileException when the universe parse failed
	*/
	public MultiUserDesigner(String path,String name,DesignerUserInfo user) throws ReadFailureException,UniverseFileException 
	{
		iType = 3;
		// The environment check runs before any user or catalog handling.
		Env.checkEnv(null);
		if(user != null)
		{
			if(user.key == null && user.uid != null && (user.uid.equals("Pasdf56q890weB2s5fC43fDE") || user.uid.equals("89Sfdswer470eGs190dfew324C")))
				callerid = user.uid;
			else {
				uid = user.uid;
				key = user.key;
			}
		}
		// checkUser runs only when a complete uid/key pair or a callerid was taken; a user with a
		// uid but no key reaches the catalog lookup unchecked.
		if((uid != null && key != null) || callerid !=null)
			checkUser();

		// A missing report home is only a warning; construction continues and the catalog is still
		// opened.
		if (getReporthome() == null || getReporthome().length() == 0)
			setWarning("Please set valid report home.");

		// Lookup order: the exact file name, then the name with ".cat" appended, and only if
		// neither exists a new default universe. For example, name "sales" with no file "sales"
		// but an existing "sales.cat" opens "sales.cat".
		File file = new File(path,name);
		if (file.exists()) {
			catapi = new MultiUserCatalogAPI(path,name);
		} else {
			file = new File(path,name+".cat");
			if (file.exists()) {
				catapi = new MultiUserCatalogAPI(path,name+".cat");
			} else {
				// When no file exists and the name has no catalog suffix, two universes are built
				// from path/name.cat and passed to the catalog API along with the bare name.
				if (!name.endsWith(".cat") && !name.endsWith(".cat.xml")) {
					catapi = new MultiUserCatalogAPI(JetUUniverse.BuildDefaultUniverse(path+File.separatorChar+name+".cat"),
						JetUUniverse.BuildDefaultUniverse(path+File.separatorChar+name+".cat"),path,name);
				} else {
					// The two universes are built separately from the same path, so the catalog
					// API receives two distinct objects.
					JetUUniverse unv = JetUUniverse.BuildDefaultUniverse(path+File.separatorChar+name);
					JetUUniverse unv1 = JetUUniverse.BuildDefaultUniverse(path+File.separatorChar+name);
					String subfix = ".cat";
					// The suffix is cut at its first occurrence and kept in subfix. For example,
					// "sales.cat.xml" fails the ".cat" test, matches ".cat.xml", and becomes name
					// "sales" with subfix ".cat.xml".
					if (name.endsWith(".cat")) {
						name = name.substring(0,name.indexOf(".cat"));
					} else if (name.endsWith(".cat.xml")) {
						name = name.substring(0,name.indexOf(".cat.xml"));
						subfix = ".cat.xml";
					}
					catapi = new MultiUserCatalogAPI(unv,unv1, path,name,subfix);
				}
			}
		}
	}

	/**
	 * Re-runs checkUser on every call. When the user is not accepted, it copies the stored error
	 * text into the current error and returns null instead of the catalog API.
	 */
	public MultiUserCatalogAPI getMultiUserCatalogAPI()
	{
		checkUser();
		if (isOK) return	 (MultiUserCatalogAPI) catapi;
		else {
			setError(errorinfo);
			return null;
		}
	}
	/**
	* Creates a new report.
	* <br>Invoking this method will just create a report in designer(memory) without build its name file.
	* <br>Sample code:
	* <pre class="code">
	*		handle = designer.create("test.rpt","query1",uid);
	*</pre>
	, @param name the name of report to create.
	, @param query the name of query which will become reports datasource
	* @param uID the user id. <br>
	, @return the handle in designer of this report(.rpt).
	*/
	public String create(String name,String query,String uID)
	{
		// Uses the catalog's default data source, so the report is bound to whatever that source
		// is at call time.
		return create(name,catapi.getDefaultDataSourceName(),query, uID);
	}

	/**
	 * Fails when the handle for name is already open in this designer or its report file already
	 * exists on disk. Either case sets an error and returns null; no existing report is ever
	 * replaced.
	 */
	public String create(String name,String sourceName,String query,String uID)
	{
		checkUser();
		if (isOK) {
			String handle = getReportHandle(name);
			File f = new File(getReportFileName(handle));
			// Messages are cleared only after checkUser has passed, so a rejected user's error is
			// not wiped here.
			clearMsg();
			if (handles.get(handle) != null || f.exists()) {
				setError("create(\""+name+"\",\""+query+"\"): Report "+name+" has existed in current catalog.");
			} else {
				// A null from the inner create falls through to the final return null.
				handle = create(f,handle,sourceName,query,uID);
				if (handle != null) return handle;
			}
		} else setError(errorinfo);

		return null;
	}

	/**
	 * With no uID the base query list for the source is used. With a uID the catalog API also
	 * offers that user's locked queries. The report is then created against editCat.
	 */
	String create(File file,String handle,String sourceName,String query,String uID)
	{
		String[] queries = uID == null? getQueries(sourceName)
			:((MultiUserCatalogAPI)catapi).getQueries(sourceName,uID);
		return create(file,handle,query,queries,sourceName,((MultiUserCatalogAPI) catapi).editCat);
	}

	/**
	* Inserts a new object under parent in Designer, and sets the mappingname as its mapping data if the
	* mappingorname is a valid name of one data field of the reports data source. Return the handle of the new object
	* when success, otherwise, return null.
	* The new object will be named as name, if the name is null or has existed in the parent, designer
	* will automatically create a default name for it.
	* <br> Support: group, datafield, parameter, formula, summary, barcode. 
	*/
	public String insert(String uID,String parent,int type,String name,String mapping)
	{
		// Parameter order is uID, parent, type, name, mapping. The result is the new object's
		// handle, or null with an error set.
		clearMsg();
		// Types 0 and 1 are rejected before the parent is looked up, since those kinds never go
		// under a parent.
		if (type == 0 || type == 1)
		{
			setError("insert(\""+parent+"\","+type+",\""+name+"\"): The "+ CLASSNAME[type]+" can not insert any parent.");
			return null;
		}

		// The parent must be a handle already registered in this designer; unknown handles fall to
		// the "Illegal handle" error at the end.
		JetObject node = (JetObject)handles.get( parent );
		if( node != null ) {
			if( node instanceof JetContainable )
			{
				JetObject obj = null;
				// a group's place among the parent's children: that of the detail or group it takes
				int at = -1;
				// Each case either builds obj or sets an error and leaves obj null. A null obj
				// skips the attach step and the method returns null.
				switch( type )
				{
					// A group may only go under a page or another group. Its groupBy is set
					// straight from mapping, and mapping is not validated here.
					case 2:
						JetObject child = null;
						if( node instanceof JetRptPagePanel ||
							node instanceof JetRptGroupPanel )
						{
							obj = new JetRptGroupPanel();
							((JetRptGroupPanel)obj).setEditable();
							((JetRptGroupPanel)obj).groupBy.set(mapping);
						}
						else {
							setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+
								"\"): Cannont insert group into "+parent+
								", because of the "+parent+
								" is not a page or group instance.");
							// Leaving the switch with obj null means nothing is attached.
							break;
						}

						// Detail and group children move from the parent into the new group. Their
						// old handles are removed and destroyed first, because their qualified
						// names change under the new group; createHandles on the group
						// re-registers them after insertion.
						Vector children = ( (JetContainable)node ).getChildren();
						for (int i = 0; i < children.size(); i++) {
							child = (JetObject)children.elementAt(i);
							if( child instanceof JetRptDetailPanel ||
								child instanceof JetRptGroupPanel )
							{
								// Only the first moved child sets at. For children [header,
								// detail, footer], at becomes 1, and the group later takes index
								// 1.
								at = at == -1 ? i : at;
								String cHandle = child.getQualifyName();
								handles.remove(cHandle);
								destroyHandles((JetContainable) child,cHandle);
								( (JetContainable)node ).remove(child);
								( (JetContainable)obj ).add(child);
							}
						}

						// The header goes in at index 0 and the footer is appended, so the moved
						// children sit between them.
						JetObject header = sized(new JetRptGroupHeaderPanel(), node, 1037);
						header.setInstName("GroupHeader");
						( (JetContainable)obj ).add(header, 0);
						JetObject footer = sized(new JetRptGroupFooterPanel(), node, 1037);
						footer.setInstName("GroupFooter");
						( (JetContainable)obj ).add(footer);
						break;

					// Types 3 to 9 are refused by this mapping-based insert, and the error names
					// the kind through CLASSNAME.
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+
							mapping+
							"\"): Insert "+CLASSNAME[type]+" unnecessary mapping name.");
						break;

					// Types 10 and 16 to 50 are refused with the same message as 3 to 9.
					case 10:
					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
					case 21:
					case 22:
					case 23:
					case 24:
					case 25:
					case 26:
					case 27:
					case 28:
					case 29:
					case 30:
					case 31:
					case 32:
					case 33:
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
					case 40:
					case 41:
					case 42:
					case 43:
					case 44:
					case 45:
					case 46:
					case 47:
					case 48:
					case 49:
					case 50:
						setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
							"\"): Insert "+CLASSNAME[type]+" unnecessary mapping name.");
						break;

					// A database field goes into a section or text object only. Its mapping must
					// be in the user-aware field list, which includes columns of queries this user
					// has locked. Its format comes from the two-argument getFormat.
					case 11:
						if( (node instanceof JetRptSection) ||
							(node instanceof JetRptTextObject) )
							if(checkMappingName(getDBFields(parent,uID), mapping)) {
								obj = new JetRptDBField();
								((JetRptDBField)obj).setEditable();
								((JetRptDBField)obj).columnName.set(mapping);
								((JetRptDBField)obj).format.set(getFormat(node, mapping));
							} else {
								setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+"\"): Mapping name "+mapping+" of DBField cannot be used in current query.");
							}
						else 
							setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
								"\"): Cannont insert database field into "+parent+
								", because of the "+parent+
								" is not a section or text object.");
						break;

					// Type 12 checks mapping against the base field list getDBFields(parent),
					// which has no user locks. It then builds a JetRptDBField the same way as type
					// 11.
					case 12:
						if( (node instanceof JetRptSection) ||
							(node instanceof JetRptTextObject) )
							if (checkMappingName(getDBFields(parent), mapping)) {
								obj = new JetRptDBField();
								((JetRptDBField)obj).setEditable();
								((JetRptDBField)obj).columnName.set(mapping);
								((JetRptDBField)obj).format.set(getFormat(node, mapping));
							} else {
								setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
										"\"): Illegal mapping name of parameter.");
							}
						else
							setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
								"\"): Cannont insert parameter into "+parent+
								", because of the "+parent+
								" is not a section or text object.");
						break;

					// A formula must be in the user-aware formula list. Its format uses class type
					// 9, so a formula this user has locked is formatted from editCat and any other
					// from the base catalog.
					case 13:
						if( (node instanceof JetRptSection) ||
						    (node instanceof JetRptTextObject) )
							if (checkMappingName(getFormulae(parent,uID), mapping)) {
								obj = new JetRptDBField();
								((JetRptDBField)obj).setEditable();
								((JetRptDBField)obj).columnName.set(mapping);
								((JetRptDBField)obj).format.set(
									getFormat(getDatasourceName( node ), node, mapping, 9,uID));
							} else
								setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
									"\"): Mapping name "+mapping+" of formula cannot be used in current query.");
						else
							setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
								"\"): Cannont insert formula into "+parent+
								", because of the "+parent+
								" is not a section or text object.");
						break;

					// A summary has three checks. Its name must be in the user-aware summary list.
					// It is refused in page headers and footers. Outside the detail panel,
					// checkGroupby1 must show it is grouped by the enclosing group, or by REPORT
					// in a report header or footer.
					case 14:
						if( (node instanceof JetRptSection) ||
						    (node instanceof JetRptTextObject) )
						{
							if (checkMappingName(getSummaries(parent,uID), mapping)) {
								if (node instanceof JetRptPageHeaderPanel || node instanceof JetRptPageFooterPanel) {
									setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
										"\"): "+JResource.getMessage("RPT_CANNOT_INS_AGG")+" "+parent+".");
									// Breaking here leaves obj null, so the refused summary is
									// never attached.
									break;
								}
								if (!(node instanceof JetRptDetailPanel) && !checkGroupby1(node,mapping,uID)) {
									setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
										"\"): "+JResource.getMessage("RPT_CANNOT_INS_AGG")+" "+parent+".");
									break;
								}
								obj = new JetRptDBField();
								((JetRptDBField)obj).setEditable();
								((JetRptDBField)obj).columnName.set(mapping);
								((JetRptDBField)obj).format.set(
									getFormat( getDatasourceName( node ), node, mapping, 10,uID));
							} else {
								setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
									"\"): Mapping name "+mapping+" of summary cannot be used in current query.");
							}
						} else {
							setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
								"\"): Cannont insert summary into "+parent+
								", because of the "+parent+
								" is not a section or text object.");
						}
						break;

					// A parameter becomes a JetRptParameterField whose param is the mapping name.
					// Names are checked against base parameters plus those this user has locked,
					// and the format uses class type 11.
					case 15:
						if( (node instanceof JetRptSection) ||
							(node instanceof JetRptTextObject) )
						{
							if (checkMappingName(getParameter(uID), mapping)) {
								obj = new JetRptParameterField();
								((JetRptParameterField)obj).setEditable();
								((JetRptParameterField)obj).param.set(mapping);
								((JetRptParameterField)obj).format.set(
									getFormat( getDatasourceName(node), node, mapping, 11,uID));
							} else {
								setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
										"\"): Illegal mapping name of parameter.");
							}
						} else setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
							"\"): Cannont insert parameter into "+parent+
							", because of the "+parent+
							" is not a section or text object.");
						break;

					// The barcode is built even when mapping fails the field check; in that case
					// it is attached without a column, and no error is set.
					case 60:
						if( (node instanceof JetRptSection) ||
							(node instanceof JetRptTextObject) )
						{
							obj = new JetRptBarcode();
							((JetRptBarcode)obj).setEditable();
							if (checkMappingName(getDBFields(parent), mapping)) {
								((JetRptDBField)obj).columnName.set(mapping);
							}
						}
						else
							setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
								"\"): Cannont insert barcode field into "+parent+
								", because of the "+parent+
								" is not a section or text object.");
						break;

					default:
						setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
							"\"): Illegal class type.");
						break;
				}

				// Reached only when a case built an object. Naming, attaching and handle
				// registration all follow.
				if (obj != null) {
					// A name already used under the parent becomes a warning rather than an error,
					// and the object gets a generated name instead.
					if (checkName(((JetContainable)node), name)) {
						setWarning("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
								"\"): The "+name+" has existed in "+parent+".");
						name = null;
					}	
					// a default name: the kind's prefix and the first number no child of the parent is named by
					for (int i = 1; name == null || name.length() == 0 || checkName((JetContainable) node, name); i++)
						name = obj.getInstancePrefix() + i;
					if (name != null && name.length() > 0) {
						obj.setInstName(name);
					}

					// A section parent takes the new object at index 0. A group takes the index of
					// the first child it absorbed, for example 1 for [header, detail, footer].
					// Anything else is appended.
					if (node instanceof JetRptSection) ( (JetRptSection)node ).add(obj,0);
					else if (at != -1) ( (JetContainable)node ).add(obj,at);
					else ( (JetContainable)node ).add(obj);
					// The handle is read only after the object is named and attached, and it is
					// the key for later calls on this object.
					String handle = obj.getQualifyName();
					handles.put(handle,obj);
					// A new group registers its whole subtree: its header, its footer and the
					// children it absorbed, whose old handles were destroyed above.
					if (obj instanceof JetRptGroupPanel)
						createHandles((JetContainable)obj,handle);

					// afterInit runs only after the object is in the tree and registered under its
					// handle.
					if( obj instanceof JRObjectTemplate ) {
						JRObjectTemplate oo = (JRObjectTemplate)handles.get(handle);
						oo.afterInit();
					}
					return handle;
				}
			} else setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
					"\"): The "+parent+" is not a container.");
		} else setError("insert(\""+uID+"\","+parent+"\","+type+",\""+name+"\",\""+mapping+
						 "\"): Illegal handle "+parent+'.');
		return null;
	}

	/**
	  * Insert chart in parent and set the series as its series data, and grouped by group1 / group2 field. 			<br>
	  * In the series, when group2 is null or &quot;&quot;, designer will automatically create a chart grouping by the 
	  * grouped field named group1. In other case, designer will create a chart grouping by group2 and series group1.
	  *
	  * @param parent
	  * 		the handle of report header(footer) or group header(footer)
	  *	@param name
	  *			the new chart name
	  * @param paperName
	  * 		the graph name which will be used in report 
	  *	@param type
	  *         chart type
	  * @param group1
	  *			the 1st group by field chart grouped by
	  * @param group2
	  *			the 2nd group by field chart grouped by, null or &quot;&quot; value for it mean use group1 as group by field
	  * @param value
	  *			the series info, a summary or formula 
	  * @param chartLegendInfo
	  *			the chart attribute of legend
	  * @param chartLabelInfo
	  *			the chart attribute of label(data)
	  * @param uID
	  *			the handle of the cuurent user for get the appropriate mappingname of formula/dbfield/summary/parameter
	  * @return    the handle in report of this chart, mean success; null mean failed
	  * @see #insert
	  */
	public String insert( String parent, String name, String paperName,
					int type, String group1, String group2, String value,
					ChartLegendInfo chartLegendInfo,
					ChartLabelInfo chartLabelInfo, String uID)
	{
		// The public chart insert always passes isGroup as true.
		return insert(parent,name,paperName,type,group1, group2, value,chartLegendInfo,chartLabelInfo,uID,true);
	}

	/**
	 * mapChartType yields one internal type for a plain chart or two for a combo. A null or empty
	 * result is an error listing every name in CHARTTYPE.
	 */
	private String insert( String parent, String name, String paperName,
					int type, String group1, String group2, String value,
					ChartLegendInfo chartLegendInfo,
					ChartLabelInfo chartLabelInfo, String uID, boolean isGroup)
	{
		ArrayList types = mapChartType(type);
		if(types == null || types.size() ==0) 
		{
			String s = CHARTTYPE[0];
			for(int i=1;i<CHARTTYPE.length;i++)
				s+= ", "+CHARTTYPE[i];
			s+= ".";
			setError("insert chart: Illegal chart type "+type+". The type must be one of the "+
				s + " that have been defined in the Designer.");
			return null;	
		}

		int ctype1 = -1;
		int ctype2 = -1;
		boolean isCombo = false;
		// With two mapped types, the first becomes the primary and the second the combo type.
		if(types.size() ==1 )
		{
			ctype1 = ((Integer)types.get(0)).intValue();	
		}
		else
		{
			ctype1 = ((Integer)types.get(0)).intValue();
			ctype2 = ((Integer)types.get(1)).intValue();
			isCombo = true;
		}
		
		// The single value is wrapped in a one-element array, so insertChart handles single- and
		// multi-series charts the same way.
		String[] values = new String[1];
		values[0] = value;
		return insertChart(parent,name,paperName,isCombo,ctype1,ctype2,group1,group2,values,
			chartLegendInfo,chartLabelInfo,uID,isGroup);
	}

	/**
	 * Same type mapping as the single-value overload, but several series values are passed through
	 * unchanged.
	 */
	private String insert( String parent, String name, String paperName,
					int type, String group1, String group2, String[] values,
					ChartLegendInfo chartLegendInfo,
					ChartLabelInfo chartLabelInfo, String uID,boolean isGroup)
	{
		ArrayList types = mapChartType(type);
		if(types == null || types.size() ==0) 
		{
			String s = CHARTTYPE[0];
			for(int i=1;i<CHARTTYPE.length;i++)
				s+= ", "+CHARTTYPE[i];
			s+= ".";
			setError("insert chart: Illegal chart type "+type+". The type must be one of the "+
				s + " that have been defined in the Designer.");
			return null;	
		}

		int ctype1 = -1;
		int ctype2 = -1;
		boolean isCombo = false;
		if(types.size() ==1 )
		{
			ctype1 = ((Integer)types.get(0)).intValue();	
		}
		else
		{
			ctype1 = ((Integer)types.get(0)).intValue();
			ctype2 = ((Integer)types.get(1)).intValue();
			isCombo = true;
		}

		return insertChart(parent,name,paperName,isCombo,ctype1,ctype2,group1,group2,values,
			chartLegendInfo,chartLabelInfo,uID,isGroup);
	}

	/**
	  * Insert a combined chart of type1 and type2 in parent, grouped by group1 / group2 field.
	  * Both types must be permitted combo types.
	  */

	private String insert( String parent, String name, String paperName,
					int type1,int type2, String group1, String group2, String[] values,
					ChartLegendInfo chartLegendInfo,
					ChartLabelInfo chartLabelInfo, String uID,boolean isGroup)
	{
		// Both types must be permitted combo types. If both fail, the type2 message overwrites the
		// type1 one, so only one is reported.
		clearMsg();
		String wrongTypeMsg = null;

		if (!isPermittedComboType(type1)) wrongTypeMsg = "Illegal chart type1 "+String.valueOf(type1);	
		if (!isPermittedComboType(type2)) wrongTypeMsg = "Illegal chart type2 "+String.valueOf(type2);	

		if (wrongTypeMsg != null) {
			String s = PERMITTEDCOMBOTYPES[0];
			for (int i=1;i<PERMITTEDCOMBOTYPES.length;i++)
				s+=", "+PERMITTEDCOMBOTYPES[i];
			s+=".";
			setError("insert chart: "+wrongTypeMsg+". The type must be one of the "+	s+".");
			return null;
		}

		// Only the first internal type each public type maps to is used for either half of the
		// combo.
		int ctype1 = ((Integer)mapChartType(type1).get(0)).intValue();
		int ctype2 = ((Integer)mapChartType(type2).get(0)).intValue();

		return insertChart(parent,name,paperName,true,ctype1,ctype2,group1,group2,values,
			chartLegendInfo,chartLabelInfo,uID,isGroup);
	}

	/**
	 * Validates the parent, the series values and both group fields before a ChartHandler is
	 * created. Every failure sets an error and returns null.
	 */
	private String insertChart(String parent, String name, String paperName,boolean isCombo,int charttype1,int charttype2,
			String group1, String group2, String[] value,
			ChartLegendInfo chartLegendInfo,
			ChartLabelInfo chartLabelInfo, String uID,boolean isGroup) 
	{
		clearMsg();
		// An empty group2 counts as absent, so "" and null both give a single-level chart.
		if (group2 !=null && group2.length()==0)
			group2 = null;
		JetObject node = (JetObject)handles.get( parent );
		if( node != null ) 
		{
			// Charts go only into report or group headers and footers; detail and page panels are
			// refused.
			if (node instanceof JetRptReportHeaderPanel ||
			    	node instanceof JetRptReportFooterPanel ||
				node instanceof JetRptGroupHeaderPanel  ||
				node instanceof JetRptGroupFooterPanel )
			{
				boolean err = false;
				// Every series value must be a summary or a formula visible to this user. The
				// first one that is neither stops the loop.
				for(int i=0;i<value.length;i++)
				{
					if (!checkMappingName(getSummaries(parent,uID), value[i])
							&& !checkMappingName(getFormulae(parent, uID), value[i]))
					{
						err =true; break;
					}	
				}

				if (err)
				{
					new Exception("Illegal").printStackTrace();
					setError("insert chart: Illegal aggregate function mapping name "+String.join(", ", value)+'.');
					return null;
				}

				// group1 is required and may not be "report" in any letter case.
				if (group1 == null || group1.length() == 0 || group1.equalsIgnoreCase("report")) 
				{
					setError("insert chart: The parameter group1 can not be null, blank or report.");
					return null;
				}

				// group1 must be a database field or formula of the parent's query, as seen by
				// this user.
				if (!checkMappingName(getDBFields(parent,uID), group1)
						&& !checkMappingName(getFormulae(parent,uID), group1)) 
				{
					setError("insert chart: Illegal mapping name "+group1+'.');
					return null;
				}
				ChartHandler chartHd = null;
				// There are three outcomes here. group2 equal to "report" is refused. No group2
				// gives a single-level chart. Otherwise group2 must itself be a field or formula.
				if (group2 != null && group2.equalsIgnoreCase("report")) 
					setError("insert chart: The parameter group2 can not be report.");
				else if (group2 == null) 
				{
					// Single level: group1 must be a group of the parent, and every value must be
					// aggregated by group1.
					if (checkGroupby(node,group1,group2)) {
						boolean err2 = false;
						for(int i=0; i<value.length; i++) {
							if (!checkGroupby(parent, group1, value[i],uID)) {
								err2 = true;
								break;
							}
						}
						if (!err2) 
							chartHd = new ChartHandler();
						else
							setError("insert chart: "+ String.join(", ", value)+" is not"
								+" a aggregate function grouped by "+group1+'.');
					}
					else
						setError("insert chart: The "+group1+" is not a group of "+parent+'.');
				} 
				else if (!checkMappingName(getDBFields(parent, uID), group2)
						&& !checkMappingName(getFormulae(parent, uID), group2)) 
				{
					setError("insert chart: Illegal mapping name "+group2+'.');
				} 
				else 
				{
					// Two levels: the group1/group2 nesting must hold, and every value must be
					// aggregated by group2, the inner group.
					if (checkGroupby(node, group1, group2))
					{
						boolean err2 = false;
						for(int i=0;i<value.length;i++) 
						{
							if (!checkGroupby(parent,group2,value[i],uID)) 
							{
								err2 = true;
								break;
							}
						}
						if (!err2) 
							chartHd = new ChartHandler();
						else
							setError("insert chart: The "+ String.join(", ", value)+
								" is not a aggregate function grouped by "+group2+'.');
					} else
						setError("insert chart: The "+group1+" is not a group of "+parent+
								" or "+group2+" is not a group of "+group1+'.');
				}

				// chartHd is non-null only when every check passed. Otherwise an error is already
				// set and the method ends with null.
				if (chartHd != null) 
				{
					String groupCategory;
					String groupSeries;

					// For example, group1 "Region" with group2 "Product" gives category Product
					// and series Region. With no group2, the category is Region and the series is
					// null.
					if (group2 == null) {
						groupCategory = group1;
						groupSeries = group2;
					} else {
						groupCategory = group2;
						groupSeries = group1;
					}
					// The chart binds to the data source of the report panel at the root of the
					// parent.
					JetRptChartPlatform obj = chartHd.create(
									((JetRptReportPanel)JetObject.getRoot(node)).getDataSource(),
									paperName,
									isCombo,
									charttype1,
									charttype2,
									groupCategory,
									groupSeries,
									value,
									chartLegendInfo,
									chartLabelInfo,
									isGroup);
					( (JetContainable)node ).add(obj);
					// The name is checked after the chart is attached. A clash gives a warning,
					// and the chart keeps the name it was created with.
					if (checkName(((JetContainable)node), name)) {
						setWarning("insert chart: The "+name+" has existed in "+parent+'.');
						name = null;
					}	
					if (name != null && name.length() > 0) obj.setInstName(name);
					String handle = obj.getQualifyName();
					handles.put(handle,obj);
					// Registers the chart and its child objects so later calls can address them by
					// handle.
					createHandles(obj,handle);
					return handle;
				}
			} else {
				setError( "insert chart: The chart can not be put into the "+parent+'.'+
						" Because  it only can be put in the header/footer of report or group.");
			}
		} else setError("insert chart: Illegal handle "+parent+'.');
		return null;
	}

	/**
	* Inserts a new crosstab on the parent with the rowInfo, colInfo, aggInfo, and 
	* returns the handle of the crosstab when success, returns null when failed.
	, @param parent the handle of report header(footer) or group header(footer)
	, @param name the new crosstab name
	, @param colInfo the column information of crosstab
	, @param rowInfo the row information of crosstab
	, @param aggInfo the aggregate information of crosstab
	, @param uID the handle of the cuurent user for get the appropriate mappingname of formula/dbfield/summary/parameter
	, @return the handle in report of this crosstab
	* @see #insert
	*/
	public String insert(String parent,String name,CTRowColFieldInfo[] colInfo,CTRowColFieldInfo[] rowInfo,CTAggFieldInfo[] aggInfo,String uID) 
	{
		clearMsg();
		// Points JetUUniverse at the edit catalog before any field lookup or crosstab creation, so
		// locked entities can be resolved.
		JetUUniverse.setUniverse(((MultiUserCatalogAPI)catapi).editCat);
		// A crosstab needs at least one aggregate. Without one, the error message echoes all three
		// info arrays.
		if (aggInfo == null || aggInfo.length ==0)
		{
			setError("insert(\""+parent+"\",\""+name+"\","+
				ctChildrenInfo("CTRowColFieldInfo",colInfo)+','+
				ctChildrenInfo("CTRowColFieldInfo",rowInfo)+','+
				ctChildrenInfo("CTAggFieldInfo",aggInfo)+
				"): In a crosstab at least there is a aggregate field.");
			return null;
		}

		JetObject node = (JetObject)handles.get( parent );
		if( node != null ) {
			if( node instanceof JetContainable ) 
			{
				// Crosstabs go only into report or group headers and footers. The error text below
				// says page or group, but the test accepts report, not page.
				if (node instanceof JetRptReportHeaderPanel ||
			    	node instanceof JetRptReportFooterPanel ||
				node instanceof JetRptGroupHeaderPanel  ||
				node instanceof JetRptGroupFooterPanel )
				{
					String[] dbName = getDBFields(parent, uID);
					String[] fName = getFormulae(parent, uID);
					// Each of the column, row and aggregate arrays must pass against the user's
					// database fields or against the user's formulae. Summaries and parameters are
					// therefore not accepted.
					if((!checkMappingName(dbName,colInfo) && !checkMappingName(fName,colInfo))
					  ||(!checkMappingName(dbName,rowInfo) && !checkMappingName(fName,rowInfo))
					  ||(!checkMappingName(dbName,aggInfo) && !checkMappingName(fName,aggInfo)))
					{
						setError("insert(\""+parent+"\",\""+name+"\","+
							ctChildrenInfo("CTRowColFieldInfo",colInfo)+','+
							ctChildrenInfo("CTRowColFieldInfo",rowInfo)+','+
							ctChildrenInfo("CTAggFieldInfo",aggInfo)+
							"): Mapping name cannot be used in current query or the summary or parameter mapping name are beening used. Because of summary and parameter can not be put in the crosstab.");
						return null;
					}	

					// The crosstab handler is created on first use and reused by later crosstab
					// inserts.
					if (cthandler == null) cthandler = new CrosstabHandler();
					JetRptCTCrossTab obj = cthandler.create(((JetRptReportPanel)JetObject.getRoot(node)).getDataSource(),colInfo,rowInfo,aggInfo);
					if (name != null && name.length() > 0) obj.setInstName(name);
					( (JetContainable)node ).add(obj);
					// Aggregate cells get the fixed "#,###.00" format. Other crosstab database
					// fields get the first entry of getFormats, resolved in editCat.
					Vector children = obj.getChildren();
					for(int i=0;i<children.size();i++)
					{
						JetObject child = (JetObject)children.elementAt(i);
						if (child instanceof JetRptCTDBField) {
							if (child instanceof JetRptCTAggField) {
								((JetRptCTDBField)child).format.set("#,###.00");
							}
							else {
								((JetRptCTDBField)child).format.set(
									getFormats(child,((MultiUserCatalogAPI) catapi).editCat)[0]);
							}
						}
					}

					// The crosstab is registered, then its children, before it is made editable.
					String handle = obj.getQualifyName();
					handles.put(handle,obj);
					createHandles(obj,handle);
					obj.setEditable();
					return handle;
				} else {
					setError("insert(\""+parent+"\",\""+name+"\","+
							ctChildrenInfo("CTRowColFieldInfo",colInfo)+','+
							ctChildrenInfo("CTRowColFieldInfo",rowInfo)+','+
							ctChildrenInfo("CTAggFieldInfo",aggInfo)+
							"): The crosstab can not be put in the "+
							node.getInstName()+". Because of it only is put in the header/footer of page or group.");
					return null;
				}
			} else {
				setError("insert(\""+parent+"\",\""+name+"\","+
					ctChildrenInfo("CTRowColFieldInfo",colInfo)+','+
					ctChildrenInfo("CTRowColFieldInfo",rowInfo)+','+
					ctChildrenInfo("CTAggFieldInfo",aggInfo)+
					"): The "+parent+ 
					" is not a container.");
			}
		} else setError("insert(\""+parent+"\",\""+name+"\","+
					ctChildrenInfo("CTRowColFieldInfo",colInfo)+','+
					ctChildrenInfo("CTRowColFieldInfo",rowInfo)+','+
					ctChildrenInfo("CTAggFieldInfo",aggInfo)+
					"): Illegal handle "+parent+'.');
		return null;
	}


	/**
	 * Same checks and formats as the other crosstab insert, and also sets the layout flags: avoid
	 * orphan header, totals on left or top, repeated row header, vertical layout and boundary
	 * value.
	 */
	public String insert(String parent,String name,boolean avoid,boolean onleft,boolean ontop,boolean repeat,boolean vertical,int boundary,CTRowColFieldInfo[] colInfo,CTRowColFieldInfo[] rowInfo,CTAggFieldInfo[] aggInfo,String uID) 
	{
		clearMsg();
		if (aggInfo == null || aggInfo.length ==0)
		{
			setError("insert(\""+parent+"\",\""+name+"\","+
				ctChildrenInfo("CTRowColFieldInfo",colInfo)+','+
				ctChildrenInfo("CTRowColFieldInfo",rowInfo)+','+
				ctChildrenInfo("CTAggFieldInfo",aggInfo)+','+
				uID+
				"): In a crosstab at least there is a aggregate field.");
			return null;
		}

		JetObject node = (JetObject)handles.get( parent );
		if( node != null ) {
			if( node instanceof JetContainable ) 
			{
				if (node instanceof JetRptReportHeaderPanel ||
			    	node instanceof JetRptReportFooterPanel ||
				node instanceof JetRptGroupHeaderPanel  ||
				node instanceof JetRptGroupFooterPanel )
				{
					String[] dbName = getDBFields(parent, uID);
					String[] fName = getFormulae(parent, uID);
					if((!checkMappingName(dbName,colInfo) && !checkMappingName(fName,colInfo))
					  ||(!checkMappingName(dbName,rowInfo) && !checkMappingName(fName,rowInfo))
					  ||(!checkMappingName(dbName,aggInfo) && !checkMappingName(fName,aggInfo)))
					{
						setError("insert(\""+parent+"\",\""+name+"\","+
							ctChildrenInfo("CTRowColFieldInfo",colInfo)+','+
							ctChildrenInfo("CTRowColFieldInfo",rowInfo)+','+
							ctChildrenInfo("CTAggFieldInfo",aggInfo)+','+
							uID+
							"): Mapping name cannot be used in current query or the summary or parameter mapping name are beening used. Because of summary and parameter can not be put in the crosstab.");
						return null;
					}	

					if (cthandler == null) cthandler = new CrosstabHandler();

					JetRptCTCrossTab obj = cthandler.create(((JetRptReportPanel)JetObject.getRoot(node)).getDataSource(),colInfo,rowInfo,aggInfo);

					// Layout properties are set before the crosstab is named or attached.
					obj.setEditable();
					obj.boundaryValue.set(boundary);
					obj.rowTotalOnTop.set(ontop);
					obj.columnTotalOnLeft.set(onleft);
					obj.repeatRowHeader.set(repeat);
					obj.verticalLayout.set(vertical);
					obj.avoidOrphanHeader.set(avoid);

					if (name != null && name.length() > 0) obj.setInstName(name);
					( (JetContainable)node ).add(obj);
					Vector children = obj.getChildren();
					for(int i=0;i<children.size();i++)
					{
						JetObject child = (JetObject)children.elementAt(i);
						if (child instanceof JetRptCTDBField) {
							if (child instanceof JetRptCTAggField) {
								((JetRptCTDBField)child).format.set("#,###.00");
							}
							else {
								((JetRptCTDBField)child).format.set(
									getFormats(child,((MultiUserCatalogAPI) catapi).editCat)[0]);
							}
						}
					}

					String handle = obj.getQualifyName();
					handles.put(handle,obj);
					createHandles(obj,handle);
					// Built last, once the crosstab is in the tree and registered; the instance
					// itself is not stored here.
					new APICrossTabController(obj);
					return handle;
				} else {
					setError("insert(\""+parent+"\",\""+name+"\","+
							ctChildrenInfo("CTRowColFieldInfo",colInfo)+','+
							ctChildrenInfo("CTRowColFieldInfo",rowInfo)+','+
							ctChildrenInfo("CTAggFieldInfo",aggInfo)+','+
							uID+
							"): The crosstab can not be put in the "+
							node.getInstName()+". Because of it only is put in the header/footer of page or group.");
					return null;
				}
			} else {
				setError("insert(\""+parent+"\",\""+name+"\","+
					ctChildrenInfo("CTRowColFieldInfo",colInfo)+','+
					ctChildrenInfo("CTRowColFieldInfo",rowInfo)+','+
					ctChildrenInfo("CTAggFieldInfo",aggInfo)+','+
					uID+
					"): The "+parent+ 
					" is not a container.");
			}
		} else setError("insert(\""+parent+"\",\""+name+"\","+
					ctChildrenInfo("CTRowColFieldInfo",colInfo)+','+
					ctChildrenInfo("CTRowColFieldInfo",rowInfo)+','+
					ctChildrenInfo("CTAggFieldInfo",aggInfo)+','+
					uID+
					"): Illegal handle "+parent+'.');
		return null;
	}


	/**
	  * Gets all db fields for a report specified by handle.  
	  * The report is associated with specified query in current 
	  * catalog.<br> It can get the fields which has been add locked.
	  * @param handle the handle of report
	  * @return the db fields, null when failed
	  */
	public String[] getDBFields(String handle,String uID) 
	{
		// Query and data source names come from the object's own report, so any handle inside a
		// report works. With a uID, the columns of a query this user has locked are taken from the
		// catalog API's user view.
		clearMsg();
		JetObject obj = getObj(handle);
		if (obj != null) {	
			String queryName = getQueryName( obj );
			String sourceName = getDatasourceName( obj);

			if (uID != null) {	
				return ((MultiUserCatalogAPI)catapi).getColumnMappingnames(sourceName,queryName,uID);
			} else {
				return ((MultiUserCatalogAPI)catapi).getColumnMappingnames(sourceName,queryName);
			}
		}
		// Only an unknown handle reaches this error; a known handle always returns what the
		// catalog API gives.
		setError("getDBFields(\""+handle+", "+uID+"\"): Illegal handle "+handle+'.');
		return null;
	}

	/**
	* Gets formulae for rpt specified by handle.
	* The formulae are validated on the current univers and the user lock.
	, @return the mappingname of the formulae
	*/
	public String[] getFormulae(String handle,String uID)
	{
		// Starts from the base formula list, then adds names taken from this user's locks. A
		// locked formula (class type 9) adds its own name. A locked query (class type 5) whose
		// name matches the report's query adds every formula in editCat that is valid for it.
		// Names already in the base list are skipped.
		String[] ret =  getFormulae(handle);
		String name = null;
		String queryName = null;
		String sourceName = null;

		JetObject obj =getObj(handle);
		if (obj != null) {
			queryName = getQueryName(obj);
			sourceName = getDatasourceName(obj);
		} 

		// Without a uID, or when the user holds no locks, the base list is returned unchanged.
		if (uID != null && ((MultiUserCatalogAPI) catapi).hasLock(uID)) {
			Vector v = (Vector)((MultiUserCatalogAPI) catapi).userList.get(uID);
			Vector v1 = new Vector();
			// The user's lock list is walked from its end, and each entry is resolved through the
			// catalog API.
			int i = v.size();
			while(--i >=0) {
				handle = (String)v.elementAt(i);	
				if (((MultiUserCatalogAPI)catapi).getClassType(((MultiUserCatalogAPI)catapi).getObj(handle,uID)) == 9) {
					name = ((JetUDBTreeNode)((UserData)((MultiUserCatalogAPI) catapi).lockList.get(handle)).obj).getResourceName();
					if (!isInSet(ret,name)) v1.addElement(name);
				}
				if (((MultiUserCatalogAPI)catapi).getClassType(((MultiUserCatalogAPI)catapi).getObj(handle,uID)) == 5) {
					name = ((JetUDBTreeNode)((UserData)((MultiUserCatalogAPI) catapi).lockList.get(handle)).obj).getResourceName();
					if (name.equalsIgnoreCase( queryName )) {	
						Vector v2 = ((MultiUserCatalogAPI)catapi).editCat.getDatabase(sourceName).getAllFomulasValidToQuery(name);
						if (v2 != null) {
							int j = v2.size();	
							while (--j>=0) {
								name = ((JetUFormula)v2.elementAt(j)).getResourceName();
								if (!isInSet(ret,name)) v1.addElement(name);
							}
						}
					}
				}
			}
			// Extra names are appended after the base names in the reverse of collection order.
			// For example, base [A, B] with collected [X, Y] gives [A, B, Y, X].
			int size = v1.size();
			if(size > 0){
				int len = ret.length;
				String[] temp = new String[len+size];
				System.arraycopy(ret,0,temp,0,len);
				ret = temp;
				int k = size;
				while (--k >=0) ret[len++] = (String)v1.elementAt(k);
			}
		}
		return ret;
	}


	/**
	 * Returns formula objects rather than names. If the user holds a lock on the report's query,
	 * the formulas come from editCat; otherwise they come from the base catalog. userList must
	 * hold an entry for uID, since its size is read unconditionally.
	 */
	Vector getFormulas(String handle,String uID)
	{
		String query = null;
		String name = null;
		Vector v = (Vector)((MultiUserCatalogAPI) catapi).userList.get(uID);
		Vector v1 = new Vector();
		query   = getQueryName( getObj(handle));
		String sourceName = getDatasourceName( getObj(handle));
		JetObject obj;
		int i = v.size();
		while ( --i>=0) {
			handle = (String)v.elementAt(i);
			obj = ((MultiUserCatalogAPI)catapi).getObj(handle,uID);
			if (obj != null && ((MultiUserCatalogAPI)catapi).getClassType(obj) == 5) {
				name = ((JetUQuery)obj).getResourceName();
				if (query.equalsIgnoreCase(name))
					v1 = ((MultiUserCatalogAPI)catapi).editCat.getDatabase(sourceName).getAllFomulasValidToQuery(name);
			}
		}
		// An empty result, whether from no matching lock or a locked query with no valid formulas,
		// falls back to the base catalog.
		if( v1.size() == 0 )  v1 = catapi.cat.getDatabase( sourceName ).getAllFomulasValidToQuery( query );
		return v1;
	}

	/**
	* Gets summaries for rpt specified by handle
	, @return the mappingname of the summaries
	*/
	public String[] getSummaries(String handle,String uID)
	{
		// Same merge as getFormulae, but class type 10 adds locked summaries. Every locked query
		// adds its valid summaries, whatever its name. Here v1 is also checked so a name is not
		// collected twice.
		String[] ret = getSummaries(handle);
		String name = null;
		String sourceName = getDatasourceName( getObj(handle));
		if (uID != null && ((MultiUserCatalogAPI) catapi).hasLock(uID)) {
			Vector v = (Vector)((MultiUserCatalogAPI) catapi).userList.get(uID);
			Vector v1 = new Vector();
			int i = v.size();
			while (--i>=0) {
				handle = (String)v.elementAt(i);
				if (((MultiUserCatalogAPI)catapi).getClassType(((MultiUserCatalogAPI)catapi).getObj(handle,uID)) == 10) {
					name = ((JetUDBTreeNode)((UserData)((MultiUserCatalogAPI) catapi).lockList.get(handle)).obj).getResourceName();
					if (!isInSet(ret,name)) v1.addElement(name);
				}
				if (((MultiUserCatalogAPI)catapi).getClassType(((MultiUserCatalogAPI)catapi).getObj(handle,uID)) == 5) {
					name = ((JetUDBTreeNode)((UserData)((MultiUserCatalogAPI) catapi).lockList.get(handle)).obj).getResourceName();
					Vector v2 = ((MultiUserCatalogAPI)catapi).editCat.getDatabase(sourceName).getAllSumsValidToQuery(name);
					int j =v2.size();	
					while (--j>=0) {
						name = ((JetUSummary)v2.elementAt(j)).getResourceName();
						if (!isInSet(ret,name) && !v1.contains(name)) v1.addElement(name);
					}
				}
			}
			int size = v1.size();
			if(size > 0){
				int len = ret.length;
				String[] temp = new String[len+size];
				System.arraycopy(ret,0,temp,0,len);
				ret = temp;
				int k = size;
				while (--k >=0) ret[len++] = (String)v1.elementAt(k);
			}
		}
		return ret;
	}

	/**
	 * Resolves mapping in editCat. A summary passes when its group-by field equals groupby,
	 * ignoring case. A formula passes when isGroupBy accepts it. Anything else, including an
	 * unresolved name, fails.
	 */
	boolean checkGroupby(String parent, String groupby, String mapping, String uID) {
		JetObject node = (JetObject) handles.get( parent );
		boolean ret = false;
		String query = null;
		query   = getQueryName(node);
		String sourceName = getDatasourceName(node);
		JetUResourceEntity urs = ((MultiUserCatalogAPI)catapi).editCat.getResourceByName(sourceName,query,mapping);
		if (urs instanceof JetUSummary) {
			ret = groupby.equalsIgnoreCase(((JetUSummary)urs).getGroupByFld());
		} else if (urs instanceof JetUFormula){
			ret = ((JetUFormula)urs).isGroupBy(groupby);
		}
		return ret;
	}

	/**
	 * Summary objects for the report's query. They come from editCat when the user has that query
	 * locked, otherwise from the base catalog, as in getFormulas.
	 */
	Vector getSummary(String handle,String uID) {
		String name = null;
		Vector v = (Vector)((MultiUserCatalogAPI) catapi).userList.get(uID);
		Vector v1 = new Vector();
		String query   = getQueryName(getObj(handle));
		String sourceName = getDatasourceName(getObj(handle));
		JetObject obj;
		int i = v.size();
		while (--i>=0) {
			handle = (String)v.elementAt(i);
			obj = ((MultiUserCatalogAPI)catapi).getObj(handle,uID);
			if (obj != null) {
				if(((MultiUserCatalogAPI)catapi).getClassType(obj) == 5) {
					name = ((JetUQuery)obj).getResourceName();
					if (query.equalsIgnoreCase( name )) 
						v1 = ((MultiUserCatalogAPI)catapi).editCat.getDatabase(sourceName).getAllSumsValidToQuery(name);
				}
			}
		}
		if (v1.size() == 0) v1 = catapi.cat.getDatabase(sourceName).getAllSumsValidToQuery(query);
		return v1;
	}

	/**
	 * Field objects of the report's query. They come from the user's locked copy of that query
	 * when one exists, otherwise from the base catalog.
	 */
	Vector getFields(String handle,String uID) 
	{
		String query = null;
		String name = null;
		Vector v = (Vector)((MultiUserCatalogAPI) catapi).userList.get(uID);
		Vector v1 = new Vector();
		JetObject obj = getObj(handle);
		query   = getQueryName(obj);
		String sourceName = getDatasourceName(obj);
		int i = v.size();
		while(--i>=0) {
			handle = (String)v.elementAt(i);
			obj = ((MultiUserCatalogAPI)catapi).getObj(handle,uID);
			if (obj != null) {
				if(((MultiUserCatalogAPI)catapi).getClassType(obj) == 5) 
				{
					name = ((JetUQuery)obj).getResourceName();
					if (query.equalsIgnoreCase( name )) 
					{
						v1 = ((JetUQuery)obj).getFields();
					}
				}
			}
		}
		// An empty result, including a locked query with no fields, falls back to the base
		// catalog's copy of the query.
		if(v1.size() == 0) {
			v1 = catapi.cat.getQueriableByResourceName(sourceName, query).getFields();
		}
		return v1;
	}

	/**
	* Gets the parameters, including those locked by the user.
	, @return the parameter mapping names
	*/
	public String[] getParameter(String uID)
	{
		// Base parameters plus parameters (class type 11) this user has locked, with names already
		// in the base list skipped.
		String[] ret = getParameter();

		if (uID != null && ((MultiUserCatalogAPI) catapi).hasLock(uID)) {
			Vector v = (Vector)((MultiUserCatalogAPI) catapi).userList.get(uID);
			Vector v1 = new Vector();
			int i = v.size();
			while (--i>=0) {
				String handle = (String)v.elementAt(i);
				if (((MultiUserCatalogAPI) catapi).hasLock(uID)&& ((MultiUserCatalogAPI)catapi).getClassType(((MultiUserCatalogAPI)catapi).getObj(handle,uID)) == 11) {
					String name = ((JetUDBTreeNode)((UserData)((MultiUserCatalogAPI) catapi).lockList.get(handle)).obj).getResourceName();
					if (!isInSet(ret,name)) v1.addElement(name);
				}
			}
			int size = v1.size();
			if(size > 0){
				int len = ret.length;
				String[] temp = new String[len+size];
				System.arraycopy(ret,0,temp,0,len);
				ret = temp;
				int k = size;
				while (--k >=0) ret[len++] = (String)v1.elementAt(k);
			}
		}
		return ret;
	}

	/**
	* Gets available queries.
	, @param uID the user id. <br>
	, @return the queries mappingname
	*/
	public String[] getQueries(String uID)
	{
		// Base queries plus queries (class type 5) this user has locked, appended in reverse of
		// collection order.
		String[] ret = getQueries();

		Vector v = (Vector)((MultiUserCatalogAPI) catapi).userList.get(uID);
		Vector v1 = new Vector();

		if (uID != null && ((MultiUserCatalogAPI) catapi).hasLock(uID)) {
			int i = v.size();
			while (--i>=0) {
				String handle = (String)v.elementAt(i);
				if (((MultiUserCatalogAPI) catapi).hasLock(uID) && ((MultiUserCatalogAPI)catapi).getClassType(((MultiUserCatalogAPI)catapi).getObj(handle,uID)) == 5) {
					String name = ((JetUDBTreeNode)((UserData)((MultiUserCatalogAPI) catapi).lockList.get(handle)).obj).getResourceName();
					if (!isInSet(ret,name)) v1.addElement(name);
				}
			}
			int size = v1.size();
			if(size > 0){
				int len = ret.length;
				String[] temp = new String[len+size];
				System.arraycopy(ret,0,temp,0,len);
				ret = temp;
				int k = size;
				while (--k >=0) ret[len++] = (String)v1.elementAt(k);
			}
		}
		return ret;
	}

	public String saveTo(String report,String newname,MultiUserDesigner dest)
	{
		// Saves the catalog entry as well by default.
		return saveTo(report,newname,dest,true);
	}
	/**
	* Saves a Report to the given MultiUserDesigner whith the newname
	, @param report the handle of report to be moved
	, @param newname the new name of report to be save
	, @param dest the dest MultiUserDesigner
	, @param saveCLS whether save the cls
	, @return the new handle if success, null when failed
	*/
	public String saveTo(String report,String newname,MultiUserDesigner dest,boolean saveCLS)
	{
		// Moves the report object out of this designer into dest. It is renamed to the handle for
		// newname, detached from its file, rebound to dest's base universe and registered in dest.
		try {
			JetRptReportPanel obj = (JetRptReportPanel)handles.get(report);
			handles.remove(report);
			destroyHandles(obj,report);
			// The new handle comes from this designer's getReportHandle, not dest's.
			report = getReportHandle(newname);
			obj.setInstName(report);
			obj.setPath(null); // saved as dest's report of the new name, not over the file it was opened from
			// Rebinding to dest's catalog makes later lookups on the moved report resolve against
			// the destination.
			obj.getDataSource().setUniverse(((MultiUserCatalogAPI)dest.catapi).cat);
			dest.handles.put(report,obj);
			dest.createHandles(obj,report);
			if (saveCLS) dest.save(report);
			return report;
		} catch(Exception e) {
			// An exception, including one from dest.save, is reported on this designer and returns
			// null. By then the report's handles have already been removed here.
			setError(e);
			return null;
		}
	}

	/**
	 * Exposes the user-editable universe, not the base catalog.
	 */
	protected JetUUniverse getEditCatalog() 
	{
		return ((MultiUserCatalogAPI) catapi).editCat;
	}

	String getFormat(String sourceName, JetObject node, String mapping, int type, String uID) 
	{
		// Looks up the catalog handle of the mapping for the given class type and user. If that
		// entry is locked, the format is resolved in editCat; otherwise in the base catalog. The
		// insert cases pass 9 for formulae, 10 for summaries and 11 for parameters.
		return getFormat(node ,mapping, ((MultiUserCatalogAPI)catapi).isLock(( (MultiUserCatalogAPI) catapi).getHandle(sourceName,mapping,type,uID), uID) ?
				((MultiUserCatalogAPI)catapi).editCat :
				((MultiUserCatalogAPI)catapi).cat );
	}

	/**
	* Gets the formats according to the type of the objects specified by handle
	, @param uID the user id. <br>
	, @return the formats according to the type of the objects specified by handle
	* @see #getFormat
	*/
	public String[] getFormats(String handle,String uID)
	{
		// Formats are always resolved in editCat here, whoever holds locks.
		JetObject node = getObj(handle);
		return getFormats(node,((MultiUserCatalogAPI)catapi).editCat);
	}

	/**
	 * changedByFields
	 * find matching SqlTypes from a property on a report object, and looking for
	 * formulas, summaries, and fields that match those SqlType(s)
	 * @param handle report object handle
	 * @param propertyName property name on report object
	 * @param uID user id
	 * @return return changedByFields.
	 */
	public String[] getChangedByFields(String handle, String propertyName, String uID)
	{
		// The uID is used only in the error text. The lookup goes through the two-argument
		// overload, not the user-aware one below.
		clearMsg();
		JetObject obj = getObj(handle);
		String[] ret;

		if (obj != null) {
			Vector fields = new Vector();
			try {
				// On an exception the error is recorded and the empty vector remains, so the
				// caller gets an empty array rather than null.
				fields = getChangedByFields(obj, propertyName);
			} catch (Exception e) {
				setError(e);
			}
			// A void handle also returns an empty array, so callers must check the error state to
			// tell failure from no matches.
			ret = new String[fields.size()];
			fields.copyInto(ret);
			
		} else {
			ret = new String[0];
			setError("getChangedByFields(\""+handle+"\", \""+propertyName+"\", \""+uID+"\"): void handle");
		}
		return ret;
	}

	Vector getChangedByFields(JetObject obj, String propertyName, String uID)
		throws CannotFindQuery, InvalidEntityException, UserException
	{
		// Collects resource names whose SQL type is in the property's matching set. Formulas come
		// first, then summaries that share the object's break field, then database fields.
		Vector dbflds = new Vector();
		Vector vecFrmlNames = new Vector();

		// Formulas are fetched before the property is checked, so userList must already hold uID
		// even when propertyName is void.
		Vector formulas = getFormulas(obj.getQualifyName(),uID);
		int i, size = (formulas == null)? 0 : formulas.size();

		JetProperty prop = obj.nameToProperty(propertyName);
		// An unknown property sets an error and returns an empty vector.
		if (prop == null) {
			setError("getChangedByFields(\""+obj.getQualifyName()+"\", \""+propertyName+"\"): void propertyName");
			return vecFrmlNames;
		}
		int propTypes[] = prop.getMatchingSqlType();

		// get all matched formulas
		JetUFormula jetUFormula;
		DbColDesc colDesc = null;
		int j, fmlType;
		for (i = 0; i < size; i++) {
			jetUFormula = (JetUFormula) formulas.elementAt(i);
			colDesc = jetUFormula.getColDesc();
			if (colDesc != null) {
				fmlType = colDesc.getSqlType();
				// The inner break stops after the first matching SQL type, so each formula is
				// added at most once.
				for (j = 0; j < propTypes.length; j++) {
					if (propTypes[j] == fmlType) {
						vecFrmlNames.addElement(jetUFormula.getResourceName());
						break;
					}
				}
			}
		}

		// get all matched summaries
		Vector summaries = getSumsAsChangedby(obj, uID);
		size = (summaries == null)? 0 : summaries.size();
		JetUSummary jetSum;
		for (i = 0; i < size; i++) {
			jetSum = (JetUSummary) summaries.elementAt(i);
			colDesc = jetSum.getColDesc();
			if (colDesc != null) {
				fmlType = colDesc.getSqlType();
				for (j = 0; j < propTypes.length; j++) {
					if (propTypes[j] == fmlType) {
						vecFrmlNames.addElement(jetSum.getResourceName());
						break;
					}
				}
			}
		}
		// get all matched database fields
		dbflds = getFields(obj.getQualifyName(),uID);
		colDesc = null;
		Object o;
		for (i = 0; i < dbflds.size(); i++) {
			o = dbflds.elementAt(i);
			// Entries that are not JetUDBField are skipped.
			if (o instanceof JetUDBField) {
				fmlType = ((JetUDBField) o).getSqlType();
				for (j = 0; j < propTypes.length; j++) {
					if (propTypes[j] == fmlType) {
						vecFrmlNames.addElement(((JetUResourceEntity) o).getResourceName());
						break;
					}
				}
			}
		}
		return vecFrmlNames;
	}

	Vector getSumsAsChangedby(JetObject obj, String uID) 
	{
		String sumBreak, brkBy;
		// The break field of the object's position is compared, ignoring case, with each summary's
		// group-by field. Summaries that differ are removed from the returned vector.
		brkBy = getBrkByField(obj);

		Vector summaries = getSummary(obj.getQualifyName(),uID);
		int size = summaries.size();
		// Walks backwards so that removing elements does not shift the ones still to be checked.
		int i = size;
		while (--i >=0) {
			JetUSummary uSum = (JetUSummary) summaries.elementAt(i);
			sumBreak = uSum.getGroupByFld();
			if (!GuiUtil.areEqualIgnoreCase(brkBy, sumBreak)) {
				summaries.removeElement(uSum);
			}
		}
		return summaries;
	}

	boolean checkGroupby1(JetObject node, String mapping, String uID)
	{
		// The mapping is resolved in editCat, so locked entities count.
		String queryName = getQueryName(node);
		String sourceName = getDatasourceName(node);
		JetUResourceEntity urs = ((MultiUserCatalogAPI)catapi).editCat.getResourceByName(sourceName,queryName,mapping);
		// Report headers and footers test against "REPORT". Any other node must sit directly under
		// a group panel, whose groupBy is used.
		String groupby = (node instanceof JetRptReportHeaderPanel || node instanceof JetRptReportFooterPanel) ? "REPORT" : 
			((JetRptGroupPanel)node.getParent()).groupBy.get();
		// The resolved entity is treated as a formula. For example, in the header of a group by
		// "Region", a summary passes only when isGroupBy("Region") is true.
		return urs == null ? false : ((JetUFormula)urs).isGroupBy( groupby );
	}

	/**
	* Gets the list of fields that may be changed by runtime control for the name property of the component.
	, @param handle the handle of object specified in designer
	, @param name the name of property which may be changed by another field, for example, DBField may be changed the &quot;foreColor&quot; property
	, @param uID the user id. <br>
	, @return the array of control(changing the property) fields
	*/
	public String[] getControlFields(String handle,String name,String uID)
	{
		// Lists the fields, formulas and summaries that may drive the named property at runtime.
		// Entries must have an SQL type the property accepts and must fit the object's break
		// level. Failures return null with an error or warning.
		clearMsg();
		JetObject obj = getObj(handle);
		if (obj != null) 
		{
			JetProperty prop = obj.nameToProperty(name);
			if (prop != null) 
			{
				if (prop.canChangeByOthers()) 
				{
					int index = 0;
					int[] sqlTypes = prop.getMatchingSqlType();
					JetObject object = obj;

					JetRptDataSource datasource = ((JetRptReportPanel)JetObject.getRoot(obj)).getDataSource();

					String queryName = getQueryName(obj);
					String sourceName = getDatasourceName(obj);

					try {
						// Asks whether this user holds the report's query as a lock (class type
						// 5). A null handle means the data source's current-query lists are used
						// as they stand.
						handle = ((MultiUserCatalogAPI)this.catapi).getHandle(
								sourceName, queryName, 5,uID);

						Vector fields, formulae, summaries;

						if (handle == null) {	// available catalog's query
							fields = datasource.getAllColumnsInCurQry();
							formulae = datasource.getAllFomulasInCurQuery();
							summaries = datasource.getSummariesInCurQuery();
						} else {	// locked catalog's query
							UserData ud = (UserData)
								(((MultiUserCatalogAPI)this.catapi).lockList.get( handle ));
							// Only a lock owned by this uID supplies fields from the locked query;
							// otherwise the data source's current columns are used.
							if (ud != null && ud.uID.equals(uID)) {
								JetUQueriable qry = (JetUQueriable) ud.obj;
								fields = qry.getFields();

							} else {
								datasource.getUniverse().getDatabase(sourceName).getQueriableByResourceName(queryName);
								fields = datasource.getAllColumnsInCurQry();
							}
							// Formula and summary names come from the catalog API for this user
							// and are then resolved to objects in editCat.
							String[] fmls = 
								((MultiUserCatalogAPI)this.catapi).getFormulaeForQuery(sourceName,queryName,uID);
							formulae = new Vector();	
							int formulaIdx = fmls.length;
							while (--formulaIdx>=0) {
								formulae.addElement(
									((MultiUserCatalogAPI)this.catapi).editCat.getDatabase(sourceName).getFormulaByResourceName(fmls[formulaIdx]));
							}
							summaries = new Vector();	
							String[] sums = 
								((MultiUserCatalogAPI)this.catapi).getSummariesForQuery(sourceName,queryName,uID);
							int summaryIdx = sums.length;
							while (--summaryIdx>=0) {
								summaries.addElement(
									((MultiUserCatalogAPI)this.catapi).editCat.getDatabase(sourceName).getSummaryByResourceName( sums[summaryIdx]));
							}
						}
						
						// The array is sized for every candidate as an upper bound and trimmed to
						// the filled count at the end.
						String[] temp = new String[(fields==null?0:fields.size())+(formulae==null?0:formulae.size())+(summaries==null?0:summaries.size())];

						JetRptGroupPanel groupPanel = null;
						String brkBy;
						// Climbs from the object to the nearest enclosing group panel. Its groupBy
						// is the break field; a blank or absent group means report level, written
						// as null.
						for (; object!= null && !(object instanceof JetRptGroupPanel); 
							object = (JetObject) object.getParent()) {}
						if (object != null) {
							groupPanel = (JetRptGroupPanel) object;
							brkBy = groupPanel.groupBy.get();
							if (brkBy != null && brkBy.trim().length()==0)
								brkBy = null;
						} else {
							brkBy = null;
						}
						// A formula that is also a summary must match the break exactly. For
						// example, with break "Region", group-by [Region] is kept, [Region,
						// Product] is dropped, and an empty group-by is dropped because the break
						// is not null.
						int formulaIdx = formulae.size();
						while (--formulaIdx>=0) {
							JetUFormula formula = (JetUFormula)formulae.elementAt(formulaIdx);
							DbColDesc colDesc = formula.getColDesc();
							if (colDesc != null) {
								if (formula instanceof JetUSummary) {
									Vector brkbyFlds = ((JetUSummary)formula).getGroupByVector();
									int numBrkbyFlds = brkbyFlds==null?0:brkbyFlds.size();
									if ((numBrkbyFlds == 0 && brkBy != null) ||
										(numBrkbyFlds != 0 && brkBy == null)) continue;
									if (numBrkbyFlds > 1 || brkBy != null &&
										!brkBy.equalsIgnoreCase( brkbyFlds.elementAt(0).toString())) continue;
								}
								if (validType(sqlTypes,colDesc.getSqlType()))
										temp[index++] = formula.getResourceName();
								}
						}

						// Summaries are kept only when their group-by equals the break, ignoring
						// case, and their SQL type fits.
						int summaryIdx = summaries.size();
						while (--summaryIdx >= 0) {
							JetUSummary summary = (JetUSummary)summaries.elementAt(summaryIdx);
							DbColDesc colDesc = summary.getColDesc();
							if (colDesc != null) {
								String sumBreak = summary.getGroupByFld();
								if (GuiUtil.areEqualIgnoreCase(brkBy,sumBreak)) {
									if (validType(sqlTypes,colDesc.getSqlType()))
										temp[index++] = summary.getResourceName();
								}
							}
						}
						// Database fields are filtered only by SQL type; a field's column
						// description is read without a null check.
						int fieldIdx = fields.size();
						while (--fieldIdx >= 0) {
							JetUResourceEntity field = (JetUResourceEntity)fields.elementAt(fieldIdx);
							if (validType(sqlTypes,field.getColDesc().getSqlType()))
								temp[index++] = field.getResourceName();
						}
						// Returns just the filled part of temp, so skipped candidates leave no
						// null entries.
						String[] ret = new String[index];
						System.arraycopy(temp,0,ret,0,index);
						return ret;

					} catch (Exception e) {
						setError(e);
						return null;
					} 
				} else setWarning("getControlFields(\""+handle+"\",\""+name+"\"): Property "+
						name+" of "+handle+" cannot be changed at runtime.");
			} else setError("getControlFields(\""+handle+"\",\""+name+"\"): "+
					name+" is not a property in "+handle+'.');
		} else setError("getControlFields(\""+handle+"\",\""+name+"\"): Illegal handle "+handle+'.');
		return null;
	}

	/**
	* Sets the runtime control field for the property propName of the tagNode.
	, @param handle the handle of object specified in rpt
	, @param prop the name of property which may be changed by another field, for example, DBField may be changed the &quot;foreColor&quot; property
	, @param field the runtime field(mappingname)
	, @param uID the user id. <br>
	* @return true when success, false when failed
	* @see #getControlFields
	*/
	public boolean setControlFields(String handle,String prop,String field,String uID)
	{
		// Accepts field only when it appears in the list getControlFields builds for the same
		// handle, property and user. The property's change-by object is set only then.
		clearMsg();
		JetObject obj = getObj(handle);
		if (obj != null) 
		{
			JetProperty property = obj.nameToProperty(prop);
			if (property != null) 
			{
				if (property.canChangeByOthers()) 
				{
						// getControlFields clears messages itself. When it returns null, its error
						// is replaced by the "Illegal field name" error below.
						String[] fields = getControlFields(handle,prop,uID);	
						if (fields != null) 
						{
							int i = fields.length;
							while (--i >=0)
							{
								// The comparison is exact and case-sensitive, unlike the group-by
								// checks elsewhere.
								if (field.equals(fields[i])) 
								{
									((JetObject)handles.get(handle)).nameToProperty(prop).setChangeByObject(field);
									return true;
								}
							}
						}
						setError("setControlFields(\""+handle+"\",\""+prop+"\",\""+field+"\"): Illegal field name "+field+'.');
				}
				else
				{
					setWarning("setControlFields(\""+handle+"\",\""+prop+"\",\""+field+"\"): Property "+
						prop+" of "+handle+" cannot be changed at runtime.");
				}
			}
			else
			{
				setError("setControlFields(\""+handle+"\",\""+prop+"\",\""+field+"\"): "+
						prop+" is not a property in "+handle+'.');
			}
		}
		else
		{
			setError("setControlFields(\""+handle+"\",\""+prop+"\",\""+field+"\"): Illegal handle "+handle+'.');
		}
		
		return false;
	}

	/**
	 * A report of type JetRptReport takes its source from the object's data set. A plain report
	 * panel uses its data source's sourceName property. Any other case gives null.
	 */
	private String getDatasourceName(JetObject obj){
		if (getReport(obj.getQualifyName()) instanceof JetRptReport){
			DataSet data = ReportTools.getDataSet((JetRptObject)obj);
			return  data.getDataSourceName();}
		else if (getReportPanel(obj.getQualifyName()) instanceof JetRptReportPanel){
			JetRptDataSource ds = getReportPanel(obj.getQualifyName()).getDataSource();
		return ds.sourceName.get();}
		return null;
	}
	/**
	 * Same two kinds of report as getDatasourceName. The query name comes from the data set or
	 * from the data source's uQueryName property, and any other case gives null.
	 */
	private String getQueryName(JetObject obj){
		if (getReport(obj.getQualifyName()) instanceof JetRptReport){
			DataSet data = ReportTools.getDataSet((JetRptObject)obj);
			return data.getQueryName();
		}
		else if (getReportPanel(obj.getQualifyName()) instanceof JetRptReportPanel){
			JetRptDataSource ds = getReportPanel(obj.getQualifyName()).getDataSource();
			return ds.uQueryName.get();
		}
		return null;
	}
}
