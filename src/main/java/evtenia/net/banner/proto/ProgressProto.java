/*
 * Holds the Progress message, made of an optional response header (field 1) and an optional float
 * progress (field 2), as an immutable message with a mutable Builder. The outer static block
 * builds the file descriptor on top of ResultProto's, and ProgressInitializer then fills the
 * static fields that getDescriptor and internalGetFieldAccessorTable read, so reflection needs
 * ProgressProto to be initialized first. parseFrom feeds bytes to the Builder's stream mergeFrom,
 * which sets values and presence bits, and buildPartial copies them into a new Progress. In both
 * classes, bitField0_ bit 0x1 marks the header and 0x2 marks the progress value.
 */
package evtenia.net.banner.proto;

import java.io.IOException;

public final class ProgressProto {
  
  public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
    return fileDescriptor;
  }
  /**
   * Set by ProgressInitializer during the static block at the end; null until then.
   */
  static com.google.protobuf.Descriptors.FileDescriptor fileDescriptor;
  static com.google.protobuf.Descriptors.Descriptor
    descriptor;
  static
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        fieldAccessorTable;
  public interface ProgressOrBuilder extends
      com.google.protobuf.MessageOrBuilder {
  }
  public static final class Progress extends
      com.google.protobuf.GeneratedMessageV3 implements ProgressOrBuilder {
    
    private Progress(Builder builder) {
    	  super(builder);
    	}
    private Progress(boolean noInit) {}

    /**
     * Shared instance with no presence bits set, so both has-methods return false on it;
     * Builder.mergeFrom returns early when handed this exact object.
     */
    private static final Progress defaultInstance;
    public static Progress getDefaultInstance() {
      return defaultInstance;
    }

    public Progress getDefaultInstanceForType() {
      return defaultInstance;
    }

    @Override
		protected com.google.protobuf.Message.Builder newBuilderForType(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
      return newBuilder(parent);
    }




    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return ProgressProto.descriptor;
    }

    @Override
		protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return ProgressProto.fieldAccessorTable;
    }

    /**
     * Presence bits copied from the Builder by buildPartial; a field whose bit is set is written
     * even when its value is 0.
     */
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
    /**
     * -1 means not yet computed and 1 means initialized; with no required fields to check,
     * isInitialized sets it to 1.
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
                        throws IOException {
      // Fills the cached sizes of this message and the nested header before writing, since
      // writeMessage needs the header's length.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, header_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeFloat(2, progress_);
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Cached byte count, -1 until computed; a built Progress has no setters that could change it.
     */
    private int memoizedSerializedSize = -1;
    @Override
		public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, header_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // A float costs one tag byte plus four fixed bytes, so this adds 5 whenever bit 0x2 is
        // set.
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(2, progress_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static Progress parseFrom(
    	      byte[] data)
    	      throws com.google.protobuf.InvalidProtocolBufferException {
    	    // Parses via the Builder's stream mergeFrom; buildParsed reports an uninitialized
    	    // result as InvalidProtocolBufferException, the checked type parseFrom declares.
    	    return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
    	  }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(Progress prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    protected Builder newBuilder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder>
       implements ProgressOrBuilder {









      @Override
			protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProgressProto.fieldAccessorTable;
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the library flag alwaysUseFieldBuilders is on, the header field builder is created up
       * front instead of on first use.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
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
			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
        return Progress.getDescriptor();
      }

      public Progress getDefaultInstanceForType() {
        return Progress.getDefaultInstance();
      }

      public Progress build() {
        Progress result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      private Progress buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        Progress result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
      }

      /**
       * Copies state into a new Progress without an isInitialized check, and both presence bits
       * keep their positions in the message. The header comes from header_, or from
       * headerBuilder_.build() once a field builder exists, because getHeaderFieldBuilder moves
       * the value out of header_ and leaves it null.
       */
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
          result.header_ = headerBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.progress_ = progress_;
        result.bitField0_ = to_bitField0_;
        // Marks the Builder clean so its next change notifies the parent again.
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof Progress) {
          return mergeFrom((Progress)other);
        } else {
          super.mergeFrom(other);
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
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public Builder mergeFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws IOException {
    	    com.google.protobuf.UnknownFieldSet.Builder unknownFields =
    	      com.google.protobuf.UnknownFieldSet.newBuilder(
    	        this.getUnknownFields());
    	    while (true) {
    	      int tag = input.readTag();
    	      // A tag is the field number times 8 plus the wire type: 10 is field 1
    	      // length-delimited (1*8+2) and 21 is field 2 as fixed 32-bit (2*8+5). Tag 0 means
    	      // end of input, and any other tag is kept as an unknown field; a false return from
    	      // mergeFieldFrom, given for an end-group tag, also ends this message.
    	      switch (tag) {
    	        case 0:
    	          this.setUnknownFields(unknownFields.build());
    	          onChanged();
    	          return this;
    	        default: {
    	          if (!unknownFields.mergeFieldFrom(tag, input)) {
    	            this.setUnknownFields(unknownFields.build());
    	            onChanged();
    	            return this;
    	          }
    	          break;
    	        }
    	        case 10: {
    	          ResultProto.ResponseHeader.Builder subBuilder = ResultProto.ResponseHeader.newBuilder();
    	          // An already present header is merged with the incoming one rather than
    	          // replaced, so several tag-10 records combine into one header.
    	          if (hasHeader()) {
    	            subBuilder.mergeFrom(getHeader());
    	          }
    	          input.readMessage(subBuilder, extensionRegistry);
    	          setHeader(subBuilder.buildPartial());
    	          break;
    	        }
    	        case 21: {
    	          // Sets the presence bit directly and reads four little-endian bytes as the
    	          // float.
    	          bitField0_ = (bitField0_ | 0x00000002);
    	          progress_ = input.readFloat();
    	          break;
    	        }
    	      }
    	    }
    	  }

      @Override
			public final boolean isInitialized() {
        return true;
      }

      private int bitField0_;
      
      // header, field 1
      private ResultProto.ResponseHeader header_ = ResultProto.ResponseHeader.getDefaultInstance();
      /**
       * Once created, this owns the header value and header_ is null; each header accessor checks
       * which one holds it.
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder> headerBuilder_;
      public boolean hasHeader() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public ResultProto.ResponseHeader getHeader() {
        if (headerBuilder_ == null) {
          return header_;
        } else {
          return headerBuilder_.getMessage();
        }
      }
      /**
       * Null is rejected here only on the plain path; with a field builder the value goes to
       * setMessage instead.
       */
      public Builder setHeader(ResultProto.ResponseHeader value) {
        if (headerBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          header_ = value;
          onChanged();
        } else {
          headerBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Merges field by field only when a header is set and is not the shared default instance;
       * otherwise the value replaces header_ outright. Either way the presence bit ends up set.
       */
      public Builder mergeHeader(ResultProto.ResponseHeader value) {
        if (headerBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              header_ != ResultProto.ResponseHeader.getDefaultInstance()) {
            header_ =
              ResultProto.ResponseHeader.newBuilder(header_).mergeFrom(value).buildPartial();
          } else {
            header_ = value;
          }
          onChanged();
        } else {
          headerBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      
      private com.google.protobuf.SingleFieldBuilderV3<
          ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder> 
          getHeaderFieldBuilder() {
        if (headerBuilder_ == null) {
          // Wraps the current header in a field builder that reports changes through this
          // Builder's parent, then clears header_ so only one place holds the value.
          headerBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder>(
                  header_,
                  getParentForChildren(),
                  isClean());
          header_ = null;
        }
        return headerBuilder_;
      }
      
      // progress, field 2
      private float progress_ ;
      public Builder setProgress(float value) {
        // The bit is set even for 0, so writeTo still emits field 2.
        bitField0_ |= 0x00000002;
        progress_ = value;
        onChanged();
        return this;
      }
    }

    static {
      // The no-init constructor leaves fields empty, so initFields sets header to ResultProto's
      // default instance and progress to 0.
      defaultInstance = new Progress(true);
      defaultInstance.initFields();
    }
  }
  
  // builds the file descriptor; ProgressInitializer then fills in the fields above
  static {
    String[] descriptorData = { "" };
    ProgressInitializer assigner = new ProgressInitializer();
    // Calling ResultProto.getDescriptor() here initializes ResultProto first, since the header
    // field refers to its ResponseHeader type.
    com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] { ResultProto.getDescriptor() },
        assigner);
  }
}
