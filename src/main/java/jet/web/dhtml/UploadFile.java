package jet.web.dhtml;

import java.io.File;
import java.io.FileOutputStream;

public class UploadFile
{
	private static final String SYMBOL_CONTENTDISPOSITION = "Content-Disposition: ";
	private static final String SYMBOL_FIELDNAME = "name=\"";
	private static final String SYMBOL_FILENAME = "filename=\"";
	private static final String SYMBOL_CONTENTTYPE = "Content-Type: ";
	
	private String strContentDisposition; 
	private String strFieldName;
	private String strFileFullPath;
	private String strFileName;
	private String strFileExtendName;
	private String strContentType;
	private byte[] byteArrayContent;
		
	
	/**
	 * construct method
	 */
	public UploadFile()
	{		
	}
	
	/**
	 * construct method, 
	 * call parseContentDisposition, parseFileName, 
	 * parseFileExtendName, parseContentType, it will be init all member variable of UploadFile.
	 * @param String dataHeader
	 */
	public UploadFile( String dataHeader )
	{
		try
		{
			this.strContentDisposition = parseContentDisposition( dataHeader );
			this.strFieldName = parseFieldName( dataHeader );
			this.strContentType = parseContentType( dataHeader );			
			this.strFileFullPath = parseFileFullPath(dataHeader);		
			this.strFileName = parseFileName( strFileFullPath );
			this.strFileExtendName = parseFileExtendName( strFileName );
		}
		catch (Exception e)
		{
			e.printStackTrace(System.out);
		}

	}
	
