/*
 * Builds the map result for a report map template, turning each data group under the map into a
 * marker that is placed by looking up a location string in a geographic data file. init stores the
 * parent layout manager, gets a group tree either from the map's own query or from its parent, and
 * resolves the path of the geographic file. doLayout then waits for the tree and evaluates
 * page-level formulas into a shared calculating record. It opens a GeoProxyImpl on that file and
 * builds one marker per top-level group, adding child markers for the subgroups of MidGroup
 * groups. The fields curRecord, calculatingRecord and geo are shared between these methods, so
 * init must run before doLayout, and geo is only set while markers are being built.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;
import com.mirevo.util.gmap.api.GeoProxy;
import com.mirevo.util.gmap.api.LatLng;
import com.mirevo.util.gmap.impl.GeoProxyImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.Env;
import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetContainable;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.groupengine.MidGroup;
import jet.datastream.DSContainable;
import jet.datastream.DSGMap;
import jet.datastream.DSMarker;
import jet.datastream.DSSubStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.report.JRObjectTemplate;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubLink;
import jet.report.gmap.JetRptGMap;
import jet.report.gmap.JetRptGMarker;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.RecordWithoutBuffer;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.util.RunTimeTools;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.Propertiable;

public class GMapCreator extends ContainerCreator
{
	private ExecuteEnv env;

	private JetRptGMap template;

	private JReportEngine mainEngine;

	private LayoutManager parentFLM;
	
	/**
	 * Stays null when the engine cannot supply a group query. doLayout then skips formula
	 * evaluation and creates no markers.
	 */
	private Group rootGroup; // Generated Data
	
	/**
	 * Reassigned several times. It starts as the parent's current record, becomes the first record
	 * of the map's own buffer in doLayout, then becomes calculatingRecord, and is set to each
	 * marker's record in prepareFormulaValue.
	 */
	private JRecord curRecord; // Boundary Data
	
	/**
	 * Either a RecordWithoutBuffer over curRecord with extra columns for page-level formulas, or
	 * curRecord itself. Every marker shares it, so its values are overwritten for each group.
	 */
	private JRecord calculatingRecord;//it extends from curRecord.
	
	private JavaFormula mapFormula;
	
	/**
	 * True when the map runs its own query. It decides where curRecord comes from and whether
	 * column descriptors are cloned for marker values.
	 */
	private boolean boundDataForSelf = false;
	
	private boolean canGetGroup = false;
	
	/**
	 * Set by initFormulas when page-level formulas exist. getRecordFromSubG then copies each
	 * group's first record into calculatingRecord.
	 */
	private boolean existPLFormula = false;
	
	/**
	 * Non-null only while doLayout is building markers. setMarkerProperties gives markers a 0,0
	 * position when it is null.
	 */
	private GeoProxy geo = null;
	
	private String filename = null;
	
	/**
	 * The inherited layoutManager gets a flow layout, whose spaceManager later supplies the map's
	 * container height and X/Y position.
	 */
	GMapCreator(JetRptGMap temp, ExecuteEnv env)
	{
		this.env = env;
		
		this.template = temp;

		//create a flow layout manager
		layoutManager = new BasicFlowLayoutManager();
	}
	
	public JRObjectTemplate getTemplate(){ return template; } 

	/**
	 * Initializes this creator with its parent layout manager.
	 * @exception jet.JRStopEngineException when error occurs.
	 */
	public final void init(LayoutManager parentFLM) throws JRStopEngineException, JRScheduleException
	{
		stateCode = 3;
		
		this.parentFLM = parentFLM;
		
		this.mainEngine = parentFLM.getEngine();
		
		env.createTOCNode(parentFLM, layoutManager, template);
		
		// When this is false, no group tree is fetched and the map is laid out without markers.
		canGetGroup = mainEngine.canGetGroupQuery(template);
		
		if(JRLog.isTrace(5)) JRLog.trace(5, 5300063, new Object[]{new Boolean(canGetGroup)});
		
		if(canGetGroup)
			rootGroup = getGroupTree();
		else
			rootGroup = null;
		
		// Normalizes the geographic file name. For example, "Cities" gets the suffix to become
		// "Cities.xml", which has no separator, so Env.gisinfoPath is prefixed. "us" is shorter
		// than 4 characters and becomes "us.xml". "world.XML" passes the case-insensitive check
		// and is kept as is.
		filename = template.getPropertyByName("GeographicData").toString();
			filename = filename.trim();
		int namelen = filename.length();
		if (namelen < 4 || !filename.substring(namelen-4, namelen ).equalsIgnoreCase(".xml"))
			filename += ".xml";
		if(filename.indexOf(File.separatorChar) < 0)
			filename = Env.gisinfoPath + filename;
		
		if(JRLog.isTrace(5)) JRLog.trace(5, 5300064, new Object[]{rootGroup});
	}
	
	/**
	 * Takes one of two paths. With its own query, the map fetches its own tree, linked to the
	 * parent through the first sublink child if there is one. Otherwise it takes the tree its
	 * parent is bound to. Both paths register iterate info.
	 */
	private Group getGroupTree()throws JRScheduleException, JRStopEngineException 
	{
		Group groupTree=null; 
		boundDataForSelf = mainEngine.canGetQueryForSelf(template);
		
		if(JRLog.isTrace(5)) JRLog.trace(5, 5300065, new Object[]{new Boolean(boundDataForSelf)});
		
		if(boundDataForSelf){
			Vector children = template.getChildren();
			int iSize = children.size();
			JSubLinkContainer jSubLinkContainer = null;
			// Read before the sublink is initialized, because initialSubLinks receives this record
			// to link the map's query to the parent row.
			curRecord = parentFLM.getCurrentRecord();
			for ( int i = 0; i < iSize; i++ )
			{
				Object child = children.get(i);
				
				if ( child instanceof JetRptSubLink )
				{
					JetRptSubLink jetRptSubLink = (JetRptSubLink) child;
					jSubLinkContainer = new JSubLinkContainer(template);
					jSubLinkContainer.initialSubLinks(env.engine, jetRptSubLink, curRecord);
					// Only the first JetRptSubLink child is used.
					break;
				}
			}
			
			// The last argument is true exactly when no sublink child was found.
			groupTree = env.engine.fetch(template, false, jSubLinkContainer, false,jSubLinkContainer==null);
		}
		else //Groups are bound to parents
		{	
			groupTree = env.getGroupTree(template, false, null, parentFLM);
			curRecord = parentFLM.getCurrentRecord();
		}
		env.registerIterateInfo(template, isIterateLastTime());
		return groupTree;
	}
	/**
	 * Used to return the creation result, which is a DSGMap object.
	 */
	public JRVisiableResult doLayout(boolean bPrep) throws UserException, DSException, JRStopEngineException, JRScheduleException
	{

		if ( mainEngine.getDoCLS() && existCLS() )
		{
			stateCode = 0;

			//tell parent, nothing is created
			return null;
		}

		//When encountering the end of a row, this container must be restarted
		// except we know it will not span multiple pages.
		
		
		int height = template.iNHeight;
		
		int availableHeightOfPage = env.engine.communicator.getCurPage().getAvailableHeight();
		
		int containerHeight = layoutManager.spaceManager.getContainerHeight();
		
		// Defers the map when it is taller than the space left in its container but would fit on
		// the page, unless the parent is a section. For example, height 300, container 200 and
		// page 500 gives stateCode 3 and null. A height of 600 on a page of 500 goes on, since
		// waiting would not help.
		if ( height>containerHeight && height<availableHeightOfPage && !parentIsSection() )
		{
			stateCode = 3;
		
			//nothing is created
			return null;
		}

		// Taken from the engine's recycler by object type. The cast relies on the recycler
		// returning a DSGMap for the map's type.
		DSGMap curDSMap = (DSGMap) mainEngine.getRecycler().recycleADSObject(template.getObjectType());
		
		curDSMap.setTemplate(template);
		
		curDSMap.setTemplateIndex( template.getTemplateIndex( ) );
		if(rootGroup != null)
		{
			//wait until the group tree is built
			rootGroup.waitWholeReady();

			// update current record
			if(boundDataForSelf){
				// Points curRecord at the first available record of the map's own buffer. When
				// there is none, it sets position 1 instead of refreshing.
				curRecord = rootGroup.getDbBuffer().createRecord();
				boolean existFirstRecord  = rootGroup.peekFirstAvailRecord(curRecord);
				if(existFirstRecord) curRecord.refresh(false);
				else curRecord.setPosition(1);
			}
			
			// Must be set before initFormulas, because initSystemVariables writes into this
			// formula object.
			mapFormula = env.engine.getJavaFormula(template);
			
			//initialize all formulas
			initFormulas();

			// From here on curRecord is the calculating record, so updateFormulaValues and
			// setMapProperties can also see page-level formula columns.
			curRecord = calculatingRecord;
			updateFormulaValues(curDSMap, template);
		}
		
		// initialize my properties
		setMapProperties(curDSMap);
		
		//then the group tree
		if(rootGroup != null)
		{
			Vector subgroups = null;
			if(rootGroup instanceof Group)
			{
				subgroups = rootGroup.getSubgroups();
			}
			// Keyed by upper-cased group name, and Hashtable iteration order is unspecified, so
			// markers do not follow group order.
			Hashtable groups = createNameToGroupMap(subgroups);
			int size = (subgroups == null)?0:subgroups.size();
			JetRptGMarker jetMarker = getChildJetMarker(template);
			if(subgroups != null && size > 0) {
				// The proxy is opened only when there are groups to place. If UnknownHostException
				// or URISyntaxException is thrown, it is logged and geo stays null, so every
				// marker gets 0,0. The finally block destroys the proxy and clears geo, so none
				// outlives this pass.
				File file = new File(filename);
				try
				{
					geo = new GeoProxyImpl(file, null, true);
				}
				catch(java.net.UnknownHostException e)
				{
					if(JRLog.isError(2)) JRLog.error(2, e);
				}
				catch(java.net.URISyntaxException e)
				{
					if(JRLog.isError(2)) JRLog.error(2, e);
				}
				try {
					groupToMarker(curDSMap, jetMarker, groups);
				}catch(IOException e){
					// Markers added before an IOException stay in the map.
					JRLog.error(2, e);
				}finally{
					if(geo != null) geo.destroy();
					geo = null;
				}
			}
			
		}

		curDSMap.setWidth(template.iNWidth);
		
		curDSMap.setHeight(template.iNHeight);
		
		curDSMap.setX(layoutManager.spaceManager.getX());
		
		curDSMap.setY(layoutManager.spaceManager.getY());
		
		env.setTOCNodeInfo(layoutManager, curDSMap, curRecord);
		
		stateCode = 0;
		
		if(JRLog.isTrace( 5 ) )
			JRLog.trace( 5, "Return DSGMap Object: "+curDSMap);
		
		curDSMap.getBounds();
		
		return curDSMap;
	}
	
	/**
	 * Returns the first JetRptGMarker child, or null. One marker template serves all groups at a
	 * level.
	 */
	private JetRptGMarker getChildJetMarker(JetRptGMap jetGMap)
	{
		Vector children = jetGMap.getChildren();
		Object child = null;
		for(int i = 0; i < children.size(); ++i)
		{
			child = children.get(i);
			if(child instanceof JetRptGMarker)
				return (JetRptGMarker)child;
		}
		return null;
	}

	private boolean existCLS()
	{
		boolean existCls = false;

		return existCls;
	}
	
	/**
	 * Each group entry becomes one marker appended to the map. The temporary name map is cleared
	 * afterwards.
	 */
	private void groupToMarker(DSGMap curDSMap, JetRptGMarker jetMarker, Hashtable groups)
	   					 throws UserException, DSException, JRStopEngineException, JRScheduleException,IOException
	{
		DSMarker dsMarker = null;

		Group subGroup = null;

		for(Iterator it = groups.entrySet().iterator(); it.hasNext() ; )
		{
			Map.Entry entry = (Map.Entry)it.next();
			String gname = (String)entry.getKey();
			subGroup = (Group)entry.getValue();
			
			if(subGroup != null)
			{
				dsMarker = createDSMarker(mainEngine, jetMarker, curDSMap, parentFLM, gname, subGroup);
				curDSMap.add(dsMarker);
			}
		}
		groups.clear();
	}
	
	/**
	 * When page-level formulas exist, this copies the record into calculatingRecord and reads from
	 * that. It then snapshots every column as a cloned value keyed by column name. The snapshot is
	 * needed because calculatingRecord is shared and the next group overwrites it. A null column
	 * name is stored under "null", so several unnamed columns keep only the last one.
	 */
	private void prepareFormulaValue(JetRptGMarker marker,DSMarker dsMarker,JRecord record)
	{
//		add the calculating record to dsmarker
		curRecord = record;
		if(calculatingRecord != null){
			FormulaQueue fq = env.engine.getFormulaQueue(template);
			if(fq != null){
				Vector containerQ = fq.getPageLevelFormular();
				
				if ( containerQ != null && containerQ.size( ) > 0 ){
					curRecord = addFormulaValue(record);
					
				}
			}
		}
		
		int size = curRecord.columnCount();
		
		Hashtable dd = new Hashtable();
		DbValue v = null;
		DbColDesc desc = null;
		String key = null;
		for(int i = 0; i < size; ++i)
		{
			v = (DbValue)curRecord.getCell(i).clone();
			// With a parent-bound tree, the descriptor is cloned as well, so the marker's value
			// does not share it with the parent's record.
			if(!boundDataForSelf)
			{
				desc = (DbColDesc)v.getColDesc().clone();
				v.setColDesc(desc);
			}
			key = v.getColDesc().getColName();
			if(key == null)
				key = "null";
			dd.put(key, v);
		}
		dsMarker.setAllCompLevelValues(dd);
	}
	
	/**
	 * Copies each cell of the record into the calculatingRecord column with the same descriptor
	 * and skips columns it lacks. It returns the shared calculatingRecord, not a copy.
	 */
	private JRecord addFormulaValue(JRecord record){
		int size = record.columnCount();
		DbColDesc desc = null;
		DbValue v = null;
		for(int i = 0; i < size; ++i)
		{
			v = record.getCell(i);
			desc = v.getColDesc();
			if(calculatingRecord.getCell(desc) != null)
				calculatingRecord.getCell(desc).set(v);
		}
		return calculatingRecord;
	}
	
	/**
	 * A group with its own buffer gets a new record positioned on its first row and refreshed.
	 * Otherwise the first record is peeked by branch index, using 0 when the index is -1.
	 */
	private JRecord getRecordFromSubG(Group group)
		throws DSException
	{
		JRecord record = null;
		
		if(group.getDbBuffer() != null)
		{
			record = group.getDbBuffer().createRecord();
			group.peekFirstRecord(record);
			record.refresh(false);
		}
		else
		{
			if(group.getBranchIdx() != -1)
			{
				record = group.peekFirstRecord(group.getBranchIdx());
			}
			else
			{
            	record = group.peekFirstRecord(0);
			}
		}
		if(existPLFormula){
		    record = addFormulaValue(record);
		}
		return record;
	}
	
	/**
	 * Builds one marker and recurses into subgroups, but only when the group is a MidGroup. Nested
	 * markers use the first marker child of this marker's template and are added under this
	 * marker.
	 */
	private DSMarker createDSMarker(JReportEngine engine, JetRptGMarker marker, DSContainable parent,
								LayoutManager parentPageFLM, String geoname, Group curgroup)
								throws UserException, DSException, JRStopEngineException, JRScheduleException, IOException
	{
		DSMarker dsMarker = (DSMarker) engine.getRecycler().recycleADSObject(marker.getObjectType());
		dsMarker.setTemplate(marker);
		dsMarker.setTemplateIndex( marker.getTemplateIndex( ) );
		dsMarker.setParent(parent);
		
		JRecord record = getRecordFromSubG(curgroup);

		setMarkerProperties(marker, dsMarker, record, geoname);
		// This runs before the nested markers are built, because they overwrite the shared
		// calculatingRecord.
		prepareFormulaValue(marker, dsMarker, record);

		Vector subgroups = null;
		if(curgroup instanceof MidGroup)
		{// a MidGroup
			subgroups = curgroup.getSubgroups();
		}
		
		DSMarker subDsMarker = null;

		String subgname = null;
		Group subGroup = null;
		if(subgroups != null && subgroups.size() > 0 )
		{
			Hashtable groups = createNameToGroupMap(subgroups);
			JetRptGMarker subJetMarker = getChildJetMarker(marker);

			for(Iterator it = groups.entrySet().iterator(); it.hasNext() ; )
			{
				Map.Entry entry = (Map.Entry)it.next();
				subgname = (String)entry.getKey();
				subGroup = (Group)entry.getValue();
				if(subGroup != null)
				{
					subDsMarker = createDSMarker(mainEngine, subJetMarker, dsMarker, parentFLM, subgname, subGroup);
					dsMarker.add(subDsMarker);
				}
			}
		}
		if(!boundDataForSelf)
		{
		}
		FormulaQueue fq = null;
		if(fq != null)
		{
			Vector containerQ = fq.getPageLevelFormular();
			if ( containerQ != null && containerQ.size( ) > 0 )
			{
				if ( calculatingRecord != null )
				{
					updateRecord( 0, false, containerQ );
				}
			}
		}
		 
		return dsMarker;
	}
	
	private JetRptGMarker getChildJetMarker(JetRptGMarker marker)
	{
		Vector children = marker.getChildren();
		Object child = null;
		for(int i = 0; i < children.size(); ++i)
		{
			child = children.get(i);
			if(child instanceof JetRptGMarker)
				return (JetRptGMarker)child;
		}
		return null;
	}
	
	private void setLink(JReportEngine engine, JetRptGMarker rpt, JRObjectResult dsObj,
	   					JRecord record, LayoutManager parentPageFLM)
	   							throws JRStopEngineException
	{
			rpt.isLinkable();
	}

	/**
	 * Upper-casing merges names that differ only in case. For example, groups "Paris" and "paris"
	 * share the key "PARIS", and the later group wins.
	 */
	private Hashtable createNameToGroupMap(Vector subgroups)
	{
		Hashtable groups = new Hashtable();
		Group temp = null;
		int size = (subgroups == null) ? 0 : subgroups.size();
		for(int i = 0; i < size; ++i)
		{
			temp = (Group)subgroups.elementAt(i);
			groups.put(temp.getGroupName().toString().toUpperCase(), temp);
		}
		return groups;
	}
	
	/**
	 * Lets doLayout skip deferring a map whose parent is a section or section object.
	 */
	private boolean parentIsSection()
	{
		JetContainable parent = template.getParent();
		if ( parent instanceof JetRptSectionObject 
			|| parent instanceof JetRptSection )
		{
			return true;
		}
		return false;
	}
	

	/**
	 * In DHTML mode with a group tree, records the index of the map's data container.
	 * Formula-driven X, Y, width and height are evaluated against curRecord, which at this point
	 * is the calculating record when a tree exists.
	 */
	private void setMapProperties(DSGMap curDSMap)
		throws JRScheduleException, JRStopEngineException
	{
		if(rootGroup != null && mainEngine.isDHTML)
		{
			int queryId = mainEngine.getQueryId( template );
			int dataContainerIndex = mainEngine.getQueryIndex( mainEngine.checkDataContainer(template), queryId );
			curDSMap.setGroupTreeIDX( dataContainerIndex );
		}
		DbValue groupValue = (rootGroup == null)?null:rootGroup.getGroupName();

		if ( template.bFX )
			curDSMap.setX(template.getX(curDSMap, curRecord));
		
		if ( template.bFY )
			curDSMap.setY(template.getY( curDSMap, curRecord ));
		
		if ( template.bFWidth )
			curDSMap.setWidth(template.getWidth( curDSMap, curRecord ));
		
		if ( template.bFHeight )
			curDSMap.setHeight(template.getHeight( curDSMap, curRecord ));
	}
	
	
	/**
	 * Order matters here. The calculating record must exist before the system variables and
	 * page-level formulas are evaluated once with record index 0.
	 */
	private void initFormulas( ) throws DSException, JRStopEngineException
	{
		if(boundDataForSelf)
			calculatingRecord = getCalculatingRecord();
		else
			calculatingRecord = curRecord;
		
		initSystemVariables( );
		
		FormulaQueue fq = env.engine.getFormulaQueue( template );
		if ( fq != null )
		{
			//Get page-level formula
			Vector containerQ = fq.getPageLevelFormular( );
			//Update the page level formulas
			if ( containerQ != null && containerQ.size( ) > 0 )
			{
				existPLFormula = true;
				if ( calculatingRecord != null )
				{
					updateRecord( 0, false, containerQ );
				}
			}
		}
	}
	
	/**
	 * Merges page-level formulas by name, keeping the first. For example, the queue [A, B, A]
	 * yields descriptors for A and B. Each kept formula's own descriptor gets its name as column
	 * name. Column order follows Hashtable enumeration. With no formula queue, it returns
	 * curRecord.
	 */
	private JRecord getCalculatingRecord( ) throws DSException
	{
		FormulaQueue formulaQ = env.engine.getFormulaQueue( template );
		Vector containerQueue = (formulaQ == null) ? null : formulaQ.getPageLevelFormular( );
		
		Hashtable pageLevelF = new Hashtable( );
		DbColDesc[] dbColdescs = null;

		if ( containerQueue != null )
		{
			Vector vf = new Vector( );
			// get formulas from the formula queue and merge them
			int formulaSize = containerQueue.size( );

			for ( int i = 0; i < formulaSize; i++ )
			{
				JetRptFormula f = (JetRptFormula) containerQueue.elementAt( i );
				String fn = f.getName( );
				DbColDesc desc = (DbColDesc) pageLevelF.get( fn );
				if ( desc == null )
				{
					vf.addElement( f );
					desc = f.getColDesc( );
					desc.setColName( fn );
					pageLevelF.put( fn, desc );
				}
			}

			int existSize = 0;

			dbColdescs = new DbColDesc[pageLevelF.size( )];

			Enumeration e = pageLevelF.keys( );
			while ( e.hasMoreElements( ) )
			{
				dbColdescs[existSize] = (DbColDesc) pageLevelF.get( e.nextElement( ) );
				existSize++;
			}
			JRecord calculatingRec = new RecordWithoutBuffer( curRecord,
					dbColdescs );
			return calculatingRec;
		}
		
		return curRecord;
	}
	
	/**
	 * Each variable is set and then passed back to its setter. Fetch and modified dates are set
	 * only when present. Print date and time come from data stream 0, and the page number comes
	 * from the current page.
	 */
	private final void initSystemVariables( ) throws JRStopEngineException
	{
		
		mapFormula.__sys__USERNAME( ).set( env.engine.getSystemVariable( )
				.getUserName( ) );
		mapFormula.__sys__USERNAME( mapFormula.__sys__USERNAME( ) );
		
		if ( env.engine.getSystemVariable( ).getFetchDate( ) != null )
		{
			mapFormula.__sys__FETCHDATE( ).set( env.engine.getSystemVariable( )
					.getFetchDate( )
					.getTime( ) );
			mapFormula.__sys__FETCHDATE( mapFormula.__sys__FETCHDATE( ) );

			mapFormula.__sys__FETCHTIME( ).set( env.engine.getSystemVariable( )
					.getFetchDate( )
					.getTime( ) );
			mapFormula.__sys__FETCHTIME( mapFormula.__sys__FETCHTIME( ) );

		}
		if ( env.engine.getSystemVariable( ).getModifiedDate( ) != null )
		{
			mapFormula.__sys__MODIFIEDDATE( )
				.set( env.engine.getSystemVariable( )
					.getModifiedDate( )
					.getTime( ) );
			mapFormula.__sys__MODIFIEDDATE( mapFormula.__sys__MODIFIEDDATE( ) );

			mapFormula.__sys__MODIFIEDTIME( )
				.set( env.engine.getSystemVariable( )
					.getModifiedDate( )
					.getTime( ) );
			mapFormula.__sys__MODIFIEDTIME( mapFormula.__sys__MODIFIEDTIME( ) );

		}

		DSSubStream stream = (DSSubStream) env.engine.getCommunicator( )
				.getDataStream( 0 );
		mapFormula.__sys__PRINTDATE( )
				.set( stream.getPrintDate( ).getTime( ) );
		mapFormula.__sys__PRINTDATE( mapFormula.__sys__PRINTDATE( ) );

		mapFormula.__sys__PRINTTIME( )
				.set( stream.getPrintDate( ).getTime( ) );
		mapFormula.__sys__PRINTTIME( mapFormula.__sys__PRINTTIME( ) );

		mapFormula.__sys__PAGENUMBER( )
				.set( env.engine.communicator.getCurPageNum( ) );
		mapFormula.__sys__PAGENUMBER( mapFormula.__sys__PAGENUMBER( ) );

	}
	
	JRecord updateRecord(int curRecordIdx,boolean withoutGroup,List
			formulas ){
		
	    // Locks the shared calculating record while formulas write into it.
	    synchronized (calculatingRecord) {

			this.calculate(formulas, curRecordIdx);

		}
	    

		return calculatingRecord;
	}
	
	/**
	 * Binds mapFormula to calculatingRecord and sets RECORDNUMBER to the size of the root group's
	 * record index list, so rootGroup must be non-null. It then runs the formulas in queue order,
	 * skipping those marked next/prev.
	 */
	private void calculate(List formulas, int curRecIdx){
		
		if (formulas != null) {

			int size = formulas.size();
			synchronized (mapFormula) {

				mapFormula.setRecord(calculatingRecord);

				mapFormula.__sys__RECORDNUMBER().set(rootGroup.getRecordIndexs().size());
				mapFormula.__sys__RECORDNUMBER(mapFormula.__sys__RECORDNUMBER());

				for (int i = 0; i < size; i++) {

					JetRptFormula formula = (JetRptFormula) formulas.get(i);

					if (!formula.isNextPrev()) {
						formula.exec(mapFormula);

					}

				}

			}

		}
	}
	
	   /**
     * According specify JRObjectTemplate's parameter name and formula name,get the current CurrentRecord's value.
     * 
     * @param dsObj the result object that receives the values
     * @param objectTemplate the template whose properties name the formulas
     */
    private void updateFormulaValues( JRVisiableResult dsObj, JRObjectTemplate objectTemplate )
    {
        // RunTimeTools returns two name lists. Names in the first list are read from the parent's
        // current record, and names in the second from curRecord. Names that are report parameters
        // are skipped.
        ArrayList[] temp = RunTimeTools.parseChartComponentProperty( objectTemplate,env );
        ArrayList formulaNamesWithParent = temp[0];
        ArrayList formulaNames = temp[1];
        
        String formulaName;
        for ( int i=0;i<formulaNamesWithParent.size();i++)
        {
            formulaName = (String)formulaNamesWithParent.get( i );  
            if ( !RunTimeTools.checkParameterName( env.engine, formulaName ) )
            dsObj.addCompLevelValue( formulaName, parentFLM.getCurrentRecord().getCell(formulaName) );
        }
        
        for ( int i=0;i<formulaNames.size();i++)
        {
            formulaName = (String)formulaNames.get( i );  
            if ( !RunTimeTools.checkParameterName( env.engine, formulaName ) )
            dsObj.addCompLevelValue( formulaName, curRecord.getCell(formulaName) );
        }
    }
    
	/**
	 * The location comes from the Location property. When that property is bound at runtime, it is
	 * the record column named by the upper-cased binding; otherwise it is the static string. A
	 * blank location falls back to the group name, so an empty Location under group "PARIS"
	 * geocodes "PARIS". An unknown location gives 0,0 and an error log entry.
	 */
	private void setMarkerProperties(JetRptGMarker jetGMarker, DSMarker dsMarker, Record record, String geoname)
		throws IOException
	{
		Propertiable prop = jetGMarker.getPropertyByName( "Location" );
		String location = null;
		if ( prop.isSetRuntimeChgBy() || prop.getRuntimeChangeBy()!= null)
		{
			Object changeBy = null;
			changeBy = prop.getRuntimeChangeBy();
			String fName = changeBy.toString().toUpperCase();
			location = record.getCell( fName ).toString();
		}
		else
			location = (String)prop.getObject();
		if ( location==null || location.trim().length()==0 ) 
			location = geoname;
		LatLng latlng = (geo == null) ? null : geo.getLocation(location);
		dsMarker.setGeoname(geoname);
		dsMarker.setLocation(location);
		if ( latlng == null )
		{
			dsMarker.setLat(0.0F);
			dsMarker.setLng(0.0F);
		  	if (JRLog.isError(2)) JRLog.error(2, "gmap can not find location information for ["+location+"]");
		}
		else
		{
			dsMarker.setLat(latlng.getLatiude());
			dsMarker.setLng(latlng.getLongitude());
		}
	}
}
