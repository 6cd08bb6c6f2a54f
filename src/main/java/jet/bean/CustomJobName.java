/*
 * Holds a job name, possibly null, and reports the attribute category "JobName".
 */
package jet.bean;

public final class CustomJobName extends CustomMedia {

	@Override
	public final String getAttributeCategory() {
		return CATEGORY;
	}
	
	private final static String CATEGORY = "JobName";
	
	private String jobName = null;
	
	public CustomJobName(String jobName){
		this.jobName = jobName;
	}
	
	public String getJobName(){
		return jobName;
	}
}
