package jet.rptengine.fakeObj;

public class FakeRecordModel {
}
