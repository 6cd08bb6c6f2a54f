package com.mirevo.web.modules.pagereport.service.exporter;

/**
 * An HTML form of an exported page: its action, id, name, method, target, the "disabled" mark
 * (or "") and the HTML of its fields.
 */
public final class FormBean {

	private String action;
	private String id;
	private String name;
	private String method;
	private String target;
	private String enable;
	private String content;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
