/*
 * Defines the LevelInfo protocol buffer message, its Builder and the file-level descriptor
 * statics. LevelInfo carries an optional ResponseHeader as field 1 and an optional float level as
 * field 2. A Builder collects values and presence bits, and buildPartial copies them into an
 * immutable LevelInfo. writeTo and getSerializedSize emit only the fields whose presence bit is
 * set. The outer static block builds the file descriptor, and ExamHeaderProtoInitializer stores
 * the descriptor and accessor table that LevelInfo and Builder both read for reflection.
 */
package evtenia.net.banner.proto;

import java.io.IOException;

public final class ExamHeaderProto {
  public interface LevelInfoOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
  }
  public static final class LevelInfo extends
      com.google.protobuf.GeneratedMessageV3
      implements LevelInfoOrBuilder {
    // Use LevelInfo.newBuilder() to construct.
    private LevelInfo(Builder builder) {
      super(builder);
    }
    /**
     * Used only by the static block to create the default instance without a builder; its fields
     * get their defaults afterwards from initFields.
     */
    private LevelInfo(boolean noInit) {}
    
    /**
     * Has no presence bits set, so hasHeader and hasLevel are false on it, and mergeFromLevelInfo
     * recognizes it by identity and skips it.
     */
    private static final LevelInfo defaultInstance;
    public static LevelInfo getDefaultInstance() {
      return defaultInstance;
    }
    
    public LevelInfo getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    
    
    
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return ExamHeaderProto.descriptor;
    }
    
    @Override
    protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return ExamHeaderProto.fieldAccessorTable;
    }
    
    /**
     * Presence bits: value 1 marks header as set and value 2 marks level as set, so 3 means both;
     * an unset field still holds its default value.
     */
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
    /**
     * -1 means not yet computed, 1 means true and 0 false; there are no required fields here, so
     * the first call stores 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computed first so the sizes of this message and its nested header are memoized, because an
      // embedded message is written with its length prefix.
      getSerializedSize();
      if (((bitField0 & 1) == 1)) {
        output.writeMessage(1, header);
      }
      if (((bitField0 & 2) == 2)) {
        output.writeFloat(2, level);
      }
      // Unknown fields kept from parsing are written after the known fields, so a parse and write
      // round trip preserves them.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks the size as not yet computed; the message is immutable after building, so the
     * cached value stays valid.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0 & 1) == 1)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, header);
      }
      if (((bitField0 & 2) == 2)) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(2, level);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    public static LevelInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Parses into a fresh builder; buildChecked reports an uninitialized result as
      // InvalidProtocolBufferException, so callers handle a single checked exception type.
      return ((Builder) newBuilder().mergeFrom(data)).buildChecked();
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(LevelInfo prototype) {
      // Copies only the fields the prototype has set into a new builder.
      return newBuilder().mergeFromLevelInfo(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    /**
     * A builder created with a parent notifies that parent's builder when it changes.
     */
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder>
        implements LevelInfoOrBuilder {
      
      
      
      
      
      
      
      
      
      @Override
      protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ExamHeaderProto.fieldAccessorTable;
      }
      
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the library flag is set, the header field builder is created up front, so the header
       * value lives in headerBuilder from the start.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
          getHeaderFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      public Builder cloneBuilder() {
        // Snapshots the current state with buildPartial and merges it into a new builder, giving
        // an independent copy.
        return create().mergeFromLevelInfo(buildPartial());
      }
      
      @Override
      public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
        return LevelInfo.getDescriptor();
      }
      
      public LevelInfo getDefaultInstanceForType() {
        return LevelInfo.getDefaultInstance();
      }
      
      /**
       * Throws when the result is uninitialized; with the shown isInitialized, which returns true,
       * that never happens.
       */
      public LevelInfo build() {
        LevelInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      private LevelInfo buildChecked() throws com.google.protobuf.InvalidProtocolBufferException {
        LevelInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies the presence bits one by one and the field values into a new LevelInfo; level is
       * copied even when unset, and then it is 0. onBuilt then marks this builder as built.
       */
      public LevelInfo buildPartial() {
        LevelInfo result = new LevelInfo(this);
        int from_bitField0 = bitField0;
        int to_bitField0 = 0;
        if (((from_bitField0 & 0x00000001) == 0x00000001)) {
          to_bitField0 |= 0x00000001;
        }
        // After getHeaderFieldBuilder has run, header is null and the value lives in
        // headerBuilder, so the branch must follow whichever holds it.
        if (headerBuilder == null) {
          result.header = header;
        } else {
          result.header = headerBuilder.build();
        }
        if (((from_bitField0 & 0x00000002) == 0x00000002)) {
          to_bitField0 |= 0x00000002;
        }
        result.level = level;
        result.bitField0 = to_bitField0;
        onBuilt();
        return result;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof LevelInfo) {
          return mergeFromLevelInfo((LevelInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFromLevelInfo(LevelInfo other) {
        // The default instance has nothing set, so merging it would change nothing.
        if (other == LevelInfo.getDefaultInstance()) return this;
        if (other.hasHeader()) {
          // Merges rather than replaces, so header subfields set on both sides combine.
          mergeHeader(other.getHeader());
        }
        if (other.hasLevel()) {
          setLevel(other.getLevel());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      @Override
      public final boolean isInitialized() {
        return true;
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Starts from the unknown fields already held, so those from an earlier merge survive.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
              this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of input, which ends the loop normally.
            case 0:
              setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              // mergeFieldFrom returns false on an end-group tag, which ends parsing of this
              // message.
              if (!unknownFields.mergeFieldFrom(tag, input)) {
                setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // Tag 10 is (1 << 3) | 2: field 1 with the length-delimited wire type.
            case 10: {
              ResultProto.ResponseHeader.Builder subBuilder = ResultProto.ResponseHeader.newBuilder();
              // An existing header is merged with the incoming bytes, so field 1 appearing twice
              // in the stream combines both occurrences.
              if (hasHeader()) {
                subBuilder.mergeFrom(getHeader());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setHeader(subBuilder.buildPartial());
              break;
            }
            // Tag 21 is (2 << 3) | 5: field 2 as a fixed 32-bit value; if it repeats, the last
            // value wins.
            case 21: {
              bitField0 |= 0x00000002;
              level = input.readFloat();
              break;
            }
          }
        }
      }
      
      /**
       * The builder's own presence bits, with the same layout as the message's bitField0.
       */
      private int bitField0;
      
      private ResultProto.ResponseHeader header = ResultProto.ResponseHeader.getDefaultInstance();
      /**
       * Stays null until getHeaderFieldBuilder runs; from then on it holds the header value in
       * place of the header field.
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder> headerBuilder;
      public boolean hasHeader() {
        return ((bitField0 & 0x00000001) == 0x00000001);
      }
      public ResultProto.ResponseHeader getHeader() {
        if (headerBuilder == null) {
          return header;
        } else {
          return headerBuilder.getMessage();
        }
      }
      /**
       * null is rejected only on the direct path; in every case bit 1 is set so the header is
       * serialized.
       */
      public Builder setHeader(ResultProto.ResponseHeader value) {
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
      public Builder mergeHeader(ResultProto.ResponseHeader value) {
        if (headerBuilder == null) {
          // Merges field by field only when a non-default header is already set; otherwise the
          // value replaces it. For example, the first mergeHeader on a fresh builder simply stores
          // the value.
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
      /**
       * Hands the current header to a SingleFieldBuilderV3 together with the parent and the clean
       * state, then nulls header so that all later reads and writes go through headerBuilder.
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder>
          getHeaderFieldBuilder() {
        if (headerBuilder == null) {
          headerBuilder = new com.google.protobuf.SingleFieldBuilderV3<
              ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder>(
                  header,
                  getParentForChildren(),
                  isClean());
          header = null;
        }
        return headerBuilder;
      }
      
      private float level ;
      /**
       * Sets bit 2 even for 0F, so an explicitly set zero is still written.
       */
      public Builder setLevel(float value) {
        bitField0 |= 0x00000002;
        level = value;
        onChanged();
        return this;
      }
    }
    
    static {
      // Runs when LevelInfo is initialized, so getDefaultInstance never returns null.
      defaultInstance = new LevelInfo(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Filled in by ExamHeaderProtoInitializer while the static block below runs.
   */
  static com.google.protobuf.Descriptors.Descriptor
    descriptor;
  static
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      fieldAccessorTable;
  
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return fileDescriptor;
  }
  static com.google.protobuf.Descriptors.FileDescriptor
      fileDescriptor;
  // Builds the file descriptor; the assigner fills in the fields above.
  static {
    String[] descriptorData = {
      ""
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new ExamHeaderProtoInitializer();
    // ResultProto's descriptor is passed as a dependency because LevelInfo's header field uses
    // ResultProto.ResponseHeader; the assigner is called during this build.
    com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          ResultProto.getDescriptor(),
        }, assigner);
  }
}
