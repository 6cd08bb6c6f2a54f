/*
 * Forwards report operations from RMI callers to a WebReportServiceImpl injected through
 * setManagedService, passing arguments through and returning each Result or ActionResult
 * unchanged. createReport and openReport take a user and action parameters, while most other calls
 * carry a tid and channel_id pair, with subReport and compName added for component-level queries.
 * Some lookups, such as getDocumentInfos, getServerResourceTree and the font, style and printer
 * lists, take no channel. Clients reach it through the proxy class named by getProxyClass.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.DetailDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.webreport.RemoteWebReportService;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.util.ID;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import jet.dataservice.api.adapter.AdapterInfo;
import jet.server.service.ManagedService;
import jet.server.service.rmi.RemoteManagedService;

public final class RemoteWebReportServiceImpl extends UnicastRemoteObject
  implements RemoteWebReportService, RemoteManagedService
{
  private static final long serialVersionUID = 710192645456683082L;
  /**
   * Transient, so it is excluded from serialization; every method throws NullPointerException
   * until setManagedService has set it.
   */
  private transient WebReportService service;

  /**
   * Exporting happens in the UnicastRemoteObject constructor, hence the RemoteException.
   */
  public RemoteWebReportServiceImpl()
    throws RemoteException
  {
  }

  /**
   * Forwarded with no local state; closing the channel and any cleanup happen only in the service.
   */
  public ActionResult closeReportChannel(ID tid, ID channel_id)
    throws RemoteException
  {
    return this.service.closeReportChannel(tid, channel_id);
  }

  public ActionResult createReport(ID tid, UserInfo user, ActionParameter param)
    throws RemoteException
  {
    return this.service.createReport(tid, user,param);
  }

  public ActionResult doAction(ID tid, ID channel_id, ActionParameter param)
    throws RemoteException
  {
    return this.service.doAction(tid, channel_id, param);
  }

  public Result getChartData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo parameter)
    throws RemoteException
  {
    // Holding the result in a local first changes nothing; the service's Result goes back as is.
    Result ret = null;
    ret = this.service.getChartData(tid, channel_id, subReport, compName, parameter);
    
    return ret;    
  }

  public Result getComponent(ID tid, ID channel_id, String subReport, String compName)
    throws RemoteException
  {
    return this.service.getComponent(tid, channel_id, subReport, compName);
  }

  /**
   * The Property varargs arrive as an array and are forwarded as that same array; a caller listing
   * no properties sends an empty array.
   */
  public Result getComponentProperties(ID tid, ID channel_id, String subReport, String compName, Property... properties)
    throws RemoteException
  {
    Result ret = null;
    ret = this.service.getComponentProperties(tid, channel_id, subReport, compName, properties);
    
    return ret;
  }

  public Result getCrosstabData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo parameter)
    throws RemoteException
  {
    return this.service.getCrosstabData(tid, channel_id, subReport, compName, parameter);
  }

  /**
   * Takes a user_id string instead of a tid and channel, forwarded unchanged.
   */
  public Result getDocumentInfos(String user_id)
    throws RemoteException
  {
    Result ret = null;
    ret = this.service.getDocumentInfos(user_id);
    
    return ret;
  }

  public Result getDocumentTag(ID doc_id, String tag)
    throws RemoteException
  {
    return this.service.getDocumentTag(doc_id, tag);
  }

  public Result getDataContainerInfos(ID tid, ID channel_id)
  {
    return this.service.getDataContainerInfos(tid, channel_id);
  }

  public Result getFilterComponents(ID tid, ID channel_id)
    throws RemoteException
  {
    return this.service.getFilterComponents(tid, channel_id);
  }

  /**
   * axis_tree is forwarded as the array it arrives in; with no values given it is empty rather
   * than null.
   */
  public Result getLinkDef(ID tid, ID channel_id, String compName,int... axis_tree)
    throws RemoteException
  {
    return this.service.getLinkDef(tid, channel_id, compName, axis_tree);
  }

  public Result getParameters(ID tid, ID channel_id, String parameterForm)
    throws RemoteException
  {
    return this.service.getParameters(tid, channel_id, parameterForm);
  }

  /**
   * This overload reads an open channel with extra Properties; the other builds report info from
   * document and view definitions plus a user, with no channel.
   */
  public Result getReportInfo(ID tid, ID channel_id, Properties properties)
    throws RemoteException
  {
    return this.service.getReportInfo(tid, channel_id, properties);
  }
  
  public Result getReportInfo(ResourceDef doc, ResourceDef view, UserInfo user)
    throws RemoteException
  {
    return this.service.getReportInfo(doc, view, user);
  }

  public Result getReportResource(ID tid, ID channel_id, String compName, int type)
    throws RemoteException
  {
    return this.service.getReportResource(tid, channel_id, compName, type);
  }

  public Result getComponentUsedResource(ID tid, ID channel_id, String subReport, String compName)
    throws RemoteException
  {
    return this.service.getComponentUsedResource(tid, channel_id, subReport, compName);
  }
  
  public Result getDataContainerInfo(ID tid, ID channel_id, String subReport, String compName)
    throws RemoteException
  {
    Result ret = null;
    ret = this.service.getDataContainerInfo(tid, channel_id, subReport, compName);
    
    return ret;
  }

  public Result getResourceRealPath(ID tid, ID channel_id, String source, int type)
    throws RemoteException
  {
    // type is passed through without checking, and its meaning is left to the service.
    return this.service.getResourceRealPath(tid, channel_id, source, type);
  }

  public Result getSecurityPolicies(ID tid, ID channel_id, String group_id)
    throws RemoteException
  {
    Result ret = null;
    ret = this.service.getSecurityPolicies(tid, channel_id, group_id);
    
    return ret;
  }

  /**
   * Takes no tid or channel; filterByPerm and perm are forwarded as given, and only the service
   * decides how perm is applied.
   */
  public Result getServerResourceTree(String path, String filter, String group_id, boolean filterByPerm, int perm)
    throws RemoteException
  {
    return this.service.getServerResourceTree(path, filter, group_id, filterByPerm, perm);
  }

  public Result getSortableComponents(ID tid, ID channel_id)
    throws RemoteException
  {
    return this.service.getSortableComponents(tid, channel_id);
  }

  public Result getSupportedFontNames()
    throws RemoteException
  {
    return this.service.getSupportedFontNames();
  }

  public Result getSupportedReportStyles()
    throws RemoteException
  {
    return this.service.getSupportedReportStyles();
  }
  
  public Result getAvailablePrinters()
    throws RemoteException
  {
    return this.service.getAvailablePrinters();
  }

  public Result getTableData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo parameter)
    throws RemoteException
  {
    Result ret = null;
    ret = this.service.getTableData(tid, channel_id, subReport, compName, parameter);
    
    return ret;
  }

  public ActionResult openReport(ID tid, UserInfo user, ActionParameter param)
    throws RemoteException
  {
    return this.service.openReport(tid, user, param);
  }

  public ActionResult refresh(ID tid, ID channel_id)
    throws RemoteException
  {
    return this.service.refresh(tid, channel_id);
  }

  public Result setParameter(ID tid, ID channel_id, String parmForm, String parmName, String[] parmValues)
    throws RemoteException
  {
    // A null parmValues from the caller reaches the service as null, because no check is made
    // here.
    return this.service.setParameter(tid, channel_id, parmForm, parmName, parmValues);
  }

  public Result getServerSideDisplayMode()
    throws RemoteException
  {
    return this.service.getServerSideDisplayMode();
  }

  public void setManagedService(ManagedService service)
  {
    // Casts to WebReportServiceImpl, so any other ManagedService throws ClassCastException and the
    // field stays null.
    this.service = ((WebReportServiceImpl)service);
  }
  
  /**
   * The DetailDef is forwarded as received; this class keeps nothing between calls, so any channel
   * state lives in the service.
   */
  public Result getDetailDef(ID tid, ID channel_id, String subreport, DetailDef def)
	    throws RemoteException
	  {
	    Result ret = null;
	    ret = this.service.getDetailDef(tid, channel_id, subreport, def);
	    
	    return ret;
	  }
  
  public Result getColumnValues(ID tid, ID channel_id, String subReport, String dcid, AdapterInfo parameter)
	    throws RemoteException
	  {
	    Result ret = null;
	    ret = this.service.getColumnValues(tid, channel_id, subReport, dcid, parameter);
	    
	    return ret;
	  }
  
  public Result getChannelRelations(ID tid, ID channel_id)
		    throws RemoteException
		  {
		    Result ret = null;
		    ret = this.service.getChannelRelations(tid, channel_id);
		    
		    return ret;
		  }
  
  public Result sayHello()
	  throws RemoteException
	  {
	    // Needs the injected service like every other call, and does no work of its own.
	    return this.service.sayHello();
	  }
  
  public Result getLinkAnchorDef(ID tid, ID channel_id, String doc_module_id)throws RemoteException
  {
	  return this.service.getLinkAnchorDef(tid, channel_id, doc_module_id);
  }

  public String getProxyClass()
    throws RemoteException
  {
    // Names the client-side proxy class as a string, so renaming that class is not caught at
    // compile time.
    return "com.mirevo.web.modules.webreport.client.ProxyWebReportService";
  }
  
  public Result getSystemFieldValue(ID tid,ID channel_id,String instanceID)
		    throws RemoteException
  {
	  // Both field-value lookups take an instanceID string alongside the channel and forward it
	  // unchecked.
	  return this.service.getSystemFieldValue(tid, channel_id, instanceID);
  }
 
  public Result getParamFieldValue(ID tid,ID channel_id,String instanceID)
			throws RemoteException
  {
	  return this.service.getParamFieldValue(tid, channel_id, instanceID);
  }

  public Result getAllChannelInfo()
    throws RemoteException
  {
    // getAllChannelInfo and getLicenseInfo take no arguments and are answered entirely by the
    // service.
    return this.service.getAllChannelInfo();
  }

  public Result getLicenseInfo()
    throws RemoteException
  {
    return this.service.getLicenseInfo();
  }
   
  public Result getGoogleMapData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo parameter)
		    throws RemoteException
		  {
		    Result ret = null;
		    // Follows the same shape as getChartData and getTableData: the AdapterInfo parameter
		    // is forwarded untouched with the component name.
		    ret = this.service.getGoogleMapData(tid, channel_id, subReport, compName, parameter);
		    
		    return ret;
		  } 
}
