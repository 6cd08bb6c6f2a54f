/*
 * Holds a copy count of at least 1 under the category "Copies"; the constructor throws
 * IllegalArgumentException for 0 or any negative count.
 */
package jet.bean;

public final class CustomMediaCopies extends CustomMedia {

	@Override
	public final String getAttributeCategory() {
		return CATEGORY;
	}
	
	private int copies = 1;
	
	private final static String CATEGORY = "Copies";
	
	/**
	 * @param copies 拷贝的份数 >= 1
	 */
	public CustomMediaCopies(int copies){
		if (copies <1)
			throw new IllegalArgumentException("Argument copies error: must >= 1");
		else
			this.copies = copies;
	}
	
	public int getCopies(){
		return copies;
	}
}
