/*
 * Prints JMX notifications to standard output. For an attribute-change notification it also prints
 * the attribute name and the old and new values the notification carries; any other type prints
 * only the header.
 */
package jet.server.profiling.bean;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationListener;

public class ProfileNotifyListener implements NotificationListener {
	public void handleNotification(Notification notification, Object handback) {
		String notificationType = notification.getType();
		System.out.println("\n\t>> ProfileNotifyListener received notification:\n\t>> "
				+ "---------------------------------------------");
		try {
			// The casts below are valid only because this check has confirmed the notification is
			// an attribute change.
			if (notificationType.equals(AttributeChangeNotification.ATTRIBUTE_CHANGE)) {
				System.out.println("\t>> Attribute \""
						+ ((AttributeChangeNotification) notification).getAttributeName() + "\" has changed");
				System.out.println("\t>> Old profiling counter value = "
						+ ((AttributeChangeNotification) notification).getOldValue());
				System.out.println("\t>> New profiling counter value = "
						+ ((AttributeChangeNotification) notification).getNewValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while printing stops the whole JVM with status 1, not just this
			// listener.
			System.exit(1);
		}
	}

}
