package jet.dataengine.api.expression.info;

public interface ITopNInformation {
}
