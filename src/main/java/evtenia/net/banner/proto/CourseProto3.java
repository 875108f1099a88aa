/*
 * Holds a protobuf message with an optional response header (field 1), a repeated list of topic
 * items (field 2) and an optional int32 total (field 3), together with its builder and the static
 * descriptor setup. Bytes come in through parseFrom, which fills a TopicListBuilder through the
 * builder's stream merge loop and freezes the result with buildParsed. writeTo and
 * getSerializedSize send a message back out using the same field numbers. Presence of header and
 * total is kept in a bit mask that the has-methods, the size count and the writer all read. The
 * static block at the end builds the file descriptor and, through TopicListDescriptorAssigner,
 * fills the descriptor and accessor table that both classes read.
 */
package evtenia.net.banner.proto;

import java.io.IOException;
import java.util.List;

public final class CourseProto3 {

	public interface TopicListOrBuilder extends com.google.protobuf.MessageOrBuilder {

	}

	/**
	 * After buildPartial or initFields fills its fields, no shown method changes them again, and
	 * the memoized size and initialized flag below rely on that.
	 */
	public static final class CourseResponse extends com.google.protobuf.GeneratedMessageV3 implements TopicListOrBuilder {
		// The library's abstract members delegate to the typed methods below.




		private CourseResponse(TopicListBuilder builder) {
			super(builder);
		}

		/**
		 * Only the shared default instance uses this constructor. It skips the builder path, and
		 * its fields stay null until the static block at the end calls initFields.
		 */
		private CourseResponse(boolean noInit) {
		}

		/**
		 * Created while the class initializes, before the static block at the bottom runs, so
		 * initFields there has an instance to fill.
		 */
		private static final CourseResponse defaultInstance = new CourseResponse(true);

		public static CourseResponse getDefaultInstance() {
			return defaultInstance;
		}

		public CourseResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return CourseProto3.descriptor;
		}

