/*
 * Static helpers that map report template objects to short type names and collect, from a report's
 * object tree, the components and property lists the web designer works with. getComponentType
 * cuts a class name down to the part after ".JetRpt", and the getMatched methods compare those
 * names with a type set while walking up the parent chain or recursively down the children. The
 * filterable, sortable and drillable lookups feed canFilterTypes, canSortTypes and canDrillTypes
 * into that downward walk. Each property method resolves a template object through the shared
 * DHTMLService session state, then iterates its property table and passes entries to one
 * ComponentPropertyBuilder together with formula name lists from the DesignService.
 */
package jet.webreport.service;

import com.mirevo.util.JDLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.formula.Functions;
import jet.report.JRObjectTemplate;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.mode.common.RptRenderer;
import jet.report.mode.renderer.JetRptBarCodeRender;
import jet.report.mode.renderer.JetRptButtonRender;
import jet.report.mode.renderer.JetRptChkBoxRender;
import jet.report.mode.renderer.JetRptDDListRender;
import jet.report.mode.renderer.JetRptHiddenRenderer;
import jet.report.mode.renderer.JetRptImageBtnRender;
import jet.report.mode.renderer.JetRptImageRender;
import jet.report.mode.renderer.JetRptListRender;
import jet.report.mode.renderer.JetRptRadioBtnRender;
import jet.report.mode.renderer.JetRptRankRender;
import jet.report.mode.renderer.JetRptResetBtnRender;
import jet.report.mode.renderer.JetRptSubmitBtnRender;
import jet.report.mode.renderer.JetRptTextAreaRender;
import jet.report.mode.renderer.JetRptTextFieldRender;
import jet.report.mode.renderer.JetRptTextRender;
import jet.report.table.JetRptTableCell;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.rptservice.util.ReportTools;
import jet.web.dhtml.DHTMLRptSet;
import jet.web.dhtml.DHTMLRptSheet;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.DToolkit;
import jet.web.dhtml.DisplayNames;
import jet.web.dhtml.RptToolkit;
import jet.webreport.ComponentTypes;
import jet.webreport.PropertiesInfo;
import jet.webreport.beans.Name;
import jet.webreport.beans.Property;
import jet.webreport.service.builder.ComponentPropertyBuilder;
import jet.webreport.util.Tools;

public final class ComponentKit extends ComponentTypes {
	
	public static final String TYPE_REPORT = "Report";
	public static final String TYPE_CROSSTABHDFIELD = "CTHdDBField";
	public static final String TYPE_TABLEGROUP = "TableGroup";

	/**
	 * Marker searched for in fully qualified class names; the type name is whatever follows its
	 * last occurrence.
	 */
	private static final String TYPE_PREFIX = ".JetRpt";
	private static final int PREFIX_LENGTH = TYPE_PREFIX.length();
	
	/**
	 * Derives the type name purely from the runtime class, so subclasses report their own suffix
	 * rather than the parent's.
	 */
	public static String getComponentType( JetRptObject o ) {
		
		String typeName = "UNKNOWN";
		String className = o.getClass().getName();
		
		// lastIndexOf is used so that only the final ".JetRpt" in the qualified name counts, e.g.
		// "jet.report.JetRptDetailPanel" gives p at the dot before "JetRpt" and a result of
		// "DetailPanel".
		int p = className.lastIndexOf( TYPE_PREFIX );
		if( p != -1 ) {
			// A class whose name contains no ".JetRpt" keeps the "UNKNOWN" default.
			typeName = className.substring( p + PREFIX_LENGTH );
		}
		
		// valid section checking
		if( "SectionObject".equals( typeName ) && isValidSection( o ) ) {
			return "SectionObject";
		}
		
		return( typeName );
	}
	
	
	/**
	 * Type names of the section panels looked for among a section's descendants by isValidSection.
	 */
	private static HashSet validsections = new HashSet();
	static {
		validsections.add( "GroupHeaderPanel" );
		validsections.add( "GroupFooterPanel" );
		validsections.add( "DetailPanel" );
	}
	private static boolean isValidSection( JetRptObject section ) {
		
		// Searches depth-first: each child is tested by type name, and a child that has its own
		// children is searched recursively before moving to the next sibling.
		Vector children = section.getChildren();
		Iterator it = children.iterator();
		while( it.hasNext() ) {

			JetRptObject o = (JetRptObject) it.next();
			String type = getComponentType( o );
			if( validsections.contains( type ) ) {
				return true;
			}
			
			if( o.getChildren() != null ) {
				if( isValidSection( o ) ) {
					return true;
				}
			}
		}

		return true;
	}
	
	
	/**
	 * A null type array yields null rather than an empty result; otherwise the array is turned
	 * into a set and the Set overload does the work.
	 */
	public static JetRptObject getMatchedParentComponent( JetRptObject o, String[] matches ) {
		
		if( matches == null ) return null;
		
		Set set = Tools.stringArrayToSet( matches ); 
		return getMatchedParentComponent( o, set );
	}
	
