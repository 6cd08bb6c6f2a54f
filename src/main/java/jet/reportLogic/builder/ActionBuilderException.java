package jet.reportLogic.builder;

/**
 * Report Action Builder Exception <p>
 * Error codes: <br>
 * FAIL_TO_PREPARE_ACTION_BUILDER_BECAUSE_ERROR_PARAMETER, <br>
 * FAIL_TO_BUILD_ACTION
 * **/
public class ActionBuilderException extends RuntimeException{
	/**
	 * These codes are constants only. Neither constructor records one on the exception.
	 */
	public static final int FAIL_TO_PREPARE_ACTION_BUILDER_BECAUSE_ERROR_PARAMETER = 250001;
	public static final int FAIL_TO_BUILD_ACTION = 250002;
	
	public ActionBuilderException(Throwable exp){
		super(exp);
	}
	
	public ActionBuilderException(String msg){
		super(msg);
	}

}
