/*
 * Splits an exported PDF, the first name in the shared file list, into numbered parts, either by a
 * page count or by a byte limit. Both split methods first call init, which opens the source
 * through PDFImporter and derives the page counts. They then write one part per pass from a start
 * page. When they finish, they rename the parts, put the new names in the list in place of the
 * main entry and delete the source. Size splitting guesses a page range from the average page
 * size, then rewrites the part one page at a time until it fits, keeping a .temp backup of the
 * last version that fit.
 */
package jet.export.pdf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jet.bean.PDFParameter;
import jet.export.ExpException;

public class PDFSpliter {

	PDFParameter _parameter;

	private static final int COMPRESSRATE = 1;

	private long _splitSize;

	private int _splitPage;

	private int _averagePagesOfSplitSize;

	private String _mainFileName;

	private List _splitFiles;

	private PDFImporter _pdfImporter;

	private int _totalPagesNumber;

	private static final int ImportPDFError = -1;

	private static final String TEMP_EXTENSION = ".temp";

	private String _backupFile;

	public PDFSpliter(List splitFiles, PDFParameter parameter) {
		_parameter = parameter;
		_splitFiles = splitFiles;
	}

	void init() throws ExpException {
		_pdfImporter = null;
		_mainFileName = (String) _splitFiles.get(0);
		long sourceFileSize = getFileSize(_mainFileName);
		// A missing or empty source has size 0, and then no importer is opened and no limits are
		// set.
		if (sourceFileSize > 0) {
			_splitSize = getMaxPDFSize(_parameter.getMaxSizeOfOneFile());
			_splitPage = _parameter.getMaxPageOfOneFile();

			_pdfImporter = new PDFImporter(_parameter);
			_pdfImporter.openSourcePDFFile(_mainFileName);
			_totalPagesNumber = _pdfImporter.getTotalPagesNumberOfSourcePDF();
			calculateAveragePagesOfSplitSize(sourceFileSize);
		}
	}

	void calculateAveragePagesOfSplitSize(long sourcePDFFileSize) {
		// Bytes per page is an integer average. For example, 1,000,000 bytes over 100 pages gives
		// 10,000, so a 250,000-byte limit gives 25 pages. A result of 0 is raised to 1.
		_averagePagesOfSplitSize = (int) (_splitSize / (sourcePDFFileSize / _totalPagesNumber));
		if (_averagePagesOfSplitSize == 0)
			_averagePagesOfSplitSize = 1;
	}

	protected boolean splitBySize() throws ExpException {

		boolean result = false;
		init();
		String targetFile = null;
		int startPageNumber = 1;
		long fileSize = 0;
		int splitCounter = 0;
		List splitedFiles = new ArrayList();

		for (;;) {
			splitCounter++;

			// The estimate is only a start: the part is imported and measured, then shrunk or
			// grown to fit _splitSize. A part exactly at the limit is kept as it is.
			int endPageNumer = estimateEndPageNumber(startPageNumber);
			targetFile = getSplitFileName(splitCounter);
			deleteFile(targetFile);
			_pdfImporter.importPDFFile(targetFile, startPageNumber,
					endPageNumer);

			fileSize = getFileSize(targetFile);

			if (fileSize > _splitSize) {
				endPageNumer = backwardPages(targetFile, startPageNumber,
						endPageNumer);
			} else if (fileSize < _splitSize) {
				endPageNumer = forwardPages(targetFile, startPageNumber,
						endPageNumer);
			}

			// The part that reaches the last page ends the loop with success. It is added here
			// because the break skips the add below.
			if (endPageNumer == _totalPagesNumber) {
				splitedFiles.add(targetFile);
				result = true;
				break;
			} else if (endPageNumer == ImportPDFError) {
				result = false;
				break;
			}
			startPageNumber = endPageNumer + 1;

			splitedFiles.add(targetFile);
		}
		_pdfImporter.closeSourcePDFFile();
		if (result) {
			renameFiles(_splitFiles, splitedFiles);
			deleteFile(_mainFileName);
			splitedFiles = null;
		}
		return result;
	}

