/*
 * The parameter type of send-message actions, implemented by JetRptCusSendMessageActionParam.
 */
package jet.report.mode.common.cusAction;

public interface CusSendMessageActionParam extends CustomActionParam {
}
