/*
 * Builds the undoable action that applies a changed FilterControlInfo to a filter control. The
 * comparing constructor sets two flags by matching the control's current filter entries against
 * the new ones. The other working constructor takes the data-source flag from its caller and
 * always marks bound data as changed. build then queues, in order, a column-change action when
 * bound data changed, edits for the new properties, an applied-container change when that differs,
 * and a Format edit, each appended to the shared action from getAction.
 */
package jet.reportLogic.builder;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import jet.ireport.IReport;
import jet.report.JetRptFilterControl;
import jet.report.OnScreenFilter.OSFEntry;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.FilterCtrlAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.rptservice.api.infocenter.IReportViewCenter;

import toolkit.db.gui.MappingSQLType;

public class ChangeFilterCtrlColumnActionBuilder extends EditingPropertyActionBuilder
{

	private IReport report;
	private JetRptFilterControl filterCtrl;

	private IReportViewCenter viewCenter;

	// true: it's necessary to change data source references
	private boolean changeDataSourceInfo = false;

	// true: it's necessary to change report data (fc type or data source information)
	private boolean changeBoundData = false;

	// New <code>FilterControlInfo</code>
	private FilterControlInfo newInfo;

	/**
	 * Not available for enhanced filter controls; always throws.
	 * @throws ActionBuilderException
	 */
	public ChangeFilterCtrlColumnActionBuilder(Object report, JetRptFilterControl filterCtrl, String columnName, String blColumnName, IReportViewCenter viewCenter) throws ActionBuilderException
	{
		throw new ActionBuilderException("deprecated! not available for enhanced FC.");
	}

	/**
	 * Not available for enhanced filter controls; always throws.
	 * @throws ActionBuilderException
	 */
	public ChangeFilterCtrlColumnActionBuilder(Object report, JetRptFilterControl filterCtrl, String columnName, String blColumnName, boolean changeBoundData, IReportViewCenter viewCenter) throws ActionBuilderException
	{
		throw new ActionBuilderException("deprecated! not available for enhanced FC.");
	}

	/**
	 * Compares the filter entries of the filter control with the new ones to decide
	 * whether the data source information and the bound data have to be changed.
	 * @throws ActionBuilderException
	 */
	public ChangeFilterCtrlColumnActionBuilder(Object report, JetRptFilterControl filterCtrl, FilterControlInfo newFCInfo, IReportViewCenter viewCenter) throws ActionBuilderException
	{
		if( report != null && filterCtrl != null && viewCenter != null)
		{
			this.report = (report == null ? null : (IReport)report);
			this.filterCtrl = filterCtrl;
			this.newInfo = newFCInfo;
			this.viewCenter = viewCenter;
			List<OSFEntry> oldentries = filterCtrl.getFilterEntries();
			List<OSFEntry> newentries = newInfo.getOSFEntryList();
			// A different number of entries means old and new sources cannot line up one to one,
			// so both the data source and the bound data are marked changed.
			if( oldentries.size() != newentries.size() )
			{
				changeDataSourceInfo = true;
				changeBoundData = true;
			}else{
				//check data
				try{
					for(int i=0;i<newentries.size();i++)
					{
						OSFEntry newentry = newentries.get(i);
						
						// Each new entry needs at least one old entry from the same source; for
						// example, a new entry on query Q1 with no old entry on Q1 sets both flags
						// and stops the scan.
						List<OSFEntry> oldcheckEntries = getSameDataSource(oldentries,newentry);
						if( oldcheckEntries == null || oldcheckEntries.size() == 0)
						{
							changeDataSourceInfo = true;
							changeBoundData = true;
							break;
						}
						// Once bound data is known to change, the column match is skipped, but the
						// outer loop keeps running so a later entry with no matching source can
						// still set changeDataSourceInfo.
						if( !changeBoundData )//if no data has been modified. 
						{
							int j=0;
							for(;j<oldcheckEntries.size();j++)
							{
								OSFEntry oldentry = oldcheckEntries.get(j);
								if(isEquals(oldentry.getColumnName(), newentry.getColumnName())
										&& isEquals(oldentry.getBLColumnName(), newentry.getBLColumnName()))
									break;
							}
							// j reaches the list size only when no old entry from that source has
							// both the same column and the same BL column.
							if( j == oldcheckEntries.size())//no entry with the same columns found
							{
								changeBoundData = true;
							}
							
						}
						
					}
					
				}catch(Exception e){
					// Any exception raised while comparing, such as from a null entry list in the
					// new info, is reported as an ActionBuilderException.
					throw new ActionBuilderException("Wrong parameters(FilterControlInfo).");
				}
			}
		} else {
			throw new ActionBuilderException("Wrong parameters(null object). report: " + 
					report + "  filter control: " + filterCtrl + "  viewCenter: " + viewCenter);
		}
	}
	/**
	 * Collects the entries that share the given entry's data source name, query name, BL name and
	 * data resource type, with names compared as in isEquals; returns an empty list, never null,
	 * when nothing matches.
	 */
	private List<OSFEntry> getSameDataSource(List<OSFEntry> entries, OSFEntry entry)
	{
		List<OSFEntry> ret = new ArrayList<OSFEntry>();
		for(OSFEntry e : entries)
		{
			if( isEquals(e.getDataSourceName(), entry.getDataSourceName()) && isEquals(e.getQueryName(), entry.getQueryName())
					&& isEquals(e.getBLName(), entry.getBLName()) && e.getDataResourceType() == entry.getDataResourceType())
				ret.add(e);
		}
		return ret;
	}

