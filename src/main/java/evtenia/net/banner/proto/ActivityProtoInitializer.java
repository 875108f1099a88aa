package evtenia.net.banner.proto;

class ActivityProtoInitializer implements com.a.a.l.g.a_2 {

	// Assigns the descriptors once the file descriptor is built
	@Override
	public com.a.a.n a(com.a.a.l.g root) {
		ActivityProto.fileDescriptor = root;
		ActivityProto.descriptor = (com.a.a.l.a_2) ActivityProto.getDescriptor().d().get(0);
		ActivityProto.fieldAccessorTable = new com.a.a.q.f(ActivityProto.descriptor,
				new String[] { "Header", "User", "ActivityR" },
				ActivityProto.Order.class, ActivityProto.Order.OrderBuilder.class);
		ActivityProto.itemDescriptor = (com.a.a.l.a_2) ActivityProto.descriptor.g()
				.get(0);
		ActivityProto.itemFieldAccessorTable = new com.a.a.q.f(ActivityProto.itemDescriptor,
				new String[] { "", "Name", "ImageURL", "WebPageUrl","Type" },
				ActivityProto.Order.Item.class,
				ActivityProto.Order.Item.ItemBuilder.class);
		return null;
	}
	
}
