/*
 * Called back while ProgressProto's file descriptor is being built. It stores the descriptor,
 * takes its first message type for Progress and maps the Header and Progress fields to Progress
 * and its Builder.
 */
package evtenia.net.banner.proto;

class ProgressInitializer implements
      com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
    	ProgressProto.fileDescriptor = root;
    	ProgressProto.descriptor =
    		(com.google.protobuf.Descriptors.Descriptor) ProgressProto.getDescriptor().getMessageTypes().get(0);
    	ProgressProto.fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
              ProgressProto.descriptor,
              new String[] { "Header", "Progress", },
              ProgressProto.Progress.class,
              ProgressProto.Progress.Builder.class);
        // Returning null hands back no extension registry.
        return null;
      }
    }
