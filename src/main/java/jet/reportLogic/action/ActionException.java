/*
 * Passes a numeric message ID, a cause, or both up to JRException for failures while preparing,
 * doing, undoing or redoing report actions.
 */
package jet.reportLogic.action;

import jet.JRException;

/**
 * <p>Title: report engine</p>
 * <p>Description: runtime</p>
 */

public class ActionException extends JRException{

    /**
     * The IDs share the 2400xx block, and preparing can fail either on a bad parameter or on a bad
     * template.
     */
    public static final int FAIL_TO_PREPARE_ACTION_BECAUSE_ERROR_PARAMETER = 240001;
    public static final int FAIL_TO_PREPARE_ACTION_BECAUSE_ERROR_TEMPLATE = 240002;
    public static final int FAIL_TO_DO_ACTION = 240003;

    public static final int FAIL_TO_UNDO_ACTION = 240004;
    public static final int FAIL_TO_REDO_ACTION = 240005;


    public ActionException(int msgID){
        super(msgID);
    }

    public ActionException(Throwable exp){
        super(exp);
    }

    public ActionException(int msgID, Throwable exp){
        super(msgID, exp);
    }

}
