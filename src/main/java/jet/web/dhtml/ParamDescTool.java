/*
 * Turns report parameter descriptors into the arrays and ordered lists a DHTML page needs, and
 * turns raw request properties into parameter value descriptors. Display values and real values
 * both come from one of two sources: the descriptor's own value vectors when getBeColumn is 4, or
 * else its UserInput list. getDisplayAndRealValues then pairs the two by index. getSortParameters
 * orders a descriptor list so that the levels of each cascading parameter are contiguous, and can
 * then reset defaults through initPSEUDOParameter. extractParams and extractParamProps wrap each
 * String or String[] property in a ParameterValueDesc and throw on any other value type.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.modules.component.service.util.TemplateKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.connect.DbValue;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.parameter.UserInput;
import jet.util.ParameterValueDesc;
import jet.webreport.service.ParameterKit;

public class ParamDescTool {

	/**
	 * Column 0 of each row holds the display value from getDispalyValues and column 1 the real
	 * value from getValues, at the same index. If the counts differ, for example 3 display values
	 * against 2 real values, the result is null. Empty inputs give a zero-length array.
	 */
	public static String[][] getDisplayAndRealValues(ParamDesc paramDesc, Locale locale){
		final String disps[] = getDispalyValues(paramDesc,locale);
		final String reals[] = getValues(paramDesc,locale);
		if(disps.length != reals.length)
			return (String[][])null;
		else{
			final String[][] dAndR = new String[disps.length][2];
			for(int i = 0; i!=disps.length; i++){
				dAndR[i][0] = disps[i];
				dAndR[i][1] = reals[i];
			}
			return dAndR;
		}
	}
	
	public static String[] getDispalyValues(ParamDesc paramDesc,Locale locale){
		Vector displayValues = null;
		// With getBeColumn 4 the descriptor's show values are used as they are. Otherwise each
		// UserInput's entered text is taken in list order, and a null list gives an empty array.
		if(paramDesc.getBeColumn() == 4){
			displayValues = paramDesc.getShowValues();
		}
		else{
			List<UserInput> us = paramDesc.getValues(locale);
			displayValues = new Vector();
			if(us != null){
				for(UserInput u:us){
					String disp = u.getUserInput();
					displayValues.add(disp);
				}
			}
		}
		// trace
		if(JDLog.isTrace(4)){
			StringBuffer tbuf = new StringBuffer();
			tbuf.append("[DHTML--ParamDescTool.getDisplayAndRealValues()--getDispalyValues]");
			tbuf.append("\n\tParamDesc=").append(paramDesc);
			tbuf.append("\n\tdisplayValues=").append(displayValues);
			JDLog.trace(4, tbuf.toString());
		}
		// The cast relies on every collected element being a String.
		return (String[])displayValues.toArray(new String[displayValues.size()]);
	}
	
	public static String[] getValues(ParamDesc paramDesc,Locale locale){
		Vector defaultValues = null;
		if(paramDesc.getBeColumn() == 4){
			// With getBeColumn 4 the locale-formatted display values serve as the real values.
			// Otherwise each UserInput goes through TemplateKit in the same list order as
			// getDispalyValues, so the indexes line up.
			defaultValues = paramDesc.getDisplayValues(locale);
		}
		else{
			List<UserInput> us = paramDesc.getValues(locale);
			defaultValues = new Vector();
			if(us != null){
				for(UserInput u:us){
					String real = TemplateKit.convertUserInputRealValue(u);
					defaultValues.add(real);
				}
			}
		}
		// trace
		if(JDLog.isTrace(4)){
			StringBuffer tbuf = new StringBuffer();
			tbuf.append("[DHTML--ParamDescTool.getDisplayAndRealValues()--getValues]");
			tbuf.append("\n\tParamDesc=").append(paramDesc);
			tbuf.append("\n\tValues=").append(defaultValues);
			JDLog.trace(4, tbuf.toString());
		}
		return (String[])defaultValues.toArray(new String[defaultValues.size()]);
	}
	
	static boolean isDynamicDateParameter(ParamDesc paramDesc){
		// True when the current date is used either always or only when the parameter is left
		// blank.
		return paramDesc.isUseCurrentDate() || paramDesc.isUseCurrentDateWhenBlank();
	}
	
	public static String getDynamicDisplayValue(ParamDesc paramDesc,Locale local,long currTime){
		// Evaluates the descriptor's value for currTime first, then formats that value for the
		// locale.
		final DbValue dynamicValue = paramDesc.getDynamicValue(currTime,local);
		return paramDesc.getDisplayValue(dynamicValue,local);
	}

	public static String getValue(ParamDesc paramDesc,Locale local,long currTime){
		return ParameterKit.getRealValue(paramDesc,local,currTime);
	}

	public static String getFormat(ParamDesc paramDesc){
		return paramDesc.getFormat();
	}

	public static String getType(ParamDesc paramDesc){
		return paramDesc.getType();
	}
	
	public static String getPrompt(ParamDesc paramDesc){
		return paramDesc.getPrompt();
	}
	
	public static boolean getIsRequired(ParamDesc paramDesc){
		return paramDesc.isRequired();
	}
	
	public static boolean getIsReferedBy(ParamDesc paramDesc){
		return paramDesc.isReferedBy();
	}

	public static boolean getIsOnlySelect(ParamDesc paramDesc){
		// True when IsParameters or isColumn holds, tested in that order. Every other case,
		// including isReferedBy, leaves the result false.
		boolean select = false;
		if(paramDesc.IsParameters())
			select = true;
		else if(paramDesc.isColumn())
			select = true;
		else if(paramDesc.isReferedBy())
			select = false;
		return select;
	}
	
	/*
	 * Sorts the given ParamDesc list so that the levels of a cascading
	 * parameter follow each other, from the top level down.
	 * */
	public static List getSortParameters(List paramsList,Locale locale) {
		// Same ordering, with initPSEUDOParameter applied to every returned descriptor.
		return getSortParameters(paramsList, locale, true);
	}
	
	public static List getSortParameters(List paramsList,Locale locale, boolean init) {
		// A null list gives null rather than an empty list.
		if(paramsList == null)
			return null;
		Vector<ParamDesc> retVector = new Vector<ParamDesc>();
		// This name index lets addParameter follow previous-level and next-level links by name.
		// With duplicate names the later descriptor wins.
		Hashtable paramsTable = new Hashtable();
		for(int i=0;i<paramsList.size();i++){
			ParamDesc pdesc = (ParamDesc)(paramsList.get(i));
			paramsTable.put(pdesc.getName(), pdesc);
		}
		for(int i=0;i<paramsList.size();i++){
			ParamDesc pdesc = (ParamDesc)(paramsList.get(i));
			// Skips descriptors already added as part of an earlier cascade. Example: for [B, A],
			// where A is the top level and B is its next level, B walks up to A and adds A then B.
			// A is then skipped, giving [A, B].
			if(!retVector.contains(pdesc)){
				addParameter(pdesc,retVector,paramsTable);
			}
		}
		if(init){
			for(ParamDesc paramDesc:retVector)
				initPSEUDOParameter(paramDesc,locale);
		}
		return retVector;
	}
	
	// adds a single parameter, or all levels of a cascading one starting from its top level
	private static void addParameter(ParamDesc pdesc,Vector ret,Hashtable paramsHashtable){
		if(pdesc.isCascading()){
			// Climbs while the previous-level name is non-empty and present in the table. A
			// missing parent stops the climb at the highest level found.
			while (pdesc.getPreviousLevel() != null && pdesc.getPreviousLevel().length() > 0)
			{
				ParamDesc prev = (ParamDesc) paramsHashtable.get(pdesc.getPreviousLevel());
				if(prev == null)
					break;
				pdesc = prev;
			}
			String pname = pdesc.getName();
			// Descends through the next-level names, adding each level. It stops on a blank name
			// or returns when a name is not in the table.
			while (pname != null && pname.length() > 0)
			{
				pdesc = (ParamDesc) paramsHashtable.get(pname);
				if(pdesc == null)
					return;
				ret.add(pdesc);
				pname = pdesc.getNextLevel();
			}
		}
		else ret.add(pdesc);
	}
	/*
	 * the parameters refered by the given one
	 * */
	public static ArrayList<ParamDesc> getReferedBy(ParamDesc paramDesc,HashMap<String,ParamDesc> params){
		ArrayList<ParamDesc> refers = new ArrayList<ParamDesc>();
		// For a cascading parameter, follows next-level names through params and collects each
		// level found. The loop ends at a blank name, or at the first missing name because
		// paramDesc becomes null. Non-cascading descriptors copy their own getReferedBy list.
		if(paramDesc.isCascading()){
			String nlevel = paramDesc.getNextLevel();
			while(paramDesc != null && nlevel != null && nlevel.length() > 0){
				paramDesc = params.get(nlevel);
				if(paramDesc != null){
					refers.add(paramDesc);
					nlevel = paramDesc.getNextLevel();
				}
			}
		}
		else{
			refers.addAll(paramDesc.getReferedBy());
		}
		return refers;
	}
	
	public static HashMap<String,ParamDesc> getRptUsedParams(List rptUsedParams){
		HashMap<String,ParamDesc> paramMap = new HashMap<String,ParamDesc>();
		// If two descriptors share a name, the later one replaces the earlier in the map.
		for(int i=0;i<rptUsedParams.size();i++){
			ParamDesc paramDesc = (ParamDesc) rptUsedParams.get(i);
			paramMap.put(paramDesc.getName(), paramDesc);
		}
		return paramMap;
	}
	
	/*
	 * set default value for pseudo paramDesc
	 * 
	 * */
	public static void initPSEUDOParameter(ParamDesc paramDesc,Locale locale){
		// Only descriptors with getBeColumn 4 that are not all-selected are touched; all others
		// are left unchanged.
		if(paramDesc.getBeColumn() == 4
				&& !paramDesc.isAllSelected()
		){
			final String format = paramDesc.getFormat();
			Vector rvalues;
			// With a format the locale display values are checked; without one the raw values are
			// checked.
			if(format != null)
				rvalues = paramDesc.getDisplayValues(locale);
			else
				rvalues = paramDesc.getValues();
			// The message is built every time but written only when trace level 4 is on.
			final StringBuffer tbuf = new StringBuffer();
			tbuf.append("[DHTML--initPSEUDOParameter()]");
			tbuf.append("paramDesc=").append(paramDesc);
			tbuf.append("\t\tformat=").append(format);
			tbuf.append("::rvalues != null && rvalues.size() > 0").append(rvalues != null && rvalues.size() > 0);
			tbuf.append("\n\tits values=").append(rvalues);
			// Non-empty values make the first entry the default. Otherwise the value is cleared to
			// an empty string, and an InvalidParameterException from that is logged at error level
			// 2 instead of propagating.
			if(rvalues != null && rvalues.size() > 0){
				paramDesc.setDefaultIndex(0);
				tbuf.append("\n\tsetDefaultIndex(0)");
			}else{
				tbuf.append("\n\tsetValue(\"\")");
				try {
					paramDesc.setValue("",locale);
				} catch (InvalidParameterException e) {if(JDLog.isError(2))JDLog.error(2, e);	}
			}
			// trace
			if(JDLog.isTrace(4))
				JDLog.trace(4,tbuf.toString());
		}
	}
	
	/**
	 * extract the parameter properties from engine parameters.
	 * 
	 * @param engineParams
	 *            engine parameters to be filled.
	 */
	public static void extractParams(Map<String, Object> engineParams) 
	{
		// get parameter values
		Properties props = (Properties) engineParams.get("param_properties");
		// Results are stored under param_value_descs. Without param_properties the map is left
		// unchanged.
		if (props != null) 
		{
			Map<String, ParameterValueDesc> pvs = extractParamProps(props);
			engineParams.put("param_value_descs", pvs);
		}
	}
	
	public static Hashtable<String, ParameterValueDesc> extractParamProps(Map props) {
		
		Hashtable<String, ParameterValueDesc> pvs = new Hashtable<String, ParameterValueDesc>();
		// A null map gives an empty table.
		if(props != null){
			for (Object key : props.keySet()) 
			{
				Object val = props.get(key);
				String[] values = null;
				List<String> matchVals = new ArrayList<String>();
				// A single String becomes a one-element array, for example "A" becomes ["A"]. A
				// String[] is used as it is. Any other value, including null, throws
				// RuntimeException and stops the whole conversion.
				if (val instanceof String) 
				{
					values = new String[1];
					values[0] = (String) val;
				}
				else if (val instanceof String[]) 
				{
					values = (String[]) val;
				} else 
				{
					throw new RuntimeException("Unkown input parameter value.");
				}
	
				// convert the string value to a ParameterValueDesc
				ParameterValueDesc pv = new jet.rptservice.impl.ParameterValueDescImpl(values);
				pvs.put((String)key, pv);
			}
		}
		return pvs;
	}

}
