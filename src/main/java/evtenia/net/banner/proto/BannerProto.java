package evtenia.net.banner.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import evtenia.net.banner.proto.BannerListProto.BannerItemProto;
import evtenia.net.banner.proto.BannerListProto.BannerItemProtoOrBuilder;
import evtenia.net.banner.proto.ResultProto.HeaderOrBuilder;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;

public final class BannerProto {

	static com.a.a.l.a_2 descriptor;
	static com.a.a.q.f fieldAccessorTable;

	public static final class BannerListResponse extends com.a.a.q
			implements BannerListResponseOrBuilder {

		private int bitField;

		private ResponseHeader header_;

		public boolean hasHeader() {
			return ((bitField & 1) == 1);
		}

		public ResponseHeader getHeader() {
			return header_;
		}

		private List<BannerItemProto> bannerList_;

		public List<BannerItemProto> getBannerListList() {
			return bannerList_;
		}

		private void initFields() {
			header_ = ResponseHeader.getDefaultInstance();
			bannerList_ = Collections.emptyList();
		}

		private byte memoizedIsInitialized = -1;

		// isInitialized: memoized, this message has no required fields
		@Override
		public final boolean a() {
			byte isInitialized = memoizedIsInitialized;

			if (isInitialized != -1) {
				return isInitialized == 1;
			}

			memoizedIsInitialized = 1;

			return true;
		}

		// writeTo
		@Override
		public void a(com.a.a.e output) throws IOException {
			b();// 获取size
			if ((bitField & 1) == 1) {
				output.b(1, header_); // 写入部分
			}
			for (int i = 0; i < bannerList_.size(); i++) {
				output.b(2, bannerList_.get(i)); // 写入部分
			}
			e_().a(output);
		}

		private int memoizedSerializedSize = -1;

		// getSerializedSize: memoized
		@Override
		public int b() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if ((bitField & 1) == 1) {
				size += com.a.a.e.e(1, header_); // 计算大小
			}
			for (int i = 0; i < bannerList_.size(); i++) {
				size += com.a.a.e.e(2, bannerList_.get(i));
			}
			size += e_().b();
			memoizedSerializedSize = size;
			return size;
		}

		public static BannerListResponse parseFrom(byte[] data)
				throws com.a.a.t {
			return ((Builder) newBuilder().a(data)).buildParsed();
		}

		@Override
		protected com.a.a.w.a_2 b(
				com.a.a.q.b_2 parent) {
			return newBuilderForParent(parent);
		}

		@Override
		public com.a.a.w.a_2 t() {
			return newBuilderForThis();
		}

		@Override
		public com.a.a.x.a_2 u() {
			return toBuilder();
		}

		@Override
		public com.a.a.w v() {
			return getDefaultInstanceForType();
		}

		private static final BannerListResponse defaultInstance = new BannerListResponse(
				true);

		static {
			defaultInstance.initFields();
		}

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

		public static final com.a.a.l.a_2 internalGetDescriptor() {
			return BannerProto.descriptor;
		}

