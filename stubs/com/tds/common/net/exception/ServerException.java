// Stand-in for the achievements SDK's common library (not served): a service's error answer.
package com.tds.common.net.exception;

public class ServerException extends RuntimeException {
    public final String responseBody;

    public ServerException(String responseBody) {
        super(responseBody);
        this.responseBody = responseBody;
    }
}
