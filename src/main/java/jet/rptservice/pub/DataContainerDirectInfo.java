/*
 * Holds the per-data-container facts gathered for a report run: data set and source names,
 * sub-report instance names, mapping names with their source descriptions, filter and chart
 * mapping names, and mapping names grouped by query. clone and copyInfo copy one instance into
 * another; they clone the collections themselves but share their elements. mergeInfo folds a
 * second instance into this one: it appends lists, unions tables and ORs the flags. Most getters
 * return the live collections, so callers fill them in place.
 */
package jet.rptservice.pub;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.rptengine.RptFilterInfoContainer;
import jet.universe.tools.QueryInfo;

public class DataContainerDirectInfo
{
	private String dcInstName = null;
		
	/**
	 * These constants are static but not final, so code that reassigns them changes their meaning
	 * for every instance.
	 */
	public static int DATASET_UNKNOWN = -1;
	public static int DATASET_QUERY = 1;
	public static int DATASET_ONDEMOND_QUERY = 4;
	public static int DATASET_HDS = 3;

	/**
	 * Stays DATASET_UNKNOWN until setDataSetType is called.
	 */
	private int dataSetType = DATASET_UNKNOWN;

	private String dataSourceName = null;
	private String uQueryName = null;
	
	private String blName = null;
	private String dataSetName = null;

	/**
	 * Set only through setScopeType, otherwise 0.
	 */
	private int scopeType;

	/**
	 * Null until set or merged in, so callers must check for null before use.
	 */
	private Vector subRptInstNames = null;
	private Vector subCols = null;

	/**
	 * A key may hold several descriptions. mergeInfo appends to the existing Vector when both
	 * sides have the key.
	 */
	private Hashtable htMappingNameDescs = new Hashtable();//mapping name -> Vector of MappingNamesourceDesc
	
	private Hashtable ctFldToFml = new Hashtable();

	private Vector pNameInParamLink = null;

	private Vector vecSpecialDealObjInstNames = new Vector();

	private Hashtable htBuildGroupInfoObjects = new Hashtable();

	private boolean bSpecFldsForTotal = false;

	private boolean bParallel = false;

	private RptFilterInfoContainer filterContainer = null;

	private Hashtable htKeyToSpecMappNameSourceDescs = new Hashtable();


	public static String strDelim = "&";
	
	public static String CHART_SERIES_NAME = "ChartSeriesName";
	public static String CHART_CATEGORY_NAME = "ChartCategoryName";
	public static String CHART_VALUE = "ChartValue";
	public static String CHART_MOTION_NAME = "ChartMotionName";
	public static String CHART_MOTION_SORTBY = "ChartMotionSortBy";
	public static String CHART_SERIES_SORTBY = "ChartSeriesSortBy";
	public static String CHART_CATEGORY_SORTBY = "ChartCategorySortBy";
	
	public DataContainerDirectInfo()
	{
	
	}
	
	/**
	 * Works for subclasses too only if they override clone, as CombineDataContainerDirectInfo
	 * does.
	 */
	public DataContainerDirectInfo cloneIt()
	{
		return (DataContainerDirectInfo)clone();
	}
	
	public Object clone()
	{
		DataContainerDirectInfo ret = new DataContainerDirectInfo(this.dcInstName);

		copyInfo(ret);

		return ret;
	}

	/**
	 * Hashtable and Vector clone are shallow, so the copy has its own collections but shares their
	 * elements and values. The filter container is copied through its own cloneIt.
	 */
	protected void copyInfo(DataContainerDirectInfo ret)
	{
		ret.dcInstName = dcInstName;

		ret.dataSetType = dataSetType;

		ret.dataSourceName = dataSourceName;
		ret.uQueryName = uQueryName;

		ret.blName = blName;
		ret.dataSetName = dataSetName;

		ret.scopeType = scopeType;
	
		// When the source list is null, ret keeps its current value, which is null for a freshly
		// built instance.
		if(subRptInstNames != null)
			ret.subRptInstNames = (Vector)subRptInstNames.clone();

		if(subCols != null)
			ret.subCols = (Vector)subCols.clone();

		ret.htMappingNameDescs = (Hashtable)htMappingNameDescs.clone();
		
		ret.ctFldToFml = (Hashtable)ctFldToFml.clone();
		
		if(pNameInParamLink != null)
			ret.pNameInParamLink = (Vector)pNameInParamLink.clone();

		ret.vecSpecialDealObjInstNames = (Vector)vecSpecialDealObjInstNames.clone();

		ret.htBuildGroupInfoObjects = (Hashtable)htBuildGroupInfoObjects.clone();

		ret.bSpecFldsForTotal = bSpecFldsForTotal;
		ret.bParallel = bParallel;

		if(filterContainer != null)
			ret.filterContainer = filterContainer.cloneIt();

		ret.htKeyToSpecMappNameSourceDescs = (Hashtable)htKeyToSpecMappNameSourceDescs.clone();
		
		// These two fields are cloned without a null check, because they are initialized at
		// declaration and no setter replaces them.
		ret.allMappingNamesInChart = (Vector)allMappingNamesInChart.clone();
		ret.htQueryInfoWithMappingNames = (Hashtable)htQueryInfoWithMappingNames.clone();
	}

