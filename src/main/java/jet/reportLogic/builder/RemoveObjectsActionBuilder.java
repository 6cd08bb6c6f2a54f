/*
 * Builds one removing action for a list of selected report objects. The constructor runs checkType
 * on every object, so an unsupported type fails before anything is queued. build walks the list
 * and queues one removal per object. An object inside a paragraph replacement element is handled
 * through that element: the element is deleted from its paragraph, or the whole paragraph is
 * removed if the flag is set and the element is its only content. Other objects are removed from
 * their parent by an OtherObjectAction carrying the code that checkType maps from their class.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.controls.editor.JetGuideline;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptArcShape;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptChartLabel;
import jet.report.JetRptDBField;
import jet.report.JetRptForm;
import jet.report.JetRptGTBox;
import jet.report.JetRptGroupControlImg;
import jet.report.JetRptLine;
import jet.report.JetRptMap;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptOvalShape;
import jet.report.JetRptPicture;
import jet.report.JetRptRoundBoxShape;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartPlatform;
import jet.report.dhtmlView.JetRptBLNameNode;
import jet.report.dhtmlView.JetRptCategoryNode;
import jet.report.dhtmlView.JetRptDHTMLView;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.AtomicAction;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.ParagraphAction;

public class RemoveObjectsActionBuilder extends RemovingActionBuilder
{
	private IReport report;
	private Vector selectedObjects;
	private JetRptObject object;
	private AtomicAction atomic;
	/**
	 * When true, deleting the only replacement element of a paragraph removes the whole paragraph
	 * instead of leaving it empty.
	 */
	private boolean delLastRepAutoDelParagraph = false;

	public RemoveObjectsActionBuilder(Object report, Vector selectedObjects)
	{
		this(report, selectedObjects, false);
	}

	public RemoveObjectsActionBuilder(Object report, Vector selectedObjects, boolean bDelLastRepAutoDelParagraph)
	{
		this.report = (report == null) ? null : (IReport) report;
		this.selectedObjects = selectedObjects;

		// The return value is discarded; the call is made only so that an unsupported object
		// throws ActionBuilderException here.
		int l = selectedObjects.size();
		for (int i = 0; i < l; i++)
			checkType(selectedObjects.get(i)); // do check
		delLastRepAutoDelParagraph = bDelLastRepAutoDelParagraph;
	}

	public Action build()
	{
		// atomic only holds the action being prepared on each pass; nothing carries over from one
		// build call to the next.
		atomic = null;

		int len = selectedObjects.size();
		for (int i = 0; i < len; i++)
		{
			this.object = (JetRptObject) selectedObjects.get(i);
			// An object held by a replacement element is not removed on its own. object is moved
			// up to the element, and the paragraph is the element's parent.
			if (object.getParent()  instanceof JetRptParaReplaceElement)
			{
				object = (JetRptObject) object.getParent();
				JetRptParagraph p = (JetRptParagraph) object.getParent();
				// length() == 1 means the element is the paragraph's only part. The paragraph is
				// removed with code 35, the same code checkType gives to JetRptParagraph.
				if (this.delLastRepAutoDelParagraph && p.length() == 1)
				{
					object = p;
					atomic = new OtherObjectAction();
					((OtherObjectAction) atomic).prepareToRemove(35, report, p.getParent(), p);
					getAction().addAtomicAction(atomic);
				}
				else
				{
					// Otherwise only the replacement element is deleted from its paragraph, and
					// the paragraph stays.
					atomic = new ParagraphAction();
					((ParagraphAction) atomic).prepareToDeleteReplaceElement(object.getParent(), object);
					getAction().addAtomicAction(atomic);
				}
			}
			else
			{
				// The type code is computed again here because the constructor kept no codes, only
				// the objects.
				atomic = new OtherObjectAction();
				((OtherObjectAction) atomic).prepareToRemove(this.checkType(this.object), report, this.object.getParent(),
						this.object);
				getAction().addAtomicAction(atomic);
			}
		}
		return getAction();
	}

	/**
	 * Maps an object's class to the type code used by OtherObjectAction. The tests run in order
	 * and the first match wins, so a class that is a subtype of several listed types gets the
	 * earliest code. Moving a broad test such as JetRptSectionObject higher would change the code
	 * returned for its subtypes.
	 */
	private int checkType(Object obj)
	{
		int type;

		if (obj instanceof JetRptTextField)
		{
			type = 37;
		}
		else
			if (obj instanceof JetRptDBField)
			{
				type = 26;
			}
			else
				if (obj instanceof JetRptSystemField)
				{
					type = 30;
				}
				else
					if (obj instanceof JetRptNewTable)
					{
						type = 23;
					}
					else
						if (obj instanceof JetRptCTCrossTab)
						{
							type = 22;
						}
						else
							if (obj instanceof JetRptChartPlatform)
							{
								type = 24;
							}
							else
								if (obj instanceof JetRptTabular)
								{
									type = 25;
								}
								else
									if (obj instanceof JetRptParagraph)
									{
										type = 35;
									}
									else
										if (obj instanceof JetRptSectionObject)
										{
											type = 19;
										}
										else
											if (obj instanceof JetRptArcShape)
											{
												type = 39;
											}
											else
												if (obj instanceof JetRptLine)
												{
													type = 41;
												}
												else
													if (obj instanceof JetRptGTBox)
													{
														type = 40;
													}
													else
														if (obj instanceof JetRptOvalShape)
														{
															type = 42;
														}
														else
															if (obj instanceof JetRptRoundBoxShape)
															{
																type = 43;
															}
															else
																if (obj instanceof JetRptChartLabel)
																{
																	type = 38;
																}
																else
																	if (obj instanceof JetRptPicture)
																	{
																		type = 45;
																	}
																	else
																		if (obj instanceof JetRptMap)
																		{
																			type = 46;
																		}
																		else
																			if (obj instanceof JetRptTextBox)
																			{
																				type = 50;
																			}
																			else
																				if (obj instanceof JetRptForm)
																				{
																					type = 51;
																				}
																				else
																					if (obj instanceof JetRptMultiValueContainer)
																					{
																						type = 52;
																					}
																					else
																						if (obj instanceof JetRptDHTMLView)
																						{
																							type = 54;
																						}
																						else
																							if (obj instanceof JetRptCategoryNode)
																							{
																								type = 55;
																							}
																							else
																								if (obj instanceof JetRptBLNameNode)
																								{
																									type = 56;
																								}																								
																								else
																									if (obj instanceof JetRptGroupControlImg)
																									{
																										type = 53;           
																									}
																									else
																										if (obj instanceof JRObjectTemplate)
																										{
																											type = 67;
																										}
																										else
																											if (obj instanceof JetGuideline)
																										{
																											type = 49;
																										}else
																				{
																					// Any class not listed, and null, since instanceof
																					// is false for null, ends here as an
																					// ActionBuilderException wrapping a
																					// ClassCastException.
																					throw new ActionBuilderException(new ClassCastException());
																				}
		return type;
	}
}
