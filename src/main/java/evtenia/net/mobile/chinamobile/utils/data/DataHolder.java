package evtenia.net.mobile.chinamobile.utils.data;

/**
 * Declared by TrainClassDetailActivity as a field that is never used.
 */
public class DataHolder {
}
