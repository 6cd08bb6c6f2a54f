/*
 * Holds a tray name under the category "Media". The constructor rejects null and the empty string
 * with IllegalArgumentException, while whitespace-only names such as " " are accepted.
 */
package jet.bean;

public final class CustomMediaTray extends CustomMedia {

	@Override
	public final String getAttributeCategory() {
		return CATEGORY;
	}
	
	private final static String CATEGORY = "Media";
	
	private String trayName = null;
	
	public CustomMediaTray(String customTrayName){
		if (customTrayName == null || customTrayName.equals("")){
			throw new IllegalArgumentException("Argument customTrayName error: null or empty String");
		}else{
			this.trayName = customTrayName;
		}
	}
	
	public String getName(){
		return trayName;
	}
}
