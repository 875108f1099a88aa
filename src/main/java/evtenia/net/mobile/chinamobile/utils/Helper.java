/*
 * An empty package-private class with no fields or methods.
 */
package evtenia.net.mobile.chinamobile.utils;

class Helper {
}
