/*
 * Empty package-private class with no fields or methods.
 */
package evtenia.net.mobile.chinamobile.activity.search.adapter;

class Placeholder {
	
}
