/*
 * Works out, for one design action, which business-layer field names it adds, which names it must
 * access, and the DataSet of the component it targets. The three public getters share an
 * ActionContext that is built on first use: genActionContext switches on the operation code, reads
 * names from the parameter table, walks report objects in the view, and resolves added names to
 * mapping names through the universe. An operation code not listed leaves the context null, so
 * each getter returns null and genActionContext runs again on the next call. Every listed
 * operation looks up objects in view, so the parser has to be built with the three-argument
 * constructor for those operations.
 */
package jet.rptservice.design;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;

/**A class used to parse each action parameter to get the information, such as AddedFields and AccessedField.*/
public class ActionParser
{
	/**
	 * Supplies the operation code and parameter table that genActionContext reads.
	 */
	private ActionParameter param;
	
	/**
	 * Used only to turn business-layer names into mapping names in convertToMappingNames.
	 */
	private JetUUniverse unv;
	/**
	 * The report in which component and field names are resolved through nameToObject.
	 */
	private JetRptReport view;
	
	/**
	 * Stays null until genActionContext reaches a listed operation code.
	 */
	private ActionContext actionContext = null;
	
	public ActionParser(ActionParameter param)
	{
		this.param = param;
	}
	
	public ActionParser(ActionParameter param, JetUUniverse unv, JetRptReport view)
	{
		this(param);
		
		this.unv = unv;
		this.view = view;
	}
	
	/**Returns the added field description, if returns null, means nothing would be added.*/
	public String[] getAddedResourceNames(boolean isMappingName)
	{
		JRLog.trace(6, "ActionParser.getAddedResourceNames()..., isMappingName: " + isMappingName);
		
		if (actionContext == null)
		{
			genActionContext();
		}
		
		// Checked again because genActionContext returns without creating a context for an unknown
		// operation code.
		if (actionContext == null)
		{
			JRLog.trace(6, "End of ActionParser.getAddedResourceNames(), don't generate ActionContext, return: null.");
			return null;
		}
		
		// Both arrays come from the same cached context: true returns the resolved mapping names,
		// false returns the business-layer names.
		String[] ret = isMappingName ? actionContext.addedMappingNames : actionContext.addedBlNames;
		JRLog.trace(6, "End of ActionParser.getAddedResourceNames(), return: " + Tools.toString(ret));
		
		return ret;
	}
	
	/**Returns the accessed fields names, such as the field names that the operation added are accessed.
	* @return  if returns null, means nothing would be added.*/
	public String[] getAccessBlName()
	{
		JRLog.trace(6, "ActionParser.getAccessBlName()...");
		
		if (actionContext == null)
		{
			genActionContext();
		}
		
		String[] ret = actionContext == null ? null : actionContext.accessBLNames;
		JRLog.trace(6, "End of ActionParser.getAccessBlName(), return: " + Tools.toString(ret));
		
		return ret;
	}
	
	/**@return the DataSet of the component the operation works on, else null.*/	
	public DataSet getInductiveDataSet()
	{
		JRLog.trace(6, "ActionParser.getInductiveDataSet()...");
		
		if (actionContext == null)
		{
			genActionContext();
		}
		
		DataSet dataSet = (actionContext == null) ? null : actionContext.inductiveDataSet;
		JRLog.trace(6, "End of ActionParser.getInductiveDataSet(), return: " + dataSet);
		
		return dataSet;
	}
	
