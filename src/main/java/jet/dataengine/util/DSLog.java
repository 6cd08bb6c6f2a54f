package jet.dataengine.util;

import java.sql.SQLException;
import jet.dataengine.api.DSException;

public class DSLog {

	public void deIndent(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void debug(String s, DSException dSException) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void debug(String s, SQLException sQLException) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void debug(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void debug(InterruptedException interruptedException) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void debug(DSException dSException) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void error(int i, Object[] o, DSException dSException) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void externalDebug(int i, Object[] o) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DSLog getDSLog(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void indent(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void info(int i, Object[] o) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void info(int i, String[] s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isDebugEnabled() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isInfoEnabled() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isWarnEnabled() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void warn(int i, Object[] o, Throwable throwable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void warn(int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
