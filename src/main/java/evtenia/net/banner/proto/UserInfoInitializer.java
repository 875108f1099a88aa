package evtenia.net.banner.proto;

class UserInfoInitializer implements
      com.a.a.l.g.a_2 {
    @Override
    public com.a.a.n
        a(
          com.a.a.l.g root) {
    	UserInfo.fileDescriptor = root;
    	UserInfo.descriptor =
    		(com.a.a.l.a_2) UserInfo.getDescriptor().d().get(0);
    	UserInfo.fieldAccessorTable = new
          com.a.a.q.f(
              UserInfo.descriptor,
              new String[] { "Header", "Number", "Name", "Email", "Telephone", "Company", "Rank", "TrainClass", },
              UserInfo.Info.class,
              UserInfo.Info.InfoBuilder.class);
        UserInfo.optionDescriptor =
          (com.a.a.l.a_2) UserInfo.descriptor.g().get(0);
        UserInfo.optionFieldAccessorTable = new
          com.a.a.q.f(
              UserInfo.optionDescriptor,
              new String[] { "Value", "Text", },
              UserInfo.Info.Option.class,
              UserInfo.Info.Option.OptionBuilder.class);
        return null;
      }
    }
