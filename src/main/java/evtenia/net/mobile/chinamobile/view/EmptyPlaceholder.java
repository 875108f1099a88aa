/*
 * Declares a package-private class with no fields or methods.
 */
package evtenia.net.mobile.chinamobile.view;

class EmptyPlaceholder {
}
