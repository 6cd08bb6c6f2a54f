package jet.reportLogic.objectLogic;
import com.mirevo.util.JRLog;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	/**
	 * Moves levelNum nested groups, starting at srcGroup, to just before or after targetGroup,
	 * then rebinds group-column levels, reorders those columns and rebuilds the group chain.
	 * Returns null without changing anything when targetGroup's level lies inside the moved block,
	 * otherwise targetGroup.
	 */
	private JetRptTableGroup moveGroup(JetRptNewTable table, JetRptTableGroup srcGroup, int levelNum, JetRptTableGroup targetGroup, boolean isBefore, boolean isStudio)	{
		int checkSGpLeve = srcGroup.getGroupLevel();
		int checkTGpLevel = targetGroup.getGroupLevel();
		for(int i=0;i< levelNum;i++)	{
			if(checkSGpLeve+i == checkTGpLevel)	return null;
		}
		
		Vector allcols = table.getTableColumns();
		Vector<JetRptTableColumn> cols = new Vector<JetRptTableColumn>();
		Vector<Vector> savedCols = new Vector<Vector>();
		JetRptTableGroup upgroup = srcGroup;
		for(int i=0; i< levelNum; i++)	{
			Vector<JetRptTableColumn> gpcols = table.getTableGroupColumns(upgroup);
			savedCols.add(gpcols);
			cols.addAll(gpcols);
			upgroup = getChildTableGroup(upgroup);
		}
		Vector toCols = table.getTableGroupColumns(targetGroup);
		int srcGpLevel = srcGroup.getGroupLevel();
		int targetGpLevel = targetGroup.getGroupLevel();
		int bColIndex, eColIndex, bLevel, eLevel, nSrcGpLeve;
		boolean moveAfter = true;
		// Moving down: the levels passed over rise by levelNum to fill the gap. For example, src
		// 1, levelNum 2, target 4, after: levels 3..4 become 1..2 and the moved groups take 3..4.
		if(srcGpLevel < targetGpLevel)	{
			if(srcGpLevel + levelNum - 1>= targetGpLevel)
				if (JRLog.isTrace(6)) { JRLog.trace(6,"Invaild move-groups action."); }
			bColIndex = allcols.indexOf(cols.elementAt(0));
			bLevel = srcGpLevel + levelNum;
			if(isBefore)	{
				eLevel = targetGpLevel-1;
				nSrcGpLeve = targetGpLevel - levelNum;
				eColIndex = allcols.indexOf(toCols.elementAt(0)) - 1;
			}else	{
				eLevel = targetGpLevel;
				nSrcGpLeve = targetGpLevel - levelNum + 1;
				eColIndex = allcols.indexOf(toCols.elementAt(toCols.size() - 1));
			}
			refreshGCs(table, bLevel, eLevel, -levelNum);
			
		}else	{
			if(srcGpLevel <= targetGpLevel)
				if (JRLog.isTrace(6)) { JRLog.trace(6,"Invaild move-groups action."); }
			moveAfter = false;
			eColIndex = allcols.indexOf(cols.elementAt(cols.size() - 1));
			eLevel = srcGpLevel - 1;
			if(isBefore)	{
				bLevel = targetGpLevel;
				nSrcGpLeve = targetGpLevel;
				bColIndex = allcols.indexOf(toCols.elementAt(0));
			}else	{
				bLevel = targetGpLevel + 1;
				nSrcGpLeve = targetGpLevel + 1;
				bColIndex = allcols.indexOf(toCols.elementAt(toCols.size() - 1)) + 1;
			}
			refreshGCs(table, bLevel, eLevel, levelNum);
		}
		
		// savedCols was captured per source level before any shift, so each moved group's columns
		// get its new level nSrcGpLeve+i.
		for(int i=0;i<levelNum;i++)	{
			refreshGCs((Vector)savedCols.elementAt(i), nSrcGpLeve + i);
		}
		
		IntVector vGcIndexes = new IntVector();
		Vector<JetRptTableColumn> groupColumns = new Vector<JetRptTableColumn>();
		
		// The span covers the moved columns and the group columns passed over. Their slots are
		// recorded here so processGCs can refill the same positions in the new order.
		for(int i = bColIndex; i <= eColIndex; i++)	{
			if(allcols.elementAt(i) instanceof JetRptTableGroupColumn)	{
				vGcIndexes.addElement(i);
				groupColumns.add((JetRptTableColumn)allcols.elementAt(i));
			}
		}
		if(moveAfter)	{
			// Remove-then-append keeps the moved columns in their original relative order at the
			// end of the span.
			for(int i=0;i<cols.size();i++)	{
				JetRptTableColumn col = cols.elementAt(i);
				groupColumns.remove(col);
				groupColumns.add(col);
			}
		}else	{
			// Walking backwards while inserting at 0 keeps the original order at the front of the
			// span.
			for(int i=cols.size() - 1;i>=0;i--)	{
				JetRptTableColumn col = cols.elementAt(i);
				groupColumns.remove(col);
				groupColumns.add(0,col);
			}
		}
		processGCs(table, vGcIndexes, groupColumns);
		
		JetRptObject nparent, nchildGroup;
		if(isBefore)	{
			nparent = getGroupParent(targetGroup);
			nchildGroup = targetGroup;
		}else	{
			nparent = targetGroup;
			nchildGroup = getGroupChild(targetGroup);
		}
		Vector<JetContainable> newParents = new Vector<JetContainable>();
		Vector<Vector> moveContents = new Vector<Vector>();
		JetRptTableGroup tempSrcGroup = srcGroup;
		// Builds a fresh chain of levelNum groups under the insertion point. Each copies its
		// source group's properties and becomes the parent of the next, and the old header/footer
		// contents are moved into it.
		for(int i = 0; i < levelNum; i++)	{
			JetRptTableGroup temp = createTableGroup();
			newParents.add(temp);
			Vector retObjs = getGroupContents(tempSrcGroup);
			moveContents.add(retObjs);
			insertGroupObjectAfter(nparent, temp);
			JetObject.copyProperties(temp, tempSrcGroup);
			nparent = temp;
			tempSrcGroup = getChildTableGroup(tempSrcGroup);
		}
		moveGroupHeaderFooterObjFrom(table, newParents, moveContents);
		nparent = getGroupParent(srcGroup);
		nchildGroup = srcGroup;
		// Finds the group or detail hanging below the last moved group. This stops early if a
		// non-group is reached first.
		for(int i = 0; i < levelNum; i++)	{
			if(nchildGroup instanceof JetRptTableGroup)
				nchildGroup = getGroupChild((JetRptTableGroup)nchildGroup);
			else
				break;
		}
		
		// That child is re-attached where srcGroup sat, so removing srcGroup drops only the moved
		// levels.
		Vector npv = nchildGroup.getParent().getChildren();
		npv.remove(nchildGroup);
		nchildGroup.setParentDirectly(null);
		Vector v = nparent.getChildren();
		v.add(srcGroup.getParent().getChildren().indexOf(srcGroup), nchildGroup);
		nchildGroup.setParentDirectly((JetContainable)nparent);
		basicComponentLogic.remove(srcGroup);
		// The starting group and count cover every level touched by the move. For example, src 1
		// moved after target 4 refreshes 4 groups from level 1.
		if(isStudio)	{
			if(srcGpLevel < targetGpLevel)	{
				if(isBefore)
					processStudioTable(table, table.getTableGroup(srcGpLevel), targetGpLevel - srcGpLevel);
				else
					processStudioTable(table, table.getTableGroup(srcGpLevel), targetGpLevel - srcGpLevel + 1);
			}else	{
				if(isBefore)
					processStudioTable(table, table.getTableGroup(targetGpLevel), srcGpLevel + levelNum - targetGpLevel);
				else
					processStudioTable(table, table.getTableGroup(targetGpLevel + 1), srcGpLevel + levelNum - targetGpLevel - 1);
			}
		}
		return targetGroup;
	}
	private void refreshGCs(Vector gcs, int gpLevel)	{
		for(int i=0;i<gcs.size();i++)	{
			JetRptTableGroupColumn gc = (JetRptTableGroupColumn)gcs.elementAt(i);
			gc.setBindGroupLevel(gpLevel);
		}
	}
	/**
	 * Shifts the bind level of every group column whose level is in [startGpLevel, endGpLevel]. An
	 * end of -1 means up to the last group column's level. An empty list is a no-op.
	 */
	private void refreshGCs(JetRptNewTable table, int startGpLevel, int endGpLevel, int increasement)	{
		Vector gcs = table.getTableGroupColumns();
		if(gcs.size() == 0) return;
		if(endGpLevel == -1)
			endGpLevel = ((JetRptTableGroupColumn)gcs.elementAt(gcs.size() - 1)).getBindGroupLevel();
		for(int i=0;i<gcs.size();i++)	{
			JetRptTableGroupColumn cl = (JetRptTableGroupColumn)gcs.elementAt(i);
			if(cl.getBindGroupLevel() >= startGpLevel && cl.getBindGroupLevel() <= endGpLevel)	{
				cl.setBindGroupLevel(cl.getBindGroupLevel() + increasement);
			}
		}
	}
	/**
	 * Nearest ancestor that is the table or a table group, or null if there is none.
	 */
	private JetRptObject getGroupParent(JetRptTableGroup group)	{
		JetRptObject p = (JetRptObject)group.getParent();
		while(p != null)	{
			if(p instanceof JetRptNewTable || p instanceof JetRptTableGroup)
				return p;
			p = (JetRptObject) p.getParent();
		}
		return null;
	}
	/**
	 * First direct child that is a detail or a group, or null.
	 */
	private JetRptObject getGroupChild(JetRptTableGroup group)	{
		Vector children = group.getChildren();
		for(int i=0;i<children.size();i++)	{
			Object o = children.elementAt(i);
			if(o instanceof JetRptTableDetail || o instanceof JetRptTableGroup)
				return (JetRptObject)o;
		}
		return null;
	}
	private int getGroupChildIndex(JetRptObject parent)	{
		Vector children = parent.getChildren();
		int index = 0;
		if(parent instanceof JetRptNewTable)	{
			index = children.size() - 1;
			for(int i=children.size() - 1; i>=0;i--)	{
				Object o = children.elementAt(i);
				if(o instanceof JetRptTableHeader)
					return index;
				index--;
			}
		}
		else if(parent instanceof JetRptTableGroup)
			for(int i=children.size() - 1; i>=0;i--)	{
				Object o = children.elementAt(i);
				if(o instanceof JetRptTableGroupHeader)
					return index;
				index--;
			}
		return index;
	}
	/**
	 * Swaps two groups: bind levels, column order, properties and header/footer contents.
	 */
	private JetRptTableGroup exchangeGroupObj(JetRptNewTable table, JetRptTableGroup srcGroup, JetRptTableGroup targetGroup)	{
		Vector<JetRptTableColumn> srcGroupColumns = table.getTableGroupColumns(srcGroup);
		Vector<JetRptTableColumn> targetGroupColumns = table.getTableGroupColumns(targetGroup);
  		
		int srcGpLeve = srcGroup.getGroupLevel();
		int targetGpLeve = targetGroup.getGroupLevel();
		
		for(int i=0;i<srcGroupColumns.size();i++)	{
			JetRptTableGroupColumn col = (JetRptTableGroupColumn)srcGroupColumns.elementAt(i);
			col.setBindGroupLevel(targetGpLeve);
		}
		for(int i=0;i<targetGroupColumns.size();i++)	{
			JetRptTableGroupColumn col = (JetRptTableGroupColumn)targetGroupColumns.elementAt(i);
				col.setBindGroupLevel(srcGpLeve);
		}
		Vector allcols = table.getTableColumns();
		int bindex, eindex;
		if(srcGpLeve < targetGpLeve)	{	//srcGroup at first, targetGroup at last.
			bindex = allcols.indexOf(srcGroupColumns.elementAt(0));
			eindex = allcols.indexOf(targetGroupColumns.elementAt(targetGroupColumns.size() - 1));
		}else	{						//targetGroup at first, srcGroup at last.
			bindex = allcols.indexOf(targetGroupColumns.elementAt(0));
			eindex = allcols.indexOf(srcGroupColumns.elementAt(srcGroupColumns.size() - 1));
		}
		IntVector GCLocation = new IntVector();
		Vector<JetRptTableGroupColumn> otherGpClms = new Vector<JetRptTableGroupColumn> ();
		for(int i=bindex;i<=eindex;i++)	{
			JetRptTableColumn cl = (JetRptTableColumn)allcols.elementAt(i);
			if(cl instanceof JetRptTableGroupColumn)	{
				GCLocation.addElement(i);
				if(!srcGroupColumns.contains(cl) && !targetGroupColumns.contains(cl))	{
					otherGpClms.add((JetRptTableGroupColumn)cl);
				}
			}
		}
		Vector<JetRptTableColumn> groupColumns = new Vector<JetRptTableColumn>();
		// The lower-level group's columns come first in the table, so after the swap the other
		// group's columns take the front of the span.
		if(srcGpLeve < targetGpLeve)	{	//srcGroup at first, targetGroup at last.
			groupColumns.addAll(targetGroupColumns);
			groupColumns.addAll(otherGpClms);
			groupColumns.addAll(srcGroupColumns);
		}else	{						//targetGroup at first, srcGroup at last.
			groupColumns.addAll(srcGroupColumns);
			groupColumns.addAll(otherGpClms);
			groupColumns.addAll(targetGroupColumns);
		}
		processGCs(table, GCLocation, groupColumns);
		
		JetRptTableGroup group = null;
		// srcGroup's properties are kept in a duplicate because the next line overwrites them.
		group = (JetRptTableGroup)srcGroup.deepDupWithName();								//save group.	
		JetObject.copyProperties(srcGroup, targetGroup);
		JetObject.copyProperties(targetGroup, group);
		
		// srcGroup's contents are read before the first move changes them.
		Vector retObjs = getGroupContents(srcGroup);
		moveGroupHeaderFooterObjFrom(table, srcGroup, getGroupContents(targetGroup));
		moveGroupHeaderFooterObjFrom(table, targetGroup, retObjs);
		return targetGroup;
	}
	@Override
	public JetRptNewTable moveColumns(JetRptNewTable table, int[] columnIndexes, int step, boolean before)	{
		int r, lastColumnIndex = -1;
		IntVector moveCols = new IntVector();
		r = checkMVGC(table, columnIndexes, step, before);
		// 0 or 2 moves only non-group columns. For 2 the group columns were already moved by
		// moveGroup, and for 0 they stay put. 1 moves every selected column.
		switch(r)	{
		case 0:
		case 2:
			// Consecutive indexes form one run that moves together. Any gap, including a skipped
			// group column, flushes the current run. Indexes are expected in ascending order.
			for(int i=0;i< columnIndexes.length;i++)	{
				if(!(table.getTableColumn(columnIndexes[i]) instanceof JetRptTableGroupColumn))	{
					if(lastColumnIndex == -1)	{
						lastColumnIndex = columnIndexes[i];
						moveCols.addElement(columnIndexes[i]);
					}else	{
						if(lastColumnIndex + 1 == columnIndexes[i])	{
							lastColumnIndex = columnIndexes[i];
							moveCols.addElement(columnIndexes[i]);
						}else	{
							moveContinusColumns(table, moveCols, step, before);
							moveCols.removeAllElements();
							lastColumnIndex = columnIndexes[i];
							moveCols.addElement(columnIndexes[i]);
						}
					}
				}
			}
			moveContinusColumns(table, moveCols, step, before);
			break;
		case 1:
			for(int i=0;i< columnIndexes.length;i++)	{
				if(lastColumnIndex == -1)	{
					lastColumnIndex = columnIndexes[i];
					moveCols.addElement(columnIndexes[i]);
				}else	{
					if(lastColumnIndex + 1 == columnIndexes[i])	{
						lastColumnIndex = columnIndexes[i];
						moveCols.addElement(columnIndexes[i]);
					}else	{
						moveContinusColumns(table, moveCols, step, before);
						moveCols.removeAllElements();
						lastColumnIndex = columnIndexes[i];
						moveCols.addElement(columnIndexes[i]);
					}
				}
			}
			moveContinusColumns(table, moveCols, step, before);
			break;
		default:
			return table;
		}
		return table;
	}
	/**
	 * Destination is measured from the run's edge. For example, run 4..6, step 2, after gives
	 * toIndex 8, and before gives 2.
	 */
	private void moveContinusColumns(JetRptNewTable table, IntVector columnIndexes, int step, boolean before)	{
		if(columnIndexes.size() <= 0) return;
		int toIndex;
		if(before)
			toIndex = columnIndexes.elementAt(0) - step;
		else
			toIndex = columnIndexes.elementAt(columnIndexes.size() - 1) + step;
		moveColumns(table, columnIndexes, toIndex);
	}
	// Returns 1 when all given columns may be moved, 0 or 2 when only the non-group columns are to be moved.
	private int checkMVGC(JetRptNewTable table, int[] indexes, int step, boolean before)	{
		int[] beIndex = checkGC(table, indexes);
		// null means the selection splits a group's columns.
		if(beIndex == null)	return 0;	
		if(beIndex[0] == -1 && beIndex[1] == -1)	return 1;	//No TableGroupColumns in indexes.
		int toIndex;
		if(before)
			toIndex = indexes[0] - step;
		else
			toIndex = indexes[indexes.length - 1] + step;
		
		Vector allGCs = table.getTableGroupColumns();
		
		// allGCs is non-empty here because a selected group column was found.
		int firstGCIndex = table.getColumnIndex((JetRptTableGroupColumn)allGCs.elementAt(0));
		int lastGCIndex = table.getColumnIndex((JetRptTableGroupColumn)allGCs.elementAt(allGCs.size() - 1));
		
		boolean sameLevel = true;
		int movingFGpLevel = ((JetRptTableGroupColumn)table.getTableColumn(beIndex[0])).getBindGroupLevel();
		int movingLGpLevel = -1;
		if(indexes.length > 1)	{
			movingLGpLevel = ((JetRptTableGroupColumn)table.getTableColumn(beIndex[1])).getBindGroupLevel();
			sameLevel = movingFGpLevel == movingLGpLevel;
		}

		IntVector allGCIndexes = new IntVector();
		for(int i=0;i<allGCs.size();i++)	{
			allGCIndexes.addElement(table.getColumnIndex((JetRptTableGroupColumn)allGCs.elementAt(i)));
		}
		int beforeIndex = -1, afterIndex = -1, k;
		if(before)
			k = toIndex - 1;
		else
			k = toIndex;
		// Nearest group column at or before the destination, and then the nearest one after it.
		// The moving block's own edge is ignored.
		for(int i=k;i>=firstGCIndex;i--)	{
			if(allGCIndexes.contains(i))	{
				beforeIndex = i;
				break;
			}
		}
		if(!before && beforeIndex == beIndex[1])	beforeIndex = -1;
		if(before)
			k = toIndex;
		else
			k = toIndex + 1;
		for(int i=k;i<=lastGCIndex;i++)	{
			if(allGCIndexes.contains(i))	{
				afterIndex = i;
				break;
			}
		}
		if(before && afterIndex == beIndex[0])	afterIndex = -1;
		if(beforeIndex != afterIndex)	{
			// No group column lies beyond the destination on the moving side, so the columns can
			// move freely.
			if((before && afterIndex == -1) || (!before && beforeIndex == -1))
				return 1;
			JetRptTableGroup rst;
			if(before)	{
				JetRptTableGroupColumn tgc = (JetRptTableGroupColumn)table.getTableColumn(afterIndex);
				if(sameLevel)
					sameLevel = (movingFGpLevel == tgc.getBindGroupLevel());
				// The destination is inside the same group's columns, so this is a plain column
				// move.
				if(sameLevel)	return 1;
				JetRptTableGroup refGp = table.getTableGroup(tgc.getBindGroupLevel());
				JetRptTableGroupColumn fgc = (JetRptTableGroupColumn)table.getTableColumn(beIndex[0]);
				int fgpLevel = fgc.getBindGroupLevel();
				JetRptTableGroup gp = table.getTableGroup(fgpLevel);
				JetRptTableGroupColumn tfgc = (JetRptTableGroupColumn)table.getTableColumn(beIndex[1]);
				// Number of group levels selected. For example, bind levels 2 and 3 give 2.
				int levelNum = tfgc.getBindGroupLevel() - fgpLevel + 1;
				rst = moveGroup(table, gp, levelNum, refGp, true, false);
			}else	{
				JetRptTableGroupColumn tgc = (JetRptTableGroupColumn)table.getTableColumn(beforeIndex);
				if(sameLevel)
					sameLevel = (movingFGpLevel == tgc.getBindGroupLevel());
				if(sameLevel)	return 1;
				JetRptTableGroup refGp = table.getTableGroup(tgc.getBindGroupLevel());
				JetRptTableGroupColumn fgc = (JetRptTableGroupColumn)table.getTableColumn(beIndex[0]);
				int fgpLevel = fgc.getBindGroupLevel();
				JetRptTableGroup gp = table.getTableGroup(fgpLevel);
				JetRptTableGroupColumn tfgc = (JetRptTableGroupColumn)table.getTableColumn(beIndex[1]);
				int levelNum = tfgc.getBindGroupLevel() - fgpLevel + 1;
				rst = moveGroup(table, gp, levelNum, refGp, false, false);
			}
				
			if(rst == null)
				return 0;
			else
				return 2;
		}else	{
			if(beforeIndex == -1 && afterIndex == -1)
				return 1;
			else
				return 0;
		}
	}
	/**
	 * Returns the first and last selected group-column indexes in selection order, or {-1,-1} if
	 * none are selected. When those two bind different levels, each end group with more than one
	 * column must be fully selected, otherwise null is returned.
	 */
	private int[] checkGC(JetRptNewTable table, int[] index)	{
		int[] b_eGCIndex = new int[2];
		int i;
		b_eGCIndex[0] = -1;
		b_eGCIndex[1] = -1;
		for(i=0; i<index.length; i++)	{
			if(table.getTableColumn(index[i]) instanceof JetRptTableGroupColumn)	{
				if(b_eGCIndex[0] == -1) b_eGCIndex[0] = index[i];
				b_eGCIndex[1] = index[i];
			}
		}
		if(b_eGCIndex[0] == -1 && b_eGCIndex[1] == -1)	return b_eGCIndex;
		JetRptTableGroupColumn bgc = (JetRptTableGroupColumn)table.getTableColumn(b_eGCIndex[0]);
		JetRptTableGroupColumn egc = (JetRptTableGroupColumn)table.getTableColumn(b_eGCIndex[1]);
		if(bgc.getBindGroupLevel() != egc.getBindGroupLevel())	{
			Vector bgcs = table.getTableGroupColumns(table.getTableGroup(bgc.getBindGroupLevel()));
			if(bgcs.size() > 1)	{
				for(i=0; i<bgcs.size(); i++)	{
					int tindex = table.getColumnIndex((JetRptTableGroupColumn)bgcs.elementAt(i));
					if(!checkContain(index, tindex))	{
						return null;
					}
				}
			}
			Vector egcs = table.getTableGroupColumns(table.getTableGroup(egc.getBindGroupLevel()));
			if(egcs.size() > 1)	{
				for(i=0; i<egcs.size(); i++)	{
					int tindex = table.getColumnIndex((JetRptTableGroupColumn)egcs.elementAt(i));
					if(!checkContain(index, tindex))	{
						return null;
					}
				}
			}
		}
		return b_eGCIndex;
	}
	private boolean checkContain(int[] indexes, int index)	{
		for(int i=0;i<indexes.length;i++)	{
			if(indexes[i] == index)	return true;
		}
		return false;
	}
	private void moveColumns(JetRptNewTable table, IntVector colIndexes, int toIndex)	{
		int[] indexes = new int[colIndexes.size()];
		for (int i = 0; i < colIndexes.size(); i++) {
			indexes[i] = colIndexes.elementAt(i);
		}
		moveColumns(table, indexes, toIndex);
	}
}
