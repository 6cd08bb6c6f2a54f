/*
 * Converts a report ParamDesc into the Parameter bean used by the web layer: type and format
 * settings, prompt, flags, the selectable values and the current real and display values.
 * getParameter drives the work and calls the other static helpers. getRealValue and getDispValue
 * replace the stored value with one computed from the given time when the parameter uses the
 * current date. Values that are UserInput expressions keep their typed text for display, while
 * their real value comes from TemplateKit.
 */
package jet.webreport.service;

import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.modules.component.service.util.TemplateKit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.connect.DbValue;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.parameter.UserInput;
import jet.webreport.beans.FieldValue;
import jet.webreport.beans.Parameter;

import toolkit.db.gui.MappingSQLType;

public final class ParameterKit {

	public static Parameter getParameter(ParamDesc paramDesc, Locale locale, long time) {

		Parameter param = new Parameter(paramDesc.getName());
		param.setDataType(paramDesc.getType());
		param.setSqlType(MappingSQLType.mergeParamTypeToSQLType(paramDesc.getType()));
		param.setFormatPattern(paramDesc.getLocalizedUserFormat(locale));
		param.setUserFormat(paramDesc.getFormat());
		String prompt = paramDesc.getPrompt();
		param.setPrompt(prompt);
		// A blank or whitespace-only prompt leaves the display name unchanged.
		if (prompt != null && prompt.trim().length() > 0) {
			param.setDispName(prompt);
		}
		param.setAllowTypeIn(paramDesc.isAllowTypeIn());
		param.setAllSelected(paramDesc.isAllSelected());
		param.setAllowAll(paramDesc.isAllowAll());
		// bits: 1 required, 2 select only, 4 referred by others, 8 multiple values
		int mask = (paramDesc.isRequired() ? 1 : 0) | (getIsOnlySelect(paramDesc) ? 2 : 0) | (paramDesc.isReferedBy() ? 4 : 0) | (paramDesc.isMultipleValue() ? 8 : 0);

		// For example, a required multi-value parameter that is neither select-only nor referred
		// to gets 1 | 8 = 9.
		param.setMask(mask);

		param.setAvailableValues(getFieldValues(paramDesc, locale));

		if (!paramDesc.isMultipleValue()) {
			String value = getRealValue(paramDesc, locale, time);
			param.setRealValues(new String[] { value });
			String dvalue = getDispValue(paramDesc, locale, time);
			param.setDispValues(new String[] { dvalue });
		} else {

			// When the Parameter reports isAll(), both arrays hold a single empty string, as they
			// do when no value is set.
			if (param.isAll()) {
				param.setRealValues(new String[] { "" });
				param.setDispValues(new String[] { "" });
			} else {
				DbValue dbValue = paramDesc.getValue();
				// A multi-value parameter's value is cast to fArray; its elements become parallel
				// real and display arrays.
				DbValue[] values = dbValue == null ? null : ((fArray) dbValue).value;

				if (values == null) {
					param.setRealValues(new String[] { "" });
					param.setDispValues(new String[] { "" });
				} else {
					String[] rvals = new String[values.length], dvals = new String[values.length];
					for (int i = 0, len = values.length; i < len; i++) {
						if (values[i] instanceof UserInput) {
							UserInput u = (UserInput) values[i];
							if (u.isExpression()) {
								dvals[i] = u.getUserInput();
							} else {
								dvals[i] = paramDesc.getDisplayValue(values[i], locale);
							}
							rvals[i] = TemplateKit.convertUserInputRealValue(u);
						} else {
							rvals[i] = values[i].toString();
							dvals[i] = paramDesc.getDisplayValue(values[i], locale);
						}
					}
					param.setDispValues(dvals);
					param.setRealValues(rvals);
				}
			}
		}

		ParameterInfo pInfo = TemplateKit.extractParameterInfo(paramDesc);
		// Cascading links are set only for chained parameters, using the chain ID and the
		// neighbour names TemplateKit reports.
		if (pInfo.isCascading()) {
			param.setCascadingInfo(paramDesc.getChainID(), pInfo.getPrevCascadingName(), pInfo.getNextCascadingName());
		}

		param.setBindColumn(paramDesc.getBeColumn() == 4);

		return param;
	}

