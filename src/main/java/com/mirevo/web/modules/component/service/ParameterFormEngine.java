/*
 * Declares what a parameter form needs: list all parameters as beans, apply a value and get back
 * the affected parameters, and close.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportParameter;

import java.util.Collection;

public interface ParameterFormEngine {

    Collection<ReportParameter> getReportSetParameters() throws WRException;

    Collection<ReportParameter> setParameterValue(String paramName, String[] values) throws WRException;

    void closeEngine();

}