	/**
	 * Tests o itself first, then each ancestor in turn; the loop stops as soon as a JetRptReport
	 * is reached, so the report object is never returned and null means no match below the report.
	 */
	public static JetRptObject getMatchedParentComponent( JetRptObject o, Set matches ) {
		
		while( !( o instanceof JetRptReport ) ) {
			String type = getComponentType( o );
			if( matches.contains( type ) ) return o;				
			o = (JetRptObject) o.getParent();
		}

		return null;
	}

	/**
	 * Returns null for a null type array, unlike the Set overload, which always returns a list.
	 */
	public static List getMatchedChildComponents( List list, JetRptObject o, String[] matches ) {
		
		if( matches == null ) return null;
		
		Set set = Tools.stringArrayToSet( matches );
		return getMatchedChildComponents( list, o, set );
	}
	
	/**
	 * Preorder recursive walk that appends a Name for each matching object to list and returns the
	 * same list, creating one only when the caller passes null.
	 */
	public static List getMatchedChildComponents( List list, JetRptObject o, Set matches ) {
		
		list = list == null ? new ArrayList() : list;
		
		String type = getComponentType(o);
		String instName = null;
		String dispName = null;
		// Data containers of a matching type are taken only when ReportTools finds a data set
		// bound to them; unbound containers add nothing but their children are still visited.
		if( o instanceof JetRptDataContainer && matches.contains(type) ) {
			if( ReportTools.getDataSet( o ) != null ) {
				// A group header or footer stands for its group, so the Name is built from the
				// parent's instance and display names instead of the panel's own.
				if( "GroupHeaderPanel".equals(type) || "GroupFooterPanel".equals(type) ) {
					JetRptObject tmp = (JetRptObject) o.getParent();
					
					instName = tmp.getInstName();
					dispName = tmp.getDisplayName();					
				} else {
					instName = o.getInstName();
					dispName = o.getDisplayName();
				}
			}
		} else if( matches.contains( type ) ) {
			instName = o.getInstName();
			dispName = o.getDisplayName();
		}
		
		if( instName != null ) {
			Name compName = new Name( instName, dispName );		
			// Duplicates are skipped through List.indexOf, which relies on Name's equals; a group
			// whose header and footer both match is therefore listed once when the two Names
			// compare equal.
			if( list.indexOf( compName ) == -1) list.add( compName );
		}
		
		Vector children = o.getChildren();
		if( children != null ) {
			
			Iterator it = children.iterator();
			while( it.hasNext() ) {
				Object tmp = it.next();
				// Non-JetRptObject entries in the child vector are ignored rather than cast.
				if( tmp instanceof JetRptObject ) {
					JetRptObject child = (JetRptObject) tmp;
					getMatchedChildComponents( list, child, matches );
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Appends one FilterableInfoImpl per distinct matching component to the given list; earlier
	 * entries in a caller-supplied list are kept and not checked for duplicates.
	 */
	public static List getFilterableComponents( List list, JetRptReport report ) {
		
		list = list == null ? new ArrayList() : list;		
		List comps = getMatchedChildComponents( null, report, canFilterTypes() );
		
		Name compName;
		Iterator it = comps.iterator();
		while( it.hasNext() ) {
			compName = (Name) it.next();
			FilterableInfoImpl filter = new FilterableInfoImpl(compName);
			list.add(filter);
		}
		
		return list;
	}
	
	/**
	 * Same pattern as getFilterableComponents, using the sortable type set and wrapping each Name
	 * in SortableInfoImpl.
	 */
	public static List getSortableComponents( List list, JetRptReport report ) {
		
		list = list == null ? new ArrayList() : list;		
		List comps = getMatchedChildComponents(null, report, canSortTypes());
		
		Name compName;
		Iterator it = comps.iterator();
		while (it.hasNext()) {
			compName = (Name) it.next();
			SortableInfoImpl sorter = new SortableInfoImpl(compName);
			list.add(sorter);
		}
		
		return list;
	}
	
	/**
	 * Same pattern again with the drillable type set and DrillableInfoImpl wrappers.
	 */
	public static List getDrillableComponents(List list, JetRptReport report) {
		
		list = list == null ? new ArrayList() : list;		
		List comps = getMatchedChildComponents(null, report, canDrillTypes());
		
		Name compName;
		Iterator it = comps.iterator();
		while (it.hasNext()) {
			compName = (Name) it.next();
			DrillableInfoImpl drill = new DrillableInfoImpl(compName);
			list.add(drill);
		}
		
		return list;
	}
	
	/**
	 * Builds the property list of the whole report; a JRScheduleException while loading the report
	 * is logged and turns the result into null.
	 */
	public static PropertiesInfo getReportProperties( String sessionId, String rptSetId, String rptName) {

		DHTMLService service = DHTMLService.getInstance();
		DesignService ds = service.ds;			
		// The report set supplies isAdvanceUser for the builder; it is looked up before the report
		// is loaded.
		DHTMLRptSet rptSet= service.getDHTMLSession(sessionId).getDHTMLRptSet(rptSetId);
		
		JetRptObject report = null;
		try {
			report = ds.getReport( rptSetId, rptName, null );
		} catch (JRScheduleException e) {
			if(JDLog.isError(3)) JDLog.error( 3, e );
			return null;
		}
		
		PropertiesInfoImpl info;
		Property prop;

		info = new PropertiesInfoImpl();
		
		Hashtable props = report.getProperties();		
		Iterator it = props.keySet().iterator();
		
		String name;
		ComponentPropertyBuilder builder = new ComponentPropertyBuilder( sessionId, rptSetId, rptName, null, rptSet.isAdvanceUser );
		while( it.hasNext() ) {
			name = (String) it.next();
            
            String[] formulaList = null;
            String[] formulaDisplayList = null;
            // The "Name" property never gets formula names; for other properties a failure in the
            // lookup is logged and the property is still added with empty lists.
            if(!name.equals("Name")) {
                try {
                    formulaList = ds.getChangeByResourceNames(rptSetId, rptName, null, report.getInstName(), name );
                    formulaDisplayList = ds.getChangeByResourceNames(rptSetId, rptName, null, report.getInstName(), name );
                } catch (Throwable e) {
                    if(JDLog.isError(3)) JDLog.error( 3, 3910236, e );
                }
            }
            if(formulaList == null) {
                formulaList = new String[0];
                formulaDisplayList = new String[0];
            }
            // Report-level properties are always built with the dynamic-formula flag off.
            boolean is_used_df = false;
            prop = builder.buildProperty(report, name, formulaList, formulaDisplayList, is_used_df); 
			info.addProperty( prop );
		}
		
		return info;
	}

	
	/**
	 * Page-panel properties are built with empty formula lists for every entry, so no
	 * DesignService lookup is made here.
	 */
	public static PropertiesInfo getPageProperties(
			String sessionId, String rptSetId, String rptName, String subkey, String dsid ) {
	
		DHTMLService service = DHTMLService.getInstance();
		
		DHTMLRptSheet rpt = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		DHTMLRptSet rptSet= service.getDHTMLSession(sessionId).getDHTMLRptSet(rptSetId);
		
		PropertiesInfoImpl info;
		Property prop;

		info = new PropertiesInfoImpl();
		
		JetRptObject page = rpt.getPagePanel(rptSetId, rptName, dsid, subkey);
		Hashtable props = page.getProperties();		
		Iterator it = props.keySet().iterator();
		
		String name;
		ComponentPropertyBuilder builder = new ComponentPropertyBuilder( sessionId, rptSetId, rptName, subkey, rptSet.isAdvanceUser );
		while( it.hasNext() ) {
			name = (String) it.next();
			
			boolean is_used_df = false;
			prop = builder.buildProperty(page, name, new String[0], new String[0], is_used_df);
			info.addProperty( prop );
		}
		
		return info;

	}
	
    public static PropertiesInfo getComponentProperties(
		String sessionId, String rptSetId, String rptName, String dsid ) {
        // Passing null for instName keeps the properties of the sheet object identified by dsid
        // itself.
        return getComponentProperties( sessionId, rptSetId, rptName, dsid, null );        
    }
    
	public static PropertiesInfo getComponentProperties(
			String sessionId, String rptSetId, String rptName, String dsid, String instName ) {
	
		DHTMLService service = DHTMLService.getInstance();
		DesignService ds = service.ds;
		
		DHTMLRptSheet rpt = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		DHTMLRptSet rptSet= service.getDHTMLSession(sessionId).getDHTMLRptSet(rptSetId);
		
		// The sub-report key for dsid scopes every DesignService and DataKit call below to the
		// right sub-report.
		String subkey = DToolkit.getSubReportKey(rpt, dsid);		
		PropertiesInfoImpl info = null;
		Property prop = null;
		
		info = new PropertiesInfoImpl();
		JetObject obj = (JetRptObject) rpt.getRstObj(dsid).getTemplate();
		
		String compName = obj.getInstName();		
		DataSet dataset = DataKit.getDataSetByComponent(ds, rptSetId, rptName, subkey, compName);
		
		// Resource name for dynamic formulas in the form datasource.query.blname, e.g. "DS1", "Q1"
		// and "BL" give "DS1.Q1.BL", and a missing business-layer name gives "DS1.Q1."; it stays
		// null when the component has no data set or the set lacks a data source or query name.
		String rcName = null;
		if( dataset != null 
				&& dataset.getDataSourceName() != null 
				&& dataset.getQueryName() != null ) {

			StringBuffer buf = new StringBuffer();
			buf.append( dataset.getDataSourceName() ).append(".");
			buf.append( dataset.getQueryName() ).append(".");
			
			String blname = dataset.getBlName();
			if( blname != null ) {
				buf.append( blname );
			}
			rcName = buf.toString();
		}
		
		// A different instName redirects to a related object: a chart platform child with that
		// name, or the group that owns a header or footer panel; if nothing matches, obj remains
		// the dsid template.
		if ((instName != null) && !instName.equals(compName)) {		
			if (obj instanceof JetRptChartPlatform) {				
				Vector childs = ((JetRptChartPlatform) obj).getChildren();
				for (int i = 0; i < childs.size(); i++) {
					if (((JetObject) childs.get(i)).getInstName().equals(instName)) {
						obj = (JetObject) childs.get(i);
						break;
					}
				}
			} else if (obj instanceof JetRptGroupHeaderPanel || obj instanceof JetRptGroupFooterPanel ) {
				JetRptObject parent = (JetRptObject) obj.getParent();
				if( parent.getInstName().equals(instName) ) obj = parent;	
			}
		}
		
		Hashtable props = obj.getProperties();
		
		Iterator it = props.keySet().iterator();
		String name; 
		JetProperty jp; 

		ComponentPropertyBuilder builder = new ComponentPropertyBuilder( sessionId, rptSetId, rptName, subkey, rptSet.isAdvanceUser );
		while( it.hasNext() ) {
			name = (String) it.next();
			
	        // "Scope" is only offered for crosstab children and table cells
	        if(name != null && name.equals("Scope") ) {
	            if( obj.getParent() != null && (obj.getParent() instanceof JetRptCTCrossTab) ) {
                    jp = obj.nameToProperty(name);
	                if(jp == null)
	                    continue;
	            } else if( obj instanceof JetRptTableCell ) {
	                jp = obj.nameToProperty(name);
	                if(jp == null) 	
	                    continue;
	            } else {
	                continue;
	            }
	        }			
			
			
	        String[] formulaList = null;
	        String[] formulaDisplayList = null;
	        boolean is_used_df = false;
	        if(!name.equals("Name")) {
	            jp = obj.nameToProperty(name);
	            if(jp != null) {
	                try {
	                    // Without dynamic formulas the change-by names serve as both values and
	                    // display labels; with them, values are business-layer column names and
	                    // labels are qualified display names, and when rcName is null both lists
	                    // stay empty.
	                    if(!rptSet.isUseDyFormula) {
	                        formulaList = ds.getChangeByResourceNames(rptSetId, rptName, subkey, obj.getInstName(), name);
	                        formulaDisplayList = formulaList;
	                        is_used_df = false;
	                    } else if( rcName != null ) {
	                        //dynamic formula
	                        FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
	                        scope.setReportName(rptName);
	                        scope.setBLName(rcName);
	                        // Resource type 1 is passed unchanged to the fly formula lookup
	                        // together with the object's instance name and the property name.
	                        scope.setResourceType(1);
	                        
	                        DisplayName[] names = null;
	                        
	                        names = service.ds.getFlyFormulaDisplayNames(rptSetId, scope, obj.getInstName(), name);
	                        
	                        formulaList = new String[names.length];
	                        formulaDisplayList = new String[names.length];
	                        for(int i=0; names!= null && i<names.length; i++) {
	                            DisplayName dName = names[i];
	                            formulaList[i] = dName.getBlColumnName();
	                            formulaDisplayList[i] = dName.getBlQualifiedDispName();
	                        }
	                        is_used_df = true;
	                    }
	                }catch(Throwable e) {
	                    if(JDLog.isError(3)) JDLog.error(3, 3910298, e);
	                }
	            }
	        }
	        if(formulaList == null) {
	            formulaList = new String[0];
	            formulaDisplayList = new String[0];
	        }
	        
			prop = builder.buildProperty(obj, name, formulaList, formulaDisplayList, is_used_df);
			// "Format" gets its selectable values replaced after building: filter controls use the
			// format list helper, other objects ask the DesignService by field; the value index is
			// then recomputed so it points at the current value inside the new list.
			if (name.equals("Format")) {
				if(obj instanceof JetRptFilterControl) {
					try{
			            List<String> vals = com.mirevo.web.modules.component.service.util.ComponentKit.getFormatList((JRObjectTemplate)obj, null);
			            String[] svals = new String[vals.size()];
			            vals.toArray(svals);
			            prop.setValues(svals);
			            prop.setValueIndex(DHTMLUtil.indexOf(prop.getValues(), prop.getValue()));	            
					}catch(JRUnSupportedSpecialTypeException e) {
						if(JDLog.isError(3)) JDLog.error(3, e);
						// When the filter control's type has no format list, the whole "Format"
						// property is left out of the result.
						continue;
					}
				} else {
	                prop.setValues(ds.getFormatTypes(rptSetId, rptName, (JetRptField) obj));
	                prop.setValueIndex(DHTMLUtil.indexOf(prop.getValues(), prop.getValue()));
	            }
			}
			// For a group's "SpecialFunc" property, the offered functions depend on the SQL type
			// of the column the group is built on.
			if (obj instanceof JetRptGroupPanel && name.equals("SpecialFunc") ) {

				try {            
					String colName = ((JetRptGroupPanel) obj).groupBy.get();
					// An empty or blank groupBy falls back to the mapping name resolved from the
					// group's business-layer column name.
					if( colName == null || colName.trim().equals("") ) {
						colName = 
							DisplayNames.getMappinNameByBlname( 
									sessionId, rptSetId, rptName, subkey, obj.getInstName(), ((JetRptGroupPanel)obj).blColumnName.get());
					}
					
					String datasetId = RptToolkit.getDatasetIdByComName(ds, rptSetId, rptName, subkey, obj.getInstName());
					int propSqlType = ds.getResourceSqlTypeForDataset(rptSetId, rptName, datasetId, colName, subkey);

					// set depending special functions
					int[] funcs = Functions.getSpecFuncForType(propSqlType);
					// A null result from Functions leaves the built values untouched; otherwise
					// each function code becomes its decimal string, e.g. codes 3 and 7 give "3"
					// and "7".
					if (funcs != null) {
						String[] temp_array = new String[funcs.length];
						for (int i = 0; i < funcs.length; i++)
							temp_array[i] = String.valueOf(funcs[i]);

						prop.setValues(temp_array);
						prop.setValueIndex(DHTMLUtil.indexOf(prop.getValues(), prop.getValue()));
					}
				} catch (JRScheduleException e) {
					if (JDLog.isError(3)) JDLog.error(3, e);
				}
			} 

			info.addProperty( prop );
		}
		
		return info;
	}

	/**
	 * Returns the properties of a field renderer of the requested type: the field's live renderer
	 * when its type already matches, else a freshly constructed renderer of that type.
	 */
	public static PropertiesInfo getRenderPropertyInfo (
		String sessionId, String rptSetId, String rptName, String dsid, int renderType ) {
	
	DHTMLService service = DHTMLService.getInstance();
	DesignService ds = service.ds;
	DHTMLRptSheet rpt = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
	DHTMLRptSet rptSet= service.getDHTMLSession(sessionId).getDHTMLRptSet(rptSetId);
	
	String subkey = DToolkit.getSubReportKey(rpt, dsid);
	PropertiesInfoImpl info = new PropertiesInfoImpl();
	JetRptObject obj = (JetRptObject) rpt.getRstObj(dsid).getTemplate();
	
	String compName = obj.getInstName();		
	DataSet dataset = DataKit.getDataSetByComponent(ds, rptSetId, rptName, subkey, compName);
	
	String rcName = null;
	if( dataset != null 
			&& dataset.getDataSourceName() != null 
			&& dataset.getQueryName() != null ) {

		StringBuffer buf = new StringBuffer();
		buf.append( dataset.getDataSourceName() ).append(".");
		buf.append( dataset.getQueryName() ).append(".");
		
		String blname = dataset.getBlName();
		if( blname != null ) {
			buf.append( blname );
		}
		rcName = buf.toString();
	}

	// obj must be a JetRptField here, because its mode supplies the current renderer.
	RptRenderer curRenderObj = ((JetRptField)obj).getJetRptMode().getCurrentRender();
	if(curRenderObj.getRenderType() == renderType)
		obj = (JetRptObject)curRenderObj;
	else {
		// Codes 0 to 14 each select one renderer class; any other code matches no case and leaves
		// obj as the field template itself.
		switch(renderType) {
		case 0:
			obj = new JetRptTextRender();
			break;
		case 1:
			obj = new JetRptRankRender();
			break;
		case 2:
			obj = new JetRptBarCodeRender();
			break;
		case 3:
			obj = new JetRptImageRender();
			break;
		case 4:
			obj = new JetRptTextFieldRender();
			break;
		case 5:
			obj = new JetRptTextAreaRender();
			break;
		case 6:
			obj = new JetRptChkBoxRender();
			break;
		case 7:
			obj = new JetRptRadioBtnRender();
			break;
		case 8:
			obj = new JetRptListRender();
			break;
		case 9:
			obj = new JetRptDDListRender();
			break;
		case 10:
			obj = new JetRptImageBtnRender();
			break;
		case 11:
			obj = new JetRptButtonRender();
			break;
		case 12:
			obj = new JetRptSubmitBtnRender();
			break;
		case 13:
			obj = new JetRptResetBtnRender();
			break;
		case 14:
			obj = new JetRptHiddenRenderer();
			break;
		}
	}
	
	
	ComponentPropertyBuilder builder = new ComponentPropertyBuilder( sessionId, rptSetId, rptName, subkey, rptSet.isAdvanceUser );
	Hashtable props = obj.getProperties();
	Iterator it = props.keySet().iterator();
	while( it.hasNext() ) {
		String name = (String) it.next();
		
        String[] formulaList = null;
        String[] formulaDisplayList = null;
        boolean is_used_df = false;
        // Formula lookup follows getComponentProperties, except that the dynamic branch queries
        // fly formula names by scope only, with no resource type, instance name or property name.
        if(!name.equals("Name")) {
            JetProperty jp = obj.nameToProperty(name);
            if(jp != null) {
                try {
                    if(!rptSet.isUseDyFormula) {
                        formulaList = ds.getChangeByResourceNames(rptSetId, rptName, subkey, obj.getInstName(), name);
                        formulaDisplayList = formulaList;
                        is_used_df = false;
                    } else if( rcName != null ) {
                        //dynamic formula
                        FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
                        scope.setReportName(rptName);
                        scope.setBLName(rcName);
                        
                        DisplayName[] names = null;
                        
                        names = service.ds.getFlyFormulaDisplayNames(rptSetId, scope);
                        
                        formulaList = new String[names.length];
                        formulaDisplayList = new String[names.length];
                        for(int i=0; names!= null && i<names.length; i++) {
                            DisplayName dName = names[i];
                            formulaList[i] = dName.getBlColumnName();
                            formulaDisplayList[i] = dName.getBlQualifiedDispName();
                        }
                        is_used_df = true;
                    }
                }catch(Throwable e) {
                    if(JDLog.isError(3)) JDLog.error(3, 3910298, e);
                }
            }
        }
        if(formulaList == null) {
            formulaList = new String[0];
            formulaDisplayList = new String[0];
        }
		
		Property prop = builder.buildProperty(obj, name, formulaList, formulaDisplayList, is_used_df);
		info.addProperty( prop );
	}		
	return info;
}


}
