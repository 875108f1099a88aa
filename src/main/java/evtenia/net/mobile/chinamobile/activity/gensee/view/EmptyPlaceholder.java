/*
 * Declares an empty package-private class with no fields or methods.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.view;

class EmptyPlaceholder {
}