	/**
	 * This info's name and its scalar fields, such as data set type and source name, are left
	 * unchanged, and the filter container is not merged. Lists are appended without removing
	 * duplicates, and tables take the other info's entries.
	 */
	public void mergeInfo(DataContainerDirectInfo info)
	{
		if(info.subRptInstNames != null)
		{
			if(subRptInstNames == null) 
			{
				subRptInstNames = new Vector();
			}
			
			subRptInstNames.addAll(info.subRptInstNames);
		}

		if(info.subCols != null)
		{
			if(subCols == null) 
			{
				subCols = new Vector();
			}
		
			subCols.addAll(info.subCols);
		}


		Vector descs = null;
		String m = null;
		Enumeration e = info.htMappingNameDescs.keys();
		while(e.hasMoreElements())
		{
			m = (String)e.nextElement();
			descs = (Vector)info.htMappingNameDescs.get(m);
			// A key new to this table stores the other info's Vector itself, so both infos then
			// hold the same Vector under that key. Later appends through either one show in both.
			if(!htMappingNameDescs.containsKey(m))
				htMappingNameDescs.put(m, descs);
			else
				((Vector)htMappingNameDescs.get(m)).addAll(descs);
		}

		//ctFldToFml			
		if(info.ctFldToFml != null)
		{
			if(ctFldToFml == null) 
			{
				ctFldToFml = new Hashtable();
			}
		
			// putAll overwrites entries whose key exists on both sides, so the merged-in info
			// wins.
			ctFldToFml.putAll(info.ctFldToFml);
		}

		if(info.pNameInParamLink != null)
		{
			if(pNameInParamLink == null)
				pNameInParamLink = new Vector();

			pNameInParamLink.addAll(info.pNameInParamLink);
		}

		if(info.vecSpecialDealObjInstNames != null)
		{
			if(vecSpecialDealObjInstNames == null)
				vecSpecialDealObjInstNames = new Vector();

			vecSpecialDealObjInstNames.addAll(info.vecSpecialDealObjInstNames);
		}

		if(info.htBuildGroupInfoObjects != null)
		{
			if(htBuildGroupInfoObjects == null)
				htBuildGroupInfoObjects = new Hashtable();

			htBuildGroupInfoObjects.putAll(info.htBuildGroupInfoObjects);
		}
		
		// A flag is true after merging if either side had it true.
		bSpecFldsForTotal = bSpecFldsForTotal || info.bSpecFldsForTotal;
		
		bParallel = bParallel || info.bParallel;
		
		if(info.htKeyToSpecMappNameSourceDescs != null)
		{
			if(htKeyToSpecMappNameSourceDescs == null)
				htKeyToSpecMappNameSourceDescs = new Hashtable();

			htKeyToSpecMappNameSourceDescs.putAll(info.htKeyToSpecMappNameSourceDescs);
		}
		
		if(info.allMappingNamesInChart != null)
		{
			if(allMappingNamesInChart == null)
				allMappingNamesInChart = new Vector();

			// addAll bypasses the contains check in addMappingNamesInChart, so a name present on
			// both sides appears twice.
			allMappingNamesInChart.addAll(info.allMappingNamesInChart);
		}
		
		if(info.htQueryInfoWithMappingNames != null)
		{
			if(htQueryInfoWithMappingNames == null)
				htQueryInfoWithMappingNames = new Hashtable();

			htQueryInfoWithMappingNames.putAll(info.htQueryInfoWithMappingNames);
		}
	}

	public DataContainerDirectInfo(String dcInstName)
	{
		this.dcInstName = dcInstName;
	}

	public String getInstName()
	{
		return dcInstName;
	}

	public void setDataSourceName(String dataSourceName)
	{
		this.dataSourceName = dataSourceName;
	}

	public String getDataSourceName()
	{
		return dataSourceName;
	}

	public void setQueryName(String uQueryName)
	{
		this.uQueryName = uQueryName;
	}

	public String getQueryName()
	{
		return uQueryName;
	}

	public void setBLName(String blName)
	{
		this.blName = blName;
	}

	public String getBLName()
	{
		return blName;
	}

	public void setDataSetType(int dsType)
	{
		dataSetType = dsType;
	}

	public int getDataSetType()
	{
		return dataSetType;
	}

	public void setDataSetName(String dataSetName)
	{
		this.dataSetName = dataSetName;
	}

	public String getDataSetName()
	{
		return dataSetName;
	}

	public void setScopeType(int scopeType)
	{
		this.scopeType = scopeType;
	}

	public int getScopeType()
	{
		return scopeType;
	}

	public Vector getSubRptInstNames()
	{
		return subRptInstNames;
	}

	public void setSubRptInstNames(Vector subRptInstNames)
	{
		this.subRptInstNames = subRptInstNames;
	}