	protected boolean splitByPage() throws ExpException {

		boolean result = false;
		init();

		String targetFile = null;
		int startPageNumber = 1;
		int endPageNumer = 0;
		int splitCounter = 0;

		List splitedFiles = new ArrayList();

		for (;;) {
			splitCounter++;
			// Fixed ranges are clamped to the last page, e.g. 10 pages at 4 per part give 1-4, 5-8
			// and 9-10.
			endPageNumer += _splitPage;
			endPageNumer = endPageNumer > _totalPagesNumber ? _totalPagesNumber
					: endPageNumer;
			targetFile = getSplitFileName(splitCounter);

			deleteFile(targetFile);

			_pdfImporter.importPDFFile(targetFile, startPageNumber,
					endPageNumer);

			if (endPageNumer >= _totalPagesNumber) {
				splitedFiles.add(targetFile);
				result = true;
				break;
			} else if (endPageNumer == ImportPDFError) {
				result = false;
				break;
			}
			startPageNumber = endPageNumer + 1;

			splitedFiles.add(targetFile);
		}
		_pdfImporter.closeSourcePDFFile();
		if (result) {
			renameFiles(_splitFiles, splitedFiles);
			deleteFile(_mainFileName);
			splitedFiles = null;
		}
		return result;
	}

	/**
	 * Converts the maximum file size to bytes, scaled by the compress rate.
	 */

	static int getMaxPDFSize(int maxSizeofPDF) {
		int maxPDFSize = 0;

		// A limit of -1 gives 0. Otherwise the value is taken in units of 1000 bytes, e.g. 250
		// becomes 250,000.
		if (maxSizeofPDF != -1)
			maxPDFSize = maxSizeofPDF * 1000 * COMPRESSRATE;

		return maxPDFSize;
	}

	/**
	 * backward page, if split file size be more than split size. Backward one
	 * page each time, until split file size less then split size.
	 */

	int backwardPages(String targetFile, int startPageNumber, int endPageNumer)
			throws ExpException {
		long fileSize = 0;
		// Each pass drops the last page and reimports. It stops at the first range that fits, or
		// at a single page even if that page alone exceeds the limit.
		while (startPageNumber != endPageNumer) {
			endPageNumer--;
			deleteFile(targetFile);
			_pdfImporter.importPDFFile(targetFile, startPageNumber,
					endPageNumer);
			fileSize = getFileSize(targetFile);
			if (fileSize <= _splitSize) {
				return endPageNumer;
			}
		}
		return endPageNumer;
	}

	/**
	 * forward page, if split file size less than split size. Forward one page
	 * every time, until find the equilibrium point.
	 */

	int forwardPages(String targetFile, int startPageNumber, int endPageNumer)
			throws ExpException {
		long fileSize = 0;

		while (endPageNumer != _totalPagesNumber) {
			// The fitting file is moved to the .temp backup before one more page is imported. An
			// overflow is then undone by restoring the backup and stepping the end page back.
			backupFile(targetFile);
			if (startPageNumber == endPageNumer) {
				restoreFile(targetFile);
				break;
			}
			endPageNumer++;
			_pdfImporter.importPDFFile(targetFile, startPageNumber,
					endPageNumer);
			fileSize = getFileSize(targetFile);
			if (fileSize > _splitSize) {
				restoreFile(targetFile);
				endPageNumer--;
				break;
			}
		}
		// Deletes the backup left when growth reached the last page. After a restore, _backupFile
		// is already null.
		cleanBackupFile();
		return endPageNumer;
	}

	/**
	 * Take consideration from average page size.
	 * 
	 * @param startPages
	 */

	int estimateEndPageNumber(int startPages) {
		// For example, start 27 with an average of 25 ends at 52, so the range spans one page more
		// than the average.
		int endPageNumber = startPages + _averagePagesOfSplitSize;
		if (endPageNumber > _totalPagesNumber)
			endPageNumber = _totalPagesNumber;
		return endPageNumber;
	}

	void backupFile(String currentSplitPDFFile) {
		// Only one backup exists at a time, so an older one is deleted before the rename.
		if (_backupFile != null)
			deleteFile(_backupFile);
		_backupFile = currentSplitPDFFile + TEMP_EXTENSION;
		renameFile(currentSplitPDFFile, _backupFile);
	}