	/**
	 * @throws ActionBuilderException
	 */
	public ChangeFilterCtrlColumnActionBuilder(Object report, JetRptFilterControl filterCtrl, FilterControlInfo newFCInfo, boolean changeBoundData, IReportViewCenter viewCenter) throws ActionBuilderException
	{
		if( report != null && filterCtrl != null && viewCenter != null)
		{
			// The caller's flag only decides whether data source references change; bound data is
			// always treated as changed, so build always queues the column-change action.
			this.changeDataSourceInfo = changeBoundData;
			this.changeBoundData = true;
			this.report = (report == null ? null : (IReport)report);
			this.filterCtrl = filterCtrl;
			this.newInfo = newFCInfo;
			this.viewCenter = viewCenter;
		} else {
			throw new ActionBuilderException("Wrong parameters(null object). report: " + 
					report + "  filter control: " + filterCtrl + "  viewCenter: " + viewCenter);
		}

	}

	public Action build()
	{
		//Edit some properties and DataSource.
		if( changeBoundData )
		{
			// Queued first, so it comes before the property and Format edits in the action's
			// order.
			FilterCtrlAction action = new FilterCtrlAction();
			action.prepareToChangeColumn( report, filterCtrl, newInfo, 
					changeDataSourceInfo, viewCenter );
			getAction().addAtomicAction( action );
		}

		//Edit properties
		processProperties();

		processFormatProperty();

		return getAction();
	}

	private void processProperties()
	{
		// A null property table is treated as empty, leaving only the applied-container check able
		// to add an action here.
		Hashtable properties = newInfo.getProperties() == null ? new Hashtable() : newInfo.getProperties();
		Hashtable marks = new Hashtable();
		Hashtable changeByFlag = new Hashtable();
		if (properties != null)
		{
			Iterator keys = properties.keySet().iterator();
			while (keys.hasNext())
			{
				String key = (String)keys.next();
				Object[] value = newInfo.getPropertyValue(key);
				// value[1] is read as a Boolean change-by mark and value[2] as an Integer flag;
				// only flags 0 and 2 are recorded, so any other flag leaves the name out of
				// changeByFlag.
				if(value != null && ((Boolean)value[1]).booleanValue() )
				{
					marks.put(key,true);
					if( ((Integer)value[2]).intValue() == 0 )
						changeByFlag.put(key,0);
					else if(((Integer)value[2]).intValue() == 2)
						changeByFlag.put(key,2);
				}
			}
		}
		Hashtable edFlagMarks = new Hashtable();
		Enumeration e = properties.keys();
		String name = null;
		while (e.hasMoreElements())
		{
			boolean mark;
			int byFlag;
			name = (String)e.nextElement();
			if (filterCtrl.nameToProperty(name) == null)
				continue;
			boolean hasValueChg = properties.containsKey(name);
			boolean hasEdFlagChg = edFlagMarks.containsKey(name);
			boolean hasChangeByFlag = changeByFlag.containsKey(name);
			int editFlag = !hasEdFlagChg ? filterCtrl.nameToProperty(name).getEditFlag() : ((Integer)edFlagMarks.get(name)).intValue();
			if (hasValueChg)
			{
				// Without a mark from the new info, the control's own change-by-other setting is
				// kept; byFlag stays 0 unless the name is marked and a flag of 0 or 2 was recorded
				// for it.
				mark = marks.get(name) == null ? filterCtrl.nameToProperty(name).isChangeByOther() : ((Boolean)marks.get(name)).booleanValue();
				byFlag = 0;
				if(mark)
					byFlag = !hasChangeByFlag ? 0 : ((Integer)changeByFlag.get(name)).intValue();
				
				// When specailCase returns true, no property edit is queued for this name.
				if(!specailCase(report, filterCtrl, name, properties.get(name), mark)){
					PropertyAction pAction = new PropertyAction();
					if(report == null){
						pAction.prepareToEditProperty(null, filterCtrl, name, properties.get(name), mark, byFlag, editFlag);
					}else{
						pAction.prepareToEditProperty(getCurrentViewObj(report), filterCtrl, name, properties.get(name), mark, byFlag, editFlag);
					}
					getAction().addAtomicAction(pAction);
				}
			}
			else if (hasEdFlagChg)
			{
				PropertyAction pAction = new PropertyAction();
				if(report == null){
					pAction.prepareToSetPropertyFlag(null, filterCtrl, name, editFlag);	
				}else{
					pAction.prepareToSetPropertyFlag(getCurrentViewObj(report), filterCtrl, name, editFlag);
				}
				getAction().addAtomicAction(pAction);
			}
		}

		//Applied data container instance names.
		if( filterCtrl.isApplyToAllDataContainer() != newInfo.isApplyToAll()
				|| !appliedSame( filterCtrl, newInfo ))
		{
			// Queued when the apply-to-all setting or the set of applied instance names differs
			// from the new info.
			FilterCtrlAction action = new FilterCtrlAction();
			action.prepareToChangeAppliedComp( report, filterCtrl, 
					newInfo.isApplyToAll(), newInfo.getApplyToInstNames("~@IDCURRENT@~"), viewCenter );
			getAction().addAtomicAction( action );
		}
	}

