/*
 * A visible result with no fields of its own: reading, writing and length all defer to the
 * superclass, so its stream layout matches the parent's exactly.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

public class DSOLEObj extends JRVisiableResult {

  protected void readProperties(DataInput in, DSDataStreamable ds) throws java.io.IOException, JRStopEngineException {
     super.readProperties(in, ds);
  }

  protected void writeProperties(DataOutput out) throws java.io.IOException {
    super.writeProperties(out);
  }

  protected int propLength() {
    int retValue = super.propLength();
    return retValue;
  }

  public Object clone(){
    return dup(new DSOLEObj());
  }

  /**
   * Only inherited state is copied into obj, which is then returned.
   */
  public DSOLEObj dup(DSOLEObj obj){
    super.dup(obj);
    return obj;
  }
  }
