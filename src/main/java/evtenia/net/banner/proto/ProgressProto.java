package evtenia.net.banner.proto;

import java.io.IOException;

public final class ProgressProto {
  
  public static com.a.a.l.g getDescriptor() {
    return fileDescriptor;
  }
  static com.a.a.l.g fileDescriptor;
  static com.a.a.l.a_2
    descriptor;
  static
      com.a.a.q.f
        fieldAccessorTable;
  public interface ProgressOrBuilder extends
      com.a.a.z {
  }
  public static final class Progress extends
      com.a.a.q implements ProgressOrBuilder {
    
    private Progress(Builder builder) {
    	  super(builder);
    	}
    private Progress(boolean noInit) {}

    private static final Progress defaultInstance;
    public static Progress getDefaultInstance() {
      return defaultInstance;
    }

    public Progress getDefaultInstanceForType() {
      return defaultInstance;
    }

    @Override
		protected com.a.a.w.a_2 b(com.a.a.q.b_2 parent) {
      return newBuilder(parent);
    }

    @Override
		public com.a.a.w.a_2 t() {
      return newBuilderForType();
    }

    @Override
		public com.a.a.x.a_2 u() {
      return toBuilder();
    }

    @Override
		public com.a.a.w v() {
      return getDefaultInstanceForType();
    }

    public static final com.a.a.l.a_2
        getDescriptor() {
      return ProgressProto.descriptor;
    }

    @Override
		protected com.a.a.q.f b_() {
      return ProgressProto.fieldAccessorTable;
    }

    private int bitField0_;
    // header, field 1
    private ResultProto.ResponseHeader header_;
    public boolean hasHeader() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public ResultProto.ResponseHeader getHeader() {
      return header_;
    }
    
    // progress, field 2
    private float progress_;
    public boolean hasProgress() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public float getProgress() {
      return progress_;
    }
    
    private void initFields() {
      header_ = ResultProto.ResponseHeader.getDefaultInstance();
      progress_ = 0F;
    }
    private byte memoizedIsInitialized = -1;
    @Override
		public final boolean a() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
		public void a(com.a.a.e output)
                        throws IOException {
      b();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.b(1, header_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.a(2, progress_);
      }
      e_().a(output);
    }

    private int memoizedSerializedSize = -1;
    @Override
		public int b() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.a.a.e
          .e(1, header_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.a.a.e
          .b(2, progress_);
      }
      size += e_().b();
      memoizedSerializedSize = size;
      return size;
    }

