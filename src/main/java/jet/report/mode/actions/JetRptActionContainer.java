package jet.report.mode.actions;

import jet.report.JetRptContainer;

/**
 * Holds the actions and the shared atomic actions of a report.
 */
public class JetRptActionContainer extends JetRptContainer {
}
