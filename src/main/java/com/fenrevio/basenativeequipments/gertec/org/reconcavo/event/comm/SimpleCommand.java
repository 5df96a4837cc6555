package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm;

/**
 * Command made of a short id and a payload. Serialized as the id, the payload length as an int,
 * then the payload, in getByteOrder().
 */
public class SimpleCommand extends AbstractHeapCommand {

	private static final long serialVersionUID = 1L;

	/**
	 * Byte order of SimpleCommand frames, and the one SimpleCommandBuilder reads.
	 */
	public static final ByteOrder DEFAULT_BYTE_ORDER = ByteOrder.BIG_ENDIAN;

	private static final byte[] NO_DATA = new byte[0];

	private final short id;
	private final byte[] data;

	public SimpleCommand(short id) {
		this(id, NO_DATA);
	}

	public SimpleCommand(short id, byte[] data) {
		this.id = id;
		this.data = data == null ? NO_DATA : data;
	}

	public short getId() {
		return id;
	}

	/**
	 * The payload; empty, never null, when there is none.
	 */
	public byte[] getData() {
		return data;
	}

	protected ByteOrder getByteOrder() {
		return DEFAULT_BYTE_ORDER;
	}

	/**
	 * The payload's first two bytes as a short, in getByteOrder().
	 */
	public short readShort() {
		return new DataBuffer().put(data).readShort(getByteOrder());
	}

	/**
	 * The payload's first four bytes as an int, in getByteOrder().
	 */
	public int readInt() {
		return new DataBuffer().put(data).readInt(getByteOrder());
	}

	@Override
	public byte[] getSerializedData() {
		return new DataBuffer()
				.putShort(id, getByteOrder())
				.putInt(data.length, getByteOrder())
				.put(data)
				.readBytes();
	}

	/**
	 * Reads SimpleCommand frames back. canBuild takes bytes from the buffer until a frame is
	 * complete, and keeps a partial frame in its own state until the rest arrives; bytes past the
	 * frame's end stay in the buffer for the next command.
	 */
	public static class SimpleCommandBuilder implements CommandBuilder {

		private static final int HEADER_LENGTH = 6;

		private final DataBuffer pending = new DataBuffer();
		private short id;
		private int dataLength = -1;

		@Override
		public synchronized boolean canBuild(DataBuffer buffer) {
			while (!isComplete() && buffer.available() > 0) {
				if (dataLength < 0) {
					pending.put(buffer.readByte());
					if (pending.available() == HEADER_LENGTH) {
						id = pending.readShort(DEFAULT_BYTE_ORDER);
						dataLength = pending.readInt(DEFAULT_BYTE_ORDER);
					}
				} else {
					pending.put(buffer.readBytes(Math.min(buffer.available(), dataLength - pending.available())));
				}
			}
			return isComplete();
		}

		@Override
		public synchronized AbstractHeapCommand getCommand(DataBuffer buffer) {
			return new SimpleCommand(id, pending.readBytes());
		}

		@Override
		public synchronized void reset() {
			pending.clear();
			dataLength = -1;
		}

		private boolean isComplete() {
			return dataLength >= 0 && pending.available() == dataLength;
		}
	}
}
