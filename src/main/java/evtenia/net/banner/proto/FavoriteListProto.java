package evtenia.net.banner.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FavoriteListProto {
    
    public interface LikeListOrBuilder extends
        com.a.a.z {
    }
    public static final class FavoriteListResponse extends
            com.a.a.q implements
            LikeListOrBuilder {
        
        @Override
        protected com.a.a.w.a_2 b(final com.a.a.q.b_2 parent) {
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
        
        private FavoriteListResponse(final Builder builder) {
            super(builder);
        }
        
        private FavoriteListResponse(final boolean noInit) {
        }
        
        private static final FavoriteListResponse defaultInstance;
        
        public static FavoriteListResponse getDefaultInstance() {
            return defaultInstance;
        }
        
        public FavoriteListResponse getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        public static final com.a.a.l.a_2 getDescriptor() {
            return evtenia.net.banner.proto.FavoriteListProto.descriptor;
        }
        
        @Override
		protected com.a.a.q.f b_() {
            return evtenia.net.banner.proto.FavoriteListProto.fieldAccessorTable;
        }
        
        private int bitField0;
        private ResultProto.ResponseHeader header;
        public boolean hasHeader() {
          return ((bitField0 & 0x00000001) == 0x00000001);
        }
        public ResultProto.ResponseHeader getHeader() {
          return header;
        }
        
        private List<CourseInfoProto.CourseInfo> likeList_;
        public List<CourseInfoProto.CourseInfo> getLikeListList() {
          return likeList_;
        }
        
        private void initFields() {
          header = ResultProto.ResponseHeader.getDefaultInstance();
          likeList_ = Collections.emptyList();
        }
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean a() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            
            memoizedIsInitialized = 1;
            return true;
        }
        
        @Override
		public void a(final com.a.a.e output)
              throws IOException {
          b();
          if (((bitField0 & 0x00000001) == 0x00000001)) {
            output.b(1, header);
          }
          for (int i = 0; i < likeList_.size(); i++) {
            output.b(2, likeList_.get(i));
          }
          e_().a(output);
        }
        
        private int memoizedSerializedSize = -1;
        @Override
		public int b() {
          int size = memoizedSerializedSize;
          if (size != -1) return size;
        
          size = 0;
          if (((bitField0 & 0x00000001) == 0x00000001)) {
            size += com.a.a.e
              .e(1, header);
          }
          for (int i = 0; i < likeList_.size(); i++) {
            size += com.a.a.e
              .e(2, likeList_.get(i));
          }
          size += e_().b();
          memoizedSerializedSize = size;
          return size;
        }
        
        public static FavoriteListResponse parseFrom(
                final byte[] data)
                throws com.a.a.t {
            return ((Builder) newBuilder().a(data)).buildParsed();
        }
            
        public static Builder newBuilder() {
            return Builder.create();
        }
        
        public Builder newBuilderForType() {
            return newBuilder();
        }
        
        public static Builder newBuilder(
                final FavoriteListResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        
        public Builder toBuilder() {
            return newBuilder(this);
        }
        
        protected Builder newBuilderForType(final com.a.a.q.b_2 parent) {
            final Builder builder = new Builder(parent);
            return builder;
        }
        
        public static final class Builder
                extends com.a.a.q.a_2
                implements LikeListOrBuilder {
            
            @Override
            public com.a.a.a_2.a_3 a(
                    final com.a.a.d input,
                    final com.a.a.o extensionRegistry)
                    throws IOException {
                return mergeFrom(input, extensionRegistry);
            }
            
            @Override
            public com.a.a.a_2.a_3 a(final com.a.a.w other) {
                return mergeFrom(other);
            }
            
            @Override
            public com.a.a.w.a_2 c(final com.a.a.w other) {
                return mergeFrom(other);
            }
            
            @Override
            public com.a.a.x.a_2 c(
                    final com.a.a.d input,
                    final com.a.a.o extensionRegistry)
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
			protected com.a.a.q.f d() {
                return evtenia.net.banner.proto.FavoriteListProto.fieldAccessorTable;
            }
              
            private Builder() {
                maybeForceBuilderInitialization();
            }
              
            private Builder(final com.a.a.q.b_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
              
            private void maybeForceBuilderInitialization() {
                if (FavoriteListResponse.a) {
                    getHeaderFieldBuilder();
                    getLikeListFieldBuilder();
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
              return FavoriteListResponse.getDescriptor();
            }
            
            public FavoriteListResponse getDefaultInstanceForType() {
              return FavoriteListResponse.getDefaultInstance();
            }
            
            public FavoriteListResponse build() {
              final FavoriteListResponse result = buildPartial();
              if (!result.a()) {
                throw b(result);
              }
              return result;
            }
            
            private FavoriteListResponse buildParsed()
                    throws com.a.a.t {
                final FavoriteListResponse result = buildPartial();
                if (!result.a()) {
                    throw b(
                      result).a();
                }
                return result;
            }
            
            public FavoriteListResponse buildPartial() {
                final FavoriteListResponse result = new FavoriteListResponse(this);
                final int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if (((from_bitField0 & 0x00000001) == 0x00000001)) {
                  to_bitField0 |= 0x00000001;
                }
                if (headerBuilder == null) {
                  result.header = header;
                } else {
                  result.header = headerBuilder.c();
                }
                if (likeListBuilder == null) {
                  if (((bitField0 & 0x00000002) == 0x00000002)) {
                    likeList = Collections.unmodifiableList(likeList);
                    bitField0 = (bitField0 & ~0x00000002);
                  }
                  result.likeList_ = likeList;
                } else {
                  result.likeList_ = likeListBuilder.e();
                }
                result.bitField0 = to_bitField0;
                y();
                return result;
            }
            
			public Builder mergeFrom(final com.a.a.w other) {
                if (other instanceof FavoriteListResponse) {
                  return mergeFrom((FavoriteListResponse)other);
                } else {
                  super.a(other);
                  return this;
                }
            }
            
            public Builder mergeFrom(final FavoriteListResponse other) {
                if (other == FavoriteListResponse.getDefaultInstance()) return this;
                if (other.hasHeader()) {
                  mergeHeader(other.getHeader());
                }
                if (likeListBuilder == null) {
                  if (!other.likeList_.isEmpty()) {
                    if (likeList.isEmpty()) {
                      likeList = other.likeList_;
                      bitField0 = (bitField0 & ~0x00000002);
                    } else {
                      ensureLikeListIsMutable();
                      likeList.addAll(other.likeList_);
                    }
                    C();
                  }
                } else {
                  if (!other.likeList_.isEmpty()) {
                    if (likeListBuilder.d()) {
                      likeListBuilder.b();
                      likeListBuilder = null;
                      likeList = other.likeList_;
                      bitField0 = (bitField0 & ~0x00000002);
                      likeListBuilder =
                        FavoriteListResponse.a ?
                           getLikeListFieldBuilder() : null;
                    } else {
                      likeListBuilder.a(other.likeList_);
                    }
                  }
                }
                c(other.e_());
                return this;
            }
            
            @Override
            public final boolean a() {
                return true;
            }
            
			public Builder mergeFrom(
                    final com.a.a.d input,
                    final com.a.a.o extensionRegistry)
                    throws IOException {
                final com.a.a.aj.a_2 unknownFields = com.a.a.aj.a(
                  this.e_());
                while (true) {
                  final int tag = input.a();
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
                      final ResultProto.ResponseHeader.HeaderBuilder subBuilder =
                          ResultProto.ResponseHeader.newBuilder();
                      if (hasHeader()) {
                        subBuilder.mergeFrom(getHeader());
                      }
                      input.a(subBuilder, extensionRegistry);
                      setHeader(subBuilder.buildPartial());
                      break;
                    }
                    case 18: {
                      final CourseInfoProto.CourseInfo.ModelItemBuilder subBuilder =
                          CourseInfoProto.CourseInfo.newBuilder();
                      input.a(subBuilder, extensionRegistry);
                      addLikeList(subBuilder.buildPartial());
                      break;
                    }
                  }
                }
            }
            
            private int bitField0;
            
            private ResultProto.ResponseHeader header = ResultProto.ResponseHeader.getDefaultInstance();
            private com.a.a.ac<
                ResultProto.ResponseHeader, ResultProto.ResponseHeader.HeaderBuilder, ResultProto.HeaderOrBuilder> headerBuilder;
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
            public Builder setHeader(final ResultProto.ResponseHeader value) {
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
            public Builder mergeHeader(final ResultProto.ResponseHeader value) {
              if (headerBuilder == null) {
                if (((bitField0 & 0x00000001) == 0x00000001) &&
                    header != ResultProto.ResponseHeader.getDefaultInstance()) {
                  header =
                    ResultProto.ResponseHeader.newBuilder(header).mergeFrom(value).buildPartial();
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
                ResultProto.ResponseHeader, ResultProto.ResponseHeader.HeaderBuilder, ResultProto.HeaderOrBuilder> 
                getHeaderFieldBuilder() {
              if (headerBuilder == null) {
                headerBuilder = new com.a.a.ac<ResultProto.ResponseHeader, ResultProto.ResponseHeader.HeaderBuilder, ResultProto.HeaderOrBuilder>(
                        header,
                        B(),
                        A());
                header = null;
              }
              return headerBuilder;
            }
            
            private List<CourseInfoProto.CourseInfo> likeList = Collections.emptyList();
            private void ensureLikeListIsMutable() {
              if (!((bitField0 & 0x00000002) == 0x00000002)) {
                likeList = new ArrayList<CourseInfoProto.CourseInfo>(likeList);
                bitField0 |= 0x00000002;
               }
            }
            
            private com.a.a.ab<
                CourseInfoProto.CourseInfo, CourseInfoProto.CourseInfo.ModelItemBuilder, CourseInfoProto.ModelItemOrBuilder> likeListBuilder;
            
            public Builder addLikeList(final CourseInfoProto.CourseInfo value) {
              if (likeListBuilder == null) {
                if (value == null) {
                  throw new NullPointerException();
                }
                ensureLikeListIsMutable();
                likeList.add(value);
                C();
              } else {
                likeListBuilder.a(value);
              }
              return this;
            }
            private com.a.a.ab<
                CourseInfoProto.CourseInfo, CourseInfoProto.CourseInfo.ModelItemBuilder, CourseInfoProto.ModelItemOrBuilder> 
                getLikeListFieldBuilder() {
              if (likeListBuilder == null) {
                likeListBuilder = new com.a.a.ab<CourseInfoProto.CourseInfo, CourseInfoProto.CourseInfo.ModelItemBuilder, CourseInfoProto.ModelItemOrBuilder>(
                        likeList,
                        ((bitField0 & 0x00000002) == 0x00000002),
                        B(),
                        A());
                likeList = null;
              }
              return likeListBuilder;
            }
        }
        
        static {
            defaultInstance = new FavoriteListResponse(true);
            defaultInstance.initFields();
        }
    }
    
    static com.a.a.l.a_2
        descriptor;
    static
        com.a.a.q.f
            fieldAccessorTable;
            static com.a.a.l.g
    fileDescriptor;
    // Builds the file descriptor on top of the imported header and course descriptors.
    static {
        final String[] descriptorData = {
            ""
        };
        com.a.a.l.g.a_2 assigner =
            new LikeListDescriptorAssigner();
        com.a.a.l.g
            .a(descriptorData,
              new com.a.a.l.g[] {
                ResultProto.getDescriptor(),
                CourseInfoProto.getDescriptor(),
              }, assigner);
    }

    public static com.a.a.l.g getDescriptor() {
		return fileDescriptor;
	}
}
