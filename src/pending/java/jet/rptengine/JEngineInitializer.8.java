package jet.rptengine;

import chart.ChartDefinition;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.datastream.RecordLocation;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptArea;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptColumn;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.conditionalFormatting.JetRptReportUFormulaSet;
import jet.report.gmap.JetRptGMarker;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.reportset.JetRptReport;
import jet.rptservice.util.GroupStructionInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

/**
 * Initialize the engine.
 */
public class JEngineInitializer implements EngineInitializer, RecordLocation {

	protected JetRptReport rptReport;

	protected JetUUniverse universe;

	private final String addMappingFld(JetObject o, String mappingName, ContainerInfo containerInfo, boolean isBL, String pName,
			boolean forceUseRuntimeColumnName) throws UserException  {

		if (mappingName != null && mappingName.trim().length() > 0) {

			// A name may already carry a runtime suffix ("@_@" for dynamic summaries, "#_#" for
			// forced runtime names). Strip it so the lookup uses the base name; for example
			// "SUM1@_@GROUP1" becomes "SUM1". A marker at index 0 is left in place.
			int runColNameIndex = mappingName.indexOf("@_@");
			if (runColNameIndex > 0) { // Use dynamic summary
				mappingName = mappingName.substring(0, runColNameIndex);
			} else {
				runColNameIndex = mappingName.indexOf("#_#");
				if (runColNameIndex > 0) {
					mappingName = mappingName.substring(0, runColNameIndex);
				}
			}

			if (o != null && o instanceof JetRptObject) {
				JetUResourceEntity urs = null;
				BLNode blNode = null;
				Object entity = (Object) getResourceEntity(containerInfo, mappingName, isBL);
				boolean bMeasure = false;
				boolean bRptFlyFlm = false;
				boolean bEnhanceMeasure = false;

				if (entity instanceof BLNode) {
					blNode = (BLNode) entity;
					int blType = blNode.getElementType();
					if (blType == 7 || blType == 4) {
						if (entity instanceof JetRptFlyFormula) {
							mappingName = ((JetRptFlyFormula) entity).getMappingName().toUpperCase();
							entity = (Object) ((JetRptFlyFormula) entity).getJetUFormula();
							bRptFlyFlm = true;
						} else {
							mappingName = ((DataElementInfo) blNode).getRefMappingName().toUpperCase();
							entity = (Object) getResourceEntity(containerInfo, mappingName);
						}
						if (o instanceof JetRptCTAggInfo)
							setRuntimeColumnName((JetRptCTAggInfo) o, mappingName);
					} else if (blType == 5) {
						if (o instanceof JetRptCTAggInfo) {
							mappingName = ((MeasureInfo) blNode).getRefMappingName().toUpperCase();
							entity = (Object) getResourceEntity(containerInfo, mappingName);
							// A measure that is not a resource entity and has an "FY_" name is
							// resolved as an on-the-fly formula.
							if (entity == null && mappingName.startsWith("FY_")) {
								bRptFlyFlm = true;
								entity = (Object) getOnTheFlyFormulaByMappingName(containerInfo, mappingName);
								if (entity instanceof JetRptFlyFormula)
									entity = (Object) ((JetRptFlyFormula) entity).getJetUFormula();
							}
							setRuntimeColumnName((JetRptCTAggInfo) o, mappingName);

							String strFunctionType = ((MeasureInfo) blNode).getAggFunction();
							// The measure's function is written to aggFunc only when aggFunc
							// exists and differs from it. Otherwise it goes to sNFunction,
							// including when they are already equal.
							if (((JetRptCTAggInfo) o).aggFunc != null
									&& !((JetRptCTAggInfo) o).aggFunc.get().equals(strFunctionType))
								((JetRptCTAggInfo) o).aggFunc.set(strFunctionType);
							else
								((JetRptCTAggInfo) o).sNFunction = strFunctionType;
						} else {
							bMeasure = true;
							if (entity instanceof JetRptFlyMeasure)
								bRptFlyFlm = true;
							if (isEnhanceMeasure((MeasureInfo) blNode, universe, containerInfo))
								bEnhanceMeasure = true;
						}
					}
				}
				if (entity instanceof JetUResourceEntity)
					urs = (JetUResourceEntity) entity;

				JetRptSection pageHeader = null;
				JetRptSection pageFooter = null;
				// Page header and footer are known only for section objects, and only their first
				// sections are used.
				if (containerInfo.container instanceof JetRptSectionObject) {
					JetRptPagePanel page = ((JetRptSectionObject) containerInfo.container).getPage();
					Vector v = page.getHeaders();
					if (v.size() > 0)
						pageHeader = (JetRptSection) v.firstElement();
					v = page.getFooters();
					if (v.size() > 0)
						pageFooter = (JetRptSection) v.firstElement();
				}

				// check the formula to add the GUI information.
				if (urs instanceof JetUFormula || urs instanceof JetUFmlQueryField || bMeasure) {
					boolean bDynamicSummary = ReportTools.isUseDynamicSummary((JetUFormulaInterface) urs) || bMeasure;

					boolean bUseDymSumFormula = false;

					int loc = -1;
					// Charts ignore the record location, so they always resolve their section
					// through the parent chain.
					if (o instanceof JRObjectTemplate && !(o instanceof JetRptChartPlatform)) {
						JRObjectTemplate jo = (JRObjectTemplate) o;
						loc = jo.iNRecordLocation;
					}

					JetRptSection sec = null;
					switch (loc) {
					case 1:
						sec = pageHeader;
						break;
					case 2:
						sec = pageFooter;
						break;
					default:
						sec = getSectionByObject(o);

					}

					// A dynamic summary gets its own key per owner: NAME@_@INSTNAME, in upper
					// case. INSTNAME is the instance name of the section's parent, or of the
					// object itself when there is no section. For example, "Total" in a section
					// under "Group1" becomes "TOTAL@_@GROUP1".
					if (bDynamicSummary) { // Add dynamic summary to a hashtable
						String strPostfix = "";
						if (sec != null)
							strPostfix = ((JetObject) ((sec.getParent()))).getInstName();
						else
							strPostfix = o.getInstName();
						mappingName = mappingName + "@_@" + strPostfix;
						mappingName = mappingName.toUpperCase();

						if (containerInfo.htDynamicSummary == null)
							containerInfo.htDynamicSummary = new Hashtable<>();
						containerInfo.htDynamicSummary.put(mappingName, (Object) entity);
						if (bEnhanceMeasure) {
							containerInfo.addEnhanceMeasure(mappingName);
						}
					} else if (forceUseRuntimeColumnName) {
						String strPostfix = "";

						if (sec != null)
							strPostfix = ((JetObject) ((sec.getParent()))).getInstName();
						else
							strPostfix = o.getInstName();

						// Forced runtime names use "#_#" instead of "@_@", so they never collide
						// with dynamic summary keys.
						mappingName = mappingName + "#_#" + strPostfix;
						mappingName = mappingName.toUpperCase();
						containerInfo.addRefDynamicSummaryFormula(mappingName, (JetUFormula) urs);
					}

					// Add GUI information for formula.
					// 1. get the object's container if summary use it data
					// container.
					JetRptDataContainer parentContainer = null;
					if (o instanceof JetRptDataContainer) {
						parentContainer = (JetRptDataContainer) o;
					} else
						parentContainer = ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetRptObject) o, true);

					// An area is not the binding container, so move one level further up.
					if (parentContainer instanceof JetRptArea) {
						parentContainer = ObjectLogicFactory.getDataContainerLogic().getDataContainer(parentContainer, true);
					}

					if ((urs instanceof JetUSummary || bMeasure) && o instanceof JetRptChartPlatform) { // collect the formula
						JetRptChartPlatform chart = (JetRptChartPlatform) o;
						ChartDefinition def = chart.getChartDefinition();
						String seriesName = def.getSeries();
						String categoryName = def.getCategory();

						// The level picks how many break containers below the section's parent the
						// formula is placed in, from 0 to 2. A dynamic summary's group-by must
						// parse as an integer. Negative values are rejected, and larger values are
						// capped, so "3" gives 2.
						int level = 0;
						if (bDynamicSummary) {
							if (urs instanceof JetUSummary) {
								JetUSummary usummary = (JetUSummary) urs;
								String grpby = usummary.getGroupByFld();
								try {
									int step = Integer.parseInt(grpby);
									if (step < 0)
										throw new UserException(225029, new String[] {
												mappingName,
												"To go up the step of dynamic summary can not be used in chart."
										}, null);
									level = Math.abs(step);
									if (level > 2)
										level = 2;
								} catch (NumberFormatException e) {
									throw new UserException(225029, new String[] {
											mappingName, " Group by value error. It is not integer value for dynamic summary."
									}, null);
								}
							} else
								level = 0;
						} else if (chart.level.get())
							level = 0;
						else if (!def.isDetail() && seriesName == null && categoryName != null)
							level = 1;
						else
							level = 2;

						// Step down from the section's parent one break container for level 1 and
						// two for level 2, taking each one's first header. The walk stops early at
						// a parallel group panel or at the end of the chain, so sec may stay at a
						// shallower header.
						if (!containerInfo.container.getInstName().equals(chart.getInstName())) {
							JetRptBreakContainer temp = null;
							if (level != 0 && sec != null && !def.isDetail()) {
								JetObject p = (JetObject) (sec.getParent());
								if (p instanceof JetRptBreakContainer)
									temp = (JetRptBreakContainer) p;
								else if (p instanceof JetRptSectionObject)
									temp = ((JetRptSectionObject) p).getPage();
							}

							if (temp != null && !(temp instanceof JetRptParallelGroupPanel)) {
								temp = temp.nextBreakContainer();
								if (level == 1) {
									if (temp != null && !(temp instanceof JetRptParallelGroupPanel)) {
										Vector hs = temp.getHeaders();
										if (hs != null && hs.size() > 0)
											sec = (JetRptSection) hs.elementAt(0);
									}
								} else {
									if (temp != null && !(temp instanceof JetRptParallelGroupPanel)) {
										Vector hs = temp.getHeaders();
										if (hs != null && hs.size() > 0)
											sec = (JetRptSection) hs.elementAt(0);
										temp = temp.nextBreakContainer();
									}

									if (temp != null && !(temp instanceof JetRptParallelGroupPanel)) {
										Vector hs = temp.getHeaders();
										if (hs != null && hs.size() > 0)
											sec = (JetRptSection) hs.elementAt(0);
									}
								}
							}

							if (sec != null) {
								addFormulaGuiInfo(mappingName, sec, containerInfo);
							}
						} else {
							// The chart is the container itself, so there is no section. The
							// formula is keyed to the innermost group instead.
							GroupStructionInfo groupInfo = containerInfo.getGroupInfo();
							if (groupInfo != null) {
								while (groupInfo != null && groupInfo.getChild() != null)
									groupInfo = groupInfo.getChild();
								if (containerInfo.fmlWithoutSec == null)
									containerInfo.fmlWithoutSec = new Hashtable<>();
								containerInfo.fmlWithoutSec.put(mappingName, (Object) groupInfo);
							}

						}

					} else if ((urs instanceof JetUSummary || bMeasure) && parentContainer instanceof JetRptMap) {
						if (containerInfo.container.getInstName().equals(parentContainer.getInstName())) {
							GroupStructionInfo groupInfo = containerInfo.getGroupInfo();
							if (groupInfo != null) {
								while (groupInfo != null && groupInfo.getChild() != null)
									groupInfo = groupInfo.getChild();
								if (containerInfo.fmlWithoutSec == null)
									containerInfo.fmlWithoutSec = new Hashtable<>();
								containerInfo.fmlWithoutSec.put(mappingName, (Object) groupInfo);
							}
						} else if (sec != null) {
							addFormulaGuiInfo(mappingName, sec, containerInfo);
						} else {
							if (containerInfo.fmlWithoutSec == null)
								containerInfo.fmlWithoutSec = new Hashtable<>();
							containerInfo.fmlWithoutSec.put(mappingName, (Object) containerInfo.getContainer());
						}

					} else if (sec != null) {
						addFormulaGuiInfo(mappingName, sec, containerInfo);
					} else {
						/*
						 * We can't find the section for the object: keep the container object in a hashtable so the section can be
						 * looked up again later.
						 */
						if (o instanceof JetRptGMarker) {
							addFormulaGuiInfo(mappingName, (JetRptGMarker) o, containerInfo);
						} else {
							if (containerInfo.fmlWithoutSec == null)
								containerInfo.fmlWithoutSec = new Hashtable<>();
							containerInfo.fmlWithoutSec.put(mappingName, (Object) containerInfo.getContainer());
						}

					}
				}
			}

