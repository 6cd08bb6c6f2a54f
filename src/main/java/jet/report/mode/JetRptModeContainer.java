package jet.report.mode;

import jet.report.JetRptContainer;

/**
 * Holds the display modes (JetRptMode) of a report.
 */
public class JetRptModeContainer extends JetRptContainer {
}
