/*
 * Works on slider ticks held as DbValue lists. Setters give it a locale, an interval and a
 * template. The other methods turn strings of a parameter type into DbValues, pick number range
 * values and check selected values against all tick values.
 */
package jet.rptengine.util;

import java.util.List;
import java.util.Locale;
import jet.connect.DbValue;
import jet.datastream.DSTemplatible;

public class SliderValueCollector {

	/**
	 * Returns a double scale for one value placed among all the tick values.
	 */
	public double calRangeThumbPosScale(DbValue value, List<DbValue> allTicksValues) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<DbValue> cleanupSelectedValues(List<DbValue> selectedValues, List<DbValue> allTicksValues) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<DbValue> convertStrToDbValue(List<String> values, String parameterType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<DbValue> extractNumberRangeValues(List<DbValue> values) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLocale(Locale locale) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSpecfunInterval(int specfunInterval) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTemplate(DSTemplatible template) {
		throw new UnsupportedOperationException("not written yet");
	}

}
