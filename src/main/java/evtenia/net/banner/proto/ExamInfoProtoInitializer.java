/*
 * Completes ExamDetailProto's statics when its file descriptor is built. It stores the root and
 * uses the first message type as the descriptor. It then builds the reflection accessor table for
 * ExamDetailResponse and its Builder.
 */
package evtenia.net.banner.proto;

class ExamInfoProtoInitializer implements
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
  @Override
  public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
    // Assigned before the next statement, which reads it through getDescriptor.
    ExamDetailProto.fileDescriptor = root;
    ExamDetailProto.descriptor =
      (com.google.protobuf.Descriptors.Descriptor) ExamDetailProto.getDescriptor().getMessageTypes().get(0);
    ExamDetailProto.fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        ExamDetailProto.descriptor,
        new java.lang.String[] { "Header", "FilePath", "FileDir", "Info", "ExamSeq", "QSize", "Stime","Endtime", "LatestSubmitTime", "AllowCount", "TotalScore","PassScore","FirstName","ViewExam","ViewScore","Direction", },
        ExamDetailProto.ExamDetailResponse.class,
        ExamDetailProto.ExamDetailResponse.Builder.class);
    return null;
  }
}
