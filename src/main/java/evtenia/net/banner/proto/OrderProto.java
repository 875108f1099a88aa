package evtenia.net.banner.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import evtenia.net.banner.proto.ClassItemProto.ClassItem;
import evtenia.net.banner.proto.ClassItemProto.ClassItem.MetaBuilder;
import evtenia.net.banner.proto.ClassItemProto.MetaOrBuilder;
import evtenia.net.banner.proto.ResultProto.HeaderOrBuilder;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.banner.proto.ResultProto.ResponseHeader.HeaderBuilder;

public final class OrderProto {
	
	static com.a.a.l.a_2 descriptor;
	static com.a.a.q.f fieldAccessorTable;
	static com.a.a.l.a_2 itemDescriptor;
	static com.a.a.q.f itemFieldAccessorTable;
	
	public static com.a.a.l.g getDescriptor() {
		return fileDescriptor;
	}

	static com.a.a.l.g fileDescriptor;
	static {
		String[] descriptorData = {"",
				""};
		OrderDescriptorAssigner assigner = new OrderDescriptorAssigner();
		com.a.a.l.g.a(descriptorData, new com.a.a.l.g[]{
				ResultProto.getDescriptor(), ClassItemProto.getDescriptor()}, assigner);
	}

	public interface ProtoOrBuilder extends com.a.a.z {

	}

	public static final class Order extends com.a.a.q
			implements ProtoOrBuilder {
		// Use Order.newBuilder() to construct.
		private Order(OrderBuilder builder) {
			super(builder);
		}

		private Order(boolean noInit) {
		}

		private static final Order DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new Order(true);
			DEFAULT_INSTANCE.initFields();
		}

		@Override
		protected com.a.a.w.a_2 b(com.a.a.q.b_2 parent) {
			return newBuilderWithParent(parent);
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

		public static Order getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public Order getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		public static final com.a.a.l.a_2 getDescriptor() {
			return OrderProto.descriptor;
		}

		@Override
		protected com.a.a.q.f
		b_() {
			return OrderProto.fieldAccessorTable;
		}

		public static final class Item extends com.a.a.q
				implements OrderOrBuilder {
			// Use Item.newBuilder() to construct.
			private Item(ItemBuilder builder) {
				super(builder);
			}

			private Item(boolean noInit) {
			}

			private static final Item DEFAULT_INSTANCE;

			static {
				DEFAULT_INSTANCE = new Item(true);
				DEFAULT_INSTANCE.initFields();
			}

			@Override
			protected com.a.a.w.a_2 b(com.a.a.q.b_2 parent) {
				return newBuilderWithParent(parent);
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

			public static Item getDefaultInstance() {
				return DEFAULT_INSTANCE;
			}

			public Item getDefaultInstanceForType() {
				return DEFAULT_INSTANCE;
			}

			public static final com.a.a.l.a_2 getDescriptor() {
				return OrderProto.itemDescriptor;
			}

			@Override
			protected com.a.a.q.f
			b_() {
				return OrderProto.itemFieldAccessorTable;
			}

			private int bitField0_;
			private long id_;

			public boolean hasId() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			public long getId() {
				return id_;
			}

			private Object name_;

			public boolean hasName() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			public String getName() {
				Object ref = name_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					com.a.a.c bs =
							(com.a.a.c) ref;
					String s = bs.b();
					if (com.a.a.s.a(bs)) {
						name_ = s;
					}
					return s;
				}
			}

			private com.a.a.c getNameBytes() {
				Object ref = name_;
				if (ref instanceof String) {
					com.a.a.c b =
							com.a.a.c.a((String) ref);
					name_ = b;
					return b;
				} else {
					return (com.a.a.c) ref;
				}
			}

			private Object description_;

			public boolean hasDescription() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			public String getDescription() {
				Object ref = description_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					com.a.a.c bs =
							(com.a.a.c) ref;
					String s = bs.b();
					if (com.a.a.s.a(bs)) {
						description_ = s;
					}
					return s;
				}
			}

			private com.a.a.c getDescriptionBytes() {
				Object ref = description_;
				if (ref instanceof String) {
					com.a.a.c b =
							com.a.a.c.a((String) ref);
					description_ = b;
					return b;
				} else {
					return (com.a.a.c) ref;
				}
			}

			private Object code_;

			public boolean hasCode() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			public String getCode() {
				Object ref = code_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					com.a.a.c bs =
							(com.a.a.c) ref;
					String s = bs.b();
					if (com.a.a.s.a(bs)) {
						code_ = s;
					}
					return s;
				}
			}