	void cleanBackupFile() {
		if (_backupFile != null)
			deleteFile(_backupFile);
	}

	void restoreFile(String currentSplitPDFFile) {
		// Does nothing without a backup, and clears the field so the same backup is not restored
		// twice.
		if (_backupFile != null) {
			deleteFile(currentSplitPDFFile);
			renameFile(_backupFile, currentSplitPDFFile);
			_backupFile = null;
		}
	}

	/**
	 * Return file name which will be create with given name and current number.
	 * 
	 * @param fileNumber
	 *            It is a number of this name. "'FileName'_xx.'Extension'".
	 */

	String getSplitFileName(int fileNumber) {
		// will add some string before the extension.
		String exportFilename = ExportToPDF.addSuffix(_mainFileName, "_"
				+ fileNumber);
		return exportFilename;
	}

	/**
	 * rename files, received total split number, will add showing range.
	 * 
	 * @param exportedFiles
	 *            This is all completed files. When rename, need removed the
	 *            main file first.
	 * @param splitedFiles
	 *            This is all splited files.
	 */

	static void renameFiles(List exportedFiles, List splitedFiles) {
		// Index 0 of exportedFiles is the main file, which the parts replace. Each suffix uses the
		// total part count, so renaming can only happen after splitting ends.
		int fileNumber = splitedFiles.size();
		exportedFiles.remove(0);
		for (int i = 0; i < fileNumber; i++) {
			String oldName = (String) splitedFiles.get(i);
			String newName = ExportToPDF.addSuffix(oldName, "of"
					+ String.valueOf(fileNumber));
			renameFile(oldName, newName);
			exportedFiles.add(newName);
		}
		splitedFiles.clear();
	}

	/**
	 * Get file size according to giving path and filename.
	 */

	static long getFileSize(String filename) {
		File file = new File(filename);
		long fileSize = 0;

		// Missing paths and directories report 0 bytes.
		if (file.isFile())
			fileSize = file.length();
		file = null;
		return fileSize;
	}

	static boolean deleteFile(String filename) {
		boolean result = false;
		File file = new File(filename);
		// Only regular files are deleted; anything else returns false.
		if (file.isFile()) {
			result = file.delete();
		}
		file = null;
		return result;
	}

	static boolean renameFile(String sourceFilename, String destFileName) {
		boolean result = false;
		File file = new File(sourceFilename);
		File newFile = new File(destFileName);

		// The result is File.renameTo's, which is false when the move fails or the source is not a
		// regular file.
		if (!(file == null || newFile == null)
				&& (file.isFile()))
			result = file.renameTo(newFile);
		file = null;
		newFile = null;

		return result;
	}

	static boolean copyFile(String srcFilename, String destFilename) {
		File src = new File(srcFilename);
		if (!src.isFile())
			return false;
		File dest = new File(destFilename);

		// If the destination's parent directory does not exist, destFilename is resolved under the
		// source's directory instead, and an existing file there stops the copy.
		if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
			dest = new File(src.getParentFile(), destFilename);
			if (dest.exists())
				return false;
		}

		int bufferSize = 1024000;
		byte[] buff = new byte[bufferSize];
		long srcFileSize = src.length();
		FileInputStream fis = null;
		FileOutputStream fos = null;
		int readSize = 0;
		boolean result = true;

		try {
			fis = new FileInputStream(src);
			fos = new FileOutputStream(dest);
			// Copies in blocks of about 1 MB until read reports the end of the stream. Any I/O
			// error, including one on close, makes the result false.
			while ((readSize = fis.read(buff, 0, bufferSize)) > 0) {
				fos.write(buff, 0, readSize);
				srcFileSize -= readSize;
			}
		} catch (FileNotFoundException e) {
			result = false;
		} catch (IOException e) {
			result = false;
		} finally {
			try {
				if (fis != null) {
					fis.close();
					fis = null;
				}
				if (fos != null) {
					fos.close();
					fos = null;
				}
				src = null;
				dest = null;
				buff = null;
			} catch (IOException e) {
				result = false;
			}
		}
		return result;
	}

}
