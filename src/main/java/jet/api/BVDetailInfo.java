package jet.api;

/**
 * Detail information item in the Business View.
 */
public class BVDetailInfo extends BLDetailInfo{

	/**
	 * Class constructor
	 */
	public BVDetailInfo( String refMappingName, String name ){
		// Adds no state to BLDetailInfo. The type alone lets the BV containers accept it.
		super(refMappingName,name);
	}
}
