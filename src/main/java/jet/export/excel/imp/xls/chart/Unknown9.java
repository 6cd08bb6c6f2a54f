package jet.export.excel.imp.xls.chart;

/**
 * Chart future record 0x0857: its body is kept and written as it is.
 */
public class Unknown9 extends Unknown2 {

	public Unknown9() {
	}

	public Unknown9(byte[] data) {
		super(data);
	}

	public final int opcode() {
		return 0x0857;
	}
}
