/*
 * Records a DataSet's state before an action runs so that, afterwards, the equals methods can tell
 * whether the action changed it. The constructor stores the DataSet returned by deepDupWithName,
 * sorted mapping names for five mapping types, the cube model, and four refresh and init flags
 * read from the IDataSetCenter. equalsForRawData compares mapping names, paging limits and the
 * source, query and catalog names. equalsForCube compares dimension and measure names, and their
 * mapping names, as sorted arrays, so the order of members does not matter. Package code reads the
 * flags back through the need methods.
 */
package jet.rptservice.design;

import com.mirevo.util.JRLog;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import jet.reportset.JetRptDataSet;
import jet.rptservice.api.infocenter.IDataSetCenter;
import jet.rptservice.engine.accessor.cube.CubeModel;
import jet.rptservice.engine.accessor.cube.subject.RptDimension;
import jet.rptservice.engine.accessor.cube.subject.RptMeasure;
import jet.rptservice.util.Tools;

/**To save the key DataSet Information, such as MappingName, CubeModel in order to compare whether the result between before and after*/
public class BackupDataSetInfo
{
	/**
	 * The stored DataSet that equalsForRawData compares, property by property, against the current
	 * one.
	 */
	private JetRptDataSet dataSet;
	//mapping types passed to IDataSetCenter.getMappingNames()
	private int[] mappingTypes = {0, 1, 2, 3, 4}; 
	/**
	 * One row per entry of mappingTypes at the same index, so equalsForRawData can compare type by
	 * type.
	 */
	String[][] mappingNames; //Sorted in ascending order
	/**
	 * Compared in equalsForCube; null means no cube model existed when the snapshot was taken.
	 */
	CubeModel cubeModel = null;
	
	/**
	 * The four flags are set only in the constructor and reflect the center's state at that
	 * moment.
	 */
	private boolean bNeedRefresh = false;
	private boolean bNeedRefreshCube = false;
	private boolean bNeedInitRawQuery = false;
	private boolean bNeedInitCubeQuery = false;
	
	BackupDataSetInfo(IDataSetCenter dataSetCenter)
	{
		dataSet = (JetRptDataSet) dataSetCenter.getDataSet().deepDupWithName();
		
		mappingNames = new String[mappingTypes.length][];
		for(int i=0; i<mappingNames.length; i++)
		{
			mappingNames[i] = dataSetCenter.getMappingNames(mappingTypes[i]);
			// getMappingNames must return an array, possibly empty, because sorting a null row
			// throws NullPointerException. Sorting makes the later comparison ignore order, so [B,
			// A] matches [A, B].
			Arrays.sort(mappingNames[i]);
		}
		
		cubeModel = dataSetCenter.getCubeModel();
		
		bNeedRefresh = dataSetCenter.needRefresh();
		bNeedRefreshCube = dataSetCenter.needRefreshCube();
		
		bNeedInitRawQuery = dataSetCenter.needInitQuery();
		bNeedInitCubeQuery = dataSetCenter.needInitCubeQuery();
	}
	
	boolean needRefresh()
	{
		return bNeedRefresh;
	}
	
	boolean needRefreshCube()
	{
		return bNeedRefreshCube;
	}
	
	boolean needInitCubeQuery()
	{
		return bNeedInitCubeQuery;
	}
	
	boolean needInitRawQuery()
	{
		return bNeedInitRawQuery;
	}
	
	/**@param dataSetCenter center of the current DataSet*/
	public boolean equalsForRawData(IDataSetCenter dataSetCenter)
	{
		JRLog.trace(6, "ActionExecutor.equalsForRawData()..., dataSet: " + dataSetCenter.getDataSet().getName());
		
		// The current names are sorted the same way. The first mapping type that differs returns
		// false before any DataSet property is checked.
		String[][] names = new String[mappingTypes.length][];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = dataSetCenter.getMappingNames(mappingTypes[i]);
			Arrays.sort(names[i]);
			if (!equals(names[i], mappingNames[i]))
			{
				JRLog.trace(6, "mapping names don't equal, type: " + mappingTypes[i]);
				JRLog.trace(6, "before do action: " + Tools.toString(mappingNames[i]));
				JRLog.trace(6, "after do action: " + Tools.toString(names[i]));
				
				return false;
			}
		}
		
		JetRptDataSet newDataSet = dataSetCenter.getDataSet();
		
		// After the mapping names, maxRecords, maxPageNumber, recordsPerPage and the data source,
		// query and catalog names are checked in that order. The first mismatch is logged and
		// returns false.
		if (dataSet.maxRecords.get() != newDataSet.maxRecords.get())
		{
			JRLog.trace(6, "maxRecords don't equal, before do action: " + dataSet.maxRecords.get()
					+ " after do action: " + newDataSet.maxRecords.get());
			return false;
		}
		
		if (dataSet.maxPageNumber.get() != newDataSet.maxPageNumber.get())
		{
			JRLog.trace(6, "maxPageNumber don't equal, before do action: " + dataSet.maxPageNumber.get()
					+ " after do action: " + newDataSet.maxPageNumber.get());			
			return false;
		}
		
		if (dataSet.recordsPerPage.get() != newDataSet.recordsPerPage.get())
		{
			JRLog.trace(6, "recordsPerPage don't equal, before do action: " + dataSet.recordsPerPage.get()
					+ " after do action: " + newDataSet.recordsPerPage.get());							
			return false;
		}
		
		// The stored DataSet's names must be non-null here, since equals is called on them.
		if (!dataSet.getDataSourceName().equals(newDataSet.getDataSourceName()))
		{
			JRLog.trace(6, "dataSourceName don't equal, before do action: " + dataSet.getDataSourceName()
					+ " after do action: " + newDataSet.getDataSourceName());										
			return false;
		}
		
