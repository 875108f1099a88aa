package evtenia.net.banner.proto;

class DescriptorAssigner implements
		com.a.a.l.g.a_2 {
	public com.a.a.n a(
			com.a.a.l.g root) {
		CourseResponseProto.fileDescriptor = root;
		CourseResponseProto.descriptor = CourseResponseProto.getDescriptor().d().get(0);
		CourseResponseProto.internalAccessorTable = new com.a.a.q.f(
				CourseResponseProto.descriptor,
				new java.lang.String[] { "Header", "Total", "ModelList", },
				CourseResponseProto.CourseResponse.class,
				CourseResponseProto.CourseResponse.ModelListBuilder.class);
		return null;
	}
}