	/**
	 * Compares case-insensitively and treats null and whitespace-only strings as equal; for
	 * example null matches "  " and "Col" matches "col", but null does not match "Col".
	 */
	private boolean isEquals( String s1, String s2 )
	{
		if( isNullValue( s1 ) && isNullValue( s2 ))
			return true;

		if( isNullValue( s1 ) || isNullValue( s2 ))
			return false;

		return s1.equalsIgnoreCase( s2 );
	}
	private boolean isNullValue( String v )
	{
		return v == null ||v.trim().length()==0;
	}

	/**
	 * An apply-to-all control matches only an apply-to-all info; otherwise the instance-name lists
	 * are compared as sets via containsAll both ways, so [A, B] matches [B, A], two null lists
	 * match, and one null list does not.
	 */
	private boolean appliedSame( JetRptFilterControl fc, FilterControlInfo info )
	{
		if (fc.isApplyToAllDataContainer("~@IDCURRENT@~"))
		{
			return info.isApplyToAll();
		}

		if( info.isApplyToAll() )
			return false;

		List oldInst = fc.getApplyToInstNames( "~@IDCURRENT@~" );
		List newInst = info.getApplyToInstNames("~@IDCURRENT@~");
		if( oldInst == null && newInst == null )
			return true;

		if( oldInst != null && newInst != null && newInst.containsAll( oldInst ) && oldInst.containsAll( newInst ) )
			return true;

		return false;
	}


	private void processFormatProperty(){
		// An explicit format from the new info wins; otherwise a default format is derived only
		// when the artificial data type is non-empty and differs from the control's.
		if( this.newInfo.getFormat() != null ){
			PropertyAction paction = new PropertyAction();
			paction.prepareToEditProperty(getCurrentViewObj(report), filterCtrl, "Format", newInfo.getFormat(), false, 0, filterCtrl.nameToProperty("Format").getEditFlag());
			getAction().addAtomicAction(paction);
		}else if(this.newInfo.getArtificialDataType().equals("")){
			JRLog.trace((byte)6, "ChangeFilterCtrlColumnActionBuilder, not get sqltype .");
		}else
			if( !this.newInfo.getArtificialDataType().equals(filterCtrl.getArtificialDataType()) ){
				int sqlType;
				try{
					// If the data type cannot be mapped to an SQL type, the error is logged and no
					// Format edit is queued.
					sqlType = MappingSQLType.mergeParamTypeToSQLType(this.newInfo.getArtificialDataType());
				}catch (Exception e) {
					JRLog.error((byte)2, e);
					return ;
				}
				String newFormat = DataTypeUtils.getDefaultFormat(sqlType);
				PropertyAction paction = new PropertyAction();
				paction.prepareToEditProperty(report, filterCtrl, "Format", newFormat, false, 0, filterCtrl.nameToProperty("Format").getEditFlag());
				getAction().addAtomicAction(paction);
			}
	}

}
