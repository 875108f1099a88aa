package evtenia.net.mobile.chinamobile.model.trainclass;

import evtenia.net.mobile.chinamobile.model.exam.Exam;

/** A training class; it travels as the "exam" extra that TrainClassDetailActivity reads as an Exam. */
public class TrainClass extends Exam {

  private static final long serialVersionUID = 1L;

}
