package jet.cs;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import toolkit.db.MiniSort;
import toolkit.db.SortCompareInterface;

/*
 * Mail info class
 */
public class CSMail implements SortCompareInterface {
	public String from = null;
	public String to = null;
	public String cc = null;
	public String bcc = null;
	public String subject = null;
	public String comments = null;
	public boolean compress = false;
	public Vector attachedFiles = null;
	/**
	 * Sort position used by getMails. Only the (mailQuery, ndx, hasNonBurst) constructor sets it;
	 * otherwise it stays 0.
	 */
	protected int ndx = 0;

	/**
	 * default constructor
	 */
	public CSMail() {
	}
	
	/**
	 * constructor
	 * @param to To list
	 * @param cc Cc list
	 * @param bcc Bcc list
	 * @param subject Subject
	 * @param comments Comments
	 * @param compress whether to compress attached files
	 */
	public CSMail(String to, String cc, String bcc, String subject, String comments, boolean compress) {
		this();
		this.to = to;
		this.cc = cc;
		this.bcc = bcc;
		this.subject = subject;
		this.comments = comments;
		this.compress = compress;
	}

	/**
	 * constructor
	 * @param from From
	 * @param to To list
	 * @param cc Cc list
	 * @param bcc Bcc list
	 * @param subject Subject
	 * @param comments Comments
	 * @param compress whether to compress attached files
	 */
	public CSMail(String from, String to, String cc, String bcc, String subject, String comments, boolean compress) {
		this();
		this.from = from;
		this.to = to;
		this.cc = cc;
		this.bcc = bcc;
		this.subject = subject;
		this.comments = comments;
		this.compress = compress;
	}

	/**
	 * constructor using URL query format
	 * @param mailQuery mail query
	 */
	public CSMail(String mailQuery) {
		this(CSUtil.parseQuery(mailQuery));
	}

	/**
	 * constructor using URL query format and sort index
	 * @param mailQuery mail query
	 * @param ndx mails sort index number
	 * @param hasNonBurst whether to process nonBursting scheduling
	 */
	public CSMail(String mailQuery, int ndx, boolean hasNonBurst) {
		this(CSUtil.parseQuery(mailQuery), hasNonBurst);
		this.ndx = ndx;
	}

	/**
	 * constructor using Hashtable
	 * @param ht properties hashtable
	 */
	public CSMail(Hashtable ht) {
		this();
		initFromHt(ht);
	}

	/**
	 * constructor using Hashtable and nonbursting option
	 * @param ht properties hashtable
	 * @param hasNonBurst whether to process nonBursting scheduling
	 */
	@SuppressWarnings("unchecked")
	public CSMail(Hashtable ht, boolean hasNonBurst) {
		this();
		// Without non-bursting handling, prefixed keys are moved onto their plain names so the
		// plain read below sees them. This changes the caller's table, and a prefixed value
		// overwrites a plain value of the same name.
		if (!hasNonBurst) {
			// strip the nonbursting prefix from the keys
			Properties temp = new Properties();
			// 16 characters, so "jrs.nonbursting$jrs.mailto" becomes "jrs.mailto".
			int prefLen = "jrs.nonbursting$".length();
			Enumeration e = ht.keys();
			while (e.hasMoreElements()) {
				// Every key must be a String, or this cast throws.
				String key = (String) e.nextElement();
				if (key.startsWith("jrs.nonbursting$")) {
					Object value = ht.remove(key);
					temp.put(key.substring(prefLen), value);
				}
			}					
			ht.putAll(temp);
		}
		initFromHt(ht, hasNonBurst);
	}

	/**
	 * get mails sort index number
	 * @return mails sort index number
	 */
	public int getIndex() {
		return ndx;
	}

