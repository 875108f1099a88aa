/*
 * Round-trips protobuf messages through bytes. A banner list response with a nested header and two
 * items is built, serialized, parsed back and its fields compared, and the same is done for an
 * order with one item. A second test cuts the end off an encoded response and expects parsing to
 * throw InvalidProtocolBufferException.
 */
package evtenia.net.banner.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.google.protobuf.InvalidProtocolBufferException;

import evtenia.net.banner.proto.BannerListProto.BannerItemProto;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;

/** The hand-written messages carry the generated ones over the wire as the app's callbacks read them. */
public class HandWrittenMessageTest {

	@Test
	public void responseWithNestedGeneratedMessagesSurvivesTheWire() throws Exception {
		byte[] body = BannerProto.BannerListResponse.newBuilder()
				.setHeader(ResponseHeader.newBuilder().setResultCode(1).setMessage("ok").build())
				.addBannerList(BannerItemProto.newBuilder().setTitle("新课").setImageUrl("/a.png").build())
				.addBannerList(BannerItemProto.newBuilder().setTitle("second").build())
				.build().toByteArray();

		BannerProto.BannerListResponse response = BannerProto.BannerListResponse.parseFrom(body);

		assertEquals(1, response.getHeader().getResultCode());
		assertEquals("ok", response.getHeader().getMessage());
		// Repeated fields must come back with both items, in the order they were added.
		assertEquals(2, response.getBannerListList().size());
		assertEquals("新课", response.getBannerListList().get(0).getTitle());
		assertEquals("/a.png", response.getBannerListList().get(0).getImageUrl());

		OrderProto.Order order = OrderProto.Order.parseFrom(OrderProto.Order.newBuilder()
				.addItems(OrderProto.Order.Item.newBuilder().setId(7L).setName("课程").setDescription("d").setCode("c").setCount(3).build())
				.build().toByteArray());
		assertEquals(7L, order.getItems(0).getId());
		assertEquals("课程", order.getItems(0).getName());
		assertEquals(3, order.getItems(0).getCount());
	}

	@Test
	public void truncatedBodyIsRejected() throws Exception {
		byte[] body = BannerProto.BannerListResponse.newBuilder()
				.setHeader(ResponseHeader.newBuilder().setMessage("a longer message").build())
				.build().toByteArray();
		// Dropping three bytes leaves the header field shorter than its encoded length prefix
		// says, so the parser must fail instead of returning a partial message.
		byte[] cut = java.util.Arrays.copyOf(body, body.length - 3);
		try {
			BannerProto.BannerListResponse.parseFrom(cut);
			fail("a cut body must not parse");
		} catch (InvalidProtocolBufferException expected) {
			// the callbacks catch this and show the load failure
		}
	}
}
