package jet.api;

/**
 * class about the grouping info
 */
public class GroupInfo {
	public static final int ASCENDING 		= 0;
	public static final int DESCENDING 		= 1;
	public static final int NOTSORTED 		= 3;

	/**
	 * Select types; setNeedTopN and the full constructors choose between TOP_N and BOTTOM_N.
	 */
	public static final int SELECTE_TYPE_All			= 0;
	public static final int SELECTE_TYPE_NONE			= 4;
	public static final int SELECTE_TYPE_TOP_N			= 1;
	public static final int SELECTE_TYPE_BOTTOM_N		= 2;
	String groupBy; //ID
	String report;
	String blName = "";
	int groupOrder;
	boolean needSelectN = false;
	boolean keepOthers = false;
	String otherName = "others";
	/**
	 * Number of used slots in sortInfo. The array may be longer. Slots at or after length are
	 * ignored.
	 */
	int length;
	SortInfo[] sortInfo;
	SpecGroupInfo specInfo;
	int selectType = SELECTE_TYPE_All;
	int selectN = -1;
	/**
	 * constructor of group information
	 * @param groupName the name of the group field
	 * @param groupOrder the order of the group field, ASCENDING or DESCENDING
	 * */
	public GroupInfo(String groupName, int groupOrder) {
		// This constructor sets selectN to 5, replacing the field default of -1.
		groupBy = groupName;
		this.groupOrder = groupOrder;
		needSelectN = false;
		selectN = 5;
		keepOthers = false;
		otherName = "others";
	}
	public GroupInfo(String groupName, int groupOrder, String report) {
		this(groupName, groupOrder);
		this.report = report;
	}
	
	/**
	 * constructor of group information
	 * @param groupName the name of the group field
	 * @param groupOrder the order of the group field, ASCENDING or DESCENDING
	 * */
	public GroupInfo(String groupName, int groupOrder, boolean needSelectN, int selectN, 
			boolean keepOthers, String otherName, SortInfo[] sortInfo) {
		groupBy = groupName;
		this.groupOrder = groupOrder;
		this.needSelectN = needSelectN;
		this.selectN = selectN;
		this.keepOthers = keepOthers;
		this.otherName = otherName;
		setSortInfo(sortInfo);
		// Turning on select-N here always picks TOP_N; BOTTOM_N has to be set afterwards with
		// setSelectType.
		if(needSelectN){
			selectType = GroupInfo.SELECTE_TYPE_TOP_N;
		}
	}
	
	public GroupInfo(String groupName, int groupOrder, boolean needSelectN, int selectN, 
			boolean keepOthers, String otherName, SortInfo[] sortInfo, String report) {
		groupBy = groupName;
		this.groupOrder = groupOrder;
		this.needSelectN = needSelectN;
		this.selectN = selectN;
		this.keepOthers = keepOthers;
		this.otherName = otherName;
		this.report = report;
		setSortInfo(sortInfo);
		if(needSelectN){
			selectType = GroupInfo.SELECTE_TYPE_TOP_N;
		}
	}
	
	/**
	 * Get the Report Name attach to.
	 * @return Report Name attach to.
	 */
	public String getReport(){
		return report;
	}

	/**
	 * Set the Report name attach to.
	 * @param report Report Name attach to.
	 */
	public void setReport(String report){
		this.report = report;
	}
	
    /**
     * get the name of the group field
     * @return String, the name of the group field
     */
	public String getGroupBy() {
		return groupBy;
	}
	
	/**
	 * Get the blName for this group.
	 * @return blName for this group.
	 */
	public String getBLName(){
		return blName;
	}
	
	/**
	 * Set the blName for this group.
	 * @param name blName for this group.
	 */
	public void setBLName(String name){
		blName = name;
	}
	
    /**
    * get the order: ascending or descending
    * @return int, ASCENDING or DESCENDING
    */
	public int getGroupOrder() {
		return groupOrder;
	}
	
	/**
	 * set the order of the grouping, either ASCENDING or DESCENDING
	 * @param groupOrder the order of this grouping.
	 */
	public void setGroupOrder(int groupOrder) {
		this.groupOrder = groupOrder;
	}
	
