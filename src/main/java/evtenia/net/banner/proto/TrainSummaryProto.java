package evtenia.net.banner.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrainSummaryProto {
  
  public static com.a.a.l.g getDescriptor() {
    return fileDescriptor;
  }
  static com.a.a.l.g fileDescriptor;
  static com.a.a.l.a_2
    descriptor;
  static
      com.a.a.q.f
        fieldAccessorTable;
  public interface SummaryOrBuilder extends
      com.a.a.z {
  }
  public static final class Summary extends
      com.a.a.q implements SummaryOrBuilder {
    
    private Summary(Builder builder) {
    	  super(builder);
    	}
    private Summary(boolean noInit) {}

    private static final Summary defaultInstance;
    public static Summary getDefaultInstance() {
      return defaultInstance;
    }

    public Summary getDefaultInstanceForType() {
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
      return TrainSummaryProto.descriptor;
    }

    @Override
		protected com.a.a.q.f b_() {
      return TrainSummaryProto.fieldAccessorTable;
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
    
    // trainClass, repeated field 2
    private List<CourseDetailProto.CourseDetail> trainClass_;
    public          List<CourseDetailProto.CourseDetail> getTrainClassList() {
      return trainClass_;
    }
    
    // total, field 3
    private int total_;
    public boolean hasTotal() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getTotal() {
      return total_;
    }
    
    private void initFields() {
      header_ = ResultProto.ResponseHeader.getDefaultInstance();
      trainClass_ = Collections.emptyList();
      total_ = 0;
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
      for (int i = 0; i < trainClass_.size(); i++) {
        output.b(2, trainClass_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.a(3, total_);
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
      for (int i = 0; i < trainClass_.size(); i++) {
        size += com.a.a.e
          .e(2, trainClass_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.a.a.e
          .e(3, total_);
      }
      size += e_().b();
      memoizedSerializedSize = size;
      return size;
    }

    public static Summary parseFrom(
    	      byte[] data)
    	      throws com.a.a.t {
    	    return ((Builder) newBuilder().a(data)).buildParsed();
    	  }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(Summary prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    protected Builder newBuilder(com.a.a.q.b_2 parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.a.a.q.a_2
       implements SummaryOrBuilder {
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
        return TrainSummaryProto.fieldAccessorTable;
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(com.a.a.q.b_2 parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (Summary.a) {
          getHeaderFieldBuilder();
          getTrainClassFieldBuilder();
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
        return Summary.getDescriptor();
      }

      public Summary getDefaultInstanceForType() {
        return Summary.getDefaultInstance();
      }

      public Summary build() {
        Summary result = buildPartial();
        if (!result.a()) {
          throw b(result);
        }
        return result;
      }
      
      private Summary buildParsed()
          throws com.a.a.t {
        Summary result = buildPartial();
        if (!result.a()) {
          throw b(result)
            .a();
        }
        return result;
      }

      public Summary buildPartial() {
        Summary result = new Summary(this);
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
        if (trainClassBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            trainClass_ = Collections.unmodifiableList(trainClass_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.trainClass_ = trainClass_;
        } else {
          result.trainClass_ = trainClassBuilder_.e();
        }
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000002;
        }
        result.total_ = total_;
        result.bitField0_ = to_bitField0_;
        y();
        return result;
      }

      public Builder mergeFrom(com.a.a.w other) {
        if (other instanceof Summary) {
          return mergeFrom((Summary)other);
        } else {
          super.a(other);
          return this;
        }
      }

      public Builder mergeFrom(Summary other) {
        if (other == Summary.getDefaultInstance()) return this;
        if (other.hasHeader()) {
          mergeHeader(other.getHeader());
        }
        if (trainClassBuilder_ == null) {
          if (!other.trainClass_.isEmpty()) {
            if (trainClass_.isEmpty()) {
              trainClass_ = other.trainClass_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureTrainClassIsMutable();
              trainClass_.addAll(other.trainClass_);
            }
            C();
          }
        } else {
          if (!other.trainClass_.isEmpty()) {
            if (trainClassBuilder_.d()) {
              // the field builder is empty: drop it and take the other list as is
              trainClassBuilder_.b();
              trainClassBuilder_ = null;
              trainClass_ = other.trainClass_;
              bitField0_ = (bitField0_ & ~0x00000002);
              trainClassBuilder_ = 
                Summary.a ? getTrainClassFieldBuilder() : null;
            } else {
              trainClassBuilder_.a(other.trainClass_);
            }
          }
        }
        if (other.hasTotal()) {
          setTotal(other.getTotal());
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
    	        case 18: {
    	          CourseDetailProto.CourseDetail.CourseDetailBuilder subBuilder = CourseDetailProto.CourseDetail.newBuilder();
    	          input.a(subBuilder, extensionRegistry);
    	          addTrainClass(subBuilder.buildPartial());
    	          break;
    	        }
    	        case 24: {
    	          bitField0_ = (bitField0_ | 0x00000004);
    	          total_ = input.g();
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
      
      // trainClass, repeated field 2
      private List<CourseDetailProto.CourseDetail> trainClass_ = Collections.emptyList();
      private void ensureTrainClassIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          trainClass_ = new ArrayList<CourseDetailProto.CourseDetail>(trainClass_);
          bitField0_ |= 0x00000002;
         }
      }
      
      private com.a.a.ab<
          CourseDetailProto.CourseDetail, CourseDetailProto.CourseDetail.CourseDetailBuilder, CourseDetailProto.CourseDetailOrBuilder> trainClassBuilder_;
      
      public Builder addTrainClass(CourseDetailProto.CourseDetail value) {
        if (trainClassBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTrainClassIsMutable();
          trainClass_.add(value);
          C();
        } else {
          trainClassBuilder_.a(value);
        }
        return this;
      }
      
      private
      com.a.a.ab<
          CourseDetailProto.CourseDetail, CourseDetailProto.CourseDetail.CourseDetailBuilder, CourseDetailProto.CourseDetailOrBuilder> 
          getTrainClassFieldBuilder() {
        if (trainClassBuilder_ == null) {
          trainClassBuilder_ = new com.a.a.ab<
              CourseDetailProto.CourseDetail, CourseDetailProto.CourseDetail.CourseDetailBuilder, CourseDetailProto.CourseDetailOrBuilder>(
                  trainClass_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  B(),
                  A());
          trainClass_ = null;
        }
        return trainClassBuilder_;
      }
      
      // total, field 3
      private int total_ ;
      public Builder setTotal(int value) {
        bitField0_ |= 0x00000004;
        total_ = value;
        C();
        return this;
      }
    }

    static {
      defaultInstance = new Summary(true);
      defaultInstance.initFields();
    }
  }
  
  // builds the file descriptor; TrainSummaryInitializer then fills in the fields above
  static {
    String[] descriptorData = { "" };
    TrainSummaryInitializer assigner = new TrainSummaryInitializer();
    com.a.a.l.g.a(descriptorData,
        new com.a.a.l.g[] { ResultProto.getDescriptor(), CourseDetailProto.getDescriptor() },
        assigner);
  }
}