	/**
	 * populate single mail information from Hashtable 
	 * @param ht properties hashtable
	 */
	public void initFromHt(Hashtable ht) {
		initFromHt(ht, false);
	}
	/**
	 * populate single mail information from Hashtable, nonbursting option
	 * @param ht properties hashtable
	 * @param hasNonBurst whether to process nonBursting scheduling
	 */
	public void initFromHt(Hashtable ht, boolean hasNonBurst) {
		// A null table leaves every field unchanged. Address and text fields change only when
		// their key is present. compress and attachedFiles are always replaced: compress falls
		// back to false and attachedFiles to null.
		if (ht != null) {
			String s;
			if (hasNonBurst) {
				s = (String) ht.get("jrs.nonbursting$jrs.mailto");
				if (s != null) to = s;
				
				s = (String) ht.get("jrs.nonbursting$jrs.mailfrom");
				if (s != null) from = s;
				
				s = (String) ht.get("jrs.nonbursting$jrs.mailcc");
				if (s != null) cc = s;
				
				s = (String) ht.get("jrs.nonbursting$jrs.mailbcc");
				if (s != null) bcc = s;
				
				s = (String) ht.get("jrs.nonbursting$jrs.mailsubject");
				if (s != null) subject = s;
				
				s = (String) ht.get("jrs.nonbursting$jrs.mailcomments");
				if (s != null) comments = s;

				compress = CSUtil.getBoolean((String) ht.get("jrs.nonbursting$jrs.mailcompress"), false);
			} else {
				s = (String) ht.get("jrs.mailto");
				if (s != null) to = s;
				
				s = (String) ht.get("jrs.mailfrom");
				if (s != null) from = s;
				
				s = (String) ht.get("jrs.mailcc");
				if (s != null) cc = s;
				
				s = (String) ht.get("jrs.mailbcc");
				if (s != null) bcc = s;
				
				s = (String) ht.get("jrs.mailsubject");
				if (s != null) subject = s;
				
				s = (String) ht.get("jrs.mailcomments");
				if (s != null) comments = s;
				
				compress = CSUtil.getBoolean((String) ht.get("jrs.mailcompress"), false);
			}

			// mailattach0...n and attachedFiles
			attachedFiles = getAttachedFilesFromHt(ht, hasNonBurst);
		}
	}

	/**
	 * save mail info to Properties object
	 * @param hto target Properties
	 * @return Properties object
	 */
	public Properties toProperties(Properties hto) {
		return toProperties(hto, false);
	}
	/**
	 * save mail info to Properties object, nonbursting option
	 * @param hto target Properties
	 * @param hasNonBurst whether to process nonBursting scheduling
	 * @return Properties object
	 */
	public Properties toProperties(Properties hto, boolean hasNonBurst) {
		Properties ht = hto;
		if (ht == null)
			ht = new Properties();

		// Null or whitespace-only values and a false compress are not written, so reading the
		// result back gives null fields and compress false.
		if (hasNonBurst) {
			if (from != null && from.trim().length() > 0)
				ht.put("jrs.nonbursting$jrs.mailfrom", from);
			if (to != null && to.trim().length() > 0)
				ht.put("jrs.nonbursting$jrs.mailto", to);
			if (cc != null && cc.trim().length() > 0)
				ht.put("jrs.nonbursting$jrs.mailcc", cc);
			if (bcc != null && bcc.trim().length() > 0)
				ht.put("jrs.nonbursting$jrs.mailbcc", bcc);
			if (subject != null && subject.trim().length() > 0)
				ht.put("jrs.nonbursting$jrs.mailsubject", subject);
			if (comments != null && comments.trim().length() > 0)
				ht.put("jrs.nonbursting$jrs.mailcomments", comments);
			if (compress)
				ht.put("jrs.nonbursting$jrs.mailcompress", "true");
		} else {
			if (from != null && from.trim().length() > 0)
				ht.put("jrs.mailfrom", from);
			if (to != null && to.trim().length() > 0)
				ht.put("jrs.mailto", to);
			if (cc != null && cc.trim().length() > 0)
				ht.put("jrs.mailcc", cc);
			if (bcc != null && bcc.trim().length() > 0)
				ht.put("jrs.mailbcc", bcc);
			if (subject != null && subject.trim().length() > 0)
				ht.put("jrs.mailsubject", subject);
			if (comments != null && comments.trim().length() > 0)
				ht.put("jrs.mailcomments", comments);
			if (compress)
				ht.put("jrs.mailcompress", "true");
		}

		ht = attachedFilesToProperties(ht, hasNonBurst);

		return ht;
	}

	/**
	 * save Mail objects to Properties object
	 * @param mails mails vector
	 * @param hto target Properties
	 * @return Properties object
	 */
	public static Properties toProperties(Vector mails, Properties hto) {
		return toProperties(mails, hto, false);
	}
	
