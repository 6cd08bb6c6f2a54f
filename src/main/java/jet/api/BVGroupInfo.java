package jet.api;

/**
 * The group concept is defined as a subset of dimension member.
 * So , it is similar to the dimension class.
 */
public class BVGroupInfo extends BLDimensionInfo {
  /**
   * Class constructor
   */
  public BVGroupInfo(String refMappingName, String name) {
    super(refMappingName, name);
  }

  /**
   * Narrows the element type by cast. Items added through the inherited BLDetailInfo overload must
   * still be BVDetailInfo, or this throws.
   */
  public BVDetailInfo[] getDetailInfos() {
    int retLength = theDetailInformation.size();
    BVDetailInfo[] ret = new BVDetailInfo[retLength];
    for (int i = 0; i < retLength; i++) {
      ret[i] = (BVDetailInfo) theDetailInformation.get(i);
    }
    return ret;
  }

  /**
   * An overload of the inherited adder, not an override; null is skipped.
   */
  public void addDetailInfo(BVDetailInfo info) {
    if (info instanceof BVDetailInfo) {
      theDetailInformation.add(info);
    }
  }

  // for internal use
  boolean removeDetail(BVDetailInfo info) {
    return theDetailInformation.remove(info);
  }
}
