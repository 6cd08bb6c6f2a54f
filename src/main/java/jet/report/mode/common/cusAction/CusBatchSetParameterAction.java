package jet.report.mode.common.cusAction;

public interface CusBatchSetParameterAction extends CustomAtomicAction {

	/** Whether the parameters are set on the object's own report. */
	boolean isApplyToSelf();
}
