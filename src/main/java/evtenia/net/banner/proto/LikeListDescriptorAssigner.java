package evtenia.net.banner.proto;

class LikeListDescriptorAssigner implements com.a.a.l.g.a_2 {
	// Stores the built file descriptor and sets up the message's field accessors.
	@Override
	public com.a.a.n a(
            com.a.a.l.g root) {
        evtenia.net.banner.proto.FavoriteListProto.fileDescriptor = root;
        evtenia.net.banner.proto.FavoriteListProto.descriptor =
          (com.a.a.l.a_2) evtenia.net.banner.proto.FavoriteListProto.getDescriptor().d().get(0);
        evtenia.net.banner.proto.FavoriteListProto.fieldAccessorTable = new com.a.a.q.f(
            evtenia.net.banner.proto.FavoriteListProto.descriptor,
            new String[] { "Header", "LikeList", },
            evtenia.net.banner.proto.FavoriteListProto.FavoriteListResponse.class,
            evtenia.net.banner.proto.FavoriteListProto.FavoriteListResponse.Builder.class);
        return null;
	}
}
