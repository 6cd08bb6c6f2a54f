package com.mirevo.web.modules.webreport.service;

import com.mirevo.api.objectmanager.ObjectManager;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FontName;
import com.mirevo.web.beans.PrinterInfo;
import com.mirevo.web.beans.PrinterInfoImpl;
import com.mirevo.web.beans.ReportStyle;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Properties;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.WrapperManager;
import com.mirevo.web.util.concurrent.Executor;
import com.mirevo.web.util.concurrent.ExecutorPool;
import com.mirevo.web.util.concurrent.TaskManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.ReportEnv;
import jet.dataservice.api.JDataService;
import jet.server.jrserver.JRRptServer;
import jet.server.service.ManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;
import jet.util.FontSets;
import jet.util.SystemTools;

/**
 * This class is only for the use 
 * as the service context of wrs.
 * <p>
 */
public final class WRPTServiceContext {
  /**
   * Set only by the first constructor call that gets past the guard. Stays null until then.
   */
  private static WRPTServiceContext instance;
  public static WRPTServiceContext getInstance() {
    return instance; 
  } //#getInstance
  
  private static Properties config = Tools.getProperties("ServiceContext.properties");
  
  private         ServiceEnv              SEnv;
  private         ExecutorPool            ExecPool;
  private         TaskManager             TM;
  private         CoordinatorManager      GM;
  private         ChannelManager          CM;
  private         EngineManager           EM;
  private         WrapperManager          XM;
  private         Config                  CF;
  private         SheetCounter            sheetCounter;
  private         List<ReportStyle>       styles;
  private         List<FontName>          fontset;
  private         List<PrinterInfo>       printers;
  private         com.mirevo.web.modules.component.service.GeoProxyManager GPM;
  
  /**
   * If a context already exists, this returns with every field null. Only the first object is
   * registered and usable.
   */
  public WRPTServiceContext(ServiceEnv SEnv) {
    if( instance != null ) {
      return;
    } //if
    this.SEnv = SEnv;
    if( config == null )config = Tools.getProperties("ServiceContext.properties");
    // SEnv must be set before init(), which reads the temp path from it. init() must run before
    // the ChannelManager is built, because that reads CF.
    this.init();
    this.ExecPool = ExecutorPool.getInstance();
    this.TM = TaskManager.getInstance();
    this.XM = WrapperManager.getInstance();
    this.GM = new CoordinatorManager();
    this.CM = new ChannelManager(CF.reportDaemonPeriod, CF.expiredChannelCacheSize);
    this.EM = new EngineManager();
    this.GPM = com.mirevo.web.modules.component.service.GeoProxyManager.getInstance();
    // The web modules' resource kit holds the resource manager of the server it met first; a next
    // start in this JVM hands it its own.
    jet.webreport.service.ResourceKit.setResourceManager((jet.server.intf.jrs.ExResourceManager) SEnv.getRptServer().getResourceManager());
    // Assigned last, so getInstance only returns a context whose managers have all been created.
    instance = this;
  } //contructor
  
  /** Initialize    */
  private void init() {
    /* Init TEMP_PATH */
    tempPath = SEnv.getTempPath() + "wrs" + File.separator;
    // The directory must exist before the detail table template is copied into it.
    File f = new File(tempPath);
    if( !f.exists() )f.mkdirs();
    // Copy failures are only logged, so construction still completes without the template.
    try {
      ResourceKit.copyDetailTableTemplate(f);
    } catch( FileNotFoundException ex ) {
      Logger.logE(new WRException(65538,ex));
    } catch( IOException ex ) {
      Logger.logE(new WRException(65537,ex));
    } catch( Exception ex ) {
      Logger.logE(new WRException(16711681, ex));
    } //try
    // Engines MAX number
    int r = ReportEnv.getR();
    // A limit of zero or less means SheetCounter applies no cap.
    sheetCounter = new SheetCounter(r);
    CF = new Config(config);
  } //#init()
  
  /**
   * Field initializers run before the constructor body, so this null does not overwrite the value
   * init() assigns.
   */
  private String   tempPath = null;
  
  /** 
   * The ReportHome directory is the middle-tier
   * file based repository.
   */
  public String getReportHome() { return SEnv.getReportHome(); } //#getReportHome

  /** 
   * Temporary(tmp) directory of wrs.
   */
  public String getTemporaryPath() { return tempPath; } //#getTemporaryPath

  /**
   * Return document tag path.
   * @param user_id user ID, not used for the path.
   */
  public String getDocumentTagPath(String user_id) {
    // user_id plays no part. Example: report home "/rh/" with the default folder gives
    // "/rh/DocumentTag/". Report home is concatenated without a separator, so it must already end
    // with one.
    String folder = CF.doctagsFolder;
    StringBuilder buf = new StringBuilder();
    buf.append(getReportHome()).append(folder).append(File.separator);
    return buf.toString();
  } //#getDocumentTagPath

  /** 
   * Return a ObjectManager singleton.  
   */
  public ObjectManager getObjectManager() { return getJRRptServer().getObjectManager(); } //#getObjectManager

