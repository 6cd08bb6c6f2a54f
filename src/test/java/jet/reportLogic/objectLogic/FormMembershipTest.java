/*
 * Adds a form and two text fields to a blank report's body and puts one of the fields into the
 * form. It then removes that field and adds it again through BasicComponentLogic, checking
 * FormLogic's view of membership at each step.
 */
package jet.reportLogic.objectLogic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.report.JetRptForm;
import jet.report.JetRptReportBody;
import jet.report.JetRptTextField;
import jet.reportset.JetRptReportSet;
import jet.BehindLicence;

/** An object taken out of the report leaves its form and goes back into it when it is added again. */
class FormMembershipTest {

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@Test
	void removedObjectLeavesItsFormAndComesBackIntoIt() {
		BasicComponentLogic bc = ObjectLogicFactory.getBasicComponentLogic();
		FormLogic fl = ObjectLogicFactory.getFormLogic();
		JetRptReportSet set = ObjectLogicFactory.getReportSetLogic().createBlankReportSet();
		JetRptReportBody body = set.getCurReport().getRptBody();
		JetRptForm form = (JetRptForm) bc.add(body, fl.createForm());
		JetRptTextField field = (JetRptTextField) bc.add(body, new JetRptTextField());
		JetRptTextField other = (JetRptTextField) bc.add(body, new JetRptTextField());
		fl.addObjectToForm(form, field);
		// other was never put into a form, so it belongs to none.
		assertSame(form, fl.getObjectBelongFrom(field));
		assertNull(fl.getObjectBelongFrom(other));
		assertEquals(Arrays.asList(field), fl.getFromContainObjects(form));

		// After the removal the form lists no components, and the field keeps the form's instance
		// name.
		bc.remove(field);
		assertEquals(0, form.formComps.get().size());
		assertEquals(form.getInstName(), field.getBelongFormInstName());

		// Adding the field again puts it back into the form and clears the stored form name.
		bc.add(body, field);
		assertSame(form, fl.getObjectBelongFrom(field));
		assertNull(field.getBelongFormInstName());
	}
}