	/**
	 * save Mail objects to Properties object, nonbursting option
	 * @param mails mails vector
	 * @param hto target Properties
	 * @param hasNonBurst whether to process nonBursting scheduling
	 * @return Properties object
	 */
	public static Properties toProperties(Vector mails, Properties hto, boolean hasNonBurst) {
		Properties ht = hto;
		if (ht == null)
			ht = new Properties();
		// The key suffix is the position in the vector, and getMails sorts by it. Null and
		// non-mail elements leave gaps in the numbering.
		if (mails != null) {
			CSMail mail = null;
			int sz = mails.size();
			for (int i=0; i<sz; i++) {
				Object o = mails.elementAt(i);
				if (o != null) {
					String s;
					// JRMail entries get the jrmail key so that getMails rebuilds them as JRMail.
					if (o instanceof JRMail) {
						s = CSUtil.makeNoHeadQuery(((JRMail) o).toProperties(null, hasNonBurst));
						if (s != null && s.trim().length() > 0) {
							if (hasNonBurst) 
								ht.put("jrs.nonbursting$jrs.jrmail" + String.valueOf(i), s);
							else
								ht.put("jrs.jrmail" + String.valueOf(i), s);
						}
					} else if (o instanceof CSMail) {
						s = CSUtil.makeNoHeadQuery(((CSMail) o).toProperties(null, hasNonBurst));
						if (s != null && s.trim().length() > 0) {
							if (hasNonBurst) 
								ht.put("jrs.nonbursting$jrs.csmail" + String.valueOf(i), s);
							else
								ht.put("jrs.csmail" + String.valueOf(i), s);
						}
					}
				}
			}
		}		
		return ht;
	}

	/**
	 * get Mail objects from Properties
	 * @param ht properties hashtable
	 * @return mails vector
	 */
	@SuppressWarnings("unchecked")
	public static Vector getMails(Hashtable ht) {
		return getMails(ht, false);
	}
	
	/**
	 * get Mail objects from Properties, nonbursting option
	 * @param ht properties hashtable
	 * @param hasNonBurst whether to process nonBursting scheduling
	 * @return mails vector
	 */
	@SuppressWarnings("unchecked")
	public static Vector getMails(Hashtable ht, boolean hasNonBurst) {
		// Returns an empty vector, never null, when the to_mail flag is not true.
		Vector mails = new Vector();
		boolean toEmail = false;
		if (hasNonBurst)
			toEmail = CSUtil.getBoolean((String) ht.get("jrs.nonbursting$jrs.to_mail"), false);
		else 
			toEmail = CSUtil.getBoolean((String) ht.get("jrs.to_mail"), false);
		if (toEmail) {
			if (ht != null) {
				// find jrs.jrmailn and jrs.csmailn
				int jml = 0;
				int cml = 0;
				if (hasNonBurst) {
					// Prefix lengths for cutting off the index: 10 plain, 26 with the non-bursting
					// prefix. For example, "jrs.csmail3" yields "3".
					jml = "jrs.nonbursting$".length() + "jrs.jrmail".length();
					cml = "jrs.nonbursting$".length() + "jrs.csmail".length();
				} else {
					jml = "jrs.jrmail".length();
					cml = "jrs.csmail".length();
				}
					
				Object o;
				String k;
				String s;
				// Enumeration order is arbitrary, so the mails are sorted afterwards by
				// isExchangeSortOrder, which compares only getIndex().
				Enumeration e = ht.keys();
				while (e.hasMoreElements()) {
					o = e.nextElement();
					if (o instanceof String) {
						k = (String) o;

						o = ht.get(k);
						if (o instanceof String) {
							s = (String) o;

							if (k != null && s != null && s.trim().length() > 0) {
								if (hasNonBurst) {
									if (k.startsWith("jrs.nonbursting$jrs.jrmail")) {
										// An unparsable index becomes 0. JRMail also receives the
										// whole table.
										mails.addElement(new JRMail(s, CSUtil.parseInt(k.substring(jml).trim(), 0), ht, hasNonBurst));
									} else if (k.startsWith("jrs.nonbursting$jrs.csmail")) {
										mails.addElement(new CSMail(s, CSUtil.parseInt(k.substring(cml).trim(), 0), hasNonBurst));
									}
								} else {
									if (k.startsWith("jrs.jrmail")) {
										mails.addElement(new JRMail(s, CSUtil.parseInt(k.substring(jml).trim(), 0), ht, hasNonBurst));
									} else if (k.startsWith("jrs.csmail")) {
										mails.addElement(new CSMail(s, CSUtil.parseInt(k.substring(cml).trim(), 0), hasNonBurst));
									}
								}
							}
						}
					}
				}

				// sort by mail index
				if (mails.size() > 1)
					MiniSort.sort(mails, (SortCompareInterface) mails.elementAt(0));
			}
		}

		return mails;
	}

