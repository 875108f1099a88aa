/*
 * Wires ActivityProto's static descriptor fields once the protobuf library has built that file.
 * The top-level message Order and its nested Item each get a descriptor and a reflection accessor
 * table built over their message and builder classes.
 */
package evtenia.net.banner.proto;

class ActivityProtoInitializer implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {

	// Assigns the descriptors once the file descriptor is built
	@Override
	public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
		// The file descriptor must be stored first, because the next line reads it back through
		// getDescriptor.
		ActivityProto.fileDescriptor = root;
		ActivityProto.descriptor = (com.google.protobuf.Descriptors.Descriptor) ActivityProto.getDescriptor().getMessageTypes().get(0);
		ActivityProto.fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(ActivityProto.descriptor,
				new String[] { "Header", "User", "ActivityR" },
				ActivityProto.Order.class, ActivityProto.Order.OrderBuilder.class);
		ActivityProto.itemDescriptor = (com.google.protobuf.Descriptors.Descriptor) ActivityProto.descriptor.getNestedTypes()
				.get(0);
		ActivityProto.itemFieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(ActivityProto.itemDescriptor,
				new String[] { "", "Name", "ImageURL", "WebPageUrl","Type" },
				ActivityProto.Order.Item.class,
				ActivityProto.Order.Item.ItemBuilder.class);
		return null;
	}
	
}