		if (!dataSet.getQueryName().equals(newDataSet.getQueryName()))
		{
			JRLog.trace(6, "queryName don't equal, before do action: " + dataSet.getQueryName()
					+ " after do action: " + newDataSet.getQueryName());													
			return false;
		}
		
		if (!dataSet.getCatalogName().equals(newDataSet.getCatalogName()))
		{
			JRLog.trace(6, "catalogName don't equal, before do action: " + dataSet.getCatalogName()
					+ " after do action: " + newDataSet.getCatalogName());															
			return false;
		}
		
		JRLog.trace(6, "End of ActionExecutor.equalsForRawData()..., return true.");
		return true;
	}
	
	/**@param dataSetCenter center of the current DataSet*/
	public boolean equalsForCube(IDataSetCenter dataSetCenter)
	{
		CubeModel curCubeModel = dataSetCenter.getCubeModel();
		
		// Two null models count as equal and exactly one null model as different. Otherwise
		// dimensions are compared first, then measures.
		if(cubeModel == null && curCubeModel != null)
		{
			return false;
		}
		
		if(cubeModel != null && curCubeModel == null)
		{
			return false;
		}
		
		if(cubeModel == null && curCubeModel == null)
		{
			return true;
		}
		
		if(!equals(cubeModel.getDimensions(), curCubeModel.getDimensions()))
		{
			return false;
		}
		
		if(!equals(cubeModel.getMeasures(), curCubeModel.getMeasures()))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Null handling and the length check come first. Then dimension names and mapping names are
	 * each sorted and compared separately, so two arrays holding the same dimensions in a
	 * different order match.
	 */
	private boolean equals(RptDimension[] dims1, RptDimension[] dims2)
	{
		if(dims1 == null && dims2 != null)
		{
			return false;
		}
		
		if(dims1 != null && dims2 == null)
		{
			return false;
		}
		
		if(dims1 == null && dims2 == null)
		{
			return true;
		}		
		
		if(dims1.length != dims2.length)
		{
			return false;
		}
		
		String[] dimNames1 = getDimensionNamesWithAscOrder(dims1);
		String[] dimNames2 = getDimensionNamesWithAscOrder(dims2);
		if(!equals(dimNames1, dimNames2))
		{
			return false;
		}
		
		String[] mappNames1 = getMappingNamesWithAscOrder(dims1);
		String[] mappNames2 = getMappingNamesWithAscOrder(dims2);
		if(!equals(mappNames1, mappNames2))
		{
			return false;
		}
		
		return true;		
	}

	/**
	 * Follows the same steps as the dimension comparison, using measure names and their mapping
	 * names.
	 */
	private boolean equals(RptMeasure[] meas1, RptMeasure[] meas2)
	{
		if(meas1 == null && meas2 != null)
		{
			return false;
		}
		
		if(meas1 != null && meas2 == null)
		{
			return false;
		}
		
		if(meas1 == null && meas2 == null)
		{
			return true;
		}		
		
		if(meas1.length != meas2.length)
		{
			return false;
		}
		
		String[] meaNames1 = getMeasureNamesWithAscOrder(meas1);
		String[] meaNames2 = getMeasureNamesWithAscOrder(meas2);
		if(!equals(meaNames1, meaNames2))
		{
			return false;
		}
		
		String[] mappNames1 = getMappingNamesWithAscOrder(meas1);
		String[] mappNames2 = getMappingNamesWithAscOrder(meas2);
		if(!equals(mappNames1, mappNames2))
		{
			return false;
		}
		
		return true;		
	}
	
	/**
	 * Arrays.sort on these Strings throws NullPointerException if any getName returns null.
	 */
	private String[] getDimensionNamesWithAscOrder(RptDimension[] dims)
	{
		String[] names = new String[dims.length];
		for(int i=0;i<dims.length; i++)
		{
			names[i] = dims[i].getName();
		}
		Arrays.sort(names);
		
		return names;
	}

	private String[] getMappingNamesWithAscOrder(RptDimension[] dims)
	{
		String[] names = new String[dims.length];
		for(int i=0;i<dims.length; i++)
		{
			names[i] = dims[i].getmappingName();
		}		
		Arrays.sort(names);
		
		return names;		
	}
	
	private String[] getMeasureNamesWithAscOrder(RptMeasure[] meas)
	{
		String[] names = new String[meas.length];
		for(int i=0;i<meas.length; i++)
		{
			names[i] = meas[i].getName();
		}
		Arrays.sort(names);
		
		return names;
	}
	
	private String[] getMappingNamesWithAscOrder(RptMeasure[] meas)
	{
		String[] names = new String[meas.length];
		for(int i=0;i<meas.length; i++)
		{
			names[i] = meas[i].getmappingName();
		}		
		Arrays.sort(names);
		
		return names;			
	}
	
	/**
	 * Both arrays must be non-null. Callers sort them first, so the in-order element comparison of
	 * List.equals acts as a comparison of contents with repeats counted. An empty pair returns
	 * true without building lists.
	 */
	private boolean equals(String[] ss1, String[] ss2)
	{
		if(ss1.length != ss2.length)
		{
			return false;
		}
		
		if(ss1.length == 0) return true;
		
		List list1 = getList(ss1);
		List list2 = getList(ss2);
		
		return list1.equals(list2);
	}
	
	/**
	 * Copies the array into a Vector so that List.equals can compare it element by element.
	 */
	private List getList(String[] ss)
	{
		Vector v = new Vector();
		
		for(int i=0; i<ss.length; i++)
		{
			v.addElement(ss[i]);
		}
		
		return v;
	}
}
