/*
 * Defines the Summary message, made of an optional response header (field 1), a repeated list of
 * CourseDetail entries (field 2) and an optional int32 total (field 3), as an immutable message
 * plus a mutable Builder. The outer static block builds the file descriptor on top of
 * ResultProto's and CourseDetailProto's, and TrainSummaryInitializer then fills the static
 * descriptor fields that reflection reads. Parsing goes from parseFrom into the Builder's stream
 * mergeFrom, and buildPartial hands the collected state to a new Summary. The Builder shares the
 * course list with built messages and copies it before any further write, guarded by an owned-list
 * bit.
 */
package evtenia.net.banner.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrainSummaryProto {
  
  public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
    return fileDescriptor;
  }
  /**
   * Filled by TrainSummaryInitializer during the static block at the end; null before that.
   */
  static com.google.protobuf.Descriptors.FileDescriptor fileDescriptor;
  static com.google.protobuf.Descriptors.Descriptor
    descriptor;
  static
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        fieldAccessorTable;
  public interface SummaryOrBuilder extends
      com.google.protobuf.MessageOrBuilder {
  }
  public static final class Summary extends
      com.google.protobuf.GeneratedMessageV3 implements SummaryOrBuilder {
    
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
		protected com.google.protobuf.Message.Builder newBuilderForType(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
      return newBuilder(parent);
    }




    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return TrainSummaryProto.descriptor;
    }

    @Override
		protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return TrainSummaryProto.fieldAccessorTable;
    }

    /**
     * Message presence bits are 0x1 for the header and 0x2 for total, set from the Builder by
     * buildPartial. The course list has no bit; an empty list just writes nothing.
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
    /**
     * -1 until first computed, then 1; with no required fields, isInitialized has nothing to
     * reject.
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
      // Fills the cached sizes of this message and its nested messages first, since writeMessage
      // writes each one's length before its body.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, header_);
      }
      // Each course becomes its own tag-18 record in list order, which is how a repeated message
      // field is encoded; an empty list adds none.
      for (int i = 0; i < trainClass_.size(); i++) {
        output.writeMessage(2, trainClass_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(3, total_);
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Cached byte count, -1 until computed; a built Summary has no setters to change it.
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
      for (int i = 0; i < trainClass_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, trainClass_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, total_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static Summary parseFrom(
    	      byte[] data)
    	      throws com.google.protobuf.InvalidProtocolBufferException {
    	    // Reads through the Builder's stream mergeFrom; buildParsed reports an uninitialized
    	    // result as the checked InvalidProtocolBufferException.
    	    return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
    	  }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(Summary prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    protected Builder newBuilder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder>
       implements SummaryOrBuilder {









      @Override
			protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return TrainSummaryProto.fieldAccessorTable;
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * With the library flag alwaysUseFieldBuilders on, both the header and course-list field
       * builders are created up front, not on first use.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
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
			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
        return Summary.getDescriptor();
      }

      public Summary getDefaultInstanceForType() {
        return Summary.getDefaultInstance();
      }

      public Summary build() {
        Summary result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      private Summary buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        Summary result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
      }

      /**
       * Builder and message number their bits differently. In the Builder, 0x1 is the header, 0x2
       * marks trainClass_ as a list the Builder owns and may change, and 0x4 is total; in the
       * message, total is 0x2. A Builder with bits 0x7 gives a message with 0x3. No isInitialized
       * check is made.
       */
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
          result.header_ = headerBuilder_.build();
        }
        if (trainClassBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            // The owned list goes to the message wrapped read-only and the owned bit is cleared,
            // so the next addTrainClass copies it rather than changing the list the message now
            // shares.
            trainClass_ = Collections.unmodifiableList(trainClass_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.trainClass_ = trainClass_;
        } else {
          result.trainClass_ = trainClassBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000002;
        }
        result.total_ = total_;
        result.bitField0_ = to_bitField0_;
        // Marks the Builder clean so its next change notifies the parent again.
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof Summary) {
          return mergeFrom((Summary)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(Summary other) {
        if (other == Summary.getDefaultInstance()) return this;
        if (other.hasHeader()) {
          mergeHeader(other.getHeader());
        }
        if (trainClassBuilder_ == null) {
          // If the Builder's own list is empty, it just shares the other message's list and clears
          // the owned bit, putting off any copy until the next add. Otherwise it takes its own
          // copy and appends, so merging [A] into [B] gives [B, A].
          if (!other.trainClass_.isEmpty()) {
            if (trainClass_.isEmpty()) {
              trainClass_ = other.trainClass_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureTrainClassIsMutable();
              trainClass_.addAll(other.trainClass_);
            }
            onChanged();
          }
        } else {
          if (!other.trainClass_.isEmpty()) {
            if (trainClassBuilder_.isEmpty()) {
              // the field builder is empty: drop it and take the other list as is
              trainClassBuilder_.dispose();
              trainClassBuilder_ = null;
              trainClass_ = other.trainClass_;
              bitField0_ = (bitField0_ & ~0x00000002);
              // A new field builder around the shared list is made only when the library flag
              // demands one; otherwise the plain list path takes over again.
              trainClassBuilder_ = 
                com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ? getTrainClassFieldBuilder() : null;
            } else {
              trainClassBuilder_.addAllMessages(other.trainClass_);
            }
          }
        }
        // total is copied only when the other message has it, so an unset total leaves this one as
        // it is.
        if (other.hasTotal()) {
          setTotal(other.getTotal());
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
    	      // length-delimited (1*8+2), 18 is field 2 length-delimited (2*8+2) and 24 is field 3
    	      // varint (3*8+0). Tag 0 ends the input and other tags go to the unknown fields; a
    	      // false return from mergeFieldFrom also stops.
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
    	          if (hasHeader()) {
    	            subBuilder.mergeFrom(getHeader());
    	          }
    	          input.readMessage(subBuilder, extensionRegistry);
    	          setHeader(subBuilder.buildPartial());
    	          break;
    	        }
    	        case 18: {
    	          // Every tag-18 record is appended as a new course, whereas repeated tag-10
    	          // records merge into the one header.
    	          CourseDetailProto.CourseDetail.Builder subBuilder = CourseDetailProto.CourseDetail.newBuilder();
    	          input.readMessage(subBuilder, extensionRegistry);
    	          addTrainClass(subBuilder.buildPartial());
    	          break;
    	        }
    	        case 24: {
    	          // Builder bit 0x4 marks total; buildPartial turns it into message bit 0x2.
    	          bitField0_ = (bitField0_ | 0x00000004);
    	          total_ = input.readInt32();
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
       * When non-null it owns the header and header_ is null; each header accessor checks which
       * one holds it.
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
       * Null is rejected only on the plain path; with a field builder the value goes to
       * setMessage.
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
       * otherwise the value replaces header_. The presence bit is set in both cases.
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
          // Moves the header into a field builder that reports through this Builder's parent, and
          // clears header_ so one place holds it.
          headerBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder>(
                  header_,
                  getParentForChildren(),
                  isClean());
          header_ = null;
        }
        return headerBuilder_;
      }
      
      // trainClass, repeated field 2
      private List<CourseDetailProto.CourseDetail> trainClass_ = Collections.emptyList();
      /**
       * trainClass_ starts as the shared empty list and may also be a list shared with a built or
       * merged message. When the owned bit is clear, it is copied into a new ArrayList before the
       * first change and the bit is set.
       */
      private void ensureTrainClassIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          trainClass_ = new ArrayList<CourseDetailProto.CourseDetail>(trainClass_);
          bitField0_ |= 0x00000002;
         }
      }
      
      /**
       * When non-null it owns the course list and trainClass_ is null.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          CourseDetailProto.CourseDetail, CourseDetailProto.CourseDetail.Builder, CourseDetailProto.CourseDetailOrBuilder> trainClassBuilder_;
      
      /**
       * Null is rejected on the plain list path; with a field builder the value goes to
       * addMessage.
       */
      public Builder addTrainClass(CourseDetailProto.CourseDetail value) {
        if (trainClassBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTrainClassIsMutable();
          trainClass_.add(value);
          onChanged();
        } else {
          trainClassBuilder_.addMessage(value);
        }
        return this;
      }
      
      private
      com.google.protobuf.RepeatedFieldBuilderV3<
          CourseDetailProto.CourseDetail, CourseDetailProto.CourseDetail.Builder, CourseDetailProto.CourseDetailOrBuilder> 
          getTrainClassFieldBuilder() {
        if (trainClassBuilder_ == null) {
          // The owned bit tells the repeated field builder whether it may change the list in place
          // or must copy it first; trainClass_ is then cleared so only the field builder holds the
          // list.
          trainClassBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              CourseDetailProto.CourseDetail, CourseDetailProto.CourseDetail.Builder, CourseDetailProto.CourseDetailOrBuilder>(
                  trainClass_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          trainClass_ = null;
        }
        return trainClassBuilder_;
      }
      
      // total, field 3
      private int total_ ;
      public Builder setTotal(int value) {
        // Sets Builder bit 0x4 even for 0, so the built message writes field 3.
        bitField0_ |= 0x00000004;
        total_ = value;
        onChanged();
        return this;
      }
    }

    static {
      // The no-init constructor leaves fields empty; initFields sets the default header, the empty
      // course list and total 0, with no presence bits.
      defaultInstance = new Summary(true);
      defaultInstance.initFields();
    }
  }
  
  // builds the file descriptor; TrainSummaryInitializer then fills in the fields above
  static {
    String[] descriptorData = { "" };
    TrainSummaryInitializer assigner = new TrainSummaryInitializer();
    // These getDescriptor calls initialize both dependencies before the file is built, as Summary
    // refers to ResponseHeader and CourseDetail.
    com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] { ResultProto.getDescriptor(), CourseDetailProto.getDescriptor() },
        assigner);
  }
}
