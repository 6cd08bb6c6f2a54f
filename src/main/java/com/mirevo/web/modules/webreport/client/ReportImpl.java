/*
 * Client-side handle to one open report channel, identified by tid and channel_id, that fetches
 * report info and channel relations through WRPTClientContext's web-report service and owns a
 * local binary data buffer. Each fetch unwraps a Result, returning its object when isOK holds and
 * otherwise throwing the exception it carries.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.LinkPathDef;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.util.BinaryDataMap;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.ID;

public final class ReportImpl implements Report, Discardable {

    private ID tid;
    private ID channel_id;

    private BinaryDataMap binBuf;

    public ReportImpl(ID tid, ID channel_id) {
        this.tid = tid;
        this.channel_id = channel_id;
        this.binBuf = new BinaryDataMap();
    }

    public ID getID() {
        return channel_id;
    }

    public ReportInfo getReportInfo() throws WRException {
        WebReportService WS = WRPTClientContext.getWebReportService();
        // Passes null for the Properties argument, so no extra info is sent with the request.
        Result result = WS.getReportInfo(tid, channel_id, null);
        if (result.isOK())
            return (ReportInfo)result.getResultObject();
        else
            throw result.getException();
    }

    public LinkPathDef getLinkPathDef() throws WRException {
        WebReportService WS = WRPTClientContext.getWebReportService();
        Result result = WS.getChannelRelations(tid, channel_id);
        if (result.isOK())
            return (LinkPathDef)result.getResultObject();
        else
            throw result.getException();
    }

    public BinaryDataMap getBinaryDataBuffer() {
        return binBuf;
    }

    /**
     * Channel close failures, including a WRException from the proxy, are swallowed so the buffer
     * is still destroyed. Call close before destroy, because destroy nulls binBuf, which close
     * dereferences.
     */
    public void close() {
        // failures while closing the remote channel are ignored
        try {
            WRPTClientContext.getWebReportService().closeReportChannel(tid, channel_id);
        } catch (Exception ignore) {
        }

        binBuf.destroy();
    }

    public void destroy() {
        binBuf = null;
    }
}
