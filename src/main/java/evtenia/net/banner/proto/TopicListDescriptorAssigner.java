/*
 * Called by the protobuf library once CourseProto3's file descriptor is built. It stores the root
 * and its first message type on CourseProto3, then builds the accessor table linking Header, Topic
 * and Total to CourseResponse and its builder.
 */
package evtenia.net.banner.proto;

class TopicListDescriptorAssigner
           implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
        CourseProto3.fileDescriptor = root;
        CourseProto3.descriptor =
          (com.google.protobuf.Descriptors.Descriptor) CourseProto3.getDescriptor().getMessageTypes().get(0);
        CourseProto3.fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            CourseProto3.descriptor,
            new String[] { "Header", "Topic", "Total" },
            CourseProto3.CourseResponse.class,
                CourseProto3.CourseResponse.TopicListBuilder.class);
        return null;
    }
}
