/*
 * Holds a protobuf message made of two optional nested messages, a response header as field 1 and
 * a topic item as field 2, together with its builder and the static descriptor setup. Parsing runs
 * parseFrom through the builder's stream loop and then buildParsed. Writing runs writeTo, which
 * uses the same field numbers and the memoized size. Each object records which fields are present
 * in one bit mask, and here the builder and message share the same bits (0x1 header, 0x2 topic).
 * The static block at the end builds the file descriptor and lets TopicDetailDescriptorAssigner
 * fill the descriptor and accessor table that both classes read.
 */
package evtenia.net.banner.proto;

import java.io.IOException;

public final class TopicDetailProto {
    public interface TopicDetailOrBuilder extends com.google.protobuf.MessageOrBuilder {
    }

    /**
     * After buildPartial or initFields fills its fields, no shown method changes them again, and
     * the memoized size and initialized flag rely on that.
     */
    public static final class TopicDetail extends com.google.protobuf.GeneratedMessageV3 
            implements TopicDetailOrBuilder {
        /**
         * Built by the noInit constructor during class initialization. The static block at the end
         * of the class fills it; that block runs after this field, in source order.
         */
        private static final TopicDetail defaultInstance = new TopicDetail(true);
        /**
         * 0x1 marks a set header and 0x2 a set topic; the has-methods, the size count and the
         * writer all read it.
         */
        private int bitField0;

        // The library's abstract members delegate to the typed methods below.




        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            return TopicDetailProto.descriptor;
        }

