package jet.ie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jet.ie.io.PJFDataInput;
import jet.ie.io.PJFDataOutput;

/**
 * Compresses the blocks of result files (GZIP).
 */
public class ZipToolkit {

	private ZipToolkit() {
	}

	/** The bytes compressed. */
	public static byte[] GZip(byte[] bytes) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream(Math.max(32, bytes.length / 2));
		GZIPOutputStream zout = new GZIPOutputStream(bout);
		zout.write(bytes);
		zout.close();
		return bout.toByteArray();
	}

	/** The bytes GZip compressed, uncompressed. */
	public static byte[] UnGZip(byte[] bytes) throws IOException {
		GZIPInputStream zin = new GZIPInputStream(new ByteArrayInputStream(bytes));
		ByteArrayOutputStream bout = new ByteArrayOutputStream(bytes.length * 2);
		copy(zin, bout);
		zin.close();
		return bout.toByteArray();
	}

	/** Writes the content of the file compressed: its length (int), then the compressed bytes. */
	public static void zip(PJFDataOutput out, File file) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		GZIPOutputStream zout = new GZIPOutputStream(bout);
		InputStream in = new FileInputStream(file);
		try {
			copy(in, zout);
		} finally {
			in.close();
		}
		zout.close();
		byte[] bytes = bout.toByteArray();
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	/** Reads what zip wrote and writes the content uncompressed into the file. */
	public static void unzip(PJFDataInput in, File file) throws IOException {
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		GZIPInputStream zin = new GZIPInputStream(new ByteArrayInputStream(bytes));
		OutputStream out = new FileOutputStream(file);
		try {
			copy(zin, out);
		} finally {
			out.close();
			zin.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
	}
}