	/**Builds the ActionContext from the action parameters; unknown operations leave it null.*/
	private void genActionContext()
	{
		JRLog.trace(6, "ActionParser.genActionContext()...");
		
		ArrayList alAddedMappingName = new ArrayList();
		ArrayList alAddedBlName = new ArrayList();
		ArrayList alAccessBLName = new ArrayList();
		
		Hashtable htParam = param.getProperties();
		
		String compName = null;
		String [] flds = null;
		String fld = null;
		
		int op = param.getOp();
		// Each case sets compName, the component whose DataSet is looked up afterwards. Cases 24,
		// 25, 73 and 75 put names in both the added and accessed lists. The group and drill cases
		// only add names, and 64, 74 and 76 only record accessed names.
		switch(op)
		{
			case 24:
				compName = (String) htParam.get("comp_name");
				flds = (String[])htParam.get("measure_name");
				Tools.addDistinct(alAddedBlName, flds);
				Tools.addDistinct(alAccessBLName, flds);
				break;
			case 25:
				compName = (String) htParam.get("comp_name");
				flds = (String[])htParam.get("dimension_names");
				Tools.addDistinct(alAddedBlName, flds);
				Tools.addDistinct(alAccessBLName, flds);
				break;	
			case 26:
			case 27:
				compName = (String) htParam.get("comp_name");
				fld = (String)htParam.get("group_name");
				Tools.addDistinct(alAddedBlName, new String[] {fld});
				break;
			/**For the Drill operation*/	
			case 31:
			case 32:
			case 33:
				compName = (String)htParam.get("comp_name");
				fld = (String)htParam.get("drill_destination");
				Tools.addDistinct(alAddedBlName, new String[] {fld});
				break;				
			case 34:
			case 35:
			case 36:
				// For cases 34 to 39 the target component is taken from drill_source instead of
				// comp_name.
				compName = (String)htParam.get("drill_source");
				fld = (String)htParam.get("drill_destination");
				Tools.addDistinct(alAddedBlName, new String[] {fld});
				break;					
			case 37:
			case 38:
			case 39:
				compName = (String)htParam.get("drill_source");
				fld = (String)htParam.get("drill_destination");
				Tools.addDistinct(alAddedBlName, new String[] {fld});
				break;
			case 61:
				compName = (String) htParam.get("comp_name");
				flds = (String[])htParam.get("measure_name");
				// The names read here are not put in any list, so 61 and 62, like 63, produce
				// empty added and accessed arrays.
				break;
			case 62:
				compName = (String) htParam.get("comp_name");
				flds = (String[])htParam.get("dimension_names");
				break;
			case 63:
				compName = (String) htParam.get("comp_name");
				break;
			case 64:
			{
				compName = (String) htParam.get("comp_name");
				String sRMChildren = (String)htParam.get("if_remove_children");
				boolean removeChildren = Tools.parseBoolean(sRMChildren, false);
				
				// Only direct children of the component are scanned, and only JetRptDBField
				// children contribute names. Mapping lists are passed as null, so only their
				// upper-cased BL names go to the access list.
				if(removeChildren)
				{
					JetRptObject obj = (JetRptObject)view.nameToObject(compName);
					Vector children = obj.getChildren();
					for(int i=0;i<children.size();i++)
					{
						Object o = children.elementAt(i);
						if(o instanceof JetRptDBField)
						{
							processFieldNames((JetRptDBField)o, null, new List[] {alAccessBLName});
						}
					}
				}
				break;
			}
			case 73:
			case 75:
				compName = (String) htParam.get("comp_name");
				flds = (String[])htParam.get("field_names");
				Tools.addDistinct(alAddedBlName, flds);
				Tools.addDistinct(alAccessBLName, flds);
				break;
			case 74:
				compName = (String) htParam.get("comp_name");
				flds = (String[])htParam.get("field_names");
				// field_names must hold a String array here. Each named object is cast to
				// JetRptField, so a name that resolves to another kind of object throws
				// ClassCastException.
				for(int i=0; i<flds.length;i++)
				{
					JetRptField field = (JetRptField)view.nameToObject(flds[i]);
					if(field instanceof JetRptDBField)
					{
						processFieldNames((JetRptDBField)field, null, new List[] {alAccessBLName});
					}
				}
				break;
			case 76:
				compName = (String)htParam.get("comp_name");
				// Adds the BL names of all fields inside the column being removed to the access
				// list.
				processRemoveTableColumn(alAccessBLName, compName, htParam);
				break;

			default:
				return;
		}
		
		// Removing a one-element collection that holds null deletes every null entry. For example,
		// [A, null, B, null] becomes [A, B].
		Collection c = new ArrayList();
		c.add(null);
		alAddedMappingName.removeAll(c);
		alAddedBlName.removeAll(c);
		alAccessBLName.removeAll(c);
		
		// The context is created even when every list is empty, so the getters then return empty
		// arrays rather than null.
		actionContext = new ActionContext();
		
		JetRptObject obj = (JetRptObject)view.nameToObject(compName);
		DataSet dataSet = ReportTools.getDataSet(obj);
		
		// If ReportTools finds no DataSet, inductiveDataSet stays null and no mapping names are
		// produced.
		if (dataSet != null)
		{
			actionContext.inductiveDataSet = dataSet;
		}
		
		// Mapping names are filled only when BL names were added and a DataSet exists. Otherwise
		// addedMappingNames ends up as an empty array.
		if (!alAddedMappingName.isEmpty() || !alAddedBlName.isEmpty()) 
		{
			if (alAddedMappingName == null)
			{
				alAddedMappingName = new ArrayList();
			}
			
			/*
			 * This will fill the added fields.
			 */
			if (alAddedBlName != null && !alAddedBlName.isEmpty() && dataSet != null)
			{
				String dataSourceName = dataSet.getDataSourceName();
				String queryName = dataSet.getQueryName();

				// Each added BL name is resolved against the data source and query of the
				// component's DataSet.
				convertToMappingNames(alAddedMappingName, alAddedBlName, dataSourceName, queryName);
			}
		}
			
		// The lists are never null at this point, so each array is non-null and may be empty.
		actionContext.addedMappingNames = (alAddedMappingName == null) ? null : (String[])alAddedMappingName.toArray(new String[alAddedMappingName.size()]);
		actionContext.addedBlNames = (alAddedBlName == null) ? null : (String[])alAddedBlName.toArray(new String[alAddedBlName.size()]);
		actionContext.accessBLNames = (alAccessBLName == null) ? null : (String[])alAccessBLName.toArray(new String[alAccessBLName.size()]);
		
		JRLog.trace(6, "End of ActionParser.genActionContext(), context: " + actionContext);
	}
	
