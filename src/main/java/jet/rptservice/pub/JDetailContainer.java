/*
 * Builds, from one master record and its MasterDetailInfo, the filter a detail query must apply.
 * That filter has a join comparer, optional extra condition comparers with their logic codes, and
 * parameter values keyed by upper-cased detail parameter names. Each value is taken by clone()
 * from the master record's cell named by the info. Invalid or missing condition or parameter
 * settings are only traced, and the matching getter then returns null.
 */
package jet.rptservice.pub;

import com.mirevo.util.JRLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.reportset.DataSet;
import jet.util.DbValueComparer;

public class JDetailContainer {
    public static final int LOGIC_INVALID_VALUE = -1;
	public static final int LOGIC_AND = 0;
	public static final int LOGIC_OR = 1;
    public static final int LOGIC_END = 2;

    private DbValueComparer join;
    private Vector condition;
    /**
     * Parsed from the info's logic strings, one per condition entry. It stays null along with
     * condition unless all four vectors are present and the same size.
     */
    private int[] logics = null;
    private HashMap hmParamValue;
    private DataSet dataSet;

    /** Creates a new instance of JDetailContainer */
    public JDetailContainer(MasterDetailInfo info, JRecord record) {
        join = new DbValueComparer();
        // The detail column name is upper-cased, and the join value comes from the master record's
        // join column.
        join.columnName = info.getDetailJoin().toUpperCase();
        join.operator = getOperator(info.getJoinOp());
        join.value = (DbValue)record.getCell(info.getMasterJoin()).clone();

        Vector vMasterCol = info.getMasterCols();
        Vector vDetailCol = info.getDetailCols();
        Vector vOp = info.getOps();
        Vector vLogic = info.getLogics();
        // If any vector is missing, condition and logics stay null and only a trace is written.
        if (vMasterCol == null || vDetailCol == null || vOp == null || vLogic == null) {
            JRLog.trace(6,"condition is null. " + vMasterCol + "," + vDetailCol + "," + vOp + "," + vLogic);
        } else {
            int size = vMasterCol.size();
            if (vDetailCol.size() != size || vOp.size() != size || vLogic.size() != size) {
                JRLog.trace(6,"condition is invalid. size: " + size + ","+  vDetailCol.size() + "," + vOp.size() + "," + vLogic.size());
            } else {
                logics = new int[size];
                for (int i=0; i<size; i++) {
                    // Each entry must be a numeric string. Integer.parseInt throws
                    // NumberFormatException otherwise, which escapes the constructor.
                    logics[i] = Integer.parseInt((String)vLogic.elementAt(i));
                }
                condition = new Vector();
                for (int i=0; i<size; i++) {
                    DbValueComparer opt = new DbValueComparer();
                    opt.columnName = ((String)vDetailCol.elementAt(i)).toUpperCase();
                    opt.operator = getOperator(Integer.parseInt((String)vOp.elementAt(i)));
                    opt.value = (DbValue)record.getCell((String)vMasterCol.elementAt(i)).clone();
                    condition.addElement(opt);
                }
            }
        }

        Vector vParaInMaster = info.getParaInMaster();
        Vector vParaInDetail = info.getParaInDetail();
        if (vParaInMaster == null || vParaInDetail == null) {
            JRLog.trace(6,"para in master(detail) is null. " + vParaInMaster + "," + vParaInDetail);
        } else {
            int size = vParaInMaster.size();
            if (vParaInDetail.size() != size) {
                JRLog.trace(6,"para in master(detail) is invalid. size: " + size + "," + vParaInDetail.size());
            } else {
                // Stays null if either parameter list is missing or the sizes differ. Names that
                // only differ in case collide after upper-casing, and the later value replaces the
                // earlier one.
                hmParamValue = new HashMap();
                for (int i=0; i<size; i++) {
                    String mappingName = (String)vParaInMaster.elementAt(i);
                    String paramName = ((String)vParaInDetail.elementAt(i)).toUpperCase();
                    DbValue value = (DbValue)record.getCell(mappingName).clone();
                    hmParamValue.put(paramName,value);
                }
            }
        }
    }

    public DbValueComparer getJoin() {
        return join;
    }

    public Vector getCondition() {
        return condition;
    }

    public int[] getLogics() {
        return logics;
    }

    public Map getParamValues() {
        return hmParamValue;
    }

    // maps a master/detail operator code to the comparer's operator code
    private int getOperator(int infoOp) {
        int ret = -1;
        switch(infoOp) {
            case 0:
                ret = 2;
                break;
            case 1:
                ret = 4;
                break;
            case 2:
                ret = 3;
                break;
            case 3:
                ret = 5;
                break;
            case 4:
                ret = 1;
                break;
            case 5:
                ret = 0;
                break;
        }
        return ret;        
    }

    /**
     * The constructor does not set the data set, so it is null until this is called.
     */
    public void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    public DataSet getDataSet() {
        return this.dataSet;
    }
}
