/*
 * Stand-in for the app's server (not part of the app): builds and reads the app's own protobuf
 * messages (src/main/proto) by class and field name, so one data row fills any message that
 * names the same fields.
 */
package standin.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;

import java.util.Collection;
import java.util.Map;

final class Msg {

	/** Names under which the app's messages ask for one stored column. */
	private static final String[][] ALIASES = {
			{ "name", "title", "courseName", "subject", "className", "trainName", "zoneName", "liveName", "realName" },
			{ "imagePath", "imageUrl", "imgUrl", "imageURL", "imgPath", "imageName", "picUrl", "cover", "coverUrl", "faceUrl", "avatarPath", "avatarUrl", "logo", "icon", "iconUrl" },
			{ "description", "describe", "introduction", "intro", "summary", "desc", "remark" },
			{ "startDate", "startTime", "stDate", "beginTime", "createTime", "publishTime", "publishDate", "date", "time" },
			{ "endDate", "endTime", "eDate" },
			{ "teacher", "teacherName", "author", "lecturer", "creater", "creator", "publisher", "source" },
			{ "address", "location", "place", "site" },
			{ "url", "filePath", "path", "pageUrl", "linkUrl", "link", "contentUrl" },
			{ "count", "total", "totalCount" },
			{ "viewCount", "studyCount", "seeCount", "clickCount", "learnCount", "learners", "views", "hits" },
			{ "rating", "score", "level", "starLevel" },
			{ "credit", "creditHours", "classHour" },
			{ "mobile", "phone", "telephone", "mobilePhone" },
			{ "mail", "email" },
			{ "department", "departmentName", "dept", "depart", "deptName", "unit", "siteName" },
	};

	final Message.Builder b;

	private Msg(Message.Builder b) {
		this.b = b;
	}

	static Msg of(String className) {
		try {
			Message.Builder b = (Message.Builder) Class.forName(className).getMethod("newBuilder").invoke(null);
			b.getDescriptorForType();
			return new Msg(b);
		} catch (ReflectiveOperationException | LinkageError e) {
			String[] wire = WIRE.get(className);
			if (wire == null) {
				throw new IllegalStateException("no message class " + className, e);
			}
			return new Msg(DynamicMessage.newBuilder(FALLBACK.computeIfAbsent(className, k -> schema(className, wire))));
		}
	}

	/*
	 * Hand-written message classes of the app whose descriptor is empty: their fields and numbers as
	 * the class writes them ("name:number:type", "*" = repeated, a type is a scalar, a message class
	 * or "{...;...}" fields of a nested message). The stand-in writes the same bytes from these.
	 */
	private static final String H = "header:1:evtenia.net.banner.proto.ResultProto$ResponseHeader";
	private static final Map<String, String[]> WIRE = Map.of(
			"evtenia.net.banner.proto.BannerProto$BannerListResponse",
			new String[] { H, "bannerList:2:*evtenia.net.banner.proto.BannerListProto$BannerItemProto" },
			"evtenia.net.banner.proto.CourseProto3$CourseResponse",
			new String[] { H, "topicList:2:*evtenia.net.banner.proto.TopicProto$TopicItem", "total:3:int32" },
			"evtenia.net.banner.proto.CourseResponseProto$CourseResponse",
			new String[] { H, "total:2:int64", "modelList:3:*evtenia.net.banner.proto.CourseInfoProto$CourseInfo" },
			"evtenia.net.banner.proto.ExamHeaderProto$LevelInfo", new String[] { H, "level:2:float" },
			"evtenia.net.banner.proto.FavoriteListProto$FavoriteListResponse",
			new String[] { H, "likeList:2:*evtenia.net.banner.proto.CourseInfoProto$CourseInfo" },
			"evtenia.net.banner.proto.OrderProto$Order",
			new String[] { H, "meta:2:evtenia.net.banner.proto.ClassItemProto$ClassItem",
					"items:3:*{id:1:int64;name:2:string;description:3:string;code:4:string;count:5:int32}" },
			"evtenia.net.banner.proto.TopicDetailProto$TopicDetail",
			new String[] { H, "topic:2:evtenia.net.banner.proto.TopicProto$TopicItem" },
			"evtenia.net.banner.proto.ProgressProto$Progress", new String[] { H, "progress:2:float" });
	private static final Map<String, Descriptor> FALLBACK = new java.util.concurrent.ConcurrentHashMap<>();

