/*
 * Checked exception that signals a failed chart conversion, with or without a message.
 */
package jet.export.excel.v7x.xlsAffix;

/**
 * Excel图表转换异常类
 */
class ChartConvertingException extends Exception {
	public ChartConvertingException(String s) {
		super(s);
	}

    public ChartConvertingException() {
        super();
    }
}
