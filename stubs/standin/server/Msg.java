/*
 * Stand-in for the app's server (not part of the app): builds and reads the app's own protobuf
 * messages (src/main/proto) by class and field name, so one data row fills any message that
 * names the same fields.
 */
package standin.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;

import java.util.Collection;
import java.util.Map;

final class Msg {

	/** Names under which the app's messages ask for one stored column. */
	private static final String[][] ALIASES = {
			{ "name", "title", "courseName", "subject", "className", "trainName", "zoneName", "liveName", "realName" },
			{ "imagePath", "imageUrl", "imgUrl", "imageURL", "image", "imgPath", "imageName", "picUrl", "coverUrl", "faceUrl", "avatarPath", "logo" },
			{ "description", "describe", "introduction", "intro", "summary", "remark" },
			{ "startDate", "startTime", "stDate", "beginTime", "createTime", "publishTime", "date", "time" },
			{ "endDate", "endTime", "eDate" },
			{ "teacher", "teacherName", "author", "lecturer", "creater", "creator" },
			{ "url", "filePath", "path", "pageUrl", "linkUrl" },
			{ "count", "total", "totalCount" },
			{ "viewCount", "studyCount", "seeCount", "clickCount", "learnCount" },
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
			return new Msg((Message.Builder) Class.forName(className).getMethod("newBuilder").invoke(null));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no message class " + className, e);
		}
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

	/** Fills every scalar field from the row's column of that name or of one of its aliases. */
	Msg fill(Map<String, String> row) {
		for (FieldDescriptor fd : b.getDescriptorForType().getFields()) {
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
				for (String name : new String[] { "code", "resultCode", "status", "statusCode", "result" }) {
					h.set(name, code);
				}
				h.set("message", message).set("reason", message);
				h.set("serverTime", String.valueOf(System.currentTimeMillis()));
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
