package evtenia.net.banner.proto;

class TopicListDescriptorAssigner
           implements com.a.a.l.g.a_2 {
    @Override
    public com.a.a.n a(com.a.a.l.g root) {
        CourseProto3.fileDescriptor = root;
        CourseProto3.descriptor =
          (com.a.a.l.a_2) CourseProto3.getDescriptor().d().get(0);
        CourseProto3.fieldAccessorTable = new com.a.a.q.f(
            CourseProto3.descriptor,
            new String[] { "Header", "Topic", "Total" },
            CourseProto3.CourseResponse.class,
                CourseProto3.CourseResponse.TopicListBuilder.class);
        return null;
    }
}
