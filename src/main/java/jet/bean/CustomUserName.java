/*
 * Holds a requesting user name, stored unchecked and possibly null, under the attribute category
 * "RequestingUserName".
 */
package jet.bean;

public final class CustomUserName extends CustomMedia {

	@Override
	public final String getAttributeCategory() {
		return CATEGORY;
	}
	
	private final static String CATEGORY = "RequestingUserName";
	
	private String userName;
	
	public CustomUserName(String userName){
		this.userName = userName;
	}
	
	public String getuserName(){
		return userName;
	}
}
