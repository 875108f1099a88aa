/*
 * Receives the built file descriptor during CourseResponseProto's static initialization, stores
 * it, takes its first message type as the CourseResponse descriptor, and builds the reflection
 * accessor table for Header, Total and ModelList.
 */
package evtenia.net.banner.proto;

class DescriptorAssigner implements
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
	public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
		CourseResponseProto.fileDescriptor = root;
		CourseResponseProto.descriptor = CourseResponseProto.getDescriptor().getMessageTypes().get(0);
		CourseResponseProto.internalAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
				CourseResponseProto.descriptor,
				new java.lang.String[] { "Header", "Total", "ModelList", },
				CourseResponseProto.CourseResponse.class,
				CourseResponseProto.CourseResponse.ModelListBuilder.class);
		// Returning null registers no extensions.
		return null;
	}
}
