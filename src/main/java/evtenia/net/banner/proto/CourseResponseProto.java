/*
 * Defines a protobuf message with a response header (field 1), a 64-bit total (field 2) and a
 * repeated list of course info messages (field 3), together with its builder. The static
 * initializer builds the file descriptor from the descriptor data and the descriptors of
 * ResultProto and CourseInfoProto, and DescriptorAssigner fills the static descriptor fields read
 * by getDescriptor and internalGetFieldAccessorTable. parseFrom feeds bytes into a fresh builder,
 * whose stream mergeFrom dispatches on each tag into builder fields, and buildPartial then copies
 * them into a new message. Presence is kept in bitField0: bit 1 is header, bit 2 is total, and in
 * the builder bit 4 marks that the list is a private mutable copy.
 */
package evtenia.net.banner.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CourseResponseProto {
	/**
	 * These three statics stay null until the static initializer runs and
	 * DescriptorAssigner.assignDescriptors sets them.
	 */
	static com.google.protobuf.Descriptors.Descriptor descriptor;
	static com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalAccessorTable;
	static com.google.protobuf.Descriptors.FileDescriptor fileDescriptor;

	static {
		java.lang.String[] descriptorData = { "" };
		DescriptorAssigner assigner = new DescriptorAssigner();
		// The dependency descriptors are passed so referenced message types resolve, and calling
		// their getDescriptor initializes those classes first; the assigner callback fills this
		// class's statics.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] {
						ResultProto.getDescriptor(),
						CourseInfoProto.getDescriptor(), }, assigner);
	}

	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return CourseResponseProto.fileDescriptor;
	}

	/**
	 * Has no members of its own, and both the message and its builder implement it.
	 */
	public static interface ModelListOrBuilder extends
			com.google.protobuf.MessageOrBuilder {
	}

	public static final class CourseResponse extends
			com.google.protobuf.GeneratedMessageV3 implements
			ModelListOrBuilder {
		private CourseResponse(
				ModelListBuilder builder) {
			super(builder);
		}

		/**
		 * Used only for the default instance: it skips the builder copy, and initFields sets the
		 * field values afterwards.
		 */
		private CourseResponse(boolean noInit) {
		}

		private static final CourseResponse DEFAULT_INSTANCE;
		static {
			// The default instance has no presence bits, the default header, total 0 and an empty
			// list; mergeFrom compares against it by identity to skip work.
			DEFAULT_INSTANCE = new CourseResponse(
					true);
			DEFAULT_INSTANCE.initFields();
		}

		public static CourseResponse getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public CourseResponse getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return CourseResponseProto.descriptor;
		}

		@Override
		protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return CourseResponseProto.internalAccessorTable;
		}

		/**
		 * Bit 1 means header is present and bit 2 means total is present; buildPartial copies only
		 * these two bits.
		 */
		private int bitField0;
		private ResultProto.ResponseHeader header_;

		public boolean hasHeader() {
			return ((bitField0 & 1) == 1);
		}

		public ResultProto.ResponseHeader getHeader() {
			return header_;
		}

		/**
		 * Reads 0 when unset, so hasTotal is what tells an explicit 0 apart: after setTotal(0),
		 * bit 2 is set and writeTo emits field 2 with value 0.
		 */
		private long total_;

		public boolean hasTotal() {
			return ((bitField0 & 2) == 2);
		}

		public long getTotal() {
			return total_;
		}

		/**
		 * Taken from the builder at build time, either wrapped unmodifiable or shared as is with a
		 * list the builder no longer owns.
		 */
		private List<CourseInfoProto.CourseInfo> modelList_;

		public List<CourseInfoProto.CourseInfo> getModelListList() {
			return modelList_;
		}

		private void initFields() {
			header_ = ResultProto.ResponseHeader
					.getDefaultInstance();
			total_ = 0L;
			modelList_ = Collections.emptyList();
		}

		/**
		 * -1 means not yet computed and 1 means initialized; this message checks no required
		 * fields, so the first call stores 1.
		 */
		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
			// Computing the size first caches it before any bytes are written.
			getSerializedSize();
			if (((bitField0 & 1) == 1)) {
				output.writeMessage(1, header_);
			}
			if (((bitField0 & 2) == 2)) {
				output.writeInt64(2, total_);
			}
			// Each element is written as its own field 3 entry in list order, and an empty list
			// writes nothing.
			for (int i = 0; i < modelList_.size(); i++) {
				output.writeMessage(3, modelList_.get(i));
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSize = -1;

		public int getSerializedSize() {
			// Caching is valid because a built message is not modified afterwards.
			int size = memoizedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0 & 1) == 1)) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, header_);
			}
			if (((bitField0 & 2) == 2)) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, total_);
			}
			for (int i = 0; i < modelList_.size(); i++) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(3,
						modelList_.get(i));
			}
			// Unknown fields kept from parsing count toward the size and are written back by
			// writeTo.
			size += getUnknownFields().getSerializedSize();
			memoizedSize = size;
			return size;
		}

		@java.lang.Override
		protected com.google.protobuf.Message.Builder newBuilderForType(
				com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
			return newBuilder(parent);
		}

		public static CourseResponse parseFrom(
				byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			// The builder's stream mergeFrom does the parsing, and buildPartialChecked reports an
			// uninitialized result as InvalidProtocolBufferException instead of an unchecked
			// exception.
			return ((ModelListBuilder) newBuilder().mergeFrom(data))
					.buildPartialChecked();
		}

		public static ModelListBuilder newBuilder() {
			return ModelListBuilder.create();
		}

		public ModelListBuilder toBuilder() {
			return newBuilder(this);
		}

		public static ModelListBuilder newBuilder(
				CourseResponse prototype) {
			// Copies the prototype's fields through mergeFrom; passing the default instance yields
			// an empty builder.
			return newBuilder().mergeFrom(
					prototype);
		}

		public ModelListBuilder toBuilder2() {
			return newBuilder(this);
		}

		/**
		 * A builder created with a parent notifies that parent when it changes, for use as a
		 * nested field builder.
		 */
		protected ModelListBuilder newBuilder(
				com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
			ModelListBuilder builder = new ModelListBuilder(
					parent);
			return builder;
		}

		public static final class ModelListBuilder extends com.google.protobuf.GeneratedMessageV3.Builder<ModelListBuilder> implements
				ModelListOrBuilder {

			/**
			 * Bits 1 and 2 mirror the message's presence bits, and bit 4 means modelList is an
			 * ArrayList this builder owns and may mutate.
			 */
			private int bitField0;
			/**
			 * Holds the header until getHeaderFieldBuilder moves it into headerBuilder; from then
			 * on only headerBuilder is read.
			 */
			private ResultProto.ResponseHeader header = ResultProto.ResponseHeader
					.getDefaultInstance();
			private com.google.protobuf.SingleFieldBuilderV3<ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder> headerBuilder;

			public boolean hasHeader() {
				return ((bitField0 & 1) == 1);
			}

			public ResultProto.ResponseHeader getHeader() {
				if (headerBuilder == null) {
					return header;
				}			
				else {
					return headerBuilder.getMessage();
				}
			}

			public ModelListBuilder setHeader(
					ResultProto.ResponseHeader value) {
				if (headerBuilder == null) {
					// Null is rejected here only on the plain path; with a field builder, the
					// value goes straight to setMessage.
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

			public ModelListBuilder mergeHeader(
					ResultProto.ResponseHeader value) {
				if (headerBuilder == null) {
					// The header is merged only when one is already set and is not the shared
					// default, otherwise the value replaces it; for example, with no header set,
					// mergeHeader(v) stores v itself.
					if (((bitField0 & 1) == 1)
							&& header != ResultProto.ResponseHeader
									.getDefaultInstance()) {
						header = ResultProto.ResponseHeader
								.newBuilder(header)
								.mergeFrom(value).buildPartial();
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

			private com.google.protobuf.SingleFieldBuilderV3<ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder> getHeaderFieldBuilder() {
				if (headerBuilder == null) {
					headerBuilder = new com.google.protobuf.SingleFieldBuilderV3<ResultProto.ResponseHeader, ResultProto.ResponseHeader.Builder, ResultProto.ResponseHeaderOrBuilder>(
							header, getParentForChildren(), isClean());
					// Clearing header leaves headerBuilder as the single source for later reads
					// and for buildPartial.
					header = null;
				}
				return headerBuilder;
			}

			private long total;

			public ModelListBuilder setTotal(long value) {
				bitField0 |= 0x00000002;
				total = value;
				onChanged();
				return this;
			}

			private List<CourseInfoProto.CourseInfo> modelList = Collections
					.emptyList();

			/**
			 * Copies before the first mutation, because the list may be the shared empty list,
			 * another message's list, or a list already handed to a built message.
			 */
			private void ensureModelListIsMutable() {
				if (!((bitField0 & 4) == 4)) {
					modelList = new ArrayList<CourseInfoProto.CourseInfo>(
							modelList);
					bitField0 |= 0x00000004;
				}
			}

			private com.google.protobuf.RepeatedFieldBuilderV3<CourseInfoProto.CourseInfo, CourseInfoProto.CourseInfo.Builder, CourseInfoProto.CourseInfoOrBuilder> modelListBuilder;

			public ModelListBuilder addModelList(
					CourseInfoProto.CourseInfo value) {
				if (modelListBuilder == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureModelListIsMutable();
					modelList.add(value);
					onChanged();
				} else {
					modelListBuilder.addMessage(value);
				}
				return this;
			}

			private com.google.protobuf.RepeatedFieldBuilderV3<CourseInfoProto.CourseInfo, CourseInfoProto.CourseInfo.Builder, CourseInfoProto.CourseInfoOrBuilder> getModelListFieldBuilder() {
				if (modelListBuilder == null) {
					// The ownership flag lets the field builder know whether it may mutate the
					// list it takes over, and modelList is cleared so only the field builder is
					// used afterwards.
					modelListBuilder = new com.google.protobuf.RepeatedFieldBuilderV3<CourseInfoProto.CourseInfo, CourseInfoProto.CourseInfo.Builder, CourseInfoProto.CourseInfoOrBuilder>(
							modelList,
							((bitField0 & 4) == 4),
							getParentForChildren(), isClean());
					modelList = null;
				}
				return modelListBuilder;
			}










			protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return CourseResponseProto.internalAccessorTable;
			}

			private ModelListBuilder() {
				maybeForceBuilderInitialization();
			}

			private ModelListBuilder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * When alwaysUseFieldBuilders is set, field builders are created eagerly instead of on
			 * first need.
			 */
			private void maybeForceBuilderInitialization() {
				if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
					getHeaderFieldBuilder();
					getModelListFieldBuilder();
				}
			}

			private static ModelListBuilder create() {
				return new ModelListBuilder();
			}

			public ModelListBuilder cloneBuilder() {
				return create().mergeFrom(buildPartial());
			}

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

			private CourseResponse buildPartialChecked()
					throws com.google.protobuf.InvalidProtocolBufferException {
				CourseResponse result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return result;
			}

			public CourseResponse buildPartial() {
				CourseResponse result = new CourseResponse(
						this);
				// Bit 4 is builder-only, so the message gets just bits 1 and 2.
				int from_bitField0_ = bitField0;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 1) == 1)) {
					to_bitField0_ |= 0x00000001;
				}
				if (headerBuilder == null) {
					result.header_ = header;
				} else {
					result.header_ = headerBuilder.build();
				}
				if (((from_bitField0_ & 2) == 2)) {
					to_bitField0_ |= 0x00000002;
				}
				result.total_ = total;
				if (modelListBuilder == null) {
					// Wrapping the list and clearing bit 4 freezes it for the message: add A,
					// build to get [A], then add B copies first, so that message still holds [A].
					if (((bitField0 & 4) == 4)) {
						modelList = Collections
								.unmodifiableList(modelList);
						// Each pass ends by clearing the ownership bit, so the next add makes a
						// fresh copy.
						bitField0 = (bitField0 & ~0x00000004);
					}
					result.modelList_ = modelList;
				} else {
					result.modelList_ = modelListBuilder
							.build();
				}
				result.bitField0 = to_bitField0_;
				onBuilt();
				return result;
			}

			public ModelListBuilder mergeFrom(
					com.google.protobuf.Message other) {
				if (other instanceof CourseResponse) {
					return mergeFrom((CourseResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public ModelListBuilder mergeFrom(
					CourseResponse other) {
				// The identity check skips merging the default instance, which has nothing set.
				if (other == CourseResponse
						.getDefaultInstance())
					return this;
				if (other.hasHeader()) {
					mergeHeader(other.getHeader());
				}
				if (other.hasTotal()) {
					setTotal(other.getTotal());
				}
				if (modelListBuilder == null) {
					// An empty incoming list changes nothing; if this builder's list is empty, it
					// shares the other list without copying and clears bit 4, so a later add
					// copies first.
					if (!other.modelList_.isEmpty()) {
						if (modelList.isEmpty()) {
							modelList = other.modelList_;
							bitField0 = (bitField0 & ~0x00000004);
						} else {
							ensureModelListIsMutable();
							modelList.addAll(other.modelList_);
						}
						onChanged();
					}
				} else {
					if (!other.modelList_.isEmpty()) {
						// An empty field builder is dropped and replaced by the shared list, then
						// re-created only when field builders are forced.
						if (modelListBuilder.isEmpty()) {
							modelListBuilder.dispose();
							modelListBuilder = null;
							modelList = other.modelList_;
							bitField0 = (bitField0 & ~0x00000004);
							modelListBuilder = com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ? getModelListFieldBuilder()
									: null;
						} else {
							modelListBuilder
									.addAllMessages(other.modelList_);
						}
					}
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			public ModelListBuilder mergeFrom(
					com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws IOException {
				// Starts from the current unknown fields, so unknown data from earlier merges is
				// kept.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet.newBuilder(getUnknownFields());
				while (true) {
					// A tag is field number shifted left 3 bits, plus wire type: 10 is field 1
					// length-delimited, 16 is field 2 varint, 26 is field 3 length-delimited, and
					// 0 means end of input.
					int tag = input.readTag();
					switch (tag) {
					case 0:
						setUnknownFields(
								unknownFields
										.build());
						onChanged();
						return this;
					default: {
						// mergeFieldFrom returns false on an end-group tag, which ends this
						// message.
						if (!unknownFields.mergeFieldFrom(tag, input)) {
							setUnknownFields(unknownFields
									.build());
							onChanged();
							return this;
						}
						break;
					}
					case 10: {
						ResultProto.ResponseHeader.Builder subBuilder = ResultProto.ResponseHeader
								.newBuilder();
						// A repeated field 1 occurrence merges into the header already read
						// instead of replacing it.
						if (hasHeader()) {
							subBuilder
									.mergeFrom(getHeader());
						}
						input.readMessage(subBuilder,
								extensionRegistry);
						setHeader(subBuilder.buildPartial());
						break;
					}
					case 16: {
						// If field 2 appears more than once, the last value wins.
						bitField0 |= 0x00000002;
						total = input.readInt64();
						break;
					}
					case 26: {
						CourseInfoProto.CourseInfo.Builder subBuilder = CourseInfoProto.CourseInfo
								.newBuilder();
						input.readMessage(subBuilder,
								extensionRegistry);
						// Each field 3 occurrence appends one element, so list order follows input
						// order.
						addModelList(subBuilder.buildPartial());
						break;
					}
					}
				}
			}

		}


		public com.google.protobuf.Message.Builder newBuilderForType() {
			return newBuilder();
		}

	}
}
