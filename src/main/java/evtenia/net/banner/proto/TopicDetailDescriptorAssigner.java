package evtenia.net.banner.proto;

class TopicDetailDescriptorAssigner
           implements com.a.a.l.g.a_2 {
    @Override
    public com.a.a.n a(com.a.a.l.g root) {
        TopicDetailProto.fileDescriptor = root;
        TopicDetailProto.descriptor =
          (com.a.a.l.a_2) TopicDetailProto.getDescriptor().d().get(0);
        TopicDetailProto.fieldAccessorTable = new com.a.a.q.f(
            TopicDetailProto.descriptor,
            new String[] { "Header", "Topic" },
            TopicDetailProto.TopicDetail.class,
            TopicDetailProto.TopicDetail.TopicDetailBuilder.class);
        return null;
    }
}