    /**
    * get whether grouping N records
    * @return boolean, whether grouping N records
    */
	public boolean getNeedTopN() {
		return needSelectN;
	}
	
    /**
    * get how many records to group
    * @return int, how many records to group
    */
    public int getTopN() {
		return selectN;
	}
    
    /**
    * get whether calculate others or not
    * @return boolean, ture if needs to get others, otherwise false
    */
    public boolean getKeepOthers() {
		return keepOthers;
	}
	
	/**
	 * get the name of "others" group when calculating them.
	 * @return String, the name of "others" group
	 */
	public String getOtherName(){
		return otherName;
	}
	
	/**
	 * set how many groups will be grouped
	 * @param topN the number of the groups
	 * @return void
	 */
	public void setTopN(int topN) {
		selectN = topN;
	}
	
	/**
	 * set whether the data to be grouped
	 * @param needSelectN ture if needs to be grouped
	 * @return void
	 */
	public void setNeedTopN(boolean needSelectN) {
		this.needSelectN = needSelectN;
		// When turned on, an existing BOTTOM_N choice is kept and any other type becomes TOP_N.
		// Turning it off leaves selectType unchanged.
		if(needSelectN){
			if(this.selectType != GroupInfo.SELECTE_TYPE_BOTTOM_N){
				selectType = GroupInfo.SELECTE_TYPE_TOP_N;
			}
		}
	}
	
	/**
	 * if keep others
	 * @param keepOthers boolean
	 */
	public void setKeepOthers(boolean keepOthers){
		this.keepOthers = keepOthers;
	}
	
	/**
	 * set the name of others
	 * @param otherName String
	 * @return void
	 */
	public void setOtherName(String otherName){
		this.otherName = otherName;
	}

    /**
    * get the second level of sorting 'statues', each object is a sort expression and its
    * corresponding order. express [sort field1][order] [sort field2][order]...... 
    * @return SortInfo[], express [sort field1][order] [sort field2][order] ......
    */
	public SortInfo[] getSortInfo() {
		// Returns a new array holding just the used entries, or null when there are none, never an
		// empty array.
		if( length > 0 ) {
			SortInfo[] ret = new SortInfo[length];
			System.arraycopy( sortInfo, 0, ret, 0, length );
			return  ret;
		}
		return null;
	}
	
    /**
    * set the second level of sorting 'statues', each object is a sort expression and its
    * corresponding order. express [sort field1][order] [sort field2][order]...... 
    * @param sInfo SortInfo[]
    * @return void
    */
	public void setSortInfo(SortInfo[] sInfo) {
		// A null or empty array clears the list. Otherwise the caller's array is kept without
		// copying, so reordering or removing entries changes it until the next growth or shrink
		// replaces it.
		if(sInfo == null || sInfo.length == 0) {
			sortInfo = null;
			length = 0;
		} else {
			sortInfo = sInfo;
			length = sInfo.length;
		}
	}
	
    /**
    * add sort expression to the last expression
    * @param sinfo SortInfo
    * @return void
    */
	public void addSortInfo(SortInfo sinfo) {
		insertSortInfo(sinfo, length);
	}
	
    /**
    * add a sort expression at a specified location
    * @param sinfo SortInfo
    * @param index int
    * @return boolean, true if the sort expression was inserted
    */
	public boolean insertSortInfo(SortInfo sinfo, int index) {
		// Valid positions are 0 to length inclusive. Inserting at length appends.
		if(index < 0 || index > length)
			return false;

		// Capacity starts at 4 and doubles when full, e.g. 4 to 8 to 16.
		if(sortInfo == null)//init the array
			sortInfo = new SortInfo[4];

		if(sortInfo.length == length) {
			SortInfo[] temp = new SortInfo[length + length];
			System.arraycopy( sortInfo, 0, temp, 0, length );
			sortInfo = temp;
		}

		if(index == length)
			sortInfo[length++] = sinfo;
		else {
			// Shifts the tail one slot right before writing, e.g. inserting at 1 with length 3
			// moves entries 1 and 2 to slots 2 and 3.
			System.arraycopy(sortInfo, index, sortInfo, index + 1, length - index);
			sortInfo[index] = sinfo;
			length++;
		}
		return true;
	}
	
