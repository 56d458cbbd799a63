/*
 * A BaseResponse that adds no fields of its own and carries only the status.
 */
package com.ellezo.salt.com.response;

public class ResponseReportIds extends BaseResponse {
}
