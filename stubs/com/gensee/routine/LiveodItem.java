// Stand-in for the Gensee live-class SDK: a recorded item played into a room (a parameter type only).
package com.gensee.routine;

public class LiveodItem {
}
