/*
 * Receives callbacks from a validation service and writes trace lines at level 6 for failures,
 * tagging each line with the method label given at construction. Only the error and exception
 * callbacks do work. For chart validation they inspect the ChartValidationContext and report the
 * category, the series and each show value found not effective, together with the responsible
 * validator and its description. Any exception raised while building these messages is caught and
 * traced rather than passed back to the service.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation;

import com.mirevo.util.JRLog;
import com.mirevo.validation.ValidateEventHandlable;
import com.mirevo.validation.ValidationEventArgs;
import com.mirevo.validation.ValidationService;

import jet.reportLogic.objectLogic.resourceLogic.validation.chart.ChartValidationContext;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.ChartValidationError;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.ChartValidationException;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.ChartValidator;

public class ValidationEventHandler implements ValidateEventHandlable {
    /**
     * Caller label copied into each trace line; the constructor replaces the initial empty string.
     */
    private String method = "";

    public ValidationEventHandler(String methodName) {
        this.method = methodName;
    }

    /**
     * These four progress callbacks do nothing, so only failures produce output.
     */
    public void onBeginValidate(ValidationService service, ValidationEventArgs args) {
    }

    public void onEndValidate(ValidationService service, ValidationEventArgs args) {
    }

    public void onNextValidationContext(ValidationService service, ValidationEventArgs args) {
    }

    public void onNextValidator(ValidationService service, ValidationEventArgs args) {
    }

    /**
     * Strips package and outer-class prefixes, preferring the last $: "a.b.Outer$Inner" gives
     * "Inner" and "a.b.V0" gives "V0". A separator at index 0, or no separator at all, leaves the
     * string unchanged. Any exception, such as the one a null argument raises, returns the input
     * as it is.
     */
    private String getClassSimpleName(String ss) {
        try {
            String s = ss;
            int i = s.lastIndexOf("$");
            int j = s.lastIndexOf(".");
            if (i > 0) {
                s = s.substring(i + 1);
            } else if (j > 0) {
                s = s.substring(j + 1);
            }
            return s;
        } catch (Exception x) {
            return ss;
        }
    }

    /**
     * Only ChartValidationError is handled. The context is cast to ChartValidationContext, and a
     * mismatch would raise a ClassCastException, which the outer catch traces.
     */
    public void onValidationError(ValidationService service, ValidationEventArgs args) {
        try {
            if (args.error instanceof ChartValidationError) {
                ChartValidationContext t = (ChartValidationContext) args.context;
                if (t.hasCategory && !t.categoryEffective) {
                    JRLog.trace(6, "[DataSetChangeValidation] onValidationError:  Chart - Category is illegal : " + t.category + "; Method: " + method + "; Validator: " + getClassSimpleName(t.getCategoryValidator().getClass().getName()) + ": " + ((ChartValidator) t.getCategoryValidator()).getDescription());
                }
                if (t.hasSeries && !t.seriesEffective) {
                    JRLog.trace(6, "[DataSetChangeValidation] onValidationError:  Chart - Series is illegal : " + t.series + "; Method: " + method + "; Validator: " + getClassSimpleName(t.getSeriesValidator().getClass().getName()) + ": " + ((ChartValidator) t.getSeriesValidator()).getDescription());
                }
                // showValuesCount bounds the loop, so showValuesEffective, showValues and
                // getShowValuesValidator must each hold at least that many entries.
                if (t.showValuesCount > 0) {
                    for (int i = 0; i < t.showValuesCount; i++) {
                        if (!t.showValuesEffective[i]) {
                            JRLog.trace(6, "[DataSetChangeValidation] onValidationError:  Chart - ShowValue is illegal : " + t.showValues[i] + "; Method: " + method + "; Validator: " + getClassSimpleName(t.getShowValuesValidator()[i].getClass().getName()) + ": " + ((ChartValidator) t.getShowValuesValidator()[i]).getDescription());
                        }
                    }
                }
            }
        } catch (Exception x) {
            JRLog.trace(6, x);
        }
    }

    /**
     * Does the same chart reporting as onValidationError but is keyed on ChartValidationException;
     * any other exception gets one generic line.
     */
    public void onValidationException(ValidationService service, ValidationEventArgs args) {
        try {
            if (args.exception instanceof ChartValidationException) {
                ChartValidationContext t = (ChartValidationContext) args.context;
                if (t.hasCategory && !t.categoryEffective) {
                    JRLog.trace(6, "[DataSetChangeValidation] onValidationException:  Chart - Category is illegal : " + t.category + "; Method: " + method + "; Validator: " + getClassSimpleName(t.getCategoryValidator().getClass().getName()) + ": " + ((ChartValidator) t.getCategoryValidator()).getDescription());
                }
                if (t.hasSeries && !t.seriesEffective) {
                    JRLog.trace(6, "[DataSetChangeValidation] onValidationException:  Chart - Series is illegal : " + t.series + "; Method: " + method + "; Validator: " + getClassSimpleName(t.getSeriesValidator().getClass().getName()) + ": " + ((ChartValidator) t.getSeriesValidator()).getDescription());
                }
                if (t.showValuesCount > 0) {
                    for (int i = 0; i < t.showValuesCount; i++) {
                        if (!t.showValuesEffective[i]) {
                            JRLog.trace(6, "[DataSetChangeValidation] onValidationException:  Chart - ShowValue is illegal : " + t.showValues[i] + "; Method: " + method + "; Validator: " + getClassSimpleName(t.getShowValuesValidator()[i].getClass().getName()) + ": " + ((ChartValidator) t.getShowValuesValidator()[i]).getDescription());
                        }
                    }
                }
            } else {
                // Reads args.error and args.validator as well as the exception. If either is null,
                // the resulting NullPointerException is caught below and traced instead.
                JRLog.trace(6, "[DataSetChangeValidation] onValidationException: " + args.exception.toString() + "; Error: " + args.error.getErrorMessgage() + "; Method: " + method + "; Validator: " + args.validator.getName());
            }
        } catch (Exception x) {
            JRLog.trace(6, x);
        }

    }
}
