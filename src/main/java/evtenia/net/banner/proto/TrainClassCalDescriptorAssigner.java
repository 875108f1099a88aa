/*
 * Called by the protobuf library once TrainClassCalProto's file descriptor is built. It stores the
 * root and first message type there, then builds accessor tables for that message and for its
 * first nested type, each paired with its class and builder class.
 */
package evtenia.net.banner.proto;

class TrainClassCalDescriptorAssigner implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {

	@Override
	public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
		TrainClassCalProto.fileDescriptor = root;
		TrainClassCalProto.descriptor = (com.google.protobuf.Descriptors.Descriptor) TrainClassCalProto.getDescriptor().getMessageTypes().get(0);
		TrainClassCalProto.fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
				TrainClassCalProto.descriptor,
				new String[] { "Header", "TrainClassCal", "Course", "Total", "MobileCourse", "NewClassCal" }, TrainClassCalProto.TrainClassCal.class,
				TrainClassCalProto.TrainClassCal.TrainClassCalBuilder.class);
		// Reads from the outer descriptor assigned a few lines above, so these assignments must
		// stay in this order.
		TrainClassCalProto.calendarItemDescriptor =
				(com.google.protobuf.Descriptors.Descriptor) TrainClassCalProto.descriptor.getNestedTypes().get(0);
		TrainClassCalProto.calendarItemFieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
				TrainClassCalProto.calendarItemDescriptor,
				new String[] { "", "TypeName", "TrainClassCal" }, TrainClassCalProto.TrainClassCal.CalendarItem.class,
				TrainClassCalProto.TrainClassCal.CalendarItem.CalendarItemBuilder.class);
		// Null tells the library there are no extensions to register.
		return null;
	}

}
