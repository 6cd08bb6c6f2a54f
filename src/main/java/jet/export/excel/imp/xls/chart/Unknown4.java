package jet.export.excel.imp.xls.chart;

/**
 * Chart future record 0x0853: its body is kept and written as it is.
 */
public class Unknown4 extends Unknown2 {

	public Unknown4() {
	}

	public Unknown4(byte[] data) {
		super(data);
	}

	public final int opcode() {
		return 0x0853;
	}
}
