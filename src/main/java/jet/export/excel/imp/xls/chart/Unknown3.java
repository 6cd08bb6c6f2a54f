package jet.export.excel.imp.xls.chart;

/**
 * Chart future record 0x0852: its body is kept and written as it is.
 */
public class Unknown3 extends Unknown2 {

	public Unknown3() {
	}

	public Unknown3(byte[] data) {
		super(data);
	}

	public final int opcode() {
		return 0x0852;
	}
}
