/*
 * Serves a parameter form from a ParameterFormEnv, turning its flat array of descriptors into
 * ReportParameter beans for the stored locale. setParameterValue finds a descriptor by
 * case-insensitive name, passes the new value to the environment and returns beans for the
 * descriptors it reports as changed, each reloaded and reset to its first entry. closeEngine
 * clears the environment and sets the field to null.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.ReportParameterImpl;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.exception.JRScheduleException;

public class ParameterFormEngineImpl implements ParameterFormEngine {
    private ParameterFormEnv paramEnv;
    private Locale locale;
    /**
     * Marker a client sends as the first value to choose every option; isAllValue compares against
     * it.
     */
    private static String ALL = String.valueOf((char) 7);

    public ParameterFormEngineImpl(ParameterFormEnv paramEnv, Locale locale) {
        this.paramEnv = paramEnv;
        this.locale = locale;
    }

    /**
     * The default index is reset to 0 only when the getValues call here loaded the list; a null
     * array gives an empty collection.
     */
    public Collection<ReportParameter> getReportSetParameters() throws WRException {
        List<ReportParameter> params = new ArrayList<ReportParameter>();

        ParamDesc[] pds;
        try {
            pds = paramEnv.getAllParameters();
        } catch (JRScheduleException e) {
            throw new WRException(393218, e);
        }

        int len = pds == null ? 0 : pds.length;
        for (int i = 0; i < len; i++) {
            boolean b = pds[i].needLoadValueList();
            pds[i].getValues();
            boolean hasLoaded = b && !pds[i].needLoadValueList();
            if (hasLoaded) {
                pds[i].setDefaultIndex(0);
            }

            ReportParameter p = TemplateKit.makeReportParameter(pds[i], locale);

            params.add(p);
        }

        return params;
    }

    /**
     * An unknown name raises a WRException, and values must hold at least one element. The all
     * marker on a multi-value parameter that allows all is set directly and an empty list is
     * returned. An InvalidParameterException is logged rather than thrown, so the caller gets the
     * beans built so far.
     */
    public Collection<ReportParameter> setParameterValue(String param, final String[] values) throws WRException {
        ParamDesc pd = null;
        ParamDesc[] pds = null;

        try {
            pds = paramEnv.getAllParameters();
        } catch (JRScheduleException e) {
            throw new WRException(393218, e);
        }

        for (int i = 0, len = pds == null ? 0 : pds.length; i < len; i++) {
            if (pds[i].getName().equalsIgnoreCase(param)) {
                pd = pds[i];
                break;
            }
        }

        if (pd == null) {
            throw new WRException(524293, param);
        }

        List<ReportParameter> params = new ArrayList<ReportParameter>();
        if (pd.isMultipleValue()) {
            if (pd.isAllowAll() && isAllValue(values[0])) {
                pd.setAllSelected(true);
            } else {
                try {
                    ParamValueDescImpl pv = TemplateKit.getParamValueDesc(values);
                    ParamDesc[] changed = paramEnv.paramValueChanged(param, pv);

                    ReportParameter p = null;
                    for (int i = 0, len = changed == null ? 0 : changed.length; i < len; i++) {
                        changed[i].getValues();
                        changed[i].setDefaultIndex(0);
                        p = TemplateKit.makeReportParameter(changed[i], locale);
                        params.add(p);
                    }
                } catch (InvalidParameterException e) {
                    Logger.logE(new WRException(393219, e));
                }
            }
        } else {
            try {
                // Only the first string is used, and unlike the multi-value branch each changed
                // bean that allows all is marked all-selected.
                String vals[] = {values[0]};
                ParamValueDescImpl pv = TemplateKit.getParamValueDesc(vals);
                ParamDesc[] changed = paramEnv.paramValueChanged(param, pv);

                ReportParameter p = null;
                for (int i = 0, len = changed == null ? 0 : changed.length; i < len; i++) {
                    changed[i].getValues();
                    changed[i].setDefaultIndex(0);
                    p = TemplateKit.makeReportParameter(changed[i], locale);

                    if (p.allowAll()) {
                        ((ReportParameterImpl) p).setIsAllSelected(true);
                    }
                    params.add(p);
                }
            } catch (InvalidParameterException e) {
                Logger.logE(new WRException(393219, e));
            }
        }

        return params;
    }

    public static boolean isAllValue(String value) {
        return ALL.equals(value);
    }

    /**
     * Exceptions from clear are ignored; the field is set to null only when it was set.
     */
    public void closeEngine() {
        if (paramEnv != null) {
            try {
                paramEnv.clear();
            } catch (Exception e) {
            }
            paramEnv = null;
        }
    }
}
