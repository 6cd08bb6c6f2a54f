package util;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A tree node written to a stream as a record: a header of three ints (its type, its number of
 * children and the length of its body), its body (outputProps), then its children the same way.
 */
public abstract class StreamObject extends Node {
	/** The record type of this kind of node. */
	public abstract int getType();

	/** The length of the body outputProps writes. */
	public int getLength() {
		return 0;
	}

	/** Writes the body of this node; nothing here. */
	protected void outputProps(RandomAccessStream out) throws IOException {
	}

	/** Writes this node and its branch to out, building each body in stream. */
	public void output(DataOutput out, RandomAccessStream stream) throws IOException {
		stream.seek(0);
		outputProps(stream);
		int len = stream.getPointer();
		out.writeInt(getType());
		out.writeInt(getNodeCount());
		out.writeInt(len);
		stream.write(len, out);
		stream.seek(0);
		for (int i = 0; i < getNodeCount(); i++)
			((StreamObject) getNode(i)).output(out, stream);
	}
}
