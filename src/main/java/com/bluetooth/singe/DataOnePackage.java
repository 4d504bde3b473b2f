/*
 * An eager singleton: one instance is created when the class loads and getInstance returns it.
 */
package com.bluetooth.singe;

/**
 * 
 * 单例
 * 
 */
public class DataOnePackage {
	//1.设计原型
	private static DataOnePackage instance = new DataOnePackage();
	
	//2.构造方法私有化
	private DataOnePackage() {
		
	}
	//3.提供给外部获取该单例的公有方法
	public static DataOnePackage getInstance(){
		return instance;
	}
	
}
