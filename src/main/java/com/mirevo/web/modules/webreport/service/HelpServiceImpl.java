/*
 * Maps help topic IDs to help file paths through a Hyperlink index, and maps help paths onto files
 * inside the help directory. init must run first to load the index; before it, or after stop,
 * getHelpPath returns null. A lazily created singleton is shared and cleared by stop, and
 * RemoteHelpServiceImpl exposes an instance over RMI.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.HelpService;
import com.mirevo.web.service.Logger;

import html.Hyperlink;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import jet.JException;
import jet.ReportEnv;
import jet.server.service.ManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;

public final class HelpServiceImpl implements HelpService, ManagedService
{
  public static HelpServiceImpl getInstance()
  {
    synchronized (HelpServiceImpl.class) {
      if (instance == null)
        instance = new HelpServiceImpl();
    }

    return instance;
  }

  public HelpServiceImpl() {
    synchronized (HelpServiceImpl.class) {
      if (instance != null) {
        return;
      }
    }
  }

  public String getRemoteClass()
  {
    return "com.mirevo.web.modules.webreport.service.RemoteHelpServiceImpl";
  }

  /**
   * Prefixes the indexed filename with a slash, so "a.htm" gives "/a.htm"; an unknown ID or any
   * lookup error is logged as a warning and yields null.
   */
  public String getHelpPath(String helpId) {
    if (helpLinks != null) {
      String f = null;
      try {
        f = helpLinks.getFilename(helpId);

        if (f == null) {
          throw new RuntimeException("Can not find hyperlink ID:" + helpId);
        }

        return "/" + f;
      } catch (Exception e) {
        Logger.logW(new WRException(65538, e));
        return null;
      }
    }
    return null;
  }

  public String getRealPath(String helpPath)
  {
    // Strips the first five characters without checking them, so "help/a/b.htm" becomes "a/b.htm"
    // with native separators; an input shorter than five characters throws.
    String tmp = helpPath.substring("help/".length()).replace("/", File.separator);

    String base = ReportEnv.helpPath;
    tmp = base + tmp;
    if (!isWithinDirectory(base == null || base.length() == 0 ? "." : base, tmp)) {
      Logger.logW("Help path is outside of the help directory: " + helpPath);
      return null;
    }
    return tmp;
  }

  private static boolean isWithinDirectory(String dir, String path)
  {
    try {
      String basePath = new File(dir).getCanonicalPath();
      String targetPath = new File(path).getCanonicalPath();
      // Canonical paths resolve ".." and links first; the trailing separator stops /opt/help2 from
      // passing as inside /opt/help.
      String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
      return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    } catch (IOException e) {
      return false;
    }
  }
 
  public ServiceSummary getSummary()
  {
    return null;
  }

  public String getType()
  {
    return HelpService.class.getName();
  }

  public void init(ServiceEnv env) throws JException {
    if (env == null) {
      throw new NullPointerException();
    }
    // A missing index file and other read errors are logged under different codes, and both are
    // rethrown as JException.
    String helpLinkFile = env.getReportHome() + "Hyperlink.txt";
    try
    {
      helpLinks = new Hyperlink(helpLinkFile);
      helpLinks.setDirectory(ReportEnv.helpPath);
    }
    catch (FileNotFoundException e) {
      Logger.logE(new WRException(65538, e));
      throw new JException("Can not found help index file: " + helpLinkFile, e);
    } catch (IOException e) {
      Logger.logE(new WRException(65537, e));
      throw new JException(e.getMessage(), e);
    }
  }

  public void start()
  {
    Logger.logI("A-0-HelpService.start");
  }

  public void stop()
  {
    Logger.logI("B-*-HelpService.stop ...");
    this.helpLinks = null;

    // Clearing the singleton makes the next getInstance build a new, uninitialised instance.
    instance = null;
  }

  private static HelpServiceImpl instance = null;

  private Hyperlink helpLinks;
}
