/*
 * Builds a one-row result from constant formula values that are already known, so no query is run.
 * The constructor picks the attribute mappings whose alias matches each requested formula name,
 * ignoring case. It builds metadata and a record from those mappings, copies the given values into
 * the record cells and converts the record into a tuple with the toolkit. An inner relation hands
 * back that one tuple on every call, so execute only marks the engine finished. That inner
 * relation reads the enclosing engine's cancel flag before most of its operations.
 */
package jet.dataengine8.core.queryengine.impl;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.ARelationData;
import com.mirevo.dataservice.relational.BaseRowID;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.IRowID;
import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;

import java.util.ArrayList;
import java.util.List;

import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine8.core.queryengine.ConstantFormulaQueryEngine;
import jet.dataengine8.core.queryengine.atapter.RelationalToolkit;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.dataengine8.core.queryengine.transform.ConstantformulaQueryInfo;
import jet.dataengine8.dbbuffer.MetaDataTool;
import jet.dataengine8.dbbuffer.RecordImpl;
import jet.dataengine8.dbbuffer.RecordModel;
import jet.formula.JavaFormula;

public class ConstantformulaQueryEngineImpl extends ADynamicQueryEngine implements ConstantFormulaQueryEngine {
    /**
     * Holds one cell per selected mapping, in the same order as the requested formula names.
     */
    private Record constantRecord;
    private JRelationMetaData targetMeta;
    private RelationalToolkit toolkit;

    public ConstantformulaQueryEngineImpl(ConstantformulaQueryInfo queryInfo) throws DSException {
        super(queryInfo);
        String[] formulaNames = queryInfo.getFormulaNames();
        AttributeContainer attContainer = queryInfo.getAttributeContainer();
        FormulaMapping[] allMappings = attContainer.getAllFunctions();
        JavaFormula javaF = queryInfo.getJavaFormula();
        assert formulaNames != null && attContainer != null && javaF != null && allMappings != null : "input parameters have null";

        logFormulaNames(formulaNames);
        logAllFunctions(allMappings);

        // Columns follow the order of formulaNames, because getAllMapping loops over names first
        // and mappings second.
        this.targetMeta = new RelationMetaData("", getAllMapping(formulaNames, allMappings));
        this.constantRecord = new RecordImpl(new RecordModel(MetaDataTool.getCols(targetMeta)));
        DbValue[] values = queryInfo.getConstantFormulaValues();

        // Values are assigned by position: values[i] goes to cell i, so the array must follow
        // formulaNames order. A null array leaves every cell as the record model created it.
        if (values != null) {
            for (int i = 0, iLen = values.length; i < iLen; i++) {
                constantRecord.getCell(i).set(values[i]);
            }
        }
        // The toolkit must exist before createConstantFormulaData runs, because that method uses
        // it to fill the tuple.
        toolkit = new RelationalToolkit();
        this.relationData = createConstantFormulaData();
        setConstantFetchListener(relationData);
    }

    /**
     * Example: names {"A","b"} with aliases {"a","B","c"} yields the mappings [a, B]. A name with
     * no alias match throws 2605 at once, inside the loop.
     */
    private FormulaMapping[] getAllMapping(String[] formulaNames, FormulaMapping[] allMappings) throws DSException {
        List<FormulaMapping> tmpList = new ArrayList<FormulaMapping>();
        for (int i = 0; i < formulaNames.length; i++) {
            // Taking the list size before the inner loop shows whether this name added any
            // mapping.
            int matchedBefore = tmpList.size();
            for (int j = 0; j < allMappings.length; j++) {
                if (formulaNames[i].equalsIgnoreCase(allMappings[j].getAliasName())) {
                    tmpList.add(allMappings[j]);
                }
            }
            if (tmpList.size() == matchedBefore) {
                throw new DSException(2605, new Object[]{"lost formula in att container"});
            }
        }
        // Counts are compared, so a name matching several mappings raises 2605 too; an unmatched
        // name was already caught above.
        if (tmpList.size() != formulaNames.length) {
            throw new DSException(2605, new Object[]{"lost formula in att container"});
        }

        return tmpList.toArray(new FormulaMapping[0]);
    }

