/*
 * Validates parallel begin and end page arrays and stores them as pairs under the category
 * "PageRanges", so begin {1, 5} with end {3, 8} gives {{1, 3}, {5, 8}}.
 */
package jet.bean;

public final class CustomPageRanges extends CustomMedia {

	@Override
	public final String getAttributeCategory() {
		return CATEGORY;
	}
	
	private final static String CATEGORY = "PageRanges";
	
	private int[][] ranges;
	
	/**
	 * @param begin 开始页
	 * @param end 结束页
	 */
	public CustomPageRanges(int[] begin, int[] end){
		if (begin == null) {
			throw new NullPointerException("The pageRange begin is null");
		}
		
		if (end == null) {
			throw new NullPointerException("The pageRange end is null");
		} 

		if (begin.length != end.length) {
			throw new IllegalArgumentException("The begin length does not equal to end length!");
		}
		int size = begin.length;
		// Two arrays of length zero pass the length comparison and are rejected here, with no
		// message.
		if (size < 1) {
			throw new IllegalArgumentException();
		}
		for (int i=0; i < size; i++) {
			if (begin[i] < 1)
				throw new IllegalArgumentException("Page value < 1");
		}
		
		this.ranges = new int[size][];
		for (int i = 0; i < size; i++) {
			int[] temp = new int[2];
			temp[0] = begin[i];
			temp[1] = end[i];
			ranges[i] = temp;
		}
	}
	
	/**
	 * Returns the internal array itself, so changes made by the caller alter this object.
	 */
	public int[][] getPageRanges(){
		return ranges;
	}
}
