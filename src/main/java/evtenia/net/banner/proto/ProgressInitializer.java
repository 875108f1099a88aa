package evtenia.net.banner.proto;

class ProgressInitializer implements
      com.a.a.l.g.a_2 {
    @Override
    public com.a.a.n
        a(
          com.a.a.l.g root) {
    	ProgressProto.fileDescriptor = root;
    	ProgressProto.descriptor =
    		(com.a.a.l.a_2) ProgressProto.getDescriptor().d().get(0);
    	ProgressProto.fieldAccessorTable = new
          com.a.a.q.f(
              ProgressProto.descriptor,
              new String[] { "Header", "Progress", },
              ProgressProto.Progress.class,
              ProgressProto.Progress.Builder.class);
        return null;
      }
    }