	/**
	 * get list of attached files
	 * @param ht properties hashtable
	 * @return list of attached files
	 */
	private Vector getAttachedFilesFromHt(Hashtable ht) {
		return getAttachedFilesFromHt(ht, false);
	}
	/**
	 * get list of attached files, nonbursting option
	 * @param ht properties hashtable
	 * @param hasNonBurst whether to process nonBursting scheduling
	 * @return list of attached files
	 */
	private Vector getAttachedFilesFromHt(Hashtable ht, boolean hasNonBurst) {
		// Numbered attachments fill atts by index. atts is sized to the table so every usable
		// index fits. Negative, unparsable, out-of-range or repeated indexes go to others, which
		// are appended afterwards in enumeration order. Gaps are closed up. Example: mailattach0,
		// mailattach2 and mailattach9 in a five-entry table give file0, file2, file9.
		Vector files = new Vector();
		if (ht != null) {
			String[] atts = new String[ht.size()];

			Object o;
			int order;
			String k, s;
			int klen = 0;
			if (hasNonBurst)
				klen = "jrs.nonbursting$".length() + "jrs.mailattach".length();
			else
				klen = "jrs.mailattach".length();
			Vector others = new Vector();
			Enumeration e = ht.keys();
			while (e.hasMoreElements()) {
				o = e.nextElement();
				if (o instanceof String) {
					k = (String) o;

					o = ht.get(k);
					if (o instanceof String) {
						s = (String) o;
						if (k != null && s != null && s.trim().length() > 0) {
							if (hasNonBurst) {
								if (k.startsWith("jrs.nonbursting$jrs.mailattach")) {
									order = CSUtil.parseInt(k.substring(klen), -1);
									if (order >= 0 && order <= atts.length-1 && atts[order] == null)
										atts[order] = s;
									else
										others.addElement(s);
								}
							} else {
								if (k.startsWith("jrs.mailattach")) {
									order = CSUtil.parseInt(k.substring(klen), -1);
									if (order >= 0 && order <= atts.length-1 && atts[order] == null)
										atts[order] = s;
									else
										others.addElement(s);
								}
							}
						}
					}
				}
			}
			int sz = atts.length;
			for (int i=0; i<sz; i++) {
				if (atts[i] != null)
					files.addElement(atts[i]);
			}
			sz = others.size();
			for (int i=0; i<sz; i++) {
				if (others.elementAt(i) != null)
					files.addElement(others.elementAt(i));
			}
		}
		// Returns null, not an empty vector, when no attachment was found.
		return (files.size() > 0 ? files : null);
	}

	/**
	 * save attached files to Properties object as mailattach entries
	 * @param hto target Properties
	 * @return Properties object
	 */
	private Properties attachedFilesToProperties(Properties hto) {
		return attachedFilesToProperties(hto, false);
	}

	/**
	 * save attached files to Properties object as mailattach entries, nonbursting option
	 * @param hto target Properties
	 * @param hasNonBurst whether to process nonBursting scheduling
	 * @return Properties object
	 */
	private Properties attachedFilesToProperties(Properties hto, boolean hasNonBurst) {
		Properties ht = hto;
		if (ht == null)
			ht = new Properties();

		if (attachedFiles != null) {
			String s = null;
			int sz = attachedFiles.size();
			// cnt renumbers from 0 over non-empty names, so the written indexes are contiguous
			// even when the vector holds null or empty entries.
			int cnt = 0;
			for (int i=0; i<sz; i++) {
				s = (String) attachedFiles.elementAt(i);
				if (s != null && s.length() > 0) {
					if (hasNonBurst)
						ht.put("jrs.nonbursting$jrs.mailattach"+String.valueOf(cnt), s);
					else
						ht.put("jrs.mailattach"+String.valueOf(cnt), s);
					cnt++;
				}
			}
		}

		return ht;
	}

	/**
	 * Parses text made of blocks that each start with a To: line, as written by toRawString or
	 * EMAIL_TEMPLATE. Returns null, not an empty vector, when no block has a non-blank To value.
	 */
	public static Vector parseMails(String sMails) {
		Vector mails = null;

		if (sMails != null && sMails.length() > 0) {
			Object[] result = null;
			String s = sMails;
			String to = null;

			// Each pass returns the next block's To value and the remaining text. Blocks that
			// parse to null are skipped.
			while (true) {
				result = getMail(s, to);
				if (result == null)
					break;
				to = (String) result[0];
				s = (String) result[1];
				if (result[2] != null) {
					if (mails == null)
						mails = new Vector();
					mails.addElement(result[2]);
				}
			}
		}
		return mails;
	}

