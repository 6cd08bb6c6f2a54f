/*
 * Holds a query or parameter result, either as a stream given by the caller or as a temp file
 * written from relation data. The second constructor writes a QUERYSDR result as a serialized
 * result set, or builds a ParameterCRD file for PARAMETER, then opens a stream on that file.
 * getResultSet and getParameterCRD read afresh from the temp file when there is one. Otherwise
 * they consume the given stream and close it, so a stream-backed result can be read only once.
 * close closes the stream and deletes the temp file, and finalize calls close.
 */
package jet.dataservice.impl;

import com.mirevo.api.crd.DataResult;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import jet.dataengine.api.DSException;
import jet.dataengine.api.EnvironmentPropertiesFactory;
import jet.dataservice.api.JParameterCRD;
import jet.universe.resultfile.ResultSetTool;
import jet.util.TempFile;

public class DataResultImpl extends Object implements DataResult{
	
	private final int type;
	private InputStream in;

	private File tempFile;
	
	public DataResultImpl(InputStream in,int type){
		if(in==null){
			throw new IllegalArgumentException("The argument [in] is null");
		}
		this.in=in;
		this.type=type;
	}
	
	public DataResultImpl(IRelationData rd, int type,List levelNames) throws DSException,IOException{
		this.type=type;
		
		String tempPath = EnvironmentPropertiesFactory.getEnviromentProperties().getTemporaryPath();
		//利用jet.util.TempFile生成临时文件
		//文件前缀
		String prefix = "dataService";
		//后缀
		String suffix = "tmp";
		
		TempFile tempFileCreator = new TempFile(tempPath, prefix, suffix);
		tempFile = tempFileCreator.createTempFile();
		if(type==DataResult.QUERYSDR){
			ResultSetAdapterRelationData rs=new ResultSetAdapterRelationData(rd);
			
			DataOutputStream out = null;
			try {
				out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile)));
				ResultSetTool.writeResultSet(out, rs);
				// The stream is closed before the file is reopened for reading, so buffered bytes
				// are on disk first.
				out.close();
				in = new FileInputStream(tempFile);
			} catch (SQLException e) {
				// SQLException from writing is rethrown unchecked, because the constructor
				// declares only DSException and IOException.
				throw new RuntimeException(e);
			} finally {
				if(out!=null){
					out.close();
				}
			}
					
		}else if(type==DataResult.PARAMETER){
			ParameterCRD pcrd=ParameterCRDFactory.createParameterCRD(rd,levelNames,tempFile);
			// The stream opens the file that the built ParameterCRD reports, rather than tempFile
			// directly.
			in=new BufferedInputStream(new FileInputStream(pcrd.getFile()));
		}else{
			throw new IllegalArgumentException("DataResult type["+type+"] is wrong;");
		}

	}
	
	

	public void close() throws IOException {
		in.close();
		if(tempFile!=null){
			tempFile.delete();
		}

	}

	public JParameterCRD getParameterCRD() throws DSException, IOException {
		if(type!=DataResult.PARAMETER)
			throw new RuntimeException("Type is not DataResult.PARAMETER");
		
		InputStream input;
		// With a temp file each call opens a new stream, so the result can be read repeatedly;
		// without one, the shared stream is closed after this single read.
		if(tempFile!=null){
			input=new FileInputStream(tempFile);
		}else{
			input=in;
		}
		ParameterCRD ret;
		try {
			ret=new ParameterCRD(input);
		} finally {
			input.close();
		}
		return ret;
	}

	public ResultSet getResultSet() throws DSException, IOException {

		if(type!=DataResult.QUERYSDR)
			throw new RuntimeException("Type is not DataResult.QUERYSDR");
		
		InputStream input;
		
		// Same choice of source as getParameterCRD: a fresh file stream when a temp file exists,
		// otherwise the one-shot given stream.
		if(tempFile!=null){
			input=new FileInputStream(tempFile);
		}else{
			input=in;
		}
		ResultSet ret;
		try {
			ret=ResultSetTool.loadResultSet(new DataInputStream(input));
		} finally {
			input.close();
		}
		return ret;
		
	}

	public InputStream getStream() {
		return in;
	}

	public int getType() {
		return type;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		close();
	}
}
