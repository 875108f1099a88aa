// Stand-in for the Gensee live-class SDK: an answer card (a parameter type only).
package com.gensee.card;

public class Card {
}
