/*
 * Collects DbValueComparer values for one component name as an ActionWithValueInfo. The list
 * starts empty, and addDbValueComparer appends to whichever list is current, including one passed
 * to setAvailableValues. getAvailableValues returns that list itself, not a copy.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;

import java.util.ArrayList;
import java.util.List;

import jet.rptservice.api.design.ActionWithValueInfo;
import jet.util.DbValueComparer;

public class EngineValueInfo
  implements ActionWithValueInfo
{
  private String compName;
  private List<DbValueComparer> values;

  public EngineValueInfo(String compName)
  {
    this.compName = compName;
    this.values = new ArrayList<DbValueComparer>();
  }

  public List<DbValueComparer> getAvailableValues()
  {
    return this.values;
  }

  public String getObjectName()
  {
    return this.compName;
  }

  public void setAvailableValues(List<DbValueComparer> values) {
    this.values = values;
  }

  public void addDbValueComparer(DbValueComparer value) {
    // A null value is rejected with WRException 524308, which names the argument "value".
    if (value == null)
      throw new WRException(524308, "value");
    this.values.add(value);
  }

  protected void finalize() throws Throwable {
    this.values = null;
    super.finalize();
  }
}