			// mappingFlds holds no duplicates. It records the name as rewritten above, suffix
			// included.
			if (!containerInfo.mappingFlds.contains(mappingName)) {
				containerInfo.mappingFlds.addElement(mappingName);
			}

			// Once cube mapping is disabled it is never re-enabled here. Only a crosstab header
			// field bound through a "...ColumnName" property, or agg info bound through a
			// "...RelativeField" property, keeps it on. A null property name turns it off.
			if (containerInfo.isCubeAble()) {// check whether a crosstab can be mapped to cube
				if (pName != null) {
					if (!((o instanceof JetRptCTHdDBField) && pName.endsWith("ColumnName"))
							&& !((o instanceof JetRptCTAggInfo) && pName.endsWith("RelativeField")))
						containerInfo.setCubeAble(false);
				} else
					containerInfo.setCubeAble(false);
			}
		}

		// Returns the possibly rewritten name. A null or blank name comes back unchanged.
		return mappingName;
	}

	/**
	 * For example, "sum1" with runtime info "group1" gives "SUM1@_@GROUP1" when uf uses a dynamic
	 * summary. Otherwise the name is returned as is.
	 */
	protected String getRuntimeColumnName(String mappingName, JetUFormulaInterface uf, String strRuntimeInfo) {
		String ret = mappingName;
		if (uf != null && ReportTools.isUseDynamicSummary((JetUFormulaInterface) uf)) {
			ret += "@_@" + strRuntimeInfo.toUpperCase();
			ret = ret.toUpperCase();
		}
		return ret;
	}

	/**
	 * A DB field or agg info is written only when the name differs ignoring case. A JetProperty
	 * always gets it.
	 */
	protected synchronized void setRuntimeColumnName(Object o, String runtimeColumnName) {
		String strOrinal = "";
		if (o instanceof JetRptDBField) {
			strOrinal = ((JetRptDBField) o).runtimeColumnName.get();
			if (!strOrinal.equalsIgnoreCase(runtimeColumnName))
				((JetRptDBField) o).runtimeColumnName.set(runtimeColumnName);
		} else if (o instanceof JetProperty) {
			JetProperty p = (JetProperty) o;
			p.setRuntimeChangeBy(runtimeColumnName);
		} else if (o instanceof JetRptCTAggInfo) {
			strOrinal = ((JetRptCTAggInfo) o).getBasedField();
			if (!strOrinal.equalsIgnoreCase(runtimeColumnName))
				((JetRptCTAggInfo) o).setBasedField(runtimeColumnName);
		}
	}

	/**
	 * Walks up to the nearest section, break container or column. A column yields null, and a
	 * break container yields its first header. The walk also stops at a non-section data container
	 * whose data is not really inherited. In that case the result is null unless that container is
	 * itself one of the three kinds.
	 */
	protected JetRptSection getSectionByObject(JetObject o) {
		JetRptSection ret = null;

		boolean bContinue = true; // it is false when the data container is not be inherited by engine.

		JetObject o1 = o;
		while (o1 != null && !(o1 instanceof JetRptSection) && !(o1 instanceof JetRptBreakContainer) && !(o1 instanceof JetRptColumn)
				&& bContinue) {
			o1 = (JetObject) (o1.getParent());
			if (o1 instanceof JetRptDataContainer && !(o1 instanceof JetRptSection)
					&& !ReportTools.isRealDataInherit((JetRptDataContainer) o1))
				bContinue = false;
		}

		if (o1 != null) {
			if (o1 instanceof JetRptSection) {
				ret = (JetRptSection) o1;
			} else if (o1 instanceof JetRptBreakContainer) {
				Vector headers = ((JetRptBreakContainer) o1).getHeaders();
				if (headers != null && headers.size() > 0)
					ret = (JetRptSection) headers.elementAt(0);
			} else if (o1 instanceof JetRptColumn) {
				ret = null;
			}
		}

		return ret;
	}

	// Get binded data container of a object.
	protected JetRptDataContainer getContainerByObject(JetObject o) {
		JetRptDataContainer ret = null;

		boolean bContinue = true;

		// Sections count as data containers, so they are skipped to reach the nearest real one.
		JetObject o1 = o;
		while (o1 != null
				&& (!(o1 instanceof JetRptDataContainer) || o1 instanceof JetRptSection)
				) {
			o1 = (JetObject) (o1.getParent());
		}

		if (o1 != null) {
			JetRptDataContainer container = (JetRptDataContainer) o1;
			ret = getfitDataContainerNode(container, false);
		}

		return ret;
	}

	/**
	 * The value is a single section for the first entry and becomes a Vector from the second on.
	 * Readers must handle both shapes, and duplicates are kept.
	 */
	private final void addFormulaGuiInfo(String fName, JetRptSection sec, ContainerInfo containerInfo) {
		Object o =  containerInfo.formulaToSection.get(fName);
		if (o == null)
			containerInfo.formulaToSection.put(fName, (Object) sec);
		else {
			Vector v = null;
			if (!(o instanceof Vector)) {
				v = new Vector();
				containerInfo.formulaToSection.put(fName, (Object) v);
				v.addElement(o);
			} else
				v = (Vector) o;
			v.addElement(sec);
		}
	}

	/**
	 * Same single-or-Vector shape as the section map, stored in a table created on first use.
	 */
	private final void addFormulaGuiInfo(String fName, JetRptBreakContainer obj, ContainerInfo containerInfo) {
		Hashtable formulaToBreakContainer = containerInfo.getFormulaToBreakContainer();
		if (formulaToBreakContainer == null) {
			formulaToBreakContainer = new Hashtable<Object, Object>();

			containerInfo.setFormulaToBreakContainer(formulaToBreakContainer);
		}
		Object o = formulaToBreakContainer.get(fName);
		if (o == null)
			formulaToBreakContainer.put(fName, (Object) obj);
		else {
			Vector v = null;
			if ((o instanceof Vector))
				v = (Vector) o;
			else {
				v = new Vector();
				formulaToBreakContainer.put(fName, v);
				v.addElement(o);
			}

			v.addElement(obj);
		}
	}

	protected Object getResourceEntity(ContainerInfo containerInfo, String mappingName) {
		return getResourceEntity(containerInfo, mappingName, false);
	}

	/**
	 * Lookup order: the universe (skipped when the dataset type is unknown), then the cached
	 * report formulas, then the report formula set. BL on-the-fly nodes are tried last, and only
	 * when isBL is set. The first hit wins.
	 */
	protected Object getResourceEntity(ContainerInfo containerInfo, String mappingName, boolean isBL) {
		Object ret = null;
		if (containerInfo.dataSetType != ContainerInfo.DATASET_UNKNOWN)
			ret = (Object) ReportTools.getResourceEntity(universe, containerInfo.dataSourceName, containerInfo.uQueryName, mappingName,
					containerInfo.getBLName(), isBL);

		if (ret == null) {

			// The cache is keyed by upper-case name, and the formula set is matched ignoring case,
			// so lookups are case-insensitive.
			Object cf = (Object) containerInfo.rptUFmls.get(mappingName.toUpperCase());
			if (cf != null)
				ret = cf;
			else {
				JetRptReportUFormulaSet rptFmlSet = rptReport.getUFormulaSet(containerInfo.dataSourceName);
				if (rptFmlSet != null) {
					Vector children = rptFmlSet.getChildren();
					for (int i = 0; i < children.size(); i++) {
						Object obj = children.get(i);
						if (obj instanceof JetUFormula
								&& ((JetUFormula) obj).getResourceName().equalsIgnoreCase(mappingName)) {

							containerInfo.rptUFmls.put(((JetUFormula) obj).getResourceName().toUpperCase(), (Object) obj);
							ret = obj;

							break;
						}
					}
				}
			}
		}

		if (ret == null && isBL) {
			OnTheFlyFormulaMeasureLogic onTheFlyFLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
			Scope scope = getScope(rptReport, universe, containerInfo);
			ret = onTheFlyFLogic.getBLNodeByBLQualifyName(scope, mappingName);
		}

		return ret;
	}

	protected JetRptFlyFormula getOnTheFlyFormulaByMappingName(ContainerInfo containerInfo, String mappingName) {
		OnTheFlyFormulaMeasureLogic onTheFlyFLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		Scope scope = getScope(rptReport, universe, containerInfo);

		return onTheFlyFLogic.getOnTheFlyFormulaByMappingName(scope, mappingName);
	}

}
