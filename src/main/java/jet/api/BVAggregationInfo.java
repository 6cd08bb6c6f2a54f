/*
 * Measure subclass whose detail accessors use `BVDetailInfo`. `getDetailInfos` overrides the
 * parent with a narrower return type; `addDetailInfo` and `removeDetail` are overloads, so the
 * parent's versions stay callable.
 */
package jet.api;

/**
 * An aggregation in the Business View, holding BVDetailInfo items.
 */

public class BVAggregationInfo extends BLMeasureInfo{

	/**
	 * Class constructor
	 */
	public BVAggregationInfo( String refMappingName, String name ){
		super( refMappingName, name );
	}

  public BVDetailInfo[] getDetailInfos() {
    int retLength = theDetailInformation.size();
    BVDetailInfo[] ret = new BVDetailInfo[retLength];
    for (int i = 0; i < retLength; i++) {
      // Each stored item is cast to `BVDetailInfo` while copying into the new array.
      ret[i] = (BVDetailInfo) theDetailInformation.get(i);
    }
    return ret;
  }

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
