package jet.rptservice.design.validation;

public class ActionValidator {
}
