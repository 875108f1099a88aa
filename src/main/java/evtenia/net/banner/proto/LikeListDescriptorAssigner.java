/*
 * Receives FavoriteListProto's built file descriptor and stores it, then takes the first message
 * type as the FavoriteListResponse descriptor and builds the table that maps its field names to
 * the message and builder classes.
 */
package evtenia.net.banner.proto;

class LikeListDescriptorAssigner implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
	// Stores the built file descriptor and sets up the message's field accessors.
	@Override
	public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
        evtenia.net.banner.proto.FavoriteListProto.fileDescriptor = root;
        // Relies on FavoriteListResponse being the first message type declared in the file.
        evtenia.net.banner.proto.FavoriteListProto.descriptor =
          (com.google.protobuf.Descriptors.Descriptor) evtenia.net.banner.proto.FavoriteListProto.getDescriptor().getMessageTypes().get(0);
        // Names are listed in the descriptor's field order, and reflection uses them to find
        // accessors such as getHeader and hasHeader.
        evtenia.net.banner.proto.FavoriteListProto.fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            evtenia.net.banner.proto.FavoriteListProto.descriptor,
            new String[] { "Header", "LikeList", },
            evtenia.net.banner.proto.FavoriteListProto.FavoriteListResponse.class,
            evtenia.net.banner.proto.FavoriteListProto.FavoriteListResponse.Builder.class);
        // Returning null means this file needs no extension registry.
        return null;
	}
}
