package jet.webreport;

import java.util.Iterator;

import jet.webreport.beans.Parameter;

/**
 * The parameters of a report set, by name, with the locale they are given in.
 */
public interface ParametersInfo {
	public Iterator getAllParameters();

	public String[] getParameterNames();

	public Parameter getParameter(String name);

	public String getCountry();

	public String getLanguage();
}
