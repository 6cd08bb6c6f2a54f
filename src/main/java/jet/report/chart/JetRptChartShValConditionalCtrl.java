/*
 * Abstract container for a conditional control object that keeps its controlled items and default
 * controlled properties as children, and adds an optional customized default label. The two list
 * methods scan the children on each call and keep those that implement the matching interface, in
 * child order. isEquals builds on them: the default properties must match as an unordered
 * collection, then the items must match one by one in the same positions.
 */
package jet.report.chart;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.ireport.conditional.ConditionalControlItem;
import jet.ireport.conditional.ConditionalControlObject;
import jet.ireport.conditional.ControlledProperty;
import jet.report.JetRptContainer;

public abstract class JetRptChartShValConditionalCtrl extends JetRptContainer implements ConditionalControlObject {

	private JetBoolean isCusLabelText;

	private JetString cusLabelText;

	public JetRptChartShValConditionalCtrl(){
		// Runs before the label flag and text are created; both then get every change-by route
		// disabled.
		removePropertiesAndGroups();

		isCusLabelText = new JetBoolean(this, "IsCusLabel", false);
		isCusLabelText.enableAllChangeBys(false);

		cusLabelText = new JetString(this, "CusLabelText");
		cusLabelText.enableAllChangeBys(false);

	}

	@Override
	public boolean canBeBrowse(){
		return false;
	}

	/**
	 * Belongs to this class alone, so it lists only the two label properties, at positions 0 and
	 * 1.
	 */
	private static volatile HashMap<String, Integer> nameIdx = null;

	@Override
	public HashMap<String, Integer> getIndecialMap(){
		if (nameIdx == null){
			// Locks on the class literal, so every instance, whatever its runtime class, shares
			// one lock for this map.
			synchronized (JetRptChartShValConditionalCtrl.class){
				if (nameIdx == null){
					HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();
					int index = 0;
					//InitialPropertyName index and jetproperty
					tempIdx.put("IsCusLabel", index++);
					tempIdx.put("CusLabelText", index++);

					nameIdx = tempIdx;
				}
			}
		}

		return nameIdx;
	}

	@Override
	public List<ConditionalControlItem> getConditionalControlItems(){
		// A new list is built on each call; a child that implements both interfaces appears both
		// here and in getDefaultControlledProperties.
		List<ConditionalControlItem> retList = new Vector<ConditionalControlItem>();

		Vector<JetObject> children = getChildren();
		if (children != null){
			for (JetObject child : children){
				if (child instanceof ConditionalControlItem){
					retList.add((ConditionalControlItem) child);
				}
			}
		}

		return retList;
	}

	@Override
	public List<ControlledProperty> getDefaultControlledProperties(){
		List<ControlledProperty> retList = new Vector<ControlledProperty>();

		Vector<JetObject> children = getChildren();
		if (children != null){
			for (JetObject child : children){
				if (child instanceof ControlledProperty){
					retList.add((ControlledProperty) child);
				}
			}
		}

		return retList;
	}

	@Override
	public boolean isEquals(ConditionalControlObject obj){
		if (obj == null){
			return false;
		}

		// Properties are compared without regard to order, but items below are compared by
		// position, so the same items in another order make the objects unequal.
		boolean isListEqual = isControlledPropertiesEqual(obj);

		if (!isListEqual){
			return false;
		}

		List<ConditionalControlItem> items1 = getConditionalControlItems();
		List<ConditionalControlItem> items2 = obj.getConditionalControlItems();

		int sz1 = items1.size();
		int sz2 = items2.size();

		if (sz1 != sz2){
			return false;
		}

		for (int i = 0; i < sz1; i++){
			ConditionalControlItem item1 = items1.get(i);
			ConditionalControlItem item2 = items2.get(i);
			if (!item1.isEquals(item2)){
				return false;
			}
		}

		return true;
	}

	// compares the default controlled properties regardless of their order
	protected final boolean isControlledPropertiesEqual(ConditionalControlObject obj){
		List<ControlledProperty> propList1 = getDefaultControlledProperties();
		List<ControlledProperty> propList2 = obj.getDefaultControlledProperties();

		// Both lists null counts as equal and exactly one null as unequal; the lists built in this
		// class are never null, but obj may be another implementation.
		if (propList1 == null){
			if (propList2 == null){
				return true;
			}else{
				return false;
			}
		}else{
			if (propList2 == null){
				return false;
			}else{
				int sz1 = propList1.size();
				int sz2 = propList2.size();

				if (sz1 != sz2){
					return false;
				}

				// Marks which entries of the second list are already matched, so one entry cannot
				// pair with two equal entries of the first.
				boolean[] chked = new boolean[sz2];
				for (int i = 0; i < sz2; i++){
					chked[i] = false;
				}

				// Each entry of the first list takes the first unmatched equal entry of the
				// second. Example: [A, B] against [B, A] matches A to index 1 and B to index 0 and
				// returns true; [A, A] against [A, B] fails on the second A.
				for (int idx1 = 0; idx1 < sz1; idx1++){
					ControlledProperty prop1 = propList1.get(idx1);
					boolean hasEquals = false;
					for (int idx2 = 0; idx2 < sz2; idx2++){
						if (!chked[idx2]){
							if (prop1.isEquals(propList2.get(idx2))){
								chked[idx2] = true;
								hasEquals = true;
								break;
							}
						}
					}
					if (!hasEquals){
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * @return the isCusLabelText
	 */
	public boolean isCustomizedDefaultLabel(){
		return isCusLabelText.booleanValue();
	}

	/**
	 * @return the cusLabelText
	 */
	public String getCustomizedDefaultLabel(){
		return cusLabelText.get();
	}

	/**
	 * @param cuslabelText
	 *            the cusLabelText to set
	 */
	public void setCustomizedDefaultLabel(String cuslabelText){
		this.cusLabelText.set(cuslabelText);
	}

	/**
	 * @param isCusLabel
	 *            whether the customized label is used
	 */
	public void enableCustomizedDefaultLabel(boolean isCusLabel){
		this.isCusLabelText.set(isCusLabel);
	}
}