        @Override
        protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return TopicDetailProto.fieldAccessorTable;
        }

        /**
         * Leaves header and topic null. Only the default instance uses this constructor, and
         * initFields fills the fields afterwards.
         */
        private TopicDetail(boolean noInit) {}

        private TopicDetail(TopicDetailBuilder builder) {
            super(builder);
        }

        /**
         * -1 means unchecked and 1 means initialized. Nothing is checked, so the first call
         * settles on true.
         */
        private byte memoizedIsInitialized = -1;

        public static TopicDetail getDefaultInstance() {
            return defaultInstance;
        }

        public TopicDetail getDefaultInstanceForType() {
            return defaultInstance;
        }

        public boolean hasHeader() {
            return ((bitField0 & 0x00000001) == 0x00000001);
        }

        private ResultProto.ResponseHeader header;

        public ResultProto.ResponseHeader getHeader() {
            return header;
        }

        public boolean hasTopic() {
            return ((bitField0 & 0x00000002) == 0x00000002);
        }

        private TopicProto.TopicItem topic;

        public TopicProto.TopicItem getTopic() {
            return topic;
        }

        /**
         * Gives the shared instance a default header and a default topic in place of the nulls the
         * noInit constructor leaves.
         */
        private void initFields() {
            header = ResultProto.ResponseHeader.getDefaultInstance();
            topic = TopicProto.TopicItem.getDefaultInstance();
        }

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
            // Fills the size cache before any bytes are written.
            getSerializedSize();
            if (((bitField0 & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, header);
            }
            // A topic that was never set writes nothing, even though getTopic on the built message
            // still returns the default item.
            if (((bitField0 & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, topic);
            }
            // Unknown fields kept from parsing are written after the known ones.
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Example: with neither field set and no unknown fields, the size is 0. A set header
            // adds computeMessageSize(1, header), which is one tag byte, a length varint and the
            // header's own size.
            size = 0;
            if (((bitField0 & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, header);
            }
            if (((bitField0 & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, topic);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static TopicDetail parseFrom(byte[] input)
                                                            throws com.google.protobuf.InvalidProtocolBufferException {
            // The library's byte-array merge ends in the builder's stream overload of mergeFrom.
            // buildParsed reports an uninitialized result as InvalidProtocolBufferException.
            return ((TopicDetailBuilder) newBuilder().mergeFrom(input)).buildParsed();
        }

        public static TopicDetailBuilder newBuilder() {
            return TopicDetailBuilder.create();
        }

        public TopicDetailBuilder newBuilderForType() {
            return newBuilder();
        }

        public static TopicDetailBuilder newBuilder(TopicDetail prototype) {
            // Merges the prototype into an empty builder; mergeFrom returns at once for the
            // default instance.
            return newBuilder().mergeFrom(prototype);
        }

        public TopicDetailBuilder toBuilder() {
            return newBuilder(this);
        }

        protected TopicDetailBuilder newBuilderForType(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
            // Used by the library when this message is edited inside a parent builder, so changes
            // reach that parent.
            return new TopicDetailBuilder(parent);
        }

        /**
         * Holds each of header and topic either as a plain value or in a field builder. The
         * getHeaderFieldBuilder and getTopicFieldBuilder methods move the value into the field
         * builder and null the plain field, and from then on only the field builder is used.
         */
        public static final class TopicDetailBuilder extends com.google.protobuf.GeneratedMessageV3.Builder<TopicDetailBuilder> 
                implements TopicDetailOrBuilder {










            @Override
            protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return TopicDetailProto.fieldAccessorTable;
            }

            private TopicDetailBuilder() {
                maybeForceBuilderInitialization();
            }

            private TopicDetailBuilder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When the library flag alwaysUseFieldBuilders is on, this creates both field builders
             * at once, so later calls take the builder branches.
             */
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getHeaderFieldBuilder();
                    getTopicFieldBuilder();
                }
            }

            private static TopicDetailBuilder create() {
                return new TopicDetailBuilder();
            }

            public TopicDetailBuilder clone() {
                // Copies through buildPartial and then mergeFrom, so only fields whose presence
                // bits are set are carried over into the clone.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return TopicDetail.getDescriptor();
            }

            public TopicDetail getDefaultInstanceForType() {
                return TopicDetail.getDefaultInstance();
            }

            public TopicDetail build() {
                TopicDetail result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Used by the parse path, so a failure surfaces as the checked parse exception instead
             * of the unchecked one from build.
             */
            private TopicDetail buildParsed()
                    throws com.google.protobuf.InvalidProtocolBufferException {
                TopicDetail result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            public TopicDetail buildPartial() {
                TopicDetail result = new TopicDetail(this);
                // The mask is copied bit for bit, because 0x1 header and 0x2 topic mean the same
                // in builder and message. A builder mask of 0x3 gives a message mask of 0x3.
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if (((from_bitField0 & 0x00000001) == 0x00000001)) {
                    to_bitField0 |= 0x00000001;
                }
                // With no field builder, the plain header object goes into the message as it is;
                // otherwise the field builder builds one.
                com.google.protobuf.SingleFieldBuilderV3<ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder> headerBuilder_ = this.headerBuilder;
                if (headerBuilder_ == null) {
                    result.header = header;
                } else {
                    result.header = headerBuilder.build();
                }
                if (((from_bitField0 & 0x00000002) == 0x00000002)) {
                    to_bitField0 |= 0x00000002;
                }
                com.google.protobuf.SingleFieldBuilderV3<TopicProto.TopicItem, TopicProto.TopicItem.Builder, TopicProto.TopicItemOrBuilder> topicBuilder_ = this.topicBuilder;
                if (topicBuilder_ == null) {
                    result.topic = topic;
                } else {
                    result.topic = topicBuilder.build();
                }
                result.bitField0 = to_bitField0;
                onBuilt();
                return result;
            }

            public TopicDetailBuilder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof TopicDetail) {
                    return mergeFrom((TopicDetail)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public TopicDetailBuilder mergeFrom(TopicDetail other) {
                // Merging the shared default instance is skipped by an identity check.
                if (other == TopicDetail.getDefaultInstance()) return this;
                // Only fields marked present in the other message are merged, each into what this
                // builder already holds.
                if (other.hasHeader()) {
                    mergeHeader(other.getHeader());
                }
                if (other.hasTopic()) {
                    mergeTopic(other.getTopic());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            public TopicDetailBuilder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Starts from the unknown fields already held, so nothing collected earlier is
                // lost.
                com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder(
                        getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    // A tag is the field number times 8 plus the wire type. 10 is field 1 and 18
                    // is field 2, both length-delimited. 0 means the input ended, and any other
                    // tag goes to the unknown set.
                    switch (tag) {
                        case 0:
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            // A false return means an end-group tag was read, which also ends this
                            // message.
                            if (!unknownFields.mergeFieldFrom(tag, input)) {
                                this.setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            ResultProto.ResponseHeader.Builder subBuilder = ResultProto.ResponseHeader.newBuilder();
                            // A header that appears twice in the input merges into the first
                            // instead of replacing it; the topic case below does the same.
                            if (hasHeader()) {
                                subBuilder.mergeFrom(getHeader());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setHeader(subBuilder.buildPartial());
                            break;
                        }
                        case 18: {
                            TopicProto.TopicItem.Builder subBuilder = TopicProto.TopicItem.newBuilder();
                            if (hasTopic()) {
                                subBuilder.mergeFrom(getTopic());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setTopic(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            /**
             * Uses the same bits as the message: 0x1 means header present and 0x2 means topic
             * present.
             */
            private int bitField0;

            public boolean hasHeader() {
                return ((bitField0 & 0x00000001) == 0x00000001);
            }

            public ResultProto.ResponseHeader getHeader() {
                com.google.protobuf.SingleFieldBuilderV3<ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder> headerBuilder_ = this.headerBuilder;
                if (headerBuilder_ == null) {
                    return header;
                } else {
                    return headerBuilder.getMessage();
                }
            }

            public TopicDetailBuilder setHeader(ResultProto.ResponseHeader value) {
                com.google.protobuf.SingleFieldBuilderV3<ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder> headerBuilder_ = this.headerBuilder;
                // Refuses null only when no field builder is active; the presence bit is set
                // either way.
                if (headerBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.header = value;
                    onChanged();
                } else {
                    headerBuilder.setMessage(value);
                }
                bitField0 |= 0x00000001;
                return this;
            }

            public TopicDetailBuilder mergeHeader(ResultProto.ResponseHeader value) {
                com.google.protobuf.SingleFieldBuilderV3<ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder> headerBuilder_ = this.headerBuilder;
                if (headerBuilder_ == null) {
                    // Merges field by field only into a header that is set and is not the default
                    // instance. Otherwise the incoming header replaces it.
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
             * Starts as the default header, so getHeader on a fresh builder returns an object. It
             * becomes null once getHeaderFieldBuilder takes it over.
             */
            private ResultProto.ResponseHeader header = ResultProto.ResponseHeader.getDefaultInstance();

            private com.google.protobuf.SingleFieldBuilderV3<ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder> headerBuilder;

            /**
             * Moves the current header into a new field builder tied to this builder's parent and
             * clean state, then nulls the plain field so only one holder is live.
             */
            private com.google.protobuf.SingleFieldBuilderV3<ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder> getHeaderFieldBuilder() {
                if (headerBuilder == null) {
                    headerBuilder = new com.google.protobuf.SingleFieldBuilderV3<ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder>(
                            header,
                            getParentForChildren(),
                            isClean());
                    header = null;
                }
                return headerBuilder;
            }

            public boolean hasTopic() {
                return ((bitField0 & 0x00000002) == 0x00000002);
            }

            public TopicProto.TopicItem getTopic() {
                com.google.protobuf.SingleFieldBuilderV3<TopicProto.TopicItem, TopicProto.TopicItem.Builder, TopicProto.TopicItemOrBuilder> topicBuilder_ = this.topicBuilder;
                if (topicBuilder_ == null) {
                    return topic;
                } else {
                    return topicBuilder.getMessage();
                }
            }

            public TopicDetailBuilder setTopic(TopicProto.TopicItem value) {
                com.google.protobuf.SingleFieldBuilderV3<TopicProto.TopicItem, TopicProto.TopicItem.Builder, TopicProto.TopicItemOrBuilder> topicBuilder_ = this.topicBuilder;
                if (topicBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.topic = value;
                    onChanged();
                } else {
                    topicBuilder.setMessage(value);
                }
                // Sets presence even when the value equals the default item, so the built message
                // writes field 2.
                bitField0 |= 0x00000002;
                return this;
            }

            public TopicDetailBuilder mergeTopic(TopicProto.TopicItem value) {
                com.google.protobuf.SingleFieldBuilderV3<TopicProto.TopicItem, TopicProto.TopicItem.Builder, TopicProto.TopicItemOrBuilder> topicBuilder_ = this.topicBuilder;
                if (topicBuilder_ == null) {
                    // Follows the same rule as mergeHeader: merge into an existing non-default
                    // topic, otherwise take the value as it is.
                    if (((bitField0 & 0x00000002) == 0x00000002) &&
                            topic != TopicProto.TopicItem.getDefaultInstance()) {
                        topic =
                                TopicProto.TopicItem.newBuilder(topic).mergeFrom(value).buildPartial();
                    } else {
                        topic = value;
                    }
                    onChanged();
                } else {
                    topicBuilder.mergeFrom(value);
                }
                bitField0 |= 0x00000002;
                return this;
            }

            /**
             * Holds the default topic until it is set; nulled when getTopicFieldBuilder hands it
             * to a field builder.
             */
            private TopicProto.TopicItem topic = TopicProto.TopicItem.getDefaultInstance();

            private com.google.protobuf.SingleFieldBuilderV3<TopicProto.TopicItem, TopicProto.TopicItem.Builder, TopicProto.TopicItemOrBuilder> topicBuilder;

            /**
             * Does the same handover as getHeaderFieldBuilder, for the topic field.
             */
            private com.google.protobuf.SingleFieldBuilderV3<TopicProto.TopicItem, TopicProto.TopicItem.Builder, TopicProto.TopicItemOrBuilder> getTopicFieldBuilder() {
                if (topicBuilder == null) {
                    topicBuilder = new com.google.protobuf.SingleFieldBuilderV3<TopicProto.TopicItem, TopicProto.TopicItem.Builder, TopicProto.TopicItemOrBuilder>(
                            topic,
                            getParentForChildren(),
                            isClean());
                    topic = null;
                }
                return topicBuilder;
            }
        }

        static {
            // Runs after defaultInstance is assigned, because static initializers run in source
            // order.
            defaultInstance.initFields();
        }

    }
    /**
     * Set by TopicDetailDescriptorAssigner while the static block below runs; null before that.
     */
    static com.google.protobuf.Descriptors.Descriptor
      descriptor;
    static com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      fieldAccessorTable;

    public static com.google.protobuf.Descriptors.FileDescriptor
        getDescriptor() {
        return fileDescriptor;
    }
    static com.google.protobuf.Descriptors.FileDescriptor
        fileDescriptor;
    static {
        String[] descriptorData = {
            "",
        };
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
          new TopicDetailDescriptorAssigner();
        // Builds the file descriptor on the ResultProto and TopicProto descriptors, which
        // initializes those classes first. It then calls the assigner to fill the static fields
        // above.
        com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
            new com.google.protobuf.Descriptors.FileDescriptor[] {
                                  ResultProto.getDescriptor(),                                TopicProto.getDescriptor(),              },
            assigner);
    }
}
