package jet.rptengine.util;

import java.util.List;
import java.util.Locale;
import jet.connect.DbValue;
import jet.datastream.DSTemplatible;

public class SliderValueCollector {

	public double calRangeThumbPosScale(DbValue arg0, List<DbValue> arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<DbValue> cleanupSelectedValues(List<DbValue> arg0, List<DbValue> arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<DbValue> convertStrToDbValue(List<String> arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<DbValue> extractNumberRangeValues(List<DbValue> arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLocale(Locale arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSpecfunInterval(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTemplate(DSTemplatible arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
