/*
 * Invoked as UserInfo's file descriptor is built. It stores the descriptor, binds its first
 * message type to Info and the first type nested inside that to Info.Option, and builds a
 * reflection accessor table for each from the listed field names.
 */
package evtenia.net.banner.proto;

class UserInfoInitializer implements
      com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
    	UserInfo.fileDescriptor = root;
    	UserInfo.descriptor =
    		(com.google.protobuf.Descriptors.Descriptor) UserInfo.getDescriptor().getMessageTypes().get(0);
    	UserInfo.fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
              UserInfo.descriptor,
              new String[] { "Header", "Number", "Name", "Email", "Telephone", "Company", "Rank", "TrainClass", },
              UserInfo.Info.class,
              UserInfo.Info.InfoBuilder.class);
        // Option is found by position, so it must be the first type nested in Info's descriptor.
        UserInfo.optionDescriptor =
          (com.google.protobuf.Descriptors.Descriptor) UserInfo.descriptor.getNestedTypes().get(0);
        UserInfo.optionFieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
              UserInfo.optionDescriptor,
              new String[] { "Value", "Text", },
              UserInfo.Info.Option.class,
              UserInfo.Info.Option.OptionBuilder.class);
        return null;
      }
    }
