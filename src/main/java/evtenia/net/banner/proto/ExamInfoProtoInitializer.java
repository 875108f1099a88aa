package evtenia.net.banner.proto;

class ExamInfoProtoInitializer implements
    com.a.a.l.g.a_2 {
  @Override
  public com.a.a.n a(
      com.a.a.l.g root) {
    ExamDetailProto.fileDescriptor = root;
    ExamDetailProto.descriptor =
      (com.a.a.l.a_2) ExamDetailProto.getDescriptor().d().get(0);
    ExamDetailProto.fieldAccessorTable = new
      com.a.a.q.f(
        ExamDetailProto.descriptor,
        new java.lang.String[] { "Header", "FilePath", "FileDir", "Info", "ExamSeq", "QSize", "Stime","Endtime", "LatestSubmitTime", "AllowCount", "TotalScore","PassScore","FirstName","ViewExam","ViewScore","Direction", },
        ExamDetailProto.ExamDetailResponse.class,
        ExamDetailProto.ExamDetailResponse.Builder.class);
    return null;
  }
}