	/**
	 * parser Content-Disposition of file form dataHeader
	 * @param String dataHeader, data header of UploadFile of form
	 * @return String contentDisposition
	 */
	private String parseContentDisposition (String dataHeader)
	{
		try
		{
			int intBegin = dataHeader.indexOf(SYMBOL_CONTENTDISPOSITION) + SYMBOL_CONTENTDISPOSITION.length();
			int intEnd = dataHeader.indexOf(SYMBOL_FIELDNAME)- 2;	
			return dataHeader.substring(intBegin, intEnd);
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
		return null;
	}
	
	/**
	 * parser field name of file form from dataHeader
	 * @param String dataHeader, data header of UploadFile of form
	 * @return String fieldName
	 */
	private String parseFieldName (String dataHeader)
	{
		try
		{
			int intBegin = dataHeader.indexOf(SYMBOL_FIELDNAME) + SYMBOL_FIELDNAME.length();
			int intEnd =dataHeader.indexOf(SYMBOL_FILENAME) - 3;	
			return dataHeader.substring(intBegin, intEnd);
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}			
		return null;
	}
	
	/**
	 * parser file full path of file form from dataHeader
	 * @param String dataHeader, data header of UploadFile of form
	 * @return String fileFullPath
	 */
	private String parseFileFullPath (String dataHeader)
	{	
		try
		{
			int intBegin = dataHeader.indexOf(SYMBOL_FILENAME) + SYMBOL_FILENAME.length();
			int intEnd =dataHeader.indexOf(SYMBOL_CONTENTTYPE) - 3;
			return dataHeader.substring(intBegin, intEnd);
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}			
		return null;
	}
		
	/**
	 * parser content type of file form from dataHeader
	 * @param String dataHeader, data header of UploadFile of form
	 * @return String contentType
	 */
	private String parseContentType (String dataHeader)
	{
		try
		{
			int intBegin = dataHeader.indexOf(SYMBOL_CONTENTTYPE) + SYMBOL_CONTENTTYPE.length();
			return dataHeader.substring(intBegin);
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
		return null;
	}
	
	/**
	 * parser file name from file full path
	 * @param String fileFullPath, full path of the upload file
	 * @return String fileName
	 */
	private String parseFileName (String fileFullPath)
	{
		try
		{
			int intPosition=0;
			intPosition =fileFullPath.lastIndexOf(File.separator);

			if(intPosition!=-1){
				return fileFullPath.substring(intPosition+1);
			}

			intPosition =fileFullPath.lastIndexOf("/");
			if(intPosition!=-1){
				return fileFullPath.substring(intPosition+1);
			}

			intPosition =fileFullPath.lastIndexOf("\\");
			if(intPosition!=-1){
				return fileFullPath.substring(intPosition+1);
			}else{
				return fileFullPath;
	           }
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}			
		return null;
	}
	
	/**
	 * parser file extend name from file name
	 * @param String fileName, name of the upload file
	 * @return String fileExtendName
	 */	
	private String parseFileExtendName (String fileName)
	{
		try
		{
			int intBegin = fileName.lastIndexOf(".")+1;			
			if(intBegin<=0)
			   return null;
			else
			return fileName.substring(intBegin);		
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
		return null;	
	}
	
	/**
	 * save file to file path fileName
	 * @param String fileName
	 * @return int, = 0 if save file success, 
	 * 			    = -1 if save file function has Exception
	 */	
	public int save(String fileName)
	{
		try
		{
			if (save(fileName, false) == -1)
				return -1;
			else
				return 0;
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
			return -1;
		}
	}
		
	/**
	 * save file to file path fileName, creating missing parent directories.
	 * if boolean append is true, the content is appended to an existing file,
	 * else the file is overwritten.
	 * @param String fileName - fileName
	 * @param boolean append
	 * @return int, = 0 if save file success, 
	 * 			    = -1 if save file function has Exception
	 */
	public int save(String fileName, boolean append)
	{		
		FileOutputStream fosUpload =null;
		try
		{
			if (fileName.indexOf(File.separator) >= 0)
			{
				int intseparatorPointer = fileName.indexOf(File.separator);
				while (intseparatorPointer >= 0)
				{
					if (intseparatorPointer == fileName.length())
					{						
					}
					String strFilePath = fileName.substring(0, intseparatorPointer);
					File fileDirecotry = new File(strFilePath);
					if (fileDirecotry.exists() == false)
					{
						fileDirecotry.mkdir();
					}
					if (fileDirecotry.isDirectory() == false)
					{
					}
					intseparatorPointer = fileName.indexOf(File.separator, intseparatorPointer + 1);
				}
			}
			fosUpload = new FileOutputStream( fileName, append);
			fosUpload.write( byteArrayContent, 0, byteArrayContent.length);
			fosUpload.flush();
			return 0;
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
			return -1;
		}
		finally
		{
			try
			{
				if( fosUpload != null )
				{
					fosUpload.close();
				}
			}
			catch( Exception e )
			{
				e.printStackTrace(System.out);
				return -1;
			}
		}
	}
	
	/**
	 * judge file is image
	 * @return boolean, = true if file is image
	 * 					= false if file is not image
	 */
	public boolean isImageFile()
	{
		String fileExtName = getFileExtendName();
		
		if( fileExtName == null )
		{
			return false;
		}
		else
		{
			if( fileExtName.equalsIgnoreCase("JPG")
				|| fileExtName.equalsIgnoreCase("JPEG")
				|| fileExtName.equalsIgnoreCase("PNG")
				|| fileExtName.equalsIgnoreCase("GIF")
				|| fileExtName.equalsIgnoreCase("BMP")
				|| fileExtName.equalsIgnoreCase("TIF") )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
	}
	
	/**
	 * get Content-Disposition of form upload file
	 * @return String, Content-Disposition of form upload file
	 */
	public String getContentDisposition()
	{
		return strContentDisposition;
	}

	/**
	 * get field name of form upload file
	 * @return String, field name of form upload file
	 */
	public String getFieldName()
	{
		return strFieldName;
	}
	
	/**
	 * get Content-Type of form upload file
	 * @return String, Content-Type of form upload file
	 */
	public String getContentType()
	{
		return strContentType;
	}
	
	/**
	 * get path of form upload file
	 * @return String, path of form upload file
	 */
	public String getFileFullPath()
	{
		return this.strFileFullPath;
	}
	
	/**
	 * get file name of form upload file
	 * @return String, file name of form upload file
	 */	
	public String getFileName()
	{
		return this.strFileName;
	}
		
	/**
	 * get file extend name of form upload file
	 * @return String, file extend name of form upload file
	 */	
	public String getFileExtendName()
	{
		return strFileExtendName;
	}
	
	/**
	 * set the content of from upload file
	 * @param byte[] content
	 */
	public void setContent( byte[] content )
	{
		byteArrayContent = content;
	}
	
    /**
     * set the content of from upload file
	 * @param byte[] content, the source byte array data.
	 * @param int offset, the offset of from byte array data. lay on 0 at begin.
	 * @param int length, the size if bytes to be store to buffer.
     */
    public void setContent( byte[] content, int offset, int length )
    {
    	try
    	{
    		byteArrayContent=new byte[length];
            System.arraycopy(content,offset,byteArrayContent,0,length);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace(System.out);
    	}
    }
	
	/**
	 * get file content of upload file, it is byte array
	 * @return byte[], file content of upload file
	 */
	public byte[] getContent()
	{
		return this.byteArrayContent;
	}
	
    /**
     * get file size of upload file
     * @return int, file size of upload file
     */
    public int getContentLength()
    {
    	return this.byteArrayContent.length;
    }
}
