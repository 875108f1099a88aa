/*
 * Receives ClassItemProto's built file descriptor and stores it, then takes the first message type
 * as the ClassItem descriptor and builds the table that maps its field names to the ClassItem
 * message and builder classes.
 */
package evtenia.net.banner.proto;

class UserInfoDescriptorAssigner implements
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
	// Stores the built file descriptor and sets up the message's field accessors.
	@Override
	public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
        ClassItemProto.fileDescriptor = root;
        // Relies on ClassItem being the first message type declared in that file.
        ClassItemProto.descriptor = (com.google.protobuf.Descriptors.Descriptor) ClassItemProto.getDescriptor().getMessageTypes().get(0);
        // The names must follow the descriptor's field order, since the accessor table matches the
        // names to fields by position and resolves them to the message's accessor methods.
        ClassItemProto.fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(ClassItemProto.descriptor,
            new String[] { "", "Name", "SiteName", "SiteId", "DepartmentName", "DepartmentId", "LastLoginTime", "FaceURL", "Gender", "LoginTimes", "TotalCredits", "ThisYearCredits", "TotalCourses", "Integral", "TotalExams", "Signature", "MobilePhone", "Post", "EmployeeNumber", "TotalPeriod", "MobilePeriod", "PcPeriod", "Email", },
            ClassItemProto.ClassItem.class,
            ClassItemProto.ClassItem.Builder.class);
        // Null here means the file registers no extensions.
        return null;
	}
}
