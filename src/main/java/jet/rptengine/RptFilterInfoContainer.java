package jet.rptengine;

import com.mirevo.util.JRLog;

import java.util.Hashtable;
import java.util.Vector;

import jet.dataengine.api.expression.IExpression;
import jet.rptservice.util.Tools;
import jet.util.IntKeyHashtable;

public class RptFilterInfoContainer
{
	
	public static int TYPE_CONTAINER_FILTER_IEXPRESSION  = 0;
	public static int TYPE_CONTAINER_FILTER_DRILL        = 1;
	public static int TYPE_CONTAINER_FILTER_SUBLINK      = 2;
	public static int TYPE_CONTAINER_FILTER_BROWSER      = 3;

	public static int TYPE_REPORT_FILTER                 = 4;
	/**
	 * Valid types are 0 to TYPE_REPORT_FILTER, so KINDS is 5. Every range check uses KINDS, so a
	 * new type added after TYPE_REPORT_FILTER must move KINDS too. These fields are not final, and
	 * reassigning one shifts the accepted range.
	 */
	public static int KINDS                              = TYPE_REPORT_FILTER + 1;
	
	public IntKeyHashtable htFilters = new IntKeyHashtable();
	
	/**
	 * No-argument constructor.
	 */
	public RptFilterInfoContainer()
	{
	}
	
	/**
	 * Used to clone itself.
	 * 
	 * @return -
	 * 			Report filter container.
	 */
	public RptFilterInfoContainer cloneIt()
	{
		return (RptFilterInfoContainer) this.clone();
	}
	
	/**
	 * Used to clone itself.
	 * 
	 * @return -
	 * 			Clone of itself.
	 */
	@Override
	public Object clone()
	{
		RptFilterInfoContainer ret = new RptFilterInfoContainer();
		// Only htFilters exists to carry over. The copy gets whatever IntKeyHashtable.clone
		// returns.
		ret.htFilters = (IntKeyHashtable) this.htFilters.clone();
		return ret;
	}
	
	/**
	 * Used to create a filter info based on filter type specified and cache it into IntKeyHashtable.
	 * 
	 * @param type
	 * 			Int, filter type specified.
	 */
	public void createFilterInfo(int type)
	{
		// An out-of-range type is logged, not thrown. Calling this again for a type already
		// present replaces its FilterInfo with a fresh one, dropping its expression, branch map
		// and mapping names.
		if(type > -1 && type < KINDS)
		{
			FilterInfo filterInfo = new FilterInfo(type);
			htFilters.put(type, filterInfo);
		}
		else
		{
			if(JRLog.isError(3))
			{
				JRLog.error(3, "Invalidate filter type!");
			}
		}
	}
	
	/**
	 * Used to get the filter expression object in the filter info.
	 * 
	 * @param type
	 * 			Int, filter type.
	 * @return -
	 * 			IExpression object.
	 */
	public IExpression getExpression(int type)
	{
		IExpression ret = null;

		if(type > -1 && type < KINDS)
		{
			// Returns null both for an out-of-range type and for a type never created with
			// createFilterInfo.
			FilterInfo filterInfo = (FilterInfo) htFilters.get(type);
			if(filterInfo != null)
			{
				ret = filterInfo.getExpression();
			}
		}
		else
		{
			if(JRLog.isError(3))
			{
				JRLog.error(3, "Invalidate filter type!");
			}
		}
		return ret;
	}

	/**
	 * Used to set filter expression of the filter type to the expression
	 * specified.
	 * 
	 * @param type
	 * 			Int, filter type.
	 * @param exp
	 * 			IExpression object.
	 */
	public void setExpression(int type, IExpression exp)
	{
		if(type > -1 && type < KINDS)
		{
			// If createFilterInfo was never called for this type, the expression is silently not
			// stored.
			FilterInfo filterInfo = (FilterInfo) htFilters.get(type);
			if(filterInfo != null)
			{
				filterInfo.setExpression(exp);
			}
		}
		else
		{
			if(JRLog.isError(3))
			{
				JRLog.error(3, "Invalidate filter type!");
			}
		}
	}

