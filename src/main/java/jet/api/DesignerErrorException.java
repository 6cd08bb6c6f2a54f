/*
 * A checked exception for designer API failures that carries either a message or a wrapped cause.
 */
package jet.api;

public class DesignerErrorException extends Exception {

	public DesignerErrorException(String message) {
		super(message);
	}

	/**
	 *构造函数。通过异常构造。
	 *@param ex 某种异常的实例。
	 */
	public DesignerErrorException(Exception ex) {
		super(ex);
	}

}
