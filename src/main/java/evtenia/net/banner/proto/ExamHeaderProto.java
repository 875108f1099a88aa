package evtenia.net.banner.proto;

import java.io.IOException;

public final class ExamHeaderProto {
  public interface LevelInfoOrBuilder
      extends com.a.a.z {
  }
  public static final class LevelInfo extends
      com.a.a.q
      implements LevelInfoOrBuilder {
    // Use LevelInfo.newBuilder() to construct.
    private LevelInfo(Builder builder) {
      super(builder);
    }
    private LevelInfo(boolean noInit) {}
    
    private static final LevelInfo defaultInstance;
    public static LevelInfo getDefaultInstance() {
      return defaultInstance;
    }
    
    public LevelInfo getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    @Override
    protected com.a.a.w.a_2 b(com.a.a.q.b_2 parent) {
      return newBuilderForType(parent);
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
      return ExamHeaderProto.descriptor;
    }
    
    @Override
    protected com.a.a.q.f
        b_() {
      return ExamHeaderProto.fieldAccessorTable;
    }
    
    private int bitField0;
    private ResultProto.ResponseHeader header;
    public boolean hasHeader() {
      return ((bitField0 & 1) == 1);
    }
    public ResultProto.ResponseHeader getHeader() {
      return header;
    }
    
    private float level;
    public boolean hasLevel() {
      return ((bitField0 & 2) == 2);
    }
    public float getLevel() {
      return level;
    }
    
    private void initFields() {
      header = ResultProto.ResponseHeader.getDefaultInstance();
      level = 0F;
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
                        throws java.io.IOException {
      b();
      if (((bitField0 & 1) == 1)) {
        output.b(1, header);
      }
      if (((bitField0 & 2) == 2)) {
        output.a(2, level);
      }
      e_().a(output);
    }
    
    private int memoizedSerializedSize = -1;
    @Override
    public int b() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0 & 1) == 1)) {
        size += com.a.a.e
          .e(1, header);
      }
      if (((bitField0 & 2) == 2)) {
        size += com.a.a.e
          .b(2, level);
      }
      size += e_().b();
      memoizedSerializedSize = size;
      return size;
    }
    
    public static LevelInfo parseFrom(byte[] data)
        throws com.a.a.t {
      return ((Builder) newBuilder().a(data)).buildChecked();
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(LevelInfo prototype) {
      return newBuilder().mergeFromLevelInfo(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    protected Builder newBuilderForType(
        com.a.a.q.b_2 parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.a.a.q.a_2
        implements LevelInfoOrBuilder {
      @Override
      public com.a.a.a_2.a_3 a(com.a.a.d input, com.a.a.o extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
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
        return mergeFromStream(input, extensionRegistry);
      }
      
      @Override
      public com.a.a.q.a_2 p() {
        return cloneBuilder();
      }
      
      @Override
      public com.a.a.w q() {
        return buildLevelInfo();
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
        return ExamHeaderProto.fieldAccessorTable;
      }
      
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(com.a.a.q.b_2 parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (LevelInfo.a) {
          getHeaderFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      public Builder cloneBuilder() {
        return create().mergeFromLevelInfo(buildLevelInfo());
      }
      
      @Override
      public com.a.a.l.a_2
          c_() {
        return LevelInfo.getDescriptor();
      }
      
      public LevelInfo getDefaultInstanceForType() {
        return LevelInfo.getDefaultInstance();
      }
      
      public LevelInfo build() {
        LevelInfo result = buildLevelInfo();
        if (!result.a()) {
          throw b(result);
        }
        return result;
      }
      
      private LevelInfo buildChecked() throws com.a.a.t {
        LevelInfo result = buildLevelInfo();
        if (!result.a()) {
          throw b(result)
            .a();
        }
        return result;
      }
      
      public LevelInfo buildLevelInfo() {
        LevelInfo result = new LevelInfo(this);
        int from_bitField0 = bitField0;
        int to_bitField0 = 0;
        if (((from_bitField0 & 0x00000001) == 0x00000001)) {
          to_bitField0 |= 0x00000001;
        }
        if (headerBuilder == null) {
          result.header = header;
        } else {
          result.header = headerBuilder.c();
        }
        if (((from_bitField0 & 0x00000002) == 0x00000002)) {
          to_bitField0 |= 0x00000002;
        }
        result.level = level;
        result.bitField0 = to_bitField0;
        y();
        return result;
      }
      
      public Builder mergeFrom(com.a.a.w other) {
        if (other instanceof LevelInfo) {
          return mergeFromLevelInfo((LevelInfo)other);
        } else {
          super.a(other);
          return this;
        }
      }
      
      public Builder mergeFromLevelInfo(LevelInfo other) {
        if (other == LevelInfo.getDefaultInstance()) return this;
        if (other.hasHeader()) {
          mergeHeader(other.getHeader());
        }
        if (other.hasLevel()) {
          setLevel(other.getLevel());
        }
        c(other.e_());
        return this;
      }
      
      @Override
      public final boolean a() {
        return true;
      }
      
      public Builder mergeFromStream(
          com.a.a.d input,
          com.a.a.o extensionRegistry)
          throws java.io.IOException {
        com.a.a.aj.a_2 unknownFields =
          com.a.a.aj.a(
              this.e_());
        while (true) {
          int tag = input.a();
          switch (tag) {
            case 0:
              b(unknownFields.b());
              C();
              return this;
            default: {
              if (!a(input, unknownFields,
                                         extensionRegistry, tag)) {
                b(unknownFields.b());
                C();
                return this;
              }
              break;
            }
            case 10: {
              ResultProto.ResponseHeader.Builder subBuilder = ResultProto.ResponseHeader.newBuilder();
              if (hasHeader()) {
                subBuilder.mergeFrom(getHeader());
              }
              input.a(subBuilder, extensionRegistry);
              setHeader(subBuilder.buildHeader());
              break;
            }
            case 21: {
              bitField0 |= 0x00000002;
              level = input.d();
              break;
            }
          }
        }
      }
      
      private int bitField0;
      
      private ResultProto.ResponseHeader header = ResultProto.ResponseHeader.getDefaultInstance();
      private com.a.a.ac<
          ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.HeaderOrBuilder> headerBuilder;
      public boolean hasHeader() {
        return ((bitField0 & 0x00000001) == 0x00000001);
      }
      public ResultProto.ResponseHeader getHeader() {
        if (headerBuilder == null) {
          return header;
        } else {
          return headerBuilder.b();
        }
      }
      public Builder setHeader(ResultProto.ResponseHeader value) {
        if (headerBuilder == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          header = value;
          C();
        } else {
          headerBuilder.a(value);
        }
        bitField0 |= 0x00000001;
        return this;
      }
      public Builder mergeHeader(ResultProto.ResponseHeader value) {
        if (headerBuilder == null) {
          if (((bitField0 & 0x00000001) == 0x00000001) &&
              header != ResultProto.ResponseHeader.getDefaultInstance()) {
            header =
              ResultProto.ResponseHeader.newBuilder(header).mergeFrom(value).buildHeader();
          } else {
            header = value;
          }
          C();
        } else {
          headerBuilder.b(value);
        }
        bitField0 |= 0x00000001;
        return this;
      }
      private com.a.a.ac<
          ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.HeaderOrBuilder>
          getHeaderFieldBuilder() {
        if (headerBuilder == null) {
          headerBuilder = new com.a.a.ac<
              ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.HeaderOrBuilder>(
                  header,
                  B(),
                  A());
          header = null;
        }
        return headerBuilder;
      }
      
      private float level ;
      public Builder setLevel(float value) {
        bitField0 |= 0x00000002;
        level = value;
        C();
        return this;
      }
    }
    
    static {
      defaultInstance = new LevelInfo(true);
      defaultInstance.initFields();
    }
  }
  
  static com.a.a.l.a_2
    descriptor;
  static
    com.a.a.q.f
      fieldAccessorTable;
  
  public static com.a.a.l.g
      getDescriptor() {
    return fileDescriptor;
  }
  static com.a.a.l.g
      fileDescriptor;
  // Builds the file descriptor; the assigner fills in the fields above.
  static {
    String[] descriptorData = {
      ""
    };
    com.a.a.l.g.a_2 assigner =
      new ExamHeaderProtoInitializer();
    com.a.a.l.g
      .a(descriptorData,
        new com.a.a.l.g[] {
          ResultProto.getDescriptor(),
        }, assigner);
  }
}
