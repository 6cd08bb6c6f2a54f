/*
 * Loads a universe from the given real path through ReportTools and wraps any exception in
 * JException; the dependents map is not read, and clone returns the object itself, so callers
 * share one loaded universe.
 */
package jet.webreport.service;

import com.mirevo.api.objectmanager.Loader;

import java.util.Map;

import jet.JException;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUUniverse;

public final class CatalogLoader
  implements Loader
{
  public Object load(String realPath, Map dependents)
    throws JException
  {
    JetUUniverse obj = null;
    try {
      obj = ReportTools.loadUniverse(realPath);
    }
    catch (Exception e) {
      throw new JException(e);
    }
    return obj;
  }

  public Object clone(Object obj)
  {
    return obj;
  }
}
