/*
 * Abstract base for a conditional control item: it adds an optional customized label (a flag and
 * its text) and gives subclasses an order-free comparison of the item's controlled properties to
 * use in their own equality checks.
 */
package jet.report.chart;

import java.util.HashMap;
import java.util.List;

import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.ireport.conditional.ConditionalControlItem;
import jet.ireport.conditional.ControlledProperty;
import jet.report.JetRptContainer;

public abstract class JetRptChartShValConditionalItem extends JetRptContainer implements ConditionalControlItem {

	private JetBoolean isCusLabelText;

	private JetString cusLabelText;

	public JetRptChartShValConditionalItem(){
		removePropertiesAndGroups();

		isCusLabelText = new JetBoolean(this, "IsCusLabel", false);
		isCusLabelText.enableAllChangeBys(false);

		cusLabelText = new JetString(this, "CusLabelText");
		cusLabelText.enableAllChangeBys(false);

	}

	/**
	 * @return the isCusLabelText
	 */
	public boolean isCustomizedLabel(){
		return isCusLabelText.booleanValue();
	}

	/**
	 * @return the cusLabelText
	 */
	public String getCustomizedLabel(){
		return cusLabelText.get();
	}

	/**
	 * @param cuslabelText
	 *            the cusLabelText to set
	 */
	public void setCustomizedLabel(String cuslabelText){
		this.cusLabelText.set(cuslabelText);
	}

	/**
	 * @param isCusLabel
	 *            whether the customized label is used
	 */
	public void enableCustomizedLabel(boolean isCusLabel){
		this.isCusLabelText.set(isCusLabel);
	}

	// compares the controlled properties regardless of their order
	protected final boolean isControlledPropertiesEqual(ConditionalControlItem obj){
		// Both lists come from getControlledProperties; null on both sides is equal, and null on
		// one side is unequal.
		List<ControlledProperty> propList1 = getControlledProperties();
		List<ControlledProperty> propList2 = obj.getControlledProperties();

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

				// Matching is one to one: each entry of the first list claims the first still
				// unclaimed equal entry of the second, so [A, A] against [A, B] is unequal while
				// [A, B] against [B, A] is equal.
				boolean[] chked = new boolean[sz2];
				for (int i = 0; i < sz2; i++){
					chked[i] = false;
				}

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

	@Override
	public boolean canBeBrowse(){
		return false;
	}

	private static volatile HashMap<String, Integer> nameIdx = null;

	@Override
	public HashMap<String, Integer> getIndecialMap(){
		if (nameIdx == null){
			// Locks on the runtime class, which for a subclass instance is the subclass; a
			// subclass getIndecialMap that calls this one while holding its own getClass() lock
			// re-enters the same monitor.
			synchronized (getClass()){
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
}
