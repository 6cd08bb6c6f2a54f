/*
 * Pairs the two indices passed to getFldSummaryInfo; equality and hashing use both, so (1,2) and
 * (2,1) are different keys, hashing to 33 and 63.
 */
package jet.export.excel.chart;

class Index
{
	int subIndex;
	int tempIndex;
	
	Index(int subIdx,int tempIdx)
	{
		this.subIndex = subIdx;
		this.tempIndex = tempIdx;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return equal((Index)obj);
	}

	@Override
	public int hashCode()
	{
		return 31 * subIndex + tempIndex;
	}

	private boolean equal(Index index)
	{
		if(this.subIndex!=index.subIndex)
		{
			return false;
		}
		else if(this.tempIndex != index.tempIndex)
		{
			return false;
		}
		return true;
	}
}
