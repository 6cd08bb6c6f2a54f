package jet.dataengine.api.dbbuffer;

/**
 * Copies the values of records of one record model into records of another, column by column
 * name (case ignored). A column of the target model that the source model lacks keeps its value.
 */
public class RecordConvertor {
	/** For each column of the target model, the index of the same column in the source model, or -1. */
	private final int[] sourceIndex;

	public RecordConvertor(JRecordModel jRecordModel, JRecordModel jRecordModel1) {
		sourceIndex = new int[jRecordModel1.countColumns()];
		for (int i = 0; i < sourceIndex.length; i++)
			sourceIndex[i] = jRecordModel.indexOfCell(jRecordModel1.getColDesc(i).getColName());
	}

	/** Sets the cells of jRecord1 (a target-model record) from jRecord (a source-model record). */
	public void Refresh(JRecord jRecord, JRecord jRecord1) {
		for (int i = 0; i < sourceIndex.length; i++) {
			if (sourceIndex[i] != -1)
				jRecord1.getCell(i).set(jRecord.getCell(sourceIndex[i]));
		}
	}
}
