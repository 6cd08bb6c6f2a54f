/*
 * Extends ResultImpl's error code, exception and result object with a pid and module name, channel
 * and terminal IDs, an int version, and a free-form key/value store. Each constructor pairs the
 * optional pid/module with one of the three base constructors. The key/value store is created only
 * on first write.
 */
package com.mirevo.web;

import com.mirevo.web.util.ID;

import java.util.HashMap;

public final class ActionResultImpl extends ResultImpl implements ActionResult
{
  private String pid;
  
  private String module;
  
  private ID channel_id;

  private ID terminl_id;
  
  private int version;
  
  /**
   * Transient, so serialization drops it. After deserialization it is null again, and the getters
   * treat that as empty until setObject recreates it.
   */
  private transient HashMap<String, Object> map;

  private static final long serialVersionUID = -6099536813126587553L;

  /**
   * Leaves pid and module null. The base class sets error code 0.
   */
  public ActionResultImpl()
  {
  }

  public ActionResultImpl(String pid, String module)
  {
    this.pid = pid;
    this.module = module;
  }

  /**
   * The error code comes from the exception through ResultImpl.
   */
  public ActionResultImpl(WRException we)
  {
    super(we);
  }

  public ActionResultImpl(String pid, String module, WRException we)
  {
    super(we);
    this.pid = pid;
    this.module = module;
  }

  public ActionResultImpl(ResultObject obj)
  {
    super(obj);
  }

  public ActionResultImpl(String pid, String module, ResultObject obj)
  {
    super(obj);
    this.pid = pid;
    this.module = module;
  }

  public String getModuleName() {
    return this.module;
  }

  public String getPID() {
    return this.pid;
  }
  
  /**
   * Returns null both for an absent key and for a key stored with a null value.
   */
  public Object getObject(String key) {
    return map != null ? map.get(key) : null;
  }

  public void setObject(String key, Object value)
  {
    // Created lazily, so a result that never stores objects carries no map.
    if (map == null) {
      map = new HashMap<String, Object>();
    }
    map.put(key, value);
  }

  /**
   * Returns the removed value, or null if the key was absent or the map was never created.
   */
  public Object rmvObject(String key) {
    return map != null ? map.remove(key) : null;
  }
  
  protected void finalize() throws Throwable {
    if (map != null) {
      map.clear();
      map = null;
    }
    super.finalize();
  }

  public ID getChannelID() {
    return this.channel_id;
  }

  public void setChannelID(ID id) {
    this.channel_id = id;
  }
  
  public ID getTerminalID() {
    return this.terminl_id;
  }

  public void setTerminalID(ID id) {
    this.terminl_id = id;
  }

  /**
   * A plain stored value that defaults to 0. Nothing in this class changes it by itself.
   */
  public int getMemoryVersion() {
    return this.version;
  }

  public void setMemoryVersion(int version) {
    this.version = version;
  }
}
