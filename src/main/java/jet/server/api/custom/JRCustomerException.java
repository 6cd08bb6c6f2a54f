/*
 * Thrown by the custom security providers; it has only the implicit no-argument constructor.
 */
package jet.server.api.custom;

import jet.JSException;

public class JRCustomerException extends JSException {

	private static final long serialVersionUID = 1L;
}
