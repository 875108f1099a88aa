/*
 * Called by the protobuf library once TopicProto's file descriptor is built. It stores that
 * descriptor and its first message type on TopicProto, then builds the accessor table that pairs
 * the listed field names with TopicItem and its builder class.
 */
package evtenia.net.banner.proto;

class TopicDescriptorAssigner
           implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
        TopicProto.fileDescriptor = root;
        TopicProto.descriptor = (com.google.protobuf.Descriptors.Descriptor) TopicProto.getDescriptor().getMessageTypes().get(0);
        TopicProto.fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(TopicProto.descriptor, new String[] { "", "Title", "Type", "Creater", "CreateTime", "Content", "VideoUrl", "VideoImg", "PictureUrl", "AudioUrl" , "Times", "ReplySum", "CreaterImg", "DonwCount", "UpCount", "","State", "CreateTimeStr",
            "IsAdopt", "IsMineTopic" }, TopicProto.TopicItem.class, TopicProto.TopicItem.Builder.class);
        // A null result tells the library there are no extensions to register.
        return null;
    }
}
