package jet.ie;

/**
 * corresponding with subreport datamappingvector.<br>
 * 与同报表集包含的子报表关联
 */
public class RSDRptInfo
{
	private int pIndex;	//父view在List中的index
	private int sIndex;
	private String viewName;
	private String rptName;
	private String id;
	public RSDRptInfo(int pIndex, String rptName, String viewName, String subRptId, int sIndex)
	{
		this.pIndex= pIndex;
		this.rptName = rptName;
		this.viewName = viewName;
		this.id = subRptId;
		this.sIndex = sIndex;
	}
	
	/**
	 * 获得子报表所在的index
	 */
	public int getSIndex()
	{
		return sIndex;
	}
	
	/**
	 * 获得子报表标识
	 */
	public String getId()
	{
		return id;
	}
	
	/**
	 * 获得父view在List中的index
	 */
	public int getPIndex()
	{
		return pIndex;
	}
	
	/**
	 * 获得报表名称
	 */
	public String getRptName()
	{
		return rptName;
	}
	
	/**
	 * 获得父view名称
	 */
	public String getViewName()
	{
		return viewName;
	}
	
	/**
	 * 判断用户给予的参数是否与该实例保持一致
	 * @param pIndex
	 *            父view在List中的index
	 * @param vName
	 *            父view名称
	 * @param rName
	 *            子报表名称
	 * @param id
	 *            子报表标识
	 */
	public boolean hasMappingRptSet(int pIndex, String vName, String rName, String id)
	{
		// sIndex is not compared. viewName, rptName and id must be non-null here or this throws.
		if (this.pIndex == pIndex && this.viewName.equals(vName) && this.rptName.equals(rName)
				&& this.id.equals(id))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Fields joined by "@": 0, "v", "r", "s1", 2 gives "0@v@r@s1@2".
		return pIndex + "@" + viewName + "@" + rptName + "@" + id + "@" + sIndex; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
