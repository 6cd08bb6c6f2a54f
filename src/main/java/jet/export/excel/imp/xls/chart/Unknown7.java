package jet.export.excel.imp.xls.chart;

/**
 * Chart future record 0x0854: its body is kept and written as it is.
 */
public class Unknown7 extends Unknown2 {

	public Unknown7() {
	}

	public Unknown7(byte[] data) {
		super(data);
	}

	public final int opcode() {
		return 0x0854;
	}
}