	private static Descriptor schema(String className, String[] fields) {
		try {
			java.util.Set<FileDescriptor> deps = new java.util.LinkedHashSet<>();
			DescriptorProto.Builder m = message("M", fields, deps);
			FileDescriptorProto.Builder file = FileDescriptorProto.newBuilder()
					.setName("standin/" + className + ".proto").setPackage("standin").addMessageType(m);
			for (FileDescriptor d : deps) {
				file.addDependency(d.getName());
			}
			return FileDescriptor.buildFrom(file.build(), deps.toArray(new FileDescriptor[0])).getMessageTypes().get(0);
		} catch (Exception e) {
			throw new IllegalStateException("no schema for " + className, e);
		}
	}

	private static DescriptorProto.Builder message(String name, String[] fields, java.util.Set<FileDescriptor> deps)
			throws ReflectiveOperationException {
		DescriptorProto.Builder m = DescriptorProto.newBuilder().setName(name);
		for (String spec : fields) {
			String[] p = spec.split(":", 3);
			boolean repeated = p[2].startsWith("*");
			String type = repeated ? p[2].substring(1) : p[2];
			FieldDescriptorProto.Builder f = FieldDescriptorProto.newBuilder().setName(p[0]).setNumber(Integer.parseInt(p[1]))
					.setLabel(repeated ? FieldDescriptorProto.Label.LABEL_REPEATED : FieldDescriptorProto.Label.LABEL_OPTIONAL);
			switch (type) {
			case "int32":
				f.setType(FieldDescriptorProto.Type.TYPE_INT32);
				break;
			case "int64":
				f.setType(FieldDescriptorProto.Type.TYPE_INT64);
				break;
			case "float":
				f.setType(FieldDescriptorProto.Type.TYPE_FLOAT);
				break;
			case "string":
				f.setType(FieldDescriptorProto.Type.TYPE_STRING);
				break;
			default:
				if (type.startsWith("{")) {
					String nested = Character.toUpperCase(p[0].charAt(0)) + p[0].substring(1);
					m.addNestedType(message(nested, type.substring(1, type.length() - 1).split(";"), deps));
					f.setType(FieldDescriptorProto.Type.TYPE_MESSAGE).setTypeName(nested);
				} else {
					Descriptor d = (Descriptor) Class.forName(type).getMethod("getDescriptor").invoke(null);
					deps.add(d.getFile());
					f.setType(FieldDescriptorProto.Type.TYPE_MESSAGE).setTypeName("." + d.getFullName());
				}
			}
			m.addField(f);
		}
		return m;
	}

	static Msg parse(String className, byte[] data) {
		try {
			Msg m = of(className);
			m.b.mergeFrom(data);
			return m;
		} catch (Exception e) {
			throw new IllegalArgumentException("bad " + className + " request", e);
		}
	}

	/**
	 * A request that callers send as one of several messages: parsed as the one that leaves the
	 * fewest fields unknown (the first on a tie). type() tells which it was.
	 */
	static Msg parseAny(byte[] data, String... classNames) {
		Msg best = null;
		int bestUnknown = Integer.MAX_VALUE;
		for (String c : classNames) {
			try {
				Msg m = parse(c, data);
				int unknown = m.b.getUnknownFields().asMap().size();
				if (unknown < bestUnknown) {
					best = m;
					best.type = c;
					bestUnknown = unknown;
				}
			} catch (IllegalArgumentException e) {
				// not this message
			}
		}
		if (best == null) {
			throw new IllegalArgumentException("request is none of " + String.join(", ", classNames));
		}
		return best;
	}

