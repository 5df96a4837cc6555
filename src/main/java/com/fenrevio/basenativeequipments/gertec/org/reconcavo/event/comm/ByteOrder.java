package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm;

/**
 * Order of the bytes of a multi-byte number: most significant first, or least significant first.
 */
public enum ByteOrder {
	BIG_ENDIAN,
	LITTLE_ENDIAN
}
