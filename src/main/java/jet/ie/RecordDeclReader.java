/*
 * Reads a record declaration header from a PJFDataInput: the column count, the record size, one
 * DbColDesc per column, and then the block and record counts, filling the fields inherited from
 * RecordDecl. The reads follow the stream's field order exactly. Several field widths depend on
 * the stream version, and version 0 takes the same branch as the newest versions.
 */
package jet.ie;

import java.io.IOException;

import jet.connect.DbColDesc;
import jet.ie.io.PJFDataInput;
import jet.util.VersionControlable;

/**
 * 记录描述信息读入类
 */

public class RecordDeclReader extends RecordDecl {

	/**
	 * 从PJFDataInput读入数据
	 * @param in 输入流
	 * @throws IOException 当读取数据,转换失败时,产生抛出I/O异常.
	 */
    public void read(PJFDataInput in) throws IOException {
        //get col Count
        int colCount = in.readShort();
        if (colCount < 0)
            throw new IOException("Invalid column count: " + colCount);

        //version
        if(in instanceof VersionControlable) {
	        int ver = in.getVersion();
	        // Versions below 0xB, other than 0, store the record size as a short; all others use
	        // an int.
	        if (ver < 0xB && ver != 0)
	            recSize = in.readShort(); 
	        else
	            recSize = in.readInt(); 
        }

        //read column define
        colDescs = new DbColDesc[colCount];

        for (int i = 0; i < colCount; i++) {
            int sqlType = in.readShort();
            String colName = in.readUTF();
        	
        	int precision;
			// Precision is widened from short to int starting at 0x20019.
			if(in.getVersion() < 0x20019 && in.getVersion() != 0)
				precision = in.readShort();
			else
				precision = in.readInt();
				
            int scale = in.readShort();
            int nullable = in.readShort();
            in.readShort();// not used so far
            int flag = in.readInt();
            String encName = in.readUTF();
			// This boolean, like the short above, is read only so that the next column starts at
			// the right offset.
			in.readBoolean();

            colDescs[i] = new DbColDesc(colName, sqlType, precision,
                                        scale, nullable);
            colDescs[i].setFlag(flag);
			colDescs[i].setEncodingName(encName);
        }

        //read common info
        recordsPerBlock = in.readShort();
        blockSize = in.readInt();
        recCount = in.readInt();
    }

}
