/*
 * Holds the column descriptors of a record and answers lookups on them for the data engine: by
 * index, by case-insensitive name, by count, and as a computed record length. An optional
 * Groupable is kept here; once setBaseBuffer has linked a DbBuffer, it is also pushed to that
 * buffer's record model. Both constructors log the column list through dump.
 */
package jet.ie;

import jet.connect.DbBuffer;
import jet.connect.DbColDesc;
import jet.connect.Groupable;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.util.DSLog;
import jet.dataengine8.dbbuffer.RecordTool;

/**
 * 记录模型定义.即定义记录中都有那些数据项,以及和这些数据项相关的属性.
 */
public class RstRecordModel implements JRecordModel {
    private static String logTitle = "RecordModel";
    static DSLog log = DSLog.getDSLog(RstRecordModel.class.getName());
    
    //数据项对应的类型描述
	private DbColDesc dbColumns[];
    /**
     * Stays null unless the RecordModelInfo constructor or setGroupable supplies one.
     */
    private Groupable groupAble;
    /**
     * Set only through setBaseBuffer; while it is null, setGroupable changes only this model.
     */
    private DbBuffer buff;

    public RstRecordModel(RecordModelInfo recordModelInfo) {
        dbColumns = recordModelInfo.getColDescs();
        // This runs before any buffer can be linked, so the groupable is only stored here.
        setGroupable(recordModelInfo.getGroupable());
        dump();
    }

    /**
     * 构造函数
     * @param dbColumns 数据子项的描述列表
     */
    public RstRecordModel(DbColDesc[] dbColumns) {
        this.dbColumns = dbColumns;
        dump();
    }

    void setBaseBuffer(DbBuffer buffer) {
        buff = buffer;
    }

    /* (non-Javadoc)
     * @see jet.dataengine.api.dbbuffer.JRecordModel#getColDesc(int)
     */
    @Override
    public DbColDesc getColDesc(int columnIndex) {
        // The index is not checked, so an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        return dbColumns[columnIndex];
    }

    /* (non-Javadoc)
     * @see jet.dataengine.api.dbbuffer.JRecordModel#getColDescs()
     */
    @Override
    public DbColDesc[] getColDescs() {
        return dbColumns;
    }

    /* (non-Javadoc)
     * @see jet.dataengine.api.dbbuffer.JRecordModel#indexOfCell(java.lang.String)
     */
    @Override
    public int indexOfCell(String ColumnName) {
        // Matching ignores case, so "NAME" finds column "name", and a null name matches the first
        // column whose name is null; on a miss the model is logged and -1 is returned.
        for (int i = 0; i < dbColumns.length; i++) {
            String colName = dbColumns[i].getColName();
            if (colName == null && ColumnName == null)
                return i;
            if (colName != null && colName.equalsIgnoreCase(ColumnName))
                return i;
        }

        dump();
        return -1;
    }


    /**
     * 取得Groupable对象,如果本记录模型不是分组记录,则返回null.
     */
    @Override
    public Groupable getGroupable() {
        return groupAble;
    }

    /**
     * 设置Groupable对象
     */
    @Override
    public void setGroupable(Groupable groupable) {
        groupAble = groupable;
        if (buff != null)
            buff.getRecordModel().setGroupable(groupable);
    }

    /**
     * 得到本类缓存读取时间.
     */
    @Override
    public int getFetchTime() {
        return 0;
    }

    /**
     * 得到记录的长度.
     */
    @Override
    public int getRecordSize() {
        // Recomputed from the descriptors by RecordTool on each call.
        return RecordTool.getRecordLen(dbColumns);
    }

	/* (non-Javadoc)
	 * @see jet.dataengine.api.dbbuffer.JRecordModel#countColumns()
	 */
	@Override
	public int countColumns() {
		return dbColumns.length;
	}

	/**
	 * 将记录定义输出到日志文件中.
	 */
	public void dump() {
		log.indent(logTitle);
		log.debug("Begin RecordModel");

		log.debug("the Column count = " + countColumns());
		int size = countColumns();
		for(int i = 0; i < size; i++)
			log.debug(dbColumns[i].toString());
			
		log.deIndent(logTitle);
		log.debug("End RecordModel");
	}
	
	@Override
	public void dump(int i) {
		// The argument is ignored, and the whole model is logged.
		dump();
	}

}
