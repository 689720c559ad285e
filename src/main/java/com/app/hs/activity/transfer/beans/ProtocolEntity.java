/*
 * Wraps the protocol text returned by a query in a single field.
 */
package com.app.hs.activity.transfer.beans;

/**
 * 协议内容
 */
public class ProtocolEntity {

	private String instruction_content;

	public String getInstruction_content() {
		return instruction_content;
	}
	public void setInstruction_content(String instruction_content) {
		this.instruction_content = instruction_content;
	}
}
