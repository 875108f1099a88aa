package evtenia.net.banner.proto;

class TrainClassCalDescriptorAssigner implements com.a.a.l.g.a_2 {

	@Override
	public com.a.a.n a(com.a.a.l.g root) {
		TrainClassCalProto.fileDescriptor = root;
		TrainClassCalProto.descriptor = (com.a.a.l.a_2) TrainClassCalProto.getDescriptor().d().get(0);
		TrainClassCalProto.fieldAccessorTable = new com.a.a.q.f(
				TrainClassCalProto.descriptor,
				new String[] { "Header", "TrainClassCal", "Course", "Total", "MobileCourse", "NewClassCal" }, TrainClassCalProto.TrainClassCal.class,
				TrainClassCalProto.TrainClassCal.TrainClassCalBuilder.class);
		TrainClassCalProto.calendarItemDescriptor =
				(com.a.a.l.a_2) TrainClassCalProto.descriptor.g().get(0);
		TrainClassCalProto.calendarItemFieldAccessorTable = new com.a.a.q.f(
				TrainClassCalProto.calendarItemDescriptor,
				new String[] { "", "TypeName", "TrainClassCal" }, TrainClassCalProto.TrainClassCal.CalendarItem.class,
				TrainClassCalProto.TrainClassCal.CalendarItem.CalendarItemBuilder.class);
		return null;
	}

}