	/**
	 * Labels are lowercased and compared with lowercased, trimmed lines, so matching ignores case.
	 * The lengths are used to strip the label.
	 */
	private static String l_to = "To:".toLowerCase();
	private static String l_cc = "Cc:".toLowerCase();
	private static String l_bcc = "Bcc:".toLowerCase();
	private static String l_subj = "Subject:".toLowerCase();
	private static String l_comm = "Comments:".toLowerCase();
	private static int i_to = l_to.length();
	private static int i_cc = l_cc.length();
	private static int i_bcc = l_bcc.length();
	private static int i_subj = l_subj.length();
	private static int i_comm = l_comm.length();
	private static String newline = System.getProperty("line.separator");

	static {
		// Falls back to \n when the property is missing or blank.
		if (newline == null || newline.trim().length() == 0)
			newline = "\n";
	}

	/**
	 * Two empty blocks in the layout parseMails reads. Their To values are blank, so both parse to
	 * nothing.
	 */
	public static String EMAIL_TEMPLATE = "To: "+newline+
										"Cc: "+newline+
										"Bcc: "+newline+
										"Subject: "+newline+
										"Comments: "+newline+newline+newline+
										"To: "+newline+
										"Cc: "+newline+
										"Bcc: "+newline+
										"Subject: "+newline+
										"Comments: "+newline+newline+newline;

	/**
	 * lines[0] is the To value without its label; a blank value yields null. Cc, Bcc and Subject
	 * keep their first occurrence. After Subject, only Comments: is recognised. From Comments: on,
	 * every remaining line is appended unchanged. Without a Comments: line, the lines after
	 * Subject become the comments; if there is no Subject, the unlabelled lines do. compress is
	 * always false.
	 */
	public static CSMail parseRawMail (Vector lines) {
		CSMail ret = null;

		String to;
		String cc;
		String bcc;
		String subj;
		String comm;
		String comm2;

		boolean isComm;
		String line;
		String s;
		String ls;

		int sz = lines.size();
		if (sz > 0) {
			to = (String)lines.elementAt(0);
			if (to != null && to.trim().length() > 0) {
				cc = null;
				bcc = null;
				subj = null;
				comm = null;
				comm2 = "";
				isComm = false;
				for (int i=1; i<sz; i++) {
					line = (String)lines.elementAt(i);
					if (isComm) {
						comm += (line + newline);
					} else {
						s = line.trim();
						ls = s.toLowerCase();
						if (subj != null) {
							if (comm == null && ls.startsWith(l_comm)) {
								// Text after the label on the same line starts the comments.
								comm = s.substring(i_comm) + newline;
								isComm = true;
							} else {
								comm2 += (line + newline);
							}
						} else if (comm == null && ls.startsWith(l_comm)) {
							comm = s.substring(i_comm) + newline;
							isComm = true;
						} else if (subj == null && ls.startsWith(l_subj)) {
							subj = s.substring(i_subj).trim();
							comm2 = "";
						} else if (cc == null && ls.startsWith(l_cc)) {
							cc = s.substring(i_cc).trim();
						} else if (bcc == null && ls.startsWith(l_bcc)) {
							bcc = s.substring(i_bcc).trim();
						} else {
							comm2 += (line + newline);
						}
					}
				}
				ret = new CSMail(to, cc, bcc, subj, comm == null ? comm2 : comm, false);
			}
		}
		return ret;
	}

	/**
	 * Reads lines until the next To: line and returns {next To value, text after that line, this
	 * block's lines}. With to null, lines before the first To: are dropped and the block is null.
	 * If no To: follows, returns {null, null, lines} when to was given, else null, which ends
	 * parseMails.
	 */
	public static Object[] getRawMail (String s, String to) {
		Object[] ret = null;

		String[] parts = null;
		String last = s;
		Vector lines = null;

		if (to != null) {
			lines = new Vector();
			lines.addElement(to);
		}

		while (true) {
			parts = getLine(last);
			if (parts == null)
				break;
			last = parts[1];
			if (parts[0].trim().toLowerCase().startsWith(l_to)) {
				parts[0] = parts[0].trim().substring(i_to).trim();
				break;
			} else {
				if (to != null)
					lines.addElement(parts[0]);
			}
		}

		// Drops one trailing empty line, the separator between blocks.
		if (lines != null && lines.size() > 0) {
			int sz = lines.size();
			if (((String)lines.elementAt(sz-1)).length() == 0) {
				lines.removeElementAt(sz-1);
			}
		}

		if (parts != null) {
			ret = new Object[3];
			ret[0] = parts[0];
			ret[1] = parts[1];
			ret[2] = lines;
		} else if (to != null) {
			ret = new Object[3];
			ret[0] = null;
			ret[1] = null;
			ret[2] = lines;
		}
		return ret;
	}

