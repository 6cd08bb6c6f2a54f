package jet.export.excel.imp.xls.chart;

/**
 * Chart future record 0x0855: its body is kept and written as it is.
 */
public class Unknown8 extends Unknown2 {

	public Unknown8() {
	}

	public Unknown8(byte[] data) {
		super(data);
	}

	public final int opcode() {
		return 0x0855;
	}
}
