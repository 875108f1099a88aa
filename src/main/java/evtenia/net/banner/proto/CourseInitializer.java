/*
 * Runs once the course-detail file descriptor has been built. It stores that descriptor, its first
 * message type and a reflection accessor table binding that type to CourseDetail and its Builder
 * into CourseDetailProto's static fields.
 */
package evtenia.net.banner.proto;

class CourseInitializer implements
      com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
    	CourseDetailProto.fileDescriptor = root;
    	CourseDetailProto.descriptor =
    		(com.google.protobuf.Descriptors.Descriptor) CourseDetailProto.getDescriptor().getMessageTypes().get(0);
    	// The names are matched to the descriptor's fields by position, and the table uses them to
    	// find the matching accessor methods on CourseDetail and its Builder.
    	CourseDetailProto.fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
              CourseDetailProto.descriptor,
              new String[] { "", "Name", "StDate", "EDate", "IsSign", "ChargePerson", "ChargePhone", "ClassExam", "ClassScore", "Status", "IsElectives", "Decribe", "Sponsor", "Organizer", "ApprovalStatus", "SignType", "TotalUsers", "TrainType", "TrainObject", "TrainAddress", "IsAdmin", "SignCode", "Certification", "SiteName", "Longitude", "Latitude" },
              CourseDetailProto.CourseDetail.class,
              CourseDetailProto.CourseDetail.Builder.class);
        return null;
      }
    }
