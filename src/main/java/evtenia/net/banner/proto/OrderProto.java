/*
 * Defines an order message made of an optional response header, an optional class-item "meta"
 * message and a repeated list of nested Item records, each carrying an id, name, description, code
 * and count. Built messages are immutable; callers make them through OrderBuilder and
 * Item.ItemBuilder, which track field presence in a bitField0_ int and copy the values into a new
 * message in buildPartial. Both levels serialise with the standard protobuf wire format, caching
 * their size and their validation result after the first call. Parsing runs Order.parseFrom, then
 * the builders' stream-reading mergeFrom loops, then buildParsed, which checks the required Item
 * fields.
 */
package evtenia.net.banner.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import evtenia.net.banner.proto.ClassItemProto.ClassItem;
import evtenia.net.banner.proto.ClassItemProto.ClassItemOrBuilder;
import evtenia.net.banner.proto.ResultProto.ResponseHeaderOrBuilder;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;

public final class OrderProto {
	
	/**
	 * Shared by Order, Item and their builders: getDescriptor and internalGetFieldAccessorTable
	 * return these static fields, so reflection-based protobuf operations on either message depend
	 * on them.
	 */
	static com.google.protobuf.Descriptors.Descriptor descriptor;
	static com.google.protobuf.GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;
	static com.google.protobuf.Descriptors.Descriptor itemDescriptor;
	static com.google.protobuf.GeneratedMessageV3.FieldAccessorTable itemFieldAccessorTable;
	
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return fileDescriptor;
	}

	static com.google.protobuf.Descriptors.FileDescriptor fileDescriptor;
	static {
		String[] descriptorData = {"",
				""};
		OrderDescriptorAssigner assigner = new OrderDescriptorAssigner();
		// The protobuf runtime builds the file descriptor from the serialized data and the
		// dependency list, then hands the result to the assigner.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[]{
				ResultProto.getDescriptor(), ClassItemProto.getDescriptor()}, assigner);
	}

	public interface ProtoOrBuilder extends com.google.protobuf.MessageOrBuilder {

	}

	/**
	 * Immutable message; instances come only from OrderBuilder.buildPartial or from the
	 * default-instance setup, since both constructors are private.
	 */
	public static final class Order extends com.google.protobuf.GeneratedMessageV3
			implements ProtoOrBuilder {
		// Use Order.newBuilder() to construct.
		private Order(OrderBuilder builder) {
			super(builder);
		}

		/**
		 * Skips the builder path entirely; used only to make DEFAULT_INSTANCE, whose fields are
		 * then filled by initFields.
		 */
		private Order(boolean noInit) {
		}

		private static final Order DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new Order(true);
			// Without initFields the default instance would have null header, meta and items, so
			// getItemsCount on it would throw instead of returning 0.
			DEFAULT_INSTANCE.initFields();
		}

		@Override
		protected com.google.protobuf.Message.Builder newBuilderForType(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
			return newBuilderWithParent(parent);
		}




		public static Order getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public Order getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return OrderProto.descriptor;
		}

		@Override
		protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return OrderProto.fieldAccessorTable;
		}

		/**
		 * Nested record inside an order. Its presence bits are 0x01 id, 0x02 name, 0x04
		 * description, 0x08 code and 0x10 count; id, name and description are required by
		 * isInitialized.
		 */
		public static final class Item extends com.google.protobuf.GeneratedMessageV3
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
			protected com.google.protobuf.Message.Builder newBuilderForType(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
				return newBuilderWithParent(parent);
			}




			public static Item getDefaultInstance() {
				return DEFAULT_INSTANCE;
			}

			public Item getDefaultInstanceForType() {
				return DEFAULT_INSTANCE;
			}

			public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
				return OrderProto.itemDescriptor;
			}

			@Override
			protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return OrderProto.itemFieldAccessorTable;
			}

			/**
			 * Presence flags copied from the builder; a field counts as set only when its bit is
			 * on, even if its value equals the default.
			 */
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

			/**
			 * The string fields hold either a String or a ByteString. A parsed value arrives as
			 * bytes and is decoded on first read; the decoded String replaces the bytes only when
			 * they are valid UTF-8, so invalid input keeps its exact original bytes for
			 * re-serialisation and is decoded again on every call.
			 */
			public String getName() {
				Object ref = name_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					com.google.protobuf.ByteString bs =
							(com.google.protobuf.ByteString) ref;
					String s = bs.toStringUtf8();
					if (com.google.protobuf.Internal.isValidUtf8(bs)) {
						name_ = s;
					}
					return s;
				}
			}

			/**
			 * The reverse conversion: a String value is encoded to UTF-8 once and the ByteString
			 * is cached in name_, so repeated writeTo or size calls do not re-encode it.
			 */
			private com.google.protobuf.ByteString getNameBytes() {
				Object ref = name_;
				if (ref instanceof String) {
					com.google.protobuf.ByteString b =
							com.google.protobuf.ByteString.copyFromUtf8((String) ref);
					name_ = b;
					return b;
				} else {
					return (com.google.protobuf.ByteString) ref;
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
					com.google.protobuf.ByteString bs =
							(com.google.protobuf.ByteString) ref;
					String s = bs.toStringUtf8();
					if (com.google.protobuf.Internal.isValidUtf8(bs)) {
						description_ = s;
					}
					return s;
				}
			}

			private com.google.protobuf.ByteString getDescriptionBytes() {
				Object ref = description_;
				if (ref instanceof String) {
					com.google.protobuf.ByteString b =
							com.google.protobuf.ByteString.copyFromUtf8((String) ref);
					description_ = b;
					return b;
				} else {
					return (com.google.protobuf.ByteString) ref;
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
					com.google.protobuf.ByteString bs =
							(com.google.protobuf.ByteString) ref;
					String s = bs.toStringUtf8();
					if (com.google.protobuf.Internal.isValidUtf8(bs)) {
						code_ = s;
					}
					return s;
				}
			}

			private com.google.protobuf.ByteString getCodeBytes() {
				Object ref = code_;
				if (ref instanceof String) {
					com.google.protobuf.ByteString b =
							com.google.protobuf.ByteString.copyFromUtf8((String) ref);
					code_ = b;
					return b;
				} else {
					return (com.google.protobuf.ByteString) ref;
				}
			}

			private int count_;

			public boolean hasCount() {
				return ((bitField0_ & 0x00000010) == 0x00000010);
			}

			public int getCount() {
				return count_;
			}

			/**
			 * Defaults for the default instance only; the ordinary constructor leaves these to
			 * buildPartial.
			 */
			private void initFields() {
				id_ = 0L;
				name_ = "";
				description_ = "";
				code_ = "";
				count_ = 0;
			}

			/**
			 * Tri-state cache: -1 means not yet checked, 0 means a required field was missing, 1
			 * means all required fields are present. It is safe to cache because the message
			 * cannot change after it is built.
			 */
			private byte memoizedIsInitialized = -1;

			@Override
			public final boolean isInitialized() {
				byte isInitialized = memoizedIsInitialized;
				if (isInitialized == 1)
					return true;
				if (isInitialized == 0)
					return false;

				// code and count are optional, so only these three bits are checked; for example
				// bits 0x01|0x02 = 0x03 without 0x04 fails here on the description check.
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
			public void writeTo(com.google.protobuf.CodedOutputStream output)
					throws IOException {
				// Called first so that the size is computed and memoised before any bytes are
				// written.
				getSerializedSize();
				// Fields are written in field-number order and only when their presence bit is
				// set; an unset field produces no bytes at all, not a zero.
				if (((bitField0_ & 0x00000001) == 0x00000001)) {
					output.writeInt64(1, id_);
				}
				if (((bitField0_ & 0x00000002) == 0x00000002)) {
					output.writeBytes(2, getNameBytes());
				}
				if (((bitField0_ & 0x00000004) == 0x00000004)) {
					output.writeBytes(3, getDescriptionBytes());
				}
				if (((bitField0_ & 0x00000008) == 0x00000008)) {
					output.writeBytes(4, getCodeBytes());
				}
				if (((bitField0_ & 0x00000010) == 0x00000010)) {
					output.writeInt32(5, count_);
				}
				// Unknown fields kept from parsing are written back after the known ones, so data
				// with field numbers this code does not handle survives a round trip.
				getUnknownFields().writeTo(output);
			}

			/**
			 * -1 means not yet computed; the first call stores the total, and later calls,
			 * including the one at the start of writeTo, return it directly.
			 */
			private int memoizedSerializedSize = -1;

			@Override
			public int getSerializedSize() {
				int size = memoizedSerializedSize;
				if (size != -1) return size;

				size = 0;
				if (((bitField0_ & 0x00000001) == 0x00000001)) {
					size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, id_);
				}
				if (((bitField0_ & 0x00000002) == 0x00000002)) {
					size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, getNameBytes());
				}
				if (((bitField0_ & 0x00000004) == 0x00000004)) {
					size += com.google.protobuf.CodedOutputStream.computeBytesSize(3, getDescriptionBytes());
				}
				if (((bitField0_ & 0x00000008) == 0x00000008)) {
					size += com.google.protobuf.CodedOutputStream.computeBytesSize(4, getCodeBytes());
				}
				if (((bitField0_ & 0x00000010) == 0x00000010)) {
					size += com.google.protobuf.CodedOutputStream.computeInt32Size(5, count_);
				}
				// Unknown fields count toward the size because writeTo also emits them.
				size += getUnknownFields().getSerializedSize();
				memoizedSerializedSize = size;
				return size;
			}

			public static ItemBuilder newBuilder() {
				return ItemBuilder.create();
			}

			public ItemBuilder newBuilderForType() {
				return newBuilder();
			}

			/**
			 * Starts from an empty builder and copies only the prototype's set fields into it, so
			 * presence bits carry over as well as values.
			 */
			public static ItemBuilder newBuilder(Item prototype) {
				return newBuilder().mergeFrom(prototype);
			}

			public ItemBuilder toBuilder() {
				return newBuilder(this);
			}

			protected ItemBuilder newBuilderWithParent(
					com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
				ItemBuilder builder = new ItemBuilder(parent);
				return builder;
			}

			/**
			 * Mutable counterpart of Item. Setters turn on the matching presence bit and call
			 * onChanged; build and buildPartial copy the current values into a fresh Item, so the
			 * builder stays usable afterwards.
			 */
			public static final class ItemBuilder extends com.google.protobuf.GeneratedMessageV3.Builder<ItemBuilder>
					implements OrderOrBuilder {
				private int bitField0_;

				private long id_;
				private Object name_ = "";
				private Object description_ = "";
				private Object code_ = "";
				private int count_;










				@Override
				protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
					return OrderProto.itemFieldAccessorTable;
				}

				private ItemBuilder() {
					maybeForceBuilderInitialization();
				}

				private ItemBuilder(
						com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
					super(parent);
					maybeForceBuilderInitialization();
				}

				private void maybeForceBuilderInitialization() {
					if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
					}
				}

				private static ItemBuilder create() {
					return new ItemBuilder();
				}

				/**
				 * Copies through a partial build, so a builder missing required fields can still
				 * be cloned without an exception.
				 */
				public ItemBuilder clone() {
					return create().mergeFrom(buildPartial());
				}

				@Override
				public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
					return Item.getDescriptor();
				}

				public Item getDefaultInstanceForType() {
					return Item.getDefaultInstance();
				}

				/**
				 * Example: a builder with only setId and setName called has bits 0x03, fails the
				 * description check, and throws instead of returning the message.
				 */
				public Item build() {
					Item result = buildPartial();
					if (!result.isInitialized()) {
						throw newUninitializedMessageException(result);
					}
					return result;
				}

				/**
				 * Values are copied whether or not their bit is set; the bits alone decide what
				 * the new Item reports as present and what it writes.
				 */
				public Item buildPartial() {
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
					onBuilt();
					return result;
				}

				/**
				 * Takes the fast typed path for Item and falls back to the reflection-based merge
				 * in the superclass for any other message type.
				 */
				public ItemBuilder mergeFrom(com.google.protobuf.Message other) {
					if (other instanceof Item) {
						return mergeFrom((Item) other);
					} else {
						super.mergeFrom(other);
						return this;
					}
				}

				public ItemBuilder mergeFrom(Item other) {
					// Identity test against the shared default instance: merging it can change
					// nothing, because it has no presence bits set.
					if (other == Item.getDefaultInstance()) return this;
					// Only fields set in other are copied, and each one overwrites the current
					// value, so for scalars the last merge wins.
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
					mergeUnknownFields(other.getUnknownFields());
					return this;
				}

				/**
				 * Same required-field rule as Item.isInitialized but not cached, because the
				 * builder's fields keep changing.
				 */
				@Override
				public final boolean isInitialized() {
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

				/**
				 * Reads fields until the stream ends. Each tag is (field number << 3) | wire type,
				 * so 8 is field 1 as a varint, 18 is field 2 length-delimited, 26 is field 3, 34
				 * is field 4 and 40 is field 5 as a varint.
				 */
				public ItemBuilder mergeFrom(
						com.google.protobuf.CodedInputStream input,
						com.google.protobuf.ExtensionRegistryLite extensionRegistry)
						throws IOException {
					com.google.protobuf.UnknownFieldSet.Builder unknownFields =
							com.google.protobuf.UnknownFieldSet.newBuilder(
									this.getUnknownFields());
					while (true) {
						int tag = input.readTag();
						switch (tag) {
							// A tag of 0 means the input has run out; the collected unknown fields
							// are stored before returning.
							case 0:
								setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							// The position of default inside the switch does not affect matching,
							// so the numbered cases are still tried first. mergeFieldFrom returns
							// false on an end-group tag, which also ends this message.
							default: {
								if (!unknownFields.mergeFieldFrom(tag, input)) {
									setUnknownFields(unknownFields.build());
									onChanged();
									return this;
								}
								break;
							}
							case 8: {
								bitField0_ |= 0x00000001;
								id_ = input.readInt64();
								break;
							}
							// Stored as raw bytes; getName later decodes them lazily.
							case 18: {
								bitField0_ |= 0x00000002;
								name_ = input.readBytes();
								break;
							}
							case 26: {
								bitField0_ |= 0x00000004;
								description_ = input.readBytes();
								break;
							}
							case 34: {
								bitField0_ |= 0x00000008;
								code_ = input.readBytes();
								break;
							}
							case 40: {
								bitField0_ |= 0x00000010;
								count_ = input.readInt32();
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
					onChanged();
					return this;
				}

				public boolean hasName() {
					return ((bitField0_ & 0x00000002) == 0x00000002);
				}

				/**
				 * Null is refused before any state changes, so a failed call leaves both the
				 * presence bit and the old value as they were.
				 */
				public ItemBuilder setName(
						String value) {
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000002;
					name_ = value;
					onChanged();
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
					onChanged();
					return this;
				}

				public ItemBuilder setCode(
						String value) {
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000008;
					code_ = value;
					onChanged();
					return this;
				}

				/**
				 * There is no matching hasCount here; presence can still be observed through the
				 * built Item's hasCount.
				 */
				public ItemBuilder setCount(int value) {
					bitField0_ |= 0x00000010;
					count_ = value;
					onChanged();
					return this;
				}
			}
		}

		public interface OrderOrBuilder extends com.google.protobuf.MessageOrBuilder {

		}

		/**
		 * Presence bits for the order: 0x01 header and 0x02 meta. Items have no presence bit,
		 * since an empty list means none.
		 */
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

		/**
		 * A built order's list is either Collections.emptyList, an unmodifiable wrapper, or a list
		 * taken from a field builder, so callers read it but never add to it.
		 */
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

		/**
		 * Only items are validated; header and meta add no requirement here, so an order with
		 * neither passes as long as every item has its id, name and description.
		 */
		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;

			for (int i = 0; i < getItemsCount(); i++) {
				if (!getItems(i).isInitialized()) {
					memoizedIsInitialized = 0;
					return false;
				}
			}
			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws IOException {
			// Memoises the total size, which includes the nested messages' sizes, before anything
			// is written.
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeMessage(1, header_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeMessage(2, meta_);
			}
			// Each item is written as its own field-3 record in list order, which is how a
			// repeated message field appears on the wire.
			for (int i = 0; i < items_.size(); i++) {
				output.writeMessage(3, items_.get(i));
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, header_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, meta_);
			}
			for (int i = 0; i < items_.size(); i++) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, items_.get(i));
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * The bytes are parsed by the inherited mergeFrom, which reaches the stream-reading
		 * mergeFrom below; buildParsed then turns a missing required Item field into an
		 * InvalidProtocolBufferException.
		 */
		public static Order parseFrom(
				byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return ((OrderBuilder) newBuilder().mergeFrom(data)).buildParsed();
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
				com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
			OrderBuilder builder = new OrderBuilder(parent);
			return builder;
		}

		/**
		 * Holds each sub-message in one of two forms: a plain value field (defaultHeader,
		 * defaultMeta, items_), or a field builder created on demand. Once the field builder
		 * exists, the plain field is nulled and the field builder owns the value; every accessor
		 * checks which form is active.
		 */
		public static final class OrderBuilder extends com.google.protobuf.GeneratedMessageV3.Builder<OrderBuilder>
				implements ProtoOrBuilder {
			private int bitField0_;

			/**
			 * Despite its name, this holds the current header value, not just the default, for as
			 * long as headerBuilder_ is null.
			 */
			private ResponseHeader defaultHeader = ResponseHeader.getDefaultInstance();
			private com.google.protobuf.SingleFieldBuilderV3<ResponseHeader, ResponseHeader.Builder, ResponseHeaderOrBuilder> headerBuilder_;

			private ClassItem defaultMeta = ClassItem.getDefaultInstance();
			private com.google.protobuf.SingleFieldBuilderV3<ClassItem, ClassItem.Builder, ClassItemOrBuilder> metaBuilder_;

			/**
			 * Bit 0x04 in bitField0_ means items_ is an ArrayList this builder owns and may
			 * change; without it the list may be shared, so ensureItemsIsMutable copies it before
			 * any add.
			 */
			private List<Item> items_ =
					Collections.emptyList();
			private com.google.protobuf.RepeatedFieldBuilderV3<
					Item, Item.ItemBuilder, OrderOrBuilder> itemsBuilder_;










			@Override
			protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return OrderProto.fieldAccessorTable;
			}

			private OrderBuilder() {
				maybeForceBuilderInitialization();
			}

			private OrderBuilder(
					com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * When the runtime flag is set, all three field builders are created at once, moving
			 * the values out of the plain fields.
			 */
			private void maybeForceBuilderInitialization() {
				if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
					headerFieldBuilder();
					metaFieldBuilder();
					itemsFieldBuilder();
				}
			}

			private static OrderBuilder create() {
				return new OrderBuilder();
			}

			/**
			 * Goes through buildPartial, so the items list becomes shared and the clone copies it
			 * on its first add.
			 */
			public OrderBuilder clone() {
				return create().mergeFrom(buildPartial());
			}

			@Override
			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return Order.getDescriptor();
			}

			public Order getDefaultInstanceForType() {
				return Order.getDefaultInstance();
			}

			public Order build() {
				Order result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Same as build, but reports missing required fields as a parse error, which parseFrom
			 * declares.
			 */
			private Order buildParsed()
					throws com.google.protobuf.InvalidProtocolBufferException {
				Order result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return result;
			}

			/**
			 * Sub-messages are copied whether or not their presence bit is set; with a field
			 * builder active, that builder's current message is built.
			 */
			public Order buildPartial() {
				Order result = new Order(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				if (headerBuilder_ == null) {
					result.header_ = defaultHeader;
				} else {
					result.header_ = headerBuilder_.build();
				}
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				if (metaBuilder_ == null) {
					result.meta_ = defaultMeta;
				} else {
					result.meta_ = metaBuilder_.build();
				}
				if (itemsBuilder_ == null) {
					if (((bitField0_ & 0x00000004) == 0x00000004)) {
						// Hands the list to the message read-only and clears the ownership bit, so
						// a later addItems copies it instead of changing the built order. For
						// example, building twice with no adds in between reuses the same wrapped
						// list.
						items_ = Collections.unmodifiableList(items_);
						bitField0_ = (bitField0_ & ~0x00000004);
					}
					result.items_ = items_;
				} else {
					result.items_ = itemsBuilder_.build();
				}
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public OrderBuilder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof Order) {
					return mergeFrom((Order) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Header and meta are merged field by field into what is already present, not
			 * replaced; items from other are appended after the existing ones.
			 */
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
						// When this builder has no items, it borrows other's list rather than
						// copying it, and clears the ownership bit so the shared list is copied
						// before any local change.
						if (items_.isEmpty()) {
							items_ = other.items_;
							bitField0_ = (bitField0_ & ~0x00000004);
						} else {
							ensureItemsIsMutable();
							items_.addAll(other.items_);
						}
						onChanged();
					}
				} else {
					// Field-builder path: an empty field builder is dropped and other's list
					// adopted directly; a new field builder is created from it only when the
					// runtime flag requires field builders.
					if (!other.items_.isEmpty()) {
						if (itemsBuilder_.isEmpty()) {
							itemsBuilder_.dispose();
							itemsBuilder_ = null;
							items_ = other.items_;
							bitField0_ = (bitField0_ & ~0x00000004);
							itemsBuilder_ =
									com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ? itemsFieldBuilder() : null;
						} else {
							itemsBuilder_.addAllMessages(other.items_);
						}
					}
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Not cached, since items may still be added; each item must pass its own
			 * required-field check.
			 */
			@Override
			public final boolean isInitialized() {
				for (int i = 0; i < getItemsCount(); i++) {
					if (!getItems(i).isInitialized()) {

						return false;
					}
				}
				return true;
			}

			public OrderBuilder mergeFrom(
					com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields =
						com.google.protobuf.UnknownFieldSet.newBuilder(
								this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						default: {
							if (!unknownFields.mergeFieldFrom(tag, input)) {
								setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							}
							break;
						}
						// A repeated occurrence of the header field on the wire merges into the
						// header already read, rather than replacing it.
						case 10: {
							ResponseHeader.Builder subBuilder =
									ResponseHeader.newBuilder();
							if (hasHeader()) {
								subBuilder.mergeFrom(getHeader());
							}
							input.readMessage(subBuilder, extensionRegistry);
							// buildPartial lets a nested message that is still incomplete through;
							// checks are left to build or buildParsed.
							setHeader(subBuilder.buildPartial());
							break;
						}
						case 18: {
							ClassItem.Builder subBuilder =
									ClassItem.newBuilder();
							if (hasMeta()) {
								subBuilder.mergeFrom(getMeta());
							}
							input.readMessage(subBuilder, extensionRegistry);
							setMeta(subBuilder.buildPartial());
							break;
						}
						// Every field-3 record appends a new Item, even one with missing required
						// fields; buildParsed rejects those later.
						case 26: {
							Item.ItemBuilder subBuilder =
									Item.newBuilder();
							input.readMessage(subBuilder, extensionRegistry);
							addItems(subBuilder.buildPartial());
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
					return headerBuilder_.getMessage();
				}
			}

			/**
			 * Replaces the header wholesale and marks it present; the null check sits only on the
			 * plain-field path.
			 */
			public OrderBuilder setHeader(ResponseHeader value) {
				if (headerBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					defaultHeader = value;
					onChanged();
				} else {
					headerBuilder_.setMessage(value);
				}
				bitField0_ |= 0x00000001;
				return this;
			}

			/**
			 * Example: if no header was set, or the stored one is still the shared default
			 * instance, value simply replaces it; otherwise the stored header and value are merged
			 * into a new message, with fields set in value taking precedence.
			 */
			public OrderBuilder mergeHeader(ResponseHeader value) {
				if (headerBuilder_ == null) {
					if (((bitField0_ & 0x00000001) == 0x00000001) &&
							defaultHeader != ResponseHeader.getDefaultInstance()) {
						defaultHeader =
								ResponseHeader.newBuilder(defaultHeader).mergeFrom(value).buildPartial();
					} else {
						defaultHeader = value;
					}
					onChanged();
				} else {
					headerBuilder_.mergeFrom(value);
				}
				bitField0_ |= 0x00000001;
				return this;
			}

			/**
			 * Creates the field builder once, seeded with the current header; defaultHeader is
			 * nulled so there is only one owner of the value from then on.
			 */
			private com.google.protobuf.SingleFieldBuilderV3<ResponseHeader, ResponseHeader.Builder, ResponseHeaderOrBuilder> headerFieldBuilder() {
				if (headerBuilder_ == null) {
					headerBuilder_ =
							new com.google.protobuf.SingleFieldBuilderV3<ResponseHeader, ResponseHeader.Builder, ResponseHeaderOrBuilder>(
									defaultHeader,
									getParentForChildren(),
									isClean());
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
					return metaBuilder_.getMessage();
				}
			}

			public OrderBuilder setMeta(ClassItem value) {
				if (metaBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					defaultMeta = value;
					onChanged();
				} else {
					metaBuilder_.setMessage(value);
				}
				bitField0_ |= 0x00000002;
				return this;
			}

			/**
			 * Same merge rule as mergeHeader, applied to the meta field and bit 0x02.
			 */
			public OrderBuilder mergeMeta(ClassItem value) {
				if (metaBuilder_ == null) {
					if (((bitField0_ & 0x00000002) == 0x00000002) &&
							defaultMeta != ClassItem.getDefaultInstance()) {
						defaultMeta =
								ClassItem.newBuilder(defaultMeta).mergeFrom(value).buildPartial();
					} else {
						defaultMeta = value;
					}
					onChanged();
				} else {
					metaBuilder_.mergeFrom(value);
				}
				bitField0_ |= 0x00000002;
				return this;
			}

			/**
			 * Same one-time hand-off as headerFieldBuilder: the current meta value moves into
			 * metaBuilder_ and defaultMeta becomes null.
			 */
			private com.google.protobuf.SingleFieldBuilderV3<ClassItem, ClassItem.Builder, ClassItemOrBuilder> metaFieldBuilder() {
				if (metaBuilder_ == null) {
					metaBuilder_ =
							new com.google.protobuf.SingleFieldBuilderV3<ClassItem, ClassItem.Builder, ClassItemOrBuilder>(
									defaultMeta,
									getParentForChildren(),
									isClean());
					defaultMeta = null;
				}
				return metaBuilder_;
			}

			/**
			 * Copy-on-write: the first change after a shared list arrives copies it into a new
			 * ArrayList; later changes reuse that copy while bit 0x04 stays on.
			 */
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
					return itemsBuilder_.getCount();
				}
			}

			public Item getItems(int index) {
				if (itemsBuilder_ == null) {
					return items_.get(index);
				} else {
					return itemsBuilder_.getMessage(index);
				}
			}

			/**
			 * Appends to the end of the list; on the plain-list path a null item is refused before
			 * the list is touched.
			 */
			public OrderBuilder addItems(Item value) {
				if (itemsBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureItemsIsMutable();
					items_.add(value);
					onChanged();
				} else {
					itemsBuilder_.addMessage(value);
				}
				return this;
			}

			/**
			 * Passes the list and whether this builder owns it, so the field builder knows if it
			 * must copy before changing it; items_ is then nulled, making itemsBuilder_ the only
			 * source for the count, the reads and the adds.
			 */
			private com.google.protobuf.RepeatedFieldBuilderV3<
					Item, Item.ItemBuilder, OrderOrBuilder> itemsFieldBuilder() {
				if (itemsBuilder_ == null) {
					itemsBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
							Item, Item.ItemBuilder, OrderOrBuilder>(
							items_, ((bitField0_ & 0x00000004) == 0x00000004), getParentForChildren(), isClean());

					items_ = null;
				}
				return itemsBuilder_;
			}
		}
	}

}
