package jet.web.dhtml;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * upload function
 * 
 */

public class Upload {

	/**
	 * define total bytes in web page.
	 */

	protected int intTotalBytes;

	/**
	 * define all data in stream
	 */

	private byte[] byteTotal = null;

	/**
	 * define data of uploaded file
	 */

	private byte[] byteData = null;

	/**
	 * set when the last saveFile call did not complete
	 */

	private boolean blnSaveFailed = false;

	/**
	 * define constant
	 */

	private final int NONE = 0;
	private final int DATAHEADER = 1;
	private final int FILEDATA = 2;
	private final int FIELDDATA = 3;

	/**
	 * start upload
	 * 
	 * @param request
	 * @param response
	 * @param strFilePath
	 * @param strSaveName
	 */

	public boolean startUpload(HttpServletRequest request,
			HttpServletResponse response, String strFilePath, String strSaveName) {
		BufferedReader brAllContent = null; // All content in stream
		String strAllContent = ""; // All content in stream
		String strContentType = ""; // Content-type
		String strSplitFlagStart = ""; // split-flag
		String strSplitFlagEnd = ""; // split-flag
		String strLineContent = ""; // content of line
		String strFileContent = ""; // content of file
		String strFilePathName = ""; // path and name of file
		String strExtendName = ""; // extendname of file
		String strFileName = "";
		String strFieldName = "";
		String strFieldContent = "";
		String strTempLineContent = "";
		int intTotal = 0;
		int intTotalRead = 0;
		int intReadBytes = 0;

		int intNamePos = 0;

		int intFileNamePos = 0;
		int intFileContentPos = 0;
		int intStatus = NONE;
		int intLocatePos = 0;

		long longFileSize = 0;

		try {

			intTotal = request.getContentLength(); // Get length of Stream
			if (intTotal < 0) {
				throw new Exception("Unable to upload.");
			}
			ByteArrayOutputStream baosTotal = new ByteArrayOutputStream(
					Math.min(intTotal, 8192));
			byte[] byteBuffer = new byte[8192];
			InputStream isRequest = request.getInputStream();

			// Scan the length of the stream
			while (intTotalRead < intTotal) {
				try {
					intReadBytes = isRequest.read(byteBuffer, 0, Math.min(
							byteBuffer.length, intTotal - intTotalRead));
				} catch (Exception e) {
					throw new Exception("Unable to upload.");
				}
				if (intReadBytes < 0) {
					throw new Exception("Unable to upload.");
				}
				baosTotal.write(byteBuffer, 0, intReadBytes);
				intTotalRead += intReadBytes;
			}
			byteTotal = baosTotal.toByteArray();

			strAllContent = new String(byteTotal); // Get all the content

			strContentType = request.getContentType();
			strSplitFlagStart = "--"
					+ strContentType.substring(strContentType
							.indexOf("boundary=")
							+ "boundary=".length(), strContentType.length());
			strSplitFlagEnd = strSplitFlagStart + "--";

			brAllContent = new BufferedReader(new StringReader(strAllContent));
			strLineContent = brAllContent.readLine();

			while (strLineContent != null && !strSplitFlagEnd.equals(strLineContent)) {
				switch (intStatus) {
				// Not defined
				case NONE: {
					if (strLineContent.startsWith(strSplitFlagStart)) {
						intStatus = DATAHEADER;
					}

					break;
				}

				case DATAHEADER: {

					// If it is File Filed
					intFileNamePos = strLineContent.indexOf("filename=\"");
					if (intFileNamePos != -1) {
						// Get the path and name of the file
						intFileNamePos = strLineContent.indexOf("filename=\"")
								+ "filename=\"".length();
						strFilePathName = strLineContent.substring(
								intFileNamePos, strLineContent.indexOf("\"",
										intFileNamePos));

						// jump over the first two lines
						strTempLineContent = strLineContent;
						intLocatePos = byteIndexOf(byteTotal,
								strTempLineContent, 0);
						byteTotal = subBytes(byteTotal, intLocatePos
								+ strTempLineContent.getBytes().length + 2,
								byteTotal.length);

						strLineContent = brAllContent.readLine();
						byteTotal = subBytes(byteTotal,
								strLineContent.getBytes().length + 4,
								byteTotal.length);

						// jump over the last two lines
						intLocatePos = byteIndexOf(byteTotal,
								strSplitFlagStart, 0);
						byteData = subBytes(byteTotal, 0, intLocatePos - 2);
						longFileSize = byteData.length;
						byteTotal = subBytes(byteTotal, intLocatePos,
								byteTotal.length);

						saveFile(strFilePath, strSaveName, byteData);
						if (blnSaveFailed) {
							throw new Exception("Unable to upload.");
						}

						intStatus = FILEDATA;
						break;
					}

					// if it is not File-Field
					intNamePos = strLineContent.indexOf("name=\"");
					intNamePos += "name=\"".length();
					strFieldName = strLineContent.substring(intNamePos,
							strLineContent.indexOf("\"", intNamePos));
					intStatus = FIELDDATA;
					break;
				}

				case FILEDATA: {
					while (!strLineContent.startsWith(strSplitFlagStart)
							&& !strLineContent.endsWith(strSplitFlagEnd)) {
						strLineContent = brAllContent.readLine();
						if (strLineContent.startsWith(strSplitFlagStart)) {
							intStatus = DATAHEADER;
							break;
						}
					}
					break;
				}

				case FIELDDATA: {
					strFieldContent = brAllContent.readLine();
					intStatus = NONE;
					break;
				}
				}

				strLineContent = brAllContent.readLine();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * save file
	 * 
	 */

	public void saveFile(String strPath, String strName, byte[] byteContent) {
		File fileSaved = null;
		DataOutputStream dosSaved = null;
		blnSaveFailed = false;

		try {
			fileSaved = new File(strPath + strName);
			dosSaved = new DataOutputStream(new FileOutputStream(fileSaved));
			dosSaved.write(byteContent);
			dosSaved.close();
		} catch (Exception ex) {
			blnSaveFailed = true;
			ex.printStackTrace();
		} finally {
			if (dosSaved != null) {
				try {
					dosSaved.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * get sub array of Array bytes
	 * 
	 */

	private static byte[] subBytes(byte[] bytes, int intFrom, int intEnd) {
		byte[] byteResult = new byte[intEnd - intFrom];
		System.arraycopy(bytes, intFrom, byteResult, 0, intEnd - intFrom);
		return byteResult;
	}

	/**
	 * seek the first position of String strSearch in the Array bytes
	 * 
	 */

	private static int byteIndexOf(byte[] bytes, String strSearch, int intStart) {
		return byteIndexOf(bytes, strSearch.getBytes(), intStart);
	}

	/**
	 * seek the first position of Array byteSearch in the Array bytes
	 * 
	 */

	private static int byteIndexOf(byte[] bytes, byte[] byteSearch, int intStart) {
		int i = 0;
		int k = 0;
		int intMAX = 0;

		if (byteSearch.length == 0)
			return 0;

		intMAX = bytes.length - byteSearch.length;
		if (intMAX < 0) {
			return -1;
		}

		if (intStart > intMAX) {
			return -1;
		}

		if (intStart < 0) {
			intStart = 0;
		}

		for (i = intStart; i <= intMAX; i++) {
			if (bytes[i] == byteSearch[0]) {
				for (k = 1; k < byteSearch.length; k++) {
					if (bytes[k + i] != byteSearch[k]) {
						break;
					}
				}
				if (k >= byteSearch.length) {
					return i;
				}
			}
		}

		return -1;
	}
}
