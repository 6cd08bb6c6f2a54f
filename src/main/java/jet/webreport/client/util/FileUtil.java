package jet.webreport.client.util;

import java.io.IOException;
import java.io.OutputStream;

import jet.webreport.FileAccessService;

/**
 * File helpers of the web viewer's clients.
 */
public final class FileUtil {
	private static final int DEFAULT_CHUNK = 8192;

	private FileUtil() {
	}

	/**
	 * Writes the file path, read through the file access service in chunks of chunkSize bytes (a
	 * default size when not positive), to out.
	 */
	public static void writeStream(OutputStream out, String path, FileAccessService service, int chunkSize)
			throws IOException {
		int chunk = chunkSize > 0 ? chunkSize : DEFAULT_CHUNK;
		int handle = service.open(path, "r");
		try {
			long left = service.length(handle);
			while (left > 0) {
				byte[] data = service.read(handle, chunk);
				if (data.length == 0)
					break;
				out.write(data);
				left -= data.length;
			}
			out.flush();
		} finally {
			service.close(handle);
		}
	}
}