	/**
	 * On the first call (to null), the first pass only skips to the first To: and the second pass
	 * reads that block. Later calls pass the To found by the previous call. The lines vector is
	 * replaced by its parsed CSMail, or by null.
	 */
	public static Object[] getMail (String s, String to) {
		Object[] ret = getRawMail(s, to);
		if (to == null && ret != null) {
			ret = getRawMail((String)ret[1], (String)ret[0]);
		}

		if (ret != null) {
			Vector lines = (Vector)ret[2];
			if (lines != null && lines.size() > 0)
				ret[2] = parseRawMail(lines);
			else
				ret[2] = null;
		}

		return ret;
	}

	/**
	 * Splits off the first line; a break is \r, \n, \r\n or \n\r. Returns {line, rest}. With no
	 * break, the whole string is the line and rest is null. Null or empty input returns null.
	 */
	public static String[] getLine (String s) {
		String[] ret = null;
		if (s != null) {
			int sz = s.length();
			if (sz > 0) {
				int ndx = s.indexOf('\r');
				int end = -1;
				if (ndx >= 0) {
					end = ndx + 1;
					int i = end;
					if (i < sz && s.charAt(i) == '\n')
						++end;
				} else {
					ndx = s.indexOf('\n');
					if (ndx >= 0) {
						end = ndx + 1;
						int i = end;
						if (i < sz && s.charAt(i) == '\r')
							++end;
					} else {
						ndx = sz;
						end = sz - 1;
					}
				}
				if (end >= 0) {
					ret = new String[2];
					ret[0] = s.substring(0, ndx);
					ret[1] = ndx == sz ? null : s.substring(end);
				}
			}
		}
		return ret;
	}

	/**
	 * Every element must be a CSMail. Each block gets an extra newline, so parseMails sees a blank
	 * line between blocks.
	 */
	public static String toRawString(Vector mails) {
		String ret = "";
		if (mails != null) {
			CSMail mail = null;
			int sz = mails.size();
			for (int i=0; i<sz; i++) {
				Object o = mails.elementAt(i);
				if (o != null) {
					ret += ((CSMail)o).toRawString() + newline;
				}
			}
		}
		return ret;
	}

	/**
	 * From, compress and attachments are not written. Blank Cc and Bcc lines are left out, and
	 * Comments: has no trailing newline.
	 */
	public String toRawString() {
		return 	"To: " + (to == null ? "" : to) + newline +
				(cc == null || cc.trim().length() == 0 ? "" : "Cc: " + cc + newline) +
				(bcc == null || bcc.trim().length() == 0 ? "" : "Bcc: " + bcc + newline) +
				"Subject: " + (subject == null ? "" : subject) + newline +
				"Comments:" + (comments == null ? "" : comments);
	}

	/**
	 * get string object values
	 * @return string object values
	 */
	public String toString() {
		return super.toString() +
			"\r\nfrom="+from+
			"\r\nto="+to+
			"\r\ncc="+cc+
			"\r\nbcc="+bcc+
			"\r\nsubject="+subject+
			"\r\ncomments="+comments+
			"\r\ncompress="+compress+
			"\r\nattachedFiles="+attachedFiles;
	}

	/**
	 * Sorting looks only at getIndex(). A null argument never causes an exchange.
	 */
	public boolean isExchangeSortOrder(Object o1, Object o2) {
		boolean ret = false;
		if (o1 != null && o2 != null && ((CSMail) o1).getIndex() < ((CSMail) o2).getIndex())
			ret = true;
		return ret;
	}

	/**
	 * Always false; only isExchangeSortOrder carries the ordering.
	 */
	public boolean isLargerOrEqual(Object obj1, Object obj2) {
		return false;
	}

	public boolean isLessOrEqual(Object obj1, Object obj2) {
		return false;
	}
}
