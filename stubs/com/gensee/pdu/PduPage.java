// Stand-in for the Gensee live-class SDK: a shared-document part (a parameter type only).
package com.gensee.pdu;

public class PduPage {
}
