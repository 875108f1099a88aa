package evtenia.net.banner.proto;

class ExamHeaderProtoInitializer implements
    com.a.a.l.g.a_2 {
  @Override
  public com.a.a.n a(
      com.a.a.l.g root) {
    ExamHeaderProto.fileDescriptor = root;
    ExamHeaderProto.descriptor =
      (com.a.a.l.a_2) ExamHeaderProto.getDescriptor().d().get(0);
    ExamHeaderProto.fieldAccessorTable = new
      com.a.a.q.f(
        ExamHeaderProto.descriptor,
        new java.lang.String[] { "Header", "Level", },
        ExamHeaderProto.LevelInfo.class,
        ExamHeaderProto.LevelInfo.Builder.class);
    return null;
  }
}