	/**
	 * Used to get the mapping information of report item and its filter.
	 * 
	 * @param type
	 * 			Int, filter type.
	 * @return -
	 * 			Hashtable object, mapping information between the group/meta 
	 * 			name and its filter object.
	 */
	public Hashtable getBranchToFilter(int type)
	{
		Hashtable ret = null;

		if(type > -1 && type < KINDS)
		{
			FilterInfo filterInfo = (FilterInfo) htFilters.get(type);
			if(filterInfo != null)
			{
				ret = filterInfo.getBranchToFilter();
			}
		}
		else
		{
			if(JRLog.isError(3))
			{
				JRLog.error(3, "Invalidate filter type!");
			}
		}
		return ret;
	}

	/**
	 * Used to set the branch to filter information according to the filter type
	 * specified.
	 * 
	 * @param type
	 * 			Int, filter type.
	 * @param branchToFilter
	 * 			Hashtable, mapping information between the group/meta name
	 * 			and its filter object.
	 */
	public void setBranchToFilter(int type, Hashtable branchToFilter)
	{
		if(type > -1 && type < KINDS)
		{
			FilterInfo filterInfo = (FilterInfo) htFilters.get(type);
			// Silently ignored unless createFilterInfo has already made an entry for this type.
			if(filterInfo != null)
			{
				filterInfo.setBranchToFilter(branchToFilter);
			}
		}
		else
		{
			if(JRLog.isError(3))
			{
				JRLog.error(3, "Invalidate filter type!");
			}
		}
	}
	
	/**
	 * Used to get mapping names in the expression.
	 * 
	 * @param type
	 * 			Int, type of the filter expression.
	 * @return -
	 * 			Array of String, the group/meta names referred in expression. 
	 */
	public String[] getMappingNames(int type)
	{
		String[] ret = null;

		if(type > -1 && type < KINDS)
		{
			FilterInfo filterInfo = (FilterInfo) htFilters.get(type);
			if(filterInfo != null)
			{
				ret = filterInfo.getMappingNames();
			}
		}
		else
		{
			if(JRLog.isError(3))
			{
				JRLog.error(3, "Invalidate filter type!");
			}
		}
		return ret;
	}

	/**
	 * Used to set mapping names in the expression.
	 * 
	 * @param type
	 * 			Int, type of the filter expression.
	 * @param mappingNames
	 * 			Array of String, the group/meta names referred in expression.
	 */
	public void setMappingNames(int type, String[] mappingNames)
	{
		if(type > -1 && type < KINDS)
		{
			// Silently ignored unless createFilterInfo has already made an entry for this type.
			FilterInfo filterInfo = (FilterInfo) htFilters.get(type);
			if(filterInfo != null)
			{
				filterInfo.setMappingNames(mappingNames);
			}
		}
		else
		{
			if(JRLog.isError(3))
			{
				JRLog.error(3, "Invalidate filter type!");
			}
		}	
	}
	
	/**
	 * Used to get all the mapping names including all kinds of filter.
	 * 
	 * @return -
	 * 			All mapping names including all kinds of filter.
	 */
	public Vector getAllMappingNames()
	{
		// Names are gathered in type order, 0 up to KINDS - 1. The first non-null vector becomes
		// the result and later ones are merged into it. Returns null when no created type yields
		// names.
		Vector ret = null;
		
		Vector vec1 = null;
		
		for(int i=0; i<KINDS; i++)
		{
			if(htFilters.containsKey(i))
			{
				vec1 = Tools.toVector(this.getMappingNames(i));
			}
			else
			{
				vec1 = null;
			}
			
			if(vec1 != null)
			{
				if(ret != null)
				{
					Tools.merge(ret, vec1);
				}
				else
				{
					ret = vec1;
				}
			}
		}
		
		return ret;
	}
	
}
