/*
 * Turns a rich-text report object into laid-out result objects for one record. getDynTemplates
 * must run first: it reads the object's RTF tree into rtfinst and maps each character run, field,
 * picture and tab to a report template in tmpls. createJRObjectResult then, while holding a lock
 * on the template, puts the record's formatted field values into the RTF field destinations, lays
 * out a page inside the border insets, and walks the paragraph, line, tab and text holders to emit
 * positioned fields and pictures in report units. The original fields are restored afterwards, and
 * clearMem releases all shared state.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import guitools.PainterConstants;
import guitools.toolkit.PDFUnit;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbInteger;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSContainable;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSSystemField;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.TextobjFieldable;
import jet.exception.UserException;
import jet.log.JRLogger;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptPicture;
import jet.report.JetRptTextField;
import jet.report.JetRptTextObject;
import jet.rptservice.api.exception.JRScheduleException;
import jet.textobj.CharsHolder;
import jet.textobj.ChrObj;
import jet.textobj.ChrSpaceHolder;
import jet.textobj.ChrTabHolder;
import jet.textobj.DLLBuf;
import jet.textobj.DocObj;
import jet.textobj.Field;
import jet.textobj.FieldDest;
import jet.textobj.Holder;
import jet.textobj.KwdObj;
import jet.textobj.LineHolder;
import jet.textobj.NormalField;
import jet.textobj.Obj;
import jet.textobj.PageHolder;
import jet.textobj.ParObj;
import jet.textobj.ParaHolder;
import jet.textobj.PictDest;
import jet.textobj.PictHolder;
import jet.textobj.Prop;
import jet.textobj.RtfDest;
import jet.textobj.SecObj;
import jet.textobj.TabHolder;
import jet.textobj.TextHolder;
import jet.util.CharBuf;
import jet.util.DbValueFormat;
import jet.util.FontSets;
import jet.util.HashVector;
import jet.util.JRInterruptedException;
import jet.util.ReportFormat;
import jet.util.TextBreaker;

class JTextObjCreater {
	final int TEXTOBJRESOLUTION = 72;
	/**
	 * Multiplier that turns a pixel count into twips before Holder.twipToScreen in the font-size
	 * rounding correction.
	 */
	final int TWIPINPIXEL = 20;
	/**
	 * RTF tree set by getDynTemplates; processFields temporarily replaces its field destinations'
	 * fields and rollback restores them, so it is only consistent between those two calls.
	 */
	RtfDest rtfinst;
	/**
	 * Field destinations taken from the template in getDynTemplates; processFields pairs them
	 * index by index with rtfinst's current destinations.
	 */
	Vector fldtmpls;
	/**
	 * Keys are the FieldDest for characters owned by a field, so all characters of one field share
	 * one template; plain characters, pictures and tab keywords are keyed by their own Obj.
	 */
	HashVector tmpls = new HashVector();
	JReportEngine engine;
	JetRptTextObject rpt;
	JRecord record;
	/**
	 * Result being filled by the current createJRObjectResult call; processFields and
	 * converToDSFields create children against it.
	 */
	JDSTextObj dsContainer = null;
	private static JRLogger logger = JRLogger.getLogger(JTextObjCreater.class
			.getName());
	/**
	 * Resolution used for every pixel/unit conversion in this class.
	 */
	private static int resolution = Unit.getResolution();
	/**
	 * Shadow width in pixels, taken off the right and bottom of the layout bounds when the object
	 * draws a shadow.
	 */
	public static final int iShadowWidth = Unit
			.convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);

	/**
	 * Extra justification pixels for the run being converted; mergeCharsHolders adds the expand
	 * widths of absorbed runs, and a nonzero value makes converToDSFields split the run into
	 * words.
	 */
	int lineExpandWidth;

	/**
	 * Needs getDynTemplates to have run. A suppressed object comes back as an empty container with
	 * the template's size; otherwise children are laid out, and with auto-fit the height can only
	 * grow. Example: container 300 units, content 450 gives 450; content 200 keeps 300. A failed
	 * layout reports -1, which the max also ignores.
	 */
	public final JRObjectResult createJRObjectResult(JReportEngine engine,
			JetRptTextObject rpt, JRecord record, DSContainable parent) {

		this.rpt = rpt;
		this.engine = engine;
		this.record = record;
		// The recycled object is cast to JDSTextObj, so the template's object type must map to
		// that class.
		dsContainer = (JDSTextObj) engine.getRecycler().recycleADSObject(
				rpt.getObjectType());
		dsContainer.setTemplate(rpt);
		dsContainer.setParent(parent);
		if (!rpt.getSuppressed(dsContainer, record)) {
			int height = createDynDSChild(dsContainer);
			if (rpt.getAutoFit(dsContainer, record)) {
				dsContainer.setHeight(Math.max(dsContainer.getHeight(), height));
			}
		}

		return dsContainer;
	}

	/**
	 * Returns the content height in units, or -1 when layout fails or an exception other than an
	 * interruption is caught. The lock on rpt is needed because rtfinst and tmpls belong to the
	 * shared template, and their field destinations are changed during the call.
	 */
	private int createDynDSChild(DSContainer dsContainer) {
		int height = -1;
		synchronized (rpt) {
			// Maps each substituted NormalField back to the original field so rollback can put the
			// originals back.
			Hashtable Normal2Db = new Hashtable();
			try {
				processFields(Normal2Db);

				PageHolder mainPage = new PageHolder();
				// Layout runs at the PDF unit resolution, so all holder bounds below are in those
				// pixels.
				rtfinst.setResolution(PDFUnit.getResolution());
				mainPage.setRtf(rtfinst);
				int borderWidth = PDFUnit.convertUnitToPixel(rpt.iNBorderWidth);
				Rectangle r = getRectangle(dsContainer);
				// bound is the text area inside borders and shadow; r keeps the full outer box for
				// the page.
				Rectangle bound = setBound(borderWidth, r);
				initMainPage(mainPage, r, bound);
				// Document and paragraph formats are copied to the result even when layout is not
				// ok.
				initDocAndParaFormat((DSTextObj) dsContainer, rtfinst);
				if (mainPage.layoutOk) {
					height = converToDSFields(dsContainer, mainPage, borderWidth);
				}
				rollback(Normal2Db);
				mainPage.removeAll();
			} catch (JRInterruptedException e) {
				if (JRLog.isError(2))
					JRLog.error(2,
						"get JRInterruptedException ", e);
				throw e;
			} catch (Exception e) {
				if (JRLog.isError(2))
					JRLog.error(2, e);
			}
			// Repeated outside the first try so the fields are restored even when an exception
			// skipped the earlier rollback; once the originals are back, this pass finds no
			// substituted field and changes nothing.
			try {
				rollback(Normal2Db);
			} catch (JRInterruptedException e) {
				if (JRLog.isError(2))
					JRLog.error(2,
						"get JRInterruptedException ", e);
				throw e;
			} catch (Exception e) {
				if (JRLog.isError(2))
					JRLog.error(2, e);

			}
		}
		return height;
	}

	/**
	 * Walks holders in order paragraph, line, tab, text. Character runs become fields (merged and
	 * possibly split into words), tab holders become fields showing their leader text, and picture
	 * holders become pictures. hIncreased keeps, per row y, the pixels that earlier runs on that
	 * row were widened by font-size rounding, so later runs shift right. lineNum grows when the
	 * baseline changes, and paraFmtNO counts paragraphs.
	 */
	private int converToDSFields(DSContainer dsContainer, PageHolder mainPage,
			int borderWidth) throws UserException, DSException,
			JRStopEngineException, JRScheduleException {
		// Height is the laid-out content plus a border on top and bottom. Example: 500 px content
		// and a 2 px border give 504 px before conversion.
		int height = PDFUnit.convertPixelToUnit(mainPage.getContentSize().height
				+ 2 * borderWidth, resolution);
		Hashtable hIncreased = new Hashtable();
		// Together with iEndPosofLine, these track the right edge of the last character field on
		// each line for the edge snapping at line end.
		DSField lastFofLine = null;
		int iEndPosofLine = -1;
		int lineNum = -1;
		int currentBaseLine = -1;
		// The page must hold at least one paragraph, line and tab holder, since their heads are
		// used without null checks.
		ParaHolder para = (ParaHolder) mainPage.getHead();
		LineHolder line = (LineHolder) para.getHead();
		TabHolder tab = (TabHolder) line.getHead();
		TextHolder text = (TextHolder) tab.getHead();
		int paraFmtNO = 0;
		while (text != null) {
			if (text instanceof CharsHolder || text instanceof ChrSpaceHolder
					|| text instanceof ChrTabHolder) {
				Obj obj = text.chr;
				if (obj instanceof ChrObj) {
					JRObjectTemplate template = getJetTemplate(obj);
					DSField dsfld = (DSField) JRObjectResultCreater
							.createJRObjectResult(engine, template, record,
									dsContainer);
					if (dsfld != null) {

						// x is shifted right by the correction already gathered on this row.
						initDsField(text, template, dsfld,
								getHasIncreased(hIncreased, text));
						TextHolder preDeal = null;
						if (text instanceof CharsHolder) {
							// Both branches merge following runs of the same format; they differ
							// only in whether the run brings its own justification width.
							if (((CharsHolder) text).getExpandWidth() == 0) {
								// if current text expand width is zero ,
								// !!!!!!set line expand width to zero, if not
								// the next dsfield will loss the expand width
								// on
								// right!!!!!!
								lineExpandWidth = 0;
								if (template instanceof JetRptTextField) {
									// Returns the last holder absorbed into this field, or null
									// when nothing was merged.
									preDeal = mergeCharsHolders(template,
											dsfld, preDeal, text, tab);
								}
							} else {
								lineExpandWidth = ((CharsHolder) text)
										.getExpandWidth();
								if (template instanceof JetRptTextField) {
									preDeal = mergeCharsHolders(template,
											dsfld, preDeal, text, tab);
								}
							}
						} else {
							lineExpandWidth = 0;
							if (template instanceof JetRptTextField) {
								preDeal = mergeCharsHolders(template, dsfld,
										preDeal, text, tab);
							}
						}

						// A positive correction for this run is added to its row's running total,
						// so runs after it on the same y move right.
						if (getJetRptFieldIncrease(obj, text) != 0) {
							putIncrease(hIncreased,
									new Integer(text.getBounds().y), (Integer)hIncreased
											.get(new Integer(
													text.getBounds().y)),
									getHasIncreased(hIncreased, text),
									getJetRptFieldIncrease(obj, text));
						}

						// Width comes from measuring the field's text in its font, not from the
						// holder bounds, so merged text is measured as a whole.
						setDSFieldTwice(dsfld, text.getBounds(),
								getJetRptFieldIncrease(obj, text), text);

						if (currentBaseLine != text.getBounds().y
								+ text.getBaseline()) {
							currentBaseLine = text.getBounds().y
									+ text.getBaseline();
							lineNum++;
						}
						dsfld.setLineNum(lineNum);

						lastFofLine = dsfld;

						// Runs without justification are added whole; justified runs are split at
						// spaces so the extra width lands between words.
						if (lineExpandWidth == 0) {
							dsContainer.add(dsfld);
							dsfld.setTextObjParaFmtNO(paraFmtNO);
						} else {
							dsfld.setTextObjParaFmtNO(paraFmtNO);
							DSField[] fields = SplitDSField(dsfld,
									lineExpandWidth);
							for (int i = 0; i < fields.length; i++) {
								dsContainer.add(fields[i]);
								fields[i].setTextObjParaFmtNO(paraFmtNO);
							}
						}
						// Resume after the absorbed holders; the tab is looked up again because
						// merging may cross into a later tab holder on the line.
						if (preDeal != null) {
							text = preDeal;
							tab = getTabOf(tab, preDeal);
						}
					}
				} else if (Obj.isTab(obj)) {
					JRObjectTemplate jetfld = (JRObjectTemplate) tmpls
							.get(obj);
					DSField dsfld = (DSField) JRObjectResultCreater
							.createJRObjectResult(engine, jetfld, record,
									dsContainer);
					if (dsfld != null) {

						dsfld.setTemplate(jetfld);
						((JetRptTextField) tmpls.get(obj)).sNText = ((ChrTabHolder) text)
								.getLeaderString();

						// The shared tab template's text was set to the leader string, while the
						// field's character length follows the print text.
						String printText = ((ChrTabHolder) text)
								.getPrintText();
						dsfld.setStartChar((short) 0);
						dsfld.setCharLength((short) printText.length());

						Rectangle bounds = text.getBounds();
						Integer key = new Integer(bounds.y);
						Integer hasIncreased = (Integer) hIncreased.get(key);
						int iHasIncreased = 0;
						if (hasIncreased != null) {
							iHasIncreased = hasIncreased.intValue();
						}
						dsfld.setX((PDFUnit.convertPixelToUnit(bounds.x
								+ iHasIncreased, resolution)));
						dsfld.setY(PDFUnit
								.convertPixelToUnit(bounds.y, resolution));

						// Corrects for rounding the font to whole screen pixels: dPixel is the
						// unrounded pixel size and iPix the rounded one, and the width is scaled
						// by their relative gap and truncated. Example: width 100, dPixel 12.5,
						// iPix 12 gives 4. Negative results become 0.
						int fsIncrease = 0;
						if (jetfld instanceof JetRptField) {
							int fsUnit = ((JetRptField) jetfld).iNFontSize;
							int pixel72 = Unit.convertUnitToPixel(fsUnit, Unit
									.getResolution());
							double dPixel = (double) fsUnit * resolution / 5760.0;
							int iPix = Holder.twipToScreen(pixel72 * TWIPINPIXEL);
							fsIncrease = (int) (bounds.width * (dPixel - iPix) / dPixel);
							if (fsIncrease < 0)
								fsIncrease = 0;
						}
						dsfld.setWidth((PDFUnit.convertPixelToUnit(bounds.width
								+ fsIncrease, resolution)));
						dsfld.setHeight(PDFUnit.convertPixelToUnit(
								bounds.height, resolution));
						// The widening is added to the row total so later runs on this y shift
						// right.
						if (fsIncrease != 0) {
							if (hasIncreased != null) {
								hIncreased.put(key, new Integer(fsIncrease
										+ iHasIncreased));
							} else {
								hIncreased.put(key, new Integer(fsIncrease));
							}
						}

						dsfld.setBaseline(PDFUnit.convertPixelToUnit(text
								.getBaseline(), resolution));
						dsfld.setUnderlineWidth(PDFUnit.convertPixelToUnit(text
								.getUnderlineWidth(), resolution));
						dsfld.setStrikeline(PDFUnit.convertPixelToUnit(text
								.getStrikeline(), resolution));
						dsfld.setStrikelineWidth(PDFUnit
								.convertPixelToUnit(
										text.getStrikelineWidth(), resolution));

						if (currentBaseLine != bounds.y + text.getBaseline()) {
							currentBaseLine = bounds.y + text.getBaseline();
							lineNum++;
						}
						dsfld.setLineNum(lineNum);
						dsContainer.add(dsfld);
						dsfld.setTextObjParaFmtNO(paraFmtNO);
					}
					// Tabs end edge snapping, which then applies only when a line ends with a
					// character field.
					lastFofLine = null;
				}
			} else if (text instanceof PictHolder) {
				JRObjectTemplate jetpic = (JRObjectTemplate) tmpls
						.get(text.chr);
				JDSPicture pict = (JDSPicture) JRObjectResultCreater
						.createJRObjectResult(engine, jetpic, record,
								dsContainer);
				pict.setTemplate(jetpic);
				Rectangle bounds = text.getBounds();
				pict.setX(PDFUnit.convertPixelToUnit(bounds.x, resolution));
				pict.setY(PDFUnit.convertPixelToUnit(bounds.y, resolution));

				pict.setWidth(PDFUnit.convertPixelToUnit(bounds.width,
						resolution));
				pict.setHeight(PDFUnit
						.convertPixelToUnit(bounds.height, resolution));
				pict.setStretchHeight(bounds.height);

				dsContainer.add(pict);
				pict.setTextObjParaFmtNO(paraFmtNO);
				lastFofLine = null;
			}

			// Move to the next text; at the end of a tab go to the next tab; at the end of a line
			// finish the line and go on to the next line or paragraph.
			TextHolder justDeal = text;
			text = (TextHolder) text.getNext();
			if (text == null) {
				tab = (TabHolder) tab.getNext();
				if (tab != null) {
					text = (TextHolder) tab.getHead();
				} else {
					// Right-edge snapping: when the line's last field ends within 3 px of the
					// previous recorded line end, it is moved by the difference so both edges
					// match; otherwise this end becomes the new reference. Example: reference 400,
					// end 402 gives diff 2 and a shift left; end 410 makes 410 the reference.
					if (lastFofLine != null) {
						Rectangle b = justDeal.getBounds();
						Integer key = new Integer(b.y);
						Integer hasIncreased = (Integer) hIncreased.get(key);
						int iHasInc = (hasIncreased == null) ? 0 : hasIncreased
								.intValue();
						if (iEndPosofLine > 0) {
							int diff = (b.x + b.width + iHasInc)
									- iEndPosofLine;
							if (Math.abs(diff) <= 3) {
								if (diff != 0) {
									lastFofLine.setX((lastFofLine.getX() - PDFUnit
											.convertPixelToUnit(diff,
													resolution)));
								}

							} else {
								iEndPosofLine = (b.x + b.width + iHasInc);
							}
						} else {
							iEndPosofLine = (b.x + b.width + iHasInc);
						}
						lastFofLine = null;
					}
					line = (LineHolder) line.getNext();
					if (line != null) {
						tab = (TabHolder) line.getHead();
						text = (TextHolder) tab.getHead();
					} else {
						para = (ParaHolder) para.getNext();
						if (para == null) {
							break;
						}
						// Counts paragraphs so each result names its paragraph format entry.
						paraFmtNO++;
						line = (LineHolder) para.getHead();
						tab = (TabHolder) line.getHead();
						text = (TextHolder) tab.getHead();
					}
				}
			}
		}
		return height;
	}

	/**
	 * Splits a justified field into one clone per word. A space starts the next piece, so each
	 * piece carries the spaces before it, and leading spaces stay with the first word. Example:
	 * "ab cd" gives "ab" at offset 0 and " cd" at offset 2. Start characters stay relative to the
	 * original field's start, and at least one field is always returned.
	 */
	private DSField[] SplitDSField(DSField field, int lineExpandWidth) {

		// One slot per space except a trailing one, matching the trimming below.
		int[] SpaceExpandwidth = new int[getSpaceCount(field.toString())];
		setSpaceExpandwidth(SpaceExpandwidth, lineExpandWidth);

		ArrayList fields = new ArrayList(SpaceExpandwidth.length + 1);

		String text = field.toString();
		// A trailing space is dropped, so it gets no expansion and no piece of its own.
		if (text.charAt(text.length() - 1) == ' ') {
			text = text.substring(0, text.length() - 1);
		}
		short wordStartPos = 0;
		short wordLength = 0;
		int startX = field.getX();

		boolean inword = false;
		for (short charIndex = 0; charIndex < text.length(); charIndex++) {
			if (text.charAt(charIndex) == ' ') {
				if (inword) {

					DSField splitField = (DSField) field.clone();
					Integer originStartPos = new Integer(
							splitField.getStartChar() + wordStartPos);
					splitField.setStartChar(originStartPos.shortValue());
					splitField.setCharLength(wordLength);
					// x is the running start plus this piece's space expansion; the running start
					// then moves on by the piece's width, which includes that expansion as well.
					splitField.setX(startX
							+ PDFUnit
									.convertPixelToUnit(getExpandWidth(field,
											text, wordStartPos, wordLength,
											SpaceExpandwidth), resolution));
					int width = PDFUnit.convertPixelToUnit(getWidth(field,
							text, wordStartPos, wordLength, SpaceExpandwidth),
							resolution);
					splitField.setWidth(width);
					startX += width;

					wordStartPos += wordLength;
					wordLength = 0;

					fields.add(splitField);
					inword = false;
				}
			} else {
				inword = true;
			}
			wordLength++;
		}
		// The last word has no space after it, so it is emitted after the loop.
		DSField splitField = (DSField) field.clone();
		Integer originStartPos = new Integer(splitField.getStartChar()
				+ wordStartPos);
		splitField.setStartChar(originStartPos.shortValue());
		splitField.setCharLength(wordLength);
		splitField.setX(startX
				+ PDFUnit.convertPixelToUnit(getExpandWidth(field, text,
						wordStartPos, wordLength, SpaceExpandwidth),
						resolution));
		int width = PDFUnit.convertPixelToUnit(getWidth(field, text,
				wordStartPos, wordLength, SpaceExpandwidth), resolution);
		splitField.setWidth(width);
		fields.add(splitField);

		DSField[] dsfields = new DSField[fields.size()];
		for (int i = 0; i < fields.size(); i++) {
			dsfields[i] = (DSField) fields.get(i);
		}

		return dsfields;
	}

	/**
	 * Measures the piece's characters in the field's font, bold and italic included, at Unit
	 * resolution, then adds the expansion given to its spaces.
	 */
	private int getWidth(DSField field, String text, short wordStartPos,
			short wordLength, int[] SpaceExpandwidth) {
		Font font = FontSets.getFont(
				field.getTemplate().getFontFace(field),
				(field.getTemplate().getBold(field) ? Font.BOLD : Font.PLAIN)
						| (field.getTemplate().getItalic(field) ? Font.ITALIC
								: Font.PLAIN),
				convertUnitToPixel(field.getTemplate().getFontSize(field)));
		int result = TextBreaker.charsWidth(text.substring(wordStartPos,
				wordStartPos + wordLength), font, Unit.getResolution());
		return result
				+ getExpandWidth(field, text, wordStartPos, wordLength,
						SpaceExpandwidth);
	}

	/**
	 * Width of the field's whole text with no justification added.
	 */
	private int getDSFieldWidth(DSField field) {
		Font font = FontSets.getFont(
				field.getTemplate().getFontFace(field),
				(field.getTemplate().getBold(field) ? Font.BOLD : Font.PLAIN)
						| (field.getTemplate().getItalic(field) ? Font.ITALIC
								: Font.PLAIN),
				convertUnitToPixel(field.getTemplate().getFontSize(field)));
		int result = TextBreaker.charsWidth(field.toString(), font, Unit
				.getResolution());
		return result;
	}

	/**
	 * Counts the spaces before the piece to find its first slot in the expansion array, then sums
	 * the slots of the spaces inside it. Example: text "ab cd" with array [2] and piece " cd" at
	 * offset 2 gives 2.
	 */
	private int getExpandWidth(DSField field, String text, short wordStartPos,
			short wordLength, int[] SpaceExpandwidth) {
		int result = 0;
		int spaceIndex = 0;
		for (short i = 0; i < wordStartPos; i++) {
			if (text.charAt(i) == ' ') {
				spaceIndex++;
			}
		}
		for (short i = wordStartPos; i < wordStartPos + wordLength; i++) {
			if (text.charAt(i) == ' ') {
				result += SpaceExpandwidth[spaceIndex];
				spaceIndex++;
			}
		}
		return result;
	}

	private int convertUnitToPixel(int unit) {
		return PDFUnit.convertUnitToPixel(unit, resolution);
	}

	/**
	 * Debug text such as "Total=3 Count=2 NO0=2 NO1=1".
	 */
	private String printSpaceExpandwidth(int[] SpaceExpandwidth) {
		String result = "";
		int total = 0;
		for (int i = 0; i < SpaceExpandwidth.length; i++) {
			total += SpaceExpandwidth[i];
			result += " NO" + i + "=" + SpaceExpandwidth[i];
		}
		return "Total=" + total + " Count=" + SpaceExpandwidth.length + result;
	}

	private String printSpaceExpand(String[] SpaceExpandwidth) {
		String result = "";
		int total = 0;
		for (int i = 0; i < SpaceExpandwidth.length; i++) {
			total += SpaceExpandwidth[i].length();
			result += " NO" + i + "=" + SpaceExpandwidth[i].length();
		}
		return "Total=" + total + " Count=" + SpaceExpandwidth.length + result;
	}

	/**
	 * Hands out one space at a time round robin; the array must be non-empty whenever spaceExpand
	 * is positive.
	 */
	private void setSpaceExpand(String[] SpaceExpandwidth, int spaceExpand) {
		int indexOfspace = 0;
		while (spaceExpand > 0) {
			SpaceExpandwidth[indexOfspace] += " ";
			indexOfspace++;
			if (indexOfspace == SpaceExpandwidth.length) {
				indexOfspace = 0;
			}
			spaceExpand--;
		}
	}

	/**
	 * Hands out the width one pixel at a time round robin. Example: 7 px over 3 spaces gives
	 * [3,2,2]. With no spaces the loop does not run and the width is not used.
	 */
	private void setSpaceExpandwidth(int[] SpaceExpandwidth, int expandWidth) {
		int indexOfspace = 0;
		while (expandWidth > 0 && SpaceExpandwidth.length > 0) {
			SpaceExpandwidth[indexOfspace]++;
			indexOfspace++;
			if (indexOfspace == SpaceExpandwidth.length) {
				indexOfspace = 0;
			}
			expandWidth--;
		}
	}

	/**
	 * A trailing space is not counted. Example: "a b " gives 1. text must be non-empty because its
	 * last character is read.
	 */
	private int getSpaceCount(String text) {
		int result = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == ' ') {
				result++;
			}
		}
		if (text.charAt(text.length() - 1) == ' ') {
			result--;
		}
		return result;
	}

	/**
	 * Zero unless the run's template is a JetRptField.
	 */
	private int getJetRptFieldIncrease(Obj obj, TextHolder text) {
		int fsIncrease = 0;
		if (getJetTemplate(obj) instanceof JetRptField) {
			fsIncrease = getIncrease(getJetTemplate(obj), text.getBounds());
		}
		return fsIncrease;
	}

	/**
	 * Correction already gathered on the holder's row, or 0 when none is recorded.
	 */
	private int getHasIncreased(Hashtable hIncreased, TextHolder text) {

		int iHasIncreased = 0;
		if (((Integer) hIncreased.get(new Integer(text.getBounds().y))) != null) {
			iHasIncreased = ((Integer) hIncreased.get(new Integer(text
					.getBounds().y))).intValue();
		}
		return iHasIncreased;
	}

	/**
	 * Width is measured from the field text; height, baseline, underline and strikeline come from
	 * the holder, with getSelfStrikeline used here rather than getStrikeline as in the tab branch.
	 */
	private void setDSFieldTwice(DSField dsfld, Rectangle bounds,
			int fsIncrease, TextHolder text) {
		dsfld.setWidth((PDFUnit.convertPixelToUnit(
				getDSFieldWidth(dsfld), resolution)));
		dsfld.setHeight(PDFUnit.convertPixelToUnit(bounds.height,
				resolution));
		dsfld.setBaseline(PDFUnit.convertPixelToUnit(text.getBaseline(),
				resolution));
		dsfld.setUnderlineWidth(PDFUnit.convertPixelToUnit(text
				.getUnderlineWidth(), resolution));
		dsfld.setStrikeline(PDFUnit.convertPixelToUnit(text
				.getSelfStrikeline(), resolution));
		dsfld.setStrikelineWidth(PDFUnit.convertPixelToUnit(text
				.getStrikelineWidth(), resolution));
	}

	/**
	 * hasIncreased and iHasIncreased are the same row lookup, boxed and unboxed; the new total
	 * replaces it.
	 */
	private void putIncrease(Hashtable hIncreased, Integer key,
			Integer hasIncreased, int iHasIncreased, int fsIncrease) {
		if (hasIncreased != null) {
			hIncreased.put(key, new Integer(fsIncrease + iHasIncreased));
		} else {
			hIncreased.put(key, new Integer(fsIncrease));
		}
	}

	/**
	 * Same correction as the tab branch, but rounded instead of truncated. Example: width 100,
	 * dPixel 12.5, iPix 12 gives 4; a rounded-up font gives a negative value, which becomes 0.
	 * jetfld must be a JetRptField.
	 */
	private int getIncrease(JRObjectTemplate jetfld, Rectangle bounds) {
		int fsUnit = 0;
		fsUnit = ((JetRptField) jetfld).iNFontSize;
		int pixel72 = Unit.convertUnitToPixel(fsUnit, Unit
				.getResolution());
		double dPixel = (double) fsUnit * resolution / 5760.0;
		int iPix = Holder.twipToScreen(pixel72 * TWIPINPIXEL);
		int fsIncrease = (int) Math.round(bounds.width
				* (dPixel - iPix) / dPixel);
		if (fsIncrease < 0)
			fsIncrease = 0;
		return fsIncrease;
	}

	/**
	 * Absorbs the CharsHolders that follow into this field while their template has the same
	 * format: it appends their text to the template, widens the holder bounds, adds their expand
	 * width and extends the character length. It stops at a format mismatch, at the first holder
	 * that is not a CharsHolder, or when the line's tabs run out. Holders holding neither a
	 * character nor a tab are stepped over.
	 */
	private TextHolder mergeCharsHolders(JRObjectTemplate template,
			DSField dsfld, TextHolder preDeal, TextHolder text, TabHolder tab) {
		if (!(template instanceof JetRptTextField)) {
			return null;
		}
		TextHolder preFetch = (TextHolder) text.getNext();
		JetRptTextField temp = (JetRptTextField) template;

		while (preFetch != null && preFetch instanceof CharsHolder) {
			Obj obj_f = preFetch.chr;

			if (getIsCharTabFromPrefetch(obj_f)) {
				int charLen = getLengthFromPrefetch(preFetch, obj_f);
				JRObjectTemplate jetfld_f = getJetTemplateFromPrefetch(
						preFetch, obj_f);
				if (jetfld_f instanceof JetRptTextField
						&& equalFormat((JetRptField) template,
								(JetRptField) jetfld_f)) {
					addTempText(temp, jetfld_f);
					addBoundWidth(text, preFetch);
					if (preFetch instanceof CharsHolder) {
						lineExpandWidth += ((CharsHolder) preFetch)
								.getExpandWidth();
					} else if (preFetch instanceof ChrSpaceHolder) {
						lineExpandWidth += ((ChrSpaceHolder) preFetch)
								.getExpandWidth();
					}
					// Example: a 3-character run absorbing runs of 4 and then 2 characters gets
					// length 7, then 9.
					setDSFieldCharLength(text, dsfld, preDeal, charLen);
					preDeal = preFetch;
				} else {
					break;
				}
			}
			preFetch = (TextHolder) preFetch.getNext();
			// Crosses into the next tab holder of the same line; the caller's tab is unchanged,
			// which is why getTabOf is used later.
			if (preFetch == null && tab.getNext() != null) {
				tab = (TabHolder) tab.getNext();
				if (tab != null) {
					preFetch = (TextHolder) tab.getHead();
				}
			}
		}
		return preDeal;
	}

	/**
	 * Searches forward from tab; if target is not found, tab itself is returned.
	 */
	private TabHolder getTabOf(TabHolder tab, TextHolder target) {
		for (TabHolder t = tab; t != null; t = (TabHolder) t.getNext()) {
			for (TextHolder h = (TextHolder) t.getHead(); h != null; h = (TextHolder) h
					.getNext()) {
				if (h == target) {
					return t;
				}
			}
		}
		return tab;
	}

	/**
	 * Widening the bounds is written back with setBounds so later reads of text see the merged
	 * width.
	 */
	private void addBoundWidth(TextHolder text, TextHolder preFetch) {
		Rectangle bound = text.getBounds();
		bound.width += preFetch.getBounds().width;
		text.setBounds(bound);
	}

	/**
	 * Characters of the same field share one template, so its text is not appended to itself.
	 */
	private void addTempText(JetRptTextField temp, JRObjectTemplate jetfld_f) {
		if (temp != jetfld_f) {
			temp.sNText = temp.sNText + ((JetRptTextField) jetfld_f).sNText;
		}
	}

	private void setDSFieldCharLength(TextHolder text, DSField dsfld,
			TextHolder preDeal, int charLen) {
		if (preDeal == null) {
			dsfld.setCharLength((short) (text.chrSize + charLen));
		} else {
			dsfld.setCharLength((short) (dsfld.getCharLength() + charLen));
		}
	}

	/**
	 * Character runs count their chrSize; tabs count their print text.
	 */
	private int getLengthFromPrefetch(TextHolder preFetch, Obj obj_f) {
		int charLen = 0;
		if (obj_f instanceof ChrObj) {
			charLen = preFetch.chrSize;
		} else if (Obj.isTab(obj_f)) {
			String printText = ((ChrTabHolder) preFetch).getPrintText();
			charLen = printText.length();
		}
		return charLen;
	}

	private boolean getIsCharTabFromPrefetch(Obj obj_f) {
		boolean isCharTab = false;
		if (obj_f instanceof ChrObj || Obj.isTab(obj_f)) {
			isCharTab = true;
		}
		return isCharTab;
	}

	/**
	 * Finds templates the same way getJetTemplate does, and for a tab also sets the template text
	 * to the print text.
	 */
	private JRObjectTemplate getJetTemplateFromPrefetch(TextHolder preFetch,
			Obj obj_f) {
		JRObjectTemplate jetfld_f = null;
		if (obj_f instanceof ChrObj) {
			if ((obj_f).getFldOwner() != null) {
				jetfld_f = (JRObjectTemplate) tmpls.get((obj_f).getFldOwner());
			} else {
				jetfld_f = (JRObjectTemplate) tmpls.get(obj_f);
			}
		} else if (Obj.isTab(obj_f)) {
			jetfld_f = (JRObjectTemplate) tmpls.get(obj_f);
			((JetRptTextField) jetfld_f).sNText = ((ChrTabHolder) preFetch)
					.getPrintText();
		}
		return jetfld_f;
	}

	/**
	 * Start and length come from the holder; x includes the row's correction and y is the holder's
	 * own.
	 */
	private void initDsField(TextHolder text, JRObjectTemplate jetfld,
			DSField dsfld, int iHasIncreased) {

		dsfld.setTemplate(jetfld);
		dsfld.setStartChar((short) text.startPos);
		dsfld.setCharLength((short) text.chrSize);
		dsfld.setX(PDFUnit.convertPixelToUnit(text.getBounds().x
				+ iHasIncreased, resolution));
		dsfld.setY(PDFUnit.convertPixelToUnit(text.getBounds().y, resolution));

	}

	/**
	 * Characters inside a field resolve through their FieldDest, so every character of that field
	 * yields the field's template.
	 */
	private JRObjectTemplate getJetTemplate(Obj obj) {
		FieldDest flddest = obj.getFldOwner();
		JRObjectTemplate jetfld = null;
		if (flddest != null) {
			jetfld = (JRObjectTemplate) tmpls.get(flddest);
		} else {
			jetfld = (JRObjectTemplate) tmpls.get(obj);
		}
		return jetfld;
	}

	/**
	 * Height is unbounded so layout never cuts the text off; the real height is read from the
	 * content size afterwards.
	 */
	private void initMainPage(PageHolder mainPage, Rectangle r, Rectangle bound) {
		mainPage.setBounds(bound.x, bound.y, bound.width, Integer.MAX_VALUE);
		mainPage.outerBounds = r;
		mainPage.offx = 0;
		mainPage.offy = 0;
		mainPage.mtrcTmpl = rtfinst.chrMtrcTmpl;
		mainPage.doLayout();
	}

	/**
	 * Converts the container's unit bounds to pixels on the rectangle returned by getUnitBounds.
	 */
	private Rectangle getRectangle(DSContainer dsContainer) {
		Rectangle r = dsContainer.getUnitBounds();
		r.x = PDFUnit.convertUnitToPixel(r.x, resolution);
		r.y = PDFUnit.convertUnitToPixel(r.y, resolution);
		r.width = PDFUnit.convertUnitToPixel(r.width, resolution);
		r.height = PDFUnit.convertUnitToPixel(r.height, resolution);
		return r;
	}

	/**
	 * Example: width 200, border 2, left style 5 gives x 6; with a 4 px shadow and right style 1
	 * the width is 200 - 6 - 4 - 2 = 188. Zero styles leave that side at 0.
	 */
	private Rectangle setBound(int borderWidth, Rectangle r) {
		Rectangle bound = new Rectangle();
		bound.width = r.width;
		bound.height = r.height;
		int left = rpt.iNLeftLine;
		int top = rpt.iNTopLine;
		int right = rpt.iNRightLine;
		int bottom = rpt.iNBottomLine;
		boolean drawShadow = rpt.bNShadow;

		// line style 0 draws no border; style 5 is a double line, three widths thick
		if (left != 0) {
			bound.x = (left == 5 ? 3 : 1) * borderWidth;
		}
		if (top != 0) {
			bound.y = (top == 5 ? 3 : 1) * borderWidth;
		}
		bound.width -= bound.x + (drawShadow ? iShadowWidth : 0);
		if (right != 0) {
			bound.width -= (right == 5 ? 3 : 1) * borderWidth;
		}
		bound.height -= bound.y + (drawShadow ? iShadowWidth : 0);
		if (bottom != 0) {
			bound.height -= (bottom == 5 ? 3 : 1) * borderWidth;
		}
		return bound;
	}

	/**
	 * Two nulls are equal; one null is never equal to a color.
	 */
	private boolean colorEqual(Color colorA, Color colorB) {
		boolean ret = false;
		if (colorA == null) {
			if (colorB == null) {
				ret = true;
			} else {
				ret = false;
			}
		} else {
			if (colorB == null) {
				ret = false;
			} else {
				if (colorA.equals(colorB)) {
					ret = true;
				} else {
					ret = false;
				}
			}
		}

		return ret;
	}

	/**
	 * Runs merge only when size, face, both colors, underline, strikeout, italic and bold all
	 * match; the first face must not be null.
	 */
	private boolean equalFormat(JetRptField jetfld, JetRptField jetfld_f) {

		if (jetfld.iNFontSize != jetfld_f.iNFontSize) {
			return false;
		} else if (!jetfld.sNFontFace.equals(jetfld_f.sNFontFace)) {
			return false;
		} else if (!colorEqual(jetfld.cNForeground, jetfld_f.cNForeground)) {
			return false;
		} else if (!colorEqual(jetfld.cNBackground, jetfld_f.cNBackground)) {
			return false;
		} else if (jetfld.bNUnderline != jetfld_f.bNUnderline) {
			return false;
		} else if (jetfld.bNStrikeOut != jetfld_f.bNStrikeOut) {
			return false;
		} else if (jetfld.bNItalic != jetfld_f.bNItalic) {
			return false;
		} else if (jetfld.bNBold != jetfld_f.bNBold) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Puts the original field back on every destination that holds a substitute; does nothing when
	 * nothing was substituted.
	 */
	private void rollback(Hashtable Normal2Db) {
		Vector fldinsts = rtfinst.getFldDests();
		if (fldinsts == null || Normal2Db.size() <= 0)
			return;
		for (int i = 0; i < fldinsts.size(); i++) {

			FieldDest fldinst = (FieldDest) fldinsts.elementAt(i);
			Field fld = fldinst.getField();
			Field original = (Field) Normal2Db.get(fld);
			if (original != null)
				fldinst.setField(original, false);
		}
	}

	/**
	 * First evaluates every child template for the record and keeps the results that are not
	 * suppressed. Then, for each template field destination, it finds the result built from that
	 * destination's field, formats its text, and installs a NormalField with instruction and
	 * result text in the template's character formats, recording it in Normal2Db.
	 */
	private void processFields(Hashtable Normal2Db) {
		Vector dsFields = new Vector();
		Vector fldinsts = rtfinst.getFldDests();
		Vector children = rpt.getChildren();
		int iSize = children.size();

		for (int i = 0; i < iSize; i++) {
			Object child = children.elementAt(i);
			if (!(child instanceof JRObjectTemplate)) {
				continue;
			}
			try {
				JRObjectResult dsObj = JRObjectResultCreater
						.createJRObjectResult(engine,
								(JRObjectTemplate) child, record, dsContainer);

				if (dsObj != null
						&& !((JRObjectTemplate) child).getSuppressed(dsObj,
								record)) {
					dsFields.addElement(dsObj);
				}
			} catch (JRInterruptedException e) {
				if (JRLog.isError(2))
					JRLog.error(2,
						"get JRInterruptedException ", e);
				throw e;
			} catch (Exception e) {
				if (JRLog.isError(2))
					JRLog.error(2, e);
			}
		}

		if (fldtmpls != null) {
			for (int i = 0; i < fldtmpls.size(); i++) {
				// Destinations are paired by index, so the two vectors must be at least as long
				// and in the same order.
				FieldDest fldinst = (FieldDest) fldinsts.elementAt(i);
				FieldDest fldtmpl = (FieldDest) fldtmpls.elementAt(i);
				JetRptField rptfld = (JetRptField) fldtmpl.getField();
				// A single space is the default, so a suppressed or unmatched field still shows
				// one character.
				String rslt = " ";
				for (int j = 0; j < dsFields.size(); j++) {
					DSField dsfld = (DSField) dsFields.elementAt(j);
					if (dsfld.getTemplate() == rptfld) {
						rslt = getFieldText(dsfld);
						break;
					}
				}

				NormalField nfield = new NormalField(
						ChrObj.newChrObj(fldtmpl.getInst().getObjValue(
								"chrfmt"), new CharBuf("/*inst")), ChrObj
								.newChrObj(fldtmpl.getRslt().getObjValue(
										"chrfmt"), new CharBuf(rslt)), rtfinst);

				Normal2Db.put(nfield, rptfld);

				fldinst.setField(nfield, false);
			}
		}
	}

	/**
	 * Chooses the text source by object type: template text, a record column named by
	 * RuntimeColumnName, or the value of a database field. Null values take the display-null text;
	 * others are formatted by their format pattern. Empty results become one space, and all other
	 * results pass through convertTextForTextObject, except the padded system values.
	 */
	private final String getFieldText(DSField dsField) {
		String ret = null;
		int type = dsField.getObjectType();
		if (type == 257) {
			ret = dsField.getTemplate().getText(dsField);
		} else {
			DbValue value = null;
			if (type == 258) {
				String colName = (String) dsField.getPropertyByName(
						"RuntimeColumnName").getObject();
				value = record.getCell(colName);
				if (value.getColDesc().isGroupable()) {
					// if is group summary
					Group curGroup = engine.getCurrentGroup();
					curGroup.waitWholeReady();
					record.refresh(false);
					value = record.getCell(colName);
				}
			} else if (dsField instanceof DSDBField) {
				value = ((DSDBField) dsField).getValue();
				if (dsField instanceof DSSystemField) {
					DSSystemField sysField = (DSSystemField) dsField;
					int sysType = sysField.getTemplate().getFieldType(sysField);
					// Integers below 1000 for this system field type are left-padded and returned
					// at once. Example: 7 gives six spaces then "7", 42 four spaces, 123 two
					// spaces; 1000 and above fall through to normal formatting.
					if (sysType == 13) {
						try {
							int v = ((DbInteger) value).intValue();
							if (v < 10) {
								ret = "      " + v;
								return ret;
							} else if (v < 100) {
								ret = "    " + v;
								return ret;
							} else if (v < 1000) {
								ret = "  " + v;
								return ret;
							}
						} catch (JRInterruptedException e) {
							if (JRLog.isError(2))
								JRLog.error(2,
										"get JRInterruptedException ", e);
							throw e;
						} catch (Exception e) {
							if (JRLog.isError(2))
								JRLog.error(2, e);
						}
					}
				}
			}

			// The display-null text is used when the template gives one, otherwise "NULL".
			if (value == null || value.isNull()) {
				ret = "NULL";
				try {
					if (dsField.getTemplate().getDisplayNull(dsField) == null) {
						ret = "NULL";
					} else {
						ret = dsField.getTemplate().getDisplayNull(dsField);
					}
				} catch (JRInterruptedException e) {
					if (JRLog.isError(2))
						JRLog.error(2,
								"get JRInterruptedException ", e);
					throw e;
				} catch (Exception e) {
					if (JRLog.isError(2))
						JRLog.error(2, e);
				}

				// For this type the text is replaced by Ms as long as the longer of that text and
				// the format. Example: "NULL" with a 10-character format gives 10 Ms.
				if (type == 260) {
					String format = dsField.getTemplate().getFormat(dsField);
					int length = Math.max(ret.length(),
							format == null ? 0 : format.length());
					ret = "";
					for (int i = 0; i < length; i++)
						ret += "M";
				}

			} else {
				// An empty format, or one equal to "null" in any case, uses the value's own text;
				// if no formatter is found for the SQL type, that text is used as well.
				String format = dsField.getTemplate().getFormat(dsField);
				if (format == null || format.equals("")
						|| format.equalsIgnoreCase("null")) {
					ret = value.toString();
				} else {
					DbValueFormat fmat = ReportFormat.getOneFormat(value
							.getSqlType(), format);
					ret = (fmat != null) ? fmat.format(value) : value
							.toString();
				}
			}
		}

		if (ret == null || ret.length() == 0) {
			ret = " ";
		} else {
			ret = DSField.convertTextForTextObject(ret);
		}

		return ret;
	}

	public HashVector getDynTemplates() {
		synchronized (rpt) {
			// Must run before createJRObjectResult: it loads the RTF tree, converts it, keeps its
			// field destinations and fills tmpls, starting from the head of the first paragraph of
			// the first section and going leaf by leaf.
			RtfDest rtftmpl = rpt.rtfProp.get();
			Holder.versionConvert(rtftmpl);
			fldtmpls = rtftmpl.getFldDests();
			rtfinst = rtftmpl;
			DocObj doc = (DocObj) rtfinst.getHead();
			SecObj sec = (SecObj) doc.getHead();
			ParObj par = (ParObj) sec.getHead();
			for (Obj chr = (Obj) par.getHead(); chr != null; chr = chr
					.getNextLeaf()) {
				JetObject tmpl = null;
				// A field's characters all store the field's own template under one key; picture
				// characters get a picture template sized from the image bounds; other characters
				// get a text template holding their text.
				if (chr instanceof ChrObj) {
					FieldDest flddest = chr.getFldOwner();
					if (flddest != null) {
						JetObject jetfld = (JetObject) flddest.getField();
						tmpl = jetfld;
						tmpls.put(flddest, tmpl);
					} else if (((ChrObj) chr).getHead() instanceof PictDest) {
						tmpl = new JetRptPicture();
						// The image is registered under a name built from its hash code.
						Image img = ((PictDest) ((ChrObj) chr)
								.getHead()).getImg();
						Rectangle r = ((PictDest) ((ChrObj) chr).getHead())
								.getBounds();
						((JetRptPicture) tmpl).iNX = r.x;
						((JetRptPicture) tmpl).iNY = r.y;
						((JetRptPicture) tmpl).iNWidth = r.width;
						((JetRptPicture) tmpl).iNHeight = r.height;
						((JetRptPicture) tmpl).setImg("img" + img.hashCode(),
								img);
						tmpls.put(chr, tmpl);
					} else {
						tmpl = new JetRptTextField();
						String text = chr.getText().toString();
						// Text with the caps property set is stored upper-cased.
						if (chr.hasValue("chrfmt.caps")
								&& chr.getBooleanValue("chrfmt.caps"))
							text = text.toUpperCase();
						((JetRptTextField) tmpl).sNText = text;
						JetRptField.copyTxtPropsToJet(chr, tmpl, rtfinst);
						tmpls.put(chr, tmpl);
					}
				} else {
					// keyword 895 is the tab keyword
					if (((KwdObj) chr).isKwd(895)) {
						// Tab keywords get a text template with no text yet; converToDSFields and
						// getJetTemplateFromPrefetch fill it later.
						tmpl = new JetRptTextField();
						JetRptField.copyTxtPropsToJet(chr, tmpl, rtfinst);
						tmpls.put(chr, tmpl);
					}
				}

				// Every template gets this object as parent, a fixed alignment value of 7, no word
				// wrap, and the text-object flag when it supports one.
				if (tmpl != null) {
					tmpl.setParent(rpt);

					if (tmpl instanceof JetRptField) {
						((JetRptField) tmpl).iNAlignment = 7;
						((JetRptField) tmpl).bNWordWrap = false;
					}

					if (tmpl instanceof TextobjFieldable) {
						((TextobjFieldable) tmpl).setTextobjFieldable(true);
					}
				}
			}
		}
		return tmpls;
	}

	/**
	 * After this the instance must not be used again, since tmpls becomes null.
	 */
	public void clearMem() {
		rtfinst = null;
		fldtmpls = null;
		tmpls.clear();
		tmpls = null;
		engine = null;
		rpt = null;
		record = null;
		dsContainer = null;
	}

	/**
	 * Adds one paragraph format per ParObj of the first section, in order; each result picks its
	 * entry through paraFmtNO.
	 */
	private void initDocAndParaFormat(DSTextObj dsTextObj, RtfDest rtfDest) {
		JDSTextObj jdsTextObj = (JDSTextObj) dsTextObj;
		DocObj doc = (DocObj) rtfDest.getHead();
		Obj docfmt = doc.getObjValue("docfmt");
		jdsTextObj.setDocFormat(docfmt.getTextObjProps());
		SecObj sec = (SecObj) doc.getHead();
		ParObj thePar = (ParObj) sec.getHead();

		while (thePar != null) {

			Obj parfmt = thePar.getObjValue("parfmt");
			HashVector paraProperties = parfmt.getTextObjProps();
			insertFirstCharFontProps(paraProperties, thePar);
			jdsTextObj.addParaFormat(paraProperties);
			thePar = (ParObj) thePar.getNext();
		}

	}

	/**
	 * Takes the font face and size of the paragraph's first character; the face defaults to 0 and
	 * the size may be stored as null. The paragraph must hold at least one text object.
	 */
	private void insertFirstCharFontProps(HashVector paraProperties,
			ParObj thePar) {

		DLLBuf texts = thePar.getTexts();
		Obj firstChar = (Obj) texts.objAt(0);
		Prop chrfmt = firstChar.getProp("chrfmt");
		Obj charProp = firstChar.getObjValue(chrfmt);
		Integer fontFace = (Integer) charProp.getPropValue("f");
		Integer fontSize = (Integer) charProp.getPropValue("fs");
		if (fontFace == null) {
			fontFace = new Integer(0);
		}
		paraProperties.put("DefaultParaFontFace", fontFace);
		paraProperties.put("DefaultParaFontSize", fontSize);
	}

}
