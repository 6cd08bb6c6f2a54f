/*
 * Flattens a data-engine Group into a SimpleDCDataModelImpl: each record position the group lists
 * becomes a WRecordImpl of wrapped cells, and column metadata is taken once from the first record.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.WRecord;

public class SimpleDCAdapter extends AbstractAdapter {

	@Override
	public DataFragment buildDummyData(AdapterInfo info) {
		return null;
	}

	@Override
	public  DataFragment   extract(Object obj, AdapterInfo info)
			throws DSException {
		// Both lists are set on the model even for a non-Group or empty input, so callers get
		// empty lists, not null.
		SimpleDCDataModelImpl ret = new SimpleDCDataModelImpl();
		List<WRecord> wrs = new ArrayList<WRecord>();
		List<WMetaData> metas = new ArrayList<WMetaData>();
		if (obj instanceof Group) {
			Group gt = (Group) obj;
			// One JRecord is reused; each pass moves it to the next position and refreshes it
			// before any cell is read.
			JRecord jrec = gt.getDbBuffer().createRecord();
			int rIndex[] = gt.allRecords();
			int len = rIndex.length;
			// the records in the group's order (a sort's), as allRecords() gives their positions
			for (int i = 1; i <= len; i++) {
				jrec.setPosition(rIndex[i - 1]);
				jrec.refresh(true);
				WRecordImpl wr = new WRecordImpl();
				int col = jrec.size();
				// Reads cell indexes 1 to size()-1, so a record of size 4 yields cells 1, 2 and 3,
				// in the same order the metadata below follows.
				for(int j=1;j<col;j++){
					DbValue v = jrec.getCell(j);
					WDbValue wv = DataKit.createWDbValue(v);
					wr.addCell(wv);
				}
				wrs.add(wr);
				
				// Only the first record supplies metadata, so an empty group leaves metas empty.
				if (i == 1){
					for(int j=1;j<col;j++){
						DbValue v = jrec.getCell(j);
						WMetaDataImpl meta = new WMetaDataImpl();
						DbColDesc desc = v.getColDesc();
						meta.setColumnName(desc.getColName());
						meta.setSqlType(desc.getSqlType());						
						meta.setPrecision(desc.getPrecision());
						meta.setScale(desc.getScale());
						meta.setMetaType( 1 );
						metas.add(meta);
					}
				}
			}

		}
		ret.setDeailRecords(wrs);
		ret.setDetailMetas(metas);
		return ret;
	}
}
