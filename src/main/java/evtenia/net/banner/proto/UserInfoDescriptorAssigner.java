package evtenia.net.banner.proto;

class UserInfoDescriptorAssigner implements
		com.a.a.l.g.a_2 {
	// Stores the built file descriptor and sets up the message's field accessors.
	@Override
	public com.a.a.n a(
            com.a.a.l.g root) {
        ClassItemProto.fileDescriptor = root;
        ClassItemProto.descriptor = (com.a.a.l.a_2) ClassItemProto.getDescriptor().d().get(0);
        ClassItemProto.fieldAccessorTable = new com.a.a.q.f(ClassItemProto.descriptor,
            new String[] { "", "Name", "SiteName", "SiteId", "DepartmentName", "DepartmentId", "LastLoginTime", "FaceURL", "Gender", "LoginTimes", "TotalCredits", "ThisYearCredits", "TotalCourses", "Integral", "TotalExams", "Signature", "MobilePhone", "Post", "EmployeeNumber", "TotalPeriod", "MobilePeriod", "PcPeriod", "Email", },
            ClassItemProto.ClassItem.class,
            ClassItemProto.ClassItem.MetaBuilder.class);
        return null;
	}
}
