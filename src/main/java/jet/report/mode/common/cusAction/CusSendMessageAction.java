/*
 * A send-message custom atomic action type that adds no methods to CustomAtomicAction.
 */
package jet.report.mode.common.cusAction;

public interface CusSendMessageAction extends CustomAtomicAction {
}