			private com.a.a.c getCodeBytes() {
				Object ref = code_;
				if (ref instanceof String) {
					com.a.a.c b =
							com.a.a.c.a((String) ref);
					code_ = b;
					return b;
				} else {
					return (com.a.a.c) ref;
				}
			}

			private int count_;

			public boolean hasCount() {
				return ((bitField0_ & 0x00000010) == 0x00000010);
			}

			public int getCount() {
				return count_;
			}

			private void initFields() {
				id_ = 0L;
				name_ = "";
				description_ = "";
				code_ = "";
				count_ = 0;
			}

			private byte memoizedIsInitialized = -1;

			@Override
			public final boolean a() {
				byte isInitialized = memoizedIsInitialized;
				if (isInitialized == 1)
					return true;
				if (isInitialized == 0)
					return false;

				if (!hasId()) {
					memoizedIsInitialized = 0;
					return false;
				}
				if (!hasName()) {
					memoizedIsInitialized = 0;
					return false;
				}
				if (!hasDescription()) {
					memoizedIsInitialized = 0;
					return false;
				}
				memoizedIsInitialized = 1;
				return true;
			}

			@Override
			public void a(com.a.a.e output)
					throws IOException {
				b();
				if (((bitField0_ & 0x00000001) == 0x00000001)) {
					output.b(1, id_);
				}
				if (((bitField0_ & 0x00000002) == 0x00000002)) {
					output.a(2, getNameBytes());
				}
				if (((bitField0_ & 0x00000004) == 0x00000004)) {
					output.a(3, getDescriptionBytes());
				}
				if (((bitField0_ & 0x00000008) == 0x00000008)) {
					output.a(4, getCodeBytes());
				}
				if (((bitField0_ & 0x00000010) == 0x00000010)) {
					output.a(5, count_);
				}
				e_().a(output);
			}

			private int memoizedSerializedSize = -1;

			@Override
			public int b() {
				int size = memoizedSerializedSize;
				if (size != -1) return size;

				size = 0;
				if (((bitField0_ & 0x00000001) == 0x00000001)) {
					size += com.a.a.e
							.e(1, id_);
				}
				if (((bitField0_ & 0x00000002) == 0x00000002)) {
					size += com.a.a.e
							.c(2, getNameBytes());
				}
				if (((bitField0_ & 0x00000004) == 0x00000004)) {
					size += com.a.a.e
							.c(3, getDescriptionBytes());
				}
				if (((bitField0_ & 0x00000008) == 0x00000008)) {
					size += com.a.a.e
							.c(4, getCodeBytes());
				}
				if (((bitField0_ & 0x00000010) == 0x00000010)) {
					size += com.a.a.e
							.e(5, count_);
				}
				size += e_().b();
				memoizedSerializedSize = size;
				return size;
			}

			public static ItemBuilder newBuilder() {
				return ItemBuilder.create();
			}

			public ItemBuilder newBuilderForType() {
				return newBuilder();
			}

			public static ItemBuilder newBuilder(Item prototype) {
				return newBuilder().mergeFrom(prototype);
			}

			public ItemBuilder toBuilder() {
				return newBuilder(this);
			}

			protected ItemBuilder newBuilderWithParent(
					com.a.a.q.b_2 parent) {
				ItemBuilder builder = new ItemBuilder(parent);
				return builder;
			}