    /**
    * remove a sort expression
    * @param info SortInfo
    * @return void
    */
	public void removeSortInfo(SortInfo info) {
		// When no entry matches, -1 is passed on and the removal does nothing.
		removeSortInfo( indexOfSortInfo(info) );
	}
	
    /**
    * remove a sort expression with its name
    * @param sortBy String
    * @return void
    */
	public void removeSortInfo(String sortBy) {
		removeSortInfo( indexOfSortInfo(sortBy) );
	}
	
    /**
    * remove a sort expression at this specified location
    * @param index int
    * @return void
    */
	public void removeSortInfo(int index) {
		if(index < 0 || index >= length )
			return;

		if(index < length - 1)
			System.arraycopy(sortInfo, index + 1, sortInfo, index, length - index - 1);
		length--;
		// Shrinks once fewer than half the slots are used, e.g. capacity 8 and length 3 gives an
		// array of 4.
		if(length < sortInfo.length / 2) {
			SortInfo[] temp = new SortInfo[length + 1];
			System.arraycopy(sortInfo, 0, temp, 0, length);
			sortInfo = temp;
		}
	}

    /**
    * get the location of this sort name
    * @param sortBy String
    * @return int
    */
	public int indexOfSortInfo(String sortBy) {
		// Names match case-insensitively. The scan runs from the end, so the last match wins. A
		// null sortBy throws NullPointerException.
		for(int i = length; --i >= 0;) {
			if(sortBy.equalsIgnoreCase(sortInfo[i].getSortBy()))
				return i;
		}
		return -1;
	}
	
    /**
    * get the location of this sort expression
    * @param info SortInfo
    * @return int
    */
	public int indexOfSortInfo(SortInfo info) {
		// Matches by identity, not equals.
		for(int i = length; --i >= 0;) {
			if(info == sortInfo[i])
				return i;
		}
		return -1;
	}
	
    /**
    * exchage position of the two sort expressions
    * @param index int
    * @return void
    */
	public void upSortInfo(int index) {
		// Swaps with the previous entry; index 0 or out-of-range indexes do nothing.
		if(index <= 0 || index >= length)
			return;
		SortInfo info = sortInfo[index];
		sortInfo[index] = sortInfo[index - 1];
		sortInfo[index - 1] = info;
	}
	
    /**
    * exchage position of the two sort expressions
    * @param index int
    * @return void
    */
	public void downSortInfo(int index) {
		// Swaps with the next entry; the last index or out-of-range indexes do nothing.
		if(index < 0 || index >= length - 1)
			return;
		SortInfo info = sortInfo[index];
		sortInfo[index] = sortInfo[index + 1];
		sortInfo[index + 1] = info;		
	}
	
    /**
    * judge if the sortinfo is set with this name or not
    * @param sortBy String 
    * @return boolean, returns true if the sortinfo is set with this name, otherwise false.
    */
	public boolean isSortIn(String sortBy) {
		for(int i = length; --i >= 0;) {
			if(sortBy.equalsIgnoreCase(sortInfo[i].getSortBy()))
				return true;
		}
		return false;
	}
	
	/**
	 * set the spec group info
	 * @param info SpecGroupInfo
	 */
	public void setSpecGroupInfo(SpecGroupInfo info){
		this.specInfo = info;
	}
	/**
	 * get the spec group info
	 * @return SpecGroupInfo
	 */
	public SpecGroupInfo getSpecGroupInfo(){
		return this.specInfo;
	}
	public String toString(){
		String sRet= "GroupInfo[" + "("+ groupBy + ',' + groupOrder + ')'
				 + ", NeedSelectN:"+needSelectN
				 + ", SelectN:"  + selectN
				 + ", KeepOthers:" + keepOthers
				 + ", OtherName:" + otherName;
		// Sort entries are appended back to back with no separator.
		for(int i=0; i < length;i++)
			sRet = sRet + sortInfo[i].toString();
		if(specInfo!=null)
			sRet = sRet +specInfo.toString();
		sRet = sRet + "]\n";
		return sRet;
	}
	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}
	public int getSelectType() {
		return selectType;
	}
	public int getSelectN() {
		return selectN;
	}
	public void setSelectN(int selectN) {
		this.selectN = selectN;
	}
}
