package jet.universe;

/**
 * An entry of the constant pool of a class file.
 */
public class cp_info {

	public int tag;
	public byte[] info;

	public cp_info() {
	}
}
