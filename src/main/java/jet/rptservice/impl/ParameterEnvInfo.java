/*
 * Abstract holder of the universe, runtime environment, data service and catalog key that
 * parameter environments read in init; the fields are package-private, so subclasses or classes in
 * this package set them.
 */
package jet.rptservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;

import jet.dataservice.api.JDataService;
import jet.rptservice.api.RuntimeEnv;
import jet.universe.JetUUniverse;

public abstract class ParameterEnvInfo {
  JetUUniverse unv;
  RuntimeEnv runtimeEnv;
  JDataService ds;
  CatalogKey catalogKey;
  
  public CatalogKey getCatalogKey() {
    return catalogKey;
  }

  public JDataService getDs() {
    return ds;
  }

  public RuntimeEnv getRuntimeEnv() {
    return runtimeEnv;
  }

  public JetUUniverse getUnv() {
    return unv;
  }

}
