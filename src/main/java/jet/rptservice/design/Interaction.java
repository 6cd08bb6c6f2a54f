/*
 * Pairs a BreakPoint with a JRInteractionException, both fixed at construction. The getters are
 * package-private, so only this package can read them back.
 */
package jet.rptservice.design;

import jet.rptservice.api.exception.JRInteractionException;

public class Interaction {
    private BreakPoint breakPoint;

    private JRInteractionException interException;

    public Interaction(BreakPoint breakPoint, JRInteractionException interException) {
        this.breakPoint = breakPoint;
        this.interException = interException;
    }

    BreakPoint getBreakPoint() {
        return breakPoint;
    }

    JRInteractionException getInteractionException() {
        return interException;
    }

}