	private String type;

	String type() {
		return type;
	}

	boolean has(String field) {
		return b.getDescriptorForType().findFieldByName(field) != null;
	}

	/** Sets a field (or adds each value of a repeated one); a field this message lacks is skipped. */
	Msg set(String field, Object value) {
		FieldDescriptor fd = b.getDescriptorForType().findFieldByName(field);
		if (fd == null || value == null) {
			return this;
		}
		if (fd.isRepeated()) {
			Collection<?> values = value instanceof Collection ? (Collection<?>) value : java.util.List.of(value);
			for (Object v : values) {
				Object c = convert(fd, v);
				if (c != null) {
					b.addRepeatedField(fd, c);
				}
			}
		} else {
			Object c = convert(fd, value);
			if (c != null) {
				b.setField(fd, c);
			}
		}
		return this;
	}

	/** A fresh builder for the message type of a field, or null if this message lacks it. */
	Msg child(String field) {
		FieldDescriptor fd = b.getDescriptorForType().findFieldByName(field);
		if (fd == null || fd.getJavaType() != FieldDescriptor.JavaType.MESSAGE) {
			return null;
		}
		return new Msg(b.newBuilderForField(fd));
	}

	/** Adds (or sets) a message field made from a stored row. */
	Msg add(String field, Map<String, String> row) {
		Msg c = child(field);
		if (c != null) {
			set(field, c.fill(row).build());
		}
		return this;
	}

	/**
	 * Fills every scalar field from the row's column of that name or of one of its aliases, and a
	 * single message field F from the columns named "F.x".
	 */
	Msg fill(Map<String, String> row) {
		for (FieldDescriptor fd : b.getDescriptorForType().getFields()) {
			if (fd.getJavaType() == FieldDescriptor.JavaType.MESSAGE && !fd.isRepeated()) {
				Map<String, String> sub = new java.util.LinkedHashMap<>();
				for (Map.Entry<String, String> e : row.entrySet()) {
					if (e.getKey().startsWith(fd.getName() + ".")) {
						sub.put(e.getKey().substring(fd.getName().length() + 1), e.getValue());
					}
				}
				if (!sub.isEmpty()) {
					add(fd.getName(), sub);
				}
				continue;
			}
			if (fd.getJavaType() == FieldDescriptor.JavaType.MESSAGE || fd.isRepeated()) {
				continue;
			}
			String v = lookup(row, fd.getName());
			if (v != null && !v.isEmpty()) {
				set(fd.getName(), v);
			}
		}
		return this;
	}

	static String lookup(Map<String, String> row, String field) {
		String v = row.get(field);
		if (v != null) {
			return v;
		}
		for (String[] group : ALIASES) {
			for (String name : group) {
				if (name.equals(field)) {
					for (String other : group) {
						if (row.get(other) != null) {
							return row.get(other);
						}
					}
					return null;
				}
			}
		}
		return null;
	}

