package jet.datastream;

/**
 * Object types of the shape result objects (DSShape).
 */
public interface DSObject {

	public static final int Arc = 18;

	public static final int Oval = 19;

	public static final int RoundBox = 20;

	public static final int Line = 22;

	public static final int Box = 23;
}
