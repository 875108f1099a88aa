package evtenia.net.banner.proto;

import java.io.IOException;
import java.util.List;

public final class CourseProto3 {

	public interface TopicListOrBuilder extends com.a.a.z {

	}

	public static final class CourseResponse extends com.a.a.q implements TopicListOrBuilder {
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

		private CourseResponse(TopicListBuilder builder) {
			super(builder);
		}

		private CourseResponse(boolean noInit) {
		}

		private static final CourseResponse defaultInstance = new CourseResponse(true);

		public static CourseResponse getDefaultInstance() {
			return defaultInstance;
		}

		public CourseResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.a.a.l.a_2 getDescriptor() {
			return CourseProto3.descriptor;
		}

		@Override
		protected com.a.a.q.f b_() {
			return CourseProto3.fieldAccessorTable;
		}

		private int bitField0;
		private ResultProto.ResponseHeader header;

		public boolean hasHeader() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		public ResultProto.ResponseHeader getHeader() {
			return header;
		}

		private List<TopicProto.TopicItem> topicList;

		public List<TopicProto.TopicItem> getTopicListList() {
			return topicList;
		}

		private int total;

		public boolean hasTotal() {
			return ((bitField0 & 0x00000002) == 0x00000002);
		}

		public int getTotal() {
			return total;
		}

