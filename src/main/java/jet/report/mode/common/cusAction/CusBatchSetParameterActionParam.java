/*
 * The parameter type of batch parameter-setting actions; it declares no members itself.
 */
package jet.report.mode.common.cusAction;

public interface CusBatchSetParameterActionParam extends CustomActionParam {
}
