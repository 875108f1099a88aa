/*
 * Defines the BannerListResponse protobuf message, with an optional ResponseHeader as field 1 and
 * a repeated BannerItemProto list as field 2, plus its builder, parser and encoder. Bytes come in
 * through parseFrom, which runs the builder's tag loop and then buildParsed. writeTo sends out the
 * header if set, then each list item as field 2, then any kept unknown fields. The builder holds
 * each field either as a plain value or inside a field builder, and shares lists with built
 * messages by copy-on-write. The static initializer builds the file descriptor, and
 * BannerProtoInitializer fills the descriptor and accessor table that message and builder both
 * return.
 */
package evtenia.net.banner.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import evtenia.net.banner.proto.BannerListProto.BannerItemProto;
import evtenia.net.banner.proto.BannerListProto.BannerItemProtoOrBuilder;
import evtenia.net.banner.proto.ResultProto.ResponseHeaderOrBuilder;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;

public final class BannerProto {

	/**
	 * Set by BannerProtoInitializer when the file descriptor below is built, and shared by the
	 * message and its builder.
	 */
	static com.google.protobuf.Descriptors.Descriptor descriptor;
	static com.google.protobuf.GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

	public static final class BannerListResponse extends com.google.protobuf.GeneratedMessageV3
			implements BannerListResponseOrBuilder {

		/**
		 * Bit 1 (value 1) marks that the header was set; buildPartial copies only this bit, so an
		 * unset header is reported absent by hasHeader and skipped when writing.
		 */
		private int bitField;

		private ResponseHeader header_;

		public boolean hasHeader() {
			return ((bitField & 1) == 1);
		}

		public ResponseHeader getHeader() {
			return header_;
		}

		/**
		 * buildPartial wraps the builder's own list as unmodifiable before handing it over;
		 * getBannerListList returns this field directly, without a copy.
		 */
		private List<BannerItemProto> bannerList_;

		public List<BannerItemProto> getBannerListList() {
			return bannerList_;
		}

		/**
		 * Called only for the default instance, whose constructor skips field setup; the header
		 * and list start as empty defaults.
		 */
		private void initFields() {
			header_ = ResponseHeader.getDefaultInstance();
			bannerList_ = Collections.emptyList();
		}

		/**
		 * -1 marks not yet computed; the check below only ever stores 1.
		 */
		private byte memoizedIsInitialized = -1;

		// isInitialized: memoized, this message has no required fields
		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;

			if (isInitialized != -1) {
				return isInitialized == 1;
			}

			memoizedIsInitialized = 1;

			return true;
		}

