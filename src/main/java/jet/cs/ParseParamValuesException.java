package jet.cs;

import jet.JCException;

/**
 * 解析参数或参数值有问题时抛出的异常。
 * 子类提供一系列的构造函数供用户初始化异常。
 * 新类的异常信息包含 msgKey 以及 msgParameters 这两个参数。
 * <p></p>
 */
public class ParseParamValuesException extends JCException {

	/**存放对象的初始化数据的最基本构造函数。
	 */
	public ParseParamValuesException(int msgKey, Object[] msgParameters, Throwable cause) {
		// The message key, its parameters and the cause all go to JCException unchanged.
		super(msgKey, msgParameters, cause);
	}

	/**存放对象的初始化数据的最基本构造函数。
	 */
	public ParseParamValuesException(int msgKey, Throwable cause) {
		super(msgKey, cause);
	}

	/** 利用消息索引初始化类实例。
	 * @param key
	 *            消息确定索引。
	 */
	public ParseParamValuesException(int key) {
		// Key-only form, with no message parameters and no cause.
		super(key);
	}

	/**利用异常类型与相关信息初始化类实例。
	 */
	public ParseParamValuesException(String message, Throwable cause) {
		super(message, cause);
	}

	/** 利用异常信息初始化类实例。 */
	public ParseParamValuesException(String message) {
		super(message);
	}

}
