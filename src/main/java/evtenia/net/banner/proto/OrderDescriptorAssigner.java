/*
 * Fills OrderProto's static descriptor fields once protobuf has built the file descriptor. It
 * stores the file, takes its first message type as the order and that type's first nested type as
 * the item, and builds a reflection accessor table for each. The file is assigned first because
 * the lookups below read from it.
 */
package evtenia.net.banner.proto;

class OrderDescriptorAssigner implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {

	// Assigns the descriptors once the file descriptor is built
	@Override
	public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
		OrderProto.fileDescriptor = root;
		OrderProto.descriptor = (com.google.protobuf.Descriptors.Descriptor) OrderProto.getDescriptor().getMessageTypes().get(0);
		// Each name is matched by index to the message's fields and used to find the getters and
		// setters on Order and its builder, so a renamed or reordered field needs the matching
		// change here.
		OrderProto.fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(OrderProto.descriptor,
				new String[] { "Header", "Meta", "Items" },
				OrderProto.Order.class, OrderProto.Order.OrderBuilder.class);
		OrderProto.itemDescriptor = (com.google.protobuf.Descriptors.Descriptor) OrderProto.descriptor.getNestedTypes()
				.get(0);
		OrderProto.itemFieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(OrderProto.itemDescriptor,
				new String[] { "Id", "Name", "Description", "Code", "Count" },
				OrderProto.Order.Item.class,
				OrderProto.Order.Item.ItemBuilder.class);
		// Returning null tells protobuf that this file needs no extension registry.
		return null;
	}
	
}
