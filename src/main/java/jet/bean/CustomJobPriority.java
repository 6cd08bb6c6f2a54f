/*
 * Holds a print job priority that the constructor accepts only within low..high, 1 to 100
 * inclusive. Other values, such as 0 or 101, throw IllegalArgumentException. The category is
 * "JobPriority".
 */
package jet.bean;

public final class CustomJobPriority extends CustomMedia {

	@Override
	public final String getAttributeCategory() {
		return CATEGORY;
	}
	
	private final static String CATEGORY = "JobPriority";
	
	private int priority = 1;
	
	private int low = 1;
	
	private int high = 100;
	
	public CustomJobPriority(int priority){
		if (low <= priority && priority <= high){
			this.priority = priority;
		}else{
			throw new IllegalArgumentException("priority "+priority+" not in range "+low+".."+high);
		}
	}
	
	public int getPriority(){
		return priority;
	}
}
