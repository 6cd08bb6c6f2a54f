/*
 * Deprecated contract through which stream objects reach their run context: records and calculated
 * records by sub index, templates by short index, the NLS manager, the communicator, header info
 * and the current sub index.
 */
package jet.datastream;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.JFieldValueNLSManager;

@Deprecated
public interface DSDataStreamable {
    public jet.dataengine.api.dbbuffer.JRecord getRecord(int subIndex);

    public jet.dataengine.api.dbbuffer.JRecord getCalculateRecord(int subIndex);

    @Deprecated
    public jet.dataengine.api.dbbuffer.JRecord getSynRecord(int subIndex);

    @Deprecated
    public jet.dataengine.api.dbbuffer.JRecord getSynRecord2(int subIndex);

    public DSTemplatible getTemplate(short tpIndex);

    public JFieldValueNLSManager getNlsManager();

    public jet.datastream.Communicator getCommunicator();

    public jet.datastream.ReportHeaderInfo getHeaderInfo();

    public int getSubIndex();
}
