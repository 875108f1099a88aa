/*
 * Called by the protobuf library once TopicDetailProto's file descriptor is built. It stores the
 * root and its first message type there, then ties the names Header and Topic to TopicDetail and
 * its builder in the accessor table both classes return.
 */
package evtenia.net.banner.proto;

class TopicDetailDescriptorAssigner
           implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
        TopicDetailProto.fileDescriptor = root;
        TopicDetailProto.descriptor =
          (com.google.protobuf.Descriptors.Descriptor) TopicDetailProto.getDescriptor().getMessageTypes().get(0);
        TopicDetailProto.fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            TopicDetailProto.descriptor,
            new String[] { "Header", "Topic" },
            TopicDetailProto.TopicDetail.class,
            TopicDetailProto.TopicDetail.TopicDetailBuilder.class);
        return null;
    }
}
