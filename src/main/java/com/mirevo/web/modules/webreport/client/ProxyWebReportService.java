/*
 * Lets callers use the remote web-report service through the local WebReportService interface
 * without handling RMI themselves. Once setRemoteManagedService has stored the remote stub, each
 * report method passes its arguments unchanged to the remote method of the same name and returns
 * the remote result as is. A RemoteException from any of these calls is rethrown as a WRException
 * with code 131074 and the original exception as its cause. Every other exception passes through
 * untouched. The lifecycle methods do nothing, so the stub is the only state the proxy holds.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DetailDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.webreport.RemoteWebReportService;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.util.ID;

import java.rmi.RemoteException;
import java.util.Properties;

import jet.JException;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.server.service.ProxyManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;
import jet.server.service.rmi.RemoteManagedService;

public final class ProxyWebReportService implements WebReportService, ProxyManagedService {

    /**
     * Remote stub behind every report method. It stays null until setRemoteManagedService runs, so
     * a report method called before that fails with a NullPointerException at its delegation line
     * instead of a WRException.
     */
    private RemoteWebReportService service;

    /* (non Javadoc)
    * Provides an empty implementation of Service
    */
    public void init(ServiceEnv env) throws JException {
    }

    /* (non Javadoc)
    * Provides an empty implementation of Service
    */
    public void start() {
    }

    /* (non Javadoc)
    * Provides an empty implementation of this method
    */
    public void stop() {
    }

    /**
     * Sets a remote adapter.
     * @param service a remote managed object
     */
    public void setRemoteManagedService(RemoteManagedService service) {
        // The cast requires the framework to hand over a RemoteWebReportService; any other
        // RemoteManagedService makes this line throw ClassCastException. A later call replaces the
        // stub, and all calls after it go to the new one.
        this.service = (RemoteWebReportService)service;
    }

    /* (non Javadoc)
    * Provides an empty implementation of this method
    */
    public ServiceSummary getSummary() {
        // No summary is built here, so code that reads service summaries must accept null from
        // this proxy.
        return null;
    }

    /* (non Javadoc)
    * Provides an empty implementation of this method
    */
    public String getType() {
        // No type name is reported, so null is returned just as for the summary.
        return null;
    }

    /**
     * The proxy checks neither ID, and null IDs are handed to the remote method as they are. The
     * ActionResult comes back exactly as the remote side produced it.
     */
    public ActionResult closeReportChannel(ID tid, ID channel_id) {
        try {
            return service.closeReportChannel(tid, channel_id);
        } catch (RemoteException e) {
            // This method declares no throws clause, so WRException must be unchecked, and callers
            // see remote failures only if they catch it. Every method here uses the same code
            // 131074, so the code alone does not tell which remote call failed; the wrapped
            // RemoteException does.
            throw new WRException(131074, e);
        }
    }

    /**
     * Unlike the channel methods, createReport takes only tid plus the user and the action
     * parameter, and returns an ActionResult rather than a Result.
     */
    public ActionResult createReport(ID tid, UserInfo user, ActionParameter param) {
        try {
            return service.createReport(tid, user, param);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * A RemoteException is the only failure converted here. Runtime exceptions raised while the
     * stub is called reach the caller unchanged.
     */
    public ActionResult doAction(ID tid, ID channel_id, ActionParameter param) {
        try {
            return service.doAction(tid, channel_id, param);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getChartData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo info) {
        try {
            return service.getChartData(tid, channel_id, subReport, compName, info);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getComponent(ID tid, ID channel_id, String subReport, String compName) {
        try {
            return service.getComponent(tid, channel_id, subReport, compName);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * The varargs props arrive as one array and are forwarded as that array. A call with no
     * properties sends an empty array, while an explicit null array is forwarded as null.
     */
    public Result getComponentProperties(ID tid, ID channel_id, String subReport, String compName, Property ... props) {
        try {
            return service.getComponentProperties(tid, channel_id, subReport, compName, props);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getCrosstabData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo info) {
        try {
            return service.getCrosstabData(tid, channel_id, subReport, compName, info);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * Takes no report IDs, only the user id string, which is passed on unchecked.
     */
    public Result getDocumentInfos(String user_id) {
        try {
            return service.getDocumentInfos(user_id);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getDocumentTag(ID doc_id, String docPath) {
        try {
            return service.getDocumentTag(doc_id, docPath);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getDataContainerInfos(ID tid, ID channel_id) {
        try {
            return service.getDataContainerInfos(tid, channel_id);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getFilterComponents(ID tid, ID channel_id) {
        try {
            return service.getFilterComponents(tid, channel_id);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * The axis varargs follow the same rule as props above: no values give an empty array, and the
     * array itself is what the remote method receives.
     */
    public Result getLinkDef(ID tid, ID channel_id, String compName, int... axis) {
        try {
            return service.getLinkDef(tid, channel_id, compName, axis);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getLinkAnchorDef(ID tid, ID channel_id, String compName) {
        try {
            return service.getLinkAnchorDef(tid, channel_id, compName);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getParameters(ID tid, ID channel_id, String paramForm) {
        try {
            return service.getParameters(tid, channel_id, paramForm);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * This getReportInfo overload addresses an open channel by tid and channel_id. ReportImpl
     * calls it with null info, so the remote side must accept a null Properties.
     */
    public Result getReportInfo(ID tid, ID channel_id, Properties info) {
        try {
            return service.getReportInfo(tid, channel_id, info);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * This overload identifies the report by two ResourceDef values and the user instead of
     * channel IDs. Java picks between the two overloads by the static argument types.
     */
    public Result getReportInfo(ResourceDef rptDef, ResourceDef catDef, UserInfo user) {
        try {
            return service.getReportInfo(rptDef, catDef, user);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getReportResource(ID tid, ID channel_id, String subReport, int dcType) {
        try {
            return service.getReportResource(tid, channel_id, subReport, dcType);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getComponentUsedResource(ID tid, ID channel_id, String subReport, String compName) {
        try {
            return service.getComponentUsedResource(tid, channel_id, subReport, compName);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getDataContainerInfo(ID tid, ID channel_id, String subReport, String compName) {
        try {
            return service.getDataContainerInfo(tid, channel_id, subReport, compName);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getResourceRealPath(ID tid, ID channel_id, String resName, int type) {
        try {
            return service.getResourceRealPath(tid, channel_id, resName, type);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getSecurityPolicies(ID tid, ID channel_id, String ds) {
        try {
            return service.getSecurityPolicies(tid, channel_id, ds);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * All five arguments, including the recursive flag and the permission value, are forwarded
     * without being read or checked here.
     */
    public Result getServerResourceTree(String user_id, String path, String ext, boolean recursive, int permission) {
        try {
            return service.getServerResourceTree(user_id, path, ext, recursive, permission);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getSortableComponents(ID tid, ID channel_id) {
        try {
            return service.getSortableComponents(tid, channel_id);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * This method and the two after it take no arguments, so only the stub call itself can fail.
     */
    public Result getSupportedFontNames() {
        try {
            return service.getSupportedFontNames();
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getSupportedReportStyles() {
        try {
            return service.getSupportedReportStyles();
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getAvailablePrinters() {
        try {
            return service.getAvailablePrinters();
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getTableData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo info) {
        try {
            return service.getTableData(tid, channel_id, subReport, compName, info);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * openReport mirrors createReport in signature and error handling; only the remote method
     * called differs.
     */
    public ActionResult openReport(ID tid, UserInfo user, ActionParameter param) {
        try {
            return service.openReport(tid, user, param);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public ActionResult refresh(ID tid, ID channel_id) {
        try {
            return service.refresh(tid, channel_id);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * The paramValues array is forwarded as given, so a null or empty array reaches the remote
     * method unchanged.
     */
    public Result setParameter(ID tid, ID channel_id, String paramForm, String paramName, String[] paramValues) {
        try {
            return service.setParameter(tid, channel_id, paramForm, paramName, paramValues);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getServerSideDisplayMode() {
        try {
            return service.getServerSideDisplayMode();
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getDetailDef(ID tid, ID channel_id, String compName, DetailDef def) {
        try {
            return service.getDetailDef(tid, channel_id, compName, def);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getColumnValues(ID tid, ID channel_id, String subReport, String compName, AdapterInfo adInfo) {
        try {
            return service.getColumnValues(tid, channel_id, subReport, compName, adInfo);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    public Result getChannelRelations(ID tid, ID channel_id) {
        try {
            return service.getChannelRelations(tid, channel_id);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

	/**
	 * Takes no arguments and follows the same conversion of RemoteException into WRException as
	 * every other method.
	 */
	public Result sayHello() {
		try {
			return service.sayHello();
		} catch (RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	public Result getSystemFieldValue(ID tid, ID channel_id, String inst) {
		try {
			return service.getSystemFieldValue(tid, channel_id, inst);
		} catch (RemoteException e) {
			throw new WRException(131074, e);
		}
	}

    public Result getParamFieldValue(ID tid, ID channel_id, String inst) {
		try {
			return service.getParamFieldValue(tid, channel_id, inst);
		} catch (RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	/**
	 * The remote result is returned without inspection; whether it reports success is decided only
	 * by the caller.
	 */
	public Result getAllChannelInfo() {
		 try {
            return service.getAllChannelInfo();
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
	}

	public Result getLicenseInfo() {
        try {
           return service.getLicenseInfo();
       } catch (RemoteException e) {
           throw new WRException(131074, e);
       }
	}

    /**
     * Like the other data methods, it forwards the AdapterInfo untouched along with the channel
     * and component names.
     */
    public Result getGoogleMapData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo info) {
        try {
            return service.getGoogleMapData(tid, channel_id, subReport, compName, info);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }
}
