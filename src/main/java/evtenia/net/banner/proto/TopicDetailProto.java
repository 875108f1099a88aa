package evtenia.net.banner.proto;

import java.io.IOException;

public final class TopicDetailProto {
    public interface TopicDetailOrBuilder extends com.a.a.z {
    }

    public static final class TopicDetail extends com.a.a.q 
            implements TopicDetailOrBuilder {
        private static final TopicDetail defaultInstance = new TopicDetail(true);
        private int bitField0;

        // The library's abstract members delegate to the typed methods below.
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

        public static final com.a.a.l.a_2 getDescriptor() {
            return TopicDetailProto.descriptor;
        }

        @Override
        protected com.a.a.q.f b_() {
            return TopicDetailProto.fieldAccessorTable;
        }

        private TopicDetail(boolean noInit) {}

        private TopicDetail(TopicDetailBuilder builder) {
            super(builder);
        }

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

        private void initFields() {
            header = ResultProto.ResponseHeader.getDefaultInstance();
            topic = TopicProto.TopicItem.getDefaultInstance();
        }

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
            if (((bitField0 & 0x00000001) == 0x00000001)) {
                output.b(1, header);
            }
            if (((bitField0 & 0x00000002) == 0x00000002)) {
                output.b(2, topic);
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
            if (((bitField0 & 0x00000002) == 0x00000002)) {
                size += com.a.a.e
                        .e(2, topic);
            }
            size += e_().b();
            memoizedSerializedSize = size;
            return size;
        }

        public static TopicDetail parseFrom(byte[] input)
                                                            throws com.a.a.t {
            return ((TopicDetailBuilder) newBuilder().a(input)).buildParsed();
        }

        public static TopicDetailBuilder newBuilder() {
            return TopicDetailBuilder.create();
        }

        public TopicDetailBuilder newBuilderForType() {
            return newBuilder();
        }

        public static TopicDetailBuilder newBuilder(TopicDetail prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public TopicDetailBuilder toBuilder() {
            return newBuilder(this);
        }

        protected TopicDetailBuilder newBuilderForType(com.a.a.q.b_2 parent) {
            return new TopicDetailBuilder(parent);
        }

        public static final class TopicDetailBuilder extends
                com.a.a.q.a_2 
                implements TopicDetailOrBuilder {

            @Override
            public com.a.a.a_2.a_3 a(com.a.a.d input, com.a.a.o extensionRegistry) throws IOException {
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
            public com.a.a.x.a_2 c(com.a.a.d input, com.a.a.o extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.a.a.q.a_2 p() {
                return clone();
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
                return TopicDetailProto.fieldAccessorTable;
            }

            private TopicDetailBuilder() {
                maybeForceBuilderInitialization();
            }

            private TopicDetailBuilder(com.a.a.q.b_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (com.a.a.q.a) {
                    getHeaderFieldBuilder();
                    getTopicFieldBuilder();
                }
            }

            private static TopicDetailBuilder create() {
                return new TopicDetailBuilder();
            }

            public TopicDetailBuilder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public com.a.a.l.a_2 c_() {
                return TopicDetail.getDescriptor();
            }

            public TopicDetail getDefaultInstanceForType() {
                return TopicDetail.getDefaultInstance();
            }

            public TopicDetail build() {
                TopicDetail result = buildPartial();
                if (!result.a()) {
                    throw b(result);
                }
                return result;
            }

            private TopicDetail buildParsed()
                    throws com.a.a.t {
                TopicDetail result = buildPartial();
                if (!result.a()) {
                    throw b(result).a();
                }
                return result;
            }

            public TopicDetail buildPartial() {
                TopicDetail result = new TopicDetail(this);
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if (((from_bitField0 & 0x00000001) == 0x00000001)) {
                    to_bitField0 |= 0x00000001;
                }
                com.a.a.ac<ResultProto.ResponseHeader, ResultProto.ResponseHeader.HeaderBuilder, ResultProto.HeaderOrBuilder> headerBuilder_ = this.headerBuilder;
                if (headerBuilder_ == null) {
                    result.header = header;
                } else {
                    result.header = headerBuilder.c();
                }
                if (((from_bitField0 & 0x00000002) == 0x00000002)) {
                    to_bitField0 |= 0x00000002;
                }
                com.a.a.ac<TopicProto.TopicItem, TopicProto.TopicItem.TopicBuilder, TopicProto.TopicOrBuilder> topicBuilder_ = this.topicBuilder;
                if (topicBuilder_ == null) {
                    result.topic = topic;
                } else {
                    result.topic = topicBuilder.c();
                }
                result.bitField0 = to_bitField0;
                y();
                return result;
            }

            public TopicDetailBuilder mergeFrom(com.a.a.w other) {
                if (other instanceof TopicDetail) {
                    return mergeFrom((TopicDetail)other);
                } else {
                    super.a(other);
                    return this;
                }
            }

            public TopicDetailBuilder mergeFrom(TopicDetail other) {
                if (other == TopicDetail.getDefaultInstance()) return this;
                if (other.hasHeader()) {
                    mergeHeader(other.getHeader());
                }
                if (other.hasTopic()) {
                    mergeTopic(other.getTopic());
                }
                c(other.e_());
                return this;
            }

            @Override
            public final boolean a() {
                return true;
            }

            public TopicDetailBuilder mergeFrom(
                    com.a.a.d input,
                    com.a.a.o extensionRegistry)
                    throws java.io.IOException {
                com.a.a.aj.a_2 unknownFields =
                    com.a.a.aj.a(
                        e_());
                while (true) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            this.b(unknownFields.b());
                            C();
                            return this;
                        default: {
                            if (!a(input, unknownFields,
                                                     extensionRegistry, tag)) {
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
                            TopicProto.TopicItem.TopicBuilder subBuilder = TopicProto.TopicItem.newBuilder();
                            if (hasTopic()) {
                                subBuilder.mergeFrom(getTopic());
                            }
                            input.a(subBuilder, extensionRegistry);
                            setTopic(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            private int bitField0;

            public boolean hasHeader() {
                return ((bitField0 & 0x00000001) == 0x00000001);
            }

            public ResultProto.ResponseHeader getHeader() {
                com.a.a.ac<ResultProto.ResponseHeader, ResultProto.ResponseHeader.HeaderBuilder, ResultProto.HeaderOrBuilder> headerBuilder_ = this.headerBuilder;
                if (headerBuilder_ == null) {
                    return header;
                } else {
                    return headerBuilder.b();
                }
            }

            public TopicDetailBuilder setHeader(ResultProto.ResponseHeader value) {
                com.a.a.ac<ResultProto.ResponseHeader, ResultProto.ResponseHeader.HeaderBuilder, ResultProto.HeaderOrBuilder> headerBuilder_ = this.headerBuilder;
                if (headerBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.header = value;
                    C();
                } else {
                    headerBuilder.a(value);
                }
                bitField0 |= 0x00000001;
                return this;
            }

            public TopicDetailBuilder mergeHeader(ResultProto.ResponseHeader value) {
                com.a.a.ac<ResultProto.ResponseHeader, ResultProto.ResponseHeader.HeaderBuilder, ResultProto.HeaderOrBuilder> headerBuilder_ = this.headerBuilder;
                if (headerBuilder_ == null) {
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

            private ResultProto.ResponseHeader header = ResultProto.ResponseHeader.getDefaultInstance();

            private com.a.a.ac<ResultProto.ResponseHeader, ResultProto.ResponseHeader.HeaderBuilder, ResultProto.HeaderOrBuilder> headerBuilder;

            private com.a.a.ac<ResultProto.ResponseHeader, ResultProto.ResponseHeader.HeaderBuilder, ResultProto.HeaderOrBuilder> getHeaderFieldBuilder() {
                if (headerBuilder == null) {
                    headerBuilder = new com.a.a.ac<ResultProto.ResponseHeader, ResultProto.ResponseHeader.HeaderBuilder, ResultProto.HeaderOrBuilder>(
                            header,
                            B(),
                            A());
                    header = null;
                }
                return headerBuilder;
            }

            public boolean hasTopic() {
                return ((bitField0 & 0x00000002) == 0x00000002);
            }

            public TopicProto.TopicItem getTopic() {
                com.a.a.ac<TopicProto.TopicItem, TopicProto.TopicItem.TopicBuilder, TopicProto.TopicOrBuilder> topicBuilder_ = this.topicBuilder;
                if (topicBuilder_ == null) {
                    return topic;
                } else {
                    return topicBuilder.b();
                }
            }

            public TopicDetailBuilder setTopic(TopicProto.TopicItem value) {
                com.a.a.ac<TopicProto.TopicItem, TopicProto.TopicItem.TopicBuilder, TopicProto.TopicOrBuilder> topicBuilder_ = this.topicBuilder;
                if (topicBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.topic = value;
                    C();
                } else {
                    topicBuilder.a(value);
                }
                bitField0 |= 0x00000002;
                return this;
            }

            public TopicDetailBuilder mergeTopic(TopicProto.TopicItem value) {
                com.a.a.ac<TopicProto.TopicItem, TopicProto.TopicItem.TopicBuilder, TopicProto.TopicOrBuilder> topicBuilder_ = this.topicBuilder;
                if (topicBuilder_ == null) {
                    if (((bitField0 & 0x00000002) == 0x00000002) &&
                            topic != TopicProto.TopicItem.getDefaultInstance()) {
                        topic =
                                TopicProto.TopicItem.newBuilder(topic).mergeFrom(value).buildPartial();
                    } else {
                        topic = value;
                    }
                    C();
                } else {
                    topicBuilder.b(value);
                }
                bitField0 |= 0x00000002;
                return this;
            }

            private TopicProto.TopicItem topic = TopicProto.TopicItem.getDefaultInstance();

            private com.a.a.ac<TopicProto.TopicItem, TopicProto.TopicItem.TopicBuilder, TopicProto.TopicOrBuilder> topicBuilder;

            private com.a.a.ac<TopicProto.TopicItem, TopicProto.TopicItem.TopicBuilder, TopicProto.TopicOrBuilder> getTopicFieldBuilder() {
                if (topicBuilder == null) {
                    topicBuilder = new com.a.a.ac<TopicProto.TopicItem, TopicProto.TopicItem.TopicBuilder, TopicProto.TopicOrBuilder>(
                            topic,
                            B(),
                            A());
                    topic = null;
                }
                return topicBuilder;
            }
        }

        static {
            defaultInstance.initFields();
        }

    }
    static com.a.a.l.a_2
      descriptor;
    static com.a.a.q.f
      fieldAccessorTable;

    public static com.a.a.l.g
        getDescriptor() {
        return fileDescriptor;
    }
    static com.a.a.l.g
        fileDescriptor;
    static {
        String[] descriptorData = {
            "",
        };
        com.a.a.l.g.a_2 assigner =
          new TopicDetailDescriptorAssigner();
        com.a.a.l.g
          .a(descriptorData,
            new com.a.a.l.g[] {
                                  ResultProto.getDescriptor(),                                TopicProto.getDescriptor(),              },
            assigner);
    }
}
