package jet.rptservice.exception;

public class JRSCanNotInsertDataException {
}
