package evtenia.net.banner.proto;

class TrainSummaryInitializer implements
      com.a.a.l.g.a_2 {
    @Override
    public com.a.a.n
        a(
          com.a.a.l.g root) {
    	TrainSummaryProto.fileDescriptor = root;
    	TrainSummaryProto.descriptor =
    		(com.a.a.l.a_2) TrainSummaryProto.getDescriptor().d().get(0);
    	TrainSummaryProto.fieldAccessorTable = new
          com.a.a.q.f(
              TrainSummaryProto.descriptor,
              new String[] { "Header", "TrainClass", "Total", },
              TrainSummaryProto.Summary.class,
              TrainSummaryProto.Summary.Builder.class);
        return null;
      }
    }