	private void processRemoveTableColumn(List accessBlName, String tableInstanceName, Map params)
	{
		// column_index must be a decimal integer string, because Integer.parseInt throws
		// NumberFormatException on null or on other text.
		String sColIndex = (String)params.get("column_index");
		int iColIndex = Integer.parseInt(sColIndex);
		
		JetRptNewTable table = (JetRptNewTable)view.nameToObject(tableInstanceName);
		JetRptTableColumn col = table.getTableColumn(iColIndex);
		
		Vector cells = ObjectLogicFactory.getTableLogic().getTableCells(col);
		for (int j = 0; j < cells.size(); j++)
		{
			JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
			
			Vector flds = new Vector();
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(cell, JetRptDBField.class, flds);

			for (int i = 0; i < flds.size(); i++)
			{
				JetRptDBField fld = (JetRptDBField)flds.elementAt(i);
				// Names are added here without upper-casing, unlike in processFieldNames; null
				// names and names already present are skipped.
				String blColName = fld.blColumnName.get();
				
				if (blColName != null && !accessBlName.contains(blColName))
				{
					accessBlName.add(blColName);
				}
			}
		}		
	}
	
	/**Adds the upper-cased mapping name and BL name of the field to the given lists.*/
	private void processFieldNames(JetRptDBField field, List[] mappingLists, List[] blLists)
	{
		// Mapping names pair with mappingLists and BL names with blLists by index, so one loop
		// handles both. A null name or a null list array skips that pair. For example,
		// blColumnName "Sales" with blLists [L] adds "SALES" to L unless L already holds it.
		String mappingName = field.columnName.get();
		String blName = field.blColumnName.get();
		
		String[] names = {mappingName, blName};
		List[][] listss = {mappingLists, blLists};
		
		for(int i=0;i<names.length; i++)
		{
			if (names[i] == null || listss[i] == null) continue;
			
			names[i] = names[i].toUpperCase();
			for(int j=0; j<listss[i].length; j++)
			{
				if(!listss[i][j].contains(names[i]))
				{
					listss[i][j].add(names[i]);
				}
			}
		}
	}	
	
	/**Convert the listBlName into the mappingName. so if your action is DataSet-Based, please call it.
	*@return true if you modified the desc.*/
	private boolean convertToMappingNames(List desc, List listBlName, String dataSourceName, String queryName)
	{
		if (listBlName == null) return false;
		
		// The size is taken before the loop, so the return value tells whether anything new was
		// appended. Names already present, including repeats within listBlName, are skipped.
		int size = desc.size();
		for(int i=0; i<listBlName.size(); i++)
		{
			String blName = (String)listBlName.get(i);
			String mappingName = ResourceTool.getRefMappingName(unv, dataSourceName, queryName, blName);
			
			if(!desc.contains(mappingName))
			{
				desc.add(mappingName);
			}
		}
		
		return size != desc.size();
	}
	
	/**
	 * Holds the results that genActionContext fills in once and the public getters read.
	 */
	private class ActionContext
	{
		DataSet inductiveDataSet = null;
		
		String[] addedMappingNames = null;
		String[] addedBlNames = null;
		
		/**The BlName that must access, Never be null (Could be empty)*/
		String[] accessBLNames = null;
		
		/**
		 * Builds the multi-line text written to the trace at the end of genActionContext; a
		 * missing DataSet prints as "null".
		 */
		@Override
		public String toString()
		{
			return new StringBuffer()
				.append("inductiveDataSet: " + (inductiveDataSet == null ? "null" : inductiveDataSet.getName()))
				.append("\naddedMappingNames: " + Tools.toString(addedMappingNames))
				.append("\naddedBlNames: " + Tools.toString(addedBlNames))
				.append("\naccessBlNames: " + Tools.toString(accessBLNames))
			.toString();
		}
	}
}
