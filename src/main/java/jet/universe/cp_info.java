package jet.universe;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An entry of the constant pool of a class file (JVM specification, chapter 4.4): its tag and,
 * by tag, its UTF-8 text or its index fields.
 */
public class cp_info {

	private int tag;
	private String utf;
	private int index0;
	private int index1;

	public cp_info() {
	}

	/** Reads the entry at the stream's position. */
	public void load(DataInputStream in) throws IOException {
		tag = in.readUnsignedByte();
		switch (tag) {
		case 1: // Utf8
			utf = in.readUTF();
			break;
		case 3: // Integer
		case 4: // Float
			in.readInt();
			break;
		case 5: // Long
		case 6: // Double
			in.readLong();
			break;
		case 7: // Class
		case 8: // String
		case 16: // MethodType
		case 19: // Module
		case 20: // Package
			index0 = in.readUnsignedShort();
			break;
		case 9: // Fieldref
		case 10: // Methodref
		case 11: // InterfaceMethodref
		case 12: // NameAndType
		case 17: // Dynamic
		case 18: // InvokeDynamic
			index0 = in.readUnsignedShort();
			index1 = in.readUnsignedShort();
			break;
		case 15: // MethodHandle
			index0 = in.readUnsignedByte();
			index1 = in.readUnsignedShort();
			break;
		default:
			throw new IOException("Unknown constant pool tag " + tag);
		}
	}

	public int getTag() {
		return tag;
	}

	/** The first index field (for a Class entry: the index of its name). */
	public int getIndex0() {
		return index0;
	}

	/** The text of a Utf8 entry, null for other entries. */
	public String getUTF() {
		return utf;
	}
}