		private void initFields() {
			header = ResultProto.ResponseHeader.getDefaultInstance();
			topicList = java.util.Collections.emptyList();
			total = 0;
		}

		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean a() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void a(com.a.a.e output) throws java.io.IOException {
			b();
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				output.b(1, header);
			}
			for (int i = 0; i < topicList.size(); i++) {
				output.b(2, topicList.get(i));
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				output.a(3, total);
			}
			e_().a(output);
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int b() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				size += com.a.a.e.e(1, header);
			}
			for (int i = 0; i < topicList.size(); i++) {
				size += com.a.a.e.e(2, topicList.get(i));
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				size += com.a.a.e.e(3, total);
			}
			size += e_().b();
			memoizedSerializedSize = size;
			return size;
		}

		public static CourseResponse parseFrom(byte[] input) throws com.a.a.t {
			return ((TopicListBuilder) newBuilder().a(input)).buildParsed();
		}

		public static TopicListBuilder newBuilder() {
			return TopicListBuilder.create();
		}

		public TopicListBuilder newBuilderForType() {
			return newBuilder();
		}

		public static TopicListBuilder newBuilder(CourseResponse prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public TopicListBuilder toBuilder() {
			return newBuilder(this);
		}

		protected TopicListBuilder newBuilderForType(com.a.a.q.b_2 parent) {
			return new TopicListBuilder(parent);
		}

		public static final class TopicListBuilder extends
				com.a.a.q.a_2
				implements TopicListOrBuilder {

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
				return CourseProto3.fieldAccessorTable;
			}

			private TopicListBuilder() {
				maybeForceBuilderInitialization();
			}

			private TopicListBuilder(com.a.a.q.b_2 parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (com.a.a.q.a) {
					getHeaderFieldBuilder();
					getTopicListFieldBuilder();
				}
			}

			private static TopicListBuilder create() {
				return new TopicListBuilder();
			}

			public TopicListBuilder clone() {
				return create().mergeFrom(buildPartial());
			}

			@Override
			public com.a.a.l.a_2 c_() {
				return CourseResponse.getDescriptor();
			}

			public CourseResponse getDefaultInstanceForType() {
				return CourseResponse.getDefaultInstance();
			}

			public CourseResponse build() {
				CourseResponse result = buildPartial();
				if (!result.a()) {
					throw b(result);
				}
				return result;
			}

			private CourseResponse buildParsed() throws com.a.a.t {
				CourseResponse result = buildPartial();
				if (!result.a()) {
					throw b(
							result).a();
				}
				return result;
			}

			public CourseResponse buildPartial() {
				CourseResponse result = new CourseResponse(this);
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
				if (topicListBuilder == null) {
					if (((bitField0 & 0x00000002) == 0x00000002)) {
						topicList = java.util.Collections.unmodifiableList(topicList);
						bitField0 = (bitField0 & ~0x00000002);
					}
					result.topicList = topicList;
				} else {
					result.topicList = topicListBuilder.e();
				}
				if (((from_bitField0 & 0x00000004) == 0x00000004)) {
					to_bitField0 |= 0x00000002;
				}
				result.total = total;
				result.bitField0 = to_bitField0;
				y();
				return result;
			}

			public TopicListBuilder mergeFrom(com.a.a.w other) {
				if (other instanceof CourseResponse) {
					return mergeFrom((CourseResponse) other);
				} else {
					super.a(other);
					return this;
				}
			}

			public TopicListBuilder mergeFrom(CourseResponse other) {
				if (other == CourseResponse.getDefaultInstance())
					return this;
				if (other.hasHeader()) {
					mergeHeader(other.getHeader());
				}
				if (topicListBuilder == null) {
					if (!other.topicList.isEmpty()) {
						if (topicList.isEmpty()) {
							topicList = other.topicList;
							bitField0 = (bitField0 & ~0x00000002);
						} else {
							ensureTopicListIsMutable();
							topicList.addAll(other.topicList);
						}
						C();
					}
				} else {
					if (!other.topicList.isEmpty()) {
						if (topicListBuilder.d()) {
							topicListBuilder.b();
							topicListBuilder = null;
							topicList = other.topicList;
							bitField0 = (bitField0 & ~0x00000002);
							topicListBuilder = com.a.a.q.a ? getTopicListFieldBuilder()
									: null;
						} else {
							topicListBuilder.a(other.topicList);
						}
					}
				}
				if (other.hasTotal()) {
					setTotal(other.getTotal());
				}
				c(other.e_());
				return this;
			}

			@Override
			public final boolean a() {
				return true;
			}

			public TopicListBuilder mergeFrom(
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
							ResultProto.ResponseHeader.HeaderBuilder subBuilder = ResultProto.ResponseHeader
									.newBuilder();
							if (hasHeader()) {
								subBuilder.mergeFrom(getHeader());
							}
							input.a(subBuilder, extensionRegistry);
							setHeader(subBuilder.buildPartial());
							break;
						}
						case 18: {
							TopicProto.TopicItem.TopicBuilder subBuilder = TopicProto.TopicItem
									.newBuilder();
							input.a(subBuilder, extensionRegistry);
							addTopicList(subBuilder.buildPartial());
							break;
						}
						case 24: {
							bitField0 |= 0x00000004;
							total = input.g();
							break;
						}
					}
				}
			}

			private int bitField0;

			private ResultProto.ResponseHeader header = ResultProto.ResponseHeader
					.getDefaultInstance();
			private com.a.a.ac<ResultProto.ResponseHeader, ResultProto.ResponseHeader.HeaderBuilder, ResultProto.HeaderOrBuilder> headerBuilder;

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

			public TopicListBuilder setHeader(ResultProto.ResponseHeader value) {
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

			public TopicListBuilder mergeHeader(ResultProto.ResponseHeader value) {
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

			private List<TopicProto.TopicItem> topicList = java.util.Collections.emptyList();

			private void ensureTopicListIsMutable() {
				if (!((bitField0 & 0x00000002) == 0x00000002)) {
					topicList =
							new java.util.ArrayList<TopicProto.TopicItem>(topicList);
					bitField0 |= 0x00000002;
				}
			}

			private com.a.a.ab<TopicProto.TopicItem, TopicProto.TopicItem.TopicBuilder, TopicProto.TopicOrBuilder> topicListBuilder;

			public TopicListBuilder addTopicList(TopicProto.TopicItem value) {
				if (topicListBuilder == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureTopicListIsMutable();
					topicList.add(value);
					C();
				} else {
					topicListBuilder.a(value);
				}
				return this;
			}

			private com.a.a.ab<TopicProto.TopicItem, TopicProto.TopicItem.TopicBuilder, TopicProto.TopicOrBuilder> getTopicListFieldBuilder() {
				if (topicListBuilder == null) {
					topicListBuilder =
							new com.a.a.ab<TopicProto.TopicItem, TopicProto.TopicItem.TopicBuilder, TopicProto.TopicOrBuilder>(topicList,
									((bitField0 & 0x00000002) == 0x00000002),
									B(), A());
					topicList = null;
				}
				return topicListBuilder;
			}

			private int total;

			public TopicListBuilder setTotal(int value) {
				bitField0 |= 0x00000004;
				total = value;
				C();
				return this;
			}

		}

		static {
			defaultInstance.initFields();
		}
	}

	static com.a.a.l.a_2 descriptor;
	static com.a.a.q.f fieldAccessorTable;

	public static com.a.a.l.g getDescriptor() {
		return fileDescriptor;
	}

	static com.a.a.l.g fileDescriptor;
	static {
		String[] descriptorData = {
				""
		};
		com.a.a.l.g.a_2 assigner =
				new TopicListDescriptorAssigner();
		com.a.a.l.g
				.a(descriptorData,
						new com.a.a.l.g[] {
								ResultProto.getDescriptor(), TopicProto.getDescriptor(), },
						assigner);
	}

}
