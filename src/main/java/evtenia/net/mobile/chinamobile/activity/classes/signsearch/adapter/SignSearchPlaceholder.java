/*
 * Declares an empty package-private class with no members or behavior.
 */
package evtenia.net.mobile.chinamobile.activity.classes.signsearch.adapter;

class SignSearchPlaceholder {
}
