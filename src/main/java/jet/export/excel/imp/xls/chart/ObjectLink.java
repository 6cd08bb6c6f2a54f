/*
 * Writes three shorts that tie a text to a chart object: the object kind, then the series and the
 * point it refers to. Input reads them back in the same order.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Links a text to its chart object (BIFF8 ObjectLink): the object type, the series and the point.
 */
public class ObjectLink extends Biff {

	private short wLinkObj;

	private short wLinkVar1;

	private short wLinkVar2;

	public ObjectLink() {
		wLinkObj = 0;
		wLinkVar1 = 0;
		wLinkVar2 = 0;
		// Three shorts make a 6-byte body, so output returns 10.
		length = 6;
	}

	public ObjectLink(short wLinkObj, short wLinkVar1, short wLinkVar2) {
		this.wLinkObj = wLinkObj;
		this.wLinkVar1 = wLinkVar1;
		this.wLinkVar2 = wLinkVar2;
		length = 6;
	}

	public final int opcode() {
		return 0x1027;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, wLinkObj);
		writeShort(stream, wLinkVar1);
		writeShort(stream, wLinkVar2);
		return length + 4;
	}

	/**
	 * This follows output's order exactly, so wLinkVar1 gets the series value and wLinkVar2 the
	 * point.
	 */
	public void input(RandomAccessStream stream) throws IOException {
		wLinkObj = readShort(stream);
		wLinkVar1 = readShort(stream);
		wLinkVar2 = readShort(stream);
	}
}
