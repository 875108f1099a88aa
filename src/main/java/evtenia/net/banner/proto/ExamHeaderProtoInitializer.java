/*
 * Completes ExamHeaderProto's statics once its file descriptor is built: it stores the root, takes
 * the first message type as LevelInfo's descriptor and builds the reflection accessor table.
 */
package evtenia.net.banner.proto;

class ExamHeaderProtoInitializer implements
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
  @Override
  public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
    ExamHeaderProto.fileDescriptor = root;
    // fileDescriptor must be assigned first, because getDescriptor reads it here.
    ExamHeaderProto.descriptor =
      (com.google.protobuf.Descriptors.Descriptor) ExamHeaderProto.getDescriptor().getMessageTypes().get(0);
    ExamHeaderProto.fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        ExamHeaderProto.descriptor,
        new java.lang.String[] { "Header", "Level", },
        ExamHeaderProto.LevelInfo.class,
        ExamHeaderProto.LevelInfo.Builder.class);
    return null;
  }
}
