package jet.rptengine.creator;

import java.util.Hashtable;

/**
 * The pages a security id (sid, several joined by "|") may see: page numbers kept in the first
 * length slots of pages, each once.
 */
public class SecurityInfo {

	public int length;

	public int[] pages = new int[16];

	public String sid;

	public SecurityInfo(String sid) {
		this.sid = sid;
	}

	/** The pages of the sid, secured by a creator, besides the public ones given. */
	public SecurityInfo(String sid, SecurityInfo publicPages) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Adds the page, unless it is there already. */
	public void add(int page) {
		for (int i = 0; i < length; i++) {
			if (pages[i] == page)
				return;
		}
		if (length == pages.length) {
			int[] bigger = new int[pages.length * 2];
			System.arraycopy(pages, 0, bigger, 0, length);
			pages = bigger;
		}
		pages[length++] = page;
	}

	public Hashtable getGroups() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The pages, in the order they were added. */
	public int[] getPages() {
		int[] ret = new int[length];
		System.arraycopy(pages, 0, ret, 0, length);
		return ret;
	}

	/** Adds the pages of info. */
	public void merge(SecurityInfo info) {
		for (int i = 0; i < info.length; i++)
			add(info.pages[i]);
	}

	/** Removes the page. */
	public void remove(int page) {
		for (int i = 0; i < length; i++) {
			if (pages[i] == page) {
				System.arraycopy(pages, i + 1, pages, i, length - i - 1);
				length--;
				return;
			}
		}
	}

}