	/** The response header (each header-like field the message has), with the code under each name the app reads it by. */
	Msg header(int code, String message, Map<String, String> extra) {
		java.util.List<String> names = java.util.List.of("header", "head", "status", "result", "reply", "resultHeader");
		for (FieldDescriptor fd : b.getDescriptorForType().getFields()) {
			if (fd.getJavaType() == FieldDescriptor.JavaType.MESSAGE && !fd.isRepeated()
					&& (fd.getMessageType().getName().equals("ResponseHeader")
							|| names.contains(fd.getName()) && fd.getMessageType().findFieldByName("code") != null)) {
				Msg h = new Msg(b.newBuilderForField(fd));
				for (String name : new String[] { "code", "resultCode", "status", "statusCode", "result", "flag" }) {
					h.set(name, code);
				}
				h.set("message", message).set("reason", message);
				// the vote ranking shows it as the time of its figures; the news list only sends it back as its cursor
				h.set("serverTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
				if (extra != null) {
					h.fill(extra);
				}
				b.setField(fd, h.build());
			}
		}
		return this;
	}

	/** Adds one element made from each row to a repeated message field, if the message has it. */
	Msg addRows(String field, java.util.List<Map<String, String>> rows) {
		if (child(field) != null) {
			for (Map<String, String> row : rows) {
				add(field, row);
			}
		}
		return this;
	}

	Message build() {
		return b.build();
	}

	byte[] bytes() {
		return b.build().toByteArray();
	}

	/* ---- reading a request ---- */

	/** The first of the named fields that the request set, as text ("" when none). */
	String str(String... fields) {
		for (String f : fields) {
			FieldDescriptor fd = b.getDescriptorForType().findFieldByName(f);
			if (fd == null) {
				continue;
			}
			if (fd.isRepeated()) {
				if (b.getRepeatedFieldCount(fd) > 0) {
					StringBuilder s = new StringBuilder();
					for (int i = 0; i < b.getRepeatedFieldCount(fd); i++) {
						s.append(i > 0 ? "," : "").append(text(b.getRepeatedField(fd, i)));
					}
					return s.toString();
				}
			} else if (b.hasField(fd)) {
				return text(b.getField(fd));
			}
		}
		return "";
	}

	/** The first of the named fields that the request set, as a number (0 when none). */
	long num(String... fields) {
		String s = str(fields).trim();
		try {
			return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A message field of the request, or null. */
	Msg sub(String field) {
		FieldDescriptor fd = b.getDescriptorForType().findFieldByName(field);
		if (fd == null || fd.isRepeated() || !b.hasField(fd)) {
			return null;
		}
		return new Msg(((Message) b.getField(fd)).toBuilder());
	}

	/** The repeated message field of the request, each element readable. */
	java.util.List<Msg> list(String field) {
		java.util.List<Msg> out = new java.util.ArrayList<>();
		FieldDescriptor fd = b.getDescriptorForType().findFieldByName(field);
		if (fd != null && fd.isRepeated() && fd.getJavaType() == FieldDescriptor.JavaType.MESSAGE) {
			for (int i = 0; i < b.getRepeatedFieldCount(fd); i++) {
				out.add(new Msg(((Message) b.getRepeatedField(fd, i)).toBuilder()));
			}
		}
		return out;
	}

	private static String text(Object v) {
		if (v instanceof ByteString) {
			return ((ByteString) v).toStringUtf8();
		}
		if (v instanceof Message) {
			return v.toString();
		}
		return String.valueOf(v);
	}

	private static Object convert(FieldDescriptor fd, Object v) {
		if (v instanceof Message) {
			return v;
		}
		String s = v instanceof ByteString ? ((ByteString) v).toStringUtf8() : String.valueOf(v).trim();
		try {
			switch (fd.getJavaType()) {
			case INT:
				return (int) Double.parseDouble(s);
			case LONG:
				if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
					// a stored date or date-time where the message wants a time stamp (ms)
					String t = s.length() == 10 ? s + " 00:00:00" : s;
					return java.sql.Timestamp.valueOf(t).getTime();
				}
				return (long) Double.parseDouble(s);
			case FLOAT:
				return Float.parseFloat(s);
			case DOUBLE:
				return Double.parseDouble(s);
			case BOOLEAN:
				return "true".equalsIgnoreCase(s) || "Y".equalsIgnoreCase(s) || "1".equals(s);
			case STRING:
				return String.valueOf(v);
			case BYTE_STRING:
				return ByteString.copyFromUtf8(String.valueOf(v));
			case ENUM:
				return fd.getEnumType().findValueByNumber((int) Double.parseDouble(s));
			default:
				return null;
			}
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
