package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.relational.swap.RelationPool;

public class LocalConvertRelationData {
	private IRelationData realData;


	public void setRealData(IRelationData iRelationData) {
		this.realData = iRelationData;
	}

	public void setRealData(RelationPool relationPool) {
		this.realData = relationPool;
	}
}