		@Override
		protected com.a.a.q.f b_() {
			return BannerProto.fieldAccessorTable;
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForThis() {
			return newBuilder();
		}

		public static Builder newBuilderFrom(BannerListResponse prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilderFrom(this);
		}

		protected Builder newBuilderForParent(
				com.a.a.q.b_2 parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		public static final class Builder extends
				com.a.a.q.a_2 implements
				BannerListResponseOrBuilder {

			private int bitField;

			private ResponseHeader header_ = ResponseHeader.getDefaultInstance();
			private com.a.a.ac<ResponseHeader, ResponseHeader.Builder, HeaderOrBuilder> headerBuilder;

			private List<BannerItemProto> bannerList_ = Collections.emptyList();
			private com.a.a.ab<BannerItemProto, BannerItemProto.Builder, BannerItemProtoOrBuilder> bannerListBuilder;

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
				return BannerProto.fieldAccessorTable;
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(com.a.a.q.b_2 parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (BannerListResponse.a) {

					getHeaderFieldBuilder();

					getBannerListFieldBuilder();

				}
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			@Override
			public com.a.a.l.a_2 c_() {
				return BannerListResponse.internalGetDescriptor();
			}

			public BannerListResponse getDefaultInstanceForType() {
				return BannerListResponse.getDefaultInstance();
			}

			public BannerListResponse build() {
				BannerListResponse result = buildPartial();
				if (!result.a()) {
					throw b(result);
				}
				return result;
			}

			private BannerListResponse buildParsed()
					throws com.a.a.t {
				BannerListResponse result = buildPartial();
				if (!result.a()) {
					throw b(result).a();
				}
				return result;
			}

			public BannerListResponse buildPartial() {
				BannerListResponse result = new BannerListResponse(this);

				int from_bitField = bitField;
				int to_bitField = 0;

				if (((from_bitField & 1) == 1)) {
					to_bitField |= 1;
				}
				if (headerBuilder == null) {
					result.header_ = header_;
				} else {
					result.header_ = headerBuilder.c();
				}
				if (bannerListBuilder == null) {
					if ((bitField & 2) == 2) {
						bannerList_ = Collections.unmodifiableList(bannerList_);
						bitField = (bitField & ~2);
					}
					result.bannerList_ = bannerList_;
				} else {
					result.bannerList_ = bannerListBuilder.e();
				}

				result.bitField = to_bitField;

				y();
				return result;
			}

			public Builder mergeFrom(com.a.a.w other) {
				if (other instanceof BannerListResponse) {
					return mergeFrom((BannerListResponse) other);
				} else {
					super.a(other);
					return this;
				}
			}

			public Builder mergeFrom(BannerListResponse other) {
				if (other == BannerListResponse.getDefaultInstance())
					return this;

				if (other.hasHeader()) {
					mergeHeader(other.getHeader());
				}

				if (bannerListBuilder == null) {
					if (!other.bannerList_.isEmpty()) {
						if (bannerList_.isEmpty()) {
							bannerList_ = other.bannerList_;
							bitField = (bitField & ~2);
						} else {
							ensureBannerListIsMutable();
							bannerList_.addAll(other.bannerList_);
						}
						C();
					}
				} else {
					if (!other.bannerList_.isEmpty()) {
						if (bannerListBuilder.d()) {
							bannerListBuilder.b();
							bannerListBuilder = null;
							bannerList_ = other.bannerList_;
							bitField = (bitField & ~2);
							bannerListBuilder = BannerListResponse.a ? getBannerListFieldBuilder()
									: null;
						} else {
							bannerListBuilder.a(other.bannerList_);
						}
					}
				}

				c(other.e_());
				return this;
			}

			@Override
			public final boolean a() {
				return true;
			}

			// Reads tags until the end of input or an unparsable field; unknown tags are kept
			public Builder mergeFrom(com.a.a.d input,
					com.a.a.o extensionRegistry) throws IOException {
				com.a.a.aj.a_2 unknownFields = com.a.a.aj
						.a(e_());
				while (true) {
					int tag = input.a();
					switch (tag) {
					case 0:
						b(unknownFields.b());
						C();
						return this;

					default: {
						if (!a(input, unknownFields,
								extensionRegistry, tag)) {
							b(unknownFields.b());
							C();
							return this;
						}
						break;
					}

					case 10: {
						ResponseHeader.Builder subBuilder = ResponseHeader
								.newBuilder();
						if (hasHeader()) {
							subBuilder.mergeFrom(getHeader());
						}
						input.a(subBuilder, extensionRegistry);
						setHeader(subBuilder.buildPartial());
						break;
					}

					case 18: {
						BannerItemProto.Builder subBuilder = BannerItemProto
								.newBuilder();
						input.a(subBuilder,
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
					return headerBuilder.b();
				}
			}

			public Builder setHeader(ResponseHeader value) {
				if (headerBuilder == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					header_ = value;
					C();
				} else {
					headerBuilder.a(value);
				}
				bitField = (bitField | 1);
				return this;
			}

			public Builder mergeHeader(ResponseHeader value) {
				if (headerBuilder == null) {
					if (((bitField & 1) == 1)
							&& header_ != ResponseHeader.getDefaultInstance()) {
						header_ = ResponseHeader.newBuilder(
								header_).mergeFrom(value).buildPartial();
					} else {
						header_ = value;
					}
					C();
				} else {
					headerBuilder.b(value);
				}
				bitField = (bitField | 1);
				return this;
			}

			private com.a.a.ac<ResponseHeader, ResponseHeader.Builder, HeaderOrBuilder> getHeaderFieldBuilder() {
				if (headerBuilder == null) {
					headerBuilder = new com.a.a.ac<ResponseHeader, ResponseHeader.Builder, HeaderOrBuilder>(
							header_, B(), A());
					header_ = null;
				}
				return headerBuilder;
			}

			private void ensureBannerListIsMutable() {
				if ((bitField & 2) != 2) {
					bannerList_ = new ArrayList<BannerItemProto>(bannerList_);
					bitField = (bitField | 2);
				}
			}

			public Builder addBannerList(BannerItemProto value) {
				if (bannerListBuilder == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureBannerListIsMutable();
					bannerList_.add(value);
					C();
				} else {
					bannerListBuilder.a(value);
				}
				return this;
			}

			private com.a.a.ab<BannerItemProto, BannerItemProto.Builder, BannerItemProtoOrBuilder> getBannerListFieldBuilder() {
				if (bannerListBuilder == null) {
					bannerListBuilder = new com.a.a.ab<BannerItemProto, BannerItemProto.Builder, BannerItemProtoOrBuilder>(
							bannerList_, (bitField & 2) == 2,
							B(), A());
					bannerList_ = null;
				}
				return bannerListBuilder;
			}
		}
	}

	public interface BannerListResponseOrBuilder extends
			com.a.a.z {
	}

	static com.a.a.l.g fileDescriptor;

	// Builds the file descriptor from its serialized form and its dependencies
	static {
		String[] descriptorData = { "" };
		BannerProtoInitializer assigner = new BannerProtoInitializer();
		com.a.a.l.g.a(descriptorData, new com.a.a.l.g[] {
				ResultProto.getDescriptor(), BannerListProto.getDescriptor() },
				assigner);
	}

	public static com.a.a.l.g getDescriptor() {
		return fileDescriptor;
	}

}
