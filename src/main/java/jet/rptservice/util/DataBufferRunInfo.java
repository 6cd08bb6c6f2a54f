/*
 * Declares a get and set pair for each buffer and paging limit of one data set. The raw and group
 * buffer sizes and counts are int, while records per page and page count are long, and the add
 * methods take int amounts.
 */
package jet.rptservice.util;


/**
 * Run information of a data buffer.
 */
public interface DataBufferRunInfo {

	public String getDataSetName();

	public String getDisplayName();

	public int getMaxRawBufferSize();

	public void setMaxRawBufferSize(int size);

	public int getMaxRawBufferNum();

	public void setMaxRawBufferNum(int num);

	public int getMaxGroupBufferSize();

	public void setMaxGroupBufferSize(int size);

	public int getMaxGroupBufferNum();

	public void setMaxGroupBufferNum(int num);

	/**
	 * Read-only here: no setter is declared for it.
	 */
	public int getMaxUsedBufferSize();

	public long getRecordsPerPage();

	public void setRecordsPerPage(long num);

	public long getMaxPageNumber();

	public void setMaxPageNumber(long num);

	public void addRawBufferSize(int rawBufferSize);

	public void addRawBufferNum(int rawBufferNum);

	public void addGroupBufferSize(int groupBufferSize);

	public void addGroupBufferNum(int groupBufferNum);

	public String toString();

}
