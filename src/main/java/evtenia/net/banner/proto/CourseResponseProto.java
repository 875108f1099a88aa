package evtenia.net.banner.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CourseResponseProto {
	static com.a.a.l.a_2 descriptor;
	static com.a.a.q.f internalAccessorTable;
	static com.a.a.l.g fileDescriptor;

	static {
		java.lang.String[] descriptorData = { "" };
		DescriptorAssigner assigner = new DescriptorAssigner();
		com.a.a.l.g.a(
				descriptorData,
				new com.a.a.l.g[] {
						ResultProto.getDescriptor(),
						CourseInfoProto.getDescriptor(), }, assigner);
	}

	public static com.a.a.l.g getDescriptor() {
		return CourseResponseProto.fileDescriptor;
	}

	public static interface ModelListOrBuilder extends
			com.a.a.z {
	}

	public static final class CourseResponse extends
			com.a.a.q implements
			ModelListOrBuilder {
		private CourseResponse(
				ModelListBuilder builder) {
			super(builder);
		}

		private CourseResponse(boolean noInit) {
		}

		private static final CourseResponse DEFAULT_INSTANCE;
		static {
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

		public static final com.a.a.l.a_2 getDescriptor() {
			return CourseResponseProto.descriptor;
		}

		@Override
		protected com.a.a.q.f b_() {
			return CourseResponseProto.internalAccessorTable;
		}

		private int bitField0;
		private ResultProto.ResponseHeader header_;

		public boolean hasHeader() {
			return ((bitField0 & 1) == 1);
		}

		public ResultProto.ResponseHeader getHeader() {
			return header_;
		}

		private long total_;

		public boolean hasTotal() {
			return ((bitField0 & 2) == 2);
		}

		public long getTotal() {
			return total_;
		}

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

		private byte memoizedIsInitialized = -1;

		public final boolean a() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		public void a(com.a.a.e output) throws IOException {
			b();
			if (((bitField0 & 1) == 1)) {
				output.b(1, header_);
			}
			if (((bitField0 & 2) == 2)) {
				output.b(2, total_);
			}
			for (int i = 0; i < modelList_.size(); i++) {
				output.b(3, modelList_.get(i));
			}
			e_().a(output);
		}

		private int memoizedSize = -1;

		public int b() {
			int size = memoizedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0 & 1) == 1)) {
				size += com.a.a.e.e(1, header_);
			}
			if (((bitField0 & 2) == 2)) {
				size += com.a.a.e.e(2, total_);
			}
			for (int i = 0; i < modelList_.size(); i++) {
				size += com.a.a.e.e(3,
						modelList_.get(i));
			}
			size += e_().b();
			memoizedSize = size;
			return size;
		}

		@java.lang.Override
		protected com.a.a.w.a_2 b(
				com.a.a.q.b_2 parent) {
			return newBuilder(parent);
		}

		public static CourseResponse parseFrom(
				byte[] data) throws com.a.a.t {
			return ((ModelListBuilder) newBuilder().a(data))
					.buildPartialChecked();
		}

		public static ModelListBuilder newBuilder() {
			return ModelListBuilder.create();
		}

		public ModelListBuilder toBuilder() {
			return newBuilder();
		}

		public static ModelListBuilder newBuilder(
				CourseResponse prototype) {
			return newBuilder().mergeFrom(
					prototype);
		}

		public ModelListBuilder toBuilder2() {
			return newBuilder(this);
		}

		protected ModelListBuilder newBuilder(
				com.a.a.q.b_2 parent) {
			ModelListBuilder builder = new ModelListBuilder(
					parent);
			return builder;
		}

		public static final class ModelListBuilder extends
				com.a.a.q.a_2 implements
				ModelListOrBuilder {

			private int bitField0;
			private ResultProto.ResponseHeader header = ResultProto.ResponseHeader
					.getDefaultInstance();
			private com.a.a.ac<ResultProto.ResponseHeader, ResultProto.ResponseHeader.HeaderBuilder, ResultProto.HeaderOrBuilder> headerBuilder;

			public boolean hasHeader() {
				return ((bitField0 & 1) == 1);
			}

			public ResultProto.ResponseHeader getHeader() {
				if (headerBuilder == null) {
					return header;
				}			
				else {
					return headerBuilder.b();
				}
			}

			public ModelListBuilder setHeader(
					ResultProto.ResponseHeader value) {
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

			public ModelListBuilder mergeHeader(
					ResultProto.ResponseHeader value) {
				if (headerBuilder == null) {
					if (((bitField0 & 1) == 1)
							&& header != ResultProto.ResponseHeader
									.getDefaultInstance()) {
						header = ResultProto.ResponseHeader
								.newBuilder(header)
								.mergeFrom(value).buildPartial();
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
							header, B(), A());
					header = null;
				}
				return headerBuilder;
			}

			private long total;

			public ModelListBuilder setTotal(long value) {
				bitField0 |= 0x00000002;
				total = value;
				C();
				return this;
			}

			private List<CourseInfoProto.CourseInfo> modelList = Collections
					.emptyList();

			private void ensureModelListIsMutable() {
				if (!((bitField0 & 4) == 4)) {
					modelList = new ArrayList<CourseInfoProto.CourseInfo>(
							modelList);
					bitField0 |= 0x00000004;
				}
			}

			private com.a.a.ab<CourseInfoProto.CourseInfo, CourseInfoProto.CourseInfo.ModelItemBuilder, CourseInfoProto.ModelItemOrBuilder> modelListBuilder;

			public ModelListBuilder addModelList(
					CourseInfoProto.CourseInfo value) {
				if (modelListBuilder == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureModelListIsMutable();
					modelList.add(value);
					C();
				} else {
					modelListBuilder.a(value);
				}
				return this;
			}

			private com.a.a.ab<CourseInfoProto.CourseInfo, CourseInfoProto.CourseInfo.ModelItemBuilder, CourseInfoProto.ModelItemOrBuilder> getModelListFieldBuilder() {
				if (modelListBuilder == null) {
					modelListBuilder = new com.a.a.ab<CourseInfoProto.CourseInfo, CourseInfoProto.CourseInfo.ModelItemBuilder, CourseInfoProto.ModelItemOrBuilder>(
							modelList,
							((bitField0 & 4) == 4),
							B(), A());
					modelList = null;
				}
				return modelListBuilder;
			}

			@Override
			public com.a.a.a_2.a_3 a(com.a.a.d input,
					com.a.a.o extensionRegistry) throws IOException {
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
			public com.a.a.x.a_2 c(com.a.a.d input,
					com.a.a.o extensionRegistry) throws IOException {
				return mergeFrom(input, extensionRegistry);
			}

			@Override
			public com.a.a.q.a_2 p() {
				return cloneBuilder();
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

			protected com.a.a.q.f d() {
				return CourseResponseProto.internalAccessorTable;
			}

			private ModelListBuilder() {
				maybeForceBuilderInitialization();
			}

			private ModelListBuilder(com.a.a.q.b_2 parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (com.a.a.q.a) {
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

			private CourseResponse buildPartialChecked()
					throws com.a.a.t {
				CourseResponse result = buildPartial();
				if (!result.a()) {
					throw b(result).a();
				}
				return result;
			}

			public CourseResponse buildPartial() {
				CourseResponse result = new CourseResponse(
						this);
				int from_bitField0_ = bitField0;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 1) == 1)) {
					to_bitField0_ |= 0x00000001;
				}
				if (headerBuilder == null) {
					result.header_ = header;
				} else {
					result.header_ = headerBuilder.c();
				}
				if (((from_bitField0_ & 2) == 2)) {
					to_bitField0_ |= 0x00000002;
				}
				result.total_ = total;
				if (modelListBuilder == null) {
					if (((bitField0 & 4) == 4)) {
						modelList = Collections
								.unmodifiableList(modelList);
						bitField0 = (bitField0 & ~0x00000004);
					}
					result.modelList_ = modelList;
				} else {
					result.modelList_ = modelListBuilder
							.e();
				}
				result.bitField0 = to_bitField0_;
				y();
				return result;
			}

			public ModelListBuilder mergeFrom(
					com.a.a.w other) {
				if (other instanceof CourseResponse) {
					return mergeFrom((CourseResponse) other);
				} else {
					super.a(other);
					return this;
				}
			}

			public ModelListBuilder mergeFrom(
					CourseResponse other) {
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
					if (!other.modelList_.isEmpty()) {
						if (modelList.isEmpty()) {
							modelList = other.modelList_;
							bitField0 = (bitField0 & ~0x00000004);
						} else {
							ensureModelListIsMutable();
							modelList.addAll(other.modelList_);
						}
						C();
					}
				} else {
					if (!other.modelList_.isEmpty()) {
						if (modelListBuilder.d()) {
							modelListBuilder.b();
							modelListBuilder = null;
							modelList = other.modelList_;
							bitField0 = (bitField0 & ~0x00000004);
							modelListBuilder = com.a.a.q.a ? getModelListFieldBuilder()
									: null;
						} else {
							modelListBuilder
									.a(other.modelList_);
						}
					}
				}
				c(other.e_());
				return this;
			}

			public final boolean a() {
				return true;
			}

			public ModelListBuilder mergeFrom(
					com.a.a.d input,
					com.a.a.o extensionRegistry)
					throws IOException {
				com.a.a.aj.a_2 unknownFields = com.a.a.aj
						.a(e_());
				while (true) {
					int tag = input.a();
					switch (tag) {
					case 0:
						b(
								unknownFields
										.b());
						C();
						return this;
					default: {
						if (!a(input,
								unknownFields,
								extensionRegistry,
								tag)) {
							b(unknownFields
									.b());
							C();
							return this;
						}
						break;
					}
					case 10: {
						ResultProto.ResponseHeader.HeaderBuilder subBuilder = ResultProto.ResponseHeader
								.newBuilder();
						if (hasHeader()) {
							subBuilder
									.mergeFrom(getHeader());
						}
						input.a(subBuilder,
								extensionRegistry);
						setHeader(subBuilder.buildPartial());
						break;
					}
					case 16: {
						bitField0 |= 0x00000002;
						total = input.f();
						break;
					}
					case 26: {
						CourseInfoProto.CourseInfo.ModelItemBuilder subBuilder = CourseInfoProto.CourseInfo
								.newBuilder();
						input.a(subBuilder,
								extensionRegistry);
						addModelList(subBuilder.buildPartial());
						break;
					}
					}
				}
			}

		}

		public com.a.a.w v() {
			return getDefaultInstanceForType();
		}

		public com.a.a.w.a_2 t() {
			return toBuilder();
		}

		public com.a.a.x.a_2 u() {
			return toBuilder2();
		}
	}
}