		@Override
		protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return CourseProto3.fieldAccessorTable;
		}

		/**
		 * Presence bits of the built message: 0x1 means a header was set and 0x2 means a total was
		 * set. The list needs no bit, because an empty list means absent.
		 */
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

		/**
		 * Gives the default instance a default header, an empty immutable list and a zero total,
		 * in place of the nulls the noInit constructor leaves.
		 */
		private void initFields() {
			header = ResultProto.ResponseHeader.getDefaultInstance();
			topicList = java.util.Collections.emptyList();
			total = 0;
		}

		/**
		 * -1 means not yet checked and 1 means initialized. Nothing is checked here, so the first
		 * call stores 1 and later calls return true from the cache.
		 */
		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			// Primes the memoized size before any bytes go out; the returned value is not needed
			// here.
			getSerializedSize();
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				output.writeMessage(1, header);
			}
			// Each topic goes out as its own field-2 entry, in list order, so an empty list writes
			// nothing.
			for (int i = 0; i < topicList.size(); i++) {
				output.writeMessage(2, topicList.get(i));
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				output.writeInt32(3, total);
			}
			// Fields read from the wire that matched no known tag are written back unchanged,
			// after the known ones.
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 marks the size as not yet computed. The first call stores the sum, and later calls
		 * return it.
		 */
		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			// Example: a set total of 5 adds computeInt32Size(3, 5), which is one tag byte plus
			// one value byte, so 2. An empty list adds 0.
			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, header);
			}
			for (int i = 0; i < topicList.size(); i++) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, topicList.get(i));
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(3, total);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static CourseResponse parseFrom(byte[] input) throws com.google.protobuf.InvalidProtocolBufferException {
			// The library's byte-array merge ends in the builder's stream overload of mergeFrom.
			// buildParsed then reports an uninitialized result as InvalidProtocolBufferException
			// instead of the unchecked exception that build throws.
			return ((TopicListBuilder) newBuilder().mergeFrom(input)).buildParsed();
		}

		public static TopicListBuilder newBuilder() {
			return TopicListBuilder.create();
		}

		public TopicListBuilder newBuilderForType() {
			return newBuilder();
		}

		public static TopicListBuilder newBuilder(CourseResponse prototype) {
			// Merges the prototype into an empty builder; a default-instance prototype leaves the
			// builder empty.
			return newBuilder().mergeFrom(prototype);
		}

		public TopicListBuilder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Used by the library when this message is edited inside a parent builder, so changes here
		 * reach that parent.
		 */
		protected TopicListBuilder newBuilderForType(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
			return new TopicListBuilder(parent);
		}

		/**
		 * Keeps its own bit mask, which differs from the message's. 0x1 means header set, 0x2
		 * means the topic list is a private mutable copy, and 0x4 means total set. buildPartial
		 * maps 0x4 onto the message's 0x2.
		 */
		public static final class TopicListBuilder extends com.google.protobuf.GeneratedMessageV3.Builder<TopicListBuilder>
				implements TopicListOrBuilder {










			@Override
			protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return CourseProto3.fieldAccessorTable;
			}

			private TopicListBuilder() {
				maybeForceBuilderInitialization();
			}

			private TopicListBuilder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * When the library flag alwaysUseFieldBuilders is on, this switches both message
			 * fields to field builders at construction, so later calls take the builder branches.
			 */
			private void maybeForceBuilderInitialization() {
				if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
					getHeaderFieldBuilder();
					getTopicListFieldBuilder();
				}
			}

			private static TopicListBuilder create() {
				return new TopicListBuilder();
			}

			public TopicListBuilder clone() {
				// buildPartial freezes this builder's plain topic list and clears its mutable bit.
				// After cloning, the next add on this builder therefore copies the list first
				// instead of changing the list the clone shares.
				return create().mergeFrom(buildPartial());
			}

			@Override
			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return CourseResponse.getDescriptor();
			}

			public CourseResponse getDefaultInstanceForType() {
				return CourseResponse.getDefaultInstance();
			}

			public CourseResponse build() {
				CourseResponse result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Same as build but for the parse path: failure surfaces as the checked parse
			 * exception.
			 */
			private CourseResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				CourseResponse result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return result;
			}

			public CourseResponse buildPartial() {
				CourseResponse result = new CourseResponse(this);
				// Example: a builder mask of 0x7 (header, own list copy, total) gives a message
				// mask of 0x3. The list bit is dropped because it only describes how the builder
				// stores the list.
				int from_bitField0 = bitField0;
				int to_bitField0 = 0;
				if (((from_bitField0 & 0x00000001) == 0x00000001)) {
					to_bitField0 |= 0x00000001;
				}
				if (headerBuilder == null) {
					result.header = header;
				} else {
					result.header = headerBuilder.build();
				}
				if (topicListBuilder == null) {
					// Wraps the builder's own list read-only before the message shares it, and
					// clears the mutable bit. A later add then copies the list instead of changing
					// the built message.
					if (((bitField0 & 0x00000002) == 0x00000002)) {
						topicList = java.util.Collections.unmodifiableList(topicList);
						bitField0 = (bitField0 & ~0x00000002);
					}
					result.topicList = topicList;
				} else {
					result.topicList = topicListBuilder.build();
				}
				if (((from_bitField0 & 0x00000004) == 0x00000004)) {
					to_bitField0 |= 0x00000002;
				}
				result.total = total;
				result.bitField0 = to_bitField0;
				onBuilt();
				return result;
			}

			public TopicListBuilder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof CourseResponse) {
					return mergeFrom((CourseResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public TopicListBuilder mergeFrom(CourseResponse other) {
				// An identity check: merging the shared default instance changes nothing.
				if (other == CourseResponse.getDefaultInstance())
					return this;
				if (other.hasHeader()) {
					mergeHeader(other.getHeader());
				}
				if (topicListBuilder == null) {
					// If the builder list is empty, it takes the other message's list as it is,
					// without copying, and clears the mutable bit so that a later add copies it
					// first. Otherwise the other items are appended after the current ones.
					if (!other.topicList.isEmpty()) {
						if (topicList.isEmpty()) {
							topicList = other.topicList;
							bitField0 = (bitField0 & ~0x00000002);
						} else {
							ensureTopicListIsMutable();
							topicList.addAll(other.topicList);
						}
						onChanged();
					}
				} else {
					if (!other.topicList.isEmpty()) {
						// If the field builder holds nothing, it is disposed and the other list is
						// shared as in the plain path, and the field builder is recreated only
						// under alwaysUseFieldBuilders. A non-empty field builder gets the items
						// appended.
						if (topicListBuilder.isEmpty()) {
							topicListBuilder.dispose();
							topicListBuilder = null;
							topicList = other.topicList;
							bitField0 = (bitField0 & ~0x00000002);
							topicListBuilder = com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ? getTopicListFieldBuilder()
									: null;
						} else {
							topicListBuilder.addAllMessages(other.topicList);
						}
					}
				}
				// Total is replaced, not added, so merging messages with totals 3 and then 7
				// leaves 7.
				if (other.hasTotal()) {
					setTotal(other.getTotal());
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			public TopicListBuilder mergeFrom(
					com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields =
						com.google.protobuf.UnknownFieldSet.newBuilder(
								getUnknownFields());
				while (true) {
					int tag = input.readTag();
					// A tag is the field number times 8 plus the wire type. 10 is field 1
					// length-delimited, 18 is field 2 length-delimited, and 24 is field 3 varint.
					// 0 means the input ended.
					switch (tag) {
						case 0:
							this.setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						default: {
							// Unrecognised tags are kept as unknown fields. A false return means
							// an end-group tag was read, which also stops the loop.
							if (!unknownFields.mergeFieldFrom(tag, input)) {
								this.setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							}
							break;
						}
						case 10: {
							ResultProto.ResponseHeader.Builder subBuilder = ResultProto.ResponseHeader
									.newBuilder();
							// A header that appears again in the input merges into the header read
							// so far instead of replacing it.
							if (hasHeader()) {
								subBuilder.mergeFrom(getHeader());
							}
							input.readMessage(subBuilder, extensionRegistry);
							setHeader(subBuilder.buildPartial());
							break;
						}
						case 18: {
							TopicProto.TopicItem.Builder subBuilder = TopicProto.TopicItem
									.newBuilder();
							input.readMessage(subBuilder, extensionRegistry);
							// Each field-2 entry appends one item, so three entries in the input
							// give a list of three.
							addTopicList(subBuilder.buildPartial());
							break;
						}
						case 24: {
							// Sets bit 0x4 directly instead of calling setTotal, so onChanged is
							// not called per value; the loop calls it once when it ends.
							bitField0 |= 0x00000004;
							total = input.readInt32();
							break;
						}
					}
				}
			}

			private int bitField0;

			private ResultProto.ResponseHeader header = ResultProto.ResponseHeader
					.getDefaultInstance();
			private com.google.protobuf.SingleFieldBuilderV3<ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder> headerBuilder;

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
			 * Rejects null only when no field builder is active. With a field builder, the value
			 * goes to it, and the presence bit is set either way.
			 */
			public TopicListBuilder setHeader(ResultProto.ResponseHeader value) {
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

			public TopicListBuilder mergeHeader(ResultProto.ResponseHeader value) {
				if (headerBuilder == null) {
					// Merges field by field only when a non-default header is already set.
					// Otherwise the incoming header replaces it.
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
			 * Hands the current header to a field builder and nulls the plain field. From then on,
			 * getHeader, setHeader and buildPartial all go through the field builder.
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

			private List<TopicProto.TopicItem> topicList = java.util.Collections.emptyList();

			/**
			 * Copies the list into a new ArrayList the first time it must change, because the
			 * current list may be the shared empty list or another message's list. Bit 0x2 records
			 * that the copy is now owned.
			 */
			private void ensureTopicListIsMutable() {
				if (!((bitField0 & 0x00000002) == 0x00000002)) {
					topicList =
							new java.util.ArrayList<TopicProto.TopicItem>(topicList);
					bitField0 |= 0x00000002;
				}
			}

			private com.google.protobuf.RepeatedFieldBuilderV3<TopicProto.TopicItem, TopicProto.TopicItem.Builder, TopicProto.TopicItemOrBuilder> topicListBuilder;

			public TopicListBuilder addTopicList(TopicProto.TopicItem value) {
				if (topicListBuilder == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureTopicListIsMutable();
					topicList.add(value);
					onChanged();
				} else {
					topicListBuilder.addMessage(value);
				}
				return this;
			}

			private com.google.protobuf.RepeatedFieldBuilderV3<TopicProto.TopicItem, TopicProto.TopicItem.Builder, TopicProto.TopicItemOrBuilder> getTopicListFieldBuilder() {
				if (topicListBuilder == null) {
					// The mutable bit tells the field builder whether it owns the list it
					// receives. The plain field is then nulled, so only the field builder holds
					// the items.
					topicListBuilder =
							new com.google.protobuf.RepeatedFieldBuilderV3<TopicProto.TopicItem, TopicProto.TopicItem.Builder, TopicProto.TopicItemOrBuilder>(topicList,
									((bitField0 & 0x00000002) == 0x00000002),
									getParentForChildren(), isClean());
					topicList = null;
				}
				return topicListBuilder;
			}

			private int total;

			public TopicListBuilder setTotal(int value) {
				// Marks total present even when the value is 0, so the built message reports
				// hasTotal and writeTo emits field 3.
				bitField0 |= 0x00000004;
				total = value;
				onChanged();
				return this;
			}

		}

		static {
			// Runs after defaultInstance is assigned, because static initializers run in source
			// order.
			defaultInstance.initFields();
		}
	}

	/**
	 * Filled by TopicListDescriptorAssigner while the static block below runs; null before that.
	 */
	static com.google.protobuf.Descriptors.Descriptor descriptor;
	static com.google.protobuf.GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return fileDescriptor;
	}

	static com.google.protobuf.Descriptors.FileDescriptor fileDescriptor;
	static {
		String[] descriptorData = {
				""
		};
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
				new TopicListDescriptorAssigner();
		// Builds the file descriptor on top of the ResultProto and TopicProto descriptors, which
		// initializes those classes first. It then calls the assigner, which stores the root, its
		// first message type and the accessor table in the static fields above.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
						new com.google.protobuf.Descriptors.FileDescriptor[] {
								ResultProto.getDescriptor(), TopicProto.getDescriptor(), },
						assigner);
	}

}
