/*
 * Passes mainColumn, subParam and a fixed "=" to SubLinkInfo, in that order.
 */
package jet.api;

public class ParameterLinkInfo extends SubLinkInfo {
  public ParameterLinkInfo(String mainColumn, String operator, String subParam) {
    super(mainColumn, subParam, "=");
  }
}