  /**
   * Return a TaskManager singleton.
   */
  public TaskManager getTaskManager() { return TM; } //#getTaskManager
  
  /**
   * Return a CoordinatorManager singleton.
   */
  public CoordinatorManager getCoordinatorManager() { return GM; } //#getCoordinatorManager
  
  /**
   * Return a ChannelManager singleton.
   */
  public ChannelManager getChannelManager() { return CM; }
  
  /**
   * Return a EngineManager singlton.
   */
  public EngineManager getEngineManager() { return EM; }
  
  /**
   * Return a WrapperManager singleton.
   */
  public WrapperManager getWrapperManager() { return XM; } //#getWrapperManager

  /**
   * Return the local JRRptServer instance.
   */
  public JRRptServer getJRRptServer() { return SEnv.getRptServer(); } //#getJRRptServer

  /**
   * Return a GeoProxyManager singleton.
   */
  public com.mirevo.web.modules.component.service.GeoProxyManager getGeoProxyManager() { return GPM; } //#getGeoProxyManager
  
  /**
   * Return a DataService object.
   */
  public JDataService getDataService() {
    // Returns the first data service whose summary is null, or null when no such service is
    // listed.
    List<ManagedService> list = getJRRptServer().getServiceManager().listServices("jet.dataservice.api.JDataService");
    int n = list.size();
    for(int i = 0; i < n; i ++) {
      ManagedService s = list.get(i);
      ServiceSummary sum = s.getSummary();
      if( sum == null )return (JDataService)s;
    } //for
    return null;
  } //#getDataService

  /**
   * Starts as a fresh ID, so the first watchDir result is meant to differ and trigger the initial
   * load.
   */
  private ID STYLEHASH = Tools.getUniqueID();

  /**
   * Return collection of {@link ReportStyle ReportStyle} object.
   * Each object for a *.style file in the report server style folder.
   * The report server style folder is report_home/style.
   */
  public List<ReportStyle> getSupportedReportStyles() {
    //0. If style file has been add/delete/modify in report server
    //   style folder, the styles collection will be refreshed.
    synchronized( this ) {
      String stylePath = this.getReportHome() + "style";
      File styleFolder = new File(stylePath);
      // Styles reload only when the folder's watch ID changes. Otherwise the cached list is
      // returned as is.
      ID id = FileUtil.watchDir(styleFolder);
      if( ! id.equals(STYLEHASH) ) {
        styles = ResourceKit.getSupportedReportStyles();
        STYLEHASH = id;
      } //if
    } //snychronized
    // The returned list is shared, and destroy() clears it in place.
    return styles;
  } //#getSupportedReportStyles

  /**
   * Return collection of {@link FontName FontName} object.
   * Font names are the font-families installed on the report server
   * machine, preceded by "Default".
   */
  public List<FontName> getSupportedFontNames() {
    synchronized( this ) {
      // Built once. Fonts installed later are not picked up. "Default" is always the first entry.
      if( fontset == null ) {
        fontset = new ArrayList<FontName>();
        fontset.add(new FontName("Default"));
        String[] fonts = FontSets.getAllFonts();
        int len = fonts.length;
        for(int i=0; i<len; i++){
          FontName font = new FontName(fonts[i]);
          fontset.add(font);
        }//for
      } //if
    } //synchronized
    return fontset;
  } //#getSupportedFontNames

  /**
   * Return collection of {@link PrinterInfo PrinterInfo} object.
   * Printer informations are the printers known to the report server,
   * each with its media tray names.
   */
  public Collection<PrinterInfo> getAvailablePrinters() {
    synchronized( this ) {
      // Built once. Every printer name must have an entry in the tray table, or tray.size() throws
      // NullPointerException.
      if( printers == null ) {
        printers = new ArrayList<PrinterInfo>();
        JRRptServer svr = this.getJRRptServer();
        Hashtable<String, Vector<String>> trays = svr.getMediaTray();
        for(String name : (Vector<String>)svr.getPrinters() ) {
          PrinterInfoImpl printer = new PrinterInfoImpl(name);
          Vector<String> tray = trays.get(name);
          int len = tray.size();
          String[] trayNames = new String[len];
          for(int i=0; i<len; i++)trayNames[i] = tray.get(i);
          printer.setMediaTrayNames(trayNames);
          printers.add(printer);
        } //for
      } //if
    } //synchronized
    return printers;
  } //#getAvailablePrinters

  /**
   * Returns -1 when there is no limit.
   */
  public int getCanOpenNumber() { return sheetCounter.getCanOpenNumber(); }
  
  /**
   * Returns how many sheets were actually granted, which can be fewer than n.
   */
  public int increaseNumber(int n) { return sheetCounter.increaseNumber(n); }
  
  public void decreaseNumber(int n) { sheetCounter.decreaseNumber(n);  }
  
  public Executor getExecutor() {
    Executor ex = null;
    try {
      // Returns null when the pool throws, so callers must check for null.
      ex = ExecPool.getExecutor(-1L);
    } catch( Exception e ) {
      e.printStackTrace();
    } //try
    return ex;
  } //#getExecutor()

