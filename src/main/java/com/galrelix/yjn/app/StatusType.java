/*
 * Three outcomes reported by HttpHandler: server success, server-reported failure, and transport
 * or parse exception.
 */
package com.galrelix.yjn.app;

public enum StatusType {
	SUCCESS,FAIL,EXCEPTION,
}
