package jet.web.dhtml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

public class UploadFileRequest
{
	protected Hashtable htParameter = new Hashtable();
	protected Hashtable htParameterValues = new Hashtable();
	protected Hashtable htUploadFile = new Hashtable();
	private byte[] byteArrayContent;
	protected String strBoundary = new String();
	private String URLEncoding = null;
	private int intContentLength; 
	private int intReadPointer;
	
	/**
	 * construct method
	 */
	public UploadFileRequest( )
	{

	}
	
	/**
	 * construct method.
	 * parse from request and add each fieldName/UploadFile to htUploadFile,
	 * if current one or more field is normal field,add fieldName/Value to 
	 * htParameter and htParameterValues.
	 * @param HttpServletRequest request
	 */
	public UploadFileRequest(HttpServletRequest request)
	{
		try
		{
			parseFile(request);
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
		
	}
	
	/**
	 * parse from request and add each fieldName/UploadFile to htUploadFile,
	 * if current one or more field is normal field,add fieldName/Value to 
	 * htParameter and htParameterValues.
	 * @param HttpServletRequest request
	 */
	public void parseFile( HttpServletRequest request )
	{
		try
		{
			//get url encoding from configuration.-- begin
			DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService( request );
			DHTMLConfig dhtmlConfig = service.getDHTMLConfig();
			URLEncoding = dhtmlConfig.getUserEncoding(DHTMLUtil.getSessionID( request));
			request.setCharacterEncoding(URLEncoding);
			//get url encoding from configuration.-- end
		
			intContentLength = request.getContentLength();
			ServletInputStream sisRequest = request.getInputStream(); 
			
			//fill content byte[]
			ByteArrayOutputStream baosContent = new ByteArrayOutputStream();
			byte[] byteArrayBuffer = new byte[8192];
			int intReadBytes = 0;
			for (int i = 0 ; i < intContentLength; i += intReadBytes)
			{
				intReadBytes = sisRequest.read (byteArrayBuffer, 0, Math.min(byteArrayBuffer.length, intContentLength - i));
				if (intReadBytes == -1)
				{
					break;
				}
				baosContent.write(byteArrayBuffer, 0, intReadBytes);
			}
			byteArrayContent = baosContent.toByteArray();
			intContentLength = byteArrayContent.length;
			//fill content byte[] end
			
			//read boundary
			intReadPointer = 0;			
			while(intReadPointer < intContentLength)
			{
				   if (byteArrayContent[intReadPointer] == '\r' && byteArrayContent[intReadPointer + 1] == '\n')
				   {
					   break;
				   }
				   else
				   {						   
					 strBoundary += (char)byteArrayContent[intReadPointer];
					 intReadPointer++;
				   }			   			 				
			}
			
			if(intReadPointer == 1) return;
			intReadPointer +=2;
			//read boundary end
			
			String strDataHeader = null;
			while( intReadPointer < intContentLength - 4)
			{
				strDataHeader = getDataHeader();
				intReadPointer += 4;
				if( strDataHeader.indexOf("filename=\"") >= 0 )
				{					
					UploadFile uploadFile = new UploadFile(strDataHeader);	
					if(uploadFile!=null && uploadFile.getFileFullPath().equals("")==false)
					{
						byte[] byteArrayFileContent = readFieldContent();
						uploadFile.setContent(byteArrayFileContent);
						htUploadFile.put(uploadFile.getFieldName(), uploadFile);
					}
				}
				else
				{
					String strFieldName = strDataHeader.substring(strDataHeader.indexOf("name=\"") + 6, strDataHeader.length() - 1 );
					byte[] byteArrayFieldContent = readFieldContent();
									
					htParameter.put(strFieldName, new String(byteArrayFieldContent, URLEncoding));

					if ( htParameterValues.get(strFieldName) == null ) 
					{
						List listValues = new ArrayList();
						listValues.add(new String( byteArrayFieldContent, URLEncoding ));
						htParameterValues.put(strFieldName, listValues);
					}
					else 
					{ 
						List listValues = (List)htParameterValues.get(strFieldName);
						listValues.add(new String( byteArrayFieldContent, URLEncoding ));
						htParameterValues.put(strFieldName, listValues);
					}
				}			
			}
		}
		catch( Exception e)
		{
			e.printStackTrace(System.out);
		}
	}	
	
	/**
	 * get upload data header
	 * @return String, upload data header
	 */
	private String getDataHeader()
	{
		try
		{
			String strDataHeader = null;
			int intDataHeaderStart = intReadPointer;
			while( intReadPointer < intContentLength )
			{
				if (byteArrayContent[intReadPointer] == '\r' && byteArrayContent[intReadPointer + 2] == '\r')
				{
					strDataHeader = new String( byteArrayContent, intDataHeaderStart, intReadPointer - intDataHeaderStart, URLEncoding );
					break;
				}
				intReadPointer++;
			}
			return strDataHeader;
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
		return null;
	}
	
	/**
	 * get upload of normal field content up to the next boundary,
	 * returns null if no boundary is found or an error occurs
	 * @return byte[], upload of normal field content
	 */
	private byte[] readFieldContent()
	{
		try
		{
			int intFieldContentBegin = intReadPointer;
			byte[] byteArrayFieldContent = null;
			
			while(intReadPointer < intContentLength)
			{
				if (byteArrayContent[intReadPointer] == '\r' && byteArrayContent[intReadPointer + 1] == '\n')
				{
					String strTemp = new String( byteArrayContent, intReadPointer + 2, strBoundary.length(), URLEncoding);
				    if( strTemp.equals(strBoundary ) == true )
					{
						int intFieldContentLength = intReadPointer - intFieldContentBegin;
						intReadPointer = intReadPointer+strBoundary.length()+2;
					    byteArrayFieldContent = new byte[intFieldContentLength];					    
					    System.arraycopy(byteArrayContent,intFieldContentBegin,byteArrayFieldContent,0,intFieldContentLength);
					    break;
					}
				    else
				    {
				    	intReadPointer++;
				    }
				}					
				else
				{								
				     intReadPointer++;
				}
			}
			return byteArrayFieldContent;
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}			
		return null;
	}
	
	/**
	 * get value for an field of a normal form, 
	 * @param String fieldName, field name of a normal form
	 * @return String value
	 */
	public String getParameter( String fieldName )
	{
		try
		{
			return (String)htParameter.get(fieldName);
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}		
		return null;
	}
	
	/**
	 * get values for an field of a normal form,
	 * @param String fieldName, field name of a normal form
	 * @return Object[] values
	 */
	public Object[] getParameterValues( String fieldName )
	{
		try
		{
			return (((List)htParameterValues.get(fieldName)).toArray());
		}
		catch( Exception e )
		{
			e.printStackTrace(System.out);
		}		
		return null;
	}

	/**
	 * get an UploadFile from htUploadFile
	 * @param String fieldName 
	 * @return UploadFile, if fieldName is null return null
	 */
	public UploadFile getUploadFile( String fieldName ) 
	{
		try
		{
			return (UploadFile)htUploadFile.get(fieldName);
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}		
		return null;
	}
}
