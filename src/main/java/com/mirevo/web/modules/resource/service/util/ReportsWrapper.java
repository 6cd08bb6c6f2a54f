package com.mirevo.web.modules.resource.service.util;

import com.mirevo.web.util.ID;

import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RptSetDirectInfo;

/**
 * A loaded report set with its resource key and its direct information.
 */
public final class ReportsWrapper {

	public ID rkey;
	public JetRptReportSet rptset;
	public RptSetDirectInfo rptinfo1;

	public ReportsWrapper(ID rkey, JetRptReportSet rptset, RptSetDirectInfo rptinfo1) {
		this.rkey = rkey;
		this.rptset = rptset;
		this.rptinfo1 = rptinfo1;
	}
}
