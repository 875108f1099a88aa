package evtenia.net.banner.proto;

class TopicDescriptorAssigner
           implements com.a.a.l.g.a_2 {
    @Override
    public com.a.a.n a(com.a.a.l.g root) {
        TopicProto.fileDescriptor = root;
        TopicProto.descriptor = (com.a.a.l.a_2) TopicProto.getDescriptor().d().get(0);
        TopicProto.fieldAccessorTable = new com.a.a.q.f(TopicProto.descriptor, new String[] { "", "Title", "Type", "Creater", "CreateTime", "Content", "VideoUrl", "VideoImg", "PictureUrl", "AudioUrl" , "Times", "ReplySum", "CreaterImg", "DonwCount", "UpCount", "","State", "CreateTimeStr",
            "IsAdopt", "IsMineTopic" }, TopicProto.TopicItem.class, TopicProto.TopicItem.TopicBuilder.class);
        return null;
    }
}
