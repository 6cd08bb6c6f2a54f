package jet.reportLogic.objectLogic;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MeasureInfo;

@SuppressWarnings("unchecked")
class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	/**
	 * Lays out summary fields placed in a header or footer as stacked rows: one row per remaining
	 * plain field, then one row per function. Does nothing unless parent is a header or footer.
	 */
	private void countHHLayoutSumDisplayFlds(TableInfo info, Object parent,
			Vector fields, Vector tableHeaderFlds, Vector gpInfos) {
		HeaderInfo header = null;
		FooterInfo footer = null;
		if (parent instanceof HeaderInfo) {
			header = (HeaderInfo) parent;
		} else if (parent instanceof FooterInfo) {
			footer = (FooterInfo) parent;
		} else
			return;

		Vector reLayoutFields = new Vector();
		// table header fields are left out of the re-layout of summary fields
		for (int i = 0; i < fields.size(); i++) {
			DisplayFieldInfo f = (DisplayFieldInfo) fields.elementAt(i);
			// Vector.contains compares with equals.
			if (!tableHeaderFlds.contains(f))
				reLayoutFields.add(f);
		}
		Object[] groupedFields = reGroupFields(info, reLayoutFields);

		Hashtable summaryMap = (Hashtable) groupedFields[0];
		Hashtable labelMap = (Hashtable) groupedFields[1];
		Vector ephonField = (Vector) groupedFields[2];
		Hashtable userSummaryMap = (Hashtable) groupedFields[3];
		// Hashtable.putAll replaces an existing key, so for a function present in both maps only
		// the user-defined summaries are laid out.
		summaryMap.putAll(userSummaryMap);
		Vector cacuFields = new Vector(0);
		// Hashtable.keys gives no defined order, so the row order of the summary functions is not
		// fixed here.
		Enumeration keys = summaryMap.keys();
		int starty = 0;
		int refClmIndex = gpInfos.size();
		while (ephonField.size() > 0 || keys.hasMoreElements()) {
			cacuFields.clear();
			if (ephonField.size() > 0) {
				DisplayFieldInfo dInfo = (DisplayFieldInfo) ephonField.get(0);
				cacuFields.add(dInfo);
				ephonField.remove(0);
			} else {
				String funcstr = (String) keys.nextElement();
				Object o = labelMap.get(funcstr);
				if (o != null)
					cacuFields.add(o);
				cacuFields.addAll((Vector) summaryMap.get(funcstr));
			}
			for (int j = 0; j < cacuFields.size(); j++) {
				DisplayFieldInfo field = (DisplayFieldInfo) cacuFields.get(j);
				field.setY(field.getY() + starty);
			}
			int[] totalWidthHeight;
			if (footer != null)
				totalWidthHeight = calculateTotalWidthHeight(footer,
						cacuFields, false);
			else if (header != null)
				totalWidthHeight = calculateTotalWidthHeight(header,
						cacuFields, false);
			else
				return;
			int startx = 0, fw = 0;
			for (int j = 0; j < cacuFields.size(); j++) {
				// title and field use the same Y
				DisplayFieldInfo field = (DisplayFieldInfo) cacuFields.get(j);
				fw = field.getWidth();

				// Fields in a row are packed left to right from x 0 without gaps.
				field.setX(startx);
				startx += fw;
				// Each row takes the next column after the groups, gpInfos.size() plus the row
				// number, unless a field already has a column.
				if (field.getRefClmIndex() < 0) {
					field.setRefClmIndex(refClmIndex);
				}
			}
			starty += totalWidthHeight[1];
			refClmIndex++;
		}
	}

	/**
	 * some summary field are drop in header or footer, these fields are
	 * positioned in the new area and adjust the following elements
	 * 
	 * @param info
	 *            report object info.
	 * @param parent
	 *            header or footer as parent.(parent is <code>HeaderInfo</code>
	 *            or <code>FooterInfo</code>.
	 * @param fields
	 *            all those fields.
	 * @param detailInfoFlds
	 *            fields in detail
	 * @param tableHeaderFlds
	 *            fields of the table header
	 * @param gpInfos
	 *            group elements
	 * @param sumLabelInDC
	 *            whether summary labels are placed in the detail columns
	 */
	private void countVHLayoutSumDisplayFlds(TableInfo info, Object parent,
			Vector fields, Vector detailInfoFlds, Vector tableHeaderFlds,
			Vector gpInfos, boolean sumLabelInDC) {
		HeaderInfo header = null;
		FooterInfo footer = null;
		DisplayFieldInfo groupField = null;
		int labelClmLocation = gpInfos.size(); // in cross tab table, labels
												// display at DC
		if (!sumLabelInDC)
			labelClmLocation = 0;// if has not group Index0 is sum label

		if (parent instanceof HeaderInfo) {
			header = (HeaderInfo) parent;
			Object p = header.getParent();
			if (p instanceof GroupInfo) {
				groupField = ((GroupInfo) p).getGroupFieldInfo();
				// Vector.indexOf gives -1 if the owning group is not in gpInfos.
				if (!sumLabelInDC)
					labelClmLocation = gpInfos.indexOf(p);
			}
		} else if (parent instanceof FooterInfo) {
			footer = (FooterInfo) parent;
			if (footer.getParent() instanceof GroupInfo) {
				groupField = ((GroupInfo) footer.getParent())
						.getGroupFieldInfo();
				if (!sumLabelInDC)
					labelClmLocation = gpInfos.indexOf(footer.getParent());// label
																			// is
																			// in
																			// the
																			// group
			}
		} else
			return;

		// calculate sum, label of field in the footer
		Object[] groupedFields = reGroupFields(info, fields);

		Hashtable summaryMap = (Hashtable) groupedFields[0];
		Hashtable labelMap = (Hashtable) groupedFields[1];
		Vector ephonField = (Vector) groupedFields[2];
		// Matching against detail columns starts at column 1, or at 0 when there are groups and
		// labels are not kept in the detail columns.
		int startLocatingDetailFieldIndex = 1;
		if (!sumLabelInDC && gpInfos.size() > 0)// has group, detail field in
												// ds start from location 0
			startLocatingDetailFieldIndex = 0;
		Hashtable fldMap = adjustIndex(fields, summaryMap, detailInfoFlds,
				gpInfos.size(), startLocatingDetailFieldIndex);// move field add
																// by user to
																// the correct
																// location
		if (fldMap.size() > 0)
			groupedFields = reGroupFields(info, fields);// adjust index to new
														// location
		summaryMap = (Hashtable) groupedFields[0];
		Hashtable userSummaryMap = (Hashtable) groupedFields[3];
		Vector cacuFields = new Vector(0);
		Vector userFields = new Vector(0);
		int startCacuClmIndex = gpInfos.size();// even has many group, start
												// index is gpInfos.size()
		int footerHeight = 0;
		Vector orderedFuncKeys = (Vector) groupedFields[4];
		Vector labels = new Vector(0);
		// table header fields and special layout fields are laid out apart
		Vector tableHeaderdispInfos = new Vector(0);
		Vector specialLayoutdispInfos = new Vector(0);
		// Walking backwards keeps remove from shifting fields not yet visited, and add(0, ...)
		// keeps their original order.
		for (int i = ephonField.size() - 1; i >= 0; i--) {
			DisplayFieldInfo tinfo = (DisplayFieldInfo) ephonField.get(i);
			if (tableHeaderFlds.contains(tinfo) || tinfo.isTitle()) {
				tableHeaderdispInfos.add(0, tinfo);
				ephonField.remove(tinfo);
				continue;
			}
			if (tinfo.isSpecialLayout()) {
				specialLayoutdispInfos.add(0, tinfo);
				ephonField.remove(tinfo);
				continue;
			}
		}
		// Each pass lays out one row. All table header fields come first as one row, then each
		// remaining plain field on its own row, then all special layout fields as one row, then
		// one function key per row.
		while (specialLayoutdispInfos.size() > 0
				|| tableHeaderdispInfos.size() > 0 || ephonField.size() > 0
				|| orderedFuncKeys.size() > 0) {
			DisplayFieldInfo label = null;
			cacuFields.clear();
			userFields.clear();
			// Reset for every row, since the label handling below may have raised it.
			startCacuClmIndex = gpInfos.size();
			boolean isTableHeader = false;
			if (tableHeaderdispInfos.size() > 0) {
				cacuFields.addAll(tableHeaderdispInfos);
				tableHeaderdispInfos.clear();
				isTableHeader = true;
			} else if (ephonField.size() > 0) {
				DisplayFieldInfo dInfo = (DisplayFieldInfo) ephonField.get(0);
				cacuFields.add(dInfo);

				ephonField.remove(0);
				startCacuClmIndex = labelClmLocation;
			} else if (specialLayoutdispInfos.size() > 0) {
				cacuFields.addAll(specialLayoutdispInfos);
				specialLayoutdispInfos.clear();
			} else {
				String funcstr = (String) orderedFuncKeys.get(0);
				if (summaryMap.containsKey(funcstr)) {
					Object o = labelMap.get(funcstr);
					// A label is placed only once. When a function shares a label that is already
					// placed and labels are shown in columns, its summaries start one column later
					// so they stay aligned after that label.
					if (o != null && !labels.contains(o)) {
						if (gpInfos.size() > 0 && !sumLabelInDC) {
							// With groups and labels outside the detail columns, the label is kept
							// apart from cacuFields and is placed first, at x 0 in
							// labelClmLocation.
							label = (DisplayFieldInfo) o;
						} else
							cacuFields.add(o);
						labels.add(o);
					} else if (labels.contains(o)
							&& (gpInfos.size() <= 0 || sumLabelInDC))// for
																		// label,
																		// auto
																		// increase
																		// index
						startCacuClmIndex = startCacuClmIndex + 1;
					cacuFields.addAll((Vector) summaryMap.get(funcstr));
					Vector userSum = (Vector) userSummaryMap.get(funcstr);
					if (userSum != null)
						userFields.addAll(userSum);
				} else {
					Object o = labelMap.get(funcstr);// o is label but field
														// instance can be used
					if (o != null && !labels.contains(o)) {
						if (gpInfos.size() > 0 && !sumLabelInDC)
							label = (DisplayFieldInfo) o;
						else
							cacuFields.add(o);
						labels.add(o);
					} else if (labels.contains(o)
							&& (gpInfos.size() <= 0 || sumLabelInDC))// when
																		// label
																		// has
																		// been
																		// added
																		// reflect
																		// in
																		// index
						startCacuClmIndex = startCacuClmIndex + 1;
					userFields.addAll((Vector) userSummaryMap.get(funcstr));
				}
				orderedFuncKeys.remove(0);// have used this key
			}
			int j = 0;
			for (; j < cacuFields.size(); j++) {
				// title and field use the same Y
				DisplayFieldInfo field = (DisplayFieldInfo) cacuFields.get(j);
				// footerHeight is the sum of the heights of earlier rows, so each row is pushed
				// below the previous one.
				field.setY(field.getY() + footerHeight);
			}
			if (label != null)
				label.setY(label.getY() + footerHeight);
			for (j = 0; userFields != null && j < userFields.size(); j++) {
				// adjust user fields location
				DisplayFieldInfo field = (DisplayFieldInfo) userFields.get(j);
				field.setY(field.getY() + footerHeight);
			}
			// calculate each column's total height for footer
			Vector vFields = new Vector(cacuFields);
			vFields.addAll(userFields);
			int[] totalWidthHeight;
			if (footer != null)
				totalWidthHeight = calculateTotalWidthHeight(footer, vFields,
						false);
			else if (header != null)
				totalWidthHeight = calculateTotalWidthHeight(header, vFields,
						false);
			else
				return;
			footerHeight += totalWidthHeight[1];
			// locate each filed's x location
			int startx = 0;
			int clmIndex = startCacuClmIndex;
			if (label != null) {
				label.setX(startx);
				label.setRefClmIndex(labelClmLocation);
				startx = label.getX() + label.getWidth();
			}
			for (j = 0; j < cacuFields.size(); j++) {
				DisplayFieldInfo field = (DisplayFieldInfo) cacuFields.get(j);
				// Fields aligned to a detail column keep at least that X, which leaves space under
				// unmatched columns. startx never moves backwards.
				if (fldMap.containsKey(field) && startx < field.getX())
					startx = field.getX(); // leave null position for summary of
											// user defined,but need revise X
											// directly
				int fw = field.getWidth();
				if (!isTableHeader)//table header's location is calculated when create it.
					field.setX(startx);
				startx += fw;
				// Unassigned fields take consecutive columns. A field whose column is already set
				// restarts the count just after it.
				if (field.getRefClmIndex() < 0) {
					field.setRefClmIndex(clmIndex++);
				} else
					clmIndex = field.getRefClmIndex() + 1;
			}

			for (j = 0; userFields != null && j < userFields.size(); j++) {
				// the column index of a user summary field follows its detail
				// column, as it may have changed in reGroupFields
				DisplayFieldInfo field = (DisplayFieldInfo) userFields.get(j);
				field.setRefClmIndex(gpInfos.size()
						+ field.getDetailColumnIndex());

			}
		}
	}

	/**
	 * work out the width of group area
	 * 
	 * @param gpInfos
	 *            group elements array.
	 * @return width of group area.
	 */
	private int caculateGroupNameLayoutX(Vector gpInfos) {
		int x = 0;
		for (int i = 0; i < gpInfos.size(); i++) {
			GroupInfo o = (GroupInfo) gpInfos.elementAt(i);
			x += getGroupNameWidth(o);
		}
		return x;
	}

	private int getGroupNameWidth(GroupInfo gpinfo) {
		if (gpinfo.doseCreateWithGroupName()) {
			return gpinfo.getGroupFieldInfo().getWidth();
		} else
			return 6000;
	}

	/**
	 * find out all fields in a detail.
	 * 
	 * @param detail
	 *            <code>DetailInfo</code>.
	 * @return fields in the detail.
	 */
	private Vector getFieldofDetailInfo(DetailInfo detail) {
		Vector v = new Vector(0);
		if (detail != null) {
			Vector flds = detail.getDisplayInfos();
			for (int i = 0; i < flds.size(); i++) {
				DisplayFieldInfo field = (DisplayFieldInfo) flds.get(i);
				v.add(field);
			}
		}
		return v;
	}

	private int indexOfField(Vector flds, DisplayFieldInfo field, String funcStr) {
		// Only type 10 fields are matched. Without a field name the match is by BL name, otherwise
		// by function and summed field name. The first match wins.
		if (field.getFieldType() != 10)
			return -1;
		String fldName = field.getFieldName();
		if (fldName == null || fldName.trim().length() == 0) {
			for (int i = 0; i < flds.size(); i++) {
				DisplayFieldInfo fld = (DisplayFieldInfo) flds.get(i);
				if (fld.getBLName().equals(field.getBLName())) {
					int index = flds.indexOf(fld);
					return index;
				}
			}

		} else {
			for (int i = 0; i < flds.size(); i++) {
				DisplayFieldInfo fld = (DisplayFieldInfo) flds.get(i);
				if (fld.getAggFunc().equals(funcStr)
						&& fld.getSumOnFieldName().equals(fldName)) {
					int index = flds.indexOf(fld);
					return index;
				}
			}
		}
		return -1;// no matching summary field found
	}

	/**
	 * caculate fields' total height in a display area.
	 * 
	 * @param parent
	 *            parent area .
	 * @param fields
	 *            fields in the area.
	 * @param isHorizontal
	 *            true means horizontal layout area, else vertical area.
	 * @return array in which the first is total width, the second is total
	 *         height.
	 */
	private int[] calculateTotalWidthHeight(Object parent, Vector fields,
			boolean isHorizontal) {
		int totalWidth = 0, totalHeight = 0;
		int length = fields.size();
		// In a vertical area, widths 100 and 200 with heights 30 and 40 give {300, 40}. If the
		// first field's title attaches to parent, its width counts twice, giving {400, 40}.
		for (int i = 0; i < length; i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			if (isHorizontal) {
				totalWidth = field.getWidth() > totalWidth ? field.getWidth()
						: totalWidth;
				totalHeight += field.getHeight();
				if (field.getTitleAttachingPlace() == parent)
					totalHeight += field.getHeight();
			} else {
				totalWidth += field.getWidth();
				totalHeight = field.getHeight() > totalHeight ? field
						.getHeight() : totalHeight;
				if (field.getTitleAttachingPlace() == parent)
					totalWidth += field.getWidth();
			}
		}
		return new int[] { totalWidth, totalHeight };
	}

	/**
	 * first to process summary fields to add labels to summary fields . Only
	 * processes data sets of resource type 1.
	 * 
	 * @param info
	 *            report object info.
	 * @param fields
	 *            fields in <code>TableInfo</code>.
	 */
	private void preProcessFields(TableInfo info, Vector fields) {
		DataSet dataset = info.getDataSet();
		if (dataset.getDataResourceType() != 1)
			return;
		boolean isSpecialMeaLabel = false;
		DisplayFieldInfo title;
		for (int i = 0; i < fields.size(); i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			if (field.getFieldType() == 9)
				continue;
			if (field.isSummary()
					&& field.getShowSummaryColumn() == 1
					&& field.getTitle() == null) {
				title = null;
				// The result depends only on info, so it is the same for every field.
				isSpecialMeaLabel = isSpecialLayoutMeaLabel(info);
				if (isSpecialMeaLabel) {
					title = new DisplayFieldInfo(null, null, field
							.getDisplayName(), null);
					title.setFieldType(9);
				}
				if (title != null) {
					addDisplayFieldInfo(field.getParent(), title);// title
																	// added to
																	// the
																	// field's
																	// parent
					title.setProperty("LogicColumn", "2");// this
															// is
															// re-layout
															// label
					field.setTitle(title);
				}
			}

		}
	}

	/**
	 * group fields by function string.
	 * 
	 * @param info
	 *            report object info
	 * @param fields
	 *            fields in the area.
	 * @return array in such an order: Hashtable of summary, Hashtable of label,
	 *         Vector of no sum fields, Hashtable of user defined summary,
	 *         Vector of function keys in order of appearance.
	 * @see #countVHLayoutSumDisplayFlds(TableInfo, Object, Vector, Vector, Vector, Vector, boolean)
	 * @see #countHHLayoutSumDisplayFlds(TableInfo, Object, Vector, Vector, Vector)
	 */
	private Object[] reGroupFields(TableInfo info, Vector fields) {
		// Returns null for null fields. The callers cast the entries of the result directly.
		if (fields == null)
			return null;
		Object[] groupedFields = new Object[5];
		Hashtable summaryMap = new Hashtable(0);
		Hashtable labelMap = new Hashtable(0);
		Vector ephonField = new Vector(0);
		Hashtable userSummaryMap = new Hashtable(0);
		Vector orderedKeys = new Vector();
		for (int i = 0; i < fields.size(); i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			// Type 9 fields, as created by preProcessFields, join no map here, so the second loop
			// adds them to ephonField.
			if (field.getFieldType() == 9)
				continue;
			if (field.isSummary()) {
				String funcstr = field.getAggFunc();
				if(funcstr==null){
					// field infos converted from older versions lack the
					// function and have to be rechecked
					checkSummaryInfo(info.getDataSet(), field);
					funcstr = field.getAggFunc();
				}
				DisplayFieldInfo title;
				// Show column 1 goes to summaryMap and 2 to userSummaryMap. Other values only
				// record the title and the key.
				if (field.getShowSummaryColumn() == 1) {
					if (isSpecialLayoutMeaLabel(info)) {
						// Under special layout a column summary joins no map and skips the label
						// map, so it falls through to ephonField and is laid out with the special
						// layout fields.
						field.setSpecialLayout(true);
						if (field.getTitle() != null)
							field.getTitle().setSpecialLayout(true);
						continue;
					}
					Vector value = (Vector) summaryMap.get(funcstr);
					if (value == null) {
						value = new Vector(0);
						summaryMap.put(funcstr, value);
					}
					value.add(field);
				} else if (field.getShowSummaryColumn() == 2) {
					Vector value = (Vector) userSummaryMap.get(funcstr);
					if (value == null) {
						value = new Vector(0);
						userSummaryMap.put(funcstr, value);
					}
					value.add(field);
				}
				title = field.getTitle();
				// A title counts as a label only if it is among the given fields. If several
				// summaries of one function have titles, the last one wins.
				if (title != null && fields.contains(title)) {
					title.setProperty("LogicColumn", "2");
					labelMap.put(funcstr, title);
				}
				// Keys keep their order of first appearance, which fixes the row order of the
				// vertical layout.
				if (!orderedKeys.contains(funcstr))
					orderedKeys.add(funcstr);
			}
		}
		// fields that are neither label nor summary
		for (int i = 0; i < fields.size(); i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			if (!labelMap.containsValue(field) && !containSummary(summaryMap, field) 
					&& !containSummary(userSummaryMap, field))
				ephonField.add(field);
		}
		groupedFields[0] = summaryMap;
		groupedFields[1] = labelMap;
		groupedFields[2] = ephonField;
		groupedFields[3] = userSummaryMap;
		groupedFields[4] = orderedKeys;
		return groupedFields;
	}

	private boolean isSpecialLayoutMeaLabel(TableInfo info) {
		return (info.getDataSet().getDataResourceType() == 1 || info
				.getTableEnv() == 1)
				&& info.getCreateTableWay() != 1;

	}
	
	private void checkSummaryInfo(DataSet dataset,DisplayFieldInfo dispInfo){
		String fieldName = dispInfo.getFieldName();
		String blColName = dispInfo.getBLName();
		if(fieldName!=null){
			Object dbSmr =dataset.getCurrentUniverse().getResourceByName(fieldName) ;
			if(dbSmr instanceof JetUSummary){
				fieldName = ((JetUSummary)dbSmr).getFieldName();
				dispInfo.setSummaryInfo(true, ((JetUSummary)dbSmr).getFunction(), "");
				dbSmr = dataset.getResourceByName(fieldName) ;
				// Follows summaries defined on other summaries down to the field that is finally
				// summed.
				while(dbSmr instanceof JetUSummary){
					fieldName = ((JetUSummary)dbSmr).getFieldName();
					dbSmr = dataset.getResourceByName(fieldName) ;//next sum on field name
				}
				dispInfo.setSumOnFieldName(fieldName);
			}else{
				// The resource is not a universe summary, so the function is cleared while the
				// summary flag and break field are kept.
				dispInfo.setSummaryInfo(dispInfo.isSummary(), "", dispInfo.getBreakFieldName());
			}
		}else if(blColName!=null){
			BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElement(dataset, blColName);
			if(node==null){
				dispInfo.setSummaryInfo(dispInfo.isSummary(), "", dispInfo.getBreakFieldName());
			}else if(node.getElementType()==5){
				dispInfo.setSummaryInfo(true, ((MeasureInfo) node).getAggFunction(), null);
				dispInfo.setSumOnFieldName(((MeasureInfo) node).getRefMappingName());
			}
		}
	}

	/**
	 * add display field to a panel area.
	 * 
	 * @param parent
	 *            panel area as parent.
	 * @param info
	 *            field to add.
	 */
	private void addDisplayFieldInfo(Object parent, DisplayFieldInfo info) {
		if (parent == null)
			return;
		// Parents of other types are ignored.
		if (parent instanceof HeaderInfo)
			((HeaderInfo) parent).addDisplayInfo(info);
		else if (parent instanceof FooterInfo)
			((FooterInfo) parent).addDisplayInfo(info);
		else if (parent instanceof DetailInfo)
			((DetailInfo) parent).addDisplayInfo(info);
	}

	private void removeDisplayFieldInfo(Object parent, DisplayFieldInfo info) {
		if (parent == null)
			return;
		if (parent instanceof HeaderInfo)
			((HeaderInfo) parent).removeDisplayInfo(info);
		else if (parent instanceof FooterInfo)
			((FooterInfo) parent).removeDisplayInfo(info);
		else if (parent instanceof DetailInfo)
			((DetailInfo) parent).removeDisplayInfo(info);
	}

	/**
	 * @param fields
	 * @param summaryMap
	 *            key is summary keys, value is a group of fields should in
	 *            sequence
	 * @param detailInfoFlds
	 *            detail infos
	 * @return old location and revised field map
	 */
	private Hashtable adjustIndex(Vector fields, Hashtable summaryMap,
			Vector detailInfoFlds, int startXIndex,
			int startLocatingDetailFieldIndex) {
		// Maps each summary field that found a matching detail column to that detail field. The
		// caller checks whether it is empty and which fields were realigned.
		Hashtable ret = new Hashtable();
		Enumeration keys = summaryMap.keys();
		while (keys.hasMoreElements()) {
			String funcStr = (String) keys.nextElement();
			Vector sums = (Vector) summaryMap.get(funcStr);
			if (sums.size() <= 0)
				continue; // skip that key-value has not value
			// Target positions in fields count from here. With 2 groups and a start of 1, the
			// first matched summary goes to index 3 and the second to index 4.
			int startIndex = startXIndex + startLocatingDetailFieldIndex;
			int newIndex;
			int oldIndex;
			int newSumIndex = 0;
			for (int j = startLocatingDetailFieldIndex; j < detailInfoFlds.size(); j++) {
				DisplayFieldInfo rfld = (DisplayFieldInfo) detailInfoFlds
						.get(j);
				// newSumIndex counts the matches so far, so summaries take the order of their
				// detail columns rather than their order in sums.
				int index = indexOfField(sums, rfld, funcStr);
				if (index >= 0) {
					DisplayFieldInfo fld = (DisplayFieldInfo) sums.get(index);
					if (sums.size() <= detailInfoFlds.size()
							- startLocatingDetailFieldIndex) {// requried
																// summary
																// fields size
																// must be
																// less or
																// equal than
																// detail
																// info fields
																// size
						fld.setX(rfld.getLocationX());// position equal to the
														// help field in detail
														// info
						fld.setY(rfld.getLocationY());
						fld.setRefClmIndex(startXIndex + j);
					}
					newIndex = startIndex + newSumIndex;
					oldIndex = fields.indexOf(fld);
					if (newSumIndex > sums.size() - 1) {// out of total summary
														// size
						newIndex = startIndex + sums.size();
						fields.add(newIndex, fld);
						// The new position lies after the old one here, so the original entry is
						// still at oldIndex when it is removed.
						fields.remove(oldIndex);
					} else if (newSumIndex > sums.indexOf(fld)) {// new index is
																	// greater
																	// than old
																	// index
						newIndex = startIndex + newSumIndex + 1;
						fields.add(newIndex, fld);
						fields.remove(oldIndex);
					} else if(newSumIndex < sums.indexOf(fld)){// new index is
																		// little
																		// than
																		// old
																		// index
						fields.add(newIndex, fld);
						// Inserting before the old position shifts the moved field one place to
						// the right, so its stale entry now sits at oldIndex + 1.
						fields.remove(oldIndex + 1);
					}
					ret.put(fld, rfld);
					newSumIndex++;
				}
			}
		}
		return ret;
	}

	/**
	 * ensure title and fields are in sequence. at the same time set the
	 * field's parent as parent of a title that has none
	 * 
	 * @param fields
	 */
	private void reorder(Vector fields) {
		Vector orderedTitle = new Vector(0);
		for (int i = 0; i < fields.size(); i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			if (field.isSummary()
					&& field.getShowSummaryColumn() == 0)
				continue; // has not in displayinfos,skip it
			DisplayFieldInfo title = field.getTitle();
			if (title != null && !orderedTitle.contains(title)) {
				if (fields.contains(title)
						|| field.getTitleAttachingPlace() == null
						|| field.getTitleAttachingPlace() == field.getParent()) {
					fields.remove(title);
					// Removing the title first makes indexOf give the field's position without it,
					// so the title lands directly in front of the field. A title not yet in fields
					// is inserted as well.
					fields.add(fields.indexOf(field), title);
					if (title.getParent() == null)
						title.setParent(field.getParent());
				}
				// Each title is moved only once, even when several fields share it.
				orderedTitle.add(title);
			}
		}
	}

	private boolean containSummary(Hashtable summaryMap,Object field){
		Enumeration keys = summaryMap.keys();
		while(keys.hasMoreElements()){
			if(((Vector)summaryMap.get(keys.nextElement())).contains(field))
				return true;
		}
		return false;
	}
	
}
