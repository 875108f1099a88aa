package evtenia.net.banner.proto;

class CourseInitializer implements
      com.a.a.l.g.a_2 {
    @Override
    public com.a.a.n
        a(
          com.a.a.l.g root) {
    	CourseDetailProto.fileDescriptor = root;
    	CourseDetailProto.descriptor =
    		(com.a.a.l.a_2) CourseDetailProto.getDescriptor().d().get(0);
    	CourseDetailProto.fieldAccessorTable = new
          com.a.a.q.f(
              CourseDetailProto.descriptor,
              new String[] { "", "Name", "StDate", "EDate", "IsSign", "ChargePerson", "ChargePhone", "ClassExam", "ClassScore", "Status", "IsElectives", "Decribe", "Sponsor", "Organizer", "ApprovalStatus", "SignType", "TotalUsers", "TrainType", "TrainObject", "TrainAddress", "IsAdmin", "SignCode", "Certification", "SiteName", "Longitude", "Latitude" },
              CourseDetailProto.CourseDetail.class,
              CourseDetailProto.CourseDetail.CourseDetailBuilder.class);
        return null;
      }
    }
