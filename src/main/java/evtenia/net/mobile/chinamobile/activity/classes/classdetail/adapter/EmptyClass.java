/*
 * Package-private class with no members; it holds no state and does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail.adapter;

class EmptyClass {
}
