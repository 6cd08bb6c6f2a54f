/*
 * A custom atomic action for setting properties in a batch; it adds no methods.
 */
package jet.report.mode.common.cusAction;

public interface CusBatchSetPropertyAction extends CustomAtomicAction {
}
