/*
 * Orders users by ascending auth type, then within one type puts "admin" first and the rest by
 * name, ignoring case.
 */
package jet.server.jrc.security;

import jet.server.intf.security.Comparator;
import jet.server.intf.security.User;

public class UserComparator implements Comparator {

	@Override
	public int compare(Object first, Object second) {
		User user0 = (User) first;
		User user1 = (User) second;

		int checkType0 = user0.getAuthType();
		int checkType1 = user1.getAuthType();
		String userName0 = user0.getName();
		String userName1 = user1.getName();

		if(checkType0 > checkType1){
			return 1;
		}else if(checkType1 > checkType0){
		
			return -1;
		}else if(checkType1 == checkType0){
		
			//admin always sorts first
			if(userName0.equals("admin")) {
				return userName1.equals("admin") ? 0 : -1;
			}else if(userName1.equals("admin")) {
				return 1;
			}else{
				// Ignoring case, "Bob" and "bob" compare as equal.
				return userName0.compareToIgnoreCase(userName1);
			}
			
		}else{
			return 0;
		}
	}
}