	/**
	 * Builds one FieldValue per display entry that has a real value, pairing index i of the real
	 * and display lists.
	 */
	public static ArrayList getFieldValues(ParamDesc paramDesc, Locale locale) {
		int rSize, dSize;
		Vector rvalues, dvalues;
		// With getBeColumn() of 4, real values come from the localized display values and labels
		// from the show values; missing labels are filled from the real values, so 3 real and 1
		// show value give labels show0, real1, real2.
		if (paramDesc.getBeColumn() == 4) {
			rvalues = paramDesc.getDisplayValues(locale);
			dvalues = paramDesc.getShowValues();

			rSize = rvalues == null ? 0 : rvalues.size();
			dSize = dvalues == null ? 0 : dvalues.size();
			if (dvalues == null) {
				dvalues = new Vector();
			}
			if (rSize > dSize) {
				for (int i = dSize; i < rSize; i++) {
					dvalues.add(rvalues.get(i));
				}
			}

		} else {
			rvalues = new Vector();
			dvalues = new Vector();
			List<UserInput> us = paramDesc.getValues(locale);
			if (us != null) {
				for (UserInput u : us) {
					String disp = u.getUserInput();
					String real = TemplateKit.convertUserInputRealValue(u);
					rvalues.add(real);
					dvalues.add(disp);
				}
			}
		}

		// Extra entries on the longer side are dropped; a null real list yields an empty result.
		int size = rvalues == null ? 0 : Math.min(rvalues.size(), dvalues.size());
		ArrayList list = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			FieldValue fv = new FieldValue();
			fv.setMultiRealValue(new String[] { (String) rvalues.get(i) });
			fv.setMultiDispValue(new String[] { (String) dvalues.get(i) });
			list.add(fv);
		}
		return list;
	}
	
	public static String getRealValue(ParamDesc paramDesc, Locale locale, long time)
	{
		DbValue dbValue = paramDesc.getValue();
		
		// Current-date parameters use the value computed for the given time instead of the stored
		// one.
		if (isDynamicDate(paramDesc)) {
			dbValue = paramDesc.getDynamicValue(time, locale);
	    }
		
		String selected = null;
		// Both branches start from the localized display text; only outside the getBeColumn() == 4
		// case does an expression UserInput switch to its converted real value.
		if (paramDesc.getBeColumn() == 4) {
			selected = paramDesc.getDisplayValue(dbValue, locale);
		} else {
			selected = paramDesc.getDisplayValue(dbValue, locale);
			if (dbValue instanceof UserInput) {
				UserInput us = (UserInput) dbValue;
				if (us.isExpression()) {
					selected = TemplateKit.convertUserInputRealValue(us);					
				}
			} 
		}
		return selected;
	}

	public static String getDispValue(ParamDesc paramDesc, Locale locale, long time)
	{
		DbValue dbValue = paramDesc.getValue();
		if (isDynamicDate(paramDesc)) {
			dbValue = paramDesc.getDynamicValue(time, locale);
		}
		String disp = null;
		if (dbValue instanceof UserInput) {
            UserInput us = (UserInput) dbValue;
            if (us.isExpression()) {
                disp = us.getUserInput();
            }
        }
        // Falls back to the display text for non-expression values and when the expression text is
        // null.
        if (disp == null) {
        	disp = paramDesc.getDisplayValue(dbValue, locale);
        }
		return disp;
	}
	
	public static boolean isDynamicDate(ParamDesc paramDesc)
	{
		return paramDesc.isUseCurrentDate() || paramDesc.isUseCurrentDateWhenBlank();
	}
	
	public static boolean getIsOnlySelect(ParamDesc paramDesc) {
        return paramDesc.IsParameters() || paramDesc.isColumn();
     }
}