    /**
     * Joins names with " | ", so [x, y, z] logs "x | y | z". An empty array leaves tmp null, and
     * the concatenation then logs "null".
     */
    private void logAllFunctions(FormulaMapping[] allFunctions) {
        assert allFunctions != null : "formula mapping were null";
        String tmp = null;
        for (int i = 0; i < allFunctions.length; i++) {
            if (i == 0) {
                tmp = allFunctions[i].getName();
            } else {
                tmp += allFunctions[i].getName();
            }
            if (i < allFunctions.length - 1) {
                tmp += " | ";
            }
        }
        log.debug("all formula mapping names : " + tmp);
    }

    /**
     * Uses the same " | " join as logAllFunctions, and an empty array also logs "null".
     */
    private void logFormulaNames(String[] names) {
        String tmp = null;
        for (int i = 0; i < names.length; i++) {
            if (i == 0) {
                tmp = names[i];
            } else {
                tmp += names[i];
            }
            if (i < names.length - 1) {
                tmp += " | ";
            }
        }
        log.debug("input formula names : " + tmp);
    }

    @Override
    public void closeResource() throws DSException {
        super.closeResource();
        constantRecord = null;
        targetMeta = null;
    }

    @Override
    public int type() {
        return 262656;
    }

    @Override
    public void execute() {
        isFinished = true;
    }

    /**
     * The toolkit copies the constant record into a SimpleTuple, which then becomes the only row
     * of a SingleTupleRelationData.
     */
    private IRelationData createConstantFormulaData() throws DSException {
        SimpleTuple tmp = new SimpleTuple(targetMeta);
        toolkit.refreshRecord2Tuple(targetMeta, constantRecord, tmp);
        IRelationData tmpData = new SingleTupleRelationData(targetMeta, tmp);
        setConstantFetchListener(tmpData);
        return tmpData;
    }

    /**
     * The counts are fixed at 1 because the relation holds exactly one tuple. The start and end
     * times are read back to back, and the IO time comes from the relation, which is 0 for
     * SingleTupleRelationData.
     */
    private void setConstantFetchListener(IRelationData tmpData) {
        fetchMessage.setFetchDate(System.currentTimeMillis());
        fetchMessage.setFetchTime(System.currentTimeMillis());
        fetchMessage.setIoTime(tmpData.getIOTime());
        fetchMessage.setFetchStartTime(System.currentTimeMillis());
        fetchMessage.setFetchEndTime(System.currentTimeMillis());
        fetchMessage.setTotalFetchedRecord(1);
        fetchMessage.setTotalRecord(1);
        fetchMessage.setSqlStatement(queryInfo.getSqlStatement());
    }

    /**
     * A non-static inner class, so every check reads the enclosing engine's isCanceled().
     */
    private class SingleTupleRelationData extends ARelationData {
        private JRelationMetaData targetMeta;
        private ITuple constantTuple;

        SingleTupleRelationData(JRelationMetaData targetMeta, ITuple constantTuple) throws DSException {
            super("");
            this.targetMeta = targetMeta;
            this.constantTuple = constantTuple;
        }

        @Override
        protected ITuple createTupleReal() throws DSException {
            if (ConstantformulaQueryEngineImpl.this.isCanceled()) {
                throw new DSException(2606, new Object[]{"action canceled, calling error"});
            }
            if (constantTuple == null) {
                throw new DSException(2607, new Object[]{"tuple is null, not init yet"});
            }
            return constantTuple;
        }

        @Override
        protected void onClose() throws DSException {
            if (ConstantformulaQueryEngineImpl.this.isCanceled()) {
                throw new DSException(2608, new Object[]{"action canceled, calling error"});
            }
            if (constantTuple != null) {
                constantTuple.close();
            }
        }

        @Override
        public JRelationMetaData getMetaData() throws DSException {
            if (ConstantformulaQueryEngineImpl.this.isCanceled()) {
                throw new DSException(2609, new Object[]{"action canceled, calling error"});
            }
            return targetMeta;
        }

        @Override
        public IRowID createRowID() throws DSException {
            if (ConstantformulaQueryEngineImpl.this.isCanceled()) {
                throw new DSException(2610, new Object[]{"action canceled, calling error"});
            }
            return BaseRowID.createRowID(-1, 1);
        }

        @Override
        public int getType() throws DSException {
            return 0;
        }

        @Override
        public boolean isEmpty() throws DSException {
            if (ConstantformulaQueryEngineImpl.this.isCanceled()) {
                throw new DSException(2611, new Object[]{"action canceled, calling error"});
            }
            return false;
        }

        @Override
        public long getIOTime() {
            return 0;
        }
    }
}
