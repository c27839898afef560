package com.evromex.jsoncontent;

/**
 * One requirement line of a document order (OrderContent.requires).
 */
public class Requires {
	private String requireContext;

	public String getRequireContext() {
		return requireContext;
	}

	public void setRequireContext(String requireContext) {
		this.requireContext = requireContext;
	}
}
