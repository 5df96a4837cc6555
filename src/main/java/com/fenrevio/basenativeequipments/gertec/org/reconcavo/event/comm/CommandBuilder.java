package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm;

/**
 * Incremental parser. CommandConnection calls canBuild, then getCommand when it returns true, then
 * reset after each command and on open.
 */
public interface CommandBuilder {

	/**
	 * Checks if this builder can build a command with the given data buffer.
	 * 
	 * @param buffer
	 *            - A {@link DataBuffer} actually filled with some new data that
	 *            can be used to build a new {@link AbstractHeapCommand} object.
	 * @return <code>true</code> if the buffer can be used to built a new
	 *         command. False otherwise.
	 */
	boolean canBuild(DataBuffer buffer);

	/**
	 * Builds a specific command from the given buffer.
	 * 
	 * @param buffer
	 *            - A {@link DataBuffer} actually filled with some new data that
	 *            can be used to build a new {@link AbstractHeapCommand} object.
	 * @return A new {@link AbstractHeapCommand} created with the given buffer.
	 */
	AbstractHeapCommand getCommand(DataBuffer buffer);

	/**
	 * Reset the status of this builder.
	 */
	void reset();
}
