// Stand-in for the achievements SDK's common library (not served): a service answer and its data.
package com.tds.common.net;

public class ResponseBean<T> {
    public boolean success;
    public T data;
}
