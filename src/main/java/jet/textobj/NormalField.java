package jet.textobj;

/**
 * A field given by its instruction and its result text.
 */
public class NormalField implements Field {

	private ChrObj inst;
	private ChrObj rslt;
	private RtfDest rtf;

	public NormalField(ChrObj inst, ChrObj rslt, RtfDest rtf) {
		this.inst = inst;
		this.rslt = rslt;
		this.rtf = rtf;
	}
}
