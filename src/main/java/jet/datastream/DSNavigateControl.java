package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

/**
 * Represents Navigate Control
 */
public class DSNavigateControl extends DSContainer {

  /**
   * reads the datastream from the reporting engine and initialize this object
   * @param in the server specified data stream
   * @param ds echo stream
   * @throws IOException in case of stream reading error
   * @throws JRStopEngineException if user stopped the report
   */
  protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
    // Adds no properties of its own. Reading, writing and length all defer to DSContainer, so the
    // stream layout is identical.
    super.readProperties(in, ds);
  }

  /**
   * writes the datastream to the reporting engine (server)
   * @param out the server specified data stream
   * @throws IOException in case of stream writing error
   */
  protected void writeProperties(DataOutput out) throws java.io.IOException {
    super.writeProperties(out);

  }

  /**
   * gets the length of the properties
   * @return int
   */
  protected int propLength() {
    int retValue = super.propLength();
    return retValue;
  }

}