    public static Progress parseFrom(
    	      byte[] data)
    	      throws com.a.a.t {
    	    return ((Builder) newBuilder().a(data)).buildParsed();
    	  }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(Progress prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    protected Builder newBuilder(com.a.a.q.b_2 parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.a.a.q.a_2
       implements ProgressOrBuilder {
      @Override
			public com.a.a.a_2.a_3 a(com.a.a.d input, com.a.a.o extensionRegistry)
              throws IOException {
        return mergeFrom(input, extensionRegistry);
      }

      @Override
			public com.a.a.a_2.a_3 a(com.a.a.w other) {
        return mergeFrom(other);
      }

      @Override
			public com.a.a.w.a_2 c(com.a.a.w other) {
        return mergeFrom(other);
      }

      @Override
			public com.a.a.x.a_2 c(com.a.a.d input, com.a.a.o extensionRegistry)
              throws IOException {
        return mergeFrom(input, extensionRegistry);
      }

      @Override
			public com.a.a.q.a_2 p() {
        return copy();
      }

      @Override
			public com.a.a.w q() {
        return buildPartial();
      }

      @Override
			public com.a.a.w r() {
        return build();
      }

      @Override
			public com.a.a.x s() {
        return build();
      }

      @Override
			public com.a.a.w v() {
        return getDefaultInstanceForType();
      }

      @Override
			protected com.a.a.q.f
          d() {
        return ProgressProto.fieldAccessorTable;
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(com.a.a.q.b_2 parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (Progress.a) {
          getHeaderFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder copy() {
        return create().mergeFrom(buildPartial());
      }

      @Override
			public com.a.a.l.a_2
          c_() {
        return Progress.getDescriptor();
      }

      public Progress getDefaultInstanceForType() {
        return Progress.getDefaultInstance();
      }

      public Progress build() {
        Progress result = buildPartial();
        if (!result.a()) {
          throw b(result);
        }
        return result;
      }
      
      private Progress buildParsed()
          throws com.a.a.t {
        Progress result = buildPartial();
        if (!result.a()) {
          throw b(result)
            .a();
        }
        return result;
      }

      public Progress buildPartial() {
        Progress result = new Progress(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (headerBuilder_ == null) {
          result.header_ = header_;
        } else {
          result.header_ = headerBuilder_.c();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.progress_ = progress_;
        result.bitField0_ = to_bitField0_;
        y();
        return result;
      }

      public Builder mergeFrom(com.a.a.w other) {
        if (other instanceof Progress) {
          return mergeFrom((Progress)other);
        } else {
          super.a(other);
          return this;
        }
      }

      public Builder mergeFrom(Progress other) {
        if (other == Progress.getDefaultInstance()) return this;
        if (other.hasHeader()) {
          mergeHeader(other.getHeader());
        }
        if (other.hasProgress()) {
          setProgress(other.getProgress());
        }
        c(other.e_());
        return this;
      }

      public Builder mergeFrom(com.a.a.d input, com.a.a.o extensionRegistry)
              throws IOException {
    	    com.a.a.aj.a_2 unknownFields =
    	      com.a.a.aj.a(
    	        this.e_());
    	    while (true) {
    	      int tag = input.a();
    	      switch (tag) {
    	        case 0:
    	          this.b(unknownFields.b());
    	          C();
    	          return this;
    	        default: {
    	          if (!a(input, unknownFields, extensionRegistry, tag)) {
    	            this.b(unknownFields.b());
    	            C();
    	            return this;
    	          }
    	          break;
    	        }
    	        case 10: {
    	          ResultProto.ResponseHeader.HeaderBuilder subBuilder = ResultProto.ResponseHeader.newBuilder();
    	          if (hasHeader()) {
    	            subBuilder.mergeFrom(getHeader());
    	          }
    	          input.a(subBuilder, extensionRegistry);
    	          setHeader(subBuilder.buildPartial());
    	          break;
    	        }
    	        case 21: {
    	          bitField0_ = (bitField0_ | 0x00000002);
    	          progress_ = input.d();
    	          break;
    	        }
    	      }
    	    }
    	  }

      @Override
			public final boolean a() {
        return true;
      }

      private int bitField0_;
      
      // header, field 1
      private ResultProto.ResponseHeader header_ = ResultProto.ResponseHeader.getDefaultInstance();
      private com.a.a.ac<
          ResultProto.ResponseHeader, ResultProto.ResponseHeader.HeaderBuilder, ResultProto.HeaderOrBuilder> headerBuilder_;
      public boolean hasHeader() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public ResultProto.ResponseHeader getHeader() {
        if (headerBuilder_ == null) {
          return header_;
        } else {
          return headerBuilder_.b();
        }
      }
      public Builder setHeader(ResultProto.ResponseHeader value) {
        if (headerBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          header_ = value;
          C();
        } else {
          headerBuilder_.a(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder mergeHeader(ResultProto.ResponseHeader value) {
        if (headerBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              header_ != ResultProto.ResponseHeader.getDefaultInstance()) {
            header_ =
              ResultProto.ResponseHeader.newBuilder(header_).mergeFrom(value).buildPartial();
          } else {
            header_ = value;
          }
          C();
        } else {
          headerBuilder_.b(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      
      private com.a.a.ac<
          ResultProto.ResponseHeader, ResultProto.ResponseHeader.HeaderBuilder, ResultProto.HeaderOrBuilder> 
          getHeaderFieldBuilder() {
        if (headerBuilder_ == null) {
          headerBuilder_ = new com.a.a.ac<
              ResultProto.ResponseHeader, ResultProto.ResponseHeader.HeaderBuilder, ResultProto.HeaderOrBuilder>(
                  header_,
                  B(),
                  A());
          header_ = null;
        }
        return headerBuilder_;
      }
      
      // progress, field 2
      private float progress_ ;
      public Builder setProgress(float value) {
        bitField0_ |= 0x00000002;
        progress_ = value;
        C();
        return this;
      }
    }

    static {
      defaultInstance = new Progress(true);
      defaultInstance.initFields();
    }
  }
  
  // builds the file descriptor; ProgressInitializer then fills in the fields above
  static {
    String[] descriptorData = { "" };
    ProgressInitializer assigner = new ProgressInitializer();
    com.a.a.l.g.a(descriptorData,
        new com.a.a.l.g[] { ResultProto.getDescriptor() },
        assigner);
  }
}
