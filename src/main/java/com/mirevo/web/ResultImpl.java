/*
 * Holds an int error code, an optional WRException and an optional result object. A code of 0
 * means success. Every public constructor chains to the private int constructor, so the code is
 * fixed at construction and has no setter.
 */
package com.mirevo.web;

public class ResultImpl
  implements Result
{
  private int err;

  private WRException wex;

  private ResultObject obj;

  private static final long serialVersionUID = -1852165043972691637L;

  public ResultImpl()
  {
    this(0);
  }

  /**
   * The code is copied from the exception once, here.
   */
  public ResultImpl(WRException wex) {
    this(wex.getErrorCode());

    this.wex = wex;
  }

  /**
   * The code is set to 0 first and then the object is stored, so a result object alone always
   * means OK.
   */
  public ResultImpl(ResultObject obj) {
    this();

    setResultObject(obj);
  }

  private ResultImpl(int err) {
    this.err = err;
  }

  public final int getErrorCode() {
    return this.err;
  }

  public final WRException getException() {
    return this.wex;
  }

  public final ResultObject getResultObject() {
    return this.obj;
  }

  public final void setResultObject(ResultObject obj) {
    this.obj = obj;
  }

  public final boolean isOK() {
    return this.err == 0;
  }

  protected void finalize() throws Throwable {
    this.obj = null;
    this.wex = null;
    super.finalize();
  }
}
