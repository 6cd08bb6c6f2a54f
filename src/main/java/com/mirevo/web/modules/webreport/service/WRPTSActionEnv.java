package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.modules.component.service.StructuredEngine;

/**
 * What a service action of the studio sees: the service context, the engine it runs on, the
 * engine's coordinator and the channel of the request.
 */
public interface WRPTSActionEnv {

	public WRPTServiceContext getServiceContext();

	public StructuredEngine getStructuredEngine();

	public Coordinator getCoordinator();

	public ReportChannelImpl getReportChannel();
}
