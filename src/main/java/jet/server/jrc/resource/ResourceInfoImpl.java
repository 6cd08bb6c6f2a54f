/*
 * Abstract base that holds the common descriptive fields of a resource: name, numeric type,
 * subtype, maximum kept versions, version number, creator and creation time. It offers plain
 * getters and setters plus two text forms. Defaults are a null name, type -1, subtype 0 and zero
 * for the numbers, and subclasses set the type.
 */
package jet.server.jrc.resource;

import jet.server.intf.resource.ResourceInfo;

/**
 * 本抽象类代表资源。
 * 
 */
public abstract class ResourceInfoImpl implements ResourceInfo {
	/** 资源名称 */
	protected String resourceName = null;
	/** 资源类型 */
	protected int resourceType = -1;
	/** 资源子类型 */
	protected byte resourceSubType = 0;
	/** 资源允许的最大历史版本数 */
	protected int maxVerNum;

	/**
	 * Private, unlike the other fields, so subclasses reach it only through its accessors; it
	 * defaults to 0.
	 */
	private int versionNumber;
	protected String creator = null;
	protected long createdTime = 0;
    
    
	/** 构造函数 */
	public ResourceInfoImpl() {
	}
	
	/** 获取资源名称 
	 * @return 资源名称 */
	public String getName() {
		return resourceName;
	}

	/** 设置资源名称
	 * @param recName 资源名称 */
	public void setName( String recName ) {
		resourceName = recName;
	}
   
	/** 获取资源类型
	 * @return 资源类型值 */
	public int getResourceType() {
		return resourceType;
	}

	/** 设置资源类型
	 * @param recType 资源类型值 */
	public void setResourceType( int recType ) {
		resourceType = recType;
	}
    
	/** 获取资源允许的最大历史版本数的设置值
	 * @return 历史版本数的设置值 */
	public int getMaxVerAmount() {
		return maxVerNum;
	}
    
	/** 设置资源允许的最大历史版本数的设置值
	 * @param maxVersionAmount 历史版本数的设置值 */
	public void setMaxVerAmount( int maxVersionAmount ) {
		maxVerNum = maxVersionAmount;
	}
    
	/** 到调试字符串的映射
	 * @return 可调试的字符串 */
	protected String represent() { 
		// Shorter debug form: it leaves out the version number, creator and created time that
		// toString includes.
		return "name="+ resourceName + ", type="+ resourceType + ", maxVersionNum="+ maxVerNum; 
	}

	public int getVersionNumber(){return versionNumber;}
	public void setVersionNumber( int versionNumber ){ this.versionNumber = versionNumber; } 
	public String getCreator(){ return creator;}
	public void setCreator( String creator ){ this.creator = creator; }
	public long getCreatedTime(){ return createdTime; } 
	public void setCreatedTime( long createdTime ){ this.createdTime = createdTime; }
	public String toString(){ 
		// Semicolon-separated key=value text; subclasses append their own fields to it.
		return "resourceName="+resourceName+";resourceType="+resourceType+";maxVerNum="+maxVerNum+";versionNumber="+versionNumber+";creator="+creator+";createdTime="+createdTime;
	}

	/**
	 * Get sub resource type
	 */
	public byte getResourceSubType() {
		return resourceSubType;
	}

	/**
	 * set sub resource type
	 */
    public void setResourceSubType(byte resourceSubType) {
    	this.resourceSubType = resourceSubType;
    }

}
