// Stand-in for the Gensee live-class SDK: a room's kind of service.
package com.gensee.common;

public enum ServiceType {
	ST_MEETING, ST_TRAINING, ST_CASTLINE
}
