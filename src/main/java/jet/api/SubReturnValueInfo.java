package jet.api;

public class SubReturnValueInfo extends SubLinkInfo{

  /**
   * Create Sub Return Value info
   * @param mainParam String
   * @param subColumn String
   */
  public SubReturnValueInfo(String mainParam, String subColumn) {
    // Built as a SubLinkInfo whose third argument is always null.
    super(mainParam, subColumn, null);
  }

}
