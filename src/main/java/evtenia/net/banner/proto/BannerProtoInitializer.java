/*
 * Fills BannerProto's static descriptor fields when the protobuf library builds its file, giving
 * BannerListResponse the descriptor and accessor table its reflection uses.
 */
package evtenia.net.banner.proto;

class BannerProtoInitializer implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {

	// Assigns the descriptors once the file descriptor is built
	@Override
	public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
		// Stored first, since the following line reads it back through getDescriptor.
		BannerProto.fileDescriptor = root;
		BannerProto.descriptor = (com.google.protobuf.Descriptors.Descriptor) BannerProto.getDescriptor().getMessageTypes().get(0);
		BannerProto.fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(BannerProto.descriptor,
				new String[] { "Header", "BannerList" },
				BannerProto.BannerListResponse.class,
				BannerProto.BannerListResponse.Builder.class);
		return null;
	}
	
}
