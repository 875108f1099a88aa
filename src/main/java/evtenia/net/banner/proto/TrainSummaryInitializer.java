/*
 * Invoked while TrainSummaryProto's file descriptor is built. It saves the descriptor, uses its
 * first message type for Summary and maps Header, TrainClass and Total to Summary and its Builder.
 */
package evtenia.net.banner.proto;

class TrainSummaryInitializer implements
      com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
    	TrainSummaryProto.fileDescriptor = root;
    	TrainSummaryProto.descriptor =
    		(com.google.protobuf.Descriptors.Descriptor) TrainSummaryProto.getDescriptor().getMessageTypes().get(0);
    	TrainSummaryProto.fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
              TrainSummaryProto.descriptor,
              new String[] { "Header", "TrainClass", "Total", },
              TrainSummaryProto.Summary.class,
              TrainSummaryProto.Summary.Builder.class);
        return null;
      }
    }