			public static final class ItemBuilder extends
					com.a.a.q.a_2
					implements OrderOrBuilder {
				private int bitField0_;

				private long id_;
				private Object name_ = "";
				private Object description_ = "";
				private Object code_ = "";
				private int count_;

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
					return buildPartialInternal();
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
					return OrderProto.itemFieldAccessorTable;
				}

				private ItemBuilder() {
					maybeForceBuilderInitialization();
				}

				private ItemBuilder(
						com.a.a.q.b_2 parent) {
					super(parent);
					maybeForceBuilderInitialization();
				}

				private void maybeForceBuilderInitialization() {
					if (Item.a) {
					}
				}

				private static ItemBuilder create() {
					return new ItemBuilder();
				}

				public ItemBuilder clone() {
					return create().mergeFrom(buildPartialInternal());
				}

				@Override
				public com.a.a.l.a_2
				c_() {
					return Item.getDescriptor();
				}

				public Item getDefaultInstanceForType() {
					return Item.getDefaultInstance();
				}

				public Item build() {
					Item result = buildPartialInternal();
					if (!result.a()) {
						throw b(result);
					}
					return result;
				}

				public Item buildPartialInternal() {
					Item result = new Item(this);
					int from_bitField0_ = bitField0_;
					int to_bitField0_ = 0;
					if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
						to_bitField0_ |= 0x00000001;
					}
					result.id_ = id_;
					if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
						to_bitField0_ |= 0x00000002;
					}
					result.name_ = name_;
					if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
						to_bitField0_ |= 0x00000004;
					}
					result.description_ = description_;
					if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
						to_bitField0_ |= 0x00000008;
					}
					result.code_ = code_;
					if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
						to_bitField0_ |= 0x00000010;
					}
					result.count_ = count_;
					result.bitField0_ = to_bitField0_;
					y();
					return result;
				}

				public ItemBuilder mergeFrom(com.a.a.w other) {
					if (other instanceof Item) {
						return mergeFrom((Item) other);
					} else {
						super.a(other);
						return this;
					}
				}

				public ItemBuilder mergeFrom(Item other) {
					if (other == Item.getDefaultInstance()) return this;
					if (other.hasId()) {
						setId(other.getId());
					}
					if (other.hasName()) {
						setName(other.getName());
					}
					if (other.hasDescription()) {
						setDescription(other.getDescription());
					}
					if (other.hasCode()) {
						setCode(other.getCode());
					}
					if (other.hasCount()) {
						setCount(other.getCount());
					}
					c(other.e_());
					return this;
				}

				@Override
				public final boolean a() {
					if (!hasId()) {
						return false;
					}
					if (!hasName()) {
						return false;
					}
					if (!hasDescription()) {
						return false;
					}
					return true;
				}

				public ItemBuilder mergeFrom(
						com.a.a.d input,
						com.a.a.o extensionRegistry)
						throws IOException {
					com.a.a.aj.a_2 unknownFields =
							com.a.a.aj.a(
									this.e_());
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
							case 8: {
								bitField0_ |= 0x00000001;
								id_ = input.f();
								break;
							}
							case 18: {
								bitField0_ |= 0x00000002;
								name_ = input.l();
								break;
							}
							case 26: {
								bitField0_ |= 0x00000004;
								description_ = input.l();
								break;
							}
							case 34: {
								bitField0_ |= 0x00000008;
								code_ = input.l();
								break;
							}
							case 40: {
								bitField0_ |= 0x00000010;
								count_ = input.g();
								break;
							}
						}
					}
				}

				public boolean hasId() {
					return ((bitField0_ & 0x00000001) == 0x00000001);
				}

				public ItemBuilder setId(long value) {
					bitField0_ |= 0x00000001;
					id_ = value;
					C();
					return this;
				}

				public boolean hasName() {
					return ((bitField0_ & 0x00000002) == 0x00000002);
				}

				public ItemBuilder setName(
						String value) {
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000002;
					name_ = value;
					C();
					return this;
				}

				public boolean hasDescription() {
					return ((bitField0_ & 0x00000004) == 0x00000004);
				}

				public ItemBuilder setDescription(
						String value) {
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000004;
					description_ = value;
					C();
					return this;
				}

				public ItemBuilder setCode(
						String value) {
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000008;
					code_ = value;
					C();
					return this;
				}

				public ItemBuilder setCount(int value) {
					bitField0_ |= 0x00000010;
					count_ = value;
					C();
					return this;
				}
			}
		}

		public interface OrderOrBuilder extends com.a.a.z {

		}

		private int bitField0_;
		private ResponseHeader header_;

		public boolean hasHeader() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		public ResponseHeader getHeader() {
			return header_;
		}

		private ClassItem meta_;

		public boolean hasMeta() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		public ClassItem getMeta() {
			return meta_;
		}

		private List<Item> items_;

		public int getItemsCount() {
			return items_.size();
		}

		public Item getItems(int index) {
			return items_.get(index);
		}

		private void initFields() {
			header_ = ResponseHeader.getDefaultInstance();
			meta_ = ClassItem.getDefaultInstance();
			items_ = Collections.emptyList();
		}

		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean a() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;

			for (int i = 0; i < getItemsCount(); i++) {
				if (!getItems(i).a()) {
					memoizedIsInitialized = 0;
					return false;
				}
			}
			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void a(com.a.a.e output)
				throws IOException {
			b();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.b(1, header_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.b(2, meta_);
			}
			for (int i = 0; i < items_.size(); i++) {
				output.b(3, items_.get(i));
			}
			e_().a(output);
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int b() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += com.a.a.e
						.e(1, header_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += com.a.a.e
						.e(2, meta_);
			}
			for (int i = 0; i < items_.size(); i++) {
				size += com.a.a.e
						.e(3, items_.get(i));
			}
			size += e_().b();
			memoizedSerializedSize = size;
			return size;
		}

		public static Order parseFrom(
				byte[] data)
				throws com.a.a.t {
			return ((OrderBuilder) newBuilder().a(data)).buildParsed();
		}

		public static OrderBuilder newBuilder() {
			return OrderBuilder.create();
		}

		public OrderBuilder newBuilderForType() {
			return newBuilder();
		}

		public static OrderBuilder newBuilder(
				Order prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public OrderBuilder toBuilder() {
			return newBuilder(this);
		}

		protected OrderBuilder newBuilderWithParent(
				com.a.a.q.b_2 parent) {
			OrderBuilder builder = new OrderBuilder(parent);
			return builder;
		}

		public static final class OrderBuilder extends
				com.a.a.q.a_2
				implements ProtoOrBuilder {
			private int bitField0_;

			private ResponseHeader defaultHeader = ResponseHeader.getDefaultInstance();
			private com.a.a.ac<ResponseHeader, HeaderBuilder, HeaderOrBuilder> headerBuilder_;

			private ClassItem defaultMeta = ClassItem.getDefaultInstance();
			private com.a.a.ac<ClassItem, MetaBuilder, MetaOrBuilder> metaBuilder_;

			private List<Item> items_ =
					Collections.emptyList();
			private com.a.a.ab<
					Item, Item.ItemBuilder, OrderOrBuilder> itemsBuilder_;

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
				return buildPartialInternal();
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
				return OrderProto.fieldAccessorTable;
			}

			private OrderBuilder() {
				maybeForceBuilderInitialization();
			}

			private OrderBuilder(
					com.a.a.q.b_2 parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (Order.a) {
					headerFieldBuilder();
					metaFieldBuilder();
					itemsFieldBuilder();
				}
			}

			private static OrderBuilder create() {
				return new OrderBuilder();
			}

			public OrderBuilder clone() {
				return create().mergeFrom(buildPartialInternal());
			}

			@Override
			public com.a.a.l.a_2
			c_() {
				return Order.getDescriptor();
			}

			public Order getDefaultInstanceForType() {
				return Order.getDefaultInstance();
			}

			public Order build() {
				Order result = buildPartialInternal();
				if (!result.a()) {
					throw b(result);
				}
				return result;
			}

			private Order buildParsed()
					throws com.a.a.t {
				Order result = buildPartialInternal();
				if (!result.a()) {
					throw b(
							result).a();
				}
				return result;
			}

			public Order buildPartialInternal() {
				Order result = new Order(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				if (headerBuilder_ == null) {
					result.header_ = defaultHeader;
				} else {
					result.header_ = headerBuilder_.c();
				}
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				if (metaBuilder_ == null) {
					result.meta_ = defaultMeta;
				} else {
					result.meta_ = metaBuilder_.c();
				}
				if (itemsBuilder_ == null) {
					if (((bitField0_ & 0x00000004) == 0x00000004)) {
						items_ = Collections.unmodifiableList(items_);
						bitField0_ = (bitField0_ & ~0x00000004);
					}
					result.items_ = items_;
				} else {
					result.items_ = itemsBuilder_.e();
				}
				result.bitField0_ = to_bitField0_;
				y();
				return result;
			}

			public OrderBuilder mergeFrom(com.a.a.w other) {
				if (other instanceof Order) {
					return mergeFrom((Order) other);
				} else {
					super.a(other);
					return this;
				}
			}

			public OrderBuilder mergeFrom(Order other) {
				if (other == Order.getDefaultInstance()) return this;
				if (other.hasHeader()) {
					mergeHeader(other.getHeader());
				}
				if (other.hasMeta()) {
					mergeMeta(other.getMeta());
				}
				if (itemsBuilder_ == null) {
					if (!other.items_.isEmpty()) {
						if (items_.isEmpty()) {
							items_ = other.items_;
							bitField0_ = (bitField0_ & ~0x00000004);
						} else {
							ensureItemsIsMutable();
							items_.addAll(other.items_);
						}
						C();
					}
				} else {
					if (!other.items_.isEmpty()) {
						if (itemsBuilder_.d()) {
							itemsBuilder_.b();
							itemsBuilder_ = null;
							items_ = other.items_;
							bitField0_ = (bitField0_ & ~0x00000004);
							itemsBuilder_ =
									Order.a ? itemsFieldBuilder() : null;
						} else {
							itemsBuilder_.a(other.items_);
						}
					}
				}
				c(other.e_());
				return this;
			}

			@Override
			public final boolean a() {
				for (int i = 0; i < getItemsCount(); i++) {
					if (!getItems(i).a()) {

						return false;
					}
				}
				return true;
			}

			public OrderBuilder mergeFrom(
					com.a.a.d input,
					com.a.a.o extensionRegistry)
					throws IOException {
				com.a.a.aj.a_2 unknownFields =
						com.a.a.aj.a(
								this.e_());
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
							HeaderBuilder subBuilder =
									ResponseHeader.newBuilder();
							if (hasHeader()) {
								subBuilder.mergeFrom(getHeader());
							}
							input.a(subBuilder, extensionRegistry);
							setHeader(subBuilder.buildPartialInternal());
							break;
						}
						case 18: {
							MetaBuilder subBuilder =
									ClassItem.newBuilder();
							if (hasMeta()) {
								subBuilder.mergeFrom(getMeta());
							}
							input.a(subBuilder, extensionRegistry);
							setMeta(subBuilder.buildPartialInternal());
							break;
						}
						case 26: {
							Item.ItemBuilder subBuilder =
									Item.newBuilder();
							input.a(subBuilder, extensionRegistry);
							addItems(subBuilder.buildPartialInternal());
							break;
						}
					}
				}
			}

			public boolean hasHeader() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			public ResponseHeader getHeader() {
				if (headerBuilder_ == null) {
					return defaultHeader;
				} else {
					return headerBuilder_.b();
				}
			}

			public OrderBuilder setHeader(ResponseHeader value) {
				if (headerBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					defaultHeader = value;
					C();
				} else {
					headerBuilder_.a(value);
				}
				bitField0_ |= 0x00000001;
				return this;
			}

			public OrderBuilder mergeHeader(ResponseHeader value) {
				if (headerBuilder_ == null) {
					if (((bitField0_ & 0x00000001) == 0x00000001) &&
							defaultHeader != ResponseHeader.getDefaultInstance()) {
						defaultHeader =
								ResponseHeader.newBuilder(defaultHeader).mergeFrom(value).buildPartialInternal();
					} else {
						defaultHeader = value;
					}
					C();
				} else {
					headerBuilder_.b(value);
				}
				bitField0_ |= 0x00000001;
				return this;
			}

			private com.a.a.ac<ResponseHeader, HeaderBuilder, HeaderOrBuilder> headerFieldBuilder() {
				if (headerBuilder_ == null) {
					headerBuilder_ =
							new com.a.a.ac<ResponseHeader, HeaderBuilder, HeaderOrBuilder>(
									defaultHeader,
									B(),
									A());
					defaultHeader = null;
				}
				return headerBuilder_;
			}

			public boolean hasMeta() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			public ClassItem getMeta() {
				if (metaBuilder_ == null) {
					return defaultMeta;
				} else {
					return metaBuilder_.b();
				}
			}

			public OrderBuilder setMeta(ClassItem value) {
				if (metaBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					defaultMeta = value;
					C();
				} else {
					metaBuilder_.a(value);
				}
				bitField0_ |= 0x00000002;
				return this;
			}

			public OrderBuilder mergeMeta(ClassItem value) {
				if (metaBuilder_ == null) {
					if (((bitField0_ & 0x00000002) == 0x00000002) &&
							defaultMeta != ClassItem.getDefaultInstance()) {
						defaultMeta =
								ClassItem.newBuilder(defaultMeta).mergeFrom(value).buildPartialInternal();
					} else {
						defaultMeta = value;
					}
					C();
				} else {
					metaBuilder_.b(value);
				}
				bitField0_ |= 0x00000002;
				return this;
			}

			private com.a.a.ac<ClassItem, MetaBuilder, MetaOrBuilder> metaFieldBuilder() {
				if (metaBuilder_ == null) {
					metaBuilder_ =
							new com.a.a.ac<ClassItem, MetaBuilder, MetaOrBuilder>(
									defaultMeta,
									B(),
									A());
					defaultMeta = null;
				}
				return metaBuilder_;
			}

			private void ensureItemsIsMutable() {
				if (((bitField0_ & 0x00000004) != 0x00000004)) {
					items_ = new ArrayList<Item>(items_);
					bitField0_ |= 0x00000004;
				}
			}

			public int getItemsCount() {
				if (itemsBuilder_ == null) {
					return items_.size();
				} else {
					return itemsBuilder_.c();
				}
			}

			public Item getItems(int index) {
				if (itemsBuilder_ == null) {
					return items_.get(index);
				} else {
					return itemsBuilder_.a(index);
				}
			}

			public OrderBuilder addItems(Item value) {
				if (itemsBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureItemsIsMutable();
					items_.add(value);
					C();
				} else {
					itemsBuilder_.a(value);
				}
				return this;
			}

			private com.a.a.ab<
					Item, Item.ItemBuilder, OrderOrBuilder> itemsFieldBuilder() {
				if (itemsBuilder_ == null) {
					itemsBuilder_ = new com.a.a.ab<
							Item, Item.ItemBuilder, OrderOrBuilder>(
							items_, ((bitField0_ & 0x00000004) == 0x00000004), B(), A());

					items_ = null;
				}
				return itemsBuilder_;
			}
		}
	}

}