	public Vector getSubCols()
	{
		return subCols;
	}

	public void setSubCols(Vector v)
	{
		subCols = v;
	}

	public Hashtable getMappingNameDescs()
	{
		return htMappingNameDescs;
	}

	public Hashtable getCtFldToFml()
	{
		return ctFldToFml;
	}

	public Vector getPNameInParamLink()
	{
		return pNameInParamLink;
	}

	public void setPNameInParamLink(Vector pNameInParamLink)
	{
		this.pNameInParamLink = pNameInParamLink;
	}

	public Vector getSpecialDealObjInstNames()
	{
		return vecSpecialDealObjInstNames;
	}
	
	public Hashtable getBuildGroupInfoObjects()
	{
		return htBuildGroupInfoObjects;
	}
	
	public boolean hasSpecFldsForTotal()
	{
		return bSpecFldsForTotal;
	}
	
	public void setHasSpecFldsForTotal(boolean bSpecFldsForTotal)
	{
		this.bSpecFldsForTotal = bSpecFldsForTotal;
	}
	
	public boolean isParallel()
	{
		return bParallel;
	}
	
	public void setBParallel(boolean bParallel)
	{
		this.bParallel = bParallel;
	}
	
	public RptFilterInfoContainer getFilterContainer()
	{
		return filterContainer;
	}
	
	public void setFilterContainer(RptFilterInfoContainer filterContainer)
	{
		this.filterContainer = filterContainer;
	}

	/**
	 * Returns null when no filter container is set. Otherwise the container's answer for that
	 * filter type is returned.
	 */
	public String[] getMappingNameInFilter(int filterType)
	{
		String[] ret = null;

		if(filterContainer != null)
			ret = filterContainer.getMappingNames(filterType);
		
		return ret;
	}

	public Vector getAllMappingNamesInFilter()
	{
		Vector ret = null;

		if(filterContainer != null)
			ret = filterContainer.getAllMappingNames();
		
		return ret;
	}

	public Hashtable getKeyToSpecMappNameSourceDescs()
	{
		return htKeyToSpecMappNameSourceDescs;
	}
	
	
	private Vector<String> allMappingNamesInChart = new Vector<String>();	
	/**
	 * Skips duplicates, matched by String equals, so case differences count as different names.
	 */
	public void addMappingNamesInChart(String s){		
		if(!allMappingNamesInChart.contains(s))
			allMappingNamesInChart.add(s);		
	}
	/**
	 * Builds a new Vector of the mapping-name keys, in Hashtable enumeration order, followed by
	 * the chart names. A name that is both a key and a chart name appears twice.
	 */
	public Vector<String> getAllMappingNames()
	{
		Vector<String> v = new Vector<String>();
		
		for(Enumeration e=htMappingNameDescs.keys(); e.hasMoreElements();)
			v.add((String)e.nextElement());
		
		v.addAll(allMappingNamesInChart);
		return v;
	}
	
	/**
	 * Each value is a two-slot array indexed by TYPE_DBFIELD (0) and TYPE_FORMULA (1), holding
	 * upper-cased mapping names without repeats.
	 */
	private Hashtable<QueryInfo,Vector<String>[]> htQueryInfoWithMappingNames = new Hashtable<QueryInfo,Vector<String>[]>(); 
	public static int TYPE_DBFIELD = 0;
	public static int TYPE_FORMULA = 1;

	/**
	 * A null mappingName throws only when type is 0 or 1, because toUpperCase is not reached
	 * otherwise.
	 */
	public void addMappingNameWithQueryInfo(String mappingName, QueryInfo queryInfo, int type){
		if(!htQueryInfoWithMappingNames.containsKey(queryInfo))
		{
			Vector<String>[] vecMappingNames = new Vector[2];
			vecMappingNames[TYPE_DBFIELD] = new Vector<String>();
			vecMappingNames[TYPE_FORMULA] = new Vector<String>();
			
			// A query seen for the first time is registered even when type is neither 0 nor 1,
			// with both slots empty. For example, adding amount with type 1 gives [[], [AMOUNT]];
			// adding Amount with type 1 again changes nothing.
			if(type==TYPE_DBFIELD || type==TYPE_FORMULA)
				vecMappingNames[type].addElement(mappingName.toUpperCase());
			htQueryInfoWithMappingNames.put(queryInfo, vecMappingNames);
		}else
		{
			Vector<String>[] vecMappingNames = htQueryInfoWithMappingNames.get(queryInfo);			
			if((type==TYPE_DBFIELD || type==TYPE_FORMULA) && 
					!vecMappingNames[type].contains(mappingName.toUpperCase()))
				vecMappingNames[type].add(mappingName.toUpperCase());
		}
	}
	public Hashtable<QueryInfo,Vector<String>[]> getQueryInfoWithMappingName(){
		return htQueryInfoWithMappingNames;
	}
	
	/**
	 * Returns the container's own name, while the combined subclass returns its list of merged
	 * names.
	 */
	public String getProcessDCInstName() {
		return dcInstName;
	}
}
