package evtenia.net.banner.proto;

class BannerProtoInitializer implements com.a.a.l.g.a_2 {

	// Assigns the descriptors once the file descriptor is built
	@Override
	public com.a.a.n a(com.a.a.l.g root) {
		BannerProto.fileDescriptor = root;
		BannerProto.descriptor = (com.a.a.l.a_2) BannerProto.getDescriptor().d().get(0);
		BannerProto.fieldAccessorTable = new com.a.a.q.f(BannerProto.descriptor,
				new String[] { "Header", "BannerList" },
				BannerProto.BannerListResponse.class,
				BannerProto.BannerListResponse.Builder.class);
		return null;
	}
	
}
