/*
 * Declares ClassDetailActivity4, a package-private class with an empty body.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

class ClassDetailActivity4{

}