		// writeTo
		@Override
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
			// Memoizes this message's size before any bytes are written; the returned value is not
			// used here.
			getSerializedSize();// 获取size
			// Field 1 goes out only when the presence bit is set, so an unset header costs no
			// bytes.
			if ((bitField & 1) == 1) {
				output.writeMessage(1, header_); // 写入部分
			}
			// Each item becomes its own length-delimited field 2 entry, in list order; an empty
			// list writes nothing.
			for (int i = 0; i < bannerList_.size(); i++) {
				output.writeMessage(2, bannerList_.get(i)); // 写入部分
			}
			// Fields read earlier under unrecognized tags are written back unchanged, after the
			// known fields.
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		// getSerializedSize: memoized
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			// Mirrors writeTo field by field; e.g. a 5-byte header adds 1 tag byte plus 1 length
			// byte plus 5, giving 7.
			size = 0;
			if ((bitField & 1) == 1) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, header_); // 计算大小
			}
			for (int i = 0; i < bannerList_.size(); i++) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, bannerList_.get(i));
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Malformed bytes already fail inside mergeFrom; buildParsed then turns a failed
		 * initialization check into InvalidProtocolBufferException too.
		 */
		public static BannerListResponse parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
		}

		@Override
		protected com.google.protobuf.Message.Builder newBuilderForType(
				com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
			return newBuilderForParent(parent);
		}

		@Override
		public com.google.protobuf.Message.Builder newBuilderForType() {
			return newBuilderForThis();
		}



		/**
		 * Made with the no-init constructor, and the static block right after gives it empty
		 * fields; mergeFrom compares against it by identity to skip work.
		 */
		private static final BannerListResponse defaultInstance = new BannerListResponse(
				true);

		static {
			defaultInstance.initFields();
		}

		/**
		 * Fields are left unset here; buildPartial assigns them right after construction.
		 */
		private BannerListResponse(Builder builder) {
			super(builder);
		}

		private BannerListResponse(boolean noInit) {
		}

		public static BannerListResponse getDefaultInstance() {
			return defaultInstance;
		}

		public BannerListResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor internalGetDescriptor() {
			return BannerProto.descriptor;
		}

		@Override
		protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return BannerProto.fieldAccessorTable;
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForThis() {
			return newBuilder();
		}

		/**
		 * Copies a message into a fresh builder, so toBuilder's edits go to the builder rather
		 * than the message.
		 */
		public static Builder newBuilderFrom(BannerListResponse prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilderFrom(this);
		}

		protected Builder newBuilderForParent(
				com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
				BannerListResponseOrBuilder {

			/**
			 * Bit 1: header set. Bit 2: bannerList_ is this builder's own ArrayList and may be
			 * changed in place; when clear, the list may be shared (the empty list, another
			 * message's list or one already handed to a built message) and must be copied before
			 * adding.
			 */
			private int bitField;

			private ResponseHeader header_ = ResponseHeader.getDefaultInstance();
			/**
			 * Once getHeaderFieldBuilder has run, headerBuilder owns the header and header_ is
			 * null; the header accessors choose their path by whether headerBuilder is null.
			 */
			private com.google.protobuf.SingleFieldBuilderV3<ResponseHeader, ResponseHeader.Builder, ResponseHeaderOrBuilder> headerBuilder;

			private List<BannerItemProto> bannerList_ = Collections.emptyList();
			/**
			 * Same split as the header: once created, bannerListBuilder owns the items and
			 * bannerList_ is null.
			 */
			private com.google.protobuf.RepeatedFieldBuilderV3<BannerItemProto, BannerItemProto.Builder, BannerItemProtoOrBuilder> bannerListBuilder;










			@Override
			protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return BannerProto.fieldAccessorTable;
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * With the library's alwaysUseFieldBuilders flag on, both field builders are created
			 * at once, moving the header and list out of the plain fields.
			 */
			private void maybeForceBuilderInitialization() {
				if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {

					getHeaderFieldBuilder();

					getBannerListFieldBuilder();

				}
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder clone() {
				// Building a partial message also freezes the current list, so after this copy a
				// later add in either builder copies the list first.
				return create().mergeFrom(buildPartial());
			}

			@Override
			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return BannerListResponse.internalGetDescriptor();
			}

			public BannerListResponse getDefaultInstanceForType() {
				return BannerListResponse.getDefaultInstance();
			}

			public BannerListResponse build() {
				BannerListResponse result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Same check as build, but reported as InvalidProtocolBufferException so parseFrom's
			 * callers see one exception type.
			 */
			private BannerListResponse buildParsed()
					throws com.google.protobuf.InvalidProtocolBufferException {
				BannerListResponse result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return result;
			}

			public BannerListResponse buildPartial() {
				BannerListResponse result = new BannerListResponse(this);

				// Only bit 1 is carried to the message; bit 2 describes the builder's list
				// ownership and means nothing there.
				int from_bitField = bitField;
				int to_bitField = 0;

				if (((from_bitField & 1) == 1)) {
					to_bitField |= 1;
				}
				if (headerBuilder == null) {
					result.header_ = header_;
				} else {
					result.header_ = headerBuilder.build();
				}
				if (bannerListBuilder == null) {
					// The builder's own list is wrapped unmodifiable and bit 2 cleared, so message
					// and builder can share it: the next add here copies it first instead of
					// changing the message.
					if ((bitField & 2) == 2) {
						bannerList_ = Collections.unmodifiableList(bannerList_);
						bitField = (bitField & ~2);
					}
					result.bannerList_ = bannerList_;
				} else {
					result.bannerList_ = bannerListBuilder.build();
				}

				result.bitField = to_bitField;

				onBuilt();
				return result;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				// Same-type messages take the field-aware merge below; other messages fall back to
				// the library's descriptor-based merge.
				if (other instanceof BannerListResponse) {
					return mergeFrom((BannerListResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(BannerListResponse other) {
				// Identity check against the default instance, since merging it would change
				// nothing.
				if (other == BannerListResponse.getDefaultInstance())
					return this;

				// An incoming header is merged field by field with any existing one rather than
				// replacing it.
				if (other.hasHeader()) {
					mergeHeader(other.getHeader());
				}

				if (bannerListBuilder == null) {
					if (!other.bannerList_.isEmpty()) {
						// With an empty list here, other's list is taken without copying and bit 2
						// cleared, so a later add copies it; otherwise items are appended, e.g.
						// [a] merged with [b, c] gives [a, b, c].
						if (bannerList_.isEmpty()) {
							bannerList_ = other.bannerList_;
							bitField = (bitField & ~2);
						} else {
							ensureBannerListIsMutable();
							bannerList_.addAll(other.bannerList_);
						}
						onChanged();
					}
				} else {
					if (!other.bannerList_.isEmpty()) {
						// An empty field builder is discarded and other's list adopted the same
						// way as above, recreating the builder only when alwaysUseFieldBuilders is
						// on.
						if (bannerListBuilder.isEmpty()) {
							bannerListBuilder.dispose();
							bannerListBuilder = null;
							bannerList_ = other.bannerList_;
							bitField = (bitField & ~2);
							bannerListBuilder = com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ? getBannerListFieldBuilder()
									: null;
						} else {
							bannerListBuilder.addAllMessages(other.bannerList_);
						}
					}
				}

				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			// Reads tags until the end of input or an unparsable field; unknown tags are kept
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
				// Starts from the builder's current unknown fields so earlier unknown data
				// survives the merge.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet.newBuilder(getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					// Tag 0 means end of input; the unknown fields collected so far are stored
					// before returning.
					case 0:
						setUnknownFields(unknownFields.build());
						onChanged();
						return this;

					default: {
						// mergeFieldFrom returns false on an end-group tag; the loop stops there
						// and keeps what was read.
						if (!unknownFields.mergeFieldFrom(tag, input)) {
							setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						}
						break;
					}

					// Tag 10 is field 1 with wire type 2 (1 << 3 | 2); a header seen again is
					// merged into the one already held, so repeated occurrences combine.
					case 10: {
						ResponseHeader.Builder subBuilder = ResponseHeader
								.newBuilder();
						if (hasHeader()) {
							subBuilder.mergeFrom(getHeader());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setHeader(subBuilder.buildPartial());
						break;
					}

					// Tag 18 is field 2 with wire type 2 (2 << 3 | 2); each occurrence appends one
					// item.
					case 18: {
						BannerItemProto.Builder subBuilder = BannerItemProto
								.newBuilder();
						input.readMessage(subBuilder,
								extensionRegistry);
						addBannerList(subBuilder.buildPartial());
						break;
					}

					}
				}
			}

			public boolean hasHeader() {
				return ((bitField & 1) == 1);
			}

			public ResponseHeader getHeader() {
				if (headerBuilder == null) {
					return header_;
				} else {
					return headerBuilder.getMessage();
				}
			}

			public Builder setHeader(ResponseHeader value) {
				if (headerBuilder == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					header_ = value;
					onChanged();
				} else {
					headerBuilder.setMessage(value);
				}
				// Bit 1 is set on both paths, so the header counts as present even if it equals
				// the default.
				bitField = (bitField | 1);
				return this;
			}

			/**
			 * Merges into the current header only when one was set and isn't the default instance;
			 * otherwise the value is stored as is, e.g. an unset header followed by mergeHeader(h)
			 * just holds h.
			 */
			public Builder mergeHeader(ResponseHeader value) {
				if (headerBuilder == null) {
					if (((bitField & 1) == 1)
							&& header_ != ResponseHeader.getDefaultInstance()) {
						header_ = ResponseHeader.newBuilder(
								header_).mergeFrom(value).buildPartial();
					} else {
						header_ = value;
					}
					onChanged();
				} else {
					headerBuilder.mergeFrom(value);
				}
				bitField = (bitField | 1);
				return this;
			}

			private com.google.protobuf.SingleFieldBuilderV3<ResponseHeader, ResponseHeader.Builder, ResponseHeaderOrBuilder> getHeaderFieldBuilder() {
				// Moves header_ into a SingleFieldBuilderV3 on first call and nulls header_, so
				// later reads and writes go through headerBuilder.
				if (headerBuilder == null) {
					headerBuilder = new com.google.protobuf.SingleFieldBuilderV3<ResponseHeader, ResponseHeader.Builder, ResponseHeaderOrBuilder>(
							header_, getParentForChildren(), isClean());
					header_ = null;
				}
				return headerBuilder;
			}

			/**
			 * Copy-on-write: copies into a new ArrayList only when bit 2 is clear, then sets it,
			 * so a run of adds copies once.
			 */
			private void ensureBannerListIsMutable() {
				if ((bitField & 2) != 2) {
					bannerList_ = new ArrayList<BannerItemProto>(bannerList_);
					bitField = (bitField | 2);
				}
			}

			public Builder addBannerList(BannerItemProto value) {
				if (bannerListBuilder == null) {
					// Null items are rejected before the list is touched on the plain-list path.
					if (value == null) {
						throw new NullPointerException();
					}
					ensureBannerListIsMutable();
					bannerList_.add(value);
					onChanged();
				} else {
					bannerListBuilder.addMessage(value);
				}
				return this;
			}

			private com.google.protobuf.RepeatedFieldBuilderV3<BannerItemProto, BannerItemProto.Builder, BannerItemProtoOrBuilder> getBannerListFieldBuilder() {
				// Hands the list and its ownership bit to a RepeatedFieldBuilderV3 and nulls
				// bannerList_, so the list is then reached only through bannerListBuilder.
				if (bannerListBuilder == null) {
					bannerListBuilder = new com.google.protobuf.RepeatedFieldBuilderV3<BannerItemProto, BannerItemProto.Builder, BannerItemProtoOrBuilder>(
							bannerList_, (bitField & 2) == 2,
							getParentForChildren(), isClean());
					bannerList_ = null;
				}
				return bannerListBuilder;
			}
		}
	}

	public interface BannerListResponseOrBuilder extends
			com.google.protobuf.MessageOrBuilder {
	}

	static com.google.protobuf.Descriptors.FileDescriptor fileDescriptor;

	// Builds the file descriptor from its serialized form and its dependencies
	static {
		// The ResultProto and BannerListProto descriptors are passed as dependencies because the
		// header and item fields use their message types; the assigner then fills the static
		// descriptor fields.
		String[] descriptorData = { "" };
		BannerProtoInitializer assigner = new BannerProtoInitializer();
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[] {
				ResultProto.getDescriptor(), BannerListProto.getDescriptor() },
				assigner);
	}

	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return fileDescriptor;
	}

}