  public long getReportHeartbeatPeriod() { return CF.reportHeartbeatPeriod; } //#getReportHeartbeatPeriod

  public long getReportDaemonPeriod() { return CF.reportDaemonPeriod; } //#getReportDaemonPeriod
  
  /**
   * Return a property value with the specific property name
   * from the wrs properties.
   */
  public String getProperty(String name) { return config.getProperty(name); }

  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder("\n ");
    buf.append(                " TH=").append(ExecPool.total());
    buf.append(                " AC=").append(ExecPool.active());
    buf.append(                " TM=").append(TM.size());
    buf.append(                " XM=").append(XM.size());
    buf.append(                " GM=").append(GM.size());
    buf.append(                " CM=").append(CM.size());
    buf.append(                " EM=").append(EM.size());
    buf.append(                " LT=").append(sheetCounter.getMaxLimitation());
    buf.append(                " CN=").append(sheetCounter.getOpenedNumber());
    buf.append(" CPUs=").append(getCPUs());
    return buf.toString();
  } //#toString

  /**
   * Release the managers and caches, and delete the temporary directory.
   */ 
  public void destroy() {  
    // Must be called only once. Each field is nulled after use, so a second call throws
    // NullPointerException.
    EM.destroy(); EM = null;
    CM.destroy(); CM = null;
    GM.destroy(); GM = null;
    XM.destroy(); XM = null;
    TM.destroy(); TM = null;
    ExecPool.destroy(); ExecPool = null;
    // config is static, so getProperty on any context fails after this, until a context is made
    // again.
    config.clear(); config = null;
    GPM.destroy(); GPM = null;
    if( styles != null ) {
      styles.clear();
      styles = null;
    } //if
    if( fontset != null ) {
      fontset.clear();
      fontset = null;
    } //if
    // The temp directory is removed after the managers are stopped.
    FileUtil.deletePath(tempPath);
    if( Logger.I )Logger.logI("A-*-ServiceContext.destroy rmdir="+tempPath);
    instance = null;
  } //#destroy()

  /**
   * Counts open sheets against a maximum. A maximum of zero or less means unlimited.
   */
  private class SheetCounter {
    int maxNumer;
    int count;
    Object lock = new Object();
    
    SheetCounter(int maxNumber) {
      this.maxNumer = maxNumber;
      this.count = 0;
    }//contructor

    int getMaxLimitation() { 
      return maxNumer;
    } //#getMaxLimitation
    
    int getCanOpenNumber() {
      synchronized( lock ) {
        // Example: max 10 with 3 open gives 7.
        return maxNumer <= 0 ? -1 : (maxNumer - count);
      } //synchronized
    } //#getCanOpenNumber
    
    int getOpenedNumber() {
      synchronized( lock ) {
        return count;
      } //synchronized
    } //#getOpenedNumber
    
    int increaseNumber(int n) {
      // With no limit every request is granted in full.
      if( n < 0 ) throw new IllegalArgumentException();
      if( maxNumer <= 0 ) {  
        count += n;
        return n;
      } //if
      synchronized(lock) {
        // Grants until the cap is reached. Example: max 10, count 8, n 5 gives count 10 and
        // returns 2.
        for(int i=0; i<n; i++) {
          count ++;
          if( count > maxNumer ) {
            count = maxNumer;
            return i;
          } //if
        } //for
      } //synchronized
      return n;
    } //#increaseNumber
    
    void decreaseNumber(int n) {
      if( n < 0 ) throw new IllegalArgumentException();
      synchronized( lock ) {
        count -= n;
        // Releasing more than is open clamps the count at 0 instead of going negative.
        if( count <= 0 ) count = 0;
      } //synchronized
    } //#decreaseNumber
  } //class SheetCounter

  /**
   * Some settings of wrs.
   */ 
  private class Config { 
    long    reportHeartbeatPeriod;
    long    reportDaemonPeriod;
    long    expiredChannelCacheSize;
    String  doctagsFolder;
   
    public Config(Properties config) {
      String s = null;
    
      /** Report heart beat period. **/
      s = config.getProperty("report.heartbeat.period", "180000");  
      // A non-numeric value throws NumberFormatException and aborts construction of the context.
      reportHeartbeatPeriod = Long.parseLong(s,10);

      /** Report daemon timer task schedule period. **/
      s = config.getProperty("report.daemon.period", "60000");
      reportDaemonPeriod = Long.parseLong(s,10);

      s = config.getProperty("expired.channel.cache.size", "1024");
      expiredChannelCacheSize = Long.parseLong(s,10);

      doctagsFolder = config.getProperty("doctags.folder", "DocumentTag");
    } //contructor
  } //class Config

  /**
   * Return the number of CPUs of the report server, limited by the licensed CPU number.
   */
  public int getCPUs() {
    int licence = ReportEnv.getCPU();
    // A licence value of 0 means no licence cap. Example: 8 machine CPUs with licence 4 gives 4.
    int cpus = Math.min(SystemTools.getCPUs(), licence == 0 ? Integer.MAX_VALUE : licence);
    return cpus;
  } //#getCPUs
} //class WRPTServiceContext
