/*
 * Defines a protobuf message that carries an optional response header as field 1 and a repeated
 * list of course entries as field 2, together with a Builder that gathers values and reads wire
 * data. Bytes go through parseFrom, then Builder.mergeFrom on the stream, then buildParsed and
 * buildPartial, and come out as an immutable FavoriteListResponse that writeTo serializes again.
 * Reflection depends on the static descriptor and fieldAccessorTable, which
 * LikeListDescriptorAssigner fills while the outer class's static initializer runs. In both
 * message and builder, bit 0x1 of bitField0 marks the header as present. In the builder only, bit
 * 0x2 marks likeList as a mutable copy that the builder owns.
 */
package evtenia.net.banner.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FavoriteListProto {
    
    /**
     * Declares nothing beyond MessageOrBuilder; the message and its Builder both implement it so
     * either can be read through one type.
     */
    public interface LikeListOrBuilder extends
        com.google.protobuf.MessageOrBuilder {
    }
    /**
     * Immutable once buildPartial has filled its fields; instances come from a Builder, from
     * parseFrom or from the shared default instance.
     */
    public static final class FavoriteListResponse extends
            com.google.protobuf.GeneratedMessageV3 implements
            LikeListOrBuilder {
        
        
        
        
        
        /**
         * Passing the builder to super carries its unknown fields over; header, likeList_ and
         * bitField0 are assigned afterwards by buildPartial.
         */
        private FavoriteListResponse(final Builder builder) {
            super(builder);
        }
        
        /**
         * Used only for the default instance, whose fields stay null until initFields runs in the
         * static block below.
         */
        private FavoriteListResponse(final boolean noInit) {
        }
        
        /**
         * Shared empty message; Builder.mergeFrom compares against it by identity to skip merging.
         */
        private static final FavoriteListResponse defaultInstance;
        
        public static FavoriteListResponse getDefaultInstance() {
            return defaultInstance;
        }
        
        public FavoriteListResponse getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        /**
         * Returns the static set by LikeListDescriptorAssigner, which is null until
         * FavoriteListProto's static initializer has completed.
         */
        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            return evtenia.net.banner.proto.FavoriteListProto.descriptor;
        }
        
        @Override
		protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return evtenia.net.banner.proto.FavoriteListProto.fieldAccessorTable;
        }
        
        /**
         * Only bit 0x1 is used here: it is set when the builder had a header explicitly set or
         * merged, while the list has no presence bit and is simply empty or not.
         */
        private int bitField0;
        private ResultProto.ResponseHeader header;
        public boolean hasHeader() {
          return ((bitField0 & 0x00000001) == 0x00000001);
        }
        public ResultProto.ResponseHeader getHeader() {
          return header;
        }
        
        /**
         * Holds either an unmodifiable list or a list shared with the builder or another message,
         * so callers must not change what getLikeListList returns.
         */
        private List<CourseInfoProto.CourseInfo> likeList_;
        public List<CourseInfoProto.CourseInfo> getLikeListList() {
          return likeList_;
        }
        
        /**
         * Called only for the default instance, giving it a default header and an empty list in
         * place of nulls.
         */
        private void initFields() {
          header = ResultProto.ResponseHeader.getDefaultInstance();
          likeList_ = Collections.emptyList();
        }
        /**
         * Caches the check: -1 means not yet computed, 1 means true; with no required fields the
         * check always yields 1.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            
            memoizedIsInitialized = 1;
            return true;
        }
        
        @Override
		public void writeTo(final com.google.protobuf.CodedOutputStream output)
              throws IOException {
          // Computes and caches this message's size, and through it the nested sizes, before any
          // bytes are written, so the length prefixes need no second pass.
          getSerializedSize();
          if (((bitField0 & 0x00000001) == 0x00000001)) {
            // Field 1 is written only when its presence bit is set; a header that was never set
            // produces no bytes.
            output.writeMessage(1, header);
          }
          for (int i = 0; i < likeList_.size(); i++) {
            // Each list element goes out as its own field 2 record, in list order, so an empty
            // list writes nothing.
            output.writeMessage(2, likeList_.get(i));
          }
          // Unknown fields kept from parsing are written last, so data from other field numbers
          // survives a parse and re-serialize.
          getUnknownFields().writeTo(output);
        }
        
        /**
         * Size cache with -1 as not yet computed; the fields are not reassigned after buildPartial
         * returns, so the cached value stays correct.
         */
        private int memoizedSerializedSize = -1;
        @Override
		public int getSerializedSize() {
          int size = memoizedSerializedSize;
          if (size != -1) return size;
        
          size = 0;
          if (((bitField0 & 0x00000001) == 0x00000001)) {
            // The computed size covers the tag, the length prefix and the body; a 3-byte header
            // adds 1 + 1 + 3 = 5.
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, header);
          }
          for (int i = 0; i < likeList_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, likeList_.get(i));
          }
          size += getUnknownFields().getSerializedSize();
          memoizedSerializedSize = size;
          return size;
        }
        
        public static FavoriteListResponse parseFrom(
                final byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // The inherited byte-array merge decodes through the stream mergeFrom below, and
            // buildParsed reports an uninitialized result as InvalidProtocolBufferException and
            // not as UninitializedMessageException.
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }
            
        public static Builder newBuilder() {
            return Builder.create();
        }
        
        public Builder newBuilderForType() {
            return newBuilder();
        }
        
        /**
         * Starts an empty builder and merges the prototype into it, so the result begins with the
         * prototype's header and list.
         */
        public static Builder newBuilder(
                final FavoriteListResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        
        public Builder toBuilder() {
            return newBuilder(this);
        }
        
        /**
         * The parent receives change notifications when this builder is nested inside another
         * message's builder.
         */
        protected Builder newBuilderForType(final com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
            final Builder builder = new Builder(parent);
            return builder;
        }
        
        /**
         * Each field has two storage modes: a plain value or list, or a field builder created by
         * getHeaderFieldBuilder or getLikeListFieldBuilder. Once a field builder exists, the plain
         * field is null and every access goes through the builder.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder>
                implements LikeListOrBuilder {
            
            
            
            
            
            
            
            
            
            
            @Override
			protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return evtenia.net.banner.proto.FavoriteListProto.fieldAccessorTable;
            }
              
            private Builder() {
                maybeForceBuilderInitialization();
            }
              
            private Builder(final com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
              
            /**
             * When the library's alwaysUseFieldBuilders flag is set, both fields move into
             * field-builder mode at once.
             */
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getHeaderFieldBuilder();
                    getLikeListFieldBuilder();
                }
            }
            
            private static Builder create() {
              return new Builder();
            }
              
			/**
			 * Snapshots the current state with buildPartial and merges that snapshot into a fresh
			 * builder.
			 */
			public Builder copy() {
              return create().mergeFrom(buildPartial());
            }
        
            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
              return FavoriteListResponse.getDescriptor();
            }
            
            public FavoriteListResponse getDefaultInstanceForType() {
              return FavoriteListResponse.getDefaultInstance();
            }
            
            public FavoriteListResponse build() {
              final FavoriteListResponse result = buildPartial();
              if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
              }
              return result;
            }
            
            /**
             * Used only by parseFrom, so an incomplete parse surfaces as a protocol-buffer parse
             * error.
             */
            private FavoriteListResponse buildParsed()
                    throws com.google.protobuf.InvalidProtocolBufferException {
                final FavoriteListResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }
            
            public FavoriteListResponse buildPartial() {
                final FavoriteListResponse result = new FavoriteListResponse(this);
                // Only the header presence bit moves to the message; bit 0x2 describes the
                // builder's own list storage and stays behind.
                final int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if (((from_bitField0 & 0x00000001) == 0x00000001)) {
                  to_bitField0 |= 0x00000001;
                }
                if (headerBuilder == null) {
                  result.header = header;
                } else {
                  result.header = headerBuilder.build();
                }
                if (likeListBuilder == null) {
                  // If the builder owns a mutable list, the list is wrapped unmodifiable and bit
                  // 0x2 is cleared so the next add copies it first. Example: add A, add B, build:
                  // the message holds [A, B]; add C: the builder copies the list to [A, B, C] and
                  // the message still sees [A, B].
                  if (((bitField0 & 0x00000002) == 0x00000002)) {
                    likeList = Collections.unmodifiableList(likeList);
                    bitField0 = (bitField0 & ~0x00000002);
                  }
                  result.likeList_ = likeList;
                } else {
                  result.likeList_ = likeListBuilder.build();
                }
                // The message's bitField0 is assigned after its fields, and onBuilt lets the base
                // class react to the build.
                result.bitField0 = to_bitField0;
                onBuilt();
                return result;
            }
            
			/**
			 * A message of this same type merges field by field; any other type falls back to the
			 * base class's descriptor-driven merge.
			 */
			public Builder mergeFrom(final com.google.protobuf.Message other) {
                if (other instanceof FavoriteListResponse) {
                  return mergeFrom((FavoriteListResponse)other);
                } else {
                  super.mergeFrom(other);
                  return this;
                }
            }
            
            public Builder mergeFrom(final FavoriteListResponse other) {
                // Merging the default instance would change nothing, so it returns at once.
                if (other == FavoriteListResponse.getDefaultInstance()) return this;
                if (other.hasHeader()) {
                  mergeHeader(other.getHeader());
                }
                if (likeListBuilder == null) {
                  if (!other.likeList_.isEmpty()) {
                    // An empty list adopts the other message's list without copying, and bit 0x2
                    // is cleared so a later add copies it before writing. A non-empty list is
                    // copied if needed and then appended to.
                    if (likeList.isEmpty()) {
                      likeList = other.likeList_;
                      bitField0 = (bitField0 & ~0x00000002);
                    } else {
                      ensureLikeListIsMutable();
                      likeList.addAll(other.likeList_);
                    }
                    onChanged();
                  }
                } else {
                  if (!other.likeList_.isEmpty()) {
                    // An empty field builder is dropped so that the other list can be shared as it
                    // stands. A new field builder is created again only when the library flag
                    // demands it.
                    if (likeListBuilder.isEmpty()) {
                      likeListBuilder.dispose();
                      likeListBuilder = null;
                      likeList = other.likeList_;
                      bitField0 = (bitField0 & ~0x00000002);
                      likeListBuilder =
                        com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                           getLikeListFieldBuilder() : null;
                    } else {
                      likeListBuilder.addAllMessages(other.likeList_);
                    }
                  }
                }
                // Unknown fields from the other message are merged too, so no data is lost.
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }
            
            @Override
            public final boolean isInitialized() {
                return true;
            }
            
			/**
			 * Reads tags until tag 0 at end of input, or until mergeFieldFrom declines a tag such
			 * as an end-group tag, and then stores the collected unknown fields. Tag 10 is field 1
			 * with wire type 2 (1 << 3 | 2), and tag 18 is field 2 (2 << 3 | 2).
			 */
			public Builder mergeFrom(
                    final com.google.protobuf.CodedInputStream input,
                    final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Starts from the unknown fields already held, so repeated merges add to them.
                final com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet.newBuilder(
                  this.getUnknownFields());
                while (true) {
                  final int tag = input.readTag();
                  switch (tag) {
                    case 0:
                      setUnknownFields(unknownFields.build());
                      onChanged();
                      return this;
                    default: {
                      if (!unknownFields.mergeFieldFrom(tag, input)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                      }
                      break;
                    }
                    case 10: {
                      final ResultProto.ResponseHeader.Builder subBuilder =
                          ResultProto.ResponseHeader.newBuilder();
                      // A header that occurs more than once is merged into the earlier one, not
                      // replaced by it.
                      if (hasHeader()) {
                        subBuilder.mergeFrom(getHeader());
                      }
                      input.readMessage(subBuilder, extensionRegistry);
                      setHeader(subBuilder.buildPartial());
                      break;
                    }
                    case 18: {
                      final CourseInfoProto.CourseInfo.Builder subBuilder =
                          CourseInfoProto.CourseInfo.newBuilder();
                      input.readMessage(subBuilder, extensionRegistry);
                      // Each occurrence of tag 18 adds one element, so five records yield five
                      // entries.
                      addLikeList(subBuilder.buildPartial());
                      break;
                    }
                  }
                }
            }
            
            /**
             * Bit 0x1 marks the header as set; bit 0x2 marks likeList as a private ArrayList that
             * the builder may change in place.
             */
            private int bitField0;
            
            private ResultProto.ResponseHeader header = ResultProto.ResponseHeader.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilderV3<
                ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder> headerBuilder;
            public boolean hasHeader() {
              return ((bitField0 & 0x00000001) == 0x00000001);
            }
            /**
             * Reads from whichever storage mode is active, because the plain field is null once
             * headerBuilder exists.
             */
            public ResultProto.ResponseHeader getHeader() {
              if (headerBuilder == null) {
                return header;
              } else {
                return headerBuilder.getMessage();
              }
            }
            /**
             * A null value is rejected before the plain field is touched; in either mode the
             * presence bit is then set.
             */
            public Builder setHeader(final ResultProto.ResponseHeader value) {
              if (headerBuilder == null) {
                if (value == null) {
                  throw new NullPointerException();
                }
                header = value;
                onChanged();
              } else {
                headerBuilder.setMessage(value);
              }
              bitField0 |= 0x00000001;
              return this;
            }
            public Builder mergeHeader(final ResultProto.ResponseHeader value) {
              if (headerBuilder == null) {
                // Merges field by field only when a header is already set and is not the shared
                // default instance; otherwise the incoming value simply replaces it.
                if (((bitField0 & 0x00000001) == 0x00000001) &&
                    header != ResultProto.ResponseHeader.getDefaultInstance()) {
                  header =
                    ResultProto.ResponseHeader.newBuilder(header).mergeFrom(value).buildPartial();
                } else {
                  header = value;
                }
                onChanged();
              } else {
                headerBuilder.mergeFrom(value);
              }
              bitField0 |= 0x00000001;
              return this;
            }
            private com.google.protobuf.SingleFieldBuilderV3<
                ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder> 
                getHeaderFieldBuilder() {
              if (headerBuilder == null) {
                // Hands the current header to the field builder and nulls the plain field, which
                // from then on must not be read.
                headerBuilder = new com.google.protobuf.SingleFieldBuilderV3<ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder>(
                        header,
                        getParentForChildren(),
                        isClean());
                header = null;
              }
              return headerBuilder;
            }
            
            private List<CourseInfoProto.CourseInfo> likeList = Collections.emptyList();
            /**
             * Copies on first write: the list may be shared with a built message or may be the
             * immutable empty list, so it is copied into a new ArrayList before it changes.
             */
            private void ensureLikeListIsMutable() {
              if (!((bitField0 & 0x00000002) == 0x00000002)) {
                likeList = new ArrayList<CourseInfoProto.CourseInfo>(likeList);
                bitField0 |= 0x00000002;
               }
            }
            
            private com.google.protobuf.RepeatedFieldBuilderV3<
                CourseInfoProto.CourseInfo, CourseInfoProto.CourseInfo.Builder, CourseInfoProto.CourseInfoOrBuilder> likeListBuilder;
            
            /**
             * In plain mode a null element throws before the list is copied or changed.
             */
            public Builder addLikeList(final CourseInfoProto.CourseInfo value) {
              if (likeListBuilder == null) {
                if (value == null) {
                  throw new NullPointerException();
                }
                ensureLikeListIsMutable();
                likeList.add(value);
                onChanged();
              } else {
                likeListBuilder.addMessage(value);
              }
              return this;
            }
            private com.google.protobuf.RepeatedFieldBuilderV3<
                CourseInfoProto.CourseInfo, CourseInfoProto.CourseInfo.Builder, CourseInfoProto.CourseInfoOrBuilder> 
                getLikeListFieldBuilder() {
              if (likeListBuilder == null) {
                // The second argument tells the field builder whether it may change the list in
                // place or must copy it first.
                likeListBuilder = new com.google.protobuf.RepeatedFieldBuilderV3<CourseInfoProto.CourseInfo, CourseInfoProto.CourseInfo.Builder, CourseInfoProto.CourseInfoOrBuilder>(
                        likeList,
                        ((bitField0 & 0x00000002) == 0x00000002),
                        getParentForChildren(),
                        isClean());
                likeList = null;
              }
              return likeListBuilder;
            }
        }
        
        static {
            // Built in two steps because the noInit constructor leaves every field null.
            defaultInstance = new FavoriteListResponse(true);
            defaultInstance.initFields();
        }
    }
    
    /**
     * Assigned by LikeListDescriptorAssigner from inside the static block below; null before that.
     */
    static com.google.protobuf.Descriptors.Descriptor
        descriptor;
    static
        com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            fieldAccessorTable;
            static com.google.protobuf.Descriptors.FileDescriptor
    fileDescriptor;
    // Builds the file descriptor on top of the imported header and course descriptors.
    static {
        final String[] descriptorData = {
            ""
        };
        // internalBuildGeneratedFileFrom calls this assigner back once the file descriptor is
        // built.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
            new LikeListDescriptorAssigner();
        // The header and course descriptors are passed as dependencies, and calling their
        // getDescriptor methods makes those classes initialize first.
        com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
              new com.google.protobuf.Descriptors.FileDescriptor[] {
                ResultProto.getDescriptor(),
                CourseInfoProto.getDescriptor(),
              }, assigner);
    }

    public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return fileDescriptor;
	}
}
